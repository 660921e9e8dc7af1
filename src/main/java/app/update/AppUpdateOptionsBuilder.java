/*
 * Builder for AppUpdateOptions that records in a bitmask which properties were set, and refuses to
 * build until both of them are present.
 */
package app.update;

final class AppUpdateOptionsBuilder extends AppUpdateOptions.Builder
{
    private int updateType;
    private boolean allowAssetPackDeletion;
    /**
     * setUpdateType sets bit 1 and setAllowAssetPackDeletion sets bit 2; build requires the value
     * 3, which means both have been set.
     */
    private byte initBits;

    AppUpdateOptionsBuilder()
    {
    }

    public final AppUpdateOptions build()
    {
        if (this.initBits == 3)
        {
            return new AppUpdateOptionsImpl(this.updateType, this.allowAssetPackDeletion, (ConstructorTag) null);
        }
        else
        {
            // Names each missing property. For example, with only the update type set, initBits is
            // 1 and the message is "Missing required properties: allowAssetPackDeletion".
            StringBuilder sp = new StringBuilder();
            if ((initBits & 1) == 0) {
                sp.append(" appUpdateType");
            }

            if ((initBits & 2) == 0) {
                sp.append(" allowAssetPackDeletion");
            }

            throw new IllegalStateException("Missing required properties:" + sp.toString());
        }
    }

    public final AppUpdateOptions.Builder setAllowAssetPackDeletion(boolean allowAssetPackDeletion)
    {
        this.allowAssetPackDeletion = allowAssetPackDeletion;
        this.initBits |= 2;
        return this;
    }

    public final AppUpdateOptions.Builder setUpdateType(int updateType)
    {
        this.updateType = updateType;
        this.initBits |= 1;
        return this;
    }
}
