/*
 * Receives Firebase Cloud Messaging data messages and either hands them to NotificationHelper when
 * their source is "howler", or copies the payload into a JSON object, saves it through LocalStore
 * and posts a system notification. onMessageReceived fills the instance fields that
 * showNotification then reads, so the two run in that order on the same service instance.
 * showNotification builds a delete broadcast to OnNotificationCancelReceiver and a content intent
 * that opens NotificationReceiverActivity with the whole payload, loads images synchronously
 * through Glide, and posts under the id the store returned. onNewToken uploads a refreshed token
 * in the background with TokenUploadTask, which caches it in preferences only after a 200
 * response.
 */
package com.galridex.reader.services;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.Logger;
import app.util.NotificationHelper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.civilstaphimachal.courses.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.NotificationReceiverActivity;
import com.galridex.reader.reciever.OnNotificationCancelReceiver;

import app.localdb.LocalStore;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiResponse;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    /**
     * Copied from the latest message by onMessageReceived and read by showNotification; only
     * customIcon and customImage are cleared after posting, so the other values carry over to a
     * later message that omits their keys.
     */
    private String notificationTitle= "", message= "", category = "", customImage = "", customIcon = "", courseId = "";
    /**
     * Set for each message from the packageName string resource; when true, the course cover
     * fallback image is not loaded.
     */
    private boolean isStucor = false;
    private AppPreferences preferences;
    /**
     * obj is the full payload, passed on as the "data" extra; savedNotificationId becomes the id
     * given to notify.
     */
    private void showNotification(JSONObject obj, long savedNotificationId) {


        // Used as the request code for both PendingIntents so each notification gets its own; the
        // int cast keeps only the low 32 bits, so the value can be negative.
        int notificationId =  (int)System.currentTimeMillis();

        // Create PendingIntent for cancel action
        Intent cancelIntent = new Intent(MyFirebaseMessagingService.this, OnNotificationCancelReceiver.class);
        cancelIntent.putExtra("userId", ApplicationLevel.getInstance().getUserId());
        cancelIntent.putExtra("notification_title", notificationTitle);
        cancelIntent.putExtra("notification_id", "");

        int flags;

// Check for API level 31+
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is used
            // there and FLAG_ONE_SHOT on older versions.
            flags = PendingIntent.FLAG_IMMUTABLE;
        } else {
            flags = PendingIntent.FLAG_ONE_SHOT;
        }

        // Fires when the user dismisses the notification, because it is set as the delete intent
        // below.
        PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), notificationId, cancelIntent, flags);


        Intent intent = new Intent(this, NotificationReceiverActivity.class);
        intent.putExtra("userId", ApplicationLevel.getInstance().getUserId());
        intent.putExtra("notification_title", notificationTitle);
        intent.putExtra("notification_id", "");
        // The whole payload as JSON text, including timeInMillis and courseId, so the activity can
        // read every key.
        intent.putExtra("data", obj.toString());

        int flag;

