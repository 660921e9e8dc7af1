/*
 * Decrypts a course's content files with AES-128 in CBC mode and finds them either inside a
 * DocumentFile tree read through the ContentResolver (useCache true, set by getInstance) or in a
 * plain directory (useCache false, set by getInstanceFromFile). Every key and the IV come from
 * strings returned by the native library; each string is hashed with SHA-1 and cut to its first 16
 * bytes. Content keys also take in the relative file path, so each file gets its own key. The
 * settings live in static fields shared by the single instance, so the latest factory call decides
 * where and how every later call reads. getVideoUri and getPlaylistUri record currentBookId, which
 * decryptStream and getResourceUri then depend on.
 */
package com.galridex.reader.utility;

import app.util.AppUtils;
import util.PreferenceHelper;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Base64;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

import androidx.documentfile.provider.DocumentFile;

public class CourseDecryptManager {

    /**
     * Set only by getInstance; getInstanceFromFile leaves the previous value in place.
     */
    private static Context appContext;
    /**
     * Held per instance, so it is null again whenever a factory builds a new instance, until
     * getVideoUri or getPlaylistUri sets it in tree mode.
     */
    private String currentBookId;
    private static DocumentFile bookSource;
    public static CourseDecryptManager instance;
    /**
     * Chooses between bookSource (true) and baseDir (false) in every lookup below.
     */
    private static boolean useCache;
    /**
     * Passed to the native course-key routine, and compared by the factories to decide whether to
     * rebuild the instance.
     */
    private static String contentKey;
    private static File baseDir;

    static {
        System.loadLibrary("hello-jni");
    }

    /**
     * Native sources of key material: a token for vimeoKey, the shared IV string, and per-path
     * keys for course and video content.
     */
    public native String getVimeoTockenFromJNI();
    public native String getCourseEncryptedIVFromJNI();
    public native String getCourseContentDecryptKeyFromJNI(String bookId, String key);
    public native String getVideoContentDecryptKeyFromJNI(String bookId, String key);

    /**
     * Only drops the singleton; the static context, key and folders stay set, and the next factory
     * call builds a fresh instance whatever key it is given.
     */
    public static synchronized void release(Context context) {
        if (instance == null) {
            return;
        }

        instance = null;
    }

    public static synchronized CourseDecryptManager getInstance(Context context, String key, DocumentFile bookSource) {
        // The null check runs first, so the contentKey comparison is never reached while
        // contentKey is still unset; a changed key replaces the instance and resets currentBookId.
        if (instance == null || !contentKey.equals(key)) {
            appContext = context;
            useCache = true;
            contentKey = key;
            CourseDecryptManager.bookSource = bookSource;
            instance = new CourseDecryptManager();
        }
        return instance;
    }

    public static synchronized CourseDecryptManager getInstanceFromFile(String key, String path) {

        // Same key rule as getInstance, but switches to directory mode without touching appContext
        // or bookSource.
        if (instance == null || !contentKey.equals(key)) {
            useCache = false;
            contentKey = key;
            baseDir = new File(path);
            instance = new CourseDecryptManager();
        }
        return instance;
    }

