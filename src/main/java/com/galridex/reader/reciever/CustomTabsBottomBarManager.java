package com.galridex.reader.reciever;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.galridex.reader.activity.CourseTocActivity2;
import com.galridex.reader.activity.EmptyActivity;

import java.util.Iterator;

import androidx.browser.customtabs.CustomTabsIntent;

import us.zoom.videomeetings.R;

// Handles taps on the previous/next labels shown in a custom tab's bottom bar.
public class CustomTabsBottomBarManager extends BroadcastReceiver {


    /**
     * Builds a custom tab whose bottom bar holds the previous and next item labels. The tab is
     * bound to Chrome when Chrome is the first browser found, else to that first browser.
     *
     * @return the built tab, or null when no browser handles web links
     */
    public static CustomTabsIntent buildCustomTabsIntent(Context context, String courseId, String itemId,
                                                    boolean isCompleted, String nextItemLabel, boolean isSample) {

        // The toolbar colour is set before the bottom bar so both go into the single built tab.
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

        builder.setToolbarColor(context.getResources().getColor(R.color.colorPrimary));

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                com.civilstaphimachal.courses.R.layout.next_prev_item);

        // Only the next label gets text here; the previous label keeps whatever the layout
        // defines.
        remoteViews.setTextViewText(com.civilstaphimachal.courses.R.id.next_item_label,nextItemLabel);



        // Adds the views to the builder. The listener checks which view is clicked.
        builder.setSecondaryToolbarViews(remoteViews, getBarItemIds(),
                createNavigationPendingIntent(context,courseId,itemId,isCompleted,isSample));
        // The tab is built before the browser is chosen, so the package is set afterwards on the
        // built intent.
        CustomTabsIntent handler = builder.build();

        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent()
                .setAction(Intent.ACTION_VIEW)
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .setData(Uri.fromParts("http", "", null));
        // The query asks for any activity that handles a browsable http view, which lists
        // installed browsers.
        Iterator<ResolveInfo> iterator = packageManager.queryIntentActivities(intent, 0).iterator();

        boolean hasChrome = false;
        String browserPackage = null;
        // Only the first browser that resolves is considered
        if (iterator.hasNext()) {
            browserPackage = iterator.next().activityInfo.packageName;
            if (TextUtils.equals(browserPackage, "com.android.chrome")) {
                hasChrome = true;
                handler.intent.setPackage("com.android.chrome");
                // Clearing the package name makes the later branch return the Chrome-bound tab
                // without setting the package again.
                browserPackage = null;
            }
        }
        if (hasChrome) {
            return handler;
        } else if (browserPackage != null) {
            handler.intent.setPackage(browserPackage);

            return handler;
        }
        // No browser resolved, so callers must handle a null tab.
        return null;
    }

    // Returns two ids for two views.
    public static int[] getBarItemIds() {
        // The order of these ids need not match anything; onReceive tells the views apart by the
        // clicked id.
        return new int[] {com.civilstaphimachal.courses.R.id.prev_item_label, com.civilstaphimachal.courses.R.id.next_item_label};
    }

    /**
     * Creates the intent which is to be triggered when the view is clicked.
     */
    public static PendingIntent createNavigationPendingIntent(Context context, String courseId, String itemId,
                                                               boolean isCompleted, boolean isSample) {
        // The intent is explicit, so only this receiver gets the taps.
        Intent intent = new Intent(context, CustomTabsBottomBarManager.class);
        intent.putExtra("CURRENT_ITEM_ID",itemId);
        intent.putExtra("COURSE_ID",courseId);
        intent.putExtra("IS_COMPLETED",isCompleted);
        intent.putExtra("IS_SAMPLE",isSample);

        PendingIntent pendingIntent;
        // From Android 12 a PendingIntent must state its mutability: FLAG_MUTABLE, so the tab can
        // add the clicked view's id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent that already
            // exists, so the latest item id reaches onReceive.
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        return pendingIntent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The custom tab adds the id of the tapped view under this key; -1 means no known view,
        // and nothing happens.
        switch (intent.getIntExtra("android.support.customtabs.extra.EXTRA_REMOTEVIEWS_CLICKED_ID", -1)) {
            case com.civilstaphimachal.courses.R.id.prev_item_label:
                // Previous goes straight to the course player, which finds the prior item from the
                // current id.
                Intent openItem = new Intent(context, CourseTocActivity2.class);
                openItem.putExtra("CURRENT_ITEM_ID",intent.getStringExtra("CURRENT_ITEM_ID"));
                openItem.putExtra("ACTION","prev");
                openItem.putExtra("ENABLE_NEXT_ITEM",false);
                openItem.putExtra("IS_TAB",true);
                // NEW_TASK is required to start an activity from a receiver context.
                openItem.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(openItem);
                break;
            case com.civilstaphimachal.courses.R.id.next_item_label:
                // Next goes through an intermediate activity that gets the completion and sample
                // flags as well as the course id.
                Intent introspectIntent = new Intent(context,EmptyActivity.class);
                introspectIntent.putExtra("CURRENT_ITEM_ID",intent.getStringExtra("CURRENT_ITEM_ID"));
                introspectIntent.putExtra("IS_SAMPLE",intent.getBooleanExtra("IS_SAMPLE",false));
                introspectIntent.putExtra("IS_COMPLETED",intent.getBooleanExtra("IS_COMPLETED",false));
                introspectIntent.putExtra("COURSE_ID",intent.getStringExtra("COURSE_ID"));
                introspectIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(introspectIntent);
                break;
        }
    }
}
