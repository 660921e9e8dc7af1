/*
 * Runs as an Android service that turns start intents into queued course-item downloads, follows
 * each download through the listener events of the downloadManager field, and finishes completed
 * ones with a background processing step. Each download carries a courseId-itemId tag and a string
 * extras map holding type, title, recording id, quality and discussion flag. Most handlers split
 * the tag, write a status into AppPreferences through DownloadUtils, send a local progress
 * broadcast and update a DownloadNotifier entry keyed by the download id. A completed download
 * runs CourseProcessTask, which unpacks archives, records paths and reports the download to the
 * server before a completion notification with a player intent is shown. Errors, deletions and
 * cancellations delete the item's files and status, and the service closes the manager and stops
 * itself once nothing is active or downloading.
 */
package com.galridex.reader.reciever;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.DownloadNotifier;
import app.util.DownloadUtils;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.CoursePdfPlayerActivity;
import com.galridex.reader.activity.CourseTocActivity2;
import com.galridex.reader.activity.ExoPlayerActivity;
import com.galridex.reader.activity.LiveClassActivity;
import com.galridex.reader.utility.CourseDecryptManager;

import di.Download;
import di.DownloadError;
import di.DownloadListener;
import di.DownloadRequest;
import di.DownloadStatus;
import di.FirebaseEventLogger;
import di.NetworkType;
import di.Priority;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import ni.DownloadPart;
import ni.RequestExtras;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiResponse;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Started, not bound, service whose work arrives through onStartCommand intents and the listener
 * callbacks registered in onCreate.
 */
public class DownloadService extends Service {

    /**
     * Created in onCreate and recreated lazily in broadcastProgress if still null, so progress
     * intents go only to receivers inside this app process.
     */
    private LocalBroadcastManager localBroadcaster;
    private ApplicationLevel application;
    /**
     * Source of download events and the queue operations (enqueue, resume, remove, checkActive);
     * stopIfIdle closes it, and enqueueDownload fetches a new instance when it reports itself
     * released.
     */
    private FirebaseEventLogger downloadManager;


    @Override
    public IBinder onBind( Intent intent ) { return null; }

    @Override
    public void onCreate() {
        // Listener registration happens once per service instance here, so every download event
        // reaches downloadListener for as long as the service lives.
        localBroadcaster = LocalBroadcastManager.getInstance( this );
        application = ApplicationLevel.getInstance();

        downloadManager = FirebaseEventLogger.Holder.getInstance();
        downloadManager.addListener(downloadListener);
    }

    @Override
    public void onLowMemory() {
        // Uses the localized string lookup with a key name as second argument, the same pattern
        // used for the other user-facing texts in this service.
        String msg = application.getLocalizedString(R.string.low_memory_message, "low_memory_message");
        Toast.makeText( this, msg, Toast.LENGTH_LONG ).show();
    }

