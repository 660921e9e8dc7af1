/*
 * Remote step that asks the bound update service for update info. execute sends the calling
 * package, a request bundle built for the package and a RequestInstallCallback, and that callback
 * later completes taskCompletionSource with the result.
 */
package app.update;

import android.os.RemoteException;

import core.AppUpdateServiceInterface;
import core.RemoteTask;
import com.google.android.gms.tasks.TaskCompletionSource;

final class RequestUpdateInfoTask extends RemoteTask
{
    final AppUpdateService installService;
    final String packageName;
    final TaskCompletionSource taskCompletionSource;

    RequestUpdateInfoTask(AppUpdateService installService, TaskCompletionSource parentTaskSource, String packageName, TaskCompletionSource taskCompletionSource)
    {
        // The parent source goes to RemoteTask; the separate taskCompletionSource is the one that
        // the callback or the error path below completes.
        super(parentTaskSource);
        this.installService = installService;
        this.packageName = packageName;
        this.taskCompletionSource = taskCompletionSource;
    }

    protected final void execute()
    {
        try
        {
            ((AppUpdateServiceInterface) this.installService.serviceConnection.getService()).requestUpdateInfo(AppUpdateService.getCallingPackage(this.installService), AppUpdateService.createRequestBundle(this.installService, this.packageName), new RequestInstallCallback(this.installService, this.taskCompletionSource, this.packageName));
        }
        catch (RemoteException e)
        {
            // A RemoteException from the service call is logged with the package name, and the
            // task fails with it wrapped in a RuntimeException, so callers see a failed task
            // rather than a thrown exception.
            AppUpdateService.getLogger().error(e, "requestUpdateInfo(%s)", this.packageName);
            this.taskCompletionSource.setException(new RuntimeException(e));
        }

    }
}
