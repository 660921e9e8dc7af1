/*
 * Reads a book packed as a zip archive whose entry names and contents are AES-encrypted. The first
 * getInstance call opens the archive, and the constructor decrypts every entry name once, filling
 * entryNames with a map from plain names such as "meta.json" to the hex names actually stored.
 * Read methods look up the stored name, load the whole entry and decrypt it with a key derived
 * from the plain name plus bookId, using a fixed IV from the native library. The archive, the name
 * map and the path are static and shared by the single instance until release clears it and
 * deletes the extracted book PDF.
 */
package com.galridex.reader.utility;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.IOUtils;

public class PdfFileDecryptManager {

    // Loads the native library that supplies the key material.
    static {
        System.loadLibrary("hello-jni");
    }

    public native String getEncryptedIVFromJNI();
    public native String getBookContentDecryptKeyFromJNI(String filePath, String bookId);
    public native String generateFilenameDecryptKeyFromJNI(String bookId);
    public native String getPdfEncryptionKeyFromJni(String bookId);

    private static PdfFileDecryptManager instance;

    private static ZipFile zipFile;
    /**
     * Keys are decrypted names and values are stored names; a name that fails to decrypt is put
     * under the key null.
     */
    private static Map<String, String> entryNames = new HashMap<>();
    private String bookId;
    private static String filePath = "";

