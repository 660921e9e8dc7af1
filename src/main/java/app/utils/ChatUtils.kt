/*
 * Top-level helpers for the channel chat: an open-screen flag, text and emoji conversions, date
 * separator labels, reaction grouping, video thumbnails, keyboard and link handling, and toasts.
 * Several functions only forward to CommunityUtils. Parse and media failures are absorbed and come
 * back as empty strings, nulls or printed stack traces, so no exception reaches the screen.
 */
package app.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.net.Uri
import android.provider.MediaStore
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.community.MessageModel
import app.community.Reaction
import app.community3.CommunityUtils
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** Helpers of the channel chat screen (MessageFragment). */

/** Whether the chat screen is in front (push notifications of the open channel are then not shown). */
@Volatile
var isChatScreenOpen: Boolean = false
    private set

fun setChatScreenOpen(open: Boolean) {
    isChatScreenOpen = open
}

/**
 * Counts UTF-16 units after trimming, so an emoji outside the Basic Multilingual Plane counts as
 * 2.
 */
fun countCharacters(text: String): Int = text.trim().length

fun dpToPx(dp: Float): Float = CommunityUtils.dpToPx(dp)

/** An emoji as HTML hex entities ("😀" -> "&#x1f600;"). */
fun emojiToHex(emoji: String): String =
    emoji.codePoints().toArray().joinToString("") { "&#x" + Integer.toHexString(it) + ";" }

/** The web links in a message text, or null when there is none. */
fun extractUrls(text: String): List<String>? {
    val matcher = Patterns.WEB_URL.matcher(text)
    val urls = ArrayList<String>()
    while (matcher.find()) urls.add(matcher.group())
    // Returns null rather than an empty list, so callers test for null.
    return urls.ifEmpty { null }
}

fun formatDuration(seconds: Int): String = CommunityUtils.formatDuration(seconds)

/**
 * A count of 0 gives "0 replies".
 */
fun formatReplyCount(count: Int): String = if (count == 1) "1 reply" else "$count replies"

/**
 * Timestamps are read as UTC, with no fraction or zone suffix in the pattern.
 */
private val isoFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

/** The day a message was sent, as the date separator shows it ("Today", "Yesterday", "12 March 2024"). */
fun getDateLabel(message: MessageModel): String {
    val time = try {
        // take(19) keeps only the date and time part, so "2024-03-12T08:15:30.000Z" becomes
        // "2024-03-12T08:15:30".
        message.createdAt?.let { isoFormat.parse(it.take(19))?.time }
    } catch (e: Exception) {
        // A missing or unparsable createdAt gives an empty label.
        null
    } ?: return ""
    // Day keys use the device time zone, so a UTC time near midnight can fall on the local
    // previous or next day.
    val day = SimpleDateFormat("yyyyMMdd", Locale.US)
    val now = System.currentTimeMillis()
    return when (day.format(time)) {
        day.format(now) -> "Today"
        // Yesterday is taken as now minus 24 hours, then compared by day key.
        day.format(now - 24 * 60 * 60 * 1000L) -> "Yesterday"
        else -> SimpleDateFormat("d MMMM yyyy", Locale.getDefault()).format(time)
    }
}

/** The emoji of a hex code point ("1f600"), or the code itself when it is not one. */
fun getEmojiFromCode(code: String?): String {
    // Accepts both "1f600" and "&#x1f600;". Non-hex input such as "smile" is returned unchanged,
    // and null gives "".
    val cp = code?.replace("&#x", "")?.replace(";", "")?.toIntOrNull(16) ?: return code.orEmpty()
    return String(Character.toChars(cp))
}

/** Length of an audio or video file in seconds. */
fun getMediaDuration(activity: AppCompatActivity, path: String?): Long = CommunityUtils.getAudioDurationSeconds(activity, path)

/**
 * A null path becomes a Uri for an empty file path.
 */
fun getUriFromPath(path: String?): Uri = Uri.fromFile(File(path.orEmpty()))

/** Saves a frame of the video as a JPEG in the cache folder and returns its path. */
fun getVideoThumbnail(activity: AppCompatActivity, uri: Uri): String {
    // The timestamped name keeps successive thumbnails from overwriting each other.
    val file = File(activity.cacheDir, "thumb_${System.currentTimeMillis()}.jpg")
    val retriever = MediaMetadataRetriever()
    try {
        retriever.setDataSource(activity, uri)
        // When MediaMetadataRetriever yields no frame, a thumbnail is built from uri.path instead.
        val frame: Bitmap? = retriever.frameAtTime
            ?: ThumbnailUtils.createVideoThumbnail(uri.path.orEmpty(), MediaStore.Images.Thumbnails.MINI_KIND)
        // With no frame nothing is compressed, but the file has still been created empty.
        FileOutputStream(file).use { frame?.compress(Bitmap.CompressFormat.JPEG, 80, it) }
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        // Releasing in finally frees the retriever on both success and failure.
        retriever.release()
    }
    // The path is returned even when extraction failed.
    return file.absolutePath
}

/** A message's reactions grouped by emoji name, in the order they first appear. */
fun groupReactions(reactions: List<Reaction>?): HashMap<String, ArrayList<Reaction>> {
    val grouped = LinkedHashMap<String, ArrayList<Reaction>>()
    // The key is the reaction's name, else its unicode, else "". LinkedHashMap keeps
    // first-appearance order while still satisfying the HashMap return type.
    reactions?.forEach { grouped.getOrPut(it.name ?: it.unicode.orEmpty()) { ArrayList() }.add(it) }
    return grouped
}

/**
 * A null context counts as not granted.
 */
fun hasPermission(context: Context?, permission: String): Boolean = context != null &&
    ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

fun hideKeyboard(activity: AppCompatActivity) {
    // When nothing has focus, a new View stands in so the call needs no null check.
    val view = activity.currentFocus ?: View(activity)
    (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
}

fun showKeyboard(activity: Activity, view: View) {
    // Requests focus first, because showSoftInput acts on the focused view.
    view.requestFocus()
    (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

fun isNetworkAvailable(context: Context): Boolean = CommunityUtils.isNetworkAvailable(context)

fun openAppSettings(activity: Activity) = CommunityUtils.openAppSettings(activity)

fun openUrl(activity: Activity, url: String) {
    try {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(if (url.startsWith("http")) url else "https://$url")))
    } catch (e: Exception) {
        // Reached, for example, when no installed app handles the link.
        showToast(activity, "No app can open this link")
    }
}

fun showLongToast(context: Context, message: String) = Toast.makeText(context, message, Toast.LENGTH_LONG).show()

fun showToast(context: Context, message: String) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