// Check for API level 31+
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent that has the
            // same request code.
            flag = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        } else {
            flag = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT;
        }


        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // Adds the activity's declared parent activities beneath it, so Back goes to the parent
        // instead of leaving the app.
        stackBuilder.addNextIntentWithParentStack(intent);
        // Each content intent uses the notification's own request code, so FLAG_UPDATE_CURRENT
        // does not replace the extras of another notification's PendingIntent.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(notificationId, flag);
        //Adding sound manually to android notification builder
        String channelId = getString(R.string.default_notification_channel_id);
        Uri notificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_notification_small)
                        .setColor(getResources().getColor(us.zoom.videomeetings.R.color.colorPrimary))
                        .setContentTitle(notificationTitle)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(notificationSoundUri)
                        .setDeleteIntent(cancelPendingIntent)
                        .setContentIntent(pendingIntent);

        try {
            // A null value, the literal text "null" in any case, or an empty string all count as
            // no icon, which falls back to the launcher icon.
            if(customIcon != null && !customIcon.equalsIgnoreCase("null")&& customIcon.length() > 0){

                // submit().get() blocks until Glide has loaded and decoded the bitmap; a failed
                // load throws ExecutionException, which is caught below.
                notificationBuilder.setLargeIcon(Glide.with(this).asBitmap().load(customIcon).submit().get());

            } else {
                notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));

            }

            Bitmap largeImageBitmap = null;

            // customImage wins; otherwise a COURSE or COURSE_PLAYER message (any case) with a
            // course id and isStucor false loads the course cover, e.g. category "course_player"
            // with courseId "42" loads cover 42; otherwise there is no picture.
            if(customImage != null && !customImage.equalsIgnoreCase("null")&& customImage.length() > 0){

                largeImageBitmap = Glide.with(this).asBitmap().load(customImage).submit().get();

            } else if((category.equalsIgnoreCase("COURSE") || category.equalsIgnoreCase("COURSE_PLAYER")) && !courseId.isEmpty() && !isStucor) {

                String bannerUrl = "https://content.example/readerapi/courses/"+courseId+"/cover";
                largeImageBitmap = Glide.with(this).asBitmap().load(bannerUrl).submit().get();

            }

            // A loaded picture gives an expanded image; without one, the expanded view shows the
            // full message text.
            if(largeImageBitmap != null){
                NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle().bigPicture(largeImageBitmap);

                notificationBuilder.setStyle(style);
            }
            else {
                NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle().bigText(message);

                notificationBuilder.setStyle(style);
            }

        } catch (ExecutionException | InterruptedException e) {
            // A failed load skips every remaining step in the try block, so the notification is
            // still posted but may lack the large icon or the expanded style.
            e.printStackTrace();
        }


        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        // Channels are required from API 26; creating a channel whose id already exists does not
        // change its importance.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "Channel human readable title", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The stored row id becomes the notification id, so a failed save or an empty payload
        // posts under id 0, and such notifications replace one another.
        notificationManager.notify((int) savedNotificationId, notificationBuilder.build());

        // Clears the image URLs so a later message without them does not show the previous images.
        customIcon =  customImage = "";
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        try {
            Log.d("MyFirebaseMsgService", "onMessageReceived: "+remoteMessage.getData());
        }catch(Exception e){
            e.printStackTrace();
        }


        // Messages from "howler" are handed whole to NotificationHelper and skip storage and the
        // local notification.
        String source = remoteMessage.getData().containsKey("source") ? remoteMessage.getData().get("source") : null;
        if (!TextUtils.isEmpty(source) && remoteMessage.getData().get("source").equals("howler")) {
            NotificationHelper.INSTANCE.showNotification(this, remoteMessage);
            return;
        }

        // A message with an empty data map does nothing here.
        if (remoteMessage.getData().size() > 0) {

             preferences = AppPreferences.getInstance(this);

            isStucor = getString(R.string.packageName).contains("stucor");
            long notificationId = 0;
            Map<String, String> params = remoteMessage.getData();

            JSONObject object = new JSONObject();
            // Every entry is copied into the JSON; recognised keys also update the fields, and any
            // other key is only stored.
            for( Map.Entry<String, String> entry :params.entrySet() ){
                try {
                    object.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                switch (entry.getKey()) {
                    case "title":
                        notificationTitle = entry.getValue();
                        break;
                    case "message":
                        message = entry.getValue();
                        break;
                    case "customIcon":
                        customIcon = entry.getValue();
                        break;
                    case "customImage":
                        customImage = entry.getValue();
                        break;
                    case "courseId":
                        courseId = entry.getValue();
                        break;
                    case "category":
                        category = entry.getValue();
                        break;
                }
            }

            if(object.length() > 0){

                try {
                    // Stamps the receipt time; the JSON is saved after this, so the stored record
                    // carries it.
                    object.put("timeInMillis", System.currentTimeMillis());
                if(!courseId.isEmpty())
                    object.put("courseId", courseId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only a positive id returned by the store increments the unread notification
                // count.
                notificationId = LocalStore.saveNotification(this, object.toString());

                if(notificationId > 0)
                 preferences.incrementNotificationCount();
            }


            // Runs even when nothing was saved, with notificationId still 0.
            showNotification(object, notificationId);
        }
    }

    @Override
    public void onNewToken(String token) {
        //You can sendData the token to your app server.
        Logger.logDebug("MyFirebaseMsgService", "Refreshed token received");
        // Assigned here because TokenUploadTask reads it on its worker thread.
        preferences = AppPreferences.getInstance(this);
        String organisationId = ApplicationLevel.getInstance().getOrganisationId();
        // With no organisation id the token is neither uploaded nor cached.
        if(!organisationId.isEmpty())
       new TokenUploadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, token);
    }


    /**
     * Posts the token with platform "ANDROID" to "fcm/token" on a thread-pool thread, and stores
     * it in preferences only on HTTP 200.
     */
    private class TokenUploadTask extends AsyncTask<String, Void, Void> {

        String token = "";
        @Override
        protected Void doInBackground(String... appName) {
            token = appName[0];

            // Default response that the status check falls back on when httpPost throws, so
            // response is never null there.
            ApiResponse response = new ApiResponse("", AppUtils.retryCount);
            try {
                Map<String, String> params = new HashMap<>();
                params.put("token", token);
                params.put("platform", "ANDROID");


                response = ApiClient.httpPost("fcm/token", params);


            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }
            // Any status other than 200 leaves the cached token unchanged.
            if(response.getStatusCode() == 200){
                preferences.setFcmToken(token);
            }
            return null;
        }
    }

}