    /**
     * Runs only after getInstance has opened zipFile, which the entry loop reads.
     */
    private PdfFileDecryptManager(String bookId) {
        try {
            this.bookId = bookId;
            Cipher d = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] hashedIv = Arrays.copyOf(MessageDigest.getInstance("SHA-1").digest(deriveIv()), 16);
            d.init(Cipher.DECRYPT_MODE, filenameKeySpec(), new IvParameterSpec(hashedIv));

            // Map each decrypted entry name to the name stored in the archive.
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            // One filename key serves every entry, so the native routine runs once instead of once
            // per entry.
            SecretKeySpec aesKey = deriveFilenameKey();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String decName = decryptEntryName(entry.getName(), aesKey);
                entryNames.put(decName, entry.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies in 2048-byte chunks until read returns -1. Failures become IllegalStateException, and
     * neither stream is closed here.
     */
    private void copyStream(InputStream in, OutputStream out) {
        try {
            byte[] buffer = new byte[2048];
            for (;;) {
                int nBytes = in.read(buffer, 0, buffer.length);
                if (nBytes == -1) {
                    break;
                }
                out.write(buffer, 0, nBytes);
            }
        } catch (Exception excp) {
            throw new IllegalStateException(excp);
        }
    }

    /**
     * Any decryption failure gives an empty array instead of an exception.
     */
    private byte[] decryptEntryBytes(byte[] data, String path) throws UnsupportedEncodingException {
        try {
            Cipher dec = Cipher.getInstance("AES/CBC/PKCS5Padding");
            dec.init(Cipher.DECRYPT_MODE, bookKeySpec(path), new IvParameterSpec(deriveIv()));
            return dec.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "".getBytes("UTF-8");
    }

    private byte[] hexToBytes(String hex) {
        int l = hex.length();
        byte[] data = new byte[l/2];
        for (int i = 0; i < l; i += 2) {
            data[i/2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
                    + Character.digit(hex.charAt(i+1), 16));
        }
        return data;
    }

    private SecretKeySpec bookKeySpec(String path) {

        final String encodedPassword = getBookContentDecryptKeyFromJNI(path, bookId);

        byte []keyBytes = null;
        try {
            byte []passwordBytes = encodedPassword.getBytes("UTF-8");
            keyBytes = MessageDigest.getInstance("SHA-1").digest(passwordBytes);
            keyBytes = Arrays.copyOf(keyBytes, 16);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return new SecretKeySpec(keyBytes, "AES");
    }

    /**
     * Stored names are hex strings of ciphertext, so they pass through hexToBytes before
     * decryption; returns null on failure.
     */
    private String decryptEntryName(String entryName, SecretKeySpec key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(deriveIv()));
            return new String(cipher.doFinal(hexToBytes(entryName)), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes the copy written by extractBookPdf, resolving the same file next to the archive,
     * before dropping the singleton.
     */
    public static synchronized void release(Context context) {
        if(zipFile != null && entryNames != null) {
            String bookName = entryNames.get("documents/book.pdf");
            ZipEntry bookEntry = bookName == null ? null : zipFile.getEntry(bookName);

            if (bookEntry != null) {
                File file = new File(filePath.substring(0, filePath.lastIndexOf("/")), bookEntry.getName());
                if(file.exists()) {
                    file.delete();
                }
            }
        }
        instance = null;
    }

    /**
     * bookId and path matter only on the first call; later calls return the existing instance
     * until release.
     */
    public static synchronized PdfFileDecryptManager getInstance(Context context, String bookId, String path) {
        if (instance == null) {
            filePath = path;
            try {
                zipFile = new ZipFile(new File(filePath));
            } catch (ZipException zipException) {
                throw new IllegalStateException(zipException);
            } catch (IOException ioException) {
                throw new IllegalStateException(ioException);
            }

            instance = new PdfFileDecryptManager(bookId);
        }

        return instance;
    }

    private SecretKeySpec filenameKeySpec() throws UnsupportedEncodingException, NoSuchAlgorithmException {
        byte[] passwordBytes = generateFilenameDecryptKeyFromJNI(bookId).getBytes("UTF-8");
        final byte[] aesKeyBytes = Arrays.copyOf(MessageDigest.getInstance("SHA-1").digest(passwordBytes), 16);
        SecretKeySpec secretKeySpec = new SecretKeySpec(aesKeyBytes, "AES");
        return secretKeySpec;
    }

    private SecretKeySpec deriveFilenameKey() {
        final String encodedPassword = generateFilenameDecryptKeyFromJNI(bookId);
        byte []keyBytes = null;
        try {
            byte []passwordBytes = encodedPassword.getBytes("UTF-8");
            keyBytes = MessageDigest.getInstance("SHA-1").digest(passwordBytes);
            keyBytes = Arrays.copyOf(keyBytes, 16);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return new SecretKeySpec(keyBytes, "AES");
    }

    /**
     * Hashing the same native string every time makes the IV the same for all entries.
     */
    private byte[] deriveIv() {
        String iv = getEncryptedIVFromJNI();
        byte[] keyBytes = null;
        try {
            byte []ivBytes = iv.getBytes("UTF-8");
            keyBytes = MessageDigest.getInstance("SHA-1").digest(ivBytes);
            keyBytes = Arrays.copyOf(keyBytes, 16);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return keyBytes;
    }

    /**
     * A name missing from entryNames gives a null lookup, and getEntry then fails; a decryption
     * failure yields "".
     */
    public String readMetaJson() throws IOException {
        ZipEntry ze = zipFile.getEntry(entryNames.get("meta.json"));
        InputStream inputStream =  zipFile.getInputStream(ze);
        byte[] metaData = IOUtils.toByteArray(inputStream);
        byte[] metaDataDec = decryptEntryBytes(metaData, "meta.json");
        String metaDataString = new String(metaDataDec, "UTF-8");
        return metaDataString;
    }

    public String readTocJson() throws IOException {
        ZipEntry ze = zipFile.getEntry(entryNames.get("toc.json"));
        InputStream inputStream =  zipFile.getInputStream(ze);
        byte[] metaData = IOUtils.toByteArray(inputStream);
        byte[] metaDataDec = decryptEntryBytes(metaData, "toc.json");
        String metaDataString = new String(metaDataDec, "UTF-8");
        return metaDataString;
    }

    /**
     * Example: chapId "3" looks up and decrypts "documents/3.pdf", with the key derived from that
     * plain name.
     */
    public byte[] readDocument(String chapId) throws IOException {
        ZipEntry ze = zipFile.getEntry(entryNames.get("documents/" + chapId + ".pdf"));
        InputStream inputStream =  zipFile.getInputStream(ze);
        byte[] metaData = IOUtils.toByteArray(inputStream);
        byte[] metaDataDec = decryptEntryBytes(metaData, "documents/" + chapId + ".pdf");
       return metaDataDec;
    }

    /**
     * Copies the book entry next to the archive under its stored name, as stored and without the
     * AES step the read methods use; an existing copy is reused.
     */
    public String extractBookPdf() throws IOException {
        ZipEntry zipEntry = zipFile.getEntry(entryNames.get("documents/book.pdf"));
        String dirPath = filePath.substring(0, filePath.lastIndexOf("/"));
        File file = new File(dirPath, zipEntry.getName());
        String canonicalPath = file.getCanonicalPath();
        if(!canonicalPath.startsWith(dirPath)){
            throw new SecurityException("security exception while unzipping");
        } else {

            if(file.exists()) {
                return file.getAbsolutePath();
            }

            try {
                InputStream in = zipFile.getInputStream(zipEntry);

                FileOutputStream out = new FileOutputStream(file);
                copyStream(in, out);
                in.close();
                out.close();
            } catch (Exception excp) {
                excp.printStackTrace();
                // The partly written file is removed so the next call does not reuse it.
                file.delete();
                throw new IOException(excp);
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * Returns the key for the given book id, which need not match the id this instance was built
     * with.
     */
    public String getEncryptionKey(String bookId) {
        return getPdfEncryptionKeyFromJni(bookId);
    }
}
