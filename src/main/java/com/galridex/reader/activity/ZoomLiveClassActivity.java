/*
 * Shows a live class's waiting, joinable or ended state. The state comes from intent extras, from
 * saved instance state after a rotation, and from repeated server polls. Either the class is
 * joined inside the app through the Zoom SDK, or a decrypted join URL is opened in a browser. The
 * fields are shared state: fetchLiveClassStatus fills them in the background, and onCreate and
 * onPostExecute read them to choose what to show. A native join runs in two steps: joinMeeting
 * sets zoomSdk and decryptManager and starts SDK initialisation, then onZoomSDKInitializeResult
 * uses both to join.
 */
package com.galridex.reader.activity;

import app.util.AppPreferences;
import app.util.AppUtils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.civilstaphimachal.courses.R;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.utility.CourseDecryptManager;

import api.ApiClient;
import api.ApiResponse;

import imaging.ImageOptions;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import us.zoom.sdk.ChatMessageDeleteType;
import us.zoom.sdk.FreeMeetingNeedUpgradeType;
import us.zoom.sdk.IRequestLocalRecordingPrivilegeHandler;
import us.zoom.sdk.InMeetingAudioController;
import us.zoom.sdk.InMeetingChatController;
import us.zoom.sdk.InMeetingChatMessage;
import us.zoom.sdk.InMeetingEventHandler;
import us.zoom.sdk.InMeetingServiceListener;
import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.LocalRecordingRequestPrivilegeStatus;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.VideoQuality;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKInitParams;
import us.zoom.sdk.ZoomSDKInitializeListener;
import us.zoom.sdk.ZoomUIService;

/**
 * The activity passes itself to the SDK twice, once as the initialisation listener and once as the
 * in-meeting listener.
 */
public class ZoomLiveClassActivity extends AppCompatActivity implements ZoomSDKInitializeListener, InMeetingServiceListener{

    private TextView timerText;
    private TextView messageText;
    private TextView timerLabel;
    private LinearLayout timerLayout;
    private Button joinButton;
    private TextView zoomPasswordLabel;
    private CourseDecryptManager decryptManager;
    private CountDownTimer countDownTimer;
    /**
     * Seconds until the class goes live; zero or less means the start time has passed. Each
     * countdown tick lowers it, and onSaveInstanceState keeps it across rotation.
     */
    private long timeToLive = 0;
    /**
     * The next two flags also come from the intent and saved state. A successful poll can
     * overwrite them.
     */
    boolean isLive = false;
    boolean isStreamEnded = false;
    private ApplicationLevel appLevel;
    private String joinUrl;
    private String zoomMeetingId;
    private String zoomPassword;
    private String preClassMessage;
    private String postClassMessage;
    private String itemTitle;
    private String courseTitle;
    private String itemId = "";
    private String courseId = "";
    /**
     * When true, the class is joined inside the app through the SDK. When false, the decrypted
     * join URL is opened externally.
     */
    boolean isZoomNative;
    /**
     * Set in joinMeeting and read later in onZoomSDKInitializeResult, so initialisation must
     * happen first.
     */
    private ZoomSDK zoomSdk;
    /**
     * Encrypted SDK key; joinMeeting decrypts it, and it comes from the intent or from a poll.
     */
    private String sdkKey;
    /**
     * Only ever set from the intent extra; a poll never supplies it.
     */
    private String zoomJwtToken;
    /**
     * Encrypted like sdkKey and decrypted only when no JWT token is present.
     */
    private String sdkSecret;

