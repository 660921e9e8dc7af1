/*
 * Rewrites a path, given as a Uri or a string, through the interpreter service that is looked up
 * from the service bridge on every call.
 */
package us.zoom.module.api.uri;

import android.net.Uri;

import us.zoom.annotation.ZmRoute;
import us.zoom.bridge.core.ServiceBridge;
import us.zoom.bridge.core.interfaces.service.IPathMapperService;
import us.zoom.bridge.core.interfaces.service.IUriPathInterpreterService;

@ZmRoute(path = "/bridgeCore/service/pathMapperService")
public class PathMapperServiceImpl extends IPathMapperService {

    @Override
    protected Uri handleReally(Uri inputPath) {
        IUriPathInterpreterService service = ServiceBridge.getService(IUriPathInterpreterService.class);
        // When the bridge returns no interpreter service, the input is passed back unchanged.
        if(service != null) {
            return service.translate(inputPath);
        }
        return inputPath;
    }

    @Override
    protected String handleReally(String inputPath) {
        IUriPathInterpreterService service = ServiceBridge.getService(IUriPathInterpreterService.class);
        if(service != null) {
            return service.translate(inputPath);
        }
        return inputPath;
    }
}
