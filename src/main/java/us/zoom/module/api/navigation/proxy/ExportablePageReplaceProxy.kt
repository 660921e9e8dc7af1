/*
 * Resolves a path through whichever IExportablePageReplaceService is registered with
 * ServiceBridge. When no service is registered it logs an error and returns null. translate hands
 * a lambda to checkService, which looks up the service on every call and runs the lambda with the
 * service as receiver.
 */
package us.zoom.module.api.navigation.proxy

import us.zoom.bridge.core.ServiceBridge
import us.zoom.module.api.navigation.IExportablePageReplaceService
import us.zoom.proguard.ZmLog

object ExportablePageReplaceProxy {

    @JvmStatic
    fun translate(path: String): String? {
        return checkService(path) {
            this.translate(it)
        }
    }

    private fun checkService(path: String, block: IExportablePageReplaceService.(path: String) -> String?): String? {
        val service =
            ServiceBridge.getService(IExportablePageReplaceService::class.java)
        if (service != null) {
            return service.block(path)
        }
        ZmLog.error("The service IExportablePageReplaceService doesn't exist!")
        return null
    }
}
