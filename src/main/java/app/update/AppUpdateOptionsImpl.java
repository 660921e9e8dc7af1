/*
 * Immutable value that holds an update type and the asset-pack-deletion flag; equality, hash and
 * text are all based on both fields.
 */
package app.update;

final class AppUpdateOptionsImpl extends AppUpdateOptions
{
    private final int appUpdateType;
    private final boolean allowAssetPackDeletion;

    AppUpdateOptionsImpl(int appUpdateType, boolean allowAssetPackDeletion, ConstructorTag tag)
    {
        this.appUpdateType = appUpdateType;
        this.allowAssetPackDeletion = allowAssetPackDeletion;
    }

    public final boolean isAllowAssetPackDeletion()
    {
        return this.allowAssetPackDeletion;
    }

    public final int getAppUpdateType()
    {
        return this.appUpdateType;
    }

    public final boolean equals(Object other)
    {
        if (other == this)
        {
            return true;
        }
        else
        {
            // Compares against any AppUpdateOptions through its getters, not only against this
            // exact class.
            if (other instanceof AppUpdateOptions)
            {
                AppUpdateOptions options = (AppUpdateOptions) other;
                if (this.appUpdateType == options.getAppUpdateType() && this.allowAssetPackDeletion == options.isAllowAssetPackDeletion())
                {
                    return true;
                }
            }

            return false;
        }
    }

    public final int hashCode()
    {
        int updateType = this.appUpdateType;
        int deletionHash;
        if (this.allowAssetPackDeletion)
        {
            // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
            deletionHash = 1231;
        }
        else
        {
            deletionHash = 1237;
        }

        // Mixes both fields so that equal options give equal hashes. For example, type 1 without
        // deletion gives ((1 ^ 1000003) * 1000003) ^ 1237; int overflow in the multiplication only
        // wraps the result.
        return (updateType ^ 1000003) * 1000003 ^ deletionHash;
    }

    public final String toString()
    {
        int updateType = this.appUpdateType;
        boolean allowDeletion = this.allowAssetPackDeletion;
        // 73 is only an initial capacity; the builder grows if the text is longer.
        StringBuilder builder = new StringBuilder(73);
        builder.append("AppUpdateOptions{appUpdateType=");
        builder.append(updateType);
        builder.append(", allowAssetPackDeletion=");
        builder.append(allowDeletion);
        builder.append("}");
        return builder.toString();
    }
}