    /**
     * Chooses between resuming saved downloads and enqueueing a new one from the intent extras;
     * both paths run their work on the handler thread, not the main thread.
     */
    @Override
    public int onStartCommand( final Intent intent, int flags, int startId ) {
        // A new handler thread is started on every start command and quit once its posted work has run.
        final HandlerThread thread = new HandlerThread( "ServiceStartArguments" );
        thread.start();
        final Looper serviceLooper = thread.getLooper();
        final Handler serviceHandler = new Handler(serviceLooper);
        // A null intent, which Android can pass on restart, falls to the else branch, where
        // enqueueDownload ignores it.
        if ( null != intent && intent.hasExtra ( "RESUME_DOWNLOAD" ) ) {
            downloadManager.loadPendingDownloads(downloads -> {
                resumeDownloads( serviceHandler, downloads );
                // quitSafely is called only after resumeDownloads has posted every item, and it
                // lets already posted messages run before the looper stops, so each
                // handleDownloadState still executes.
                serviceLooper.quitSafely();
            } );
        } else {
            serviceHandler.post(() -> handleIntent( intent ) );
            // The handleIntent message is posted before quitSafely, so it is still delivered; no
            // later work can be posted to this looper.
            serviceLooper.quitSafely();
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it;
        // pending work is picked up again through a later RESUME_DOWNLOAD start.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved( Intent rootIntent ) {
        AppPreferences appPreferences = AppPreferences.getInstance( this );
        // Marks in preferences that downloads were interrupted when the app's task was swiped
        // away, then drops every download notification.
        appPreferences.setPendingDownload( true );
        DownloadNotifier.getInstance(this).cancelAll();
    }

    /* Course download listener. */
    DownloadListener downloadListener = new DownloadListener() {

        // Records PAUSED for the item, broadcasts the current percent and switches the
        // notification to its paused form.
        @Override public void onPaused( Download download ) {
            String courseId, itemId;
            // Tags are built as courseId-itemId in enqueueDownload, so index 0 and 1 yield the two
            // ids only when neither id contains a hyphen; a tag of 12-34 gives course 12 and item
            // 34.
            courseId = download.getTag().split( "-" )[0];
            itemId = download.getTag().split( "-" )[1];
            Map<String, String> extras = download.getExtras().get();
            String itemType = extras.get("ITEM_TYPE");
            DownloadUtils.updateDownloadStatus( AppPreferences.getInstance( DownloadService.this ), courseId, itemId,
                "PAUSED", download.getId() );
            broadcastProgress(courseId, itemId, itemType, "PAUSED", download.getProgress(), download.getId() );
            // Despite the helper's name, the notification stays visible; hideNotification asks the
            // notifier for its paused state.
            hideNotification( download.getId() );
        }

        // Status DOWNLOADING is written to preferences here as well as broadcast, unlike
        // onProgressUpdate, which only broadcasts.
        @Override public void onDownloading( Download download ) {
            String courseId, itemId;
            courseId = download.getTag().split( "-" )[0];
            itemId = download.getTag().split( "-" )[1];
            Map<String, String> extras = download.getExtras().get();
            String itemType = extras.get("ITEM_TYPE");
            DownloadUtils.updateDownloadStatus( AppPreferences.getInstance( DownloadService.this ), courseId, itemId,
                "DOWNLOADING", download.getId() );
            broadcastProgress(courseId, itemId, itemType, "DOWNLOADING", download.getProgress(), download.getId() );
        }

        // Errors are handled like deletions and cancellations: status and files removed, failure
        // notification shown, download removed from the manager.
        @Override public void onError( Download download, DownloadError exception, Throwable e ) {
            handleTerminalStatus( download, "ERROR" );
        }

        // A queued download reports whatever progress the manager holds, which may be nonzero for
        // a resumed item.
        @Override public void onQueued( Download download, boolean b ) {
            String courseId, itemId;
            courseId = download.getTag().split( "-" )[0];
            itemId = download.getTag().split( "-" )[1];
            Map<String, String> extras = download.getExtras().get();
            String itemType = extras.get("ITEM_TYPE");
            DownloadUtils.updateDownloadStatus( AppPreferences.getInstance( DownloadService.this ), courseId, itemId,
                "QUEUED", download.getId() );
            broadcastProgress(courseId, itemId, itemType, "QUEUED", download.getProgress(), download.getId() );
        }

        @Override public void onRemoved( Download download ) {
            /* Do nothing. */
        }

        @Override public void onStopped( Download download ) {
            /* Do nothing. */
        }

        @Override public void onDeleted( Download download ) {
            handleTerminalStatus( download, "DELETED" );
        }

        // Called repeatedly while bytes arrive; it broadcasts and refreshes the notification but
        // does not touch stored status, keeping preference writes off the hot path.
        @Override public void onProgressUpdate(Download download, long downloadedBytes, long totalBytes) {
            Map<String, String> extras = download.getExtras().get();
            String title         = extras.get("TITLE");
            String courseId      = download.getTag().split( "-" )[0];
            String itemId        = download.getTag().split( "-" )[1];
            String itemType      = extras.get("ITEM_TYPE");

            broadcastProgress(
                courseId,
                itemId,
                itemType,
                "DOWNLOADING",
                download.getProgress(),
                download.getId()
            );

            // Notification text is the formatted downloaded size, a slash, then the formatted
            // total size.
            String dispText = DownloadUtils.formatBytes(download.getDownloadedBytes())
                + "/" + DownloadUtils.formatBytes(download.getTotal());

            // Total and downloaded byte counts are passed as int max and current values for the
            // notification progress bar.
            DownloadNotifier.getInstance(DownloadService.this).updateProgress(
                title,
                dispText,
                (int)download.getTotal(),
                (int)download.getDownloadedBytes(),
                download.getId()
            );
        }

        // Completion does not mark the item downloaded yet; startProcessing sets PROCESSING and
        // the background task decides the final state.
        @Override public void onCompleted(Download download) {
            startProcessing(download);
        }

        @Override public void onWaiting( Download download ) {
            /* Do nothing. */
        }

        // Each finished chunk rewrites DOWNLOADING to preferences, so stored status is refreshed
        // during long multi-part downloads.
        @Override public void onChunkCompleted(Download download, List<? extends DownloadPart > downloadParts, int chunkIndex) {
            String courseId, itemId;
            courseId = download.getTag().split( "-" )[0];
            itemId = download.getTag().split( "-" )[1];
            Map<String, String> extras = download.getExtras().get();
            String itemType = extras.get("ITEM_TYPE");
            DownloadUtils.updateDownloadStatus( AppPreferences.getInstance( DownloadService.this ), courseId, itemId,
                "DOWNLOADING", download.getId() );
            broadcastProgress(courseId, itemId, itemType, "DOWNLOADING", download.getProgress(), download.getId() );
        }

        @Override public void onPartStart(Download download, DownloadPart downloadPart, int i) {

        }

        // Cancellation goes through the same cleanup as errors, but finishWithStatus shows a
        // failure notification since the status does not end in DELETED.
        @Override public void onCancelled(Download download) {
            handleTerminalStatus( download, "CANCELLED" );
        }
    };


    /**
     * Reads ids and extras from the completed download, publishes PROCESSING with progress 0, and
     * hands the downloaded file path to CourseProcessTask.
     */
    private void startProcessing(Download download) {
        String courseId, itemId;
        courseId = download.getTag().split( "-" )[0];
        itemId = download.getTag().split( "-" )[1];
        Map<String, String> extras = download.getExtras().get();
        String recording_id = extras.get("RECORDING_ID");
        String itemType     = extras.get("ITEM_TYPE");
        String quality      = extras.get("QUALITY");

        AppPreferences prefs = AppPreferences.getInstance( DownloadService.this );
        DownloadUtils.updateDownloadStatus(prefs, courseId, itemId, "PROCESSING", download.getId());
        broadcastProgress(courseId, itemId, itemType, "PROCESSING", 0, download.getId() );
        showProcessingNotification(extras.get("TITLE"), download.getId());
        // ALLOW_DISCUSSION is passed as the string stored in the extras map; the task converts it
        // back with equals("true").
        CourseProcessTask task = new CourseProcessTask( prefs, courseId, itemId, extras.get("TITLE"), itemType,
            recording_id, download.getId(), download.getFile().getPath(), extras.get("ALLOW_DISCUSSION"), quality);
        // The thread pool executor lets several completed downloads unpack and report in parallel
        // instead of queuing on the serial AsyncTask executor.
        task.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );
    }

