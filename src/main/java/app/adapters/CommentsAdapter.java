/*
 * Displays the comments of one discussion feed, with an overflow menu on each comment for
 * deleting, reporting or blocking. Comments by blocked users collapse to a placeholder that offers
 * unblocking. The list comes from the DiscussionEntity given to the constructor and is changed in
 * place by addComment, markBlockedUsers, the block dialogs and a successful delete. Deletion runs
 * on a background AsyncTask that posts to the API and shows a shared progress dialog while it
 * runs. On success the task removes the row and hands the updated list and feed id to
 * DiscussionFragment's static fields.
 */
package app.adapters;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.CommentDetailActivity;
import com.galridex.reader.activity.ReportBlockActivity;
import com.galridex.reader.entities.CommentsEntity;
import com.galridex.reader.entities.DiscussionEntity;
import app.community.BlockedUser;
import app.community.BlockedUserList;

import requestoptions.GlideRequestOptions;
import api.ApiClient;
import api.ApiResponse;
import app.reader.ui.DiscussionFragment;
import app.reader.ui.ReportBlockDialog;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.UrlClickMovementMethod;
import androidx.browser.customtabs.CustomTabsIntent;
import imaging.ImageOptions;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final RequestManager glide;
    private ArrayList<CommentsEntity> comments;
    /**
     * The signed-in user's id, read once at construction. It is compared case-insensitively with
     * each comment's author to decide which menu items appear.
     */
    private final String userId;
    private final String feedId;
    private final CommentDetailActivity activity;
    /**
     * At most one delete is tracked per adapter: a new delete cancels the task held here before
     * replacing it.
     */
    private DeleteCommentTask deleteTask;
    /**
     * Built by the first task's onPreExecute and reused by later tasks. It is set back to null
     * when dismissed after a result.
     */
    private ProgressDialog progressDialog;
    private final ApplicationLevel app;

    public CommentsAdapter(CommentDetailActivity activity, final DiscussionEntity entity) {
        this.activity = activity;
        this.comments = entity.getComments();
        this.feedId = entity.getFeedId();
        this.app = ApplicationLevel.getInstance();
        this.userId = app.getUserId();
        this.glide = Glide.with(activity);
    }

    public ArrayList<CommentsEntity> getComments() {
        return comments;
    }

    /**
     * Only ever sets flags to true, so comments by users missing from the list keep their current
     * flag. It does not notify the adapter, so rows redraw only on the next notify or rebind.
     */
    public void markBlockedUsers(BlockedUserList list) {
        // A null list is left alone here, while addComment creates one.
        if (comments == null) return;
        for (BlockedUser blockedUser : list) {
            for (int i = 0; i < comments.size(); i++) {
                if (blockedUser.getUserId().equals(comments.get(i).getUserId()))
                    comments.get(i).setBlockedUser(true);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return comments != null && comments.size() > 0 ? comments.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they shift when a comment is removed.
        return position;
    }

    public void addComment(CommentsEntity comment) {
        if (comments == null) comments = new ArrayList<>();
        comments.add(comment);

        // Triggers a full refresh rather than an insert notification, so every visible row is
        // rebound.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentViewHolder viewHolder = (CommentViewHolder) holder;

        final CommentsEntity entity = comments.get(position);

        // A blocked author's comment collapses to one tappable text line. The unblock listener is
        // attached only in this branch.
        if (entity.isBlockedUser()) {
            viewHolder.layout.setVisibility(View.GONE);
            viewHolder.unblockText.setVisibility(View.VISIBLE);
            viewHolder.unblockText.setOnClickListener(v -> showUnblockDialog(entity, position, v));
        } else {
            viewHolder.layout.setVisibility(View.VISIBLE);
            viewHolder.unblockText.setVisibility(View.GONE);
        }


        // The placeholder text is built for every row, blocked or not, but it is seen only when
        // the unblock line is visible.
        Spannable messageStr = new SpannableString(app.getLocalizedString(R.string.comment_hidden_msg, "post_hidden_msg"));
        messageStr.setSpan(new ForegroundColorSpan(Color.parseColor("#49454F")), 0, messageStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        viewHolder.unblockText.setText(messageStr);

        // Append a bold, colored "unblock" hint after the hidden message
        String unblockWords = app.getLocalizedString(R.string.unblock_them, "unblock_them");
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        Spannable unblockStr = new SpannableString(" " + app.getLocalizedString(R.string.unblock_them, "unblock_them"));
        unblockStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity,
                us.zoom.videomeetings.R.color.colorPrimary)), 0, unblockStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The bold span starts at the leading space and covers the words plus that space. With a
        // 12-character phrase it runs from 0 to 13, the whole appended string.
        unblockStr.setSpan(boldSpan, 0, unblockWords.length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        viewHolder.unblockText.append(unblockStr);

        // The dropdown is made visible on every bind.
        viewHolder.dropDown.setVisibility(View.VISIBLE);
        viewHolder.dropDown.setOnClickListener(v -> showOverflowMenu(entity, position, v));

        glide
                .load(entity.getProfileUrl())
                .apply(GlideRequestOptions.create())
                .error(R.drawable.avatar)
                .transition(ImageOptions.defaultTransition())
                .into(viewHolder.profilePic);

        viewHolder.nameView.setText(entity.getName());

        // Both branches set the drawables, so a recycled row does not keep another author's
        // verified badge.
        if (entity.isAdmin()) {
            viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_verified_admin, 0);
        } else {
            viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // A new movement method is set on each bind. Link taps open in a custom tab when AppUtils
        // can provide one, and otherwise fall back to a plain ACTION_VIEW intent.
        viewHolder.commentText.setMovementMethod(new UrlClickMovementMethod() {
            @Override
            public void onUrlClicked(String url) {
                CustomTabsIntent eh = AppUtils.getBrowserSession(viewHolder.commentText.getContext());
                if (eh != null) {
                    eh.launchUrl(viewHolder.commentText.getContext(), Uri.parse(url));
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    viewHolder.commentText.getContext().startActivity(intent);
                }
            }
        });

        viewHolder.commentText.setText(Html.fromHtml(entity.getCommentHtml()));
        viewHolder.timeView.setText(entity.getTime());

        // Both branches set visibility, so a recycled row without an image does not show the
        // previous row's image view.
        if (entity.getImgUrl() != null) {
            glide
                    .load(entity.getImgUrl())
                    .transition(ImageOptions.defaultTransition())
                    .into(viewHolder.commentImage);
            viewHolder.commentImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.commentImage.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the report/block dialog in unblock mode for the comment's author, passing the author's
     * id and name. The dialog's result is routed to onUnblockResult for the tapped row.
     */
    private void showUnblockDialog(CommentsEntity entity, int position, View widget) {
        ReportBlockDialog dialog = ReportBlockDialog.Companion.newInstance((userId, blocked) -> onUnblockResult(entity, position, userId, blocked));
        dialog.setCancelable(false);

        Bundle args = new Bundle();
        args.putString("userID", entity.getUserId());
        args.putString("NAME", entity.getName());
        args.putBoolean("IS_UNBLOCK_USER", true);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "");
    }

    /**
     * Applies the blocked state the dialog reports to this one comment only, then rebinds its row
     * by the position captured when the dialog opened. Other comments by the same author keep
     * their flag.
     */
    private void onUnblockResult(CommentsEntity entity, int position, String uId, boolean blocked) {
        entity.setBlockedUser(blocked);
        notifyItemChanged(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item_view, parent, false);
        return new CommentViewHolder(root);
    }

    private void showOverflowMenu(CommentsEntity entity, int commentIndex, View v) {
        PopupMenu popupMenu = new PopupMenu(activity, v);
        popupMenu.getMenuInflater().inflate(R.menu.comments_overflow_menu, popupMenu.getMenu());

        MenuItem deleteComment = popupMenu.getMenu().findItem(R.id.delete_comment);
        MenuItem reportComment = popupMenu.getMenu().findItem(R.id.report_comment);
        MenuItem reportUser = popupMenu.getMenu().findItem(R.id.report_user);
        MenuItem blockUser = popupMenu.getMenu().findItem(R.id.block_user);

        deleteComment.setTitle(app.getLocalizedString(R.string.delete_comment, "delete_comment"));
        reportComment.setTitle(app.getLocalizedString(R.string.reportcomment, "reportcomment"));
        reportUser.setTitle(app.getLocalizedString(R.string.reportuser, "reportuser"));

        // Menu items depend on who wrote the comment. On other users' comments, delete is hidden
        // and the report and block items are shown. On the user's own comments, report and block
        // are hidden and delete keeps the visibility it has in the menu resource.
        if (!entity.getUserId().equalsIgnoreCase(userId)) {
            deleteComment.setVisible(false);
            reportUser.setVisible(true);
            reportComment.setVisible(true);
            reportUser.setVisible(true);
            blockUser.setVisible(true);
        } else {
            reportUser.setVisible(false);
            reportComment.setVisible(false);
            reportUser.setVisible(false);
            blockUser.setVisible(false);
        }

        // The handler's return value comes from onOverflowItemSelected, which returns false on
        // every path.
        popupMenu.setOnMenuItemClickListener(item -> onOverflowItemSelected(commentIndex, entity, item));

        // Force the popup to show the menu item icons
        try {
            // Reaches into the popup's private helper by reflection. Any exception is ignored, so
            // the menu still shows, just without forced icons.
            Field fMenuHelper = PopupMenu.class.getDeclaredField("d");
            fMenuHelper.setAccessible(true);
            Object menuHelper = fMenuHelper.get(popupMenu);
            Class[] argTypes2 = {boolean.class};
            menuHelper.getClass().getDeclaredMethod("setForceShowIcon", argTypes2).invoke(menuHelper, true);
        } catch (Exception e) {
        }
        popupMenu.show();
    }

    /**
     * Dispatches one overflow choice by item id. Reporting a comment needs a login, and without
     * one a toast is shown instead.
     */
    private boolean onOverflowItemSelected(int commentIndex, CommentsEntity entity, MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.delete_comment) {
            deleteComment(commentIndex, entity.getCommentId());
        } else if (itemId == R.id.report_user) {
            // Admin authors cannot be reported, so the tap does nothing.
            if (entity.isAdmin()) return false;
            activity.startActivity(new Intent(activity, ReportBlockActivity.class)
                    .putExtra("IS_REPORT_USER", true)
                    .putExtra("FEED_ID", feedId)
                    .putExtra("userID", entity.getUserId()));
        } else if (itemId == R.id.report_comment) {
            if (AppPreferences.getInstance(activity).isLoggedIn()) {
                activity.startActivity(new Intent(activity, ReportBlockActivity.class)
                        .putExtra("IS_REPORT_COMMENT", true)
                        .putExtra("COMMENT_ID", entity.getCommentId())
                        .putExtra("FEED_ID", feedId));
            } else
                Toast.makeText(activity, app.getLocalizedString(R.string.default_login_alert,"default_login_alert"), Toast.LENGTH_SHORT).show();
        } else if (itemId == R.id.block_user){
            // Uses the same dialog as unblocking, but flagged IS_BLOCK_USER and reporting back
            // through onBlockResult.
            ReportBlockDialog dialog = ReportBlockDialog.Companion.newInstance((userId, blocked) -> onBlockResult(entity, commentIndex, userId, blocked));
            dialog.setCancelable(false);

            Bundle args = new Bundle();
            args.putString("userID", entity.getUserId());
            args.putString("NAME", entity.getName());
            args.putBoolean("IS_BLOCK_USER", true);
            dialog.setArguments(args);
            dialog.show(activity.getSupportFragmentManager(), "");
        }

        return false;
    }

    private void onBlockResult(CommentsEntity entity, int commentIndex, String userId, boolean blocked) {
        entity.setBlockedUser(blocked);
        notifyItemChanged(commentIndex);
    }

    /**
     * A cancelled AsyncTask delivers to onCancelled instead of onPostExecute, so the earlier
     * task's row removal and messages are skipped.
     */
    private void deleteComment(int commentIndex, String commentId) {
        if (deleteTask != null) deleteTask.cancel(true);

        deleteTask = new DeleteCommentTask(commentIndex);
        // Runs on the shared thread pool, and the comment id becomes params[0] in doInBackground.
        deleteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, commentId);
    }

    /**
     * Views are looked up once per inflated row. The outer layout and the unblock text are toggled
     * against each other in onBindViewHolder.
     */
    private static class
    CommentViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout layout;
        private final AppCompatTextView unblockText;
        final ImageView profilePic;
        final ImageView dropDown;
        final ImageView commentImage;
        final TextView nameView;
        final TextView timeView;
        final TextView commentText;

        public CommentViewHolder(View root) {
            super(root);

            layout = root.findViewById(com.paytm.pgsdk.R.id.layout);
            unblockText = root.findViewById(R.id.txt_unblock);
            profilePic = root.findViewById(R.id.profile_pic);
            dropDown = root.findViewById(R.id.drop_down_icon);
            commentImage = root.findViewById(R.id.comment_image);
            nameView = root.findViewById(R.id.profile_name);
            timeView = root.findViewById(R.id.timestamp);
            commentText = root.findViewById(R.id.txt_comment);
        }
    }

    /**
     * Reduces the delete request to one of four result strings: true, false, the auth-mismatch
     * body text, or no_internet. onPostExecute switches on exactly these.
     */
    public class DeleteCommentTask extends AsyncTask<String, Void, String> {

        /**
         * The position captured when the menu was opened. The row at this index is removed on
         * success.
         */
        int commentIndex;

        DeleteCommentTask(int commentIndex) {
            this.commentIndex = commentIndex;
        }

        @Override
        protected String doInBackground(String... params) {
            // Connectivity is checked on the background thread before the request is built.
            if (AppUtils.isNetworkConnected(activity)) {

                Map<String, String> postParams = new HashMap<>();
                // The feed id goes in the body and the comment id in the path, so comment 42 posts
                // to comments/42/delete.
                postParams.put("activityId", feedId);

                ApiResponse apiResponse;
                try {
                    apiResponse = ApiClient.httpPost("comments/" + params[0] + "/delete", postParams);
                } catch (IllegalStateException | IOException e) {
                    e.printStackTrace();
                    return "false";
                }

                // The auth-mismatch body is tested before the status code, so it wins even when
                // the status is 200.
                if (apiResponse.getBody().equals("Auth token do not match"))
                    return "Auth token do not match";

                return apiResponse.getStatusCode() == 200 ? "true" : "false";
            } else return "no_internet";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed before any result is handled, failures included.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            switch (s) {
                case "true":
                    // Marks course feeds stale, then publishes the shortened list and its feed id
                    // through DiscussionFragment's static fields for that fragment to read.
                    DiscussionFragment.courseFeedsStale = true;

                    // Removal is by position, not by comment id.
                    comments.remove(commentIndex);
                    DiscussionFragment.pendingComments = comments;
                    DiscussionFragment.pendingFeedId = feedId;
                    notifyDataSetChanged();
                    break;

                case "Auth token do not match":
                    // On an auth mismatch the task cancels itself, shows the re-login message and
                    // closes the activity.
                    cancel(true);
                    AppUtils.showSecondLoginMessage(activity);
                    activity.finish();
                    break;

                case "no_internet":
                    Toast.makeText(activity, app.getLocalizedString(R.string.no_internet_connection2,"no_internet_connection2"), Toast.LENGTH_SHORT)
                            .show();
                    break;

                // Covers "false" and any other unexpected string.
                default:
                    Toast.makeText(activity, app.getLocalizedString(R.string.somethingwentwrong,"somethingwentwrong"), Toast.LENGTH_SHORT)
                            .show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is built only the first time. Later tasks reuse it and just show it again
            // if it is hidden.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(app.getLocalizedString(R.string.deleting_comment, "deleting_comment"));
            }

            if (!progressDialog.isShowing()) progressDialog.show();
        }
    }
}
