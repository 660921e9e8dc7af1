package app.update;

/**
 * Specify various options to be used in the {@link AppUpdateManager#startUpdateFlowForResult}.
 */
public abstract class AppUpdateOptions
{
    /**
     * Creates an instance of {@link AppUpdateOptions} for the given update type that does not allow asset pack
     * deletion.
     *
     * @param appUpdateType the app update type.
     * @return an AppUpdateOptions instance.
     */
    public static AppUpdateOptions forUpdateType(int appUpdateType)
    {
        return newBuilder(appUpdateType).build();
    }

    /**
     * Creates a builder for an instance of {@link AppUpdateOptions} with the given update type and asset pack
     * deletion not allowed.
     *
     * @param appUpdateType the app update type.
     */
    public static AppUpdateOptions.Builder newBuilder(int appUpdateType)
    {
        // Both properties are set here, so build() on this builder cannot fail for a missing
        // property.
        AppUpdateOptionsBuilder builder = new AppUpdateOptionsBuilder();
        builder.setUpdateType(appUpdateType);
        return builder.setAllowAssetPackDeletion(false);
    }

    /**
     * The app update type.
     */
    public abstract int getAppUpdateType();

    /**
     * If true, the asset pack intents of an update may be used.
     */
    public abstract boolean isAllowAssetPackDeletion();

    /**
     * Only setAllowAssetPackDeletion is exposed; the update type is fixed when the builder is
     * created.
     */
    public abstract static class Builder
    {
        /**
         * Sets whether asset pack deletion is allowed.
         */
        public abstract Builder setAllowAssetPackDeletion(boolean allowAssetPackDeletion);

        /**
         * Builds the options; fails if a required property has not been set.
         */
        public abstract AppUpdateOptions build();
    }
}
