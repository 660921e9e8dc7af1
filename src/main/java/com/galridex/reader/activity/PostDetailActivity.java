/*
 * Extends the comment screen so that a post known only by its id can be opened. super.onCreate
 * runs first, and when it has already set discussion from "comments_data", nothing more happens.
 * Otherwise the post and its comments are fetched on a pool thread, turned into a
 * DiscussionEntity, and passed back on the UI thread to showDiscussion. A failure shows the
 * generic error toast instead.
 */
package com.galridex.reader.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.entities.CommentsEntity;
import com.galridex.reader.entities.DiscussionEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import api.ApiClient;
import api.ApiResponse;

/**
 * A discussion post opened from the feed ("comments_data") or from a notification ("post_id"): the
 * same screen as CommentDetailActivity; a post known only by id is loaded first (feeds/{id}/get).
 */
public class PostDetailActivity extends CommentDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String postId = getIntent().getStringExtra("post_id");
        // A post already supplied by the caller wins, and with neither a post nor an id there is
        // nothing to fetch.
        if (discussion != null || postId == null) return;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            DiscussionEntity entity = null;
            try {
                ApiResponse response = ApiClient.httpGet("feeds/" + postId + "/get", new HashMap<String, String>());
                // Only HTTP 200 is parsed. Any other status leaves entity null, which ends in the
                // error toast.
                if (response.getStatusCode() == 200) {
                    JSONObject json = new JSONObject(response.getBody());
                    // The body may wrap the post in "data" or be the post itself, so both shapes
                    // are accepted.
                    JSONObject post = json.optJSONObject("data") != null ? json.getJSONObject("data") : json;
                    entity = new DiscussionEntity();
                    entity.setFeedId(postId);
                    // The post text falls back to "question", then to an empty string.
                    entity.setPostHtml(post.optString("text", post.optString("question")));
                    entity.setName(post.optString("fname"));
                    entity.setOwnerId(post.optString("userId"));
                    ArrayList<CommentsEntity> comments = new ArrayList<>();
                    JSONArray list = post.optJSONArray("comments");
                    // A missing "comments" array gives an empty comment list rather than an error.
                    for (int i = 0; list != null && i < list.length(); i++) {
                        JSONObject commentJson = list.getJSONObject(i);
                        CommentsEntity comment = new CommentsEntity();
                        comment.setCommentId(commentJson.optString("_id"));
                        comment.setCommentHtml(commentJson.optString("text"));
                        comment.setUserId(commentJson.optString("userId"));
                        comment.setName(commentJson.optString("fname"));
                        comment.setTime(commentJson.optString("createdAt"));
                        comments.add(comment);
                    }
                    entity.setComments(comments);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The lambda below needs an effectively final copy of entity.
            DiscussionEntity loaded = entity;
            runOnUiThread(() -> {
                if (loaded != null) showDiscussion(loaded);
                else Toast.makeText(this, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
            });
        });
    }
}
