/*
 * Looks up IExportablePageReplaceService through ServiceLocator and hands the path to its
 * translate method. When no service is registered, an error is logged and null is returned.
 */
package us.zoom.module.api.navigation.proxy

import kotlin.jvm.JvmStatic
import us.zoom.bridge.core.ServiceLocator
import us.zoom.module.api.navigation.IExportablePageReplaceService
import us.zoom.proguard.ErrorLogger

object ExportablePageReplaceProxy {
    @JvmStatic
    fun translate(path: String): String? {
        return invokeService(path) { service, location ->
            service.translate(location)
        }
    }

    private fun invokeService(
        path: String,
        block: (IExportablePageReplaceService, String) -> String?,
    ): String? {
        val service = ServiceLocator.getService(IExportablePageReplaceService::class.java)
        // The lookup runs again on every call, so no service instance is kept here.
        if (service != null) {
            return block(service, path)
        }
        ErrorLogger.log("The service IExportablePageReplaceService doesn't exist!")
        return null
    }
}
