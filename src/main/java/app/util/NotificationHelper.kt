/*
 * Turns an incoming Firebase message into a system notification that opens MessageActivity or
 * CommunityActivity when tapped. showNotification stores the NotificationManager, a random
 * notificationId and the builder in object fields, then posts the notification. When the payload
 * has an image, it starts a Glide bitmap load, and NotificationImageTarget later reads those same
 * fields to re-post the notification with the picture under the same id. Because this state is
 * shared, the target uses whatever id and builder the most recent showNotification call left. A
 * course_name in the payload groups notifications under a per-course summary.
 */
package app.util

import util.PreferenceHelper

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.core.app.NotificationCompat
import app.community3.isCommunityEnabled
import app.community3.toBundle
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import app.notificationstate.NotificationState
import com.bumptech.glide.Glide
import com.community.activities.MessageActivity
import com.google.firebase.messaging.RemoteMessage
import com.razorpay.R
import com.galridex.reader.activity.CommunityActivity
import java.util.Locale
import java.util.Random

object NotificationHelper {

  /**
   * Set on each showNotification call and null until the first one; getNotificationManager and the
   * image target rely on it.
   */
  private var notificationManager: NotificationManager? = null
  private var notificationId = 1212
  private var activeBuilder: NotificationCompat.Builder? = null

  /**
   * Returns the key unchanged; the hash is only logged.
   */
  private fun getGroupKey(key: String?): String? {
    val uid = key?.hashCode() ?: 0
    Log.d("NotificationUtils", "getGroupUniqueID: $uid")
    return key
  }

  /**
   * Null maps to 0. The result is the summary notification id, so every message for the same
   * course replaces a single summary.
   */
  private fun getGroupHashCode(key: String?): Int {
    //get unique int
    val uid = key?.hashCode() ?: 0
    Log.d("NotificationUtils", "getGroupUniqueID: $uid")
    return key?.hashCode() ?: 0
  }

  /**
   * True only for a non-null, non-empty string, so callers receive true when a value is present.
   */
  private fun isNullOrEmpty(string: String?): Boolean {
    return string != null && string.isNotEmpty()
  }

  /**
   * The preference picks MessageActivity or CommunityActivity; IS_NOTIFICATION and all payload
   * entries are passed as extras.
   */
  fun createNotificationIntent(context: Context, bundle: Bundle): Intent {
    val intent = if (PreferenceHelper.getInstance(context).isOrgCommunityEnabled()) {
      Intent(context, MessageActivity::class.java)
    } else {
      Intent(context, CommunityActivity::class.java)
    }
    intent.putExtra("IS_NOTIFICATION", true).putExtras(bundle)
    return intent
  }

  fun getNotificationManager(): NotificationManager? {
    return notificationManager
  }

