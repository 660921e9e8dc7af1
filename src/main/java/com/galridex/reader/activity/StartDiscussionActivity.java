/*
 * Builds a one-field form in code and posts the question on a pool thread. Only after the request
 * finishes does it report back on the UI thread. A success marks both discussion feeds stale,
 * returns RESULT_OK and closes. A failure re-enables the button so the user can try again.
 */
package com.galridex.reader.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;

import java.util.HashMap;
import java.util.Map;

import api.ApiClient;
import api.ApiResponse;
import app.reader.ui.DiscussionFragment;

/**
 * Starts a discussion (asks a question) in the org feed or, from a course (IS_FROM_COURSE), in the
 * course/item discussion (COURSE_ID, ITEM_ID, CIRCLE_ID): POST feeds/add. An empty question is not
 * sent.
 */
public class StartDiscussionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationLevel appLevel = ApplicationLevel.getInstance();
        if (getSupportActionBar() != null) getSupportActionBar().setTitle(appLevel.getLocalizedString(R.string.start_a_discussion, "start_a_discussion"));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16dp converted to pixels: at density 2.0 the padding is 32 px on each side.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        EditText question = new EditText(this);
        question.setHint(appLevel.getLocalizedString(R.string.start_discussion_label, "start_discussion_label"));
        root.addView(question, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button post = new Button(this);
        post.setText(appLevel.getLocalizedString(R.string.submit, "submit"));
        root.addView(post);
        setContentView(root);

        post.setOnClickListener(v -> {
            // The text is trimmed before the check, so whitespace alone counts as empty and is
            // shown as a field error.
            String text = question.getText().toString().trim();
            if (text.isEmpty()) {
                question.setError(appLevel.getLocalizedString(R.string.start_discussion_label, "start_discussion_label"));
                return;
            }
            // The button stays disabled while the request runs, so repeated taps cannot post the
            // same question twice.
            post.setEnabled(false);
            Map<String, String> params = new HashMap<>();
            params.put("question", text);
            // Course fields are added only for a course launch, and the item and circle ids only
            // when present and non-empty.
            if (getIntent().getBooleanExtra("IS_FROM_COURSE", false)) {
                params.put("courseId", getIntent().getStringExtra("COURSE_ID"));
                String itemId = getIntent().getStringExtra("ITEM_ID");
                if (itemId != null && !itemId.isEmpty()) params.put("courseItemId", itemId);
                String circleId = getIntent().getStringExtra("CIRCLE_ID");
                if (circleId != null && !circleId.isEmpty()) params.put("circleId", circleId);
            }
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                boolean ok = false;
                try {
                    ApiResponse response = ApiClient.httpPost("feeds/add", params);
                    // Only HTTP 200 counts as posted, and an exception counts as a failure.
                    ok = response.getStatusCode() == 200;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                boolean posted = ok;
                runOnUiThread(() -> {
                    if (posted) {
                        Toast.makeText(this, appLevel.getLocalizedString(R.string.successfully_submitted, "successfully_submitted"), Toast.LENGTH_SHORT).show();
                        DiscussionFragment.allFeedsStale = true;   // the feed reloads when shown again
                        DiscussionFragment.courseFeedsStale = true;
                        // RESULT_OK tells the launching screen that a question was added.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        post.setEnabled(true);
                        Toast.makeText(this, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
                    }
                });
            });
        });
    }
}
