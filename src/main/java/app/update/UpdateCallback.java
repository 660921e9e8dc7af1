/*
 * Base callback for service replies. Each reply method passes the task to the service connection's
 * releaseTask and logs its own name through the given ChannelIntent. RequestInstallCallback
 * overrides onRequestInfo, calls this version first, and then completes the task itself.
 */
package app.update;

import android.os.Bundle;

import core.ChannelIntent;
import core.UpdateServiceCallback;
import com.google.android.gms.tasks.TaskCompletionSource;

class UpdateCallback extends UpdateServiceCallback
{
    final AppUpdateService installService;
    final TaskCompletionSource taskCompletionSource;
    final ChannelIntent logger;

    UpdateCallback(AppUpdateService installService, ChannelIntent logger, TaskCompletionSource taskCompletionSource)
    {
        this.installService = installService;
        this.logger = logger;
        this.taskCompletionSource = taskCompletionSource;
    }

    public void onCompleteUpdate(Bundle bundle)
    {
        this.installService.serviceConnection.releaseTask(this.taskCompletionSource);
        this.logger.info("onCompleteUpdate");
    }

    public void onRequestInfo(Bundle bundle)
    {
        this.installService.serviceConnection.releaseTask(this.taskCompletionSource);
        this.logger.info("onRequestInfo");
    }
}
