/*
 * Stateless static helpers grouped by concern: device and network queries, input validation,
 * course-type rules, formatting, file and bitmap work, conversion of server JSON into entity
 * classes, navigation intents, and session dialogs. Most answers come from the process-wide
 * PreferenceHelper.getInstance and ApplicationLevel.getInstance, so results follow whatever those
 * stores hold at call time. Store parsing is layered: parseStoreItem maps one item,
 * parseBookEntity adds tax on top of it, and parseBookListForSession applies that to each element
 * of a response. The public static fields are plain mutable flags shared by every caller, with no
 * locking or volatile, and they stay set until someone clears them.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.TypedValue;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.CourseLandingPageActivity;
import com.galridex.reader.activity.SplashScreenActivity;
import com.galridex.reader.activity.WebviewActivity;
import com.galridex.reader.entities.BookEntity;
import com.galridex.reader.entities.DiscussionEntity;
import com.galridex.reader.entities.PackageEntity;
import com.galridex.reader.entities.ReviewsEntity;
import com.galridex.reader.entities.StoreHomeEntity;
import com.galridex.reader.home.activities.HomeActivity;
import com.galridex.reader.models.StoreFilters;

import api.ApiClient;
import api.ApiResponse;
import home.HomeTab;
import util.PreferenceHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's static helpers (device, network, formatting, parsing of store JSON, navigation). The
 * callers import it as util.AppUtils, app.util.AppUtils, utils.AppUtils and app.AppUtils; this is the
 * one class behind all of them.
 */
public class AppUtils {

    /** Initial status code handed to ApiResponse before a request runs (under several names). */
    public static int retryCount = 0;
    /**
     * Every one of these aliases is zero. They are separate constants, so code written against one
     * name sees the same value as code using another.
     */
    public static final int DEFAULT_ENCODING = 0;
    public static final int DEFAULT_RESPONSE_CODE = 0;
    public static final int DEFAULT_STATUS = 0;
    public static final int DEFAULT_STATUS_CODE = 0;
    public static final int DEFAULT_VALUE = 0;
    public static final int NO_RESPONSE = 0;
    public static final int defaultHeaders = 0;
    public static final int defaultValue = 0;

    /** Downloaded books are being synced from the server (set by Splash and AddToLibraryTask). */
    public static boolean isSyncing = false;
    /** A cart/checkout flow is under way; the login screens return to it instead of Home. */
    public static boolean isReady = false;
    /** Offers pager auto-scroll is on (HomeScreenActivity). */
    public static boolean enabled = false;

    // ---------- device and network ----------