    private void cancelNotification( int downloadId ) {
        DownloadNotifier.getInstance(this).cancel(downloadId);
    }

    private void showFailedNotification( String title, int downloadId ) {
        DownloadNotifier.getInstance(this).showFailed(title, downloadId);
    }

    private void hideNotification( int downloadId ) {
        DownloadNotifier.getInstance(this).showPaused(downloadId);
    }

    private void showProcessingNotification( String title, int downloadId ) {
        DownloadNotifier.getInstance(this).showProcessing(title, downloadId);
    }

    /**
     * Builds the notification shown after successful processing; PDFs open in the PDF player,
     * video and audio in the media player, and any other type gets a completion notification with
     * no launch intent.
     */
    private void launchPlayer( String courseId, String itemId, String itemType,
                               String itemTitle, int downloadId, boolean allowComments ) {
        // Rebuilds the course folder as download directory, user id, course id, the layout the
        // decrypt manager reads item files and metadata from.
        String downloadPath   = DownloadUtils.getDownloadDirectory( this ) + File.separator + application.getUserId() +
            File.separator + courseId;
        CourseDecryptManager decryptManager = CourseDecryptManager.getInstanceFromFile( courseId, downloadPath );
        Intent launchIntent = null;
        String cwMsg = null;

        // The check uses contains, so any type string with pdf in it takes this branch; audio and
        // video use exact equality below.
        if ( itemType.contains( "pdf" ) ) {
            String startMsg;
            boolean allowDownload    = false;
            boolean allowWaterMark   = false;
            long startTime, currentTime, endTime;
            String json, password = "";

            try {
                json = decryptManager.readDecryptedJson(itemId);
                JSONObject mainJson = new JSONObject( json );

                if ( mainJson.has("availability") ) {
                    String availability = mainJson.getString("availability");

                    if (availability.equalsIgnoreCase("timebased")) {
                        currentTime = System.currentTimeMillis();
                        startTime = mainJson.getLong("startTime");
                        endTime = mainJson.getLong("endTime");

                        // Boundaries count as unavailable: with startTime 1000 and endTime 2000, a
                        // current time of 1000 or 2000 produces the availability alert, while 1500
                        // does not.
                        if (currentTime<=startTime || currentTime>=endTime) {
                            startMsg = AppUtils.formatTimestamp(mainJson.getLong("startTime"),
                                "dd/MM/yyyy hh:mm aaa");
                            String endMsg = AppUtils.formatTimestamp(mainJson.getLong("endTime"),
                                "dd/MM/yyyy hh:mm aaa");
                            cwMsg = application.getLocalizedFormat(R.string.item_availability_alert,
                                "item_availability_alert", startMsg, endMsg);
                        }
                    }
                }

                // The password comes from the top-level p key when present, otherwise from the
                // password field of the nested resource object; a missing nested object throws and
                // leaves the empty default.
                password = mainJson.has("p") ?
                    mainJson.getString("p") :
                    mainJson.getJSONObject("galridex:resource").getString("galridex:password");
                // Flags default to false when their key is absent, so only an explicit true
                // enables download or watermark.
                allowDownload = mainJson.has("allowDownload") && mainJson.getBoolean("allowDownload");
                allowWaterMark = mainJson.has("allowWatermark") && mainJson.getBoolean("allowWatermark");
            } catch (Exception ex) {
                // Any decrypt or JSON failure is only logged; the intent is still built with the
                // defaults, empty password and false flags.
                ex.printStackTrace();
            }

            String filePath = decryptManager.getBookPath(itemId);
            launchIntent = new Intent( DownloadService.this, CoursePdfPlayerActivity.class );
            launchIntent.putExtra( "TITLE", itemTitle );
            launchIntent.putExtra( "ITEM_ID", itemId );
            // IS_DOWNLOADED is false while IS_ITEM_DOWNLOADABLE is true; the player activity reads
            // these extras, not this service.
            launchIntent.putExtra( "IS_DOWNLOADED", false );
            launchIntent.putExtra( "ALLOW_DOWNLOAD", allowDownload );
            launchIntent.putExtra( "ALLOW_WATER_MARK", allowWaterMark );
            launchIntent.putExtra( "IS_ITEM_DOWNLOADABLE", true );
            launchIntent.putExtra( "PASS", password );
            launchIntent.putExtra( "PATH", filePath );
            launchIntent.putExtra( "COURSE_ID", courseId );
            launchIntent.putExtra( "COURSE_TYPE", "normal" );
            launchIntent.putExtra( "INDEX", "" );
            launchIntent.putExtra( "IS_SAMPLE", false );
            launchIntent.putExtra( "ALLOW_DISCUSSION", allowComments );
            launchIntent.putExtra( "FROM_NOTIFICATION", true );

            // The alert text is attached only when the availability window check produced one.
            if ( null != cwMsg )
                launchIntent.putExtra( "ERROR_MESSAGE", cwMsg);

            launchIntent.putExtra( "IS_COMPLETED", false );
        } else {
            Uri itemUri = null;

            // Liveclass and other non-PDF types skip this block, leaving launchIntent null so the
            // plain completion notification is used.
            if (itemType.equals("video") || itemType.equals("audio")) {
                boolean isAudio = false;

                if ( itemType.equals( "video" ) ) {
                    itemUri = decryptManager.getVideoUri(itemId);
                } else if ( itemType.equals( "audio" ) ) {
                    // Audio items open from a playlist URI and set isAudio, video items from a
                    // single video URI.
                    itemUri = decryptManager.getPlaylistUri(itemId);
                    isAudio = true;
                }

                try {
                    String video_info = decryptManager.readJson(itemId);
                    JSONObject itemJson = new JSONObject( video_info );

                    if ( itemJson.has( "galridex:availability" ) ) {
                        String availability = itemJson.getString( "galridex:availability" );

                        if ( availability.equalsIgnoreCase( "timebased" ) ) {
                            // Unlike the PDF branch, media availability relies on a stored
                            // isAvailable flag, which defaults to true when absent, rather than
                            // comparing the current time.
                            boolean isAvailable =  itemJson.optBoolean( "galridex:isAvailable", true );

                            if ( !isAvailable ) {
                                String startTime = AppUtils.formatTimestamp( itemJson.getLong("galridex:startTime"),
                                    "dd/MM/yyyy hh:mm aaa" );
                                String endTime = AppUtils.formatTimestamp( itemJson.getLong("galridex:endTime"),
                                    "dd/MM/yyyy hh:mm aaa" );
                                cwMsg = application.getLocalizedFormat(R.string.item_availability_alert,
                                    "item_availability_alert", startTime, endTime);
                            }
                        }
                    }
                } catch ( Exception ex ) {
                    ex.printStackTrace();
                }

                // The media player receives the item URI as intent data plus flags mirroring the
                // PDF extras; watermarking is always requested for media.
                launchIntent = new Intent( this, ExoPlayerActivity.class );
                launchIntent.setData( itemUri );
                launchIntent.putExtra( "IS_ITEM_DOWNLOADED", true );
                launchIntent.putExtra( "IS_ITEM_DOWNLOADABLE", true );
                launchIntent.putExtra( "IS_DOWNLOADED", false );

                launchIntent.putExtra( "IS_COMPLETED", false );
                launchIntent.putExtra( "COURSE_ID", courseId );
                launchIntent.putExtra( "COURSE_TYPE", "normal" );
                launchIntent.putExtra( "SEEK_TO", 0 );
                launchIntent.putExtra( "ITEM_TITLE", itemTitle );
                launchIntent.putExtra( "IS_SAMPLE", false );
                launchIntent.putExtra( "IS_AUDIO", isAudio );
                launchIntent.putExtra( "ALLOW_DISCUSSION", allowComments );
                launchIntent.putExtra( "ITEM_DESCRIPTION", "" );
                launchIntent.putExtra( "FROM_NOTIFICATION", true );
                launchIntent.putExtra( "ALLOW_WATER_MARK", true );
                launchIntent.putExtra( "INDEX", "" );

                if ( null != cwMsg )
                    launchIntent.putExtra( "ERROR_MESSAGE", cwMsg );

                launchIntent.putExtra( "ITEM_ID", itemId ).setAction( "com.google.android.exoplayer.demo.action.VIEW" );
            }
        }

        // A non-null intent makes the completion notification open the player; otherwise the
        // notification has no target.
        if (launchIntent != null)
            DownloadNotifier.getInstance(this)
                .showCompleteWithIntent(itemTitle, downloadId, launchIntent);
        else
            DownloadNotifier.getInstance(this).showComplete(itemTitle, downloadId);
    }

