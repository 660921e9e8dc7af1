/*
 * Builds a vertical layout in code: a WebView that takes all the space above, showing the
 * ASSESSMENT_INSTRUCTION HTML, and a Start button below. Start disables itself and runs an
 * AssessmentLoader built from the launch extras. onResume enables the button again so it can be
 * retried.
 */
package com.galridex.reader.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;

import app.util.AssessmentLoader;

/**
 * Instructions of a course assessment with a Start button: Start loads the assessment
 * (AssessmentLoader), which opens the player and then finishes this screen.
 */
public class AssessmentInstructionActivity extends AppCompatActivity {

    private AssessmentLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationLevel appLevel = ApplicationLevel.getInstance();
        Intent intent = getIntent();
        // The title extra names the screen and is passed on to the loader.
        if (getSupportActionBar() != null) getSupportActionBar().setTitle(intent.getStringExtra("TITLE"));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        WebView webView = new WebView(this);
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button startButton = new Button(this);
        startButton.setText(appLevel.getLocalizedString(R.string.starttest, "starttest"));
        root.addView(startButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        String instruction = intent.getStringExtra("ASSESSMENT_INSTRUCTION");
        // The base URL lets relative references in the HTML resolve; a missing instruction loads
        // an empty page.
        webView.loadDataWithBaseURL("https://content.example/readerapi/", instruction == null ? "" : instruction,
                "text/html", "UTF-8", null);

        startButton.setOnClickListener(v -> {
            // Disabling the button stops a second tap from starting another loader while one runs.
            startButton.setEnabled(false);
            // Missing extras take the defaults shown, for example bookmark support on and solution
            // mode off.
            loader = new AssessmentLoader(this, intent.getStringExtra("TITLE"), intent.getStringExtra("ITEM_ID"),
                    intent.getStringExtra("COURSE_ID"), intent.getStringExtra("COURSE_TYPE"),
                    intent.getBooleanExtra("SOLUTION_MODE", false), intent.getBooleanExtra("BOOKMARK_SUPPORT", true),
                    intent.getBooleanExtra("IS_DOWNLOADED", false), intent.getBooleanExtra("IS_CONTROLLED_FLOW", false),
                    intent.getStringExtra("INDEX"), intent.getBooleanExtra("IS_SAMPLE", false),
                    intent.getBooleanExtra("IS_COMPLETED", false));
            // The thread-pool executor runs this task alongside other AsyncTasks instead of
            // queuing it on the default serial executor.
            loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // back from a loader dialog without starting: the button can be used again
        LinearLayout root = (LinearLayout) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        // Child 1 is the Start button, since the WebView was added first.
        if (root != null) root.getChildAt(1).setEnabled(true);
    }
}
