/*
 * Shows one live class of a course and picks one of several views from the intent extras or saved
 * state: a pre-live countdown or start date, the live stream in a WebView, a web-hosted recording,
 * an ended-class panel with recording playback and download controls, or a waiting panel that
 * polls the class status every five seconds until the class goes live or ends. Background
 * AsyncTasks call the authenticated API for class and recording status. They hand their results
 * back through shared fields such as timeToLive, liveUrl, recordingUri and itemDescription.
 * Download progress arrives as local broadcasts and is copied into downloadStatus, which also
 * decides what the download and view buttons do. While the screen is started, a timer reports
 * watch time each minute, and onStop reports the remaining seconds.
 */
package com.galridex.reader.activity;

import app.util.AppUtils;
import app.util.DownloadUtils;
import app.util.AppPreferences;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.reciever.DownloadService;
import com.galridex.reader.utility.CourseDecryptManager;

import api.ApiClient;
import api.ApiResponse;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import imaging.ImageOptions;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the view references and mode flags for the screen; onCreate reads most of the state from
 * the launch intent, and the background tasks and the download receiver change it later.
 */
public class LiveClassActivity extends AppCompatActivity {
    private WebView webView;
    private LinearLayout timerView;
    private AppPreferences preferences;
    /**
     * Repeating timer and its task for the per-minute watch-time report; startWatchTimer creates
     * them in onStart, and stopWatchTimer cancels the timer and clears it.
     */
    Timer watchTimer;
    TimerTask watchTimerTask;
    private TextView timerText, messageText, timerLabel, downloadStatusText;
    private ImageView thumbnail;
    private Button viewRecordingButton;
    private CountDownTimer countDownTimer;

    /**
     * Seconds until the class goes live, taken from the intent, the saved state or the status API;
     * LiveCountdownTimer lowers it by one per tick, so saved state holds roughly the time still
     * remaining.
     */
    private long timeToLive = 0;
    /**
     * Mode flags: isLive and showRecording load liveUrl into the WebView, isStreamEnded shows the
     * ended panel, showRecording2 selects the recording panel, and isRecordingInProgress keeps the
     * recording controls hidden until CheckVideoStatusTask reports the recording ready.
     */
    boolean isLive = false, isStreamEnded = false, showRecording = false, showRecording2 = false, isRecordingInProgress = false;
    private FrameLayout downloadIconContainer;
    private ImageView downloadRecordingIcon;
    private LinearLayout viewRecordingContainer, downloadStatusLayout;
    private ApplicationLevel applicationLevel;
    private boolean isItemDownloadable, isCompleted;

    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private int originalOrientation, originalSystemUiVisibility;
    String recordingId;

    /**
     * Receives progress broadcasts for live-class downloads and reacts only to those whose
     * COURSE_ID and ITEM_ID match this screen; it is registered in onCreate and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver downloadProgressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String receivedCourseId = intent.getStringExtra("COURSE_ID");
            String receivedItemId = intent.getStringExtra("ITEM_ID");

            if (courseId.equals(receivedCourseId) && itemId.equals(receivedItemId)) {
                int progress = intent.getIntExtra("PROGRESS", 0);
                // The status is stored before the UI update because onDownloadStatusChanged
                // switches on this field, not on a parameter.
                downloadStatus = intent.getStringExtra("STATUS");
                onDownloadStatusChanged(progress);
            }
        }
    };

    /**
     * The empty defaults are replaced in onCreate by intent extras, which are null when the caller
     * leaves them out.
     */
    private String itemId = "", itemTitle = "", courseId = "";
    private String preLiveMessage, postLiveMessage, liveUrl, startDate;
    /**
     * Start of the current watch-time interval in milliseconds; startWatchTimer and each timer
     * tick reset it, and reportWatchTimeOnStop reads it to report the partial minute.
     */
    long watchStartTime = System.currentTimeMillis();

    /**
     * One request map shared by every sendWatchTime call; each call overwrites the same three keys
     * before posting.
     */
    Map<String, String> watchTimeParams = new HashMap<>();

    /**
     * Stored download state of the recording as a string such as DOWNLOADED, DOWNLOADING or
     * PAUSED, or empty when nothing is stored; the click handlers and the status switch all read
     * it.
     */
    private String downloadStatus;

