package app.update;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

/**
 * Describes the interface with which to request update information and start update flows.
 */
public interface AppUpdateManager
{
    /**
     * Requests the update information for this application's package.
     * @return a {@link Task} with the update information.
     */
    Task<AppUpdateInfo> getAppUpdateInfo();

    /**
     * Start an update flow of the given type.
     *
     * @param appUpdateInfo the result returned from {@link #getAppUpdateInfo()}.
     * @param appUpdateType the app update type.
     * @param activity the activity that starts the update intent for a result.
     * @param requestCode the request code passed along when starting the update intent.
     * @return true if flow started successfully.
     */
    boolean startUpdateFlowForResult(
        AppUpdateInfo appUpdateInfo,
        int appUpdateType,
        Activity activity,
        int requestCode) throws android.content.IntentSender.SendIntentException;
}
