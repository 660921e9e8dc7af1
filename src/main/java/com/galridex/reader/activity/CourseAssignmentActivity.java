/*
 * Builds the screen in code: the assignment's description, a notes field, an upload button and the
 * submission history list. It then fetches the assignment on a background thread and fills the
 * text and the list on the UI thread. Upload opens the system file picker. The picked content is
 * read fully into memory and posted in one upload, together with the note as it was at pick time.
 * A successful upload reloads the history. The adapter holds the same history list instance, so
 * the list must be cleared and refilled in place, never replaced.
 */
package com.galridex.reader.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.AssignmentHistoryEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import api.ApiClient;
import api.ApiResponse;
import app.adapters.AssignmentHistoryAdapter;

/**
 * An assignment item of a course: its description, the learner's earlier submissions
 * (AssignmentHistoryAdapter) and the upload of a new file with a note.
 * Loads courses/{c}/assignments/{i}/get and submits to courses/{c}/assignments/{i}/submit.
 */
public class CourseAssignmentActivity extends AppCompatActivity implements AssignmentHistoryAdapter.OnFileClickListener {

    /**
     * Request code that lets onActivityResult tell this activity's own file pick from other
     * results.
     */
    private static final int PICK_FILE = 601;

    private ApplicationLevel appLevel;
    private String courseId;
    private String itemId;
    private TextView descriptionView;
    private EditText notesEdit;
    /**
     * Owned by this activity and given to the adapter by reference, so load() changes its contents
     * in place for the adapter to see the new rows.
     */
    private final ArrayList<AssignmentHistoryEntity> history = new ArrayList<>();
    private AssignmentHistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appLevel = ApplicationLevel.getInstance();
        courseId = getIntent().getStringExtra("COURSE_ID");
        itemId = getIntent().getStringExtra("ITEM_ID");
        if (getSupportActionBar() != null) getSupportActionBar().setTitle(getIntent().getStringExtra("TITLE"));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels; on a density of 2.0 this gives 32 px of padding on each side.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        descriptionView = new TextView(this);
        root.addView(descriptionView);
        notesEdit = new EditText(this);
        notesEdit.setHint(appLevel.getLocalizedString(R.string.assignment_upload_hint, "assignment_upload_hint"));
        root.addView(notesEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button uploadButton = new Button(this);
        uploadButton.setText(appLevel.getLocalizedString(R.string.upload, "upload"));
        // Sample items can be read but not submitted, so the button stays disabled when IS_SAMPLE
        // is true.
        uploadButton.setEnabled(!getIntent().getBooleanExtra("IS_SAMPLE", false));
        root.addView(uploadButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerView historyList = new RecyclerView(this);
        historyList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AssignmentHistoryAdapter(this, history, this);
        historyList.setAdapter(adapter);
        // A height of 0 with weight 1 lets the history list take the space left below the
        // description, notes and button.
        root.addView(historyList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        uploadButton.setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE), PICK_FILE));
        load();
    }

    private void load() {
        // Network and JSON parsing run off the main thread; views are touched only inside
        // runOnUiThread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            try {
                ApiResponse response = ApiClient.httpGetAuthenticated(
                        "courses/" + courseId + "/assignments/" + itemId + "/get", new HashMap<String, String>(), true);
                // Any non-200 response leaves the screen as it was, with no message shown.
                if (response.getStatusCode() != 200) return;
                JSONObject json = new JSONObject(response.getBody());
                JSONObject resource = json.optJSONObject("galridex:resource");
                // A missing resource object gives an empty description, so Html.fromHtml receives
                // "" and never null.
                String description = resource != null ? resource.optString("galridex:description") : "";
                JSONArray items = json.optJSONArray("history");
                ArrayList<AssignmentHistoryEntity> loaded = new ArrayList<>();
                // The null check in the loop condition turns a missing "history" array into an
                // empty list; optString gives "" for any absent key.
                for (int i = 0; items != null && i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    AssignmentHistoryEntity entity = new AssignmentHistoryEntity();
                    entity.setDate(item.optString("date"));
                    entity.setFileName(item.optString("fileName"));
                    entity.setFilePath(item.optString("filePath"));
                    entity.setFileSize(item.optString("fileSize"));
                    entity.setMessage(item.optString("message"));
                    entity.setNotes(item.optString("notes"));
                    entity.setStatus(item.optString("status"));
                    loaded.add(entity);
                }
                // Rows are parsed into a local list first, so the shared list is swapped in one
                // UI-thread step and never while the adapter may be reading it.
                runOnUiThread(() -> {
                    descriptionView.setText(Html.fromHtml(description));
                    history.clear();
                    history.addAll(loaded);
                    adapter.notifyDataSetChanged();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled picker and results that carry no content URI.
        if (requestCode != PICK_FILE || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        Uri uri = data.getData();
        // The note is read on the UI thread before the background task starts, so it is the text
        // present when the file was picked.
        String notes = notesEdit.getText().toString();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            boolean ok = false;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int read = 0;
                // Reads 8 KB chunks until -1. For example, a 20,000-byte file takes reads of 8192,
                // 8192 and 3616 bytes, and read ends at 20000. The whole file is held in memory
                // before the upload.
                for (int n; (n = in.read(chunk)) != -1; read += n) buffer.write(chunk, 0, n);
                byte[] bytes = buffer.toByteArray();
                Map<String, String> params = new HashMap<>();
                params.put("notes", notes);
                ApiResponse response = ApiClient.uploadFile("courses/" + courseId + "/assignments/" + itemId + "/submit",
                        params, bytes, uri.getLastPathSegment(), getContentResolver().getType(uri));
                ok = read >= 0 && response.getStatusCode() == 200;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Copied into an effectively final local so the lambda can use it; any exception above
            // leaves it false, which shows the error toast.
            boolean uploaded = ok;
            runOnUiThread(() -> {
                Toast.makeText(this, uploaded ? appLevel.getLocalizedString(R.string.successfully_submitted, "successfully_submitted")
                        : appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
                // Reloads only after a success, so the new submission appears in the history.
                if (uploaded) load();
            });
        });
    }

    @Override
    public void onFileClick(String filePath, String fileName) {
        // History entries without a file path ignore the tap.
        if (filePath == null || filePath.isEmpty()) return;
        // ApiClient.resolveUrl turns the stored path into a full URL, which is handed to whichever
        // app handles the view intent.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ApiClient.resolveUrl(filePath))));
    }
}
