package app.update;

import android.app.PendingIntent;

/**
 * Information about an available update for the requesting application, together with the pending intents that
 * start its update flows.
 */
public class AppUpdateInfo
{
    private final String packageName;
    private final int availableVersionCode;
    private final int updateAvailability;
    private final int installStatus;
    private final Integer clientVersionStalenessDays;
    private final int updatePriority;
    private final long bytesDownloaded;
    private final long totalBytesToDownload;
    private final long inAppUpdateAllowedSinceMillis;
    private final long currentTimeMillis;
    private final PendingIntent immediatePendingIntent;
    private final PendingIntent flexiblePendingIntent;
    private final PendingIntent immediateAssetPackIntent;
    private final PendingIntent flexibleAssetPackIntent;
    /**
     * Set once a flow is started from this instance; it is never cleared, so each instance can
     * start at most one flow.
     */
    private boolean updateStarted = false;

    /**
     * All values are stored as given; none are validated, and clientVersionStalenessDays may be
     * null.
     */
    private AppUpdateInfo(
        String packageName,
        int availableVersionCode,
        int updateAvailability,
        int installStatus,
        Integer clientVersionStalenessDays,
        int updatePriority,
        long bytesDownloaded,
        long totalBytesToDownload,
        long inAppUpdateAllowedSinceMillis,
        long currentTimeMillis,
        PendingIntent immediatePendingIntent,
        PendingIntent flexiblePendingIntent,
        PendingIntent immediateAssetPackIntent,
        PendingIntent flexibleAssetPackIntent)
    {

        this.packageName = packageName;
        this.availableVersionCode = availableVersionCode;
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
        this.clientVersionStalenessDays = clientVersionStalenessDays;
        this.updatePriority = updatePriority;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
        this.inAppUpdateAllowedSinceMillis = inAppUpdateAllowedSinceMillis;
        this.currentTimeMillis = currentTimeMillis;
        this.immediatePendingIntent = immediatePendingIntent;
        this.flexiblePendingIntent = flexiblePendingIntent;
        this.immediateAssetPackIntent = immediateAssetPackIntent;
        this.flexibleAssetPackIntent = flexibleAssetPackIntent;
    }

    /**
     * Creates an AppUpdateInfo instance.
     *
     * @return an AppUpdateInfo instance.
     */
    public static AppUpdateInfo create(
        String packageName,
        int availableVersionCode,
        int updateAvailability,
        int installStatus,
        Integer clientVersionStalenessDays,
        int updatePriority,
        long bytesDownloaded,
        long totalBytesToDownload,
        long in_app_update_alloOwedSince_millis,
        long current_time_millis,
        PendingIntent immediatePendingIntent,
        PendingIntent flexiblePendingIntent,
        PendingIntent immediateAssetPackIntent,
        PendingIntent flexibleAssetPackIntent)
    {
        return new AppUpdateInfo(
            packageName,
            availableVersionCode,
            updateAvailability,
            installStatus,
            clientVersionStalenessDays,
            updatePriority,
            bytesDownloaded,
            totalBytesToDownload,
            in_app_update_alloOwedSince_millis,
            current_time_millis,
            immediatePendingIntent,
            flexiblePendingIntent,
            immediateAssetPackIntent,
            flexibleAssetPackIntent);
    }

    // The asset-pack intents may only be used when the options allow asset pack deletion and the update is
    // already allowed at the current time.
    private boolean isAllowedForOptions(AppUpdateOptions options) {
        return options.isAllowAssetPackDeletion()
               && inAppUpdateAllowedSinceMillis <= currentTimeMillis;
    }

    /**
     * Returns the version code of the update available.
     *
     * @return the version code of the update available.
     */
    public int getAvailableVersionCode()
    {
        return availableVersionCode;
    }

    /**
     * Returns true if a pending intent exists for the given update type, using options that do not allow asset pack
     * deletion.
     *
     * @param updateType the app update type.
     * @return true if the given update type is currently allowed.
     */
    public boolean isUpdateTypeAllowed(int updateType)
    {
        return getPendingIntent(AppUpdateOptions.forUpdateType(updateType)) != null;
    }

    /**
     * Returns true if a pending intent exists for the given {@link AppUpdateOptions}.
     *
     * @param appUpdateOptions the desired app update options
     */
    public boolean isUpdateOptionsAllowed(AppUpdateOptions appUpdateOptions)
    {
        return getPendingIntent(appUpdateOptions) != null;
    }

    /**
     * Returns the update availability status of the requesting application.
     */
    public int getUpdateAvailability()
    {
        return updateAvailability;
    }

    /**
     * Returns the update priority of the requesting application.
     */
    public int getUpdatePriority()
    {
        return updatePriority;
    }

    /**
     * Returns the {@link PendingIntent} for the update type of the given options, or {@code null} if there is none.
     * Type 0 uses the flexible intents, type 1 the immediate ones.
     */
    final PendingIntent getPendingIntent(AppUpdateOptions appUpdateOptions) {
        if (appUpdateOptions.getAppUpdateType() == 0) {
            if (flexiblePendingIntent != null) {
                return flexiblePendingIntent;
            }
            // Reached only when the flexible intent is null; the result can still be null if the
            // asset-pack intent is null.
            if (isAllowedForOptions(appUpdateOptions)) {
                return flexibleAssetPackIntent;
            }
        } else if (appUpdateOptions.getAppUpdateType() == 1) {
            if (immediatePendingIntent != null) {
                return immediatePendingIntent;
            }
            if (isAllowedForOptions(appUpdateOptions)) {
                return immediateAssetPackIntent;
            }
        }
        return null;
    }

    final void markUpdateStarted()
    {
        updateStarted = true;
    }

    final boolean isUpdateStarted()
    {
        return updateStarted;
    }
}