    /**
     * Example: for bookId "42.json" the native routine returns a password string, SHA-1 turns its
     * UTF-8 bytes into 20 bytes, and the first 16 of them become the AES-128 key.
     */
    private SecretKeySpec courseKeySpec(String bookId) {
        final String encodedPassword = getCourseContentDecryptKeyFromJNI(bookId, contentKey);
        byte []keyBytes = null;
        try {
            byte []passwordBytes = encodedPassword.getBytes("UTF-8");
            keyBytes = MessageDigest.getInstance("SHA-1").digest(passwordBytes);
            keyBytes = Arrays.copyOf(keyBytes, 16);
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return new SecretKeySpec(keyBytes, "AES");
    }


    /**
     * Returns raw key bytes rather than a SecretKeySpec; decryptString, decryptBase64 and
     * encryptBase64 wrap them in an AES key themselves.
     */
    public byte[] vimeoKey() {
        final String encodedPassword = getVimeoTockenFromJNI();
        byte []keyBytes = null;
        try {
            byte []passwordBytes = encodedPassword.getBytes("UTF-8");
            keyBytes = MessageDigest.getInstance("SHA-1").digest(passwordBytes);
            keyBytes = Arrays.copyOf(keyBytes, 16);
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return keyBytes;
    }

    public SecretKeySpec buildCourseKey(String bookId) {
        return courseKeySpec(bookId);
    }

    /**
     * Used by keyForResource for books flagged with old keys; unlike courseKeySpec it passes the
     * caller's key instead of contentKey.
     */
    private SecretKeySpec deriveVideoKey(String path, String key) {
        final String encodedPassword = getVideoContentDecryptKeyFromJNI(path, key);
        byte []keyBytes = null;
        try {
            byte []passwordBytes = encodedPassword.getBytes("UTF-8");
            keyBytes = MessageDigest.getInstance("SHA-1").digest(passwordBytes);
            keyBytes = Arrays.copyOf(keyBytes, 16);
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return new SecretKeySpec(keyBytes, "AES");
    }

    /**
     * Same derivation as courseKeySpec but with an explicit key argument; decryptBytesWithKeys
     * uses it for old-key books.
     */
    private SecretKeySpec deriveCourseKey(String path, String key) {
        final String encodedPassword = getCourseContentDecryptKeyFromJNI(path, key);
        byte []keyBytes = null;
        try {
            byte []passwordBytes = encodedPassword.getBytes("UTF-8");
            keyBytes = MessageDigest.getInstance("SHA-1").digest(passwordBytes);
            keyBytes = Arrays.copyOf(keyBytes, 16);
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return new SecretKeySpec(keyBytes, "AES");
    }

    /**
     * The IV is fixed: every call hashes the same native string, so all content decrypted here
     * shares one 16-byte IV.
     */
    public byte[] deriveIv() {
        String iv = getCourseEncryptedIVFromJNI();
        byte[] keyBytes = null;
        try {
            byte []ivBytes = iv.getBytes("UTF-8");
            keyBytes = MessageDigest.getInstance("SHA-1").digest(ivBytes);
            keyBytes = Arrays.copyOf(keyBytes, 16);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return keyBytes;
    }

    /**
     * The path is the name the key was derived from, such as "42.json" or "42/key.dat". Any cipher
     * failure is printed and turned into an empty array, so callers see empty content rather than
     * an exception.
     */
    private byte[] decryptBytes(byte[] data, String path) throws UnsupportedEncodingException {
        try {
            Cipher dec = Cipher.getInstance("AES/CBC/PKCS5Padding");
            dec.init(Cipher.DECRYPT_MODE, courseKeySpec(path), new IvParameterSpec(deriveIv()));

            return dec.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "".getBytes("UTF-8");
    }

    /**
     * Variant for books with old keys, where the book id goes to the native routine in place of
     * contentKey.
     */
    private byte[] decryptBytesWithKeys(byte[] data, String path, String bookId) throws UnsupportedEncodingException {
        try {
            Cipher dec = Cipher.getInstance("AES/CBC/PKCS5Padding");
            dec.init(Cipher.DECRYPT_MODE, deriveCourseKey(path, bookId), new IvParameterSpec(deriveIv()));
            return dec.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "".getBytes("UTF-8");
    }

    /**
     * Reads the JSON as stored, without decrypting, and only from baseDir whatever useCache says;
     * returns "" when the file is absent.
     */
    public String readJson(String bookId) throws IOException {
        File json = new File(baseDir, bookId + ".json");
        if (json.exists()) {
            FileInputStream stream = new FileInputStream(json);
            byte[] metaJsonData = IOUtils.toByteArray(stream);
            String metaJson = new String(metaJsonData, "UTF-8");
            return metaJson;
        }

        return "";
    }

    /**
     * Example: bookId "42" reads "42.json" from the tree or the directory and decrypts it with the
     * key derived from "42.json". A missing, unreadable or undecryptable file gives "".
     */
    public String readDecryptedJson(String bookId) throws IOException {
        String metaJson = "";
        if (useCache) {
            if (bookSource == null) {
                return "";
            }
            DocumentFile jsonFile = bookSource.findFile(bookId
                    + ".json");
            if (jsonFile == null || !jsonFile.canRead()) {
                return metaJson;
            }

            ContentResolver resolver = appContext.getContentResolver();
            ParcelFileDescriptor descriptor = resolver.openFileDescriptor(jsonFile.getUri(),"rw");
            FileInputStream fileInputStream = new FileInputStream(descriptor.getFileDescriptor());

            byte[] metaJsonData = IOUtils.toByteArray(fileInputStream);
            byte []metaJsonDecData = decryptBytes(metaJsonData, bookId + ".json");
            metaJson = new String(metaJsonDecData, "UTF-8");
        } else {

            final File jsonFile = new File(baseDir, bookId + ".json");

            if (jsonFile.exists()) {
                FileInputStream fileInputStream = new FileInputStream(jsonFile);
                byte[] metaJsonData = IOUtils.toByteArray(fileInputStream);
                byte []metaJsonDecData = decryptBytes(metaJsonData, bookId + ".json");
                metaJson = new String(metaJsonDecData, "UTF-8");
            }
        }
        return metaJson;
    }

    /**
     * On any failure the input comes back unchanged, so callers cannot tell plain text from a
     * failed decryption.
     */
    public String decryptSafely(String data) {
        String result = data;
        try {
            result = decryptBase64(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Like decryptSafely, returns the input unchanged when encryption throws.
     */
    public String encryptSafely(String data) {
        String result = data;
        try {
            result = encryptBase64(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Decrypts the whole stream in memory with the key for currentBookId + "/key.dat", so
     * currentBookId must already be set. Returns null on a read error and an empty stream when
     * decryption fails.
     */
    public InputStream decryptStream(InputStream inputStream) {
        try {

            byte[] metaJsonData = IOUtils.toByteArray(inputStream);
            byte[] metaJsonDecData = decryptBytes(metaJsonData, currentBookId + "/key.dat");
            InputStream is = new ByteArrayInputStream(metaJsonDecData);
            return is;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decrypts lazily: the CipherInputStream handed to the WebView decrypts as it is read, using a
     * key derived from "folder/file", such as "css/main.css".
     */
    public WebResourceResponse openWebResource(String url, String folder, String file) throws FileNotFoundException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        // Tree mode returns null when the folder, the file or the descriptor is missing; directory
        // mode instead throws FileNotFoundException from the FileInputStream.
        if (useCache) {

            DocumentFile bookFolder = bookSource.findFile(folder);

            if(bookFolder == null) {
                return null;
            }

            DocumentFile fileRes = bookFolder.findFile(file);

            if(fileRes == null) {
                return null;
            }

            ContentResolver resolver = appContext.getContentResolver();
            ParcelFileDescriptor descriptor = resolver.openFileDescriptor(fileRes.getUri(), "rw");
            if(descriptor == null) {
                return null;
            }
            FileInputStream fileInputStream = new FileInputStream(descriptor.getFileDescriptor());
            Cipher dec = Cipher.getInstance("AES/CBC/PKCS5Padding");
            dec.init(Cipher.DECRYPT_MODE, courseKeySpec(folder + File.separator + file), new IvParameterSpec(deriveIv()));
            CipherInputStream inputStream = new CipherInputStream(fileInputStream, dec);
            // AppUtils.getMimeType chooses the MIME type from the request URL, and the encoding is
            // fixed to UTF-8.
            WebResourceResponse response = new WebResourceResponse(AppUtils.getMimeType(url), "UTF-8", inputStream);
            return response;
        } else {
            File f = new File(baseDir, folder + File.separator + file);
            FileInputStream fileInputStream = new FileInputStream(f);
            Cipher dec = Cipher.getInstance("AES/CBC/PKCS5Padding");
            dec.init(Cipher.DECRYPT_MODE, courseKeySpec(folder + File.separator + file), new IvParameterSpec(deriveIv()));
            CipherInputStream inputStream = new CipherInputStream(fileInputStream, dec);
            WebResourceResponse response = new WebResourceResponse(AppUtils.getMimeType(url), "UTF-8", inputStream);
            return response;
        }
    }

    /**
     * Tree mode returns a content URI string for id/book.pdf; directory mode returns a file path.
     */
    public String getBookPath(String id) {
        if (useCache) {
            return bookSource.findFile(id)
                    .findFile("book.pdf")
                    .getUri()
                    .toString();
        }
        // Example: baseDir "/data/c" and id "7" give "/data/c/7/book.pdf"; if that file does not
        // exist, "/data/c/7/open_book.pdf" is returned without checking it.
        final String bookPath = baseDir.getAbsolutePath() + File.separator + id + File.separator + "book.pdf";
        File book = new File(bookPath);
        if (book.exists()) {
            return bookPath;
        }
        return baseDir.getAbsolutePath() + File.separator + id + File.separator + "open_book.pdf";
    }

    /**
     * Looks inside the folder of the book last opened by getVideoUri or getPlaylistUri, so it
     * returns null until one of them has run in tree mode.
     */
    public Uri getResourceUri(String fileName) {
        if(bookSource == null || currentBookId == null) {
            return null;
        }
        final DocumentFile document = bookSource
                .findFile(currentBookId)
                .findFile(fileName);
        if(document != null) {
            return document.getUri();
        }
        return null;
    }

    public String decryptString(String in){
        // Empty input gives "". Any parse or decryption failure, including input shorter than 32
        // characters, gives null.
        if(in.isEmpty()) {
            return "";
        }
        try {
            byte[] secret = vimeoKey();
            // The first 32 hex characters hold the IV, the rest is the Base64 ciphertext.
            byte []iv = hexToBytes(in.substring(0, 32));
            SecretKeySpec key = new SecretKeySpec(secret, "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));

            // The plaintext bytes become a String in the platform default charset.
            String s = new String(cipher.doFinal(Base64.decode(in.substring(32, in.length()), Base64.DEFAULT)));
            return s;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Any failure, including empty or undecryptable metadata that JSONObject rejects, leaves the
     * default false.
     */
    public boolean allowsDownload(String bookId){
        boolean allowsDownload = false;
        try {
            JSONObject meta = new JSONObject(readDecryptedJson(bookId));
            if(meta.has("allowDownload")) {
                allowsDownload=meta.getBoolean("allowDownload");
            }
        } catch (Exception e) {

        }
        return allowsDownload;
    }

    /**
     * Uses two hex digits per byte, high digit first: "0aff" gives {0x0a, (byte) 0xff}. An
     * odd-length string throws when charAt(i+1) runs past the end.
     */
    public byte[] hexToBytes(String hex) {
        int l = hex.length();
        byte[] data = new byte[l/2];
        for (int i = 0; i < l; i += 2) {
            data[i/2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
                    + Character.digit(hex.charAt(i+1), 16));
        }
        return data;
    }

    /**
     * Prefers the HLS playlist index.m3u8 over video.mp4; in directory mode the video.mp4 URI is
     * returned even if the file is absent.
     */
    public Uri getVideoUri(String bookId) {
        if (useCache) {
            if(bookSource == null) {
                return null;
            }
            // Recorded before any lookup so that decryptStream and getResourceUri later resolve
            // keys and files for this book.
            currentBookId = bookId;
            DocumentFile bookFolder = bookSource.findFile(bookId);

            if(bookFolder == null) {
                return null;
            }

            DocumentFile file = bookFolder.findFile("index.m3u8");
            if (file != null) {
                return file.getUri();
            }

            DocumentFile file1 = bookFolder.findFile("video.mp4");

            if(file1 != null) {
                return file1.getUri();
            }

            return null;
        } else {
            File file = new File(baseDir.getAbsolutePath() + File.separator + bookId + File.separator + "index.m3u8");
            if (file.exists()) {
                return Uri.fromFile(file);
            }

            File file1 = new File(baseDir.getAbsolutePath() + File.separator + bookId + File.separator + "video.mp4");
            return Uri.fromFile(file1);
        }
    }

    /**
     * Same preference order as getVideoUri, but falls back to audio.mp3.
     */
    public Uri getPlaylistUri(String bookId) {
        if (useCache) {
            currentBookId = bookId;
            DocumentFile file = bookSource.findFile(bookId).findFile("index.m3u8");
            if(file != null) {
                return file.getUri();
            }

            DocumentFile file1 =  bookSource.findFile(bookId).findFile("audio.mp3");
            return file1.getUri();
        } else {
            File file = new File(baseDir.getAbsolutePath() + File.separator + bookId + File.separator + "index.m3u8");
            if (file.exists()) {
                return Uri.fromFile(file);
            }

            File file1 = new File(baseDir.getAbsolutePath() + File.separator + bookId + File.separator + "audio.mp3");
            return Uri.fromFile(file1);
        }
    }

    /**
     * Takes "p" from the decrypted metadata when present, otherwise the nested password field. Any
     * failure, including a missing field, yields "".
     */
    public String getPassword(String bookId) {

        String pass = "";
        try {
            JSONObject meta = new JSONObject(readDecryptedJson(bookId));
            if(meta.has("p")) {
                pass = meta.getString("p");
            } else {
                pass=meta.getJSONObject("galridex:resource").getString("galridex:password");
            }
        } catch (Exception e){

        }
        return pass;
    }

    /**
     * Books that PreferenceHelper flags as having old keys use the video-key derivation with the
     * book id; all others use the course key for the path with contentKey.
     */
    public SecretKeySpec keyForResource(String path, String bookId) {
        if(PreferenceHelper.getInstance(appContext).hasOldKeys(bookId)){
            return deriveVideoKey(path, bookId);
        } else {
            return courseKeySpec(path);
        }
    }

    public RandomAccessFile openRandomAccessFile(Context context, String path) {
        // Stays null, and is returned as null, if reading, decrypting or writing throws.
        RandomAccessFile randomAccessFile = null;
        // Example: "/d/123/key.dat" becomes "/d/123", and the text after the last slash, "123", is
        // the book id.
        String tempDirPath = path.replace("/key.dat", "");
        final String bookId = tempDirPath.substring(tempDirPath.lastIndexOf("/") + 1);
        try {
            File file = new File(path);
            // There is one fixed temp file, so each call overwrites the decrypted data of the
            // previous one; the returned file is opened read-only.
            String tempFilePath = context.getFilesDir().getAbsolutePath() + "/tem.dat";
            File tempFile = new File(tempFilePath);
            FileInputStream fileInputStream = new FileInputStream(file);
            boolean hasOldKeys = PreferenceHelper.getInstance(context).hasOldKeys(bookId);
            // The whole file is decrypted in memory before it is written out. The old-key or
            // current derivation is chosen by the same preference flag that keyForResource uses.
            byte[] decryptedData = hasOldKeys ? decryptBytesWithKeys(IOUtils.toByteArray(fileInputStream), bookId + "/key.dat", bookId) : decryptBytes(IOUtils.toByteArray(fileInputStream), bookId + "/key.dat");
            FileUtils.writeByteArrayToFile(tempFile, decryptedData);
            randomAccessFile = new RandomAccessFile(tempFile, "r");
       } catch(Exception e) {
            e.printStackTrace();
        }
        return randomAccessFile;
    }

    /**
     * Removes the shared temp file written by openRandomAccessFile, whichever book produced it.
     */
    public void deleteTempFile(Context context, String bookId) {
        String tempFilePath = context.getFilesDir().getAbsolutePath() + "/tem.dat";
        File file = new File(tempFilePath);
        if(file.exists()) {
            file.delete();
        }
    }

    /**
     * Inverse of encryptBase64: it uses the same vimeoKey key and the same fixed IV, so a string
     * round-trips through the pair.
     */
    public String decryptBase64(String in)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
        byte[] secret = vimeoKey();
        byte []iv = deriveIv();

        SecretKeySpec key = new SecretKeySpec(secret, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));

        // Base64.decode with DEFAULT accepts the line breaks that encryptBase64's output contains.
        String s = new String(cipher.doFinal(Base64.decode(in, Base64.DEFAULT)));
        return s;
    }

    public String encryptBase64(String in)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
        byte[] secret = vimeoKey();
        byte []iv = deriveIv();

        SecretKeySpec key = new SecretKeySpec(secret, "AES");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));

        // Base64.DEFAULT wraps long output with line breaks, and in.getBytes() uses the platform
        // default charset.
        String s = Base64.encodeToString(cipher.doFinal(in.getBytes()),Base64.DEFAULT);
        return s;
    }
}