  fun showNotification(context: Context, remoteMessage: RemoteMessage) {

    val payload = remoteMessage.data

    // Suppressed messages return before any field is changed.
    if(shouldSuppressNotification(payload.toBundle())) return

    val notification = remoteMessage.notification

    // Random id in 0..59999, also used as the PendingIntent request code, so each notification
    // gets its own PendingIntent instead of one reused with older extras.
    notificationId = Random().nextInt(60000)

    val notificationIntent = createNotificationIntent(context, payload.toBundle())

    val notificationPendingIntent = PendingIntent.getActivity(context, notificationId,
        notificationIntent, PendingIntent.FLAG_IMMUTABLE)

    notificationManager = context
        .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    //set default ringtone
    val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

    val channelID = "GraphyID"

    // Creating a channel whose ID already exists leaves its sound and vibration settings
    // unchanged, so calling this on every message does not reset them.
    createNotificationChannel(notificationManager!!, channelID, defaultSoundUri)

    var title = ""
    var message = ""

    try {
      if (notification != null) {
        // Missing values become empty text.
        title = notification.title ?: ""
        message = notification.body ?: ""
      } else {
        title = payload["title"] ?: ""
        message = payload["body"] ?: ""
      }
    } catch (e: Exception) {
      // do nothing
    }
    val clickAction = payload["click_action"]

    val courseName = payload["course_name"]

    val isCourseNameNullOrEmpty = isNullOrEmpty(courseName)

    // The pattern means wait 0 ms, vibrate 200 ms, pause 60 ms, vibrate 200 ms; from API 26 the
    // channel's own settings take precedence over the builder's sound and vibration.
    activeBuilder = NotificationCompat.Builder(context, channelID)
        .setSmallIcon(R.drawable.ic_notification)
        .setContentTitle(title)
        .setTicker(context.getString(R.string.app_name))
        .setAutoCancel(true)
        .setSound(defaultSoundUri)
        .setVibrate(longArrayOf(0, 200, 60, 200))
        .setContentIntent(notificationPendingIntent)
        .setStyle(NotificationCompat.BigTextStyle().bigText(message))

    if (message.isNotEmpty()) {
      activeBuilder!!.setContentText(message)
    }
    val manufacturer = Build.MANUFACTURER.lowercase(Locale.getDefault())
    // the style is set again on every device except huawei
    if (!manufacturer.contains("huawei")) {
      activeBuilder?.setStyle(
          NotificationCompat.BigTextStyle().bigText(message))
    }

    // Entered when course_name is present, because isNullOrEmpty returns true for non-empty text;
    // the course name serves as both the group key and the summary text.
    if (isCourseNameNullOrEmpty) {
      // group the notification under its course and post a group summary
      activeBuilder!!.setGroup(getGroupKey(courseName))
      val summaryNotification =
          NotificationCompat.Builder(context, channelID).setSmallIcon(R.drawable.ic_notification)
              .setStyle(NotificationCompat.InboxStyle().setSummaryText(getGroupKey(courseName)))
              .setGroup(getGroupKey(courseName))
              .setGroupSummary(true)
              .build()
      notificationManager!!.notify(getGroupHashCode(courseName), summaryNotification)
    }
    // Posted before any image load, so the notification appears at once and is replaced later if a
    // picture arrives.
    notificationManager!!.notify(notificationId, activeBuilder?.build())
    val imageUrl = payload["image"]
    // The Glide load runs asynchronously and delivers its result to NotificationImageTarget, which
    // reads the shared builder and id.
    if (!imageUrl.isNullOrEmpty()) {
      Glide.with(context)
          .asBitmap()
          .load(payload["image"])
          .into(NotificationImageTarget())
    }
  }

  fun createNotificationChannel(notificationManager: NotificationManager,
      channelId: String,
      defaultSoundUri: Uri) {
    // Channels exist only from API 26; on older versions nothing is created and the builder
    // settings apply.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val notificationChannel =
          NotificationChannel(channelId, "Coursehub", NotificationManager.IMPORTANCE_DEFAULT)
      notificationChannel.description = ""
      notificationChannel.enableLights(true)
      notificationChannel.enableVibration(true)
      notificationChannel.vibrationPattern = longArrayOf(0, 200, 60, 200)
      notificationChannel.enableVibration(true)

      val audioAttributes = AudioAttributes.Builder()
          .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
          .setUsage(AudioAttributes.USAGE_NOTIFICATION)
          .build()

      notificationChannel.setSound(defaultSoundUri, audioAttributes)

      notificationManager.createNotificationChannel(notificationChannel)
    }
  }

  /**
   * && binds tighter than ||, so this is true when notifications are suppressed globally, or when
   * community is enabled and the category equals channelMention; a missing category gives null,
   * which compares unequal.
   */
  fun shouldSuppressNotification(bundle: Bundle): Boolean {
    return NotificationState.isSuppressed()
        || isCommunityEnabled()
        && bundle.getString("category").equals("channelMention")
  }

  /**
   * Must receive a result only after showNotification has set activeBuilder and
   * notificationManager, otherwise the !! calls throw.
   */
  class NotificationImageTarget : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap,
        transition: Transition<in Bitmap>?) {
      // Replaces the text style with the picture and re-posts under the current notificationId,
      // updating the notification already shown.
      activeBuilder!!.setStyle(NotificationCompat.BigPictureStyle().bigPicture(resource))
      getNotificationManager()!!.notify(notificationId, activeBuilder?.build())

    }

    override fun onLoadCleared(placeholder: Drawable?) {
      // nothing to release
    }

    /**
     * On failure the notification stays as posted, without a picture.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
      super.onLoadFailed(errorDrawable)
    }
  }
}
