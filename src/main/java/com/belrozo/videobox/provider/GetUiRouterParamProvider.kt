/*
 * Supplies navigation argument bundles for exportable pages. The whiteboard target gets a bundle
 * built from the caller's context, the apps target gets one from ZappArgumentHelper, and any other
 * target path gets null.
 */
package com.belrozo.videobox.provider

import android.content.Context
import android.os.Bundle
import us.zoom.annotation.ZmRoute
import us.zoom.module.api.navigation.ExportablePageEnum
import us.zoom.module.api.navigation.IGetUiRouterParamService
import us.zoom.proguard.WhiteboardArgumentHelper
import us.zoom.proguard.ZappArgumentHelper
import us.zoom.proguard.ZmServiceInitHelper

@ZmRoute(
    path = "/exportApi/service/uiRouterParam",
)
class GetUiRouterParamProvider : IGetUiRouterParamService {

    override fun getNavParam(targetPath: String, context: Context): Bundle? {
        // Targets are matched by exact string equality with each enum's uiVal, so a path that
        // differs in case or has extra segments falls through to null.
        if (targetPath == ExportablePageEnum.WHITEBOARD.uiVal) {
            return makeWhiteArgument(context)
        }
        return if (targetPath == ExportablePageEnum.APPS.uiVal) {
            makeZappArgument()
        } else null
    }

    private fun makeWhiteArgument(context: Context): Bundle {
        return WhiteboardArgumentHelper.makeArgument(context, "")
    }

    private fun makeZappArgument(): Bundle {
        return ZappArgumentHelper.instance.makeArgument()
    }

    override fun init(ctx: Context) {
        ZmServiceInitHelper.init(this, ctx)
    }
}