    private void onJoinClick(View view) {
        joinMeeting();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_live_class);
        // Keeps the display on while the user waits for the countdown or a poll to make the class
        // joinable.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        appLevel = ApplicationLevel.getInstance();
        // FLAG_SECURE stops the window from appearing in screenshots and screen recordings.
        if (appLevel.isSecureWindowEnabled()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        timerText = (TextView) findViewById(R.id.timer_text);
        messageText = (TextView) findViewById(R.id.message_text);
        timerLabel = (TextView) findViewById(R.id.timer_label);
        timerLayout = (LinearLayout) findViewById(R.id.timer_view);
        zoomPasswordLabel = (TextView) findViewById(R.id.zoom_password_label);
        joinButton = (Button) findViewById(R.id.join_meeting_button);
        ImageView thumbnailImageView = (ImageView) findViewById(R.id.thumbnail);


        Intent intent = getIntent();

        itemId = intent.getStringExtra("ITEM_ID");
        itemTitle = intent.getStringExtra("ITEM_TITLE");
        courseTitle = intent.getStringExtra("TITLE");
        courseId = intent.getStringExtra("COURSE_ID");
        // A missing TIME_TO_LIVE extra defaults to 0, which the logic below treats as the start
        // time having been reached.
        timeToLive = intent.getLongExtra("TIME_TO_LIVE",0);
        preClassMessage = intent.getStringExtra("PRE_LIVE_MESSAGE");
        postClassMessage = intent.getStringExtra("POST_LIVE_MESSAGE");
        String startTime = intent.getStringExtra("START_DATE");
        isLive = intent.getBooleanExtra("IS_LIVE", false);
        isZoomNative = intent.getBooleanExtra("IS_ZOOM_NATIVE", false);
        isStreamEnded = intent.getBooleanExtra("IS_STREAM_ENDED", false);
        joinUrl = intent.getStringExtra("URL");
        zoomMeetingId = intent.getStringExtra("ZOOM_MEETING_ID");
        zoomPassword = intent.getStringExtra("ZOOM_PASSWORD");

        // The cover image is fetched by item id. Glide shows the placeholder drawable until the
        // load completes.
        String url = "https://media-server.example/readerapi/videos/" + itemId + "/cover";
        Glide.with(ZoomLiveClassActivity.this)
                .load(url)
                .placeholder(R.drawable.bg_course_cover)
                .transition(ImageOptions.defaultTransition())
                .into(thumbnailImageView);


        joinButton.setOnClickListener(v -> onJoinClick(v));

        // After a rotation, the saved values override the four flags just read from the intent.
        // Messages, ids and credentials are re-read from the intent each time.
        if (savedInstanceState != null) {
            isLive = savedInstanceState.getBoolean("is_live");
            isZoomNative = savedInstanceState.getBoolean("is_native_zoom");
            isStreamEnded = savedInstanceState.getBoolean("is_stream_ended");
            timeToLive = savedInstanceState.getLong("time_to_live");
        }

        // An ended stream shows only the post-class text. The early return means no poll and no
        // countdown is started.
        if (isStreamEnded) {
            timerLayout.setVisibility(View.VISIBLE);
            timerText.setVisibility(View.GONE);
            joinButton.setVisibility(View.GONE);
            zoomPasswordLabel.setVisibility(View.GONE);
            // An empty custom message puts the generic localized text in the label; otherwise the
            // server's text goes into messageText.
            if (postClassMessage.isEmpty()) {
                timerLabel.setText(appLevel.getLocalizedString(R.string.post_live_class_message, "post_live_class_message"));
                timerLabel.setVisibility(View.VISIBLE);
            } else {
                messageText.setText(postClassMessage);
            }
            return;
        }

        // Zero or negative seconds left: the branches below are tried in order. Example:
        // timeToLive -5 with isLive false falls past both equality checks to the final else, which
        // waits and polls.
        if (timeToLive <= 0) {
            // Live and native means join at once if credentials exist. The join button is hidden
            // because no user action is needed.
            if (isLive && isZoomNative) {
                Handler handler;
                // The JWT token is taken only when the extra exists, so zoomJwtToken otherwise
                // stays null.
                if (intent.hasExtra("ZOOM_JWT_TOKEN")) {
                    zoomJwtToken = intent.getStringExtra("ZOOM_JWT_TOKEN");
                }
                sdkKey = intent.getStringExtra("KEY");
                sdkSecret = intent.getStringExtra("SECRET");
                decryptManager = new CourseDecryptManager();
                joinButton.setVisibility(View.GONE);
                // With no SDK key, a non-empty JWT token is enough to join. With neither, the
                // server is polled again in 5 seconds in case credentials arrive.
                if(sdkKey == null || sdkKey.length() <= 0){
                    if(zoomJwtToken != null && zoomJwtToken.length() > 0) {
                        joinMeeting();
                        return;
                    }
                    // No credentials yet, poll the server again
                    handler = new Handler();
                    // The Handler is created on the main thread, so the delayed poll also starts
                    // there.
                    handler.postDelayed(() -> fetchLiveClassStatus(), 5000);
                }else{
                    joinMeeting();
                    return;
                }
            } else if (isZoomNative && timeToLive == 0) {
                timerLayout.setVisibility(View.VISIBLE);
                timerText.setVisibility(View.GONE);
                joinButton.setVisibility(View.GONE);
                zoomPasswordLabel.setVisibility(View.GONE);
                timerLabel.setText(appLevel.getLocalizedString(R.string.pre_live_class_message, "pre_live_class_message"));
                timerLabel.setVisibility(View.VISIBLE);
                messageText.setText(preClassMessage);

                Handler handler = new Handler();
                handler.postDelayed(() -> fetchLiveClassStatus(), 5000);
            } else if (timeToLive == 0)  {
                timerLayout.setVisibility(View.GONE);
                timerLabel.setVisibility(View.GONE);
                timerText.setVisibility(View.GONE);
                messageText.setVisibility(View.GONE);
                if (zoomPassword != null && !zoomPassword.isEmpty()) {
                    // For native joins the SDK receives the password itself, so the label stays
                    // hidden. For external joins the decrypted password is shown so the user can
                    // type it.
                    if (isZoomNative) {
                        zoomPasswordLabel.setVisibility(View.GONE);
                    } else {
                        zoomPasswordLabel.setText(appLevel.getFormattedString(R.string.meeting_password, "meeting_password", new CourseDecryptManager().decryptString(zoomPassword)));
                        zoomPasswordLabel.setVisibility(View.VISIBLE);
                    }
                } else {
                    zoomPasswordLabel.setVisibility(View.GONE);
                }

                joinButton.setVisibility(View.VISIBLE);
            } else {
                timerLayout.setVisibility(View.VISIBLE);
                timerText.setVisibility(View.GONE);
                joinButton.setVisibility(View.GONE);
                zoomPasswordLabel.setVisibility(View.GONE);
                timerLabel.setText(appLevel.getLocalizedString(R.string.pre_live_class_message, "pre_live_class_message"));
                timerLabel.setVisibility(View.VISIBLE);
                messageText.setText(preClassMessage);

                Handler handler = new Handler();
                handler.postDelayed(() -> fetchLiveClassStatus(), 5000);
            }
        } else {
            joinButton.setVisibility(View.GONE);
            zoomPasswordLabel.setVisibility(View.GONE);
            timerLayout.setVisibility(View.VISIBLE);
            timerLabel.setVisibility(View.VISIBLE);
            messageText.setVisibility(View.VISIBLE);

            // 24 * 3600 = 86400 seconds, one day. Example: 90000 seconds shows the formatted start
            // date with no countdown, while 3600 seconds starts an hourly countdown.
            if(timeToLive > 24 * 3600) {
                timerLabel.setText(appLevel.getFormattedString(R.string.live_class_timer_label, "live_class_timer_label", startTime));
                timerText.setVisibility(View.GONE);
            }else {
                timerLabel.setText(appLevel.getLocalizedString(R.string.time_to_go_live, "time_to_go_live"));
                timerText.setVisibility(View.VISIBLE);
                startCountdown();
            }
            messageText.setText(preClassMessage);
        }
    }

