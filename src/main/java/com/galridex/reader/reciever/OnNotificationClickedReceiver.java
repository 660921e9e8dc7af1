/*
 * Turns a tapped notification into an activity launch. onReceive parses the JSON in the "data"
 * extra and, when Segment is enabled, reports the tap and how long it took. It then picks a
 * destination by the payload's category, taking course, item and post ids out of the link's path
 * and fragment. Any case that builds no intent, including malformed JSON, ends at the splash
 * screen.
 */
package com.galridex.reader.reciever;

import app.util.AppUtils;
import app.util.AppPreferences;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.CourseTocActivity2;
import com.galridex.reader.activity.NewsDetailActivity;
import com.galridex.reader.activity.NotificationActivity;
import com.galridex.reader.activity.PostDetailActivity;
import com.galridex.reader.activity.SplashScreenActivity;
import com.galridex.reader.activity.StoreCategoryActivity;
import com.galridex.reader.activity.WalletTransactionsActivity;
import com.galridex.reader.activity.WebviewActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import home.HomeTab;

import org.json.JSONException;
import org.json.JSONObject;

public class OnNotificationClickedReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        // Empty defaults mean that a payload which fails to parse leaves category as "", which
        // falls to the default splash case.
        String category = "", courseType = "", link = "", subLink = "",courseId = "",title = "";

        long timeInSeconds = 0;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(intent.getStringExtra("data"));
            title = jsonObject.optString("title", "");
            courseId = jsonObject.optString("courseId", "");
            category = jsonObject.optString("category", "");
            subLink = jsonObject.optString("subLink", "");
            link = jsonObject.optString("link", "");
            courseType = jsonObject.optString("courseType", "");
            // timeInMillis is read after all the optString fields, so a missing timestamp keeps
            // them. toSeconds truncates: a tap 90,500 ms after sending reports 90.
            long diffInMS = System.currentTimeMillis() - jsonObject.getLong("timeInMillis");
            timeInSeconds = TimeUnit.MILLISECONDS.toSeconds(diffInMS);
        } catch (JSONException e) {
            // A missing timestamp also drops the course type
            courseType = "";
            e.printStackTrace();
        }
        if (ApplicationLevel.getInstance().isSegmentEnabled()) {
            Analytics analytics = Analytics.with(context);
            if (analytics != null) {
                Bundle bundle = intent.getExtras();
                // time_to_tap stays 0 when the timestamp could not be read.
                analytics.track("notification_clicked", new Properties()
                        .putValue("userId", bundle.getString("userId"))
                        .putValue("deviceCategory", AppPreferences.getInstance(context).getStringPref("device_category"))
                        .putValue("deviceType", "Android").putValue("time_to_tap", timeInSeconds)
                        .putValue("notification_title", bundle.getString("notification_title"))
                        .putValue("notification_id", bundle.getString("notification_id")));
            }
        }
        // Preferences and app-level session data feed the login checks and the blog auth query
        // below.
        AppPreferences appPreferences = AppPreferences.getInstance(context);
        Intent actionIntent = null;
        ApplicationLevel applicationLevel = ApplicationLevel.getInstance();
        switch (category) {
            case "COURSE":
                actionIntent = AppUtils.getCourseLandingIntent(context);
                if (subLink != null && (subLink.length() > 0)) {
                    actionIntent.putExtra("COURSE_WEB_URL", subLink);
                } else {
                    actionIntent.putExtra("COURSE_WEB_URL", link.substring(link.lastIndexOf('/') + 1));
                }
                // Any course type other than "normal" marks a package course, including the ""
                // left when the timestamp was missing.
                if (!courseType.equalsIgnoreCase("normal")) {
                    actionIntent.putExtra("IS_PACKAGE_COURSE", true);
                }
                break;
            case "COURSE_PLAYER":
                // Logged-out users get no intent here and end at the splash screen.
                if (link != null && appPreferences.isLoggedIn()) {
                    actionIntent = new Intent(context, CourseTocActivity2.class);
                    // The fragment checks run from most specific to least. "/take#discussions" and
                    // "/take#high=" both contain "/take#", so the generic item branch must come
                    // last. If no branch matches, courseId stays as given in the payload.
                    if (link.endsWith("/take")) {
                        link = link.replace("/take", "");
                        courseId = link.substring(link.lastIndexOf('/') + 1);
                    } else if (link.contains("/take#high=")) {
                        if (link.endsWith("/take#high=")) {
                            link = link.replace("/take#high=", "");
                            courseId = link.substring(link.lastIndexOf('/') + 1);
                        } else {
                            // For ".../courses/abc/take#high=xyz", code is "xyz". Removing it and
                            // the marker leaves ".../courses/abc", so courseId is "abc" and
                            // ITEMS_ADDED is "xyz".
                            String code = link.split("=")[1];
                            link = link.replace(code, "").replace("/take#high=", "");
                            courseId = link.substring(link.lastIndexOf('/') + 1);
                            actionIntent.putExtra("ITEMS_ADDED", code);
                        }
                    } else if (link.endsWith("/take#discussions")) {
                        link = link.replace("/take#discussions", "");
                        courseId = link.substring(link.lastIndexOf('/') + 1);
                        actionIntent.putExtra("OPEN_DISCUSSION", true);
                    } else if (link.contains("/take#discussions-")) {
                        // For ".../abc/take#discussions-42" the post id is the text after the last
                        // '-', here "42".
                        String postId = link.substring(link.lastIndexOf('-') + 1);
                        link = link.replace("/take#discussions-" + postId, "");
                        courseId = link.substring(link.lastIndexOf('/') + 1);
                        actionIntent.putExtra("OPEN_DISCUSSION", true);
                        actionIntent.putExtra("POST_ID", postId);
                    } else if (link.contains("/take#")) {
                        // For ".../abc/take#item9", the fragment "item9" is opened as an item and
                        // courseId becomes "abc".
                        String itemId = link.split("#")[1];
                        link = link.replace(itemId, "").replace("/take#", "");
                        courseId = link.substring(link.lastIndexOf('/') + 1);
                        actionIntent.putExtra("OPEN_ITEM", itemId);
                    }
                    // Every course-player launch opens the course online as a normal, non-sample
                    // course, whichever branch matched.
                    actionIntent.putExtra("IS_DOWNLOADED", false);
                    actionIntent.putExtra("IS_ITEM_DOWNLOADABLE", false);
                    actionIntent.putExtra("TITLE", "");
                    actionIntent.putExtra("COURSE_ID", courseId);
                    actionIntent.putExtra("COURSE_TYPE", "normal");
                    actionIntent.putExtra("IS_SAMPLE", false);
                }
                break;
            case "COURSE_DISCUSSION":
                // Discussion links are handled only for logged-in users and only when the link
                // names the discussions fragment; otherwise the launch falls back to the splash
                // screen.
                if (link != null && appPreferences.isLoggedIn() && link.contains("/take#discussions")) {
                    actionIntent = new Intent(context, CourseTocActivity2.class);
                    actionIntent.putExtra("IS_DOWNLOADED", false);
                    actionIntent.putExtra("IS_ITEM_DOWNLOADABLE", false);
                    actionIntent.putExtra("TITLE", "");
                    actionIntent.putExtra("COURSE_TYPE", "normal");
                    actionIntent.putExtra("IS_SAMPLE", false);
                    if (link.endsWith("/take#discussions")) {
                        // link itself is left unchanged here; only courseId is cut down to the
                        // last path segment.
                        courseId = link.replace("/take#discussions", "");
                        courseId = courseId.substring(courseId.lastIndexOf('/') + 1);
                        actionIntent.putExtra("OPEN_DISCUSSION", true);
                    } else if (link.contains("/take#discussions-")) {
                        String postId = link.substring(link.lastIndexOf('-') + 1);
                        link = link.replace("/take#discussions-" + postId, "");
                        courseId = link.substring(link.lastIndexOf('/') + 1);
                        actionIntent.putExtra("OPEN_DISCUSSION", true);
                        actionIntent.putExtra("POST_ID", postId);
                    }
                    // If the fragment is neither exactly "#discussions" nor "#discussions-<id>",
                    // the payload's courseId is used.
                    actionIntent.putExtra("COURSE_ID", courseId);
                }
                break;
            case "CUSTOM":
            case "CUSTOM_PAGE":
            case "LINK":
                // Play Store links open the store app with the text after the first "id=" as the
                // package. All other links open in the in-app web view.
                if (link.contains("play.google.com") && link.contains("?id=")) {
                    String packageName = link.split("id=")[1];
                    actionIntent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=" + packageName));
                } else {
                    actionIntent = new Intent(context, WebviewActivity.class);
                    actionIntent.putExtra("TITLE", title);
                    // Site pages are asked for their mobile layout: "/s/pages/a" becomes
                    // "/s/pages/a?mobile=true", and "/s/pages/a?x=1" becomes
                    // "/s/pages/a?x=1&mobile=true".
                    if (link.contains("/s/pages/"))
                        link = link.contains("?") ? link + "&mobile=true" : link + "?mobile=true";
                    actionIntent.putExtra("URL", link);
                    actionIntent.putExtra("IS_TAB", true);
                }
                break;
            case "BLOG_PAGE":
                // With no subLink, the blog id is the link's last path segment.
                if (subLink == null || subLink.length() <= 0)
                    subLink = link.substring(link.lastIndexOf('/') + 1);

                if (appPreferences.isMembershipEnabled() && appPreferences.isLoggedIn()) {
                    // Logged-in members get session, user and organisation ids appended as a
                    // query, so the blog_id extra carries both the id and the credentials.
                    subLink = subLink + "?authToken=" + applicationLevel.getSessionId() +
                            "&userId=" + applicationLevel.getUserId() + "&orgId=" +
                            applicationLevel.getOrganisationId() + "&mobile=mobile";
                }

                actionIntent = new Intent(context, NewsDetailActivity.class);
                actionIntent.putExtra("blog_id", subLink);
                break;
            case "CATEGORY":
                actionIntent = new Intent(context, StoreCategoryActivity.class);
                actionIntent.putExtra("ITEM_TYPE", "courses");
                actionIntent.putExtra("ITEM_LEVEL", "1");
                // The category title shown is the link's last path segment; the breadcrumb trail
                // starts empty.
                actionIntent.putExtra("ITEM_TITLE", link.substring(link.lastIndexOf('/') + 1));
                actionIntent.putExtra("QUERY_DATA", "");
                actionIntent.putStringArrayListExtra("BREAD_CRUM", new ArrayList<>());
                break;
            case "DISCUSSION":
                if (link == null) {
                    break;
                } else if (link.endsWith("/s/discussions")) {
                    actionIntent = new Intent(context, SplashScreenActivity.class);
                    actionIntent.putExtra("GO_TO_TAB", HomeTab.COMMUNITY.name());
                } else if (link.contains("/s/discussions#")) {
                    // For ".../s/discussions#p7" the post id is "p7". Discussion links of any
                    // other form build no intent.
                    String post_id = link.split("#")[1];
                    actionIntent = new Intent(context, PostDetailActivity.class);
                    actionIntent.putExtra("post_id", post_id);
                    actionIntent.putExtra("item_type", "");
                    actionIntent.putExtra("comment_id", "");

                }
                break;
            case "NOTIFICATION":
                actionIntent = new Intent(context, NotificationActivity.class);
                break;
            case "WALLET":
                // Logged-out users get no wallet screen and end at the splash screen.
                if (appPreferences.isLoggedIn()) {
                    actionIntent = new Intent(context, WalletTransactionsActivity.class);
                }
                break;

            // Unknown categories, and the "" left by unparsable data, open the splash screen.
            default:
                actionIntent = new Intent(context, SplashScreenActivity.class);
                break;
        }

        // Every branch that built no intent falls back to the splash screen, so a launch always
        // happens.
        if (actionIntent == null) {
            actionIntent = new Intent(context, SplashScreenActivity.class);
        }

        actionIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK is needed because a receiver's context is not an activity.
        actionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(actionIntent);
    }
}
