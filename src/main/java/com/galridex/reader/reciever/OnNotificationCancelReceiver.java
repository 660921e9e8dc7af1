/*
 * Reports a dismissed notification to Segment as "notification_deleted". It copies the user id,
 * title and notification id from the intent's extras and adds the device category saved in
 * preferences.
 */
package com.galridex.reader.reciever;

import app.util.AppPreferences;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;
import com.galridex.applicationlevel.ApplicationLevel;

public class OnNotificationCancelReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing is tracked when Segment is switched off at app level or when no Analytics
        // instance is available.
        if (!ApplicationLevel.getInstance().isSegmentEnabled()) return;
        Analytics analytics = Analytics.with(context);
        if (analytics == null) return;
        Bundle bundle = intent.getExtras();
        // deviceType is always sent as the literal Android.
        analytics.track("notification_deleted", new Properties()
                .putValue("userId", bundle.getString("userId"))
                .putValue("deviceCategory", AppPreferences.getInstance(context).getStringPref("device_category"))
                .putValue("deviceType", "Android")
                .putValue("notification_title", bundle.getString("notification_title"))
                .putValue("notification_id", bundle.getString("notification_id")));
    }
}
