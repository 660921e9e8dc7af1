/*
 * Receives the service's answer to an update-info request and completes the waiting task. A
 * non-zero error code in the bundle fails the task with an InstallException; otherwise the bundle
 * is turned into an AppUpdateInfo for the requested package.
 */
package app.update;

import android.os.Bundle;

import core.ChannelIntent;
import com.google.android.play.core.install.InstallException;
import com.google.android.gms.tasks.TaskCompletionSource;

final class RequestInstallCallback extends UpdateCallback
{
    final AppUpdateService installService2;
    private final String packageName;

    RequestInstallCallback(AppUpdateService installService, TaskCompletionSource taskCompletionSource, String packageName)
    {
        super(installService, new ChannelIntent("OnRequestInstallCallback"), taskCompletionSource);
        this.installService2 = installService;
        this.packageName = packageName;
    }

    public final void onRequestInfo(Bundle bundle)
    {
        // The superclass call runs first, passing the task to the connection's releaseTask and
        // logging, before the task is completed here.
        super.onRequestInfo(bundle);
        if (AppUpdateService.getErrorCode(bundle) != 0) {
            taskCompletionSource.setException(new InstallException(AppUpdateService.getErrorCode(bundle)));
        } else {
            taskCompletionSource.setResult(AppUpdateService.createUpdateInfo(installService2, bundle, this.packageName));
        }

    }
}
