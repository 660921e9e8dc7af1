/*
 * Formatting, conversion and small UI helpers for the community screens, kept in one object, with
 * top-level shortcuts that forward to it. Server timestamps all pass through one private parser
 * that reads them as UTC. When parsing fails, each date formatter falls back to the raw text. The
 * only shared state is that one parser format.
 */
package app.community3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.media.MediaMetadataRetriever
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.Settings
import android.text.format.DateUtils
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import app.community.Member
import com.civilstaphimachal.courses.R
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** Small helpers shared by the community screens. */
object CommunityUtils {
    /**
     * Fixed UTC pattern without a zone; parse keeps only the first 19 characters, so fractional
     * seconds or a zone suffix after the seconds are ignored rather than failing.
     */
    private val isoFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    /** Picture-in-picture and other optional features of the community screens. */
    fun isEnabled(): Boolean = true

    /**
     * Null parts are dropped and the result is trimmed, so a missing first name leaves just the
     * last name, and two nulls give an empty string.
     */
    fun getDisplayName(member: Member?): String =
        listOfNotNull(member?.firstName, member?.lastName).joinToString(" ").trim()

    fun showLongToast(context: Context, message: String) = Toast.makeText(context, message, Toast.LENGTH_LONG).show()

    fun Activity.showLongToast(message: String) = Toast.makeText(this, message, Toast.LENGTH_LONG).show()

    fun showShortToast(context: Context, message: String) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()

    /**
     * Uses the system display density, not a context's; at density 2.0, 8dp gives 16px.
     */
    fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

    /** Seconds as m:ss. */
    fun formatDuration(seconds: Int): String = String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60)

    /**
     * Binary units with one decimal: 1536 gives 1.5 KB, 1023 stays 1023 B, and 1048576 gives 1.0
     * MB.
     */
    fun formatFileSize(bytes: Long): String = when {
        bytes >= 1024 * 1024 -> String.format(Locale.US, "%.1f MB", bytes / (1024f * 1024f))
        bytes >= 1024 -> String.format(Locale.US, "%.1f KB", bytes / 1024f)
        else -> "$bytes B"
    }

    private fun parse(date: String?): Long? = try {
        date?.let { isoFormat.parse(it.take(19))?.time }
    } catch (e: Exception) {
        null
    }

    /**
     * The instant is read as UTC but printed in the device's default time zone and locale.
     */
    fun formatMonthDay(date: String): String =
        parse(date)?.let { SimpleDateFormat("MMM d", Locale.getDefault()).format(it) } ?: date

    fun formatRelativeTime(date: String): String =
        parse(date)?.let { DateUtils.getRelativeTimeSpanString(it).toString() } ?: date

    /** "10:30 AM, 3rd Jan" style label of a file's timestamp. */
    fun formatTimeAndOrdinalDate(timestamp: String?): String {
        val time = parse(timestamp) ?: return timestamp.orEmpty()
        val day = SimpleDateFormat("d", Locale.US).format(time).toInt()
        // 11, 12 and 13 take th; otherwise the last digit decides: 21 gives st, 22 nd, 23 rd and
        // 24 th.
        val suffix = if (day in 11..13) "th" else when (day % 10) { 1 -> "st"; 2 -> "nd"; 3 -> "rd"; else -> "th" }
        return SimpleDateFormat("h:mm a", Locale.getDefault()).format(time) + ", " + day + suffix + " " +
            SimpleDateFormat("MMM", Locale.getDefault()).format(time)
    }

    fun getAudioDurationSeconds(activity: AppCompatActivity, path: String?): Long {
        if (path.isNullOrEmpty()) return 0
        val retriever = MediaMetadataRetriever()
        // Duration metadata is in milliseconds and integer division truncates, so 2999 ms reports
        // 2 seconds; missing or non-numeric metadata reports 0.
        return try {
            // Paths starting with http, https included, are read remotely with no headers; any
            // other path is parsed as a Uri and opened through the activity.
            if (path.startsWith("http")) retriever.setDataSource(path, HashMap()) else retriever.setDataSource(activity, Uri.parse(path))
            (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L) / 1000
        } catch (e: Exception) {
            0
        } finally {
            retriever.release()
        }
    }

    fun tintCompoundDrawables(editText: EditText, colorRes: Int) {
        TextViewCompat.setCompoundDrawableTintList(editText, ColorStateList.valueOf(ContextCompat.getColor(editText.context, colorRes)))
    }

    /** A reaction's HTML hex entity ("&#x1F600;") as the emoji itself. */
    fun unwrapText(text: String): String {
        // Only the entity markers are stripped; the rest is read as a hexadecimal code point, and
        // text that is not hex, such as an emoji already decoded, comes back unchanged.
        val hex = text.replace("&#x", "").replace(";", "")
        return hex.toIntOrNull(16)?.let { String(Character.toChars(it)) } ?: text
    }

    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        return cm.activeNetworkInfo?.isConnected == true
    }

    fun openAppSettings(activity: Activity) {
        activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)))
    }

    fun randomAlphanumeric(): String {
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        return (1..16).map { chars.random() }.joinToString("")
    }
}

fun showLongToast(context: Context, message: String) = CommunityUtils.showLongToast(context, message)

fun openAppSettings(activity: Activity) = CommunityUtils.openAppSettings(activity)

fun dpToPx(dp: Float): Float = CommunityUtils.dpToPx(dp)

/**
 * Splits on single spaces, drops the empty pieces left by runs of spaces, and keeps the first
 * letter of at most two words, case unchanged: alpha beta gamma gives ab, and blank input gives an
 * empty string.
 */
fun getInitials(name: String): String =
    name.trim().split(" ").filter { it.isNotEmpty() }.take(2).joinToString("") { it.first().toString() }

/** Text and background colours of a member without a picture, picked by a number (e.g. the uuid's hash). */
fun getDefaultProfileColors(seed: Int): IntArray {
    val pairs = arrayOf(
        intArrayOf(R.color.colorPrimary, R.color.colorPrimary95),
        intArrayOf(R.color.colorNeutral20, R.color.colorNeutral95),
    )
    // floorMod keeps the index in range for negative seeds: seed -3 picks index 1 and seed 4 picks
    // index 0.
    return pairs[Math.floorMod(seed, pairs.size)]
}

/** The media read permissions of API 33+. */
object MediaPermissions {
    const val readImages = "android.permission.READ_MEDIA_IMAGES"
    const val readVideo = "android.permission.READ_MEDIA_VIDEO"
    const val readAudio = "android.permission.READ_MEDIA_AUDIO"
}
