/*
 * Builds a title and a download button that starts disabled, then fetches the item on a background
 * thread. The button is enabled only once a non-empty URL arrives, so the click handler always has
 * fileUrl. A click queues the download with the system DownloadManager into the public Downloads
 * folder. For a non-sample item not yet completed, it also starts MarkCompletedTask with this
 * activity as the callback, whose three methods do nothing.
 */
package com.galridex.reader.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;

import org.json.JSONObject;

import java.util.HashMap;

import api.ApiClient;
import api.ApiResponse;
import app.util.MarkCompletedTask;
import listeners.CompletionCallback;

/**
 * A downloadable file item of a course: loads the item (courses/{c}/files/{i}/get), downloads its
 * url with the system DownloadManager and marks the item completed (not for samples).
 */
public class CourseFileDownloaderActivity extends AppCompatActivity implements CompletionCallback {

    private ApplicationLevel appLevel;
    /**
     * Set on the UI thread from the fetch result; read only by the click handler, which cannot run
     * before the button is enabled.
     */
    private String fileUrl;
    private Button downloadButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appLevel = ApplicationLevel.getInstance();
        Intent intent = getIntent();
        String title = intent.getStringExtra("ITEM_TITLE");
        String courseId = intent.getStringExtra("COURSE_ID");
        String itemId = intent.getStringExtra("ITEM_ID");
        boolean isSample = intent.getBooleanExtra("IS_SAMPLE", false);
        if (getSupportActionBar() != null) getSupportActionBar().setTitle(title);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView titleView = new TextView(this);
        titleView.setText(title);
        root.addView(titleView);
        downloadButton = new Button(this);
        downloadButton.setText(appLevel.getLocalizedString(R.string.download, "download"));
        // Stays disabled until a URL is known, so a click never parses a null fileUrl.
        downloadButton.setEnabled(false);
        root.addView(downloadButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        downloadButton.setOnClickListener(v -> {
            // The download fetches the resolved full URL, while the saved file is named after the
            // last path segment of the raw fileUrl.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(ApiClient.resolveUrl(fileUrl)));
            request.setTitle(title);
            // The notification stays after completion so the user can open the file from it.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Uri.parse(fileUrl).getLastPathSegment());
            ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
            Toast.makeText(this, appLevel.getLocalizedString(R.string.starting_download, "starting_download"), Toast.LENGTH_SHORT).show();
            // IS_COMPLETED is the value the screen was launched with; this screen never updates
            // it.
            if (!isSample && !intent.getBooleanExtra("IS_COMPLETED", false)) {
                new MarkCompletedTask(this, this, courseId, itemId, 0L).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            try {
                ApiResponse response = ApiClient.httpGetAuthenticated(
                        (isSample ? "preview/" : "") + "courses/" + courseId + "/files/" + itemId + "/get", new HashMap<String, String>(), true);
                // A non-200 status is thrown so it reaches the same catch as parse errors, which
                // shows the error toast.
                if (response.getStatusCode() != 200) throw new IllegalStateException(String.valueOf(response.getStatusCode()));
                JSONObject json = new JSONObject(response.getBody());
                JSONObject resource = json.optJSONObject("galridex:resource");
                // Prefers the resource's "url", falls back to the top-level "url", and gives ""
                // when neither is present.
                String url = resource != null ? resource.optString("url", json.optString("url")) : json.optString("url");
                runOnUiThread(() -> {
                    fileUrl = url;
                    // An empty URL keeps the button disabled.
                    downloadButton.setEnabled(url != null && !url.isEmpty());
                });
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> Toast.makeText(this, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show());
            }
        });
    }

    /**
     * The completion outcome is not shown on this screen.
     */
    @Override
    public void onItemCompleted(String courseId, String itemId) {
    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void onNoInternet() {
    }
}
