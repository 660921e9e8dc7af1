/*
 * Gates navigation to two subscription pages. When SubscriptionNavChecker refuses, it shows an
 * unknown-error toast on the main thread and fails the request. An allowed request for those pages
 * is proceeded, and every other path is passed on with onContinued.
 */
package com.belrozo.videobox.interceptors

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import us.zoom.annotation.ZmInterceptor
import us.zoom.bridge.core.Fiche
import us.zoom.bridge.template.IZmInterceptor
import us.zoom.proguard.InterceptorCallback
import us.zoom.proguard.SubscriptionNavChecker
import us.zoom.proguard.ToastHelper
import us.zoom.proguard.ZmServiceInitHelper
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R

@ZmInterceptor(
    priority = 1,
)
class ActivityNavInterceptor : IZmInterceptor {

    override fun init(ctx: Context) {
        ZmServiceInitHelper.init(this, ctx)
    }

    override fun proceed(fiche: Fiche, callback: InterceptorCallback) {
        // An override path, when set, is checked instead of the fiche's own path.
        val path = if (fiche.overridePath() != null) fiche.overridePath()!! else fiche.path()
        if (path == "/zsignin/activity/subscriptionDetail" || path == "/videobox/activity/subscriptionplan") {
            if (!SubscriptionNavChecker.instance.canNavigate()) {
                // Prefers the fiche's context when it is an Activity, and otherwise uses the front
                // activity; with neither, no toast is shown but the request still fails.
                val activity: Activity? = if (fiche.context() is Activity) {
                    fiche.context() as Activity
                } else {
                    ZMActivity.getFrontActivity()
                }
                if (activity != null) {
                    // Posting through a main-looper Handler puts the toast on the UI thread
                    // whatever thread proceed runs on.
                    UnknownErrorHandler(activity).sendEmptyMessage(0)
                }
                callback.onFailed(RuntimeException("The path [$path] navigate failed!"))
                return
            }
            callback.onProceeded(fiche)
            return
        }
        callback.onContinued(fiche)
    }

    /**
     * Any message shows the same toast; the message's content is ignored.
     */
    class UnknownErrorHandler(private val activity: Activity) : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            ToastHelper.show(activity.getString(R.string.zm_alert_unknown_error))
        }
    }
}
