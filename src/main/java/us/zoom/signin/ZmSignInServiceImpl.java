/*
 * Routed service that creates one SignInModule on the first createModule call and caches it,
 * naming the module with the TAG constant. Incoming messages are ignored. getSignInModule returns
 * null until createModule has run once.
 */
package us.zoom.signin;

import us.zoom.annotation.ZmRoute;
import us.zoom.core.interfaces.IModule;
import us.zoom.core.model.ZmMainboardType;
import us.zoom.module.api.sign.IZmSignService;
import us.zoom.proguard.DebugReporter;
import us.zoom.proguard.ZappMessage;

@ZmRoute(
        group = "sigin",
        name = "IZmSignService",
        path = "/business/ZmSignInServiceImpl"
)
public class ZmSignInServiceImpl implements  IZmSignService {
    private static final String TAG = "ZmSignInServiceImpl";

    private SignInModule mSignInModule;

    @Override
    public IModule createModule(ZmMainboardType type) {
        // Later calls report a debug event and return the cached module, so the type passed on
        // those calls is ignored.
        if(mSignInModule != null){
            DebugReporter.report("ZmSignInServiceImpl createModule");
            return mSignInModule;
        }
        mSignInModule = new SignInModule(TAG,type);
        return mSignInModule;
    }

    @Override
    public String getModuleName() {
        return TAG;
    }

    @Override
    public <T> void onMessageReceived(ZappMessage<T> zappMessage){

    }
    public SignInModule getSignInModule() {
        return mSignInModule;
    }
}