    private void startCountdown() {

        // Seconds become milliseconds for CountDownTimer, ticking once a second; for example, 90
        // seconds gives 90000 ms.
        countDownTimer = new LiveCountdownTimer(timeToLive * 1000, 1000).start();
    }

    /**
     * Inner class, so it can update the activity's views and timeToLive directly and start a poll
     * when it ends.
     */
    private class LiveCountdownTimer extends CountDownTimer {

        private LiveCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Raised whenever the class status is known to change, here at the end of the
            // countdown. The same flag is set when a poll finds the stream ended or the class
            // joinable.
            CourseTocActivity2.reloadOnResume = true;
            timerLabel.setVisibility(View.GONE);
            timerText.setVisibility(View.GONE);
            messageText.setVisibility(View.VISIBLE);
            // The countdown ending does not make the class joinable by itself. The server is asked
            // for the real status, which decides the next screen.
            fetchLiveClassStatus();
        }

        @Override
        public void onTick(long milliseconds) {
            // Splits the remaining milliseconds into clock parts. Example: 3723000 ms gives 3 s, 2
            // min and 1 h, shown as "01h:02m:03s".
            int seconds = (int) (milliseconds / 1000) % 60;
            int minutes = (int) ((milliseconds / (1000 * 60)) % 60);
            // Hours wrap at 24. This branch only runs for at most 86400 seconds, so a full 24 h
            // shows as 00.
            int hours = (int) ((milliseconds / (1000 * 60 * 60)) % 24);
            String secondsText = "" + seconds;
            String minuteText = "" + minutes;
            String hourText = "" + hours;
            if (seconds < 10) {
                secondsText = "0" + seconds;
            }
            if (minutes < 10) {
                minuteText = "0" + minutes;
            }
            // Pads hours to two digits the same way as minutes and seconds; 0 becomes "00" and 7
            // becomes "07".
            if (hours == 0) {
                hourText = "00";
            } else if (hours < 10) {
                hourText = "0" + hours;
            }
            // Lowered by one per tick so that a rotation saves the seconds still left, and the new
            // countdown resumes from there.
            timeToLive--;
            timerText.setText(hourText + "h:" + minuteText + "m:" + secondsText + "s");
        }
    }

    /**
     * Runs one status request in the background and returns a status string. onPostExecute uses it
     * to pick the screen. Most waiting branches post another call 5 seconds later, so polling
     * continues until the class is joinable, joined or ended, or a request fails.
     */
    private void fetchLiveClassStatus() {
        new AsyncTask<Void, Void, String>() {

            // Filled from the response on the background thread and read in onPostExecute to label
            // the waiting screen.
            String errorMessage;

            @Override
            protected String doInBackground(Void... voids) {
                // With no network, no request is made and "no_internet" is returned directly.
                if (AppUtils.isNetworkAvailable(ZoomLiveClassActivity.this)) {
                    HashMap<String, String> params = new HashMap<>();
                    ApiResponse apiResponse;
                    try {
                        apiResponse = ApiClient.get("v1/courses/" + courseId + "/liveclasses/" + itemId + "/get", params, true);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        return "false";
                    } catch (IOException e) {
                        e.printStackTrace();
                        return "false";
                    }
                    // The body is checked for the session-mismatch text before the status code, so
                    // that case is reported apart from other failures.
                    if (apiResponse.getBody().equals("Auth token do not match")) {
                        return "Auth token do not match";
                    } else if (apiResponse.getCode() == HttpURLConnection.HTTP_OK) {
                        try {
                            JSONObject response = new JSONObject(apiResponse.getBody());
                            JSONObject resource = response.getJSONObject("galridex:resource");
                            // secondsTillLive is read from the top level of the response, not from
                            // the resource object. If absent it becomes 0.
                            timeToLive = response.optLong("secondsTillLive", 0);
                            preClassMessage = resource.optString("galridex:preClassMessage", "");
                            postClassMessage = resource.optString("galridex:postClassMessage", "");
                            isLive = resource.optBoolean("galridex:isLive", false);
                            // Falls back to the localized pre-live text, so errorMessage is empty
                            // only when the server sends an empty "error".
                            errorMessage = resource.optString("error", appLevel.getLocalizedString(R.string.pre_live_class_message, "pre_live_class_message"));
                            isStreamEnded = resource.optBoolean("galridex:streamEnded", false);
                            // A "zoom" type refreshes the external join URL and password. A
                            // "spayeezoom" type switches to native joining with a fresh SDK key
                            // and secret. Any other type leaves these fields as they were.
                            if (resource.optString("galridex:type", "").equalsIgnoreCase("zoom")) {
                                joinUrl = resource.optString("galridex:zoomJoinUrl", "");
                                zoomMeetingId = resource.optString("galridex:zoomMeetingId", "");
                                zoomPassword = resource.optString("galridex:zoomPassword", "");
                            } else if (resource.optString("galridex:type", "").equalsIgnoreCase("spayeezoom")) {
                                // Only ever set to true here, so a poll never switches a native
                                // class back to external joining.
                                isZoomNative = true;
                                sdkKey = response.optString("sdkkey", "");
                                sdkSecret = response.optString("sdksecret", "");
                                zoomMeetingId = resource.optString("galridex:zoomMeetingId", "");
                                zoomPassword = resource.optString("galridex:zoomPassword", "");
                            }

                            // A parsed response counts as success even when the type matched
                            // neither case.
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
            protected void onPostExecute(String res) {
                super.onPostExecute(res);
                // The task can finish after the user has left the screen, or after a rotation has
                // destroyed it. Skipping the UI work then avoids touching a finishing or destroyed
                // activity and scheduling more polls.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Session mismatch finishes the activity after the session-expired handling.
                if (res.equals("Auth token do not match")) {
                    cancel(true);
                    AppUtils.handleSessionExpired(ZoomLiveClassActivity.this);
                    finish();

                } else if (res.equals("false")) {
                    Toast.makeText(ZoomLiveClassActivity.this, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();

                } else if (res.equals("no_internet")) {
                    Toast.makeText(ZoomLiveClassActivity.this, appLevel.getLocalizedString(R.string.nointernet, "nointernet"), Toast.LENGTH_SHORT).show();
                } else if (res.equals("true")) {
                    // Mirrors onCreate's order of checks, except that a live native class is
                    // checked before an ended stream. Only the SDK key is tested here, so missing
                    // credentials mean another poll in 5 seconds.
                    if (isLive && isZoomNative) {
                        Handler handler;
                        if(sdkKey == null || sdkKey.length() <= 0){
                            handler = new Handler();
                            handler.postDelayed(() -> fetchLiveClassStatus(), 5000);
                        }else {
                            joinMeeting();
                        }
                    } else if (isStreamEnded) {
                        CourseTocActivity2.reloadOnResume = true;
                        timerLayout.setVisibility(View.VISIBLE);
                        joinButton.setVisibility(View.GONE);
                        zoomPasswordLabel.setVisibility(View.GONE);
                        timerText.setVisibility(View.GONE);
                        if (postClassMessage.isEmpty()) {
                            timerLabel.setText(appLevel.getLocalizedString(R.string.post_live_class_message, "post_live_class_message"));
                            timerLabel.setVisibility(View.VISIBLE);
                        } else {
                            messageText.setText(postClassMessage);
                        }
                    } else if (isZoomNative && timeToLive == 0) {
                        timerLayout.setVisibility(View.VISIBLE);
                        timerText.setVisibility(View.GONE);
                        joinButton.setVisibility(View.GONE);
                        zoomPasswordLabel.setVisibility(View.GONE);
                        if (errorMessage != null && !errorMessage.isEmpty()) {
                            timerLabel.setText(errorMessage);
                        } else {
                            timerLabel.setText(appLevel.getLocalizedString(R.string.pre_live_class_message, "pre_live_class_message"));
                        }
                        timerLabel.setVisibility(View.VISIBLE);
                        messageText.setText(preClassMessage);

                        Handler handler = new Handler();
                        handler.postDelayed(() -> fetchLiveClassStatus(), 5000);
                    } else if (timeToLive == 0) {
                        CourseTocActivity2.reloadOnResume = true;
                        timerLayout.setVisibility(View.GONE);
                        timerLabel.setVisibility(View.GONE);
                        timerText.setVisibility(View.GONE);
                        messageText.setVisibility(View.GONE);

                        if (zoomPassword != null && !zoomPassword.isEmpty()) {
                            if (isZoomNative) {
                                zoomPasswordLabel.setVisibility(View.GONE);
                            } else {
                                zoomPasswordLabel.setText(appLevel.getFormattedString(R.string.meeting_password, "meeting_password", new CourseDecryptManager().decryptString(zoomPassword)));
                                zoomPasswordLabel.setVisibility(View.VISIBLE);
                            }
                        } else {
                            zoomPasswordLabel.setVisibility(View.GONE);
                        }

                        joinButton.setVisibility(View.VISIBLE);
                    } else {
                        timerLayout.setVisibility(View.VISIBLE);
                        timerText.setVisibility(View.GONE);
                        joinButton.setVisibility(View.GONE);
                        zoomPasswordLabel.setVisibility(View.GONE);
                        if (errorMessage != null && !errorMessage.isEmpty()) {
                            timerLabel.setText(errorMessage);
                        } else {
                            timerLabel.setText(appLevel.getLocalizedString(R.string.pre_live_class_message, "pre_live_class_message"));
                        }
                        timerLabel.setVisibility(View.VISIBLE);
                        messageText.setText(preClassMessage);

                        Handler handler = new Handler();
                        handler.postDelayed(() -> fetchLiveClassStatus(), 5000);
                    }
                }
            }
        }.execute(null, null, null);
    }

    /**
     * The native path publishes the course and class ids and join flags to ZoomNativeActivity's
     * static fields. It then starts SDK initialisation, which finishes asynchronously in
     * onZoomSDKInitializeResult. The external path records analytics and opens the decrypted join
     * URL.
     */
    public void joinMeeting(){
        if(isZoomNative){
            ZoomNativeActivity.courseId = courseId;
            ZoomNativeActivity.liveClassId = itemId;
            ZoomNativeActivity.isJoining = true;
            ZoomNativeActivity.hasLeftMeeting = false;
            ZoomSDKInitParams params = new ZoomSDKInitParams();
            // Reached from a poll or the join button without onCreate's live-native branch having
            // run. onZoomSDKInitializeResult needs decryptManager to decrypt the password.
            if(decryptManager == null){
                decryptManager = new CourseDecryptManager();
            }

            // A JWT token is set only when one is present. Otherwise the SDK is initialised
            // with the decrypted SDK key and secret.
            if(zoomJwtToken != null && zoomJwtToken.length() > 0) {
                params.jwtToken = zoomJwtToken;
            } else {
                params.appKey = decryptManager.decryptString(sdkKey);
                params.appSecret = decryptManager.decryptString(sdkSecret);
            }
            zoomSdk = ZoomSDK.getInstance();
            // This activity is both the context and the listener that receives the initialisation
            // result.
            zoomSdk.initialize(this, this, params);

        }else {
            // External joins are tracked here. Native joins are tracked only after the SDK reports
            // successful initialisation.
            if (appLevel.isSegmentEnabled()) {
                Analytics.with(this).track("live_class_attended",
                        new Properties().putValue("courseId", courseId).putValue("courseName", courseTitle).putValue("liveClassId",itemId).putValue("liveClassName", itemTitle));
            }
            String url = new CourseDecryptManager().decryptString(joinUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Chrome is tried first. If it is not installed, startActivity throws
            // ActivityNotFoundException and the catch retries without a package.
            intent.setPackage("com.android.chrome");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                // Chrome browser presumably not installed so allow user to choose instead
                intent.setPackage(null);
                startActivity(intent);
            }
        }
    }

    /**
     * Apart from webinar registration details, the in-meeting callbacks below have empty bodies
     * and only satisfy InMeetingServiceListener.
     */
    @Override
    public void onWebinarNeedRegister(String url) {

    }

    /**
     * Webinar registration is answered with the first name and email from the stored user profile.
     */
    @Override
    public void onJoinWebinarNeedUserNameAndEmail(InMeetingEventHandler handler) {
        AppPreferences pref = AppPreferences.getInstance(ZoomLiveClassActivity.this);
        String fName = pref.getUserJsonValue("fname");
        String uEmail = pref.getUserEmail();
        handler.setRegisterWebinarInfo(fName, uEmail, false);
    }

    @Override
    public void onMeetingNeedPasswordOrDisplayName(boolean b, boolean b1, InMeetingEventHandler inMeetingEventHandler) {

    }

    @Override
    public void onMeetingNeedCloseOtherMeeting(InMeetingEventHandler inMeetingEventHandler) {

    }

    @Override
    public void onMeetingFail(int i, int i1) {

    }

    @Override
    public void onMeetingLeaveComplete(long l) {

    }

    @Override
    public void onMeetingUserJoin(List<Long> list) {

    }

    @Override
    public void onMeetingUserLeave(List<Long> list) {

    }

    @Override
    public void onMeetingUserUpdated(long l) {

    }

    @Override
    public void onMeetingHostChanged(long l) {

    }

    @Override
    public void onMeetingCoHostChanged(long l) {

    }

    @Override
    public void onInvalidReclaimHostkey() {

    }

    @Override
    public void onLocalRecordingPrivilegeRequested(IRequestLocalRecordingPrivilegeHandler iRequestLocalRecordingPrivilegeHandler) {

    }

    @Override
    public void onChatMessageReceived(InMeetingChatMessage inMeetingChatMessage) {

    }

    @Override
    public void onSinkAttendeeChatPriviledgeChanged(int i) {

    }

    @Override
    public void onSinkPanelistChatPrivilegeChanged(InMeetingChatController.MobileRTCWebinarPanelistChatPrivilege completeMessage) {

    }

    @Override
    public void onHostAskUnMute(long l) {

    }

    @Override
    public void onHostAskStartVideo(long l) {

    }

    @Override
    public void onFreeMeetingReminder(boolean b, boolean b1, boolean b2) {

    }

    @Override
    public void onMeetingActiveVideo(long l) {

    }

    @Override
    public void onSinkMeetingVideoQualityChanged(VideoQuality videoQuality, long l) {

    }

    @Override
    public void onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError mobileRTCMicrophoneError) {

    }

    @Override
    public void onUserAudioStatusChanged(long l, AudioStatus audioStatus) {

    }

    @Override
    public void onUserVideoStatusChanged(long l, VideoStatus videoStatus) {

    }

    @Override
    public void onHostVideoOrderUpdated(List<Long> list) {

    }

    @Override
    public void onFollowHostVideoOrderChanged(boolean b) {

    }

    @Override
    public void onSpotlightVideoChanged(List<Long> list) {

    }

    @Override
    public void onUserNetworkQualityChanged(long l) {

    }

    @Override
    public void onUserNamesChanged(List<Long> list) {

    }

    @Override
    public void onLowOrRaiseHandStatusChanged(long l, boolean b) {

    }

    @Override
    public void onChatMsgDeleteNotification(String msgID, ChatMessageDeleteType deleteBy) {

    }

    @Override
    public void onSilentModeChanged(boolean b) {

    }

    @Override
    public void onFreeMeetingNeedToUpgrade(FreeMeetingNeedUpgradeType freeMeetingNeedUpgradeType, String s) {

    }

    @Override
    public void onFreeMeetingUpgradeToGiftFreeTrialStart() {

    }

    @Override
    public void onFreeMeetingUpgradeToGiftFreeTrialStop() {

    }

    @Override
    public void onFreeMeetingUpgradeToProMeeting() {

    }

    @Override
    public void onClosedCaptionReceived(String s, long l) {

    }

    @Override
    public void onRecordingStatus(RecordingStatus recordingStatus) {

    }

    @Override
    public void onLocalRecordingStatus(long l, RecordingStatus recordingStatus) {

    }

    @Override
    public void onUserAudioTypeChanged(long l) {

    }

    @Override
    public void onActiveSpeakerVideoUserChanged(long l) {

    }

    @Override
    public void onActiveVideoUserChanged(long l) {

    }

    @Override
    public void onAllHandsLowered() {

    }

    @Override
    public void onLocalVideoOrderUpdated(List<Long> list) {

    }

    /**
     * Saves the four values that onCreate restores; the keys must match the ones read there.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("time_to_live", timeToLive);
        outState.putBoolean("is_live", isLive);
        outState.putBoolean("is_native_zoom", isZoomNative);
        outState.putBoolean("is_stream_ended", isStreamEnded);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks and onFinish from touching views or starting a poll after the
        // activity is gone.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    public void onSuspendParticipantsActivities() {

    }

    @Override
    public void onAllowParticipantsStartVideoNotification(boolean b) {

    }

    @Override
    public void onAllowParticipantsShareWhiteBoardNotification(boolean b) {

    }

    @Override
    public void onAllowParticipantsRenameNotification(boolean b) {

    }

    @Override
    public void onAllowParticipantsUnmuteSelfNotification(boolean b) {

    }

    @Override
    public void onMeetingLockStatus(boolean b) {

    }

    @Override
    public void onMeetingCoHostChange(long l, boolean b) {

    }

    @Override
    public void onSinkAllowAttendeeChatNotification(int i) {

    }

    @Override
    public void onShareMeetingChatStatusChanged(boolean b) {

    }

    @Override
    public void onZoomAuthIdentityExpired() {

    }

    @Override
    public void onRequestLocalRecordingPrivilegeChanged(LocalRecordingRequestPrivilegeStatus localRecordingRequestPrivilegeStatus) {

    }

    @Override
    public void onMyAudioSourceTypeChanged(int i) {

    }

    @Override
    public void onUserNameChanged(long l, String s) {

    }

    @Override
    public void onSpotlightVideoChanged(boolean b) {

    }

    @Override
    public void onInMeetingUserAvatarPathUpdated(long l) {

    }

    @Override
    public void onPermissionRequested(String[] permissions) {

    }

    /**
     * Only a zero error code, the SDK's success value, leads to a join. Any other code is ignored
     * with no message, and the user stays on this screen.
     */
    @Override
    public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
        if (errorCode == 0) {
            if (appLevel.isSegmentEnabled()) {
                Analytics.with(this).track("live_class_attended",
                        new Properties().putValue("courseId", courseId).putValue("courseName", courseTitle).putValue("liveClassId",itemId).putValue("liveClassName", itemTitle));
            }
            Toast.makeText(this, appLevel.getLocalizedString(R.string.starting_class, "starting_class"), Toast.LENGTH_SHORT).show();
            // Registers ZoomNativeActivity as the meeting screen the SDK opens when the join
            // starts.
            ZoomUIService uiService = zoomSdk.getZoomUIService();
            if( uiService != null) {

                uiService.setNewMeetingUI(ZoomNativeActivity.class);
            }
            MeetingService meetingService = zoomSdk.getMeetingService();
            if(meetingService != null) {
                // Adds this activity as the in-meeting listener, so the webinar registration
                // callback above can supply the user's name and email.
                zoomSdk.getInMeetingService().addListener(this);

                JoinMeetingOptions meetingoptions = new JoinMeetingOptions();

                meetingoptions.no_driving_mode = true;
                meetingoptions.no_invite = true;
                meetingoptions.no_dial_in_via_phone = true;
                meetingoptions.no_webinar_register_dialog = true;
                meetingoptions.meeting_views_options = 64 + 32 ;

                JoinMeetingParams params = new JoinMeetingParams();

                // The display name comes from the stored profile's first name, the same value used
                // for webinar registration.
                params.displayName = AppPreferences.getInstance(ZoomLiveClassActivity.this).getUserJsonValue("fname");
                params.meetingNo = zoomMeetingId;
                // decryptManager was set in joinMeeting before initialisation, so it is available
                // when this callback runs.
                params.password = decryptManager.decryptString(zoomPassword);

                meetingService.joinMeetingWithParams(ZoomLiveClassActivity.this, params, meetingoptions);
                // This screen closes once the join request is issued, leaving the meeting screen
                // registered above.
                finish();
            }
        }
    }

}
