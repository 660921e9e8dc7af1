/*
 * Shows and updates one status-bar notification per download id through a process-wide singleton.
 * Each show or update method fetches the cached builder for its id, replaces its custom content
 * view, sets icon, progress and ongoing flags for that state, and posts under the same id, so each
 * new state overwrites the earlier notification in place. Because the builder is reused per id, a
 * setting that a state method does not touch, such as category or content intent, carries over
 * from earlier calls for that id. release drops the singleton and its cache, so the next
 * getInstance starts fresh.
 */
package app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;

import java.util.HashMap;

public class DownloadNotifier {

    /**
     * Kept from the first getInstance call; a context passed on later calls is ignored while this
     * instance lives.
     */
    private Context context;

    private static DownloadNotifier instance = null;

    private NotificationManagerCompat notificationManager;

    private ApplicationLevel applicationLevel;

    /**
     * Builders keyed by the id as text, so id 7 is stored under "7"; getBuilder fills the map
     * lazily and only release empties it.
     */
    private HashMap<String, NotificationCompat.Builder> notifications = new HashMap<String, NotificationCompat.Builder>();

    private DownloadNotifier(Context context) {
        this.context = context;
        applicationLevel = ApplicationLevel.getInstance();
        notificationManager = NotificationManagerCompat.from(context);
    }

    /**
     * Returns the same object on every call until release sets instance back to null.
     */
    public static DownloadNotifier getInstance(Context context) {
        if (instance == null){
            instance = new DownloadNotifier(context);
        }
        return instance;
    }

    // One builder, on its own channel, per notification id.
    private NotificationCompat.Builder getBuilder(int key) {
        String keyString = String.valueOf(key);
        if (notifications.containsKey(keyString)) return notifications.get(keyString);
        String channelId = createChannel(key);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, channelId);

