// The course-content part's routes of the backend stand-in (article and SCORM items, the PDF info zip of offline
// downloads) and the content encryption the app's decryption managers read. The key material comes from the
// setting courses.content.key (system property, else the environment variable COURSES_CONTENT_KEY, else a random
// one made at start), published as that system property; the stand-in of the app's native library
// (stubs/native/hello-jni.c) builds its keys from the same setting: "<setting>/<purpose>[/<argument>...]".
package backend;

import static backend.BackendServer.*;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class ContentRoutes {
    static final String KEY_PROPERTY = "courses.content.key";

    private ContentRoutes() {}

    /** A course's item as the stand-in keeps it, for a test to set what the course's author would (e.g. a time window). */
    public static Map<String, Object> courseItem(String courseId, String itemId) {
        synchronized (BackendServer.class) { return item(requireCourse(courseId), itemId); }
    }

    static String secret() {
        String k = System.getProperty(KEY_PROPERTY, System.getenv("COURSES_CONTENT_KEY"));
        if (k == null) {
            byte[] b = new byte[16];
            new java.security.SecureRandom().nextBytes(b);
            k = new java.math.BigInteger(1, b).toString(16);
        }
        System.setProperty(KEY_PROPERTY, k);
        return k;
    }

    static byte[] sha16(String s) throws Exception {
        return Arrays.copyOf(MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8)), 16);
    }

    static byte[] aes(byte[] key, byte[] iv, byte[] data) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return c.doFinal(data);
    }

    /** A downloaded course file as CourseDecryptManager reads it: per file key of (course, file name relative to the course folder). */
    static byte[] encryptFile(String courseId, String relPath, byte[] data) throws Exception {
        return aes(sha16(secret() + "/course/" + courseId + "/" + relPath), sha16(secret() + "/course-iv"), data);
    }

    /** A field the app reads through CourseDecryptManager.decryptString: hex IV (32 characters) + Base64 ciphertext. */
    static String encryptString(String plain) throws Exception {
        byte[] iv = new byte[16];
        new java.security.SecureRandom().nextBytes(iv);
        StringBuilder hex = new StringBuilder();
        for (byte b : iv) hex.append(String.format("%02x", b));
        return hex + Base64.getEncoder().encodeToString(aes(sha16(secret() + "/token"), iv, plain.getBytes(StandardCharsets.UTF_8)));
    }

    /** The info a PDF's offline copy keeps (<itemId>.json): password, download rules, the url of its file. */
    static Map<String, Object> pdfMeta(Map<String, Object> i) {
        return map("p", str(i, "password"), "allowDownload", false, "allowWatermark", false, "url", mediaUrl(str(i, "file")),
                "galridex:resource", map("galridex:title", i.get("title")));
    }

    /** A video item's galridex:resource (the item answer, and the plain <item>.json its offline copy keeps, which the
     *  app reads with CourseDecryptManager.readJson and rewrites from the item answer when online). */
    static Map<String, Object> videoResource(Map<String, Object> i) throws Exception {
        Map<String, Object> res = map("galridex:type", i.getOrDefault("videoType", "upload"), "galridex:title", i.get("title"),
                "galridex:description", "",
                "galridex:completed", true, "galridex:allowWatermark", false, "galridex:totaltime", i.get("totalTime"));
        res.putAll(videoLinks(i));
        if ("timebased".equals(i.get("availability"))) {   // open only between startTime and endTime (ms)
            long now = System.currentTimeMillis(), start = (long) num(i.get("startTime")), end = (long) num(i.get("endTime"));
            res.putAll(map("galridex:availability", "timebased", "galridex:startTime", start, "galridex:endTime", end,
                    "galridex:isAvailable", now > start && now < end));
        }
        return res;
    }

    /** An item's offline zip, laid out as the app unpacks it into <download dir>/<user>/<course>/: <item>.json (a video's
     *  or audio's plain, any other encrypted) + <item>/<file>. */
    static byte[] itemZip(String courseId, Map<String, Object> i, boolean withFile) throws Exception {
        String id = str(i, "id"), type = str(i, "type");
        boolean media = "video".equals(type) || "audio".equals(type);
        Map<String, Object> meta = "pdf".equals(type) ? pdfMeta(i) : media ? videoResource(i) : new LinkedHashMap<>(map("galridex:resource",
                map("galridex:type", "upload", "galridex:title", i.get("title"), "galridex:content", str(i, "content"))));
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            z.putNextEntry(new ZipEntry(id + ".json"));
            byte[] json = Json.write(meta).getBytes(StandardCharsets.UTF_8);
            z.write(media ? json : encryptFile(courseId, id + ".json", json));
            if (withFile && !str(i, "file").isEmpty()) {
                String name = "video".equals(type) ? "video.mp4" : "audio".equals(type) ? "audio.mp3" : str(i, "file");
                z.putNextEntry(new ZipEntry(id + "/" + name));
                z.write(fileBytes(str(i, "file")));
            }
        }
        return b.toByteArray();
    }

    /** What a hosted video's item answer carries besides its type: the YouTube link, or the stream url encrypted (galridex:hlsUrl). */
    static Map<String, Object> videoLinks(Map<String, Object> i) throws Exception {
        Map<String, Object> out = new LinkedHashMap<>();
        if ("youtube".equals(i.get("videoType"))) out.put("galridex:youtubeLink", str(i, "youtubeLink"));
        if ("vimeo".equals(i.get("videoType"))) out.put("galridex:hlsUrl", encryptString(mediaUrl(str(i, "file"))));
        return out;
    }

    static void register() {
        secret();
        // WebviewActivity.ContentLoadTask: {galridex:content, galridex:allowPrint}
        route("GET", "v1/(preview/)?courses/([^/]+)/articles/([^/]+)/get", r -> {
            if (r.g(1) == null) requireEnrolled(session(r), r.g(2));
            Map<String, Object> i = item(requireCourse(r.g(2)), r.g(3));
            if (!"article".equals(i.get("type")) && !"link".equals(i.get("type"))) throw fail(404, "Not an article");
            return map("galridex:title", i.get("title"), "galridex:content", str(i, "content"), "galridex:allowPrint", false);
        });
        // ScormActivity's WebView: the package's start page (the session comes as cookies: userId, orgId, authToken);
        // outside preview only for a learner enrolled in the course
        route("GET", "(preview/)?courses/([^/]+)/scorms/([^/]+)/render/index.html", r -> {
            Map<String, Object> i = item(requireCourse(r.g(2)), r.g(3));
            if (r.g(1) == null) {
                for (String c : String.valueOf(r.cookies).split(";\\s*"))
                    if (c.indexOf('=') > 0) r.p.putIfAbsent(c.substring(0, c.indexOf('=')), c.substring(c.indexOf('=') + 1));
                requireEnrolled(session(r), r.g(2));
            }
            // Whatever the package holds, this start page is only an HTML heading with the item's
            // title, not the package's own pages that a SCORM player in the WebView would run.
            return new Resp(200, ("<html><body><h1>" + str(i, "title") + "</h1></body></html>").getBytes(StandardCharsets.UTF_8), "text/html");
        });
        // CourseTocAdapter2.PdfDownloadTask: a zip holding the PDF's encrypted info <item>.json
        route("GET", "courses/([^/]+)/pdfs/([^/]+)/download/zip", r -> {
            requireEnrolled(session(r), r.g(1));
            return new Resp(200, itemZip(r.g(1), item(requireCourse(r.g(1)), r.g(2)), false), "application/zip");
        });
    }
}
