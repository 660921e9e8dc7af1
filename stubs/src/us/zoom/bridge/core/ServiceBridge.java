// Stand-in for the meeting SDK's module router (us.*), outside code that can't be had: the route table its annotation processing generates.
package us.zoom.bridge.core;

import java.util.HashMap;
import java.util.Map;

import us.zoom.core.helper.ZMLog;

/**
 * The module router's service registry: an interface is answered by the class the route table names for it,
 * created once. The table stands for the one the router's annotation processing builds from the @ZmRoute classes.
 */
public class ServiceBridge {
    private static final Map<String, String> ROUTES = new HashMap<>();
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    static {
        ROUTES.put("us.zoom.bridge.core.interfaces.service.IUriPathInterpreterService", "com.belrozo.videobox.provider.UriPathInterpreterServiceImpl");
        ROUTES.put("us.zoom.bridge.core.interfaces.service.IPathMapperService", "us.zoom.module.api.uri.PathMapperServiceImpl");
        ROUTES.put("us.zoom.module.api.navigation.IExportablePageReplaceService", "com.belrozo.videobox.provider.ExportablePageReplaceServiceImpl");
        ROUTES.put("us.zoom.module.api.navigation.IGetUiRouterParamService", "com.belrozo.videobox.provider.GetUiRouterParamProvider");
        ROUTES.put("us.zoom.module.api.sign.IZmSignService", "us.zoom.signin.ZmSignInServiceImpl");
    }

    public static synchronized <T> T getService(Class<T> type) {
        Object service = SERVICES.get(type);
        if (service == null) {
            String impl = ROUTES.get(type.getName());
            if (impl == null) {
                return null;
            }
            try {
                service = Class.forName(impl).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                ZMLog.e("ServiceBridge", e, "cannot create %s", impl);
                return null;
            }
            SERVICES.put(type, service);
        }
        return type.cast(service);
    }
}
