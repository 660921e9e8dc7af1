/*
 * Registers a route service that rewrites page paths by delegating each translate call to the
 * shared PageRouteTranslator instance; init only hands the service and its context to
 * ZmServiceInitHelper.
 */
package com.belrozo.videobox.provider

import android.content.Context
import us.zoom.annotation.ZmRoute
import us.zoom.module.api.navigation.IExportablePageReplaceService
import us.zoom.proguard.PageRouteTranslator
import us.zoom.proguard.ZmServiceInitHelper

@ZmRoute(
    path = "/exportApi/service/uiRouterTranslator",
)
class ExportablePageReplaceServiceImpl : IExportablePageReplaceService {
    override fun init(ctx: Context) {
        ZmServiceInitHelper.init(this, ctx)
    }

    override fun translate(originalPath: String): String {
        return PageRouteTranslator.instance.translate(originalPath)
    }
}
