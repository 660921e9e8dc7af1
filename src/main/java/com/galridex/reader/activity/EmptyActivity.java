/*
 * Acts as a relay that marks a course item complete and then reopens the course table of contents.
 * If the launching intent says the item is already complete or is a sample, it forwards at once.
 * Otherwise a MarkCompletedTask runs on the thread pool and reports back through the
 * CompletionCallback methods here. Those methods drive the progress bar and, on success, record
 * the item locally before forwarding.
 */
package com.galridex.reader.activity;

import app.util.AppPreferences;
import app.util.MarkCompletedTask;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;

import listeners.CompletionCallback;

public class EmptyActivity extends AppCompatActivity implements CompletionCallback {

    private String courseId;
    private String currentItemId;
    private ProgressBar progressBar;
    private MarkCompletedTask loadTask;

    /**
     * Finishes this activity after starting the table of contents. CLEAR_TOP brings an existing
     * CourseTocActivity2 in the task to the front and clears the activities above it.
     * ENABLE_NEXT_ITEM is true only on the path through onItemCompleted.
     */
    private void openTocActivity(boolean enableNextItem) {
        Intent intent = new Intent(this, CourseTocActivity2.class);
        intent.putExtra("CURRENT_ITEM_ID", currentItemId);
        intent.putExtra("ACTION", "next");
        intent.putExtra("ENABLE_NEXT_ITEM", enableNextItem);
        intent.putExtra("IS_TAB", true);
        intent.putExtra("COURSE_ID", courseId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        Intent intent = getIntent();
        boolean isCompleted = intent.getBooleanExtra("IS_COMPLETED", false);
        boolean isSample = intent.getBooleanExtra("IS_SAMPLE", false);
        courseId = intent.getStringExtra("COURSE_ID");
        currentItemId = intent.getStringExtra("CURRENT_ITEM_ID");
        if (isCompleted || isSample) {
            openTocActivity(false);
        } else {
            if (loadTask != null) {
                loadTask.cancel(true);
            }
            // This activity is passed both as the context and as the CompletionCallback that
            // receives the task's progress and result.
            loadTask = new MarkCompletedTask(this, this, courseId, currentItemId, 0L);
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onItemCompleted(String courseId, String itemId) {
        // Callbacks for any other item are ignored, compared case-insensitively, so only the item
        // this screen was opened for is marked locally and forwarded.
        if (!itemId.equalsIgnoreCase(currentItemId)) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        AppPreferences.getInstance(this).markCourseItem(this.courseId, currentItemId);
        openTocActivity(true);
    }

    @Override
    public void onTaskStarted() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(String error) {
        // On an error or a lost connection, the progress bar hides and the user stays on this
        // screen with a toast; nothing forwards to the table of contents.
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNoInternet() {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, ApplicationLevel.getInstance().getLocalizedString(R.string.no_internet_connection2, "no_internet_connection2"), Toast.LENGTH_SHORT).show();
    }
}