    /**
     * Shows the ended-class panel. When a recording exists and is ready, it shows the view button,
     * shows the download icon only for downloadable items, loads the stored download state and
     * redraws the controls; otherwise it shows the post-class message and hides the recording
     * container.
     */
    private void showPostLiveState() {
        thumbnail.setVisibility(View.VISIBLE);
        timerView.setVisibility(View.VISIBLE);
        timerText.setVisibility(View.GONE);
        timerLabel.setText(applicationLevel.getLocalizedString(R.string.post_live_class_message, "post_live_class_message"));
        timerLabel.setVisibility(View.VISIBLE);
        if (showRecording2 && !isRecordingInProgress) {
            viewRecordingContainer.setVisibility(View.VISIBLE);
            if (isItemDownloadable) {
                downloadIconContainer.setVisibility(View.VISIBLE);
            } else {
                downloadIconContainer.setVisibility(View.GONE);
            }
            messageText.setVisibility(View.GONE);
            // The stored status is read first so that the -1 progress call and
            // updateRecordingButtons below show what is already on disk, for example the delete
            // icon after an earlier finished download.
            downloadStatus = getRecordingStatus(courseId, itemId);
            onDownloadStatusChanged(-1);
            updateRecordingButtons();
        } else {
            messageText.setText(postLiveMessage);
            viewRecordingContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Recording description that checkRecordingAndPlay fills in and passes to the player.
     */
    String itemDescription;

    /**
     * Asks the API for the recording's metadata and, unless it is still processing or marked
     * incomplete, builds an authenticated HLS playlist URI and opens the player to stream it; the
     * worker thread reports its outcome to onPostExecute as a status string.
     */
    private void checkRecordingAndPlay() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                if (AppUtils.isNetworkConnected(LiveClassActivity.this)) {
                    ApiResponse resp;
                    Map<String, String> params = new HashMap<>();
                    try {
                        String url = "courses/" + courseId + "/liveclasses/" + itemId + "/videos/" + recordingId + "/get";
                        resp = ApiClient.httpGetAuthenticated(url, params, true);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        return "false";
                    } catch (IOException e) {
                        e.printStackTrace();
                        return "false";
                    }

                    // The session-mismatch text is checked before the status code, so such a reply
                    // counts as a session problem whatever its code.
                    if (resp.getResponse().equals("Auth token do not match"))
                        return "Auth token do not match";

                    if (resp.getStatusCode() == 200) {
                        try {
                            JSONObject respJson = new JSONObject(resp.getResponse());
                            JSONObject videoJSON = respJson.getJSONObject("galridex:resource");
                            if(videoJSON.optBoolean("galridex:underProcess", false)){
                                return "underProcess";
                            }
                            // A missing completed field counts as completed; only an explicit
                            // false stops playback.
                            boolean mIsRecordingCompleted = videoJSON.optBoolean("galridex:completed", true);
                            if(!mIsRecordingCompleted) return "not_completed";
                            // These fields are written on the worker thread and read in
                            // onPostExecute after the task finishes.
                            showRecording2 = true;
                            itemDescription = videoJSON.optString("galridex:description", "");
                            // The player receives a plain URI, so the session token, user id and
                            // organisation id travel as query parameters on the playlist address.
                            Uri uri = Uri.parse("https://learning.example/readerapi/" + "courses/" + courseId + "/liveclasses/" + itemId + "/videos/" + recordingId +
                                    "/index.m3u8?authToken=" + applicationLevel.getSessionId() + "&userId=" + applicationLevel.getUserId() + "&orgId=" + applicationLevel.getOrganisationId() + "&mobile=mobile");
                            recordingUri = uri;
                            return "true";
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return "false";
                        }
                    } else {
                        return "false";
                    }
                } else {
                    return "no_internet";
                }
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                // Skips all UI work if the screen is already closing when the request returns.
                if (isFinishing()) {
                    return;
                }
                // A session mismatch shows the second-login message and closes the screen; the
                // underProcess and not_completed results match no branch here and end without any
                // message.
                if (result.equals("Auth token do not match")) {
                    cancel(true);
                    AppUtils.showSecondLoginMessage(LiveClassActivity.this);
                    finish();
                } else if (result.equals("false")) {
                    Toast.makeText(LiveClassActivity.this, applicationLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
                } else if (result.equals("no_internet")) {
                    Toast.makeText(LiveClassActivity.this, applicationLevel.getLocalizedString(R.string.nointernet, "nointernet"), Toast.LENGTH_SHORT).show();
                } else if (result.equals("true")) {
                    // Streams the recording: every downloaded flag is false, the player's item id
                    // is the recording id, and the live class id goes in LIVE_CLASS_ITEM_ID.
                    Intent intent = new Intent(LiveClassActivity.this, ExoPlayerActivity.class);
                    intent.setData(recordingUri);
                    intent.putExtra("IS_ITEM_DOWNLOADED", false);
                    intent.putExtra("IS_ITEM_DOWNLOADABLE", false);
                    intent.putExtra("IS_DOWNLOADED", false);
                    intent.putExtra("IS_COMPLETED", isCompleted);
                    intent.putExtra("COURSE_ID", courseId);
                    intent.putExtra("COURSE_TYPE", "normal");
                    intent.putExtra("SEEK_TO", 0L);
                    intent.putExtra("ITEM_TITLE", itemTitle);
                    intent.putExtra("IS_SAMPLE", false);
                    intent.putExtra("ALLOW_DISCUSSION", false);
                    intent.putExtra("ITEM_DESCRIPTION", itemDescription);
                    intent.putExtra("INDEX", "");
                    intent.putExtra("LIVE_CLASS_ITEM_ID", itemId);
                    intent.putExtra("ITEM_ID", recordingId).setAction("com.google.android.exoplayer.demo.action.VIEW");
                    startActivity(intent);
                }

            }
        }.execute(null, null, null);
    }

