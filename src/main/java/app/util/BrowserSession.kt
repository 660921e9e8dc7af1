package app.util

import android.content.Context
import androidx.browser.customtabs.CustomTabsIntent

/** The Custom Tabs intent links open in (null without an activity); = AppUtils.getBrowserSession. */
fun getBrowserSession(activity: Context?): CustomTabsIntent? = AppUtils.getBrowserSession(activity)
