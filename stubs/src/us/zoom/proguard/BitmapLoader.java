// Stand-in for a missing piece of the meeting SDK (us.*): written from its caller ZClipsMessageElementUI.
package us.zoom.proguard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Loads an avatar picture from a file; null when the path is empty or unreadable. */
public class BitmapLoader {
    public static Bitmap load(String path) {
        if (path == null || path.isEmpty()) return null;
        return BitmapFactory.decodeFile(path);
    }
}
