// Stand-in for Play Core's in-app-update service client (the part of com.google.android.play:app-update that binds to
// the Play Store's update service; outside code that can't be had here). No Play Store service is bound, so update
// info fails with InstallException(-9) (ERROR_API_NOT_AVAILABLE), as the library answers without the Play Store.
package app.update;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.InstallException;

import core.ChannelIntent;
import core.RemoteServiceConnection;

class AppUpdateService {
    private static final ChannelIntent LOGGER = new ChannelIntent("AppUpdateService");

    final RemoteServiceConnection serviceConnection;
    private final String packageName;
    private final AssetPackStorage assetPackStorage;

    AppUpdateService(Context context, AssetPackStorage assetPackStorage) {
        this.packageName = context.getPackageName();
        this.assetPackStorage = assetPackStorage;
        // The connection is never set in this stub, so requestUpdateInfo always logs onError(-9)
        // and fails with InstallException(-9); the library fails this way only when the Play
        // Store's update service can't be bound, and otherwise asks that service for the update
        // info.
        this.serviceConnection = null;
    }

    Task<AppUpdateInfo> requestUpdateInfo(String packageName) {
        if (serviceConnection == null) {
            LOGGER.error(null, "onError(%d)", -9);
            return Tasks.forException(new InstallException(-9));
        }
        LOGGER.info("requestUpdateInfo(%s)", packageName);
        TaskCompletionSource<AppUpdateInfo> source = new TaskCompletionSource<>();
        serviceConnection.bindAndRun(new RequestUpdateInfoTask(this, source, packageName, source), source);
        return source.getTask();
    }

    static String getCallingPackage(AppUpdateService service) {
        return service.packageName;
    }

    static Bundle createRequestBundle(AppUpdateService service, String packageName) {
        Bundle bundle = new Bundle();
        bundle.putString("package.name", packageName);
        bundle.putLong("installed.asset.packs.size", service.assetPackStorage.getAssetPacksSize());
        return bundle;
    }

    static int getErrorCode(Bundle bundle) {
        return bundle.getInt("error.code", -2);
    }

    static ChannelIntent getLogger() {
        return LOGGER;
    }

    static AppUpdateInfo createUpdateInfo(AppUpdateService service, Bundle bundle, String packageName) {
        int staleness = bundle.getInt("client.version.staleness.days", -1);
        return AppUpdateInfo.create(packageName,
                bundle.getInt("version.code", -1),
                bundle.getInt("update.availability"),
                bundle.getInt("install.status", 0),
                staleness == -1 ? null : staleness,
                bundle.getInt("in.app.update.priority", 0),
                bundle.getLong("bytes.downloaded"),
                bundle.getLong("total.bytes.to.download"),
                bundle.getLong("additional.size.required"),
                service.assetPackStorage.getAssetPacksSize(),
                (PendingIntent) bundle.getParcelable("blocking.intent"),
                (PendingIntent) bundle.getParcelable("nonblocking.intent"),
                (PendingIntent) bundle.getParcelable("blocking.destructive.intent"),
                (PendingIntent) bundle.getParcelable("nonblocking.destructive.intent"));
    }
}
