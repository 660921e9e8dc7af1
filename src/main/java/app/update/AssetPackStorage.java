/*
 * Measures how many bytes the "assetpacks" tree under the app's files directory takes up, by
 * summing file lengths recursively.
 */
package app.update;

import android.content.Context;

import java.io.File;

final class AssetPackStorage
{
    private final Context context;

    AssetPackStorage(Context context)
    {
        this.context = context;
    }

    /**
     * A non-directory returns its own length, so a path that does not exist counts as 0, since
     * File.length returns 0 for missing files.
     */
    private static long calculateDirectorySize(File directory)
    {
        long size = 0L;
        if (!directory.isDirectory())
        {
            return directory.length();
        }
        else
        {
            File[] files = directory.listFiles();
            // listFiles returns null on an I/O error, and that directory then counts as 0 bytes.
            if (files != null) {
                int count = files.length;
                for (int index = 0; index < count; ++index) {
                    File child = files[index];
                    size += calculateDirectorySize(child);
                }
            }

            return size;
        }
    }

    final long getAssetPacksSize()
    {
        return calculateDirectorySize(new File(this.context.getFilesDir(), "assetpacks"));
    }
}
