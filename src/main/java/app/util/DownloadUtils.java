/*
 * Keeps the live-class download registry and course files on device storage. The registry is one
 * JSON string in AppPreferences, keyed "recordingId-sessionId", with each value holding
 * download_id and status. Every reader parses the whole string and every writer rewrites it, and
 * an empty string means no entries. Courses are fetched as zip archives, unpacked into the
 * archive's own folder and then read back through CourseDecryptManager. Storage helpers report
 * free space and pick the base folder, falling back to a default under app-specific storage when
 * no path is saved.
 */
package app.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import androidx.core.content.ContextCompat;

import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.utility.CourseDecryptManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadUtils {

    /**
     * Counts entries whose status is DOWNLOADING, PROCESSING, QUEUED or PAUSED and returns true as
     * soon as the third is found, so three active or waiting downloads fill the queue. Other
     * statuses are ignored. A malformed registry, or an entry without an object value or a status,
     * is logged and reported as not full.
     */
    public static boolean isQueueFull(AppPreferences appPreferences) {
        String downloadJson = appPreferences.getLiveClassDownloadJson();
        if (downloadJson.isEmpty())
            return false;

        try {
            JSONObject downloadJsonObject = new JSONObject(downloadJson);
            int count = 0;
            Iterator<String> keys = downloadJsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject jsonObject = downloadJsonObject.getJSONObject(key);
                String statusRecord = jsonObject.getString("status");
                if (statusRecord.equals("DOWNLOADING") || statusRecord.equals("PROCESSING") ||
                        statusRecord.equals("QUEUED") || statusRecord.equals("PAUSED")) {
                    count++;
                }

                if (count >= 3) return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Copies in 1 KB chunks until read returns -1 and truncates any existing destination file.
     * Only the output file is closed here, so the caller still owns the input stream and must
     * close it.
     */
    private static void copyStreamToFile(InputStream inputStream, File destinationFile) throws IOException {
        try (FileOutputStream outputStream = new FileOutputStream(destinationFile)) {
            int read;
            byte[] bytes = new byte[1024];

            while ((read = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, read);
            }
        }
    }

    /**
     * Creates the directory with any missing parents. A failed mkdirs becomes an unchecked
     * RuntimeException, which passes through extractEntry even though that method only declares
     * IOException.
     */
    private static void ensureDirectory(File directory) {
        if (!directory.exists()) {
            boolean isCreated = directory.mkdirs();
            if (!isCreated) {
                throw new RuntimeException("Can not create dir " + directory);
            }
        }
    }

    /**
     * Removes downloaded material for one class from base/userId/classId. A subfolder whose name
     * equals fileName is deleted recursively, and any other entry whose name merely contains
     * fileName is removed with File.delete, so "lesson1" also matches "lesson1.zip" and
     * "lesson10.pdf". Null or empty arguments return at once, which also keeps an empty fileName
     * from matching every entry through contains.
     */
    public static void deleteCourseFiles(String classId, String fileName, Context context) {
        if (classId == null || classId.isEmpty() || fileName == null || fileName.isEmpty()) return;

        ApplicationLevel applicationLevel = ApplicationLevel.getInstance();
        String downloadDirectory = getDownloadDirectory(context) + "/" + applicationLevel.getUserId() + "/" + classId;
        File downloadDir = new File(downloadDirectory);
        if (downloadDir.isDirectory()) {
            for (File child : downloadDir.listFiles()) {
                if (child.isDirectory() && child.getName().equals(fileName)) {
                    try {
                        // A failed recursive delete is only logged, and the loop goes on with the
                        // remaining entries.
                        FileUtils.deleteDirectory(child);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (child.getName().contains(fileName)) {
                    child.delete();
                }
            }
        }

    }

    /**
     * Downloads a course archive to downloadPath, unpacks it into that path's folder, deletes the
     * archive and returns the decrypted JSON read from jsonDataFileName in the same folder. Any
     * failure in connecting, copying, unpacking or decrypting is logged and yields null. The
     * stream and the connection are released in finally.
     */
    public static String downloadAndExtractCourse(Context context,
                                                  String url,
                                                  String downloadPath,
                                                  String merchantPrivateKey,
                                                  String jsonDataFileName) {
        InputStream inputStream = null;
        java.net.HttpURLConnection urlConnection = null;
        String courseTocJson = null;
        try {
            // The url goes through ApiClient.resolveUrl first. Only the connect step is limited
            // here, to 5 seconds.
            URL applicationUrl = new URL(api.ApiClient.resolveUrl(url));
            urlConnection = (java.net.HttpURLConnection) applicationUrl.openConnection();
            urlConnection.setConnectTimeout(5000);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Accept-Charset", "UTF-8");
            if (urlConnection instanceof HttpsURLConnection) ((HttpsURLConnection) urlConnection).setHostnameVerifier(DownloadUtils::verifyHost);
            urlConnection.connect();
            inputStream = urlConnection.getInputStream();
            File destinationFile = new File(downloadPath);

            // The folder is found by cutting at the last "/", so downloadPath must contain a
            // slash. Without one, lastIndexOf gives -1, substring throws, and the outer catch
            // turns that into a null result.
            String parentFolderPath = downloadPath.substring(0, downloadPath.lastIndexOf("/"));
            File parentFolder = new File(parentFolderPath);
            if (!parentFolder.exists()) {
                parentFolder.mkdirs();
            }

            copyStreamToFile(inputStream, destinationFile);

            ZipFile zipFile = new ZipFile(destinationFile);
            String compressedFolderName = downloadPath.substring(0, downloadPath.lastIndexOf('/'));
            File unzipLocationDir = new File(compressedFolderName);
            // Example: for downloadPath "/base/u1/c1/course.zip" the archive unpacks into
            // "/base/u1/c1", parentLevel is "/base/u1" and courseFolderName is "/base". That
            // folder, three levels above the archive, is what setDownloadPath stores.
            String parentLevel = compressedFolderName.substring(0, compressedFolderName.lastIndexOf('/'));
            String courseFolderName = parentLevel.substring(0, parentLevel.lastIndexOf('/'));
            AppPreferences.getInstance(context).setDownloadPath(courseFolderName, "");
            // Entries are unpacked one at a time. The first entry that resolves outside the target
            // folder throws SecurityException, which ends extraction with the files written so far
            // still on disk and makes the method return null.
            for (final Enumeration entries = zipFile.entries(); entries.hasMoreElements(); ) {
                final ZipEntry entry = (ZipEntry) entries.nextElement();
                extractEntry(zipFile, entry, unzipLocationDir, compressedFolderName);
            }
            zipFile.close();

            //delete the original downloaded zip file
            destinationFile.delete();

            // Decryption reads from the folder the archive was unpacked into, using
            // merchantPrivateKey. It runs after the archive is deleted, so a failure here leaves
            // the unpacked files but no archive.
            CourseDecryptManager courseDecryptManager = CourseDecryptManager.getInstanceFromFile(merchantPrivateKey,
                    downloadPath.substring(0,
                            downloadPath.lastIndexOf('/')));
            courseTocJson = courseDecryptManager.readDecryptedJson(jsonDataFileName);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return courseTocJson;
    }

    // Verifies the host name against the server certificate using the platform's default verifier
    private static boolean verifyHost(String hostName, SSLSession sslSession) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostName, sslSession);
    }

    /**
     * Returns true only for MEDIA_MOUNTED. A read-only mount and every other state count as not
     * mounted.
     */
    public static boolean isExternalStorageMounted() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * Scales by 1024 up to three times with integer division, so fractions are dropped, then
     * groups the digits with commas. Examples: 1023 gives "1,023" with no unit. 1,500,000 gives
     * 1464 KB, then 1 MB, shown as "1 MB". 5,368,709,120 gives "5 GB". Values of 1024 GB or more
     * stay in GB, for example "2,048 GB".
     */
    public static String formatBytes(long fileSize) {
        String sizeSuffix = null;
        if (fileSize >= 1024) {
            sizeSuffix = " KB";
            fileSize /= 1024;
            if (fileSize >= 1024) {
                sizeSuffix = " MB";
                fileSize /= 1024;
            }
            if (fileSize >= 1024) {
                sizeSuffix = " GB";
                fileSize /= 1024;
            }
        }
        StringBuilder resultBuffer = new StringBuilder(Long.toString(fileSize));

        // commaOffset starts three digits from the end and moves left. Inserting from the right
        // first keeps the smaller offsets valid, so 1234567 becomes "1,234,567".
        int commaOffset = resultBuffer.length() - 3;
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }

        if (sizeSuffix != null) resultBuffer.append(sizeSuffix);
        return resultBuffer.toString();
    }

    /**
     * Free bytes on the shared external volume, computed as block size times available blocks.
     * Returns 0 when that volume is not mounted.
     */
    public static long getAvailableStorageBytes() {
        if (isExternalStorageMounted()) {
            File path = Environment
                    .getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            return blockSize * availableBlocks;
        }
        return 0;
    }

    /**
     * Uses the same calculation as getAvailableStorageBytes, rendered through formatBytes. Returns
     * an empty string rather than "0" when storage is not mounted.
     */
    public static String getAvailableStorageFormatted() {
        if (isExternalStorageMounted()) {
            File path = Environment
                    .getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            long freeStorage = blockSize * availableBlocks;
            return formatBytes(freeStorage);
        }
        return "";
    }

    /**
     * Returns the saved base folder, or getDefaultDownloadDirectory when none is saved. Class
     * folders are laid out under this root as userId/classId.
     */
    public static String getDownloadDirectory(Context context) {
        AppPreferences appPreferences = AppPreferences.getInstance(context);
        String savedPath = appPreferences.getDownloadPath("");
        if (savedPath == null || savedPath.isEmpty()) {
            savedPath = getDefaultDownloadDirectory(context);
        }
        return savedPath;
    }

    /**
     * Looks up the entry keyed recordingId + "-" + sessionId, for example "r1-s2". Returns -1 for
     * an empty registry, a missing key or a parse error, and a missing download_id also ends in -1
     * through the caught JSONException.
     */
    public static int getDownloadId(AppPreferences appPreferences,
                                    String recordingId,
                                    String sessionId) {
        String downloadJson = appPreferences.getLiveClassDownloadJson();
        if (downloadJson.isEmpty())
            return -1;
        try {
            JSONObject downloadJsonObject = new JSONObject(downloadJson);
            String key = recordingId + "-" + sessionId;
            if (downloadJsonObject.has(key)) {
                return downloadJsonObject.getJSONObject(key).getInt("download_id");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Does the same lookup as getDownloadId but returns the stored status string. Returns "NONE"
     * when there is no registry, no entry, or the JSON cannot be read.
     */
    public static String getDownloadStatus(AppPreferences appPreferences,
                                           String recordingId,
                                           String sessionId) {
        String downloadJson = appPreferences.getLiveClassDownloadJson();
        if (downloadJson.isEmpty())
            return "NONE";
        try {
            JSONObject downloadJsonObject = new JSONObject(downloadJson);
            String key = recordingId + "-" + sessionId;
            if (downloadJsonObject.has(key)) {
                return downloadJsonObject.getJSONObject(key).getString("status");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "NONE";
    }

    /**
     * Counts every entry whatever its status, finished ones included. A malformed registry gives
     * 0.
     */
    public static int getDownloadCount(AppPreferences appPreferences) {
        int count = 0;
        String downloadJson = appPreferences.getLiveClassDownloadJson();
        if (downloadJson.isEmpty())
            return 0;
        try {
            JSONObject downloadJsonObject = new JSONObject(downloadJson);
            Iterator<String> keys = downloadJsonObject.keys();
            while (keys.hasNext()) {
                keys.next();
                count++;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Uses the first app-specific external files folder when external storage is mounted, and
     * internal files storage otherwise. It then appends ".Download" when isNewDownloadPath is set,
     * or Environment.DIRECTORY_DOWNLOADS when it is not. The path is only built here, not created
     * on disk.
     */
    private static String getDefaultDownloadDirectory(Context context) {
        File downloadDirectory;
        String dowloadsDir = ".Download";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            downloadDirectory = ContextCompat.getExternalFilesDirs(context.getApplicationContext(), null)[0];
        } else {
            downloadDirectory = context.getApplicationContext().getFilesDir();
        }

        String downloadFolder = downloadDirectory.getAbsolutePath();
        if (!AppPreferences.getInstance(context).isNewDownloadPath())
            dowloadsDir = Environment.DIRECTORY_DOWNLOADS;
        return downloadFolder + File.separator + dowloadsDir;
    }

    /**
     * Returns true as soon as any entry is DOWNLOADING or PROCESSING. Unlike isQueueFull, QUEUED
     * and PAUSED entries do not count.
     */
    public static boolean hasDownloadingItems(AppPreferences appPreferences) {
        String downloadJson = appPreferences.getLiveClassDownloadJson();
        if (downloadJson.isEmpty())
            return false;

        try {
            JSONObject downloadJsonObject = new JSONObject(downloadJson);
            Iterator<String> keys = downloadJsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject jsonObject = downloadJsonObject.getJSONObject(key);
                String statusRecord = jsonObject.getString("status");
                if (statusRecord.equals("DOWNLOADING") || statusRecord.equals("PROCESSING")) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Reads coursetoc.json from base/userId/classId. For each key whose value is "downloaded", it
     * records status DOWNLOADED with download id -1 under the key classId + "-" + key. The file is
     * deleted afterwards so this import runs once. If reading or parsing throws, the file stays,
     * and entries already updated remain saved.
     */
    public static void markDownloadedFromToc(Context context, String classId) {
        String baseDir = getDownloadDirectory(context);
        String userId = ApplicationLevel.getInstance().getUserId();
        String parentDirectory = baseDir + "/" + userId + "/" + classId;
        File downloadDir = new File(parentDirectory);
        if (!downloadDir.exists())
            return;
        File tocFile = new File(downloadDir, "coursetoc.json");
        if (tocFile.exists()) {
            try {
                FileInputStream fis = new FileInputStream(tocFile);
                byte[] jsonBuffer = IOUtils.toByteArray(fis);
                JSONObject jsonObject = new JSONObject(new String(jsonBuffer, StandardCharsets.UTF_8));
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (jsonObject.getString(key).equals("downloaded")) {
                        updateDownloadStatus(AppPreferences.getInstance(context), classId, key, "DOWNLOADED", -1);
                    }
                }
                tocFile.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drops the entry for recordingId-sessionId and writes the registry back. When no entries
     * remain it stores an empty string, which every reader treats as no downloads. A missing key
     * still rewrites the unchanged JSON.
     */
    public static void removeDownloadStatus(AppPreferences appPreferences,
                                            String recordingId,
                                            String sessionId) {
        String downloadJson = appPreferences.getLiveClassDownloadJson();
        if (downloadJson.isEmpty())
            return;
        try {
            JSONObject downloadJsonObject = new JSONObject(downloadJson);
            String key = recordingId + "-" + sessionId;

            if (downloadJsonObject.has(key)) {
                downloadJsonObject.remove(key);
            }

            downloadJson = !downloadJsonObject.keys().hasNext() ? "" : downloadJsonObject.toString();
            appPreferences.setLiveClassDownloadJson(downloadJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds an entry only when its key is absent, so an existing entry keeps its status and id; use
     * updateDownloadStatus to change one. An empty registry starts as a new JSON object.
     */
    public static void insertDownloadStatus(AppPreferences appPreferences,
                                            String recordingId,
                                            String sessionId,
                                            String status,
                                            int downloadId) {
        String downloadJson = appPreferences.getLiveClassDownloadJson();
        try {
            JSONObject downloadJsonObject;
            if (!downloadJson.isEmpty()) {
                downloadJsonObject = new JSONObject(downloadJson);
            } else
                downloadJsonObject = new JSONObject();
            String key = recordingId + "-" + sessionId;
            if (!downloadJsonObject.has(key)) {
                JSONObject updateJsonObject = new JSONObject();
                updateJsonObject.put("download_id", downloadId);
                updateJsonObject.put("status", status);
                downloadJsonObject.put(key, updateJsonObject);
                appPreferences.setLiveClassDownloadJson(downloadJsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates an entry, or overwrites download_id and status in an existing one, while keeping its
     * other fields such as recording_id. Passing -1 replaces any stored id, as
     * markDownloadedFromToc does.
     */
    public static void updateDownloadStatus(AppPreferences appPreferences,
                                            String recordingId,
                                            String sessionId,
                                            String status,
                                            int downloadId) {
        String downloadJson = appPreferences.getLiveClassDownloadJson();

        try {
            JSONObject downloadJsonObject;
            if (!downloadJson.isEmpty()) {
                downloadJsonObject = new JSONObject(downloadJson);
            } else
                downloadJsonObject = new JSONObject();

            String key = recordingId + "-" + sessionId;
            JSONObject updateJsonObject;
            if (downloadJsonObject.has(key)) {
                updateJsonObject = downloadJsonObject.getJSONObject(key);
            } else {
                updateJsonObject = new JSONObject();
            }
            updateJsonObject.put("download_id", downloadId);
            updateJsonObject.put("status", status);
            downloadJsonObject.put(key, updateJsonObject);
            appPreferences.setLiveClassDownloadJson(downloadJsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds or replaces a recording_id field inside an existing entry. The key stays
     * recordingId-sessionId, so later lookups still use the old id. When the entry is missing,
     * nothing is written.
     */
    public static void updateRecordingId(AppPreferences appPreferences,
                                         String recordingId,
                                         String sessionId,
                                         String updatedRecordingId) {
        String downloadJson = appPreferences.getLiveClassDownloadJson();
        try {
            JSONObject downloadJsonObject;
            if (!downloadJson.isEmpty()) {
                downloadJsonObject = new JSONObject(downloadJson);
            } else
                downloadJsonObject = new JSONObject();
            String key = recordingId + "-" + sessionId;
            if (downloadJsonObject.has(key)) {
                JSONObject updateJsonObject = downloadJsonObject.getJSONObject(key);
                updateJsonObject.put("recording_id", updatedRecordingId);
                downloadJsonObject.put(key, updateJsonObject);
                appPreferences.setLiveClassDownloadJson(downloadJsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one archive entry under unzipLocationDir, judging it by its canonical path, so names
     * with ".." or symbolic links are checked by where they really land. compressedDir must be in
     * canonical form for the prefix checks to accept legitimate entries.
     */
    public static void extractEntry(final ZipFile zipFile,
                                    final ZipEntry entry,
                                    final File unzipLocationDir,
                                    final String compressedDir)
            throws IOException {
        if (entry.isDirectory()) {
            File currentDir = new File(unzipLocationDir, entry.getName());
            String canonicalPath = currentDir.getCanonicalPath();
            // A directory entry may resolve to the target folder itself or to anything inside it.
            // The separator suffix stops a sibling such as "/base/u1/c1x" from passing a plain
            // prefix check against "/base/u1/c1".
            if (!canonicalPath.equals(compressedDir) && !canonicalPath.startsWith(compressedDir + File.separator))
                throw new SecurityException("security exception while unzipping");


            ensureDirectory(currentDir);
        } else {

            File destFile = new File(unzipLocationDir, entry.getName());

            String canonicalPath = destFile.getCanonicalPath();

            // A file entry must lie strictly inside compressedDir; the target folder's own path is
            // rejected.
            if (!canonicalPath.startsWith(compressedDir + File.separator)) {
                throw new SecurityException("security exception while unzipping");
            }
            // Parents are created on demand because an archive need not list a directory entry
            // before the files inside it.
            if (!destFile.getParentFile().exists()) {
                ensureDirectory(destFile.getParentFile());
            }
            InputStream zipInputStream = zipFile.getInputStream(entry);

            BufferedInputStream inputStream = new BufferedInputStream(zipInputStream);

            BufferedOutputStream outputStream = new BufferedOutputStream(
                    new FileOutputStream(destFile));

            // Both streams are closed after the copy, the output first, so its buffered bytes are
            // flushed into destFile.
            AppUtils.copyStream(inputStream, outputStream);

            outputStream.close();

            inputStream.close();
        }

    }
}