        notifications.put(keyString, builder);
        return builder;
    }

    public void showPaused(int notificationId){
        NotificationCompat.Builder builder = getBuilder(notificationId);
        if (builder != null) {
            // A fresh RemoteViews from the layout, so only the text view is filled here and the
            // title view is left as the layout defines it.
            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification_view);
            contentView.setTextViewText(R.id.text, applicationLevel.getLocalizedString(R.string.download_paused, "download_paused"));

            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            builder.setCustomContentView(contentView);
            // Progress (0, 0, false) removes the bar, and auto-cancel with ongoing off lets the
            // user tap or swipe the notification away.
            builder.setSmallIcon(R.drawable.ic_download_cloud)
                    .setCategory("err")
                    .setAutoCancel(true)
                    .setProgress(0, 0, false)
                    .setOngoing(false);
            Notification notification = builder.build();
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * Needs a non-null intent; its flags are overwritten with NEW_TASK and CLEAR_TASK, so a tap
     * starts the target activity in a fresh task.
     */
    public void showProgress(Intent arIntent, String title, String description, int notificationId) {
        NotificationCompat.Builder builder = getBuilder(notificationId);
        if (builder != null) {
            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification_view);
            contentView.setTextViewText(R.id.title, title);
            contentView.setTextViewText(R.id.text, description);

            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            builder.setCustomContentView(contentView);
            // An indeterminate bar with ongoing set keeps the notification in place, so the user
            // cannot swipe it away while this state lasts.
            builder.setSmallIcon(android.R.drawable.stat_sys_download)
                    .setCategory("progress")
                    .setAutoCancel(false)
                    .setProgress(0, 0, true)
                    .setOngoing(true);
            PendingIntent pendingIntent;
            arIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.S) {
                // The request code is the notification id, so each download has its own
                // PendingIntent, and its extras are refreshed on every call.
                pendingIntent = PendingIntent.getActivity(this.context, notificationId, arIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            }else {
                // Below Android S every call uses request code 0 with FLAG_CANCEL_CURRENT, so an
                // earlier PendingIntent made for an equal intent is cancelled and replaced,
                // whichever notification it belonged to.
                pendingIntent = PendingIntent.getActivity(this.context, 0, arIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            }
            // The content intent stays on this id's builder, so later states for the same id keep
            // opening it.
            builder.setContentIntent(pendingIntent);
            Notification notification = builder.build();
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * Gives the same indeterminate, ongoing look as showProgress but sets no content intent; any
     * intent set earlier for this id remains.
     */
    public void showProcessing(String description, int notificationId) {
        NotificationCompat.Builder builder = getBuilder(notificationId);
        if (builder != null) {
            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification_view);
            contentView.setTextViewText(R.id.title, description);
            contentView.setTextViewText(R.id.text, applicationLevel.getLocalizedString(R.string.processing_download, "processing_download"));

            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            builder.setCustomContentView(contentView);
            builder.setSmallIcon(android.R.drawable.stat_sys_download)
                    .setCategory("progress")
                    .setAutoCancel(false)
                    .setProgress(0, 0, true)
                    .setOngoing(true);

            Notification notification = builder.build();
            notificationManager.notify(notificationId, notification);
        }
    }

    public void updateProgress(String title, String description, int total, int progress, int notificationId) {
        // Returns without posting when the stored context is null.
        if (context == null) return;
        NotificationCompat.Builder builder = getBuilder(notificationId);
        if (builder != null) {
            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification_view);
            contentView.setTextViewText(R.id.title, title);
            contentView.setTextViewText(R.id.text, description);

            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            builder.setCustomContentView(contentView);
            builder.setSmallIcon(android.R.drawable.stat_sys_download)
                    .setCategory("progress")
                    .setAutoCancel(false)
                    .setProgress(total, progress, false)
                    .setOngoing(false);
            Notification notification = builder.build();
            notificationManager.notify(notificationId, notification);
        }
    }


    public void cancelAll() {
        // Cancels every notification this app has posted, not only download ones, and leaves the
        // builder cache as it is; after release the manager is null and the call does nothing.
        if (notificationManager != null) notificationManager.cancelAll();
    }

    public void cancel(int id) {
        // Looking up the builder creates one, and on Android O and later a channel too, when the
        // id was never shown before.
        NotificationCompat.Builder builder = getBuilder(id);
        if (builder != null) {
            notificationManager.cancel(id);
        }
    }

    public void showComplete(String title, int notificationID) {
        NotificationCompat.Builder builder = getBuilder(notificationID);
        if (builder != null) {

            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification_view);
            contentView.setTextViewText(R.id.title, title);
            contentView.setTextViewText(R.id.text, applicationLevel.getLocalizedString(R.string.download_complete, "download_complete"));

            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            builder.setCustomContentView(contentView);
            // No category is set here, so the builder keeps whatever category an earlier state
            // gave this id, and a content intent from showProgress also remains.
            builder.setSmallIcon(R.drawable.ic_download_complete)
                    .setAutoCancel(true)
                    .setProgress(0, 0, false)
                    .setOngoing(false);
            Notification notification = builder.build();
            notificationManager.notify(notificationID, notification);
        }
    }

    /**
     * Works like showComplete but sets a fresh content intent, following the same per-version
     * PendingIntent rules as showProgress.
     */
    public void showCompleteWithIntent(String title, int notificationID, Intent arIntent) {
        NotificationCompat.Builder builder = getBuilder(notificationID);
        if (builder != null) {

            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification_view);
            contentView.setTextViewText(R.id.title, title);
            contentView.setTextViewText(R.id.text, applicationLevel.getLocalizedString(R.string.download_complete, "download_complete"));

            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            builder.setCustomContentView(contentView);
            builder.setSmallIcon(R.drawable.ic_download_complete)
                    .setAutoCancel(true)
                    .setProgress(0, 0, false)
                    .setOngoing(false);
            PendingIntent pendingIntent;
            arIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(this.context, notificationID, arIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            }else {
                pendingIntent = PendingIntent.getActivity(this.context, 0, arIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            }
            builder.setContentIntent(pendingIntent);
            Notification notification = builder.build();
            notificationManager.notify(notificationID, notification);
        }
    }


    public void showFailed(String title, int notificationId) {
        NotificationCompat.Builder builder = getBuilder(notificationId);
        if (builder != null) {
            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification_view);
            contentView.setTextViewText(R.id.title, title);
            contentView.setTextViewText(R.id.text, applicationLevel.getLocalizedString(R.string.download_failed, "download_failed"));

            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            builder.setCustomContentView(contentView);
            // A system error icon and category "err" mark the failure, and auto-cancel lets a tap
            // dismiss it.
            builder.setSmallIcon(android.R.drawable.stat_notify_error)
                    .setCategory("err")
                    .setAutoCancel(true)
                    .setProgress(0, 0, false)
                    .setOngoing(false);
            Notification notification = builder.build();
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * Clears the static reference, so the next getInstance builds a new notifier with an empty
     * cache; notifications already posted stay on screen, and this object's manager and map are
     * null afterwards.
     */
    public void release() {
        instance = null;
        notificationManager = null;
        if (notifications != null) {
            notifications.clear();
            notifications = null;
        }
    }

    private String createChannel(int key) {
        // There is one channel per id; for example, key 5 gives "galridex_notification5". Below
        // Android O (API 26) channels do not exist and only the id string is returned.
        String channelId = "galridex_notification" + key;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Every channel gets the same user-visible name and low importance, so these
            // notifications make no sound.
            CharSequence name = "Foreground Service Channel";
            NotificationChannel channel = new NotificationChannel(channelId,
                    name, NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            // Runs once per id per notifier instance, because getBuilder caches the builder that
            // carries this channel id.
            manager.createNotificationChannel(channel);
        }
        return channelId;
    }
}
