/*
 * Downloads files on demand into a local folder and returns their paths, reusing any file already
 * saved under the same name. The folder is chosen once per instance: an "exampleacademy" folder on
 * shared external storage when it is mounted, and the app cache folder otherwise. Downloads go
 * into a ".part" file that is renamed into place only after a complete copy.
 */
package app.util;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;

import api.ApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

public class FileDownloadCache {

    private final File imagesDir;
    private static final Hashtable<String, Typeface> typefaceCache = new Hashtable<>();

    /**
     * Creates the chosen folder, with any parents, when it does not exist yet.
     */
    public FileDownloadCache(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            imagesDir = new File(Environment.getExternalStorageDirectory(), "exampleacademy");
        } else {
            imagesDir = context.getCacheDir();
        }

        if (!imagesDir.exists())
            imagesDir.mkdirs();

    }

    /**
     * Copies in 1 KB chunks and swallows any exception, so to the caller a partial copy looks the
     * same as a full one. Neither stream is closed here.
     */
    public void copyStream(InputStream is, OutputStream os) {
        final int buffer_size = 1024;
        try {
            byte[] bytes = new byte[buffer_size];
            for (;;) {
                int count = is.read(bytes, 0, buffer_size);
                if (count == -1)
                    break;
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
            // copy errors are ignored
        }
    }

    /**
     * Runs the same loop as copyStream but lets IOException through, which getOrDownloadFile needs
     * in order to discard an incomplete temporary file.
     */
    private static void copyStreamOrThrow(InputStream is, OutputStream os) throws IOException {
        byte[] bytes = new byte[1024];
        int count;
        while ((count = is.read(bytes)) != -1)
            os.write(bytes, 0, count);
    }

    public String getOrDownloadFile(String filename, String imageUrl) {

        // filename is used unchanged as the cached file name, so different URLs saved under one
        // name share a single file.
        String downloadedImageFileName = String.format("%s", filename);

        File f = new File(imagesDir, downloadedImageFileName);
        // An existing file is returned as is; a download goes to a temporary file that is renamed
        // only once complete. The path is returned whether or not the download worked.
        if (!f.exists()) {
            File tmp = new File(imagesDir, downloadedImageFileName + ".part");
            try {
                URL url = new URL(imageUrl);
                try (InputStream inputStream = ApiClient.openUrlStream(url);
                     OutputStream outputStream = new FileOutputStream(tmp)) {
                    copyStreamOrThrow(inputStream, outputStream);
                }
                // If the rename fails, the temporary file is removed and no cached file exists, so
                // the next call downloads again.
                if (!tmp.renameTo(f))
                    tmp.delete();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                tmp.delete();
                e.printStackTrace();
            }
        }

        String filepath = f.getAbsolutePath();


        return filepath;
    }
}
