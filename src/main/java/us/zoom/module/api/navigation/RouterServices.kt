/*
 * Router contracts: one service maps a requested page path to the path served, and another builds
 * a page's open Bundle or null. Both are initialised with a Context. The enum lists the exported
 * paths.
 */
package us.zoom.module.api.navigation

import android.content.Context
import android.os.Bundle

/** Translates an exported page path to the path the router serves. */
interface IExportablePageReplaceService {
    fun init(ctx: Context)

    fun translate(originalPath: String): String
}

/** Builds the arguments an exported page is opened with. */
interface IGetUiRouterParamService {
    fun init(ctx: Context)

    fun getNavParam(targetPath: String, context: Context): Bundle?
}

/** Pages other modules may open by their router path. */
enum class ExportablePageEnum(val uiVal: String) {
    WHITEBOARD("/whiteboard/fragment/main"),
    APPS("/zapp/fragment/main")
}
