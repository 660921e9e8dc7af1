/*
 * Restricts navigation to the simple activity route. Such a request proceeds only when its extras
 * carry a fragment path that FragmentPathWhitelist allows; otherwise it is logged and failed.
 * Requests for any other path are continued unchanged.
 */
package com.belrozo.videobox.interceptors

import android.content.Context
import us.zoom.annotation.ZmInterceptor
import us.zoom.bridge.core.Fiche
import us.zoom.bridge.template.IZmInterceptor
import us.zoom.core.helper.ZMLog
import us.zoom.proguard.FragmentPathWhitelist
import us.zoom.proguard.InterceptorCallback
import us.zoom.proguard.ZmServiceInitHelper

@ZmInterceptor(
    priority = 16,
)
class SimpleActivityNavInterceptor : IZmInterceptor {
    override fun init(ctx: Context) {
        ZmServiceInitHelper.init(this, ctx)
    }

    override fun proceed(fiche: Fiche, callback: InterceptorCallback) {
        // An override path, when present, is checked instead of the fiche's own path.
        val path = if (fiche.overridePath() != null) fiche.overridePath()!! else fiche.path()
        if (path == "/ui_common/activity/simpleActivity") {
            val arg = fiche.extras().getString("bridgeCore/fragmentPath")
            // A missing fragmentPath extra is treated the same as one the whitelist rejects.
            if (arg != null && FragmentPathWhitelist.instance.isAllowed(arg)) {
                callback.onProceeded(fiche)
                return
            } else {
                ZMLog.i("SimpleActivityNavInterceptor", "The path [$path] navigate to SimpleActivity nav is intercepted!")
                callback.onFailed(RuntimeException("The path [$path] navigate failed!"))
                return
            }
        }
        callback.onContinued(fiche)
    }
}