    /**
     * Shows an in-progress notification whose tap opens the course table of contents for audio,
     * video and PDF items, or the live-class screen in recording mode for everything else.
     */
    private void launchCourseActivity( String text, String courseId, String itemId,
                                       String itemType, int downloadId, Map<String, String> extras ) {
        Intent courseLaunchIntent;
        // The same type rule as launchPlayer applies, exact match for audio and video and
        // substring match for pdf.
        if (itemType.equals("audio") || itemType.equals("video") || itemType.contains("pdf")) {
            courseLaunchIntent = new Intent(DownloadService.this, CourseTocActivity2.class);
            courseLaunchIntent.putExtra( "IS_DOWNLOADED", false );
            courseLaunchIntent.putExtra( "IS_ITEM_DOWNLOADABLE", true );
            courseLaunchIntent.putExtra( "TITLE", extras.get("TITLE") );
            courseLaunchIntent.putExtra( "COURSE_ID", courseId );
            courseLaunchIntent.putExtra( "COURSE_TYPE", "normal" );
            courseLaunchIntent.putExtra( "IS_SAMPLE", false );
        } else {
            // Live-class items get an ended, non-live session with recordings shown and the
            // recording id from the download extras.
            courseLaunchIntent = new Intent(getApplicationContext(), LiveClassActivity.class );
            courseLaunchIntent.putExtra("URL", "");
            courseLaunchIntent.putExtra("COURSE_ID", courseId);
            courseLaunchIntent.putExtra("COURSE_TYPE", "normal");
            courseLaunchIntent.putExtra("ITEM_TITLE", extras.get("TITLE"));
            courseLaunchIntent.putExtra("TITLE", extras.get("TITLE"));
            courseLaunchIntent.putExtra("TIME_TO_LIVE", 0);

            courseLaunchIntent.putExtra("IS_LIVE", false);
            courseLaunchIntent.putExtra("SHOW_RECORDING", true);
            courseLaunchIntent.putExtra("SHOW_RECORDING2", true);
            courseLaunchIntent.putExtra("RECORDING_ID", extras.get("RECORDING_ID"));
            courseLaunchIntent.putExtra("IS_STREAM_ENDED", true);
            courseLaunchIntent.putExtra("PRE_LIVE_MESSAGE", "");
            courseLaunchIntent.putExtra("POST_LIVE_MESSAGE", "");
            courseLaunchIntent.putExtra("START_DATE", "");
            courseLaunchIntent.putExtra("ITEM_ID", itemId);
        }

        // text may be null when handleDownloadState meets a status it does not handle; it is
        // passed through unchanged.
        DownloadNotifier.getInstance(this).showProgress(
            courseLaunchIntent,
            text,
            extras.get("TITLE"),
            downloadId
        );
    }

