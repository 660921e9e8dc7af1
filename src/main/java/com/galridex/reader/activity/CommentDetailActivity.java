/*
 * Builds its layout in code: the post text on top, the comment list filling the middle, and an
 * input row at the bottom. The discussion from the intent goes through showDiscussion, which
 * creates the adapter. Send posts on a pool thread and, on success, appends a comment built
 * locally to the adapter. The button is disabled while the request is in flight and enabled again
 * on either outcome. The members are protected, so a subclass can supply the discussion through
 * showDiscussion.
 */
package com.galridex.reader.activity;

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
import com.galridex.reader.entities.CommentsEntity;
import com.galridex.reader.entities.DiscussionEntity;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import api.ApiClient;
import api.ApiResponse;
import app.adapters.CommentsAdapter;

/**
 * A discussion post (the DiscussionEntity in "comments_data") with its comments (CommentsAdapter)
 * and a box to add a comment (POST feeds/{id}/comments/add). An empty comment is not sent.
 */
public class CommentDetailActivity extends AppCompatActivity {

    protected ApplicationLevel appLevel;
    /**
     * Null until showDiscussion runs; the send handler refuses to post while it is null.
     */
    protected DiscussionEntity discussion;
    protected CommentsAdapter adapter;
    protected TextView postView;
    private RecyclerView commentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appLevel = ApplicationLevel.getInstance();
        if (getSupportActionBar() != null) getSupportActionBar().setTitle(appLevel.getLocalizedString(R.string.comment, "comment"));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 12 dp to pixels; at density 2.0 this gives 24 px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        postView = new TextView(this);
        root.addView(postView);
        commentList = new RecyclerView(this);
        commentList.setLayoutManager(new LinearLayoutManager(this));
        // Height 0 with weight 1 makes the list take all the space left between the post and the
        // input row.
        root.addView(commentList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout inputRow = new LinearLayout(this);
        EditText input = new EditText(this);
        input.setHint(appLevel.getLocalizedString(R.string.comment, "comment"));
        // The same weight trick in width lets the text field take the row's width beside the
        // button.
        inputRow.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText(appLevel.getLocalizedString(R.string.submit, "submit"));
        inputRow.addView(send);
        root.addView(inputRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            // Whitespace-only text is empty after trim(). Either case shows a toast and sends
            // nothing.
            if (text.isEmpty() || discussion == null) {
                Toast.makeText(this, appLevel.getLocalizedString(R.string.comment, "comment"), Toast.LENGTH_SHORT).show();
                return;
            }
            // Disabled to block duplicate posts until postComment calls onDone or onFail.
            send.setEnabled(false);
            postComment(text, () -> {
                input.setText("");
                send.setEnabled(true);
            }, () -> send.setEnabled(true));
        });

        // A missing extra or any other type leaves the screen without a post or adapter, and
        // sending stays blocked.
        Object data = getIntent().getSerializableExtra("comments_data");
        if (data instanceof DiscussionEntity) showDiscussion((DiscussionEntity) data);
    }

    protected void showDiscussion(DiscussionEntity entity) {
        discussion = entity;
        // Replaces a null comment list with an empty one, so the entity always carries a list once
        // shown.
        if (entity.getComments() == null) entity.setComments(new ArrayList<>());
        // A null post body is shown as empty text instead of being passed to Html.fromHtml.
        postView.setText(Html.fromHtml(entity.getPostHtml() == null ? "" : entity.getPostHtml()));
        adapter = new CommentsAdapter(this, entity);
        commentList.setAdapter(adapter);
    }

    /**
     * Runs the request on a pool thread; exactly one of onDone or onFail then runs on the UI
     * thread.
     */
    private void postComment(String text, Runnable onDone, Runnable onFail) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            String commentId = null;
            try {
                Map<String, String> params = new HashMap<>();
                params.put("comment", text);
                // courseId is sent only when the discussion has one.
                if (discussion.getCourseId() != null) params.put("courseId", discussion.getCourseId());
                ApiResponse response = ApiClient.httpPost("feeds/" + discussion.getFeedId() + "/comments/add", params);
                // id stays null on a non-200 status or an exception. A 200 body without "_id"
                // gives "", which still counts as success.
                if (response.getStatusCode() == 200) commentId = new JSONObject(response.getBody()).optString("_id", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Final copy so the UI lambda can capture it.
            String id = commentId;
            runOnUiThread(() -> {
                if (id == null) {
                    Toast.makeText(this, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
                    onFail.run();
                    return;
                }
                // The new comment is built from the typed text, the stored first name and the
                // current time instead of being fetched back from the server.
                CommentsEntity comment = new CommentsEntity();
                comment.setCommentId(id);
                comment.setCommentHtml(text);
                comment.setUserId(appLevel.getUserId());
                comment.setName(util.PreferenceHelper.getInstance(this).getUserFirstName());
                comment.setTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).format(new Date()));
                // adapter is non-null here because sending requires discussion, and only
                // showDiscussion sets both.
                adapter.addComment(comment);
                onDone.run();
            });
        });
    }
}