    public static boolean isNetworkConnected(Context context) {
        // A null context reports no network instead of throwing.
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        // getActiveNetworkInfo is null when there is no default network, which counts as offline.
        // A network that is still connecting also counts as offline, because isConnected is false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Gives the same answer as isNetworkConnected; isOnline below is a third name for it.
     */
    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isOnline(Context context) {
        return isNetworkConnected(context);
    }

    public static String getDeviceId(Context context) {
        // ANDROID_ID may be null, so an empty string is returned instead and callers never receive
        // null.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    public static String getDeviceUuid() {
        // Returns a new random UUID on every call and stores nothing, so repeated calls give
        // different values.
        return UUID.randomUUID().toString();
    }

    public static String getClientVersion() {
        // Always uses the application context. Any failure, including a missing package, gives an
        // empty string rather than an exception, and the integer versionCode comes back as text.
        Context context = ApplicationLevel.getInstance();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(info.versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Only NameNotFoundException is caught here. A null versionName is also turned into an
            // empty string.
            return info.versionName != null ? info.versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids printing the maker twice: with manufacturer Foo and model Foo X1 the result is
        // Foo X1, and with model X1 it is also Foo X1. The prefix test ignores case.
        if (model != null && manufacturer != null && model.toLowerCase(Locale.ROOT).startsWith(manufacturer.toLowerCase(Locale.ROOT))) {
            return model;
        }
        return manufacturer + " " + model;
    }

    public static String getAndroidSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getDeviceType(Context context) {
        // The size bits of screenLayout are compared by rank: large and xlarge count as tablet,
        // while small, normal and undefined count as mobile.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "tablet" : "mobile";
    }

    /** The Widevine device id; this build has no DRM provisioning, so it is empty. */
    public static String getWidevineId() {
        return "";
    }

    public static String getRegionCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM network's country is preferred, then the default locale's country. The result is
        // upper-cased, so in becomes IN, and an empty result stays empty.
        String code = tm != null ? tm.getNetworkCountryIso() : null;
        if (TextUtils.isEmpty(code)) code = Locale.getDefault().getCountry();
        return code == null ? "" : code.toUpperCase(Locale.ROOT);
    }

    public static String getCountryCode(Context context) {
        // A country code saved in preferences wins; only when it is empty is one derived from the
        // device through getRegionCode.
        String code = PreferenceHelper.getInstance(context).getCountryCode();
        return TextUtils.isEmpty(code) ? getRegionCode(context) : code;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // A null context or a null permission array is treated as granted, and so is an empty
        // array. Otherwise every permission must be granted, and the loop stops at the first one
        // that is not.
        if (context == null || permissions == null) return true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestStoragePermission(Activity activity) {
        // The answer arrives in the activity's onRequestPermissionsResult with the request code
        // passed here, so handlers must match that same code.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
    }

    /** Root check: su binaries on the usual paths or a test-keys build. */
    public static boolean isDeviceCompromised(Context context) {
        String tags = Build.TAGS;
        // The build-tag test runs first and returns at once. The path probe below only tests that
        // each file exists, not that it can run.
        if (tags != null && tags.contains("test-keys")) return true;
        String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
                "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/data/local/su"};
        for (String path : paths) {
            if (new File(path).exists()) return true;
        }
        return false;
    }

    public static boolean isAppInForeground(Context context) {
        // Only a process whose name equals the package name, at IMPORTANCE_FOREGROUND, counts, so
        // components in a separately named process are not seen. A null manager or a null process
        // list means not in the foreground.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) return false;
        for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
            if (p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && p.processName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isLastActivity(Activity activity) {
        // isTaskRoot is true when this activity is the first in its task, so finishing it ends the
        // task; isLastActivityInStack gives the same answer.
        return activity.isTaskRoot();
    }

    public static boolean isLastActivityInStack(Activity activity) {
        return activity.isTaskRoot();
    }

    /** Set when the app is started by the Facebook SDK's own reporter; this app never restricts it. */
    public static boolean isReportingRestricted() {
        return false;
    }

    // ---------- validation ----------

    public static boolean isValidEmail(CharSequence email) {
        // Null or empty text is invalid. The whole text must match the platform email pattern, so
        // surrounding spaces fail.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Strict password policy: at least 8 characters with a letter, a digit and a special character. */
    public static boolean isValidPassword(String password) {
        // Worked cases: abcdefg1 fails for lack of a special character, and abc1!xyz passes at
        // exactly 8 characters. Whitespace counts toward the length but never as the special
        // character, and a line break fails the whole match because the dot does not match it.
        return password != null && password.matches("^(?=.*[A-Za-z])(?=.*\\d)(?=.*[^A-Za-z\\d\\s]).{8,}$");
    }

    public static boolean isNumeric(String value) {
        // The trimmed text must parse as a double. So -2.5, 1e3 and padded values pass, as do NaN
        // and Infinity, which Double.parseDouble accepts; null or blank text is false.
        if (value == null || value.trim().isEmpty()) return false;
        try {
            Double.parseDouble(value.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static InputFilter getDisableWhiteSpaceInputFilter() {
        // Returning an empty string drops the whole inserted chunk, so pasting "a b" inserts
        // nothing rather than "ab". Returning null keeps the input unchanged.
        return (source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                if (Character.isWhitespace(source.charAt(i))) return "";
            }
            return null;
        };
    }

    // ---------- course types ----------

    public static boolean isNormalType(String courseType) {
        // Null and empty course types count as normal here, while isSpecialLibraryType below
        // treats a null type as not special.
        return courseType == null || courseType.isEmpty() || courseType.equalsIgnoreCase("normal");
    }

    public static boolean isGamifiedType(String courseType) {
        // Putting the literal first makes a null type simply false.
        return "gamified".equalsIgnoreCase(courseType);
    }

    /** Courses copied to the device from an sd card (imported), read from local paths. */
    public static boolean isSdcardPath(String courseType) {
        return "sdcard".equalsIgnoreCase(courseType) || "imported".equalsIgnoreCase(courseType);
    }

    /** The kinds of course whose table of contents is kept on the device and whose items download (My Courses
     *  opens a "normal" or "gamified" course offline from that kept copy). */
    public static boolean isSpecialLibraryType(String courseType) {
        // Accepts normal, gamified, sdcard, imported and library, all ignoring case. An empty or
        // null type, which isNormalType accepts, is not included.
        return "normal".equalsIgnoreCase(courseType) || isGamifiedType(courseType) || isUntrackedCourseType(courseType);
    }

    public static boolean isOnlineOnlyCourse(String courseType) {
        // Matches online and live, ignoring case. These are not untracked types, so
        // needsAssessmentMeta is true for them.
        return "online".equalsIgnoreCase(courseType) || "live".equalsIgnoreCase(courseType);
    }

    public static boolean isUntrackedCourseType(String courseType) {
        // Untracked means sdcard, imported or library; needsAssessmentMeta is its exact negation.
        return isSdcardPath(courseType) || "library".equalsIgnoreCase(courseType);
    }

    /** Courses tracked by the server hold their assessments' meta (title, instructions, allowed attempts) there. */
    public static boolean needsAssessmentMeta(String courseType) {
        // Null, empty, normal, gamified, online and live types all need the meta; only the three
        // untracked types skip it.
        return !isUntrackedCourseType(courseType);
    }

    // ---------- formatting ----------

    public static String formatTimestamp(long timestamp, String pattern) {
        // A new SimpleDateFormat on each call means no formatter is shared between threads. Output
        // uses the device's default locale and time zone, and a malformed pattern throws
        // IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timestamp));
    }

    public static String formatDate(long timestamp, String pattern) {
        return formatTimestamp(timestamp, pattern);
    }

    /** Formats an ISO date string (as the server sends it) with the given pattern. */
    public static String formatDateWithPattern(String isoDate, String pattern) {
        Date date = parseIso(isoDate);
        // A null or unparseable date gives an empty string rather than an exception.
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatIsoDateTime(String isoDate) {
        // Produces day, short month name, year, then 12-hour time with an AM/PM marker, localised
        // by the default locale.
        return formatDateWithPattern(isoDate, "dd MMM yyyy, hh:mm a");
    }

    public static String formatShortDate(long timestamp) {
        return formatTimestamp(timestamp, "dd MMM yyyy");
    }

    /** Seconds as h:mm:ss (or m:ss under an hour). */
    public static String formatTimeHms(int seconds) {
        // Worked values: 3725 gives h 1, m 2, s 5 and so 1:02:05; 125 gives 2:05. Locale.US keeps
        // the digits ASCII whatever the device language.
        int h = seconds / 3600, m = (seconds % 3600) / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%d:%02d", m, s);
    }

    public static String formatDuration(long seconds) {
        // Minutes are printed whenever hours are, even when zero: 3605 gives 1h 0m 5s, 65 gives 1m
        // 5s and 5 gives 5s.
        long h = seconds / 3600, m = (seconds % 3600) / 60, s = seconds % 60;
        StringBuilder sb = new StringBuilder();
        if (h > 0) sb.append(h).append("h ");
        if (h > 0 || m > 0) sb.append(m).append("m ");
        sb.append(s).append("s");
        return sb.toString();
    }

    public static String roundTwoDecimals(double value) {
        // DecimalFormat uses the default locale's decimal separator and HALF_EVEN rounding. So
        // 0.125 becomes 0.12 and 0.375 becomes 0.38, and a comma-decimal locale prints 0,12.
        return new DecimalFormat("0.00").format(value);
    }

    public static String subtractDoubles(String a, String b) {
        // Each string goes through parseDouble, so null, empty or non-numeric input counts as 0:
        // 499 minus abc gives 499.00.
        return roundTwoDecimals(parseDouble(a) - parseDouble(b));
    }

    public static String subtractDoubles(double a, double b) {
        return roundTwoDecimals(a - b);
    }

    public static String getDiscount(String mrp, String price) {
        // Returns an amount, not a percent: mrp 999 and price 499 give 500.00. This differs from
        // the percent that parseStoreItem stores as the book's discount.
        return subtractDoubles(mrp, price);
    }

    public static String getCurrencySymbol(String currencyCode) {
        // Currency.getInstance throws for a null or unknown code, and the code itself is returned
        // then. Otherwise the symbol depends on the default locale, so one code can print
        // differently on different devices.
        try {
            return java.util.Currency.getInstance(currencyCode).getSymbol();
        } catch (Exception e) {
            return currencyCode == null ? "" : currencyCode;
        }
    }

    /**
     * Parts appear in a fixed order (videos, PDFs, tests, live classes, others), which is not the
     * parameter order. Arguments 2, 1, 0, 1, 0 give 2 Videos | 1 PDF | 1 Test, and all zeros give
     * an empty string.
     */
    public static String buildCountLabel(int videos, int pdfs, int others, int assessments, int liveLessons) {
        List<String> parts = new ArrayList<>();
        if (videos > 0) parts.add(videos + (videos == 1 ? " Video" : " Videos"));
        if (pdfs > 0) parts.add(pdfs + (pdfs == 1 ? " PDF" : " PDFs"));
        if (assessments > 0) parts.add(assessments + (assessments == 1 ? " Test" : " Tests"));
        if (liveLessons > 0) parts.add(liveLessons + (liveLessons == 1 ? " Live class" : " Live classes"));
        if (others > 0) parts.add(others + (others == 1 ? " Other" : " Others"));
        return TextUtils.join(" | ", parts);
    }

    /** Minutes from now until the given date (negative once it has passed). */
    public static long parseDateToMillis(String date, SimpleDateFormat format) {
        try {
            Date d = format.parse(date);
            // Integer division truncates toward zero, so 90 seconds ahead gives 1 and 59 seconds
            // past gives 0. A null or unparseable date also gives 0, the same as now.
            return d == null ? 0 : (d.getTime() - System.currentTimeMillis()) / 60000L;
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    public static long parseTimestamp(String date, SimpleDateFormat format) {
        try {
            Date d = format.parse(date);
            // A null or unparseable date gives 0 rather than an exception.
            return d == null ? 0 : d.getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    public static String timeAgo(String date, SimpleDateFormat format) {
        long then = parseTimestamp(date, format);
        // Future times are clamped to 0 and read as just now. Worked cases: 45 s gives just now,
        // 125 s gives 2 min ago, 7200 s gives 2 hours ago, and 3 days gives 3 days ago. From 30
        // days on, the date itself is printed.
        long diff = Math.max(0, System.currentTimeMillis() - then) / 1000;
        if (diff < 60) return "just now";
        if (diff < 3600) return (diff / 60) + " min ago";
        if (diff < 86400) return (diff / 3600) + " hours ago";
        if (diff < 86400L * 30) return (diff / 86400) + " days ago";
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(then));
    }

    public static String generateUniqueId() {
        // A random UUID without its dashes: 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String generateOrderId() {
        return "ORD" + System.currentTimeMillis();
    }

    public static String extractYoutubeId(String url) {
        if (url == null) return "";
        // The id is the 11 letters, digits, underscores or dashes after v=, youtu.be/, embed/,
        // shorts/ or live/, taking the first match in the text.
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("(?:v=|youtu\\.be/|embed/|shorts/|live/)([A-Za-z0-9_-]{11})").matcher(url);
        // With no match the input comes back unchanged, so a bare id passes straight through; null
        // gives an empty string.
        return m.find() ? m.group(1) : url;
    }

    public static String getMimeType(String url) {
        // An extension is lower-cased before lookup. A URL with no extension, or an unknown one,
        // finds no type and gets application/octet-stream.
        String ext = MimeTypeMap.getFileExtensionFromUrl(url);
        String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.ROOT));
        return type != null ? type : "application/octet-stream";
    }

    public static float dpToPixels(Resources res, float dp) {
        // Scales by display density: 16 dp at density 2.0 is 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds the float result: 5 dp at density 1.5 is 7.5, which rounds to 8.
        return Math.round(dpToPixels(context.getResources(), dp));
    }

    public static int indexOfIgnoreCase(String value, List<String> options) {
        for (int i = 0; i < options.size(); i++) {
            // Null options are skipped, and a null value never matches.
            if (options.get(i) != null && options.get(i).equalsIgnoreCase(value)) return i;
        }
        // No match also returns 0, so the first option doubles as the default.
        return 0;
    }

    // ---------- files and bitmaps ----------

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // options must hold outWidth and outHeight, as set by a bounds-only decode. The factor is
        // a power of two, kept as large as possible while the halved sides still reach the
        // requested size.
        int height = options.outHeight, width = options.outWidth, inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2, halfWidth = width / 2;
            // Worked case: 4000 by 3000 with 1000 by 1000 requested has halves of 2000 and 1500.
            // At factor 1 both reach 1000, so the factor becomes 2. Then 1500 / 2 is 750, below
            // 1000, so 2 is returned and the image decodes at 2000 by 1500. An image already
            // within the request keeps factor 1.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static byte[] bitmapToJpegBytes(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // quality is the 0 to 100 JPEG quality that Bitmap.compress takes. The whole encoded image
        // is held in memory as the returned array.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        // Copies until read returns -1, then flushes. Neither stream is closed here, so the caller
        // still owns both.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        out.flush();
    }

    public static int countSubfolders(File dir) {
        // A null dir, a path that is not a directory, or one that cannot be listed all give 0.
        // Only direct child folders are counted.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return 0;
        int count = 0;
        for (File f : files) if (f.isDirectory()) count++;
        return count;
    }

    /**
     * Registers each sub-folder of a downloads folder (named by book or course id) as downloaded on
     * this device. Returns false when the folder has nothing to register.
     */
    public static boolean registerDownloadedFiles(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        // Nothing to list gives false at once. Plain files are ignored, and the result is true
        // only when at least one folder name was registered.
        if (files == null || files.length == 0) return false;
        PreferenceHelper prefs = PreferenceHelper.getInstance(ApplicationLevel.getInstance());
        boolean any = false;
        for (File f : files) {
            if (f.isDirectory()) {
                prefs.addDownloadedCourse(f.getName());
                any = true;
            }
        }
        return any;
    }

    public static String getDownloadedFilePath(Context context, String fileName) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so internal files
        // are used then. The returned file need not exist.
        if (dir == null) dir = context.getFilesDir();
        return new File(dir, fileName).getAbsolutePath();
    }

    public static void loadImage(ImageView view, String url) {
        // Glide.with on the view's context ties the load to that context's lifecycle.
        Glide.with(view.getContext()).load(url).into(view);
    }

    // ---------- JSON ----------

    public static boolean jsonArrayContains(JSONArray array, Object value) {
        if (array == null) return false;
        for (int i = 0; i < array.length(); i++) {
            // Values are compared as strings, so 5 and "5" match, and a null value matches a JSON
            // null entry because both print as null.
            if (String.valueOf(array.opt(i)).equals(String.valueOf(value))) return true;
        }
        return false;
    }

    /** Merges an array of single-key objects ([{q1:[..]}, {q2:[..]}]) into one object ({q1:[..], q2:[..]}). */
    public static JSONObject mergeJsonArraysByKey(JSONArray array) throws JSONException {
        JSONObject merged = new JSONObject();
        for (int i = 0; i < array.length(); i++) {
            // Every element must be an object, or getJSONObject throws. A key seen again later
            // overwrites the earlier value, and objects with several keys have all of them copied.
            JSONObject obj = array.getJSONObject(i);
            java.util.Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                merged.put(key, obj.get(key));
            }
        }
        return merged;
    }

    /** Recent books, newest first by their "time_stamp". */
    public static JSONArray sortRecentBooks(JSONArray books) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < books.length(); i++) list.add(books.getJSONObject(i));
        // Sorts in descending time_stamp order. Items without a time_stamp read as 0 and sink to
        // the end, and Collections.sort is stable, so equal timestamps keep their input order.
        Collections.sort(list, (a, b) -> Long.compare(b.optLong("time_stamp"), a.optLong("time_stamp")));
        JSONArray out = new JSONArray();
        for (JSONObject o : list) out.put(o);
        return out;
    }

    /** The per-course analytics object turned into the array the offline-sync endpoint expects. */
    public static JSONArray getJsonValues(JSONObject object) throws JSONException {
        JSONArray out = new JSONArray();
        // Only the values are kept, in the order the object's keys iterate; the keys themselves
        // are dropped.
        java.util.Iterator<String> keys = object.keys();
        while (keys.hasNext()) out.put(object.get(keys.next()));
        return out;
    }

    public static List<String> prependToList(String first, JSONArray values) throws JSONException {
        List<String> list = new ArrayList<>();
        list.add(first);
        // getString coerces non-string entries to text, so 5 becomes "5". first is added even when
        // it is null.
        for (int i = 0; i < values.length(); i++) list.add(values.getString(i));
        return list;
    }

    public static HashMap<String, String> parseQueryParams(String url) {
        HashMap<String, String> map = new HashMap<>();
        if (url == null) return map;
        // Text after the first ? is taken as the query; without a ?, the whole string is treated
        // as one, so a bare a=1&b=2 also works.
        int q = url.indexOf('?');
        String query = q >= 0 ? url.substring(q + 1) : url;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs with no = or an empty name are skipped. The value is everything after the
            // first =, so it may itself contain =.
            if (eq <= 0) continue;
            try {
                // URLDecoder also turns + into a space, and a repeated name keeps its last value.
                // For ?a=1&b=x%20y&c the result is a=1 and b="x y".
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // A malformed % sequence makes URLDecoder throw IllegalArgumentException; that
                // pair is then stored undecoded.
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    /** Stores the utm_* values of a link (a query string) as the install/visit source. */
    public static void trackUtmParams(PreferenceHelper prefs, String params, boolean overwrite)
            throws UnsupportedEncodingException, JSONException {
        JSONObject utm = new JSONObject();
        // Expects only the query part. Names and values are decoded, and only names starting with
        // utm_ are kept.
        for (String pair : params.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            String key = URLDecoder.decode(pair.substring(0, eq), "UTF-8");
            if (key.startsWith("utm_")) utm.put(key, URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        // Nothing is stored when the link has no utm_ parameters, so an earlier saved source
        // survives.
        if (utm.length() == 0) return;
        // Without overwrite, only the first recorded set is kept; with it, every new link replaces
        // utm_params. utm_source is written only when the new set contains it.
        if (overwrite || TextUtils.isEmpty(prefs.getStringPref("utm_params"))) {
            prefs.setStringPref("utm_params", utm.toString());
            if (utm.has("utm_source")) prefs.setStringPref("utm_source", utm.getString("utm_source"));
        }
    }

    /** Saves a course report from the server and the items it marks completed. */
    public static void syncCourseReport(JSONObject report, String courseId, PreferenceHelper prefs) {
        // All the storing is done by PreferenceHelper.saveCourseReport under the given course id.
        prefs.saveCourseReport(courseId, report);
    }

    // ---------- store JSON -> entities ----------

    public static BookEntity parseStoreItem(JSONObject item, String itemType, String country) throws JSONException {
        // optString(name, fallback) uses the fallback only when the key is absent. So an empty
        // string present in the item wins over the next name in each chain below.
        BookEntity book = new BookEntity();
        // The id is _id, else id, else an empty string, and it is written both as the id and as
        // the existing-id field.
        book.setBookId(item.optString("_id", item.optString("id")));
        book.setBookIdExist(item.optString("_id", item.optString("id")));
        book.setTitle(item.optString("title", item.optString("name")));
        book.setDescription(item.optString("description"));
        book.setAuthor(item.optString("author", item.optString("createdBy")));
        book.setPublisher(item.optString("publisher"));
        book.setThumbnailUrl(item.optString("thumbnail", item.optString("coverImage")));
        // The web id falls through titleId, webUrlId and _id, ending at an empty string.
        book.setWebUrlId(item.optString("titleId", item.optString("webUrlId", item.optString("_id"))));
        JSONObject resource = item.optJSONObject("galridex:resource");   // an e-book's type is its format (fixed, pdf, reflow)
        // Without that format, the passed item type is used, so a course item gets the book type
        // courses.
        book.setBookType(resource != null && resource.has("galridex:format") ? resource.optString("galridex:format") : itemType);
        book.setProductType(itemType);
        book.setCourseType(item.optString("courseType"));
        book.setCategory(item.optString("category"));
        JSONObject prices = item.optJSONObject("prices");
        // prices is keyed by country code. With no country, no prices object, or no entry for that
        // country, the top-level fields are used.
        JSONObject local = prices != null && country != null ? prices.optJSONObject(country) : null;
        // Worked case: prices {IN: {price: 499}} with country IN and a top-level mrp of 999 gives
        // price 499 and mrp 999, because a missing local mrp falls back to the top-level one.
        book.setPrice(local != null ? local.optString("price", item.optString("price", "0")) : item.optString("price", "0"));
        // Without a local entry, a missing mrp falls back to the price, so such an item has mrp
        // equal to price; both end at "0" when neither exists.
        book.setMrp(local != null ? local.optString("mrp", item.optString("mrp", "0")) : item.optString("mrp", item.optString("price", "0")));
        book.setDiscount(item.optString("discount", "0"));   // the percent off, as the store pages print it
        // A null fallback keeps a missing question count as null rather than an empty string.
        book.setTotalQuestionCount(item.optString("totalQuestions", null));
        book.setRating(item.optString("rating", "0"));
        book.setTotalRatings(item.optInt("totalRatings"));
        book.setValidity(item.optString("validity"));
        book.setValidityType(item.optString("validityType"));
        book.setShowValidity(item.optBoolean("showValidity"));
        book.setTrialDays(item.optInt("trialDays"));
        book.setFreeTrial(item.optBoolean("freeTrial"));
        // Market and Android availability default to true when absent; the other flags default to
        // false and the counts to 0.
        book.setAvailableForMarket(item.optBoolean("isAvailableForMarket", true));
        book.setAvailableOnAndroid(item.optBoolean("availableOnAndroid", true));
        book.setAvailableForMembership(item.optBoolean("availableForMembership"));
        book.setPricingPlanAdded(item.optBoolean("pricingPlanAdded"));   // whether the item is sold (its buy button shows)
        book.setCertificate(item.optBoolean("certificate"));
        book.setUserCount(item.optInt("userCount"));
        JSONArray variants = item.optJSONArray("productVariants");   // the pricing plans the landing page buys
        // Gson turns the array into ProductVariantOld objects. A missing array leaves the variants
        // unset, and a malformed one throws Gson's unchecked JsonSyntaxException.
        if (variants != null) book.setProductVariants(new com.google.gson.Gson().fromJson(variants.toString(),
                new com.google.gson.reflect.TypeToken<ArrayList<com.galridex.reader.entities.ProductVariantOld>>() {}.getType()));
        book.setVideoUrl(item.optString("videoUrl"));
        // The full item JSON is kept as text alongside the mapped fields.
        book.setBookJsonObject(item.toString());
        return book;
    }

    public static BookEntity parseBookEntity(JSONObject item, String itemType, String country) throws JSONException {
        return parseStoreItem(item, itemType, country);
    }

    public static BookEntity parseBookEntity(PreferenceHelper prefs, JSONObject item, String country, int gstRate) throws JSONException {
        // The item type comes from the item's own type field, defaulting to courses when absent.
        BookEntity book = parseStoreItem(item, item.optString("type", "courses"), country);
        double price = parseDouble(book.getPrice());
        book.setPriceWithoutTax(book.getPrice());
        // Tax is added on top of the parsed price and rounded. Price 1000 at rate 18 becomes
        // 1180.00, while priceWithoutTax keeps 1000. A rate of 0 or less leaves the price text
        // exactly as parsed.
        if (gstRate > 0) book.setPrice(roundTwoDecimals(price + price * gstRate / 100d));
        return book;
    }

    public static BookEntity parseBookEntity(PreferenceHelper prefs, JSONObject item, String country, int gstRate, String itemType) throws JSONException {
        BookEntity book = parseBookEntity(prefs, item, country, gstRate);
        // The given type replaces the one parseStoreItem chose, including an e-book's format.
        book.setBookType(itemType);
        return book;
    }

    /** A course the user is enrolled in (My courses); skipped ids come back as expired. */
    public static BookEntity parseEnrolledBook(PreferenceHelper prefs, JSONObject item, List<String> skippedIds) throws JSONException {
        // The country comes from the saved preference, so local prices follow the user's stored
        // country.
        BookEntity book = parseStoreItem(item, "courses", prefs.getCountryCode());
        book.setCourseProgress(item.optInt("progress"));
        // An id found in skippedIds marks the course expired even when the server says it is not;
        // a null list skips that test.
        book.setExpired(item.optBoolean("expired") || (skippedIds != null && skippedIds.contains(book.getBookId())));
        book.setIsAllowOffLine(item.optBoolean("isAllowOffline"));
        book.setSubject("");          // the list row's validity line: none (hidden when empty)
        book.setDonloadStatus("");    // not on the device
        return book;
    }

    public static ArrayList<BookEntity> parseBookListForSession(PreferenceHelper prefs, Object data) throws JSONException {
        // Anything other than a JSONArray, such as a list Gson can serialise, is turned into JSON
        // and read back. It must serialise to an array, or a JSONException follows.
        JSONArray array = data instanceof JSONArray ? (JSONArray) data : new JSONArray(new com.google.gson.Gson().toJson(data));
        ArrayList<BookEntity> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Country and tax rate are read from preferences for every item, and each entry gets
            // tax added the way parseBookEntity does.
            list.add(parseBookEntity(prefs, array.getJSONObject(i), prefs.getCountryCode(), prefs.getGstRate()));
        }
        return list;
    }

    public static BookEntity packageToBook(PackageEntity pkg) {
        // A plain field copy from the package: nothing is parsed, so prices stay exactly as the
        // package holds them.
        BookEntity book = new BookEntity();
        book.setBookId(pkg.getPackageId());
        book.setBookIdExist(pkg.getPackageId());
        book.setTitle(pkg.getPackageTitle());
        book.setDescription(pkg.getDescription());
        book.setPublisher(pkg.getPublisher());
        book.setPrice(pkg.getPrice());
        book.setMrp(pkg.getMrp());
        book.setDiscount(pkg.getDiscount());
        book.setThumbnailUrl(pkg.getThumbnailUrl());
        book.setWebUrlId(pkg.getWebUrlId());
        book.setBookType("package");
        book.setCourseType("package");     // how the cart, billing and payment steps know a package
        book.setProductType("packages");   // a free one is added as a package (CartHelper.addItem)
        book.setBookJsonObject(pkg.getPackageObject());
        return book;
    }

    public static StoreHomeEntity parseStoreHomeEntity(JSONObject category, String itemType) throws JSONException {
        StoreHomeEntity entity = new StoreHomeEntity();
        entity.setTitle(category.optString("title", category.optString("name")));
        // The query falls back to the category's _id when it has no query field.
        entity.setQueryData(category.optString("query", category.optString("_id")));
        entity.setType(itemType);
        entity.setLevel(category.optInt("level"));
        entity.setSkip(-12);   // each load adds the page size (12) before its request, so the first asks for skip 0
        return entity;
    }

    /** A home-feed section listing the courses of one store filter (a category chosen on the web). */
    public static StoreHomeEntity buildCoursesStoreHome(StoreFilters filter) {
        StoreHomeEntity entity = new StoreHomeEntity();
        entity.setTitle(filter.getLabel() != null ? filter.getLabel() : "");
        try {
            // A null category gives {}, an unfiltered query. Otherwise the query is a single
            // field, on the resource's filter1 path, holding the category.
            entity.setQueryData(filter.getCategory() == null ? "{}"
                    : new JSONObject().put("galridex:resource.galridex:filter1", filter.getCategory()).toString());
        } catch (JSONException e) {
            entity.setQueryData("{}");
        }
        // A missing curated flag counts as curated.
        entity.setGraphyCurated(filter.getGraphyCurated() == null || filter.getGraphyCurated());
        entity.setType("courses");
        return entity;
    }

    public static DiscussionEntity parseDiscussion(JSONObject post) throws JSONException {
        DiscussionEntity d = new DiscussionEntity();
        d.setFeedId(post.optString("_id"));
        // Each field tries its first name, then the second (text then postHtml, name then fname,
        // userId then ownerId), and ends at an empty string.
        d.setPostHtml(post.optString("text", post.optString("postHtml")));
        d.setName(post.optString("name", post.optString("fname")));
        d.setOwnerId(post.optString("userId", post.optString("ownerId")));
        d.setCreatedDate(post.optString("createdDate"));
        d.setCourseId(post.optString("courseId"));
        d.setCourseItemTitle(post.optString("courseItemTitle"));
        d.setImgUrl(post.optString("imgUrl"));
        d.setPinned(post.optBoolean("pinned"));
        d.setIsAdmin(post.optBoolean("isAdmin"));
        d.setProfileImageUrl(post.optString("profileImageUrl"));
        JSONArray comments = post.optJSONArray("comments");   // the post's comments, as its comment screen and count show them
        ArrayList<com.galridex.reader.entities.CommentsEntity> list = new ArrayList<>();
        // The null test sits in the loop condition, so a post without comments gets an empty list,
        // never null.
        for (int i = 0; comments != null && i < comments.length(); i++) {
            // Each comment must be an object, or getJSONObject throws and the whole post fails to
            // parse.
            JSONObject c = comments.getJSONObject(i);
            com.galridex.reader.entities.CommentsEntity comment = new com.galridex.reader.entities.CommentsEntity();
            comment.setCommentId(c.optString("_id"));
            comment.setCommentHtml(c.optString("text"));
            comment.setName(c.optString("fname", c.optString("name")));
            comment.setUserId(c.optString("userId"));
            comment.setTime(c.optString("createdAt"));
            list.add(comment);
        }
        d.setComments(list);
        return d;
    }

    /** One course review; the date is shown as "time ago" from the server's ISO date. */
    public static ReviewsEntity parseReview(JSONObject review, SimpleDateFormat format, boolean isMine) {
        ReviewsEntity entity = new ReviewsEntity();
        entity.setId(review.optString("_id"));
        entity.setOwnerName(review.optString("name", review.optString("fname")));
        entity.setProfileImageUrl(review.optString("profileImageUrl"));
        // A missing rating reads as 0.
        entity.setRating((float) review.optDouble("rating", 0));
        entity.setReviewTextm(review.optString("text", review.optString("review")));
        String created = review.optString("createdDate");
        // An empty date skips timeAgo and stays empty; any other value is rendered relative to now
        // using the given format.
        entity.setCreatedDate(created.isEmpty() ? "" : timeAgo(created, format));
        entity.setFeatured(review.optBoolean("featured"));
        entity.setVerifiedPurchase(review.optBoolean("verifiedPurchase"));
        entity.setMyReview(isMine);
        return entity;
    }

    public static JSONArray getOfferFields2(PreferenceHelper prefs) {
        JSONObject org = prefs.getOrgJsonObject();
        // Null when no organisation JSON is saved or it has no offerFields array.
        return org == null ? null : org.optJSONArray("offerFields");
    }

    public static boolean hasOfferFields(PreferenceHelper prefs) {
        JSONArray offers = getOfferFields2(prefs);
        // Needs a non-null, non-empty array.
        return offers != null && offers.length() > 0;
    }

    // ---------- course validity ----------

    /** True when the time left on a time-limited course has run out. */
    public static boolean updateValidity(Context context, String courseId, int remainingTime) {
        return isCourseExpired(context, courseId, remainingTime);
    }

    public static boolean isCourseExpired(Context context, String courseId, int remainingTime) {
        // Only remainingTime decides the answer: 0 or below is expired, and 1 or more is not.
        return remainingTime <= 0;
    }

    // ---------- navigation ----------

    public static String getDefaultLibrary(Context context) {
        // Always the LIBRARY tab's enum name, whatever the context.
        return HomeTab.LIBRARY.name();
    }

    public static String getLandingScreen(Context context) {
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        // Users allowed into the store land on STORE; everyone else lands on LIBRARY.
        return prefs.canAccessStore() ? HomeTab.STORE.name() : HomeTab.LIBRARY.name();
    }

    public static String getLandingTab(Context context) {
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        // A logged-out user always lands on STORE; only logged-in users go through the
        // store-access choice.
        return prefs.isLoggedIn() ? getLandingScreen(context) : HomeTab.STORE.name();
    }

    /** The auth screen opens on sign-up rather than login when the org asks for it. */
    public static boolean isAuthScreenNotLogin(Context context) {
        // Off unless the organisation's Android options turn showSignUpFirst on.
        return PreferenceHelper.getInstance(context).getAndroidOption("showSignUpFirst", false);
    }

    public static boolean shouldReturnToHome(Activity activity) {
        // True when nothing lies beneath this activity in its task.
        return activity.isTaskRoot();
    }

    public static boolean shouldOpenCourseToc(Context context) {
        // A non-Activity context, such as the application, always gives false.
        return context instanceof Activity && ((Activity) context).isTaskRoot();
    }

    public static Intent getCourseLandingIntent(Context context) {
        return new Intent(context, CourseLandingPageActivity.class);
    }

    public static Intent getCourseWebIntent(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        // The GO_TO_TAB extra carries the enum name chosen by getLandingTab.
        intent.putExtra("GO_TO_TAB", getLandingTab(context));
        return intent;
    }

    public static void restartApp(Context context) {
        Intent intent = new Intent(context, SplashScreenActivity.class);
        // CLEAR_TASK only takes effect together with NEW_TASK. Together they drop every activity
        // in the task before Splash starts, so the app starts again from its first screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static CustomTabsIntent getBrowserSession(Context activity) {
        // A null context gives null. Otherwise the result is a plain builder that shows the page
        // title, without any bound session.
        if (activity == null) return null;
        return new CustomTabsIntent.Builder().setShowTitle(true).build();
    }

    public static boolean openUrlInBrowser(String url, Context context) {
        try {
            // Any failure to start, such as no app handling the URL, gives false instead of
            // throwing.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Opens an in-app link (a path on the org's site) in the app, other links in the browser. */
    public static void handleAppLink(Context context, String url, boolean newTask) {
        if (url == null || url.isEmpty()) return;
        Intent intent;
        String domain = ApplicationLevel.getInstance().getBaseDomain();
        // A relative path, or a URL containing the organisation's base domain, stays inside the
        // app.
        if (url.startsWith("/") || (domain != null && !domain.isEmpty() && url.contains(domain))) {
            // Course description links open the landing page directly; every other in-app link
            // goes to the splash screen with the URL as its data.
            intent = url.contains("/courses/description/") ? getCourseLandingIntent(context) : new Intent(context, SplashScreenActivity.class);
            intent.setData(Uri.parse(url.startsWith("/") ? "https://" + domain + url : url));
        } else {
            // Any other link goes to whichever app handles ACTION_VIEW for it.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        // Starting an activity from a non-Activity context requires NEW_TASK, so the flag is added
        // in that case as well as on request.
        if (newTask || !(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // A failure to start, such as no app for the link, is only printed.
            e.printStackTrace();
        }
    }

    public static void setupToolbar(AppCompatActivity activity, String title, int icon) {
        // A layout without R.id.toolbar keeps whatever action bar the theme provides; with no
        // action bar at all, nothing is set.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        if (toolbar != null) activity.setSupportActionBar(toolbar);
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setTitle(title);
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // An icon of 0 means no icon is set.
            if (icon != 0) activity.getSupportActionBar().setIcon(icon);
        }
    }

    public static void sendEmail(Context context, String to, String subject, String text, String chooserTitle) {
        // A mailto: URI with ACTION_SENDTO limits the choice to email apps. The recipient is
        // appended as given.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    // ---------- dialogs and session ----------

    public static void showAlertDialog(Context context, String title, String message) {
        // Skips a null context or a finishing activity, because showing a dialog on a finishing
        // activity can fail with a bad window token.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) return;
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, w) -> d.dismiss()).show();
    }

    public static void showAlert(Context context, String title, String message) {
        showAlertDialog(context, title, message);
    }

    /** The server reported "Auth token do not match": the account was signed in on another device. */
    public static void showSecondLoginMessage(Context context) {
        ApplicationLevel app = ApplicationLevel.getInstance();
        // The message is the localised login_again_msg, with its key as fallback;
        // PreferenceHelper.logoutToLogin then ends the session with it.
        PreferenceHelper.getInstance(context).logoutToLogin(app.getLocalizedString(R.string.login_again_msg, "login_again_msg"));
    }

    public static void handleAuthTokenMismatch(Context context) {
        // Both session errors end exactly as a login on another device does.
        showSecondLoginMessage(context);
    }

    public static void handleSessionExpired(Context context) {
        showSecondLoginMessage(context);
    }

    public static void logout(Context context) {
        // logout and performLogout both log out at once with no confirmation; confirmLogout asks
        // first.
        PreferenceHelper.getInstance(context).logout();
    }

    public static void performLogout(Context context) {
        PreferenceHelper.getInstance(context).logout();
    }

    public static void confirmLogout(Context context) {
        ApplicationLevel app = ApplicationLevel.getInstance();
        // Only the positive button logs out; cancel just closes the dialog.
        new AlertDialog.Builder(context)
                .setMessage(app.getLocalizedString(R.string.logout, "logout") + "?")
                .setPositiveButton(android.R.string.ok, (d, w) -> performLogout(context))
                .setNegativeButton(android.R.string.cancel, (d, w) -> d.dismiss())
                .show();
    }

    /** When the org requires a verified email and the user has not verified it, says so. */
    public static boolean checkEmailVerification(Context context) {
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        if (prefs.getOrgBoolean("userEmailVerifyCompulsory", false) && !prefs.getUserBoolean("emailVerified")) {
            ApplicationLevel app = ApplicationLevel.getInstance();
            showAlertDialog(context, app.getLocalizedString(R.string.email_verification, "email_verification"),
                    app.getLocalizedString(R.string.verify_email_remark, "verify_email_remark"));
            // false tells the caller to stop the action; the dialog has already been shown by
            // then.
            return false;
        }
        return true;
    }

    /** Every required "part of my courses" profile field has a value. */
    public static boolean hasCompletedProfile(Context context) {
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        JSONObject org = prefs.getOrgJsonObject();
        JSONArray fields = org == null ? null : org.optJSONArray("userProfileFields");
        // With no organisation JSON or no field list, the profile counts as complete.
        if (fields == null) return true;
        for (int i = 0; i < fields.length(); i++) {
            JSONObject f = fields.optJSONObject(i);
            // Only fields that are both part of My Courses and required are checked. A null or
            // empty saved value fails the profile.
            if (f != null && f.optBoolean("isPartOfMyCourses") && f.optBoolean("isRequired")
                    && TextUtils.isEmpty(prefs.getUserJsonValue(f.optString("key")))) {
                return false;
            }
        }
        return true;
    }

    public static void logSignUpEvent(Context context) {
        Analytics2.INSTANCE.trackEvent("sign_up");
    }

    /** Sends the push token to the server (runs on the caller's background thread). */
    public static void registerFcmToken(String token) {
        // A null or empty token is not sent.
        if (TextUtils.isEmpty(token)) return;
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("platform", "ANDROID");
        try {
            ApiResponse response = ApiClient.httpPost("fcm/token", params);
            // The token is saved only after a 200 response, so the stored token is always one the
            // server accepted; any other status leaves the old one in place.
            if (response != null && response.getStatusCode() == 200) {
                PreferenceHelper.getInstance(ApplicationLevel.getInstance()).setFcmToken(token);
            }
        } catch (IllegalStateException | IOException e) {
            // IO or state errors are printed and swallowed, and the saved token stays as it was.
            e.printStackTrace();
        }
    }

    private static double parseDouble(String value) {
        try {
            // Null, empty or non-numeric text all count as 0.
            return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Date parseIso(String value) {
        if (value == null) return null;
        // Patterns are tried in order, and the first that parses wins. Those ending in a quoted Z
        // are read as UTC, the XXX and Z ones take the offset written in the string, and the
        // date-only one uses the device's time zone. A value without milliseconds fails the first
        // pattern and matches the second.
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd"};
        for (String p : patterns) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p, Locale.US);
                if (p.endsWith("'Z'")) f.setTimeZone(TimeZone.getTimeZone("UTC"));
                // SimpleDateFormat.parse(String) needs only a leading match, so any text after a
                // recognised date is ignored.
                return f.parse(value);
            } catch (ParseException ignored) {
            }
        }
        // Null when no pattern parses, which formatDateWithPattern turns into an empty string.
        return null;
    }
}
