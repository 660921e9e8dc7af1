/*
 * Shows notification rows and, on tap, turns each notification's category and link into an Intent
 * for the matching screen. Binding fills the title, message, date and an optional image. Binding
 * the last row may set the static pagingRequested flag and call setLoading(true) on the listener.
 * openNotification reads the link and sub-link and picks a target per category string. When no
 * case yields an intent it falls back to the splash screen; only the custom-tab branch opens
 * something itself and returns early.
 */
package app.adapters;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.ImagePicker;
import app.util.StoreKeys;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.civilstaphimachal.courses.R;
import com.google.android.material.card.MaterialCardView;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.CourseTocActivity2;
import com.galridex.reader.activity.NewsDetailActivity;
import com.galridex.reader.activity.NotificationActivity;
import com.galridex.reader.activity.PostDetailActivity;
import com.galridex.reader.activity.SplashScreenActivity;
import com.galridex.reader.activity.StoreCategoryActivity;
import com.galridex.reader.activity.WalletTransactionsActivity;
import com.galridex.reader.activity.WebviewActivity;
import com.galridex.reader.entities.NotificationEntity;
import com.galridex.reader.home.activities.HomeActivity;

import home.HomeTab;
import androidx.browser.customtabs.CustomTabsIntent;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final ArrayList<NotificationEntity> notifications;
    private final RequestManager requestManager;
    private final LoadMoreListener listener;
    /**
     * Static, so one flag is shared by every instance of this adapter; while it is true, binding
     * the last row no longer calls loadMoreIfNeeded.
     */
    public static boolean pagingRequested;

    /**
     * getTotalCount feeds the paging threshold, and setLoading(true) is how the adapter asks the
     * host for more rows.
     */
    public interface LoadMoreListener {
        int getTotalCount();

        void setLoading(boolean status);
    }

    public NotificationAdapter(Context context, LoadMoreListener listener, ArrayList<NotificationEntity> notifications) {
        this.context = context;
        this.listener = listener;
        this.notifications = notifications;
        this.requestManager = Glide.with(context);
    }

    private void loadMoreIfNeeded() {
        // getTotalCount is the offset of the last page asked for (pages of 12), so the next page
        // is requested only when that page came back full. With offset 12, 24 items page on.
        if (notifications.size() < listener.getTotalCount() + 12) {
            return;
        }

        pagingRequested = true;
        listener.setLoading(true);
    }

    /**
     * True only for the final index; with an empty list the comparison is against -1, which no
     * bound position matches.
     */
    private boolean isLastItem(int pos) {
        return notifications.size() - 1 == pos;
    }

    private void openNotification(NotificationEntity notification) {

        // When the sub-link is non-empty it overrides slug parsing of the link in the COURSE and
        // BLOG_PAGE cases.
        String targetUrl = notification.getLink();
        String externalTargetUrl = notification.getSubLink();
        ApplicationLevel applicationLevel = ApplicationLevel.getInstance();
        AppPreferences appPreferences = AppPreferences.getInstance(context);

        Intent intent = null;

        // Categories not listed here leave intent null and reach the splash fallback below.
        switch (notification.getCategory()) {

            case "NOTIFICATION":
                intent = new Intent(context, NotificationActivity.class);
                break;

            case "COURSE": {
                intent = AppUtils.getCourseLandingIntent(context);

                // Example: with no sub-link, a link ending in "/courses/abc?ref=1" gives
                // "abc?ref=1" after the last slash, then "abc" once the query is cut at "?".
                String slug = "";
                if (externalTargetUrl != null && externalTargetUrl.length() > 0)
                    slug = externalTargetUrl;
                else {
                    // extract slug from the URL
                    slug = targetUrl.substring(targetUrl.lastIndexOf('/') + 1);
                    if (slug.contains("?")) {
                        slug = slug.split("\\?")[0];
                    }
                }
                intent.putExtra("COURSE_WEB_URL", slug);

                // Any course type other than "normal" (case-insensitive) marks the course as a
                // package.
                if (!notification.getCourseType().equalsIgnoreCase("normal")) {
                    intent.putExtra("IS_PACKAGE_COURSE", true);
                }
                break;
            }

            case "CATEGORY":
                intent = new Intent(context, StoreCategoryActivity.class);
                intent.putExtra("ITEM_TYPE", "courses");
                intent.putExtra("ITEM_LEVEL", "1");

                String link = notification.getLink();
                // The last path segment of the link becomes the title; level "1" and an empty
                // query and breadcrumb list go along with it.
                String itemTitle = link.substring(link.lastIndexOf('/') + 1);
                intent.putExtra("ITEM_TITLE", itemTitle);
                intent.putExtra("QUERY_DATA", "");

                final ArrayList<String> breadCrumb = new ArrayList<>();
                intent.putStringArrayListExtra("BREAD_CRUM", breadCrumb);
                break;

            case "HOMEPAGE":
                intent = new Intent(context, SplashScreenActivity.class);
                break;

            case "CUSTOM_PAGE":
            case "LINK":
            case "CUSTOM":

                // open play store links
                if (targetUrl.contains("play.google.com") && targetUrl.contains("?id=")) {
                    String mobileAppLink = targetUrl.split("id=")[1];
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mobileAppLink));
                } else if (targetUrl.contains("/s/pages/")) {
                    String pageUrl = "";
                    // Adds mobile=true as another parameter when a query already exists, otherwise
                    // starts one: ".../s/pages/about" becomes ".../s/pages/about?mobile=true".
                    if (targetUrl.contains("?")) {
                        pageUrl = targetUrl + "&mobile=true";
                    } else {
                        pageUrl = targetUrl + "?mobile=true";
                    }
                    intent = new Intent(context, WebviewActivity.class);
                    intent.putExtra("TITLE", notification.getTitle());
                    intent.putExtra("URL", pageUrl);
                } else {
                    CustomTabsIntent externalUriHandler = AppUtils.getBrowserSession(context);
                    if (externalUriHandler != null) {

                        String newUrl = "";
                        if (!targetUrl.startsWith("http")) {
                            newUrl = "https://" + targetUrl;

                        } else {
                            newUrl = targetUrl;
                        }
                        externalUriHandler.launchUrl(context, Uri.parse(newUrl));
                        return;
                    } else {
                        intent = new Intent(context, WebviewActivity.class);
                        intent.putExtra("TITLE", notification.getTitle());
                        intent.putExtra("URL", targetUrl);
                    }
                }
                break;

            case "BLOG_PAGE":

                String slugName = "";
                if (externalTargetUrl != null && externalTargetUrl.length() > 0)
                    slugName = externalTargetUrl;
                else {
                    slugName = targetUrl.substring(targetUrl.lastIndexOf('/') + 1);
                }

                // When membership is on and the user is logged in, the session, user and
                // organisation ids plus a mobile flag are appended as a query string to the slug
                // that NewsDetailActivity receives as blog_id.
                if (appPreferences.isMembershipEnabled() && appPreferences.isLoggedIn()) {
                    slugName += "?authToken=" + applicationLevel.getSessionId();
                    slugName += "&userId=" + applicationLevel.getUserId();
                    slugName += "&orgId=" + applicationLevel.getOrganisationId();
                    slugName += "&mobile=mobile";
                }
                intent = new Intent(context, NewsDetailActivity.class);
                intent.putExtra("blog_id", slugName);
                break;

            case "WALLET":
                // A logged-out user gets no intent here and so lands on the splash fallback.
                if (appPreferences.isLoggedIn()) {
                    intent = new Intent(context, WalletTransactionsActivity.class);
                }
                break;

            case "DISCUSSION":

                // A link ending in "/s/discussions" opens the community tab through the splash
                // screen; ".../s/discussions#p1" opens post "p1". Any other link leaves intent
                // null.
                if (targetUrl == null)
                    break;
                else if (targetUrl.endsWith("/s/discussions")) {
                    intent = new Intent(context, SplashScreenActivity.class);
                    intent.putExtra("GO_TO_TAB", HomeTab.COMMUNITY.name());
                } else if (targetUrl.contains("/s/discussions#")) {
                    String[] tempParts = targetUrl.split("#");
                    String postId = tempParts[1];

                    intent = new Intent(context, PostDetailActivity.class);
                    intent.putExtra("post_id", postId);
                    intent.putExtra("item_type", "");
                    intent.putExtra("comment_id", "");
                }
                break;

            case "COURSE_PLAYER":
                String lessonId = "";

                // Needs both a link and a logged-in user; otherwise the splash fallback is used.
                if (targetUrl == null || !appPreferences.isLoggedIn()) {
                    break;
                }

                intent = new Intent(context, CourseTocActivity2.class);

                // The course slug is the path segment before "/take". Order matters: the exact
                // "/take#discussions" ending is tested before the "/take#discussions-" form, and
                // both before the generic "/take#" branch, which would otherwise catch them. If
                // nothing matches, lessonId stays empty and the course screen still opens.
                if (targetUrl.endsWith("/take")) {
                    String slug = targetUrl.replace("/take", "");
                    slug = slug.substring(slug.lastIndexOf('/') + 1);
                    lessonId = slug;
                } else if (targetUrl.contains("/take#high=")) {

                    if (targetUrl.endsWith("/take#high=")) {

                        String slug = targetUrl.replace("/take#high=", "");
                        slug = slug.substring(slug.lastIndexOf('/') + 1);
                        lessonId = slug;
                    } else {
                        // Example: ".../courses/abc/take#high=123" splits on "=" to give "123";
                        // removing that and "/take#high=" leaves ".../courses/abc", so lessonId is
                        // "abc" and ITEMS_ADDED is "123".
                        String[] tempParts = targetUrl.split("=");

                        String timeStamp = tempParts[1];
                        String slug = targetUrl.replace(timeStamp, "");
                        slug = slug.replace("/take#high=", "");
                        slug = slug.substring(slug.lastIndexOf('/') + 1);

                        lessonId = slug;
                        intent.putExtra("ITEMS_ADDED", timeStamp);
                    }
                } else if (targetUrl.endsWith("/take#discussions")) {
                    String slug = targetUrl.replace("/take#discussions", "");

                    slug = slug.substring(slug.lastIndexOf('/') + 1);
                    lessonId = slug;
                    intent.putExtra("OPEN_DISCUSSION", true);
                } else if (targetUrl.contains("/take#discussions-")) {

                    // Example: ".../courses/abc/take#discussions-42" yields post id "42" after the
                    // last hyphen and slug "abc".
                    int index = targetUrl.lastIndexOf('-');
                    String postId = targetUrl.substring(index + 1);

                    String slug = targetUrl.replace("/take#discussions-" + postId, "");
                    slug = slug.substring(slug.lastIndexOf('/') + 1);

                    lessonId = slug;

                    intent.putExtra("OPEN_DISCUSSION", true);
                    intent.putExtra("POST_ID", postId);

                } else if (targetUrl.contains("/take#")) {

                    // Example: ".../courses/abc/take#item9" gives "item9" as the item to open and
                    // "abc" as the course.
                    String[] tempParts = targetUrl.split("#");
                    String itemId = tempParts[1];
                    String slug = targetUrl.replace(itemId, "");
                    slug = slug.replace("/take#", "");
                    slug = slug.substring(slug.lastIndexOf('/') + 1);

                    lessonId = slug;
                    intent.putExtra("OPEN_ITEM", itemId);
                }

                // Whatever the link form, the course screen gets the same fixed extras: not
                // downloaded, not downloadable, empty title, normal type, not a sample.
                intent.putExtra("IS_DOWNLOADED", false);
                intent.putExtra("IS_ITEM_DOWNLOADABLE", false);

                intent.putExtra("TITLE", "");
                intent.putExtra("COURSE_ID", lessonId);
                intent.putExtra("COURSE_TYPE", "normal");
                intent.putExtra("IS_SAMPLE", false);
                break;

            case "COURSE_DISCUSSION":
                String id = "";

                // Only links containing "/take#discussions" are handled, in the same plain and
                // hyphenated-post forms as in COURSE_PLAYER; anything else falls back to the
                // splash screen.
                if (targetUrl == null || !appPreferences.isLoggedIn() || !targetUrl.contains("/take#discussions")) {
                    break;
                }

                intent = new Intent(context, CourseTocActivity2.class);

                if (targetUrl.endsWith("/take#discussions")) {
                    String slug = targetUrl.replace("/take#discussions", "");
                    id = slug.substring(slug.lastIndexOf('/') + 1);
                    intent.putExtra("OPEN_DISCUSSION", true);
                } else if (targetUrl.contains("/take#discussions-")) {

                    int index = targetUrl.lastIndexOf('-');
                    String postId = targetUrl.substring(index + 1);

                    String slug = targetUrl.replace("/take#discussions-" + postId, "");
                    slug = slug.substring(slug.lastIndexOf('/') + 1);

                    id = slug;
                    intent.putExtra("OPEN_DISCUSSION", true);
                    intent.putExtra("POST_ID", postId);
                }

                intent.putExtra("IS_DOWNLOADED", false);
                intent.putExtra("IS_ITEM_DOWNLOADABLE", false);

                intent.putExtra("TITLE", "");
                intent.putExtra("COURSE_ID", id);
                intent.putExtra("COURSE_TYPE", "normal");
                intent.putExtra("IS_SAMPLE", false);
                break;

            case "MEMBERSHIP":
                intent = new Intent(context, HomeActivity.class);
                intent.putExtra(StoreKeys.instance.getIsMembershipNotification(), true);
                break;
        }

        if (intent == null) {
            // fall back to the splash screen
            intent = new Intent(context, SplashScreenActivity.class);
        }
        // Every case except the custom-tab launch reaches this call.
        context.startActivity(intent);
    }

    /**
     * The tapped view is not used; the notification alone decides the target.
     */
    private void onItemClicked(NotificationEntity notification, View view) {
        openNotification(notification);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_notification_item, parent, false);
        return new NotificationAdapter.NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The paging check runs before the row is filled, and only for the last position while no
        // request is pending.
        if (isLastItem(position) && !pagingRequested) {
            loadMoreIfNeeded();
        }

        NotificationAdapter.NotificationViewHolder notificationViewHolder = (NotificationAdapter.NotificationViewHolder) holder;
        NotificationEntity notification = notifications.get(position);

        // Visibility is set in both branches because holders are recycled: a row without a custom
        // image must hide a card that an earlier item showed.
        if (!TextUtils.isEmpty(notification.getCustomImage())) {
            notificationViewHolder.cardProfilePic.setVisibility(View.VISIBLE);
            ImagePicker.INSTANCE.loadImageWithPlaceholder(notificationViewHolder.profilePic, notification.getCustomImage(), 0, false);
        } else {
            notificationViewHolder.cardProfilePic.setVisibility(View.GONE);
        }

        notificationViewHolder.text.setText(notification.getTitle());
        notificationViewHolder.subTitle.setText(notification.getMessage());
        notificationViewHolder.time.setText(notification.getDate());

        notificationViewHolder.itemView.setOnClickListener(view -> NotificationAdapter.this.onItemClicked(notification, view));

    }

    private class NotificationViewHolder extends RecyclerView.ViewHolder {

        private final AppCompatImageView profilePic;

        private final MaterialCardView cardProfilePic;

        private final TextView text;

        private final TextView time;

        private final TextView subTitle;

        private NotificationViewHolder(@NonNull View itemView) {

            super(itemView);
            profilePic = itemView.findViewById(R.id.profile_pic);
            text = itemView.findViewById(R.id.notification_text_view);
            cardProfilePic = itemView.findViewById(R.id.card_profile_pic);
            time = itemView.findViewById(R.id.notification_time);
            subTitle = itemView.findViewById(R.id.notification_sub_title);
        }
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }
}
