/*
 * Implements AppUpdateManager. Update info is requested from the install service for the app's own
 * package, and a flow is started by launching the pending intent that the AppUpdateInfo selects
 * for the requested options. A flow starts at most once per AppUpdateInfo instance, because the
 * info is marked as started before the launch.
 */
package app.update;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.common.IntentSenderForResultStarter;
import com.google.android.gms.tasks.Task;

final class AppUpdateManagerImpl implements AppUpdateManager
{
    private final Context context;
    private final Handler mainHandler;
    private final AppUpdateService installService;
    private final InstallStateHelper installStateHelper;

    AppUpdateManagerImpl(AppUpdateService installService, InstallStateHelper installStateHelper, Context context)
    {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.installService = installService;
        this.installStateHelper = installStateHelper;
        this.context = context;
    }

    public final Task<AppUpdateInfo> getAppUpdateInfo()
    {
        return this.installService.requestUpdateInfo(this.context.getPackageName());
    }

    public final boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType, Activity activity, int requestCode) throws android.content.IntentSender.SendIntentException
    {
        // Options built from a type alone have asset-pack deletion off, so only the plain
        // immediate or flexible intents can be chosen.
        AppUpdateOptions opts = AppUpdateOptions.forUpdateType(appUpdateType);
        // A null activity returns false without touching the info, so the info is not marked as
        // started.
        return activity == null ? false : this.startUpdateFlowWithStarter(appUpdateInfo, new ActivityIntentStarter(this, activity), opts, requestCode);
    }

    public final boolean startUpdateFlowWithStarter(AppUpdateInfo appUpdateInfo, IntentSenderForResultStarter starter, AppUpdateOptions options, int requestCode) throws android.content.IntentSender.SendIntentException
    {
        // A null info, starter or options gives false rather than an exception.
        if (appUpdateInfo != null && starter != null && options != null)
        {
            if (appUpdateInfo.isUpdateOptionsAllowed(options) && !appUpdateInfo.isUpdateStarted())
            {
                // Marking happens before the launch, so if startIntentSenderForResult throws, the
                // info stays marked and any retry with the same info returns false.
                appUpdateInfo.markUpdateStarted();
                // getPendingIntent cannot be null here, because isUpdateOptionsAllowed just
                // checked it with the same options. For example, type 1 with a non-null immediate
                // intent launches that intent's sender with no fill-in intent, zero flags and no
                // options bundle.
                starter.startIntentSenderForResult(appUpdateInfo.getPendingIntent(options).getIntentSender(), requestCode, null, 0, 0, 0, null);
                return true;
            }
            return false;
        }
        else
        {
            return false;
        }
    }
}
