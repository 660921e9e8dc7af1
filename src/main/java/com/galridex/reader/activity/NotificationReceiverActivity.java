/*
 * Turns a tapped push notification into a navigation target. It reads the notification's JSON
 * payload from the "data" extra and records the tap in analytics when that is enabled. It also
 * passes any UTM query string on the link to the app's UTM tracking. It then picks a screen from
 * the payload's category, taking course ids, post ids and item ids out of the link by string
 * slicing. Whatever screen is chosen, or the splash screen as fallback, is started as a new task,
 * and this activity finishes right away so it never stays on screen.
 */
package com.galridex.reader.activity;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.StoreKeys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.home.activities.HomeActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import home.HomeTab;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationReceiverActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Seconds from the payload's timeInMillis to now; toSeconds truncates, so a tap 90,500 ms
        // after sending gives 90. It stays 0 if the payload cannot be parsed.
        long diff = 0;

        Intent intentReceived = getIntent();
        String title = "", link = "", courseId = "", category = "", subLink = "", courseType = "";
        try {
            // The optString calls run in order, so if getLong below throws, the fields already
            // read keep their values and only diff stays 0.
            JSONObject dataJson = new JSONObject(intentReceived.getStringExtra("data"));
            title = dataJson.optString("title", "");
            courseId = dataJson.optString("courseId", "");
            category = dataJson.optString("category", "");
            subLink = dataJson.optString("subLink", "");
            link = dataJson.optString("link", "");
            courseType = dataJson.optString("courseType","");
            diff = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - dataJson.getLong("timeInMillis"));
        } catch(JSONException e) {
            e.printStackTrace();
        }

        // Track notification tap in segment
        final Bundle bundle = intentReceived.getExtras();
        // Tap tracking only happens when the app-level flag is on. The user, title and id
        // properties come from the raw intent extras, not from the parsed JSON.
        if(ApplicationLevel.getInstance().isSegmentEnabled()) {
            Analytics analytics = Analytics.with(this);
            if(analytics != null) {
                analytics.track("notification_clicked",
                        new Properties().putValue("userId", bundle.getString("userId")).
                                putValue("deviceCategory", AppPreferences.getInstance(this).getStringPref("device_category")).
                                putValue("deviceType", "Android").
                                putValue("time_to_tap", diff).
                                putValue("notification_title", bundle.getString("notification_title")).
                                putValue("notification_id", bundle.getString("notification_id")));
            }
        }

        AppPreferences appPrefs = AppPreferences.getInstance(this);
        ApplicationLevel applicationLevel = ApplicationLevel.getInstance();
        // Check if Link contains UTM params or not
        if(link.contains("?") && link.contains("utm_source")) {
            String params = null;
            try {
                params = link.split("\\?")[1];
                AppUtils.trackUtmParams(appPrefs, params, true);
            } catch (UnsupportedEncodingException | JSONException e) {
                e.printStackTrace();
            }
        }
        Intent intent = null;
        // Any category not listed here, or a branch that leaves intent null, falls through to the
        // splash screen below.
        switch (category) {
            case "BLOG_PAGE":
                // With no subLink, the last path segment of link is used, so ".../blog/my-post"
                // gives "my-post".
                if(subLink.length() <= 0) {
                    subLink = link.substring(link.lastIndexOf("/") + 1);
                }

                String blogUrl = subLink;
                // Members who are logged in get their session, user and organisation ids appended
                // as query parameters, so the detail screen can load member content.
                if(appPrefs.isMembershipEnabled() && appPrefs.isLoggedIn()) {
                    blogUrl += "?authToken=" + applicationLevel.getSessionId() +
                            "&userId=" + applicationLevel.getUserId() +
                            "&orgId=" + applicationLevel.getOrganisationId() + "&" + "mobile=mobile";
                }
                intent = new Intent(NotificationReceiverActivity.this, NewsDetailActivity.class);
                intent.putExtra("blog_id", blogUrl);
                break;
            case "COURSE":
                intent = AppUtils.getCourseLandingIntent(NotificationReceiverActivity.this);
                // An explicit subLink wins. Otherwise the last path segment is used with its query
                // dropped, so ".../courses/java-101?ref=x" gives "java-101".
                if(subLink.length() > 0) {
                    intent.putExtra("COURSE_WEB_URL", subLink);
                } else {
                    String courseWebUrl = link.substring(link.lastIndexOf("/")+1);
                    if(courseWebUrl.contains("?")){
                        courseWebUrl = courseWebUrl.split("\\?")[0];
                    }
                    intent.putExtra("COURSE_WEB_URL", courseWebUrl);
                }
                // Any value other than "normal", including an empty or missing courseType, marks
                // the course as a package.
                if (!courseType.equalsIgnoreCase("normal")) {
                    intent.putExtra("IS_PACKAGE_COURSE", true);
                }
                break;
            case "CUSTOM":
            case "LINK":
            case "CUSTOM_PAGE":
                // Store links open the store app directly. The text after "id=" becomes the
                // package name, so "...details?id=pkg.name" opens market details for "pkg.name".
                if (link.contains("play.google.com") && link.contains("?id=")) {
                    final String appPackageName = link.split("id=")[1];
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                } else {
                    intent = new Intent(NotificationReceiverActivity.this, WebviewActivity.class);
                    intent.putExtra("TITLE", title);
                    // Site pages get the mobile flag added with the right separator:
                    // "/s/pages/about" becomes "/s/pages/about?mobile=true", and
                    // "/s/pages/about?x=1" becomes "/s/pages/about?x=1&mobile=true".
                    if (link.contains("/s/pages/")) {
                        link = link.contains("?") ? link + "&mobile=true" : link + "?mobile=true";
                    }
                    intent.putExtra("URL", link);
                    intent.putExtra("IS_TAB", true);
                }
                break;
            case "COURSE_DISCUSSION":
                // When the user is logged out, or the link lacks "/take#discussions", intent stays
                // null and the splash screen opens.
                if (appPrefs.isLoggedIn()) {
                    if (link.contains("/take#discussions")) {
                        intent = new Intent(NotificationReceiverActivity.this, CourseTocActivity2.class);
                        intent.putExtra("IS_DOWNLOADED", false);
                        intent.putExtra("IS_ITEM_DOWNLOADABLE", false);
                        intent.putExtra("TITLE", "");
                        intent.putExtra("COURSE_TYPE","normal");
                        intent.putExtra("IS_SAMPLE",false);
                        // The slug before "/take#discussions" becomes the course id, so
                        // ".../my-course/take#discussions" gives "my-course". If neither branch
                        // matches, courseId keeps its value from the payload.
                        if (link.endsWith("/take#discussions")) {
                            String slugAndTag = link.replace("/take#discussions", "");
                            int index = slugAndTag.lastIndexOf("/");
                            courseId = slugAndTag.substring(index + 1);
                            intent.putExtra("OPEN_DISCUSSION", true);
                        } else if (link.contains("/take#discussions-")) {
                            // The post id is the text after the last hyphen, so
                            // ".../my-course/take#discussions-42" gives post "42" and course
                            // "my-course".
                            String postId = link.substring(link.lastIndexOf("-") + 1);
                            String slugAndTag = link.replace("/take#discussions-" + postId, "");
                            int index = slugAndTag.lastIndexOf("/");
                            courseId = slugAndTag.substring(index + 1);
                            intent.putExtra("OPEN_DISCUSSION", true);
                            intent.putExtra("POST_ID", postId);
                        }
                        intent.putExtra("COURSE_ID", courseId);
                    }
                }
                break;
            case "DISCUSSION":
                // The bare discussions page opens the community tab through the splash screen. A
                // fragment after "#" names a single post, so "/s/discussions#abc" opens post
                // "abc".
                if (link.endsWith("/s/discussions")) {
                    intent = new Intent(NotificationReceiverActivity.this, SplashScreenActivity.class);
                    intent.putExtra("GO_TO_TAB", HomeTab.COMMUNITY.name());
                } else if (link.contains("/s/discussions#")) {
                    String[] a = link.split("#");
                    String postId = a[1];
                    intent = new Intent(NotificationReceiverActivity.this, PostDetailActivity.class);
                    intent.putExtra("post_id", postId);
                    intent.putExtra("item_type", "");
                    intent.putExtra("comment_id", "");
                }
                break;
            case "MEMBERSHIP":
                intent = new Intent(NotificationReceiverActivity.this, HomeActivity.class);
                intent.putExtra(StoreKeys.isMembershipNotification, true);
                break;
            case "CATEGORY":
                intent = new Intent(NotificationReceiverActivity.this, StoreCategoryActivity.class);
                intent.putExtra("ITEM_TYPE", "courses");
                intent.putExtra("ITEM_LEVEL", "1");
                // The category title is the last path segment of the link.
                String catSlug = link.substring(link.lastIndexOf("/") + 1);
                intent.putExtra("ITEM_TITLE", catSlug);
                intent.putExtra("QUERY_DATA", "");
                intent.putStringArrayListExtra("BREAD_CRUM", new ArrayList<String>());
                break;
            case "COURSE_PLAYER":
                // Like the discussion case, a logged-out user ends on the splash screen. Package
                // courses open the package list; every other course type opens the course table of
                // contents.
                if (appPrefs.isLoggedIn()) {
                    if (courseType.equalsIgnoreCase("package")) {
                        intent = new Intent(NotificationReceiverActivity.this, MyPackageCoursesActivity.class);
                    } else {
                        intent = new Intent(NotificationReceiverActivity.this, CourseTocActivity2.class);
                    }
                    String slugAndTag;
                    int index;
                    if (link.endsWith("/take")) {
                        slugAndTag = link.replace("/take", "");
                        index = slugAndTag.lastIndexOf("/");
                        courseId = slugAndTag.substring(index + 1);
                    } else if (link.contains("/take#high=")) {
                        if (link.endsWith("/take#high=")) {
                            slugAndTag = link.replace("/take#high=", "");
                            index = slugAndTag.lastIndexOf("/");
                            courseId = slugAndTag.substring(index + 1);
                        } else {
                            String[] l = link.split("=");
                            String postId = l[1];
                            slugAndTag = link.replace(postId, "");
                            slugAndTag = slugAndTag.replace("/take#high=", "");
                            index = slugAndTag.lastIndexOf("/");
                            courseId = slugAndTag.substring(index + 1);
                            intent.putExtra("ITEMS_ADDED", postId);
                        }
                    } else if (link.endsWith("/take#discussions")) {
                        slugAndTag = link.replace("/take#discussions", "");
                        index = slugAndTag.lastIndexOf("/");
                        courseId = slugAndTag.substring(index + 1);
                        intent.putExtra("OPEN_DISCUSSION", true);
                    } else if (link.contains("/take#discussions-")) {
                        String postId = link.substring(link.lastIndexOf("-") + 1);
                        slugAndTag = link.replace("/take#discussions-" + postId, "");
                        index = slugAndTag.lastIndexOf("/");
                        courseId = slugAndTag.substring(index + 1);
                        intent.putExtra("OPEN_DISCUSSION", true);
                        intent.putExtra("POST_ID", postId);
                    } else if (link.contains("/take#")) {
                        String[] a = link.split("#");
                        String itemId = a[1];
                        slugAndTag = link.replace(itemId, "");
                        slugAndTag = slugAndTag.replace("/take#", "");
                        index = slugAndTag.lastIndexOf("/");
                        courseId = slugAndTag.substring(index + 1);
                        intent.putExtra("OPEN_ITEM", itemId);
                    }
                    // A package gets the id as PACKAGE_ID; a normal course gets the same fixed
                    // extras that the COURSE_DISCUSSION case sets.
                    if (courseType.equalsIgnoreCase("package")) {
                        intent.putExtra("PACKAGE_ID", courseId);
                        intent.putExtra("PACKAGE_TITLE", "");
                    } else {
                        intent.putExtra("IS_DOWNLOADED", false);
                        intent.putExtra("IS_ITEM_DOWNLOADABLE", false);
                        intent.putExtra("TITLE", "");
                        intent.putExtra("COURSE_ID", courseId);
                        intent.putExtra("COURSE_TYPE", "normal");
                        intent.putExtra("IS_SAMPLE", false);
                    }
                }
                break;
            case "NOTIFICATION":
                intent = new Intent(NotificationReceiverActivity.this, NotificationActivity.class);
                break;
            case "WALLET":
                if (appPrefs.isLoggedIn()) {
                    intent = new Intent(NotificationReceiverActivity.this, WalletTransactionsActivity.class);
                }
                break;
        }
        // This fallback ensures a tap always opens something.
        if (intent == null) {
            intent = new Intent(NotificationReceiverActivity.this, SplashScreenActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Finishing right after the launch means the back stack never returns to this activity.
        finish();
    }
}