    /**
     * Removes the download from the manager, then asks whether anything is still active and lets
     * stopIfIdle shut the service down if not.
     */
    private void removeDownload( int id ) {
        AppPreferences prefs = AppPreferences.getInstance(this);
        if (downloadManager != null) {
            try {
                downloadManager.remove(id);
                // checkActive answers through a callback, so stopIfIdle runs after the query
                // rather than inside this call.
                downloadManager.checkActive(false, (isActive) -> stopIfIdle(prefs, isActive) );
            } catch ( Exception ex ) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Builds a download request from the start intent extras and queues it at high priority on any
     * network; a null intent does nothing.
     */
    private void enqueueDownload( Intent intent ) {
        if(intent != null) {
            DownloadRequest d;
            Map<String, String> extras = new HashMap<>();
            String courseId     = intent.getStringExtra( "COURSE_ID" );
            String itemId       = intent.getStringExtra( "ITEM_ID" );
            String downloadUrl  = intent.getStringExtra( "DOWNLOAD_URL" );
            String downloadPath = intent.getStringExtra( "COURSE_PATH" );
            String itemName     = intent.getStringExtra( "ITEM_TITLE" );
            String itemType     = intent.getStringExtra( "ITEM_TYPE");
            // Recording id and quality default to empty strings so the string extras map holds a
            // value for every key the later readers look up.
            if (intent.hasExtra( "RECORDING_ID" )) {
                extras.put("RECORDING_ID", intent.getStringExtra("RECORDING_ID"));
            } else {
                extras.put("RECORDING_ID", "");
            }

            if (intent.hasExtra( "QUALITY" )) {
                extras.put("QUALITY", intent.getStringExtra("QUALITY"));
            } else {
                extras.put("QUALITY", "");
            }

            // Stored as the text true or false because the request extras map only holds strings.
            boolean allowDiscussion = intent.hasExtra("ALLOW_DISCUSSION") &&
                intent.getBooleanExtra("ALLOW_DISCUSSION", false);
            extras.put("ALLOW_DISCUSSION", allowDiscussion ? "true" : "false");
            extras.put("ITEM_TYPE", itemType);
            extras.put("TITLE", itemName);

            d = new DownloadRequest(downloadUrl, downloadPath);
            d.setPriority(Priority.HIGH);
            d.setNetworkType(NetworkType.ALL);
            // The tag is the only place course and item ids travel with the download; every
            // listener callback splits it back apart.
            d.setTag(courseId + "-" + itemId);
            d.setExtras(new RequestExtras(extras));

            // stopIfIdle closes the manager, so a later enqueue in the same service instance
            // fetches a new one and registers the listener again.
            if (downloadManager.isReleased()) {
                downloadManager = FirebaseEventLogger.Holder.getInstance();
                downloadManager.addListener(downloadListener);
            }
            // Success and failure are reported through callbacks; success broadcasts QUEUED and
            // posts the starting notification, failure deletes the item files.
            downloadManager.enqueue(d, (r) -> onRequestEnqueued(courseId, itemId, itemType, r), (e) -> onEnqueueError(courseId, itemId, itemType, e));
        }
    }

    /**
     * Stops only when the manager reports no active download and preferences list no item still
     * downloading; both conditions must hold.
     */
    private void stopIfIdle(AppPreferences prefs, Boolean isActive) {
        if(!isActive) {
            // Preferences may still list items in progress after the manager goes idle, for
            // example during processing, which keeps the service alive.
            if ( !DownloadUtils.hasDownloadingItems( prefs ) ) {
                try {
                    downloadManager.removeListener(downloadListener);
                    downloadManager.close();
                    DownloadNotifier.getInstance(this).release();
                    stopSelf();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Broadcasts QUEUED with progress 0 and shows the starting-download notification under the
     * request id.
     */
    private void onRequestEnqueued( String courseId, String itemId, String itemType, DownloadRequest r ) {
        broadcastProgress(courseId, itemId, itemType, "QUEUED", 0, r.getId() );
        String msg = application.getLocalizedString(R.string.starting_download, "starting_download");
        launchCourseActivity( msg, courseId, itemId, itemType, r.getId(), r.getExtras().get() );
    }

    /**
     * The request id is not known on failure, so the ERROR broadcast uses -1 as the download id
     * and progress 0.
     */
    private void onEnqueueError( String courseId, String itemId, String itemType, DownloadError error ) {
        cleanupItem( courseId, itemId );
        broadcastProgress(courseId, itemId, itemType, "ERROR",0, -1 );
    }

    /**
     * Decides what to do with each download saved by the manager when the service is started to
     * resume: finish processing, clean up, or resume.
     */
    private void handleDownloadState( Download d ) {
        String courseId, itemId, itemType, title;
        courseId = d.getTag().split( "-" )[0];
        itemId = d.getTag().split( "-" )[1];
        Map<String, String> extras = d.getExtras().get();
        itemType = extras.get("ITEM_TYPE");
        title = extras.get("TITLE");
        String text = null;

        // A download that completed while the service was not running still needs its processing
        // step, so it goes straight to startProcessing.
        if (d.getStatus() == DownloadStatus.COMPLETED) {
            text = application.getLocalizedString(R.string.processing_download, "processing_download");
            startProcessing(d);
        } else if (d.getStatus() == DownloadStatus.FAILED || d.getStatus() == DownloadStatus.REMOVED ||
            d.getStatus() == DownloadStatus.DELETED || d.getStatus() == DownloadStatus.CANCELLED) {
            text = application.getLocalizedString(R.string.download_failed, "download_failed");
            finishWithStatus(title, courseId, itemId, itemType, d.getId(), "FAILED" );
        } else if (d.getStatus() == DownloadStatus.PAUSED  || d.getStatus() == DownloadStatus.QUEUED) {
            text = application.getLocalizedString(R.string.resuming_download, "resuming_download");
            downloadManager.resume(d.getId() );
        }

        // The progress notification is posted after the branch above, so for failed items it
        // follows the failure notification shown by finishWithStatus.
        launchCourseActivity(text, courseId, itemId, itemType, d.getId(), d.getExtras().get() );
    }

    /**
     * Posts one message per saved download so they are handled one by one on the service handler
     * thread.
     */
    private void resumeDownloads( Handler handler, List getDownloads ) {
        for ( Download d : (List<Download>)getDownloads ) {
            handler.post(() -> handleDownloadState( d ) );
        }
    }

    private void handleIntent( Intent intent ) {
        enqueueDownload( intent );
    }

    /**
     * Shared handling for ERROR, DELETED and CANCELLED callbacks; the status string is passed
     * through to the broadcast and notification choice.
     */
    private void handleTerminalStatus( Download d, String status ) {
        String courseId, itemId, itemType, itemTitle;
        courseId = d.getTag().split( "-" )[0];
        itemId = d.getTag().split( "-" )[1];
        Map<String, String> extras = d.getExtras().get();
        itemType = extras.get("ITEM_TYPE");
        itemTitle = extras.get("TITLE");
        // Status is removed here and again inside cleanupItem via finishWithStatus; removing a
        // status that is already gone is expected to be harmless.
        DownloadUtils.removeDownloadStatus(AppPreferences.getInstance(this), courseId, itemId);
        finishWithStatus(itemTitle, courseId, itemId, itemType, d.getId(), status);
    }

    /**
     * Final step for any unsuccessful end: delete item files and status, broadcast the status with
     * progress -1, show or cancel the notification, and remove the download.
     */
    private void finishWithStatus(String title, String courseId, String itemId, String itemType,
                                  int downloadId, String status ) {
        cleanupItem( courseId, itemId );
        broadcastProgress(courseId, itemId, itemType, status, -1, downloadId );
        // endsWith matches the DELETED status, whose notification is cancelled; every other status
        // shows the failure notification.
        if (status.endsWith("DELETED")) {
            cancelNotification(downloadId);
        } else {
            showFailedNotification(title, downloadId);
        }
        // Removing the download last lets the service stop once this was its final active item.
        removeDownload( downloadId );
    }

    /**
     * Deletes the item's downloaded files and its stored status; used both after failed enqueues
     * and at the end of failed downloads.
     */
    private void cleanupItem( String courseId, String itemId ) {
        AppPreferences prefs = AppPreferences.getInstance(this);
        DownloadUtils.deleteCourseFiles(courseId, itemId, this);
        DownloadUtils.removeDownloadStatus(prefs,courseId, itemId );
    }

    /**
     * Sends a local broadcast with item, course, status, progress and download id; progress is -1
     * for terminal failures, 0 for queued or processing, and 100 for downloaded.
     */
    private void broadcastProgress( String courseId, String itemId, String itemType,
        String status, int progress, int id ) {
        // Without an item type the receiving action cannot be chosen, so nothing is sent.
        if(itemType == null) return;

        String action;

        // Live-class items publish on their own action so their screens can listen separately from
        // ordinary course items.
        if(itemType.equals("liveclass")) {
            action = "PUBLISH_LIVE_CLASS_DOWNLOAD_PROGRESS";
        } else {
            action = "PUBLISH_DOWNLOAD_PROGRESS";
        }

        Intent intent = new Intent(action);
        intent.putExtra( "ITEM_ID", itemId);
        intent.putExtra( "COURSE_ID", courseId );
        intent.putExtra( "STATUS", status);
        intent.putExtra( "PROGRESS", progress );
        intent.putExtra( "DOWNLOAD_ID", id );
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        // Guards against a call arriving before onCreate has set the broadcaster.
        if(localBroadcaster == null)
            localBroadcaster = LocalBroadcastManager.getInstance( this );

        localBroadcaster.sendBroadcast(intent );
    }

    /**
     * Post-download work for one item: unpack or locate the file, record the base download path,
     * report to the server, then apply the result on the main thread.
     */
    private class CourseProcessTask extends AsyncTask<Void, Void, String> {
        int downloadId;
        String courseId, itemId, itemType, title, recordingId, filePath, quality;
        boolean allowDiscussion = false;
        AppPreferences store;

        private CourseProcessTask(AppPreferences store, String courseId, String itemId,
                                  String title, String itemType, String recordingId, int downloadId,
                                  String filePath, String allowDiscussion, String quality ) {
            this.store=store;
            this.courseId=courseId;
            this.itemId = itemId;
            this.itemType = itemType;
            this.recordingId = recordingId;
            this.downloadId = downloadId;
            this.filePath = filePath;
            this.title = title;
            this.quality = quality;
            // Converts the extras string back to a boolean; any value other than true gives false.
            this.allowDiscussion = allowDiscussion.equals("true");
        }

        /**
         * Returns true on success, ERROR412 when the server answers 412 to the download report, or
         * PROCESSING_ERROR otherwise; onPostExecute maps these to the final status.
         */
        @Override
        protected String doInBackground(Void... voids) {
            // Only files ending in .pdf are kept as they are; everything else is opened as a zip
            // archive.
            boolean isPdf = filePath.endsWith(".pdf");
            File targetFile;
            ZipFile zipFile;
            ZipEntry getEntry;
            String decompressPath;
            Enumeration<? extends ZipEntry> outputStream;
            String subStr = "";
            String path1 = "";

            try {
                if (!isPdf) {
                    targetFile = new File(filePath);
                    zipFile = new ZipFile(targetFile);
                    subStr = filePath;
                    // decompressPath is the folder holding the archive; entries are extracted
                    // there.
                    decompressPath = subStr.substring(0, subStr.lastIndexOf('/'));
                    File parentFile = new File(decompressPath);
                    path1 = decompressPath;
                    // Two more trims go two folders above the archive folder; for
                    // /a/b/c/d/file.zip the archive folder is /a/b/c/d and the stored path is
                    // /a/b.
                    String substr1 = decompressPath.substring(0, decompressPath.lastIndexOf('/'));
                    substr1 = substr1.substring(0, substr1.lastIndexOf('/'));
                    // The base path is saved before extraction, so it is recorded even if
                    // extraction then fails.
                    store.setDownloadPath(substr1, "");

                    outputStream = zipFile.entries();

                    while (outputStream.hasMoreElements()) {
                        getEntry = outputStream.nextElement();
                        try {
                            // Extraction stops at the first failing entry; the archive is closed
                            // and the task returns PROCESSING_ERROR without deleting it.
                            DownloadUtils.extractEntry(zipFile, getEntry, parentFile, path1);
                        } catch ( Exception exception ) {
                            exception.printStackTrace();
                            zipFile.close();
                            return "PROCESSING_ERROR";
                        }
                    }
                    zipFile.close();

                    // The archive is removed only after every entry extracted.
                    targetFile.delete();

                } else {
                    // A PDF path is trimmed four times; for /a/b/c/d/e.pdf the stored path is /a.
                    String substr1 = filePath;
                    substr1 = substr1.substring(0, substr1.lastIndexOf('/'));
                    substr1 = substr1.substring(0, substr1.lastIndexOf('/'));
                    substr1 = substr1.substring(0, substr1.lastIndexOf('/'));
                    substr1 = substr1.substring(0, substr1.lastIndexOf('/'));
                    store.setDownloadPath(substr1, "");
                }

                // Live-class recordings are marked downloaded by recording id and succeed without
                // any server call.
                if (itemType.equals("liveclass")) {
                    store.addDownloadedVideo( recordingId );
                    return "true";
                } else {
                    // Wait up to ten seconds for a network connection
                    if ( !AppUtils.isNetworkAvailable( DownloadService.this ) ) {
                        // Ten one-second sleeps, leaving early once a connection appears; the
                        // request below is made whether or not one was found.
                        for ( int index = 0; index < 10; index++ ) {

                            try {
                                Thread.sleep( 1000L );
                            } catch ( InterruptedException ignored ) {}

                            if ( AppUtils.isNetworkAvailable( DownloadService.this ) ) break;
                        }
                    }
                    // Placeholder response keeps getResponse non-null when the GET throws; the
                    // flow continues only if its status code is 200.
                    ApiResponse getResponse = new ApiResponse( "", AppUtils.retryCount );
                    Map<String, String> params = new HashMap<>();

                    try {
                        getResponse = ApiClient.httpGet( "courses/" + courseId + "/report/get", params );
                    } catch ( IllegalStateException | IOException exception ) {
                        exception.printStackTrace();
                    }

                    // A non-200 report response skips the rest and falls through to
                    // PROCESSING_ERROR at the end.
                    if ( getResponse.getStatusCode() == 200 ) {
                        try {
                            // The stored report wraps the response body under report together with
                            // the course id.
                            JSONObject report = new JSONObject();
                            report.put( "course_id", courseId );
                            report.put( "report", new JSONObject( getResponse.getBody() ) );
                            store.saveCourseReport( courseId, report );
                        } catch ( JSONException exception ) {
                            exception.printStackTrace();
                            return "PROCESSING_ERROR";
                        }

                        // The params map sent empty with the GET is reused and filled here for the
                        // POST.
                        params.put( "deviceId", AppUtils.getDeviceId( DownloadService.this ) );
                        params.put( "model", ApplicationLevel.getInstance().getDeviceUuid() );
                        params.put( "courseItemId", itemId );
                        params.put( "apiVersion", "2" );
                        // Quality is sent only when set; enqueueDownload stores an empty string
                        // when the start intent had none.
                        if(quality != null && !quality.isEmpty())
                          params.put( "quality", quality );

                        ApiResponse postResponse = ApiClient.httpPost( "/offline/courses/" + courseId + "/downloaded", params );

                        // Only a 200 updates the downloaded-course records; a 412 returns
                        // ERROR412, and any other status still returns true.
                        if ( postResponse.getStatusCode() == 200 ) {
                            try {
                                JSONObject json = new JSONObject( postResponse.getBody() );
                                // A missing downloadedCourses array throws JSONException and the
                                // task returns PROCESSING_ERROR before the course is recorded.
                                JSONArray contents = json.getJSONArray( "downloadedCourses" );
                                store.addDownloadedCourse( courseId );
                                store.setDownloadedCoursesCount( contents.toString() );

                                // Non-PDF items are also recorded as downloaded videos by item id;
                                // PDFs are tracked only through the course entry.
                                if ( !isPdf ) {
                                    store.addDownloadedVideo( itemId );
                                }
                            } catch ( JSONException exception ) {
                                exception.printStackTrace();
                                return "PROCESSING_ERROR";
                            }
                        } else if ( postResponse.getStatusCode() == 412 ) {
                            return "ERROR412";
                        }
                        return "true";
                    }
                }
            } catch ( IOException exception ) {
                exception.printStackTrace();
                return "PROCESSING_ERROR";
            }
            // Reached when the report GET did not return 200.
            return "PROCESSING_ERROR";
        }

        /**
         * Runs on the main thread, so it can call the service's notification and broadcast helpers
         * directly.
         */
        @Override protected void onPostExecute(String result) {
            super.onPostExecute( result );
            // doInBackground returns only the three strings below, so one case always matches.
            switch(result) {
                case "PROCESSING_ERROR":
                    DownloadService.this.finishWithStatus(this.title, this.courseId, this.itemId,
                        this.itemType, this.downloadId, "PROCESSING_ERROR");
                    break;
                case "ERROR412":
                    DownloadService.this.finishWithStatus(this.title, this.courseId, this.itemId,
                        this.itemType, this.downloadId, "ERROR412" );
                    break;
                // Success stores DOWNLOADED, records the recording id for live classes, broadcasts
                // 100 percent, then shows the completion notification.
                case "true":
                    DownloadUtils.updateDownloadStatus(store, courseId, itemId, "DOWNLOADED",
                        downloadId );
                    if ( itemType.equals( "liveclass" ) ) {
                        DownloadUtils.updateRecordingId(store, courseId, itemId, recordingId);
                    }
                    DownloadService.this.broadcastProgress( courseId, itemId, itemType, "DOWNLOADED",
                        100, downloadId );
                    DownloadService.this.launchPlayer(courseId, itemId, itemType, title,
                        downloadId, allowDiscussion);
                    // The download is removed from the manager only after the files are in place,
                    // which may let the service stop if nothing else is active.
                    DownloadService.this.removeDownload(downloadId);
                    break;
            }
        }
    }
}
