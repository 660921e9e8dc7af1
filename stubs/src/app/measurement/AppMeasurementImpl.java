// Stand-in for the core of Play services measurement's client (AppMeasurementImpl; outside code): it holds the
// remote measurement service, runs the package's tasks on one "ScionFrontendApi" thread and stops after a failure
// that asks for it. The service lives in the "com.google.android.gms.measurement.dynamite" module of Play services,
// which is not present here, so connecting fails and the tasks that need the service never run.
package app.measurement;

import android.content.Context;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;
import com.google.android.gms.dynamite.DynamiteModule;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class AppMeasurementImpl {
    private static final String LOG_TAG = "FA";

    final Clock clock = DefaultClock.getInstance();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new FrontendThreadFactory(this));
    private volatile IAppMeasurementService service;
    private volatile boolean shutdown;

    static void dispatchTask(AppMeasurementImpl impl, FrontendTask task) {
        impl.executor.execute(task);
    }

    static boolean isShutdown(AppMeasurementImpl impl) {
        return impl.shutdown;
    }

    static void handleFailure(AppMeasurementImpl impl, Exception e, boolean shutdown, boolean reportErrors) {
        impl.shutdown |= shutdown;
        if (shutdown) {
            Log.w(LOG_TAG, "Error with data collection. Data lost.", e);
        } else if (reportErrors) {
            Log.w(LOG_TAG, "Error with data collection.", e);
        }
    }

    static IAppMeasurementService getService(AppMeasurementImpl impl) {
        return impl.service;
    }

    static IAppMeasurementService getDynamiteService(AppMeasurementImpl impl) {
        return impl.service;
    }

    static void setService(AppMeasurementImpl impl, IAppMeasurementService service) {
        impl.service = service;
    }

    static boolean isValidOrigin(AppMeasurementImpl impl, String name, String origin) {
        return name != null && origin != null;
    }

    static String getLogTag(AppMeasurementImpl impl) {
        return LOG_TAG;
    }

    IAppMeasurementService connectToService(Context context, boolean preferRemote) {
        try {
            DynamiteModule module = DynamiteModule.load(context,
                    preferRemote ? DynamiteModule.PREFER_HIGHEST_OR_LOCAL_VERSION : DynamiteModule.PREFER_LOCAL,
                    "com.google.android.gms.measurement.dynamite");
            IBinder binder = module.instantiate("com.google.android.gms.measurement.internal.AppMeasurementDynamiteService");
            return DynamiteServiceStub.asInterface(binder);
        } catch (DynamiteModule.LoadingException e) {
            handleFailure(this, e, true, false);
            return null;
        }
    }
}
