/*
 * Shows a discussion feed in a RecyclerView, with row 0 as a header and each later row as one
 * post. The header holds a strip of group tabs and a start-discussion entry. Post rows map to the
 * discussions list at adapter position minus one. The fragment adds pages through addDiscussions,
 * and binding the last post asks it for the next page through loadMore. A nested tab adapter
 * shares the groups list with this adapter; picking a tab clears the feed, resets the fragment's
 * skip count and reloads. Each post's overflow menu leads to a background delete task, report
 * screens or a block dialog, and a blocked owner's posts are swapped for an unblock prompt.
 */
package app.adapters;

import com.bumptech.glide.request.RequestOptions;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.UrlClickMovementMethod;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.CommentDetailActivity;
import com.galridex.reader.activity.PostDetailActivity;
import com.galridex.reader.activity.ReportBlockActivity;
import com.galridex.reader.activity.StartDiscussionActivity;
import com.galridex.reader.entities.DiscussionEntity;
import com.galridex.reader.entities.GroupEntity;
import app.community.BlockedUser;
import app.community.BlockedUserList;

import api.ApiClient;
import api.ApiResponse;

import app.reader.ui.DiscussionFragment;
import app.reader.ui.ReportBlockDialog;

import androidx.browser.customtabs.CustomTabsIntent;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiscussionFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Feed rows in display order; index i is drawn at adapter position i + 1. addDiscussions
     * appends to it, clearFeed empties it and a successful delete removes one entry.
     */
    private final ArrayList<DiscussionEntity> discussions = new ArrayList<>();
    /**
     * Tab list read and written both here and by GroupTabsAdapter. It is filled either with fixed
     * tabs or from the server, and resetGroupSelection treats index 0 as the default tab.
     */
    private final ArrayList<GroupEntity> groups = new ArrayList<>();
    private final DiscussionFragment fragment;
    private final AppPreferences userSession;
    /**
     * A filter equal to "All" (case-insensitive) selects the general feed; other values change tab
     * contents, menu visibility and header visibility. courseId, itemId and circleId are forwarded
     * to other screens only when isCourse is true.
     */
    private final String courseId, itemId, circleId, filter, currentUserId;
    private final boolean isCourse, isCourseDownloaded, isSample;
    /**
     * Static, so it is shared by every adapter instance; while it is true, binding the last post
     * row does not call loadMore again.
     */
    public static boolean isLoadingMore;
    /**
     * Becomes true in the constructor when the session reports a course platform. It changes the
     * start-discussion guard, the extras sent to that screen and whether the tab strip shows.
     */
    private boolean isInstructor = false;
    /**
     * At most one delete runs from this adapter: deletePost cancels the previous task before
     * starting a new one.
     */
    private DeletePostTask deleteTask;
    private final ApplicationLevel applicationLevel;
    /**
     * Shared by every DeletePostTask run: created on first use in onPreExecute, then dismissed and
     * set back to null in onPostExecute.
     */
    private ProgressDialog progressDialog;
    /**
     * Reused on each bind to set the feed image aspect ratio; it is cloned from the row's own
     * layout first, so no constraints carry over from a different row.
     */
    private final ConstraintSet constraintSet = new ConstraintSet();
    /**
     * Stays null when the fragment has neither a context nor an activity at construction; every
     * image load checks for null and skips loading in that case.
     */
    private RequestManager requestManager;

    /**
     * Views of one post row. rootLayout holds the whole post, and unblockText takes its place when
     * the post's owner is blocked.
     */
    private static class FeedItemHolder extends RecyclerView.ViewHolder {
        private final ImageView profilePic;
        private final ImageView feedImage;
        private final ImageView dropDownIcon;
        private final ImageView pinIcon;
        private final TextView profileName;
        private final TextView courseItemTag;
        private final TextView timestamp;
        private final TextView questionText;
        private final TextView answerButton;
        private final TextView commentsCount;
        private final ConstraintLayout rootLayout;
        private final View dot;
        private final AppCompatTextView unblockText;

        public FeedItemHolder(View view) {
            super(view);
            rootLayout = view.findViewById(us.zoom.videomeetings.R.id.linearLayout);
            profilePic = view.findViewById(R.id.profile_pic);
            feedImage = view.findViewById(R.id.feed_image);
            dropDownIcon = view.findViewById(R.id.drop_down_icon);
            pinIcon = view.findViewById(R.id.pin_icon);
            profileName = view.findViewById(R.id.profile_name);
            courseItemTag = view.findViewById(R.id.course_item_tag);
            timestamp = view.findViewById(R.id.timestamp);
            questionText = view.findViewById(R.id.txt_question);
            answerButton = view.findViewById(R.id.btn_answer);
            commentsCount = view.findViewById(R.id.txt_comments_count);
            unblockText = view.findViewById(R.id.txt_unblock);
            dot = view.findViewById(R.id.dot);
        }
    }

    /**
     * Not static, because it creates a GroupTabsAdapter, which is an inner class and needs an
     * enclosing adapter instance.
     */
    private class HeaderHolder extends RecyclerView.ViewHolder {
        private final RecyclerView groupsRecycler;
        private final ImageView profileImage;
        private final TextView profileName;
        private final LinearLayout postQuestionContainer;
        private final View divider1, divider2;
        private final GroupTabsAdapter groupsAdapter;

        public HeaderHolder(View view) {
            super(view);
            Context context = view.getContext();
            groupsRecycler = view.findViewById(R.id.discussion_groups_recycler_view);
            profileImage = view.findViewById(R.id.profile_pic);
            profileName = view.findViewById(R.id.profile_name);
            postQuestionContainer = view.findViewById(R.id.post_question_container);
            divider1 = view.findViewById(R.id.devider1);
            divider2 = view.findViewById(R.id.devider2);
            // Tabs scroll sideways. Nested scrolling is off so that flinging the strip does not
            // drive the outer feed list.
            groupsRecycler.setLayoutManager(new LinearLayoutManager(context,
                    LinearLayoutManager.HORIZONTAL, false));
            groupsRecycler.setNestedScrollingEnabled(false);
            groupsAdapter = new GroupTabsAdapter();
            groupsRecycler.setAdapter(groupsAdapter);
        }
    }

    public DiscussionFeedAdapter(DiscussionFragment fragment, String filter, boolean isCourse,
                                 String circleId, String courseId, String itemId,
                                 boolean isCourseDownloaded, boolean isSample) {
        this.circleId = circleId;
        this.filter = filter;
        this.courseId = courseId;
        this.itemId = itemId;
        this.fragment = fragment;
        this.isCourse = isCourse;
        this.isCourseDownloaded = isCourseDownloaded;
        this.isSample = isSample;
        applicationLevel = ApplicationLevel.getInstance();
        userSession = AppPreferences.getInstance(fragment.getActivity());
        currentUserId = applicationLevel.getUserId();
        // Glide is bound to the fragment's context when there is one and to the activity
        // otherwise; if neither exists, every row is drawn without images.
        if (fragment.getContext() != null) {
            requestManager = Glide.with(fragment.getContext());
        } else if (fragment.getActivity() != null) {
            requestManager = Glide.with(fragment.getActivity());
        }
        if (userSession.isCoursePlatform()) {
            isInstructor = true;
        }
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so a row's id changes whenever rows shift, for example after a
        // delete.
        return i;
    }

    /**
     * Takes an index into discussions, not an adapter position. With 12 posts, index 11 is last,
     * which is adapter position 12.
     */
    private boolean isLastItem(int position) {
        return discussions.size() - 1 == position;
    }

    /**
     * pos is the discussions index that the task removes on success. Any delete still running is
     * cancelled first, so only the latest request can change the list.
     */
    private void deletePost(int pos, String feedId) {
        if (deleteTask != null)
            deleteTask.cancel(true);
        deleteTask = new DeletePostTask(pos);
        deleteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, feedId);
    }

    private boolean isHeaderPosition(int position) {
        return position == 0;
    }

    /**
     * Called by the report/block dialog with the new blocked flag. It stores the flag on the post
     * and rebinds only that row. position is the adapter position, which counts the header.
     */
    private void onUnblockConfirmed(DiscussionEntity feedItem, int position, String userId, boolean isBlocked) {
        feedItem.setBlockedUser(isBlocked);
        notifyItemChanged(position);
    }

    /**
     * The dialog receives the owner's id and name plus an unblock flag. It is not cancelable, so
     * it closes only through its own actions, and it reports back through onUnblockConfirmed.
     */
    private void showUnblockDialog(DiscussionEntity feedItem, int position, View view) {
        ReportBlockDialog dialog = ReportBlockDialog.Companion.newInstance((userId, isBlocked) ->
                onUnblockConfirmed(feedItem, position, userId, isBlocked));
        dialog.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putString("userID", feedItem.getOwnerId());
        bundle.putString("NAME", feedItem.getName());
        bundle.putBoolean("IS_UNBLOCK_USER", true);
        dialog.setArguments(bundle);
        dialog.show(fragment.getActivity().getSupportFragmentManager(), "");
    }

    /**
     * Same as onUnblockConfirmed, but fed by the block dialog opened from the overflow menu.
     */
    private void onBlockConfirmed(DiscussionEntity feedItem, int position, String userId, boolean isBlocked) {
        feedItem.setBlockedUser(isBlocked);
        notifyItemChanged(position);
    }

    /**
     * Dispatches on the chosen menu item's id. pos is the discussions index used for deletion, and
     * position is the adapter position used for rebinding. Every branch returns false.
     */
    private boolean onOverflowItemClicked(int pos, DiscussionEntity feedItem, int position, MenuItem item) {
        if (item.getItemId() == R.id.delete_post) {
            deletePost(pos, feedItem.getFeedId());

        } else if (item.getItemId() == R.id.report_user) {
            // Posts by an admin cannot be reported as a user; the menu hides this item for them
            // anyway.
            if (feedItem.isAdmin())
                return false;
            fragment.getActivity().startActivity(
                    new Intent(fragment.getActivity(), ReportBlockActivity.class)
                            .putExtra("IS_REPORT_USER", true)
                            .putExtra("FEED_ID", feedItem.getFeedId())
                            .putExtra("COURSE_ID", feedItem.getCourseId())
                            .putExtra("userID", feedItem.getOwnerId())
            );
        } else if (item.getItemId() == R.id.report_post) {
            // Reporting a post needs a signed-in session; otherwise only a short localized toast
            // is shown.
            if (!userSession.isLoggedIn()) {
                Toast.makeText(fragment.getActivity(), applicationLevel.getLocalizedString(R.string.default_login_alert,"default_login_alert"), Toast.LENGTH_SHORT).show();
                return false;
            }
            fragment.getActivity().startActivity(
                    new Intent(fragment.getActivity(), ReportBlockActivity.class)
                            .putExtra("IS_REPORT_POST", true)
                            .putExtra("FEED_ID", feedItem.getFeedId())
                            .putExtra("COURSE_ID", feedItem.getCourseId())
            );
        } else if (item.getItemId() == R.id.block_user) {
            // Opens the block dialog with the owner's id and name. On confirmation,
            // onBlockConfirmed marks this post and rebinds it.
            ReportBlockDialog dialog = ReportBlockDialog.Companion.newInstance((userId, isBlocked) ->
                    onBlockConfirmed(feedItem, position, userId, isBlocked));
            dialog.setCancelable(false);
            Bundle bundle = new Bundle();
            bundle.putString("userID", feedItem.getOwnerId());
            bundle.putString("NAME", feedItem.getName());
            bundle.putBoolean("IS_BLOCK_USER", true);
            dialog.setArguments(bundle);
            dialog.show(fragment.getActivity().getSupportFragmentManager(), "");
        }
        return false;
    }

    /**
     * Builds the per-post popup with localized titles. Report post, report user and block appear
     * together, and only when the filter is "All", the owner differs from the current user and the
     * post is not by an admin. Delete appears only to the owner. Example: filter "All", owner
     * "u1", current user "u2", not admin gives the three report/block items and no delete. Owner
     * ids are compared ignoring case.
     */
    private void showOverflowMenu(DiscussionEntity feedItem, int pos, int position, View view) {
        PopupMenu popup = new PopupMenu(fragment.getActivity(), view);
        popup.getMenuInflater().inflate(R.menu.discussion_overflow_menu, popup.getMenu());
        MenuItem reportPostItem = popup.getMenu().findItem(R.id.report_post);
        MenuItem deletePostItem = popup.getMenu().findItem(R.id.delete_post);
        MenuItem reportUserItem = popup.getMenu().findItem(R.id.report_user);
        MenuItem blockUserItem = popup.getMenu().findItem(R.id.block_user);
        reportPostItem.setTitle(applicationLevel.getLocalizedString(R.string.reportabuse,"reportabuse"));
        deletePostItem.setTitle(applicationLevel.getLocalizedString(R.string.delete_post,"delete_post"));
        reportUserItem.setTitle(applicationLevel.getLocalizedString(R.string.reportuser,"reportuser"));
        blockUserItem.setTitle(applicationLevel.getLocalizedString(R.string.block_user,"block_user"));
        if (filter.equalsIgnoreCase("All") && !feedItem.getOwnerId().equalsIgnoreCase(currentUserId) && !feedItem.isAdmin()) {
            reportUserItem.setVisible(true);
            reportPostItem.setVisible(true);
            blockUserItem.setVisible(true);
        } else {
            reportPostItem.setVisible(false);
            reportUserItem.setVisible(false);
            blockUserItem.setVisible(false);
        }
        deletePostItem.setVisible(feedItem.getOwnerId().equalsIgnoreCase(currentUserId));
        popup.setOnMenuItemClickListener(item -> onOverflowItemClicked(pos, feedItem, position, item));
        // Force the menu icons to show through the popup's internal helper; failures are ignored
        try {
            Field popupField = PopupMenu.class.getDeclaredField("d");
            popupField.setAccessible(true);
            Object popupHelper = popupField.get(popup);
            popupHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class).invoke(popupHelper, true);
        } catch (Exception e) {}
        popup.show();
    }

    /**
     * Tapping the comment count and tapping the comment button both open the same comment screen.
     */
    private void onCommentCountClicked(DiscussionEntity feedItem, View view) {
        openCommentDetail(feedItem);
    }

    private void onCommentButtonClicked(DiscussionEntity feedItem, View view) {
        openCommentDetail(feedItem);
    }

    /**
     * Sends the whole post as the "comments_data" extra. Course ids and flags are added only in
     * course mode.
     */
    private void openPostDetail(DiscussionEntity feedItem, View view) {
        Intent postDetailIntent = new Intent(fragment.getActivity(), PostDetailActivity.class);
        postDetailIntent.putExtra("comments_data", feedItem);
        if (isCourse) {
            postDetailIntent.putExtra("IS_COURSE_DOWNLOADED", this.isCourseDownloaded);
            postDetailIntent.putExtra("COURSE_ID", this.courseId);
            postDetailIntent.putExtra("ITEM_ID", this.itemId);
            postDetailIntent.putExtra("IS_SAMPLE", this.isSample);
        }
        fragment.getActivity().startActivity(postDetailIntent);
    }

    /**
     * A non-course, non-instructor user with at most one tab is told they belong to no group. For
     * example, when the server sent no groups, the list holds only the added "All" tab, so its
     * size is 1. Sample courses are refused next. Otherwise the start screen opens with the user's
     * thumbnail address. Instructors get IS_COURSE, and other users get the tab list.
     */
    private void onStartDiscussionClicked(View view) {
        if (!isCourse && !isInstructor && (groups == null || groups.size() <= 1)) {
            Toast.makeText(fragment.getActivity(), applicationLevel.getLocalizedString(R.string.user_not_part_of_any_group_alert,"user_not_part_of_any_group_alert"), Toast.LENGTH_LONG).show();
        } else {
            if (isSample) {
                Toast.makeText(fragment.getActivity(), applicationLevel.getLocalizedString(R.string.enroll_in_course_alert,"enroll_in_course_alert"), Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(fragment.getActivity(), StartDiscussionActivity.class);
            // The thumbnail address is a fixed base plus "profile/", the current user id and
            // "/thumb"; the header image uses the same form.
            String profileUrl = "https://reader.example/readerapi/" +
                    "profile/" + applicationLevel.getUserId() + "/thumb";
            intent.putExtra("profile_url", profileUrl);
            if (isCourse) {
                intent.putExtra("IS_COURSE_DOWNLOADED", this.isCourseDownloaded);
                intent.putExtra("IS_FROM_COURSE", true);
                intent.putExtra("CIRCLE_ID", this.circleId);
                intent.putExtra("COURSE_ID", this.courseId);
                intent.putExtra("ITEM_ID", this.itemId);
            }

            if (isInstructor) {
                intent.putExtra("IS_COURSE", true);
            } else {
                intent.putExtra("groups_data", groups);
            }
            fragment.getActivity().startActivity(intent);
        }
    }

    /**
     * Uses 12 as the page size. If fewer than 12 posts are held, the first page was short, so
     * nothing more is fetched. If the count is below the fragment's skip plus 12, the last page
     * was short and only the footer spinner is hidden. Example: skip 12 with 20 posts hides the
     * footer; skip 12 with 24 posts requests another page.
     */
    private void loadMore() {
        if (discussions.size() < 12)
            return;
        if (discussions.size() < fragment.getSkip() + 12) {
            fragment.hideFooterProgress();
            return;
        }
        // Set before the request so that binding the last row again does not start a second
        // request for the same page.
        isLoadingMore = true;
        fragment.loadFeed(filter);
    }


    /**
     * Same extras as openPostDetail, sent to the comment detail screen.
     */
    private void openCommentDetail(DiscussionEntity feedItem) {
        Intent commentDetailIntent = new Intent(fragment.getActivity(), CommentDetailActivity.class);
        commentDetailIntent.putExtra("comments_data", feedItem);
        if (isCourse) {
            commentDetailIntent.putExtra("IS_COURSE_DOWNLOADED", this.isCourseDownloaded);
            commentDetailIntent.putExtra("COURSE_ID", this.courseId);
            commentDetailIntent.putExtra("ITEM_ID", this.itemId);
            commentDetailIntent.putExtra("IS_SAMPLE", this.isSample);
        }
        fragment.getActivity().startActivity(commentDetailIntent);
    }

    /**
     * Drops every post and redraws; the header stays because getItemCount always adds one.
     */
    public void clearFeed() {
        discussions.clear();
        notifyDataSetChanged();
    }

    public ArrayList<GroupEntity> getGroups() {
        return groups;
    }

    /**
     * Makes the first tab the only active one; it does nothing when there are no tabs. It does not
     * notify, so the strip shows the change only after the header is rebound, for example by
     * refreshHeader.
     */
    public void resetGroupSelection() {
        if (groups != null && groups.size() > 0) {
            for (GroupEntity grpData : groups) {
                grpData.setIsActive(false);
            }
            groups.get(0).setIsActive(true);
        }
    }

    /**
     * Stores the list and flags matching posts that are already loaded; posts added later are
     * flagged in addDiscussions. It does not notify, so existing rows change only on their next
     * bind.
     */
    public void setBlockedUsers(BlockedUserList blockedUsers) {
        this.blockedUsers = blockedUsers;
        markBlockedPosts();
    }

    /**
     * Compares each blocked id with each post owner's id exactly, case included. It only ever sets
     * the flag to true, and returns at once while no list has been given.
     */
    void markBlockedPosts() {
        if (blockedUsers == null)
            return;

        for (BlockedUser blockedUser : blockedUsers) {
            for (int i = 0; i < discussions.size(); i++) {
                if (blockedUser.getUserId().equals(discussions.get(i).getOwnerId())) {
                    discussions.get(i).setBlockedUser(true);
                }
            }
        }
    }

    /**
     * Appends a fetched page, flags posts from blocked owners, then redraws the whole list
     * including the header.
     */
    public void addDiscussions(ArrayList<DiscussionEntity> discussions) {
        this.discussions.addAll(discussions);
        markBlockedPosts();
        notifyDataSetChanged();
    }

    // Discussion Groups
    private interface GroupsLoadListener {
        /**
         * Delivered on the main thread from GroupsLoadTask.onPostExecute.
         */
        void onGroupsLoaded(ArrayList<GroupEntity> groups);
    }

    /**
     * Null until setBlockedUsers is called.
     */
    private ArrayList<BlockedUser> blockedUsers;

    /**
     * Fetches the groups that have discussions enabled and returns them as tabs. An "All" tab
     * comes first and is active, then one inactive tab per entry in the response's "data" array,
     * taking its id and name. If the request throws, the pre-built response is kept, and only a
     * 200 status leads to parsing. Any other status returns an empty list.
     */
    private class GroupsLoadTask extends AsyncTask<String, String, ArrayList<GroupEntity>> {
        GroupsLoadListener listener;

        private void setListener(GroupsLoadListener listener) {
            this.listener = listener;
        }

        @Override
        protected ArrayList<GroupEntity> doInBackground(String... strings) {
            ApiResponse apiResponse = new ApiResponse("", AppUtils.retryCount);
            HashMap<String, String> hashMap = new HashMap<>();
            try {
                apiResponse = ApiClient.httpGet("/circles/discussions/enabled/get", hashMap);
            } catch (IllegalStateException | IOException ex) {
                ex.printStackTrace();
            }
            ArrayList<GroupEntity> result = new ArrayList<>();
            if (apiResponse.statusCode() == 200) {
                try {
                    String responseBody = apiResponse.body();
                    JSONObject jObject = new JSONObject(responseBody);
                    JSONArray jsonArray = jObject.getJSONArray("data");
                    // The "All" tab uses "All" as its id and a space-padded name. onGroupClicked
                    // trims the name before comparing it with "All", so the padding does not
                    // change which branch runs.
                    GroupEntity groupAll = new GroupEntity();
                    groupAll.setGroupId("All");
                    groupAll.setGroupName("  All  ");
                    groupAll.setIsActive(true);
                    result.add(groupAll);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        GroupEntity groupData = new GroupEntity();
                        JSONObject object = jsonArray.getJSONObject(i);
                        groupData.setGroupId(object.getString("_id"));
                        groupData.setGroupName(object.getString("name"));
                        groupData.setIsActive(false);
                        result.add(groupData);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(ArrayList<GroupEntity> groups) {
            if (listener != null) {
                listener.onGroupsLoaded(groups);
            }
        }
    }

    /**
     * Tab strip adapter that reads and writes the enclosing adapter's groups list. It acts as the
     * listener for server-loaded groups.
     */
    private class GroupTabsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GroupsLoadListener {
        private GroupsLoadTask groupsTask;

        private class GroupTabHolder extends RecyclerView.ViewHolder {
            private final TextView label;

            public GroupTabHolder(View view) {
                super(view);
                label = view.findViewById(R.id.tag_textview);
            }
        }

        /**
         * Only the newest fetch delivers results here; an older task is cancelled before a new one
         * starts.
         */
        private void loadGroups() {
            if (groupsTask != null) {
                groupsTask.cancel(true);
            }
            groupsTask = new GroupsLoadTask();
            groupsTask.setListener(this);
            groupsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }

        /**
         * Tapping the tab that is already active does nothing. Otherwise only the tapped tab
         * becomes active, the feed is cleared, the fragment's skip is reset to 0 and the feed
         * reloads. The key passed is the filter for the "All" tab, the group id for server tabs
         * under the "All" filter, and the tab name in every other case. Example: not a course,
         * filter "All", tab with id "abc" gives loadFeed("abc").
         */
        private void onGroupClicked(GroupEntity groupEntity, int position, View view) {
            if (!groupEntity.isActive()) {
                for (GroupEntity group : groups) {
                    group.setIsActive(false);
                }
                // position is the same element as groupEntity, because onBindViewHolder takes both
                // from groups.get(i).
                groups.get(position).setIsActive(true);
                clearFeed();
                fragment.setSkip(0);
                if (isCourse) {
                    if (groupEntity.getGroupName().trim().equalsIgnoreCase("All"))
                        fragment.loadFeed(filter);
                    else {
                        fragment.loadFeed(groupEntity.getGroupName());
                    }
                } else {
                    if (filter.equalsIgnoreCase("All")) {
                        if (groupEntity.getGroupName().trim().equalsIgnoreCase("All"))
                            fragment.loadFeed(filter);
                        else {
                            fragment.loadFeed(groupEntity.getGroupId());
                        }
                    } else {
                        if (groupEntity.getGroupName().trim().equalsIgnoreCase("All"))
                            fragment.loadFeed(filter);
                        else {
                            fragment.loadFeed(groupEntity.getGroupName());
                        }
                    }
                }
            }
        }

        /**
         * Builds tabs only while the list is empty, so rebinding the header does not add
         * duplicates. Course mode gets All, Started, Commented and Tagged, with All active. A
         * non-course "All" filter fetches tabs from the server and returns without notifying;
         * addGroups notifies when they arrive. While that fetch runs the list stays empty, so
         * another header bind starts a new fetch and cancels the old one. Any other filter gets
         * Started, Commented and Tagged, with Started active.
         */
        public void populateGroups() {
            if (groups.size() == 0) {
                if (isCourse) {
                    GroupEntity group = new GroupEntity();
                    group.setGroupName("All");
                    group.setGroupId("");
                    group.setIsActive(true);
                    groups.add(group);
                    GroupEntity group1 = new GroupEntity();
                    group1.setGroupName("Started");
                    group1.setGroupId("");
                    group1.setIsActive(false);
                    groups.add(group1);
                    GroupEntity group2 = new GroupEntity();
                    group2.setGroupName("Commented");
                    group2.setGroupId("");
                    group2.setIsActive(false);
                    groups.add(group2);
                    GroupEntity group3 = new GroupEntity();
                    group3.setGroupName("Tagged");
                    group3.setGroupId("");
                    group3.setIsActive(false);
                    groups.add(group3);
                } else {
                    if (filter.equalsIgnoreCase("All")) {
                        loadGroups();
                        return;
                    }
                    GroupEntity group = new GroupEntity();
                    group.setGroupName("Started");
                    group.setGroupId("");
                    group.setIsActive(true);
                    groups.add(group);
                    GroupEntity group1 = new GroupEntity();
                    group1.setGroupName("Commented");
                    group1.setGroupId("");
                    group1.setIsActive(false);
                    groups.add(group1);
                    GroupEntity groupEntity = new GroupEntity();
                    groupEntity.setGroupName("Tagged");
                    groupEntity.setGroupId("");
                    groupEntity.setIsActive(false);
                    groups.add(groupEntity);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public void onGroupsLoaded(ArrayList<GroupEntity> gropusLoaded) {
            addGroups(gropusLoaded);
        }

        /**
         * Appends the tabs, skipping a null list, and redraws in both cases.
         */
        public void addGroups(ArrayList<GroupEntity> groupsLoaded) {
            if (groupsLoaded != null) {
                groups.addAll(groupsLoaded);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return groups.size();
        }

        /**
         * The background marks the active tab. The click handler captures this position's tab and
         * its index.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            GroupTabHolder groupTabHolder = (GroupTabHolder) viewHolder;
            GroupEntity group = groups.get(i);
            groupTabHolder.label.setText(group.getGroupName());
            if (!group.isActive()) {
                groupTabHolder.label.setBackgroundResource(R.drawable.bg_rounded_end_gray);
            } else {
                groupTabHolder.label.setBackgroundResource(R.drawable.bg_rounded_left_right);
            }
            groupTabHolder.label.setOnClickListener(view ->
                    onGroupClicked(group, i, view));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.textview_with_rounded_end_gray, viewGroup, false);
            return new GroupTabHolder(view);
        }
    }

    /**
     * Rebinds only the header row, which updates the tab strip and start-discussion area.
     */
    public void refreshHeader() {
        notifyItemChanged(0);
    }

    @Override
    public int getItemCount() {
        // With no posts this still returns 1, so the header always shows.
        return discussions.size() + 1; // Added 1 for header
    }

    /**
     * Type 0 is the header at position 0; type 1 is every post row. onCreateViewHolder uses the
     * same numbers.
     */
    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position))
            return 0;
        else {
            return 1;
        }
    }


    /**
     * Post rows use pos = intIndex - 1 to index discussions, while intIndex itself is kept for
     * row-change notifications.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int intIndex) {
        if (viewHolder instanceof FeedItemHolder) {
            int pos = intIndex - 1;
            // Binding the final post is what triggers paging; isLoadingMore keeps a second request
            // from starting while one is under way.
            if ((isLastItem(pos) && !isLoadingMore)
            ) {
                loadMore();
            }
            FeedItemHolder holder = (FeedItemHolder) viewHolder;
            DiscussionEntity feedItem = discussions.get(pos);

            // A post from a blocked owner is hidden entirely, and a tappable unblock prompt is
            // shown in its place.
            if (feedItem.isBlockedUser()) {
                holder.rootLayout.setVisibility(View.GONE);
                holder.unblockText.setVisibility(View.VISIBLE);
                holder.unblockText.setOnClickListener(view -> showUnblockDialog(feedItem, intIndex, view));
            } else {
                holder.rootLayout.setVisibility(View.VISIBLE);
                holder.unblockText.setVisibility(View.GONE);
            }
            // The prompt text is rebuilt on every bind, even when it is hidden. A gray hidden-post
            // message is set first, then a bold, primary-colored unblock phrase is appended after
            // a space.
            SpannableString hiddenMessage = new SpannableString(applicationLevel.getLocalizedString(R.string.post_hidden_msg,"post_hidden_msg"));
            hiddenMessage.setSpan(new ForegroundColorSpan(Color.parseColor("#49454F")), 0, hiddenMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.unblockText.setText(hiddenMessage);
            String content = applicationLevel.getLocalizedString(R.string.unblock_them,"unblock_them");
            StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD);
            SpannableString unblockLink = new SpannableString(" " + applicationLevel.getLocalizedString(R.string.unblock_them,"unblock_them"));
            unblockLink.setSpan(new ForegroundColorSpan(ContextCompat.getColor(fragment.getActivity(), us.zoom.videomeetings.R.color.colorPrimary)), 0, unblockLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Bold covers the leading space plus the "unblock_them" text, i.e. the whole of
            // unblockLink. For example, if that text is 11 characters long, bold runs over indices 0
            // to 12.
            unblockLink.setSpan(bss, 0, content.length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            holder.unblockText.append(unblockLink);

            // Receives both the list index and the adapter position; see onOverflowItemClicked.
            holder.dropDownIcon.setOnClickListener(view -> showOverflowMenu(feedItem, pos, intIndex, view));

            if (feedItem.isPinned()) {
                holder.pinIcon.setVisibility(View.VISIBLE);
            } else {
                holder.pinIcon.setVisibility(View.GONE);
            }

            // The course item title must not be null, because isEmpty is called on it. The dot
            // separator shows and hides together with the tag.
            if (!feedItem.getCourseItemTitle().isEmpty()) {
                holder.courseItemTag.setText(feedItem.getCourseItemTitle());
                holder.dot.setVisibility(View.VISIBLE);
                holder.courseItemTag.setVisibility(View.VISIBLE);
            } else {
                holder.dot.setVisibility(View.GONE);
                holder.courseItemTag.setVisibility(View.GONE);
            }

            // Profile images are cropped to a circle and fall back to the default avatar on
            // failure.
            if (requestManager != null) {
                requestManager.load(feedItem.getProfileImageUrl())
                        .apply(RequestOptions.circleCropTransform())
                        .error(R.drawable.avatar)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(holder.profilePic);
            }

            // Sets the image's aspect ratio from the post's own size before loading, so the slot
            // has its final height. For example, 1280 by 720 gives the ratio "1280:720".
            if (feedItem.getImgUrl() != null) {
                constraintSet.clone(holder.rootLayout);
                constraintSet.setDimensionRatio(holder.feedImage.getId(),
                        String.format("%d:%d", feedItem.getImgWidth(), feedItem.getImgHeight()));
                constraintSet.applyTo(holder.rootLayout);

                if (requestManager != null) {
                    requestManager.load(feedItem.getImgUrl())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .override(Integer.MIN_VALUE)
                            .into(holder.feedImage);
                }
                holder.feedImage.setVisibility(View.VISIBLE);
            } else {
                holder.feedImage.setVisibility(View.GONE);
            }

            holder.profileName.setText(feedItem.getName());
            if (feedItem.isAdmin()) {
                holder.profileName.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.ic_verified_admin, 0);
            } else {
                holder.profileName.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, 0, 0);
            }

            // A new link handler is set on every bind. Links starting with the organization alias
            // open through a view intent. Paths starting with "/s/" get the host part of the fixed
            // base address prefixed and go to the in-app link handler. Any other link opens in a
            // custom tab when one is available, or else through a view intent. Exceptions, such as
            // no app being able to open the link, are printed and ignored.
            holder.questionText.setMovementMethod(new UrlClickMovementMethod() {
                @Override
                public void onUrlClicked(String url) {
                    try {
                        if (url.startsWith(userSession.getOrgAlias())) {
                            Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                            viewIntent.setData(Uri.parse(url));
                            holder.questionText.getContext().startActivity(viewIntent);
                        } else if (url.startsWith("/s/")) {
                            String subDomain = "https://reader.example/readerapi/".replace("/readerapi/", "");
                            url = subDomain + url;
                            AppUtils.handleAppLink(holder.questionText.getContext(), url, false);
                        } else {
                            CustomTabsIntent browserSession = AppUtils.getBrowserSession(holder.questionText.getContext());
                            if (browserSession != null) {
                                browserSession.launchUrl(holder.questionText.getContext(), Uri.parse(url));
                            } else {
                                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                                viewIntent.setData(Uri.parse(url));
                                holder.questionText.getContext().startActivity(viewIntent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The post body is stored as HTML and rendered with Html.fromHtml, so its links become
            // spans that the handler above can act on.
            holder.questionText.setText(Html.fromHtml(feedItem.getPostHtml()));
            holder.answerButton.setText(applicationLevel.getLocalizedString(R.string.comment,"comment"));
            holder.timestamp.setText(feedItem.getCreatedDate());

            // The count shows only when the post carries at least one comment. INVISIBLE rather
            // than GONE keeps its space in the layout.
            if (feedItem.getComments() != null && feedItem.getComments().size() > 0) {
                holder.commentsCount.setText(applicationLevel.getLocalizedFormat(R.string.view_comment,"view_comment", feedItem.getComments().size()));
                holder.commentsCount.setVisibility(View.VISIBLE);
            } else {
                holder.commentsCount.setVisibility(View.INVISIBLE);
            }

            holder.commentsCount.setOnClickListener(view -> onCommentCountClicked(feedItem, view));
            holder.answerButton.setOnClickListener(view -> onCommentButtonClicked(feedItem, view));

            // Tapping the image opens the post detail screen; the comment controls open the
            // comment screen instead.
            holder.feedImage.setOnClickListener(view -> openPostDetail(feedItem, view));

        } else if (viewHolder instanceof HeaderHolder) {
            HeaderHolder holder = (HeaderHolder) viewHolder;
            // The tab strip is hidden only for an instructor outside course mode viewing the "All"
            // filter; every other combination fills and shows it.
            if (isCourse || !isInstructor || !filter.equalsIgnoreCase("All")) {
                holder.groupsAdapter.populateGroups();
                holder.groupsRecycler.setVisibility(View.VISIBLE);
            } else {
                holder.groupsRecycler.setVisibility(View.GONE);
            }

            // The same header view holds a prompt label: a chat hint in course mode and a
            // start-discussion label otherwise.
            if (isCourse) {
                holder.profileName.setText(applicationLevel.getLocalizedString(R.string.enter_chat_hint,"enter_chat_hint"));
            } else {
                holder.profileName.setText(applicationLevel.getLocalizedString(R.string.start_discussion_label,"start_discussion_label"));
            }

            if (requestManager != null) {
                // Uses the same thumbnail address form that onStartDiscussionClicked passes on.
                String profileUrl = "https://reader.example/readerapi/" + "profile/" + applicationLevel.getUserId() + "/thumb";
                requestManager
                        .load(profileUrl)
                        .apply(RequestOptions.circleCropTransform())
                        .error(R.drawable.avatar)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(holder.profileImage);
            }
            holder.postQuestionContainer.setOnClickListener(this::onStartDiscussionClicked);
            // Filters other than "All" hide the start-discussion entry and both dividers. There is
            // no branch that shows them again, so with "All" they stay as inflated.
            if (!filter.equalsIgnoreCase("All")) {
                holder.postQuestionContainer.setVisibility(View.GONE);
                holder.divider1.setVisibility(View.GONE);
                holder.divider2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Deletes one post on the server and reports the outcome as a string: "no_internet", "true",
     * "false" or the server's auth-mismatch text. position is the discussions index to remove on
     * success.
     */
    public class DeletePostTask extends AsyncTask<String, Void, String> {
        int position;

        DeletePostTask(int pos) {
            this.position = pos;
        }

        @Override
        protected String doInBackground(String... params) {
            // Connectivity is checked first, so no request is sent while offline.
            if (AppUtils.isNetworkConnected(fragment.getActivity())) {
                ApiResponse responseHttpPost;
                try {
                    String strUrl = "/activities/" + params[0] + "/delete";
                    HashMap<String, String> hashMap = new HashMap<>();
                    responseHttpPost = ApiClient.httpPost(strUrl, hashMap);
                } catch (IllegalStateException | IOException ex) {
                    ex.printStackTrace();
                    return "false";
                }
                // The auth-mismatch body is checked before the status code; only a 200 status
                // without that body counts as success.
                if (responseHttpPost.body().equals("Auth token do not match"))
                    return "Auth token do not match";
                else if (responseHttpPost.statusCode() == 200) {
                    return "true";
                } else {
                    return "false";
                }
            } else {
                return "no_internet";
            }
        }

        /**
         * Closes the shared progress dialog, then acts on the outcome string from doInBackground.
         */
        @Override
        protected void onPostExecute(String jsonResponse) {
            super.onPostExecute(jsonResponse);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            switch (jsonResponse) {
                case "no_internet":
                    Toast.makeText(fragment.getActivity(), applicationLevel.getLocalizedString(R.string.no_internet_connection2,"no_internet_connection2"), Toast.LENGTH_SHORT).show();
                    break;
                case "true":
                    // A successful delete sets one of the fragment's static stale flags,
                    // courseFeedsStale under the "All" filter and allFeedsStale otherwise. It then
                    // removes the post and redraws everything. If no posts remain, the fragment
                    // shows its empty state.
                    if (filter.equalsIgnoreCase("All"))
                        DiscussionFragment.courseFeedsStale = true;
                    else
                        DiscussionFragment.allFeedsStale = true;

                    discussions.remove(position);
                    notifyDataSetChanged();
                    if (discussions.size() == 0)
                        fragment.showNoData();
                    break;
                case "Auth token do not match":
                    // On an auth mismatch the task cancels itself, shows the login-elsewhere
                    // message and closes the hosting activity.
                    cancel(true);
                    AppUtils.showSecondLoginMessage(fragment.getActivity());
                    fragment.getActivity().finish();
                    break;
                default:
                    Toast.makeText(fragment.getActivity(), applicationLevel.getLocalizedString(R.string.somethingwentwrong,"somethingwentwrong"), Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(fragment.getActivity());
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(applicationLevel.getLocalizedString(R.string.deleting_post,"deleting_post"));
            }
            if (!progressDialog.isShowing())
                progressDialog.show();
        }
    }

    /**
     * View type 0 inflates the header and 1 inflates a post row; getItemViewType returns only
     * these two values, so the final null return is not reached.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();

        if (viewType == 0) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.discussion_feed_item_header, viewGroup, false);
            return new HeaderHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.discussion_feed_item, viewGroup, false);
            return new FeedItemHolder(view);
        }
        return null;
    }
}