    /**
     * Sets the download controls from downloadStatus; only DOWNLOADING uses progress, and callers
     * pass -1 when they have no value. Failure states show a toast and reset the icon, NONE and
     * QUEUED show a starting label, DOWNLOADED or empty rebuilds the idle buttons, and PROCESSING
     * and DOWNLOADING animate the system download icon.
     */
    private void onDownloadStatusChanged(int progress) {
        switch (downloadStatus) {
            case "FAILED":
            case "REMOVED":
            case "ERROR":
            case "DELETED":
                showDownloadFailed(applicationLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"));
                break;
            case "CANCELLED":
                showDownloadFailed(applicationLevel.getLocalizedString(R.string.download_cancelled, "download_cancelled"));
                break;
            case "NONE":
            case "QUEUED":
                downloadStatusLayout.setVisibility(View.VISIBLE);
                downloadStatusText.setText(applicationLevel.getLocalizedString(R.string.starting_download, "starting_download"));
                downloadRecordingIcon.setBackgroundResource(R.drawable.file_pause);
                break;
            // A finished or cleared download puts the controls back in their idle layout with the
            // delete or download icon.
            case "DOWNLOADED":
            case "":
                updateRecordingButtons();
                break;
            case "DOWNLOADING":
                downloadStatusLayout.setVisibility(View.VISIBLE);
                showDownloadProgress(progress);
                break;
            case "PROCESSING":
                downloadStatusLayout.setVisibility(View.VISIBLE);
                downloadRecordingIcon.setBackgroundResource(android.R.drawable.stat_sys_download);
                // The cast relies on the background just set being an animation drawable; start()
                // makes it run.
                AnimationDrawable downloadAnim = (AnimationDrawable) downloadRecordingIcon.getBackground();
                downloadAnim.start();
                downloadStatusText.setText(applicationLevel.getLocalizedString(com.paytm.pgsdk.R.string.processing, "processing"));
                break;
            // PAUSED swaps only the icon and text and leaves the status row's visibility as it
            // was.
            case "PAUSED":
                downloadRecordingIcon.setBackgroundResource(us.zoom.videomeetings.R.drawable.exo_icon_play);
                downloadStatusText.setText(applicationLevel.getLocalizedString(R.string.download_paused, "download_paused"));
                break;
        }
    }

    /**
     * Resets and re-enables the download icon, reloads the stored status so later taps follow
     * whatever state the preferences now hold, and shows the given message.
     */
    private void showDownloadFailed(String message) {
        downloadRecordingIcon.setBackgroundResource(R.drawable.ic_cloud_download);
        downloadRecordingIcon.setEnabled(true);
        downloadStatus = getRecordingStatus(courseId, itemId);
        viewRecordingButton.setText(applicationLevel.getLocalizedString(R.string.view_recording, "view_recording"));
        Toast.makeText(LiveClassActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows an animated download icon and a formatted progress label (progress 42 is passed as the
     * format argument of the downloading label) and disables the icon so taps do nothing while the
     * download runs.
     */
    private void showDownloadProgress(int progress) {
        downloadRecordingIcon.setBackgroundResource(android.R.drawable.stat_sys_download);
        AnimationDrawable downloadAnim = (AnimationDrawable) downloadRecordingIcon.getBackground();
        downloadAnim.start();
        downloadStatusLayout.setVisibility(View.VISIBLE);
        downloadStatusText.setText(applicationLevel.getLocalizedFormat(R.string.downloading_progress_label, "downloading_progress_label", progress));
        downloadRecordingIcon.setEnabled(false);
    }

    /**
     * Asks before deleting a downloaded recording; the neutral button runs onDeleteConfirmed and
     * the negative button only dismisses the dialog.
     */
    private void confirmDelete() {
        new AlertDialog.Builder(LiveClassActivity.this)
                .setTitle(applicationLevel.getLocalizedString(R.string.delete_item_label, "delete_item_label"))
                .setMessage(applicationLevel.getLocalizedString(R.string.delete_course_item_alert, "delete_course_item_alert"))
                .setCancelable(true)
                .setNeutralButton(applicationLevel.getLocalizedString(us.zoom.core.R.string.ok, "ok"), (dialog, which) -> onDeleteConfirmed(dialog, which))
                .setNegativeButton(applicationLevel.getLocalizedString(us.zoom.core.R.string.cancel, "cancel"), (dialog, which) -> dismissDeleteDialog(dialog, which))
                .show();
    }

    /**
     * Records status NONE with progress -1 through DownloadUtils, then starts DownloadService. The
     * service gets the local target path (download directory, then userId, courseId and itemId),
     * the authenticated remote URL, and a copy of the class state and messages.
     */
    private void startDownload() {
        DownloadUtils.updateDownloadStatus(preferences, courseId, itemId, "NONE", -1);
        String coursePath = DownloadUtils.getDownloadDirectory(LiveClassActivity.this) + "/" + applicationLevel.getUserId() + "/" + courseId + "/" + itemId;
        // The remote path joins its parts with File.separator and ends with the device id,
        // organisation, user, session token and API version as query parameters.
        String remoteUrl = "https://learning.example/readerapi/" + "courses" + File.separator + courseId + File.separator + "videos" + File.separator + itemId + "/download/v1?deviceId=" + AppUtils.getDeviceId(this) + "&orgId=" + applicationLevel.getOrganisationId() + "&userId=" + applicationLevel.getUserId() + "&authToken="
                + applicationLevel.getSessionId()
                + "&mobile=mobile&apiVersion=2";
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("COURSE_ID", courseId);
        intent.putExtra("ITEM_ID", itemId);
        intent.putExtra("COURSE_PATH", coursePath);
        intent.putExtra("DOWNLOAD_URL", remoteUrl);
        intent.putExtra("URL", liveUrl);
        intent.putExtra("COURSE_TYPE", "normal");
        intent.putExtra("ITEM_TITLE", itemTitle);
        intent.putExtra("TIME_TO_LIVE", timeToLive);
        intent.putExtra("IS_LIVE", isLive);
        intent.putExtra("SHOW_RECORDING", showRecording);
        intent.putExtra("SHOW_RECORDING2", showRecording2);
        intent.putExtra("RECORDING_ID", recordingId);
        intent.putExtra("IS_STREAM_ENDED", isStreamEnded);
        intent.putExtra("PRE_LIVE_MESSAGE", preLiveMessage);
        intent.putExtra("POST_LIVE_MESSAGE", postLiveMessage);
        intent.putExtra("START_DATE", startDate);
        intent.putExtra("ITEM_TYPE", "liveclass");
        startService(intent);
    }

    /**
     * Checks whether the recording is ready. With updateViewOnly true it only refreshes the panel
     * on success; with false it starts the download on success or shows a toast that explains the
     * failure.
     */
    private class CheckVideoStatusTask extends AsyncTask<String, Void, String> {

        boolean updateViewOnly;

        CheckVideoStatusTask(boolean updateViewOnly) {
            this.updateViewOnly = updateViewOnly;
        }

        @Override
        protected String doInBackground(String... strings) {
            if (AppUtils.isNetworkConnected(LiveClassActivity.this)) {
                // Starts from an empty placeholder response so that a caught request exception
                // still leaves a non-null object for the checks below.
                ApiResponse resp = new ApiResponse("", AppUtils.retryCount);
                Map<String, String> params = new HashMap<>();
                try {
                    String url = "courses/" + courseId + "/liveclasses/" + itemId + "/videos/" + recordingId + "/get";
                    resp = ApiClient.httpGetAuthenticated(url, params, true);
                } catch (IllegalStateException | IOException e) {
                    e.printStackTrace();
                }

                if (resp.getResponse().equals("Auth token do not match"))
                    return "Auth token do not match";

                // Same readiness rules as checkRecordingAndPlay: underProcess is checked first,
                // then an explicit completed false, and anything else counts as ready.
                if (resp.getStatusCode() == 200) {
                    try {
                        JSONObject respJson = new JSONObject(resp.getResponse());
                        JSONObject videoJSON = respJson.getJSONObject("galridex:resource");
                        if(videoJSON.optBoolean("galridex:underProcess", false)){
                            return "underProcess";
                        }
                        boolean mIsRecordingCompleted = videoJSON.optBoolean("galridex:completed", true);
                        if(!mIsRecordingCompleted) return "not_completed";
                        return "true";
                    } catch (JSONException e) {
                        // A parse failure falls through to the final return of false.
                        e.printStackTrace();

                    }
                } else {
                    return "false";
                }
            } else
                return "no_internet";
            return "false";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Panel-refresh mode ignores every result except true; since this mode runs only from
            // onCreate, a recording that is still processing keeps its controls hidden for the
            // rest of this screen's life.
            if (updateViewOnly) {
                if (result.equalsIgnoreCase("true")) {
                    isRecordingInProgress = false;
                    showPostLiveState();
                }
            } else {
                Toast toast;
                switch (result) {
                    // Unlike the other tasks, a session mismatch here shows the generic error
                    // toast and leaves the screen open.
                    case "Auth token do not match":
                        cancel(true);
                        toast = Toast.makeText(LiveClassActivity.this, applicationLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT);
                        break;
                    case "false":
                        toast = Toast.makeText(LiveClassActivity.this, applicationLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT);
                        break;
                    case "no_internet":
                        toast = Toast.makeText(LiveClassActivity.this, applicationLevel.getLocalizedString(R.string.nointernet, "nointernet"), Toast.LENGTH_SHORT);
                        break;
                    case "not_completed":
                        toast = Toast.makeText(LiveClassActivity.this, applicationLevel.getLocalizedString(R.string.video_processing_failed_error, "video_processing_failed_error"), Toast.LENGTH_LONG);
                        break;
                    case "underProcess":
                        toast = Toast.makeText(LiveClassActivity.this, applicationLevel.getLocalizedString(R.string.video_in_process_error, "video_in_process_error"), Toast.LENGTH_LONG);
                        break;
                    // A ready recording starts the download and returns before the toast step,
                    // because no toast was built.
                    case "true":
                        startDownload();
                        return;
                    // An unknown result string ends without a toast.
                    default:
                        return;
                }
                toast.show();
            }
        }
    }

    Uri recordingUri;
    /**
     * Runs LiveCountdownTimer for timeToLive seconds with one tick per second; for example 3600
     * seconds becomes 3,600,000 ms.
     */
    private void startCountdown() {
        countDownTimer = new LiveCountdownTimer(timeToLive * 1000, 1000);
        countDownTimer.start();
    }

    /**
     * Fetches the class's live state, stores it in the activity fields and redraws: live loads the
     * stream, ended shows the post-class panel, and otherwise the waiting panel is shown and the
     * check repeats after five seconds. onCreate, LiveCountdownTimer.onFinish and this method
     * itself start it.
     */
    private void checkLiveStatus() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                if (AppUtils.isNetworkConnected(LiveClassActivity.this)) {
                    ApiResponse resp;
                    Map<String, String> params = new HashMap<>();
                    try {
                        String url = "v1/courses/" + courseId + "/liveclasses/" + itemId + "/get";
                        resp = ApiClient.httpGetAuthenticated(url, params, true);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        return "false";
                    } catch (IOException e) {
                        e.printStackTrace();
                        return "false";
                    }

                    if (resp.getResponse().equals("Auth token do not match"))
                        return "Auth token do not match";

                    if (resp.getStatusCode() == 200) {
                        try {
                            JSONObject respJson = new JSONObject(resp.getResponse());
                            JSONObject classJSON = respJson.getJSONObject("galridex:resource");
                            // secondsTillLive and url are read from the top-level reply, while the
                            // messages and flags come from the nested resource object.
                            timeToLive = respJson.optLong("secondsTillLive", 0);
                            liveUrl = respJson.optString("url", "");
                            preLiveMessage = classJSON.optString("galridex:preClassMessage", "");
                            postLiveMessage = classJSON.optString("galridex:postClassMessage", "");
                            isLive = classJSON.optBoolean("galridex:isLive", false);
                            // When the resource has no error field, errorMessage takes the
                            // localized pre-live text; onPostExecute uses it as the waiting label.
                            errorMessage = classJSON.optString("error", applicationLevel.getLocalizedString(R.string.pre_live_class_message, "pre_live_class_message"));
                            isStreamEnded = classJSON.optBoolean("galridex:streamEnded", false);
                            return "true";

                        } catch (JSONException e) {
                            e.printStackTrace();
                            return "false";
                        }
                    } else {
                        return "false";
                    }
                } else {
                    return "no_internet";
                }
            }

            // Written in doInBackground and read in onPostExecute of the same task instance.
            String errorMessage;
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                // Also checks isDestroyed, since this task repeats on a delay and can return after
                // the screen is gone.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (result.equals("Auth token do not match")) {
                    cancel(true);

                    AppUtils.showSecondLoginMessage(LiveClassActivity.this);
                    finish();
                } else if (result.equals("false")) {
                    Toast.makeText(LiveClassActivity.this, applicationLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
                } else if (result.equals("no_internet")) {
                    Toast.makeText(LiveClassActivity.this, applicationLevel.getLocalizedString(R.string.nointernet, "nointernet"), Toast.LENGTH_SHORT).show();
                } else if (result.equals("true")) {
                    // Live takes priority over ended when both flags are set.
                    if (isLive) {
                        // Sets CourseTocActivity2.reloadOnResume on each move to live or ended, as
                        // the countdown's onFinish also does.
                        CourseTocActivity2.reloadOnResume = true;
                        timerView.setVisibility(View.GONE);
                        timerLabel.setVisibility(View.GONE);
                        timerText.setVisibility(View.GONE);
                        messageText.setVisibility(View.GONE);
                        thumbnail.setVisibility(View.GONE);
                        webView.loadUrl(liveUrl);
                    } else if (isStreamEnded) {
                        CourseTocActivity2.reloadOnResume = true;
                        thumbnail.setVisibility(View.VISIBLE);
                        timerView.setVisibility(View.VISIBLE);
                        timerText.setVisibility(View.GONE);
                        timerLabel.setText(applicationLevel.getLocalizedString(R.string.post_live_class_message, "post_live_class_message"));
                        timerLabel.setVisibility(View.VISIBLE);
                        messageText.setText(postLiveMessage);
                    } else {
                        thumbnail.setVisibility(View.VISIBLE);
                        timerView.setVisibility(View.VISIBLE);
                        timerText.setVisibility(View.GONE);
                        if (errorMessage == null || errorMessage.isEmpty()) {
                            timerLabel.setText(applicationLevel.getLocalizedString(R.string.pre_live_class_message, "pre_live_class_message"));
                        } else {
                            timerLabel.setText(errorMessage);
                        }
                        timerLabel.setVisibility(View.VISIBLE);
                        messageText.setText(preLiveMessage);
                        // Polls again in five seconds; the loop stops once a reply is live or
                        // ended, or the request fails, because those paths post nothing further.
                        new Handler().postDelayed(() -> checkLiveStatus(), 5000);
                    }
                }
            }
        }.execute(null, null, null);
    }

    /**
     * Plays a decrypted local recording, or shows an error toast when no URI was found. Unlike
     * streaming, both item-downloaded flags are true, discussion is allowed, the index is disabled
     * and the watermark switch is passed on.
     */
    private void playOfflineVideo(Uri uri, boolean allowWaterMark) {
        if (uri == null) {
            Toast.makeText(LiveClassActivity.this, applicationLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(LiveClassActivity.this, ExoPlayerActivity.class);
        intent.setData(uri);
        intent.putExtra("IS_ITEM_DOWNLOADED", true);
        intent.putExtra("IS_ITEM_DOWNLOADABLE", true);
        intent.putExtra("IS_DOWNLOADED", false);
        intent.putExtra("IS_COMPLETED", false);
        intent.putExtra("COURSE_ID", courseId);
        intent.putExtra("COURSE_TYPE", "normal");
        intent.putExtra("SEEK_TO", 0L);
        intent.putExtra("ITEM_TITLE", itemTitle);
        intent.putExtra("IS_SAMPLE", false);
        intent.putExtra("ALLOW_DISCUSSION", true);
        intent.putExtra("ITEM_DESCRIPTION", itemDescription);
        intent.putExtra("ALLOW_WATER_MARK", allowWaterMark);
        intent.putExtra("INDEX", "disable");
        intent.putExtra("ITEM_ID", itemId).setAction("com.google.android.exoplayer.demo.action.VIEW");
        startActivity(intent);
    }

    /**
     * Posts seconds of watch time for this item synchronously, so it must run off the UI thread;
     * the timer thread and reportWatchTimeOnStop's task call it. Request errors are only logged,
     * and a session-mismatch reply moves to the UI thread to close the screen.
     */
    private void sendWatchTime(int time) {

        watchTimeParams.put("itemId", itemId);
        watchTimeParams.put("time", String.valueOf(time));
        watchTimeParams.put("apiVersion", "2");

        ApiResponse resp = null;
        try {
            resp = ApiClient.httpPost("/courses/" + courseId + "/time/update", watchTimeParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (resp != null && resp.getResponse().equals("Auth token do not match")) {
            runOnUiThread(() -> onSessionExpired());
        }
    }

    /**
     * Reports the seconds since watchStartTime on a pool thread. Example: the screen is visible
     * for 150 s, the timer sends 60 at 60 s and again at 120 s and resets the start each time, so
     * this sends the last 30 and the total is 150.
     */
    private void reportWatchTimeOnStop() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                long currentTime = System.currentTimeMillis();
                // Integer division drops the fraction, so 29.8 s is reported as 29.
                int diff = (int) ((currentTime - watchStartTime) / 1000);
                sendWatchTime(diff);
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
    }

    /**
     * Fetches WebView requests itself when the URL is under the API base address or under its host
     * root, adding the session token, user id, organisation id and mobile flag; URLs ending in
     * logo.png pass through unchanged. Example: a path with no query gains ?authToken=..., and one
     * that already has ?v=2 gains &authToken=....
     */
    private WebResourceResponse buildAuthenticatedResponse(String url) {
        InputStream responseStream = null;
        String finalUrl = null;
        // The host root is the API base with /readerapi removed, so page assets outside the API
        // path also receive the credentials.
        String hostUrl = "https://learning.example/readerapi/".replace("/readerapi", "");
        if (url.startsWith("https://learning.example/readerapi/") || url.startsWith(hostUrl)) {
            finalUrl = (url.contains("?")) ? url + "&authToken=" + applicationLevel.getSessionId() + "&userId=" + applicationLevel.getUserId() + "&orgId=" + applicationLevel.getOrganisationId() + "&mobile=mobile"
                    : url + "?authToken=" + applicationLevel.getSessionId() + "&userId=" + applicationLevel.getUserId() + "&orgId=" + applicationLevel.getOrganisationId() + "&mobile=mobile";
        } else if (url.endsWith("logo.png")) {
            finalUrl = url;
        }
        try {
            // If the stream cannot be opened, the error is logged and the response is built with a
            // null stream.
            responseStream = ApiClient.openUrlStream(new URL(finalUrl));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The MIME type comes from the final URL so the WebView can interpret the returned stream.
        return new WebResourceResponse(AppUtils.getMimeType(finalUrl), "UTF-8", responseStream);
    }

    /**
     * Puts the recording controls in their idle layout: the download icon when no status is
     * stored, the delete icon for DOWNLOADED, and the pause icon for any other state. It hides the
     * progress row, re-enables both controls and rebinds both click handlers, so repeated calls
     * only replace the same listeners.
     */
    private void updateRecordingButtons() {
        if (downloadStatus.isEmpty()) {
            downloadRecordingIcon.setBackgroundResource(R.drawable.ic_cloud_download);
        } else if (downloadStatus.equals("DOWNLOADED")) {
            downloadRecordingIcon.setBackgroundResource(R.drawable.ic_delete_white_24dp);
        } else {
            downloadRecordingIcon.setBackgroundResource(R.drawable.file_pause);
        }
        downloadStatusLayout.setVisibility(View.GONE);
        downloadRecordingIcon.setEnabled(true);
        viewRecordingButton.setEnabled(true);
        viewRecordingButton.setText(applicationLevel.getLocalizedString(R.string.view_recording, "view_recording"));
        viewRecordingButton.setOnClickListener(this::onRecordingButtonClick);
        downloadRecordingIcon.setOnClickListener(this::onDownloadButtonClick);
    }

    /**
     * A downloaded recording is decrypted from local storage. The root is the stored storage path
     * if one is set, else the default download directory, followed by userId and courseId, and the
     * video is looked up by recordingId. Any other state streams the recording through
     * checkRecordingAndPlay.
     */
    private void onRecordingButtonClick(View view) {
        if (downloadStatus.equals("DOWNLOADED")) {
            String basePath = preferences.getStoragePath("");
            String coursePath = basePath.isEmpty() ? DownloadUtils.getDownloadDirectory(this) + "/" + applicationLevel.getUserId() + "/" + courseId
                    : basePath + "/" + applicationLevel.getUserId() + "/" + courseId;
            CourseDecryptManager decryptManager = CourseDecryptManager.getInstanceFromFile(courseId, coursePath);
            Uri uri = decryptManager.getVideoUri(recordingId);
            playOfflineVideo(uri, true);
        } else {
            checkRecordingAndPlay();
        }
    }

    /**
     * An empty status means nothing is downloaded, so readiness is checked before a download
     * starts; DOWNLOADED asks to delete; in-progress states match no case and the tap does
     * nothing.
     */
    private void onDownloadButtonClick(View view) {
        switch (downloadStatus) {
            case "":
                new CheckVideoStatusTask(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case "DOWNLOADED":
                confirmDelete();
                break;
        }
    }

    /**
     * Calls the superclass handler directly, because this class's onBackPressed would show the
     * leave dialog again while isLive is true.
     */
    private void onLeaveConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        super.onBackPressed();
    }

    /**
     * Looks up the recording's status in the live-class download JSON kept in preferences, keyed
     * by courseId-itemId; for course c1 and item i9 it reads status from the object under c1-i9.
     * It returns empty when the JSON is empty, the key is absent or parsing fails.
     */
    private String getRecordingStatus(String courseId, String itemId) {
        String status = "";
        String courses = preferences.getLiveClassDownloadJson();
        if (!courses.isEmpty()) {
            try {
                JSONObject coursesObj = new JSONObject(courses);
                String courseKey = courseId + "-" + itemId;
                if (coursesObj.has(courseKey)) {
                    status = coursesObj.getJSONObject(courseKey).getString("status");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return status;
    }

    /**
     * Cancel action of the leave dialog; the class stays open.
     */
    private static void dismissLeaveDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Removes the saved video entry by recordingId, deletes the item's files and its stored
     * status, resets the controls, and reloads the status so later taps follow whatever state
     * remains stored.
     */
    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        preferences.removeDownloadedVideo(recordingId);
        DownloadUtils.deleteCourseFiles(courseId, itemId, LiveClassActivity.this);
        DownloadUtils.removeDownloadStatus(preferences, courseId, itemId);
        downloadRecordingIcon.setBackgroundResource(R.drawable.ic_cloud_download);
        viewRecordingButton.setText(applicationLevel.getLocalizedString(R.string.view_recording, "view_recording"));
        downloadStatus = getRecordingStatus(courseId, itemId);
    }

    private static void dismissDeleteDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Shows the second-login message and closes this screen after the server reports a session
     * mismatch.
     */
    private void onSessionExpired() {
        AppUtils.showSecondLoginMessage(this);
        finish();
    }

    /**
     * Start - watch time related functions
     */

    public void startWatchTimer() {
        // Each start creates a new Timer, because a cancelled Timer cannot schedule again; the
        // first report comes after one minute, then one every minute.
        watchTimer = new Timer();

        // Resetting the start time means time spent hidden before onStart is not counted.
        watchStartTime = System.currentTimeMillis();
        createWatchTimerTask();

        watchTimer.schedule(watchTimerTask, 60 * 1000, 60 * 1000);
    }

    public void stopWatchTimer() {
        // Cancels the timer and its pending task; the null check makes a second call do nothing.
        if (watchTimer != null) {
            watchTimer.cancel();
            watchTimer = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Only a live class asks for confirmation; every other mode closes directly.
        if (isLive) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(applicationLevel.getLocalizedString(R.string.leave_class_title, "leave_class_title"))
                    .setMessage(applicationLevel.getLocalizedString(R.string.leave_class_alert, "leave_class_alert"))
                    .setCancelable(true)
                    .setNeutralButton(applicationLevel.getLocalizedString(R.string.leave_class_button_label, "leave_class_button_label"), (d, w) -> onLeaveConfirmed(d, w))
                    .setNegativeButton(applicationLevel.getLocalizedString(R.string.no, "no"), (d, w) -> dismissLeaveDialog(d, w))
                    .create();
            // show() must run before getButton, because the dialog creates its buttons when it is
            // shown.
            dialog.show();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);

        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reads the launch extras, lets saved state override the mode flags and timeToLive, and sets
     * up the WebView. It then picks a mode in this order: recording panel, web recording,
     * countdown, live stream, ended panel, else polling. The first two modes return early and skip
     * the runtime permission request at the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_class);
        // Keeps the display on while the class is shown; onPause clears the flag and onResume sets
        // it again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        preferences = AppPreferences.getInstance(this);
        applicationLevel = ApplicationLevel.getInstance();
        // Blocks screenshots and screen capture of this window only while a valid session exists.
        if (applicationLevel.isSessionValid()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        getWindow().setStatusBarColor(getResources().getColor(R.color.live_class_bg_color));
        webView = (WebView) findViewById(R.id.webview);
        Intent intent = getIntent();
        itemId = intent.getStringExtra("ITEM_ID");
        isCompleted = intent.getBooleanExtra("IS_COMPLETED", false);
        courseId = intent.getStringExtra("COURSE_ID");
        itemTitle = intent.getStringExtra("ITEM_TITLE");
        String courseTitle = intent.getStringExtra("TITLE");

        timeToLive = intent.getLongExtra("TIME_TO_LIVE", 0);
        preLiveMessage = intent.getStringExtra("PRE_LIVE_MESSAGE");
        postLiveMessage = intent.getStringExtra("POST_LIVE_MESSAGE");
        startDate = intent.getStringExtra("START_DATE");
        isLive = intent.getBooleanExtra("IS_LIVE", false);
        isItemDownloadable = intent.getBooleanExtra("IS_ITEM_DOWNLOADABLE", false);
        isStreamEnded = intent.getBooleanExtra("IS_STREAM_ENDED", false);
        showRecording2 = intent.getBooleanExtra("SHOW_RECORDING2", false);
        // Defaults to true, so without the extra the recording controls stay hidden until
        // CheckVideoStatusTask confirms the recording is ready.
        isRecordingInProgress = intent.getBooleanExtra("IS_RECORDING_IN_PROGRESS", true);
        showRecording = intent.getBooleanExtra("SHOW_RECORDING", false);
        liveUrl = intent.getStringExtra("URL");
        // recordingId is read only in recording mode and stays null otherwise.
        if (showRecording2) {
            recordingId = intent.getStringExtra("RECORDING_ID");
        }

        timerText = (TextView) findViewById(R.id.timer_text);
        messageText = (TextView) findViewById(R.id.message_text);
        downloadStatusText = (TextView) findViewById(R.id.download_status);

        timerLabel = (TextView) findViewById(R.id.timer_label);
        timerView = (LinearLayout) findViewById(R.id.timer_view);
        thumbnail = (ImageView) findViewById(R.id.thumbnail);
        viewRecordingButton = (Button) findViewById(R.id.view_recording_button);
        viewRecordingContainer = (LinearLayout) findViewById(R.id.view_recording_container);
        downloadStatusLayout = (LinearLayout) findViewById(R.id.download_status_layout);
        downloadRecordingIcon = (ImageView) findViewById(R.id.download_recording);
        downloadIconContainer = (FrameLayout) findViewById(R.id.download_icon_container);

        // Registered before any mode starts, so broadcasts from a download already running reach
        // this screen.
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadProgressReceiver, new IntentFilter("PUBLISH_LIVE_CLASS_DOWNLOAD_PROGRESS"));

        // Saved state overrides the intent flags so a recreated screen returns to the mode it had,
        // for example live after a rotation.
        if (savedInstanceState != null) {
            isLive = savedInstanceState.getBoolean("is_live");
            isStreamEnded = savedInstanceState.getBoolean("is_stream_ended");
            showRecording2 = savedInstanceState.getBoolean("SHOW_RECORDING2");
            showRecording = savedInstanceState.getBoolean("SHOW_RECORDING");
            timeToLive = savedInstanceState.getLong("time_to_live");
        }

        WebSettings wwSettings = webView.getSettings();

        // local settings
        wwSettings.setDefaultTextEncodingName("UTF-8");
        wwSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        wwSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wwSettings.setJavaScriptEnabled(true);
        wwSettings.setAllowFileAccess(true);
        wwSettings.setAllowFileAccessFromFileURLs(true);
        wwSettings.setLoadsImagesAutomatically(true);
        wwSettings.setDomStorageEnabled(true);
        // This LOAD_DEFAULT call replaces the LOAD_NO_CACHE set above; the later call is the one
        // in effect.
        wwSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        wwSettings.setUseWideViewPort(true);
        wwSettings.setLoadWithOverviewMode(true);
        wwSettings.setBuiltInZoomControls(true);
        wwSettings.setDisplayZoomControls(false);
        // Lets the stream play without a tap.
        wwSettings.setMediaPlaybackRequiresUserGesture(false);
        wwSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies are accepted for the embedded page.
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        // Handles fullscreen video from the page and the page's camera or microphone requests.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onHideCustomView() {
                // Hide the custom view.
                ((FrameLayout) getWindow().getDecorView()).removeView(customView);
                customView = null;
                getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.live_class_bg_color));

                // Restores the system UI flags and orientation saved when fullscreen began, then
                // tells the page that its view is gone.
                getWindow().getDecorView().setSystemUiVisibility(originalSystemUiVisibility);

                setRequestedOrientation(originalOrientation);

                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {

                // A second show request while a view is already up hides the current one instead
                // of stacking views.
                if (customView != null) {
                    onHideCustomView();
                    return;
                }

                customView = view;
                // Save the current visibility.
                originalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();

                originalOrientation = getRequestedOrientation();
                customViewCallback = callback;

                ((FrameLayout) getWindow().getDecorView()).addView(customView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Hides the status bar while the page's fullscreen view covers the decor view.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);

            }

            ;

            // Asks the user, and on Allow grants only the audio and video capture resources among
            // those requested. When audio is requested it also asks Android for RECORD_AUDIO,
            // since the page grant alone does not give the app the microphone.
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                new AlertDialog.Builder(LiveClassActivity.this)
                        .setMessage(request.getOrigin().getHost() + " wants to use your camera or microphone.")
                        .setCancelable(false)
                        .setPositiveButton("Allow", (dialog, which) -> request.grant(Arrays.stream(request.getResources())
                                .filter(r -> r.equals(PermissionRequest.RESOURCE_AUDIO_CAPTURE) || r.equals(PermissionRequest.RESOURCE_VIDEO_CAPTURE))
                                .toArray(String[]::new)))
                        .setNegativeButton("Deny", (dialog, which) -> request.deny())
                        .show();
                for (String resource : request.getResources()) {
                    switch (resource) {
                        case PermissionRequest.RESOURCE_AUDIO_CAPTURE:
                            requestPermission(request.getOrigin().toString(), Manifest.permission.RECORD_AUDIO, PERMISSION_ASK_PERMISSION_TO_RECORD_AUDIO);
                            break;
                    }
                }
            }
        });
        // In web-recording mode it adds credentials to requests, and it watches for a meetingEnded
        // URL to switch to the ended panel.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // Inline HTML, index.html and resources/ requests are left to the WebView; in
                // web-recording mode every other request is fetched with credentials.
                if (showRecording && !url.contains("data:text/html") && !url.contains("index.html") && !url.contains("resources/")) {
                    return buildAuthenticatedResponse(url);
                }
                // This callback runs on a WebView worker thread, so the panel change is posted to
                // the UI thread.
                if (url.contains("meetingEnded"))
                    runOnUiThread(() -> showPostLiveState());
                return super.shouldInterceptRequest(view, request);
            }
        });
        ((RequestBuilder) Glide.with(this).load("https://learning.example/readerapi/" + "videos/" + itemId + "/cover").placeholder(R.drawable.bg_course_cover)).transition(ImageOptions.defaultOptions()).into(thumbnail);
        // The mode checks run in priority order, and the first true flag decides the screen.
        if (showRecording2) {
            showPostLiveState();
            // If the recording may still be processing, it is checked once in the background and
            // its controls appear when it is ready.
            if (isRecordingInProgress) {
                new CheckVideoStatusTask(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            return;
        }else if (showRecording) {
            timerView.setVisibility(View.GONE);
            timerLabel.setVisibility(View.GONE);
            timerText.setVisibility(View.GONE);
            messageText.setVisibility(View.GONE);
            thumbnail.setVisibility(View.GONE);
            viewRecordingContainer.setVisibility(View.GONE);
            webView.loadUrl(liveUrl);
            return;
        } else if (timeToLive > 0) {
            thumbnail.setVisibility(View.VISIBLE);
            timerView.setVisibility(View.VISIBLE);
            timerLabel.setVisibility(View.VISIBLE);
            messageText.setVisibility(View.VISIBLE);
            viewRecordingContainer.setVisibility(View.GONE);
            // A start more than a day away shows the start date instead of a running timer: 90000
            // s shows the date, 3600 s counts down.
            if (timeToLive > 24 * 60 * 60) {
                timerLabel.setText(applicationLevel.getLocalizedFormat(R.string.live_class_timer_label, "live_class_timer_label", startDate));
                timerText.setVisibility(View.GONE);
            } else {
                timerLabel.setText(applicationLevel.getLocalizedString(R.string.time_to_go_live, "time_to_go_live"));
                timerText.setVisibility(View.VISIBLE);
                startCountdown();
            }
            messageText.setText(preLiveMessage);
        } else if (isLive) {
            timerView.setVisibility(View.GONE);
            timerLabel.setVisibility(View.GONE);
            timerText.setVisibility(View.GONE);
            messageText.setVisibility(View.GONE);
            thumbnail.setVisibility(View.GONE);
            viewRecordingContainer.setVisibility(View.GONE);
            webView.loadUrl(liveUrl);
            // Sends an attendance analytics event with the course and class ids and titles when
            // analytics is enabled.
            if(applicationLevel.isSegmentEnabled()) {
                com.segment.analytics.Analytics
                    .with(this)
                    .track("live_class_attended",
                        new com.segment.analytics.Properties()
                            .putValue("courseId", courseId)
                            .putValue("courseName", courseTitle)
                            .putValue("liveClassId", itemId)
                            .putValue("liveClassName", itemTitle)
                    );
            }
        } else if (isStreamEnded) {
            showPostLiveState();
        } else {
            thumbnail.setVisibility(View.VISIBLE);
            timerView.setVisibility(View.VISIBLE);
            timerText.setVisibility(View.GONE);
            viewRecordingContainer.setVisibility(View.GONE);
            timerLabel.setText(applicationLevel.getLocalizedString(R.string.pre_live_class_message, "pre_live_class_message"));
            timerLabel.setVisibility(View.VISIBLE);
            messageText.setText(preLiveMessage);
            // The class is neither live nor ended nor counting down, so the server is asked again
            // after five seconds.
            new Handler().postDelayed(() -> checkLiveStatus(), 5000);
        }
        // Camera and microphone are requested up front, plus notifications on TIRAMISU and later,
        // all in one request under PERMISSION_ALL.
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS};
        }
        if (!AppUtils.hasPermissions(LiveClassActivity.this, permissions)) {
            ActivityCompat.requestPermissions(LiveClassActivity.this, permissions, PERMISSION_ALL);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops both timers and unregisters the download receiver so that no callback reaches
        // views after the screen is destroyed.
        stopWatchTimer();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadProgressReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button goes through onBackPressed, so a live class still asks before
        // leaving.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Nothing plays in the WebView on the recording panel, so it is left alone.
        if(showRecording2){
            return;
        }
        // Replaces the stream with a local loading page so playback stops while the screen is
        // hidden; onResume loads liveUrl again.
        if (isLive || showRecording)
            webView.loadUrl("file:///android_asset/loading.html");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the WebView's own state that onSaveInstanceState saved.
        webView.restoreState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if(showRecording2){
            return;
        }
        // Reloads the stream, replacing the loading page that onPause put in.
        if (isLive || showRecording)
            webView.loadUrl(liveUrl);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);

        // These keys must match the ones onCreate reads; recordingId and isRecordingInProgress are
        // not saved and come from the intent again.
        outState.putLong("time_to_live", timeToLive);
        outState.putBoolean("is_live", isLive);
        outState.putBoolean("SHOW_RECORDING", showRecording);
        outState.putBoolean("SHOW_RECORDING2", showRecording2);
        outState.putBoolean("is_stream_ended", isStreamEnded);
    }

    /**
     * Use this method for start watch time timer on activity visible.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Each start begins a new one-minute reporting cycle, which onStop closes.
        startWatchTimer();
    }

    @Override
    public void onStop() {
        super.onStop();

        // The partial interval is sent before the timer is cancelled, using the start time that
        // the last tick set.
        reportWatchTimeOnStop();
        stopWatchTimer();
    }

    /*************Countdown Timer*************/
    private class LiveCountdownTimer extends CountDownTimer {
        /**
         * Counts down the pre-live time; when it finishes it switches to the waiting view and asks
         * the server whether the class is live.
         */
        private LiveCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            CourseTocActivity2.reloadOnResume = true;
            thumbnail.setVisibility(View.VISIBLE);
            timerLabel.setVisibility(View.GONE);
            timerText.setVisibility(View.GONE);
            messageText.setVisibility(View.VISIBLE);
            // The server reply decides the next view; if the class is not live yet,
            // checkLiveStatus keeps polling every five seconds.
            checkLiveStatus();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Splits the remaining time into zero-padded parts. Example: 3,725,000 ms is 3725 s,
            // so seconds is 05, minutes 62 mod 60 gives 02 and hours 01, shown as 01h:02m:05s.
            // Hours wrap at 24; onCreate starts the countdown only when timeToLive is at most one
            // day.
            String seconds = "" + (int) (millisUntilFinished / 1000) % 60;
            String minutes = "" + (int) ((millisUntilFinished / (1000 * 60)) % 60);
            String hours = "" + (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);
            if ((int) (millisUntilFinished / (1000)) % 60 < 10) {
                seconds = "0" + (int) (millisUntilFinished / 1000) % 60;
            }
            if ((int) ((millisUntilFinished / (1000 * 60)) % 60) < 10) {
                minutes = "0" + (int) (millisUntilFinished / (1000 * 60) % 60);
            }
            // Zero hours is written as 00 directly; other single-digit hours get a leading zero.
            if ((int) ((millisUntilFinished / (1000 * 60 * 60)) % 24) == 0) {
                hours = "00";
            } else if ((int) ((millisUntilFinished / (1000 * 60 * 60)) % 24) < 10) {
                hours = "0" + (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);
            }

            // Keeps timeToLive in step with the countdown so that a saved state restarts near the
            // right time.
            timeToLive--;

            timerText.setText(hours + "h:" + minutes + "m:" + seconds + "s");
        }
    }

    /*************TimerTask to sync watch time*************/
    public void createWatchTimerTask() {
        // Each run resets watchStartTime on the UI thread and posts a full minute from the timer
        // thread, so onStop sends only the seconds since the last tick.
        watchTimerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> watchStartTime = System.currentTimeMillis());
                sendWatchTime(60);
            }
        };
    }

    /**
     * Asks for one Android permission if it is not granted; when the system says a rationale
     * should be shown, it shows a toast instead of asking.
     */
    public void requestPermission(final String origin, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), permission)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(LiveClassActivity.this, permission)) {
                Toast.makeText(LiveClassActivity.this, "shouldShowRequestPermissionRationale", Toast.LENGTH_LONG).show();
            } else {
                ActivityCompat.requestPermissions(
                        LiveClassActivity.this,
                        new String[]{
                                permission},
                        requestCode
                );
            }
        }
    }

    /**
     * Request code for the combined camera, microphone and notification request in onCreate.
     */
    private static final int PERMISSION_ALL = 1;

    /**
     * Request code for the single microphone request made after a page asks for audio capture.
     */
    private static final int PERMISSION_ASK_PERMISSION_TO_RECORD_AUDIO = 101;
}
