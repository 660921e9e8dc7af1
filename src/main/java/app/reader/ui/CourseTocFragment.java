/*
 * Drives a course's table of contents screen. It reads the cached module tree, flattens it for
 * next and previous navigation, unlocks the starting items and binds the tree to
 * CourseTocAdapter2. Every open request, whether a tap, an OPEN_ITEM argument or navigation from
 * the host activity, goes through scrollToItem. That method filters double taps, sample-mode
 * limits, locks and scheduling, then dispatches by item type to background tasks for assessments,
 * live classes, video or audio and PDFs, or starts a screen directly. Those tasks call the API or
 * read the downloaded copy and launch activities with extras built from the fragment's shared
 * fields. PDF downloads go through the system DownloadManager, and a receiver opens the player
 * when the matching download finishes; onActivityCreated must have completed first, since it fills
 * every field the tasks read.
 */
package app.reader.ui;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.AssessmentLoader;
import app.util.CertificateTask;
import app.util.CourseTocCache;
import app.util.DownloadUtils;
import app.util.ReaderSession;
import app.adapters.CourseTocAdapter2;
import api.ApiClient;
import api.ApiResponse;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.jsoup.Jsoup;
import androidx.documentfile.provider.DocumentFile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.civilstaphimachal.courses.R;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.AssessmentInstructionActivity;
import com.galridex.reader.activity.CourseAssessmentAnalyticsActivity;
import com.galridex.reader.activity.CourseAssignmentActivity;
import com.galridex.reader.activity.CourseFileDownloaderActivity;
import com.galridex.reader.activity.CoursePdfPlayerActivity;
import com.galridex.reader.activity.CourseTocActivity2;
import com.galridex.reader.activity.ExoPlayerActivity;
import com.galridex.reader.activity.LiveClassActivity;
import com.galridex.reader.activity.ScormActivity;
import com.galridex.reader.activity.WebviewActivity;
import com.galridex.reader.activity.YouTubePlayerActivity;
import com.galridex.reader.activity.YouTubePlayerActivity2;
import com.galridex.reader.activity.YtLiveActivity;
import com.galridex.reader.activity.ZoomLiveClassActivity;
import com.galridex.reader.entities.CourseTocItem;
import com.galridex.reader.entities.CourseTocParent;
import com.galridex.reader.utility.CourseDecryptManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves three listener roles over the same state: the adapter reports taps and downloads, the
 * hosting CourseTocActivity2 forwards navigation, completion and progress requests, and the
 * quality sheet reports the chosen download quality.
 */
public class CourseTocFragment extends Fragment implements
        CourseTocAdapter2.CourseTocListener,
        CourseTocActivity2.TocActionListener,
        DownloadQualityBottomSheet.DownloadListener {

    // ------------------------------------------------------------------ constants

    /** Minimum item count required to compute next/previous navigation. */
    private static final int MIN_ITEMS_FOR_NAVIGATION = 1;

    // ------------------------------------------------------------------ views

    private RecyclerView    courseItemList;
    private RelativeLayout  parentContainer;
    /**
     * progressContainer is the full progress card, used by PDF loading, the download receiver and
     * showProgress/hideProgress; progressBar is the smaller indicator that the assessment and
     * video tasks show in onPreExecute and hide afterwards.
     */
    private CardView        progressContainer;
    private ProgressBar     progressBar;
    private TextView        progressLabel;
    /**
     * Handed to CertificateTask together with the course id; the fragment itself never animates
     * it.
     */
    private LottieAnimationView loadingAnimation;

    // ------------------------------------------------------------------ fields

    // Framework / activity references
    private Context          context;
    /**
     * Captured in onCreateView and read only in onActivityCreated; every course setting below is
     * copied out of it there.
     */
    private Bundle           argumentsBundle;
    /**
     * Set only when the host is a CourseTocActivity2. onActivityCreated outside preview mode and
     * scrollToItem call it directly, so those paths require that host.
     */
    private CourseTocActivity2    tocActivity;

    // Preferences & managers
    private AppPreferences   userPreferences;
    /**
     * Source of localized labels and of the auth token, user id and org id that are built into API
     * and player URLs.
     */
    private ApplicationLevel appLevel;
    /**
     * Obtained only when queueDownload runs. The completion receiver queries it, but it returns
     * first while downloadId is still -1, so the field is set before it is used.
     */
    private DownloadManager  downloadManager;
    /**
     * Created by initDecryptManager: up front when the whole course is downloaded, otherwise the
     * first time a downloaded item or an encrypted PDF password needs it.
     */
    private CourseDecryptManager decryptManager;

    // Data
    private String                  courseId;
    private String                  courseTitle;
    /**
     * Holds either a storage-access tree URI, starting with "content", or a plain file system
     * path; initDecryptManager picks its branch on that prefix and fills in a default path when
     * the value is empty.
     */
    private String                  coursePath     = "";
    private String                  courseType;
    /**
     * The PDF fields are shared result slots. loadPdf and the download receiver write them and
     * openPdfPlayer reads them, so they carry whatever the most recent PDF load left behind.
     */
    private String                  pdfPassword    = "";
    private String                  filePath       = "";
    /**
     * Module rows, each with its own item and a child list, loaded from CourseTocCache. Lock and
     * completion state is changed in place on these objects, and the adapter shows the same
     * objects.
     */
    private List<CourseTocParent>   tocParents;
    /**
     * Depth-first flattening of tocParents: each module item followed by its children, in order.
     * The navigation helpers and findItemById search this list, so it must follow the same order
     * as tocParents.
     */
    private List<CourseTocItem>     flatItems      = new ArrayList<>();
    /**
     * Item ids from the SAMPLE_SECTIONS argument. In sample mode only items listed here may open.
     */
    private ArrayList<String>       sampleSectionIds = new ArrayList<>();
    /**
     * The PDF item waiting on DownloadManager, with its breadcrumb in pendingIndex; the completion
     * receiver passes both to openPdfPlayer.
     */
    private CourseTocItem           enqueueDownload;
    private String                  pendingIndex;

    // Adapters
    private CourseTocAdapter2 tocAdapter;

    // Playback / download state
    private long   downloadId = -1;
    /**
     * elapsedRealtime of the last open accepted by scrollToItem, used for the one-second
     * double-tap guard.
     */
    private long   lastClickTime = 0;
    /**
     * Page to open in the PDF player; it is forwarded only when above zero.
     */
    private int    goToPage = 0;

    // Boolean flags
    public  boolean sampleMode       = false;
    public  boolean previewMode      = false;
    /**
     * Whole-course offline copy, forced false in sample mode. For each item it is combined with a
     * DOWNLOADED status to decide whether to play or read from local storage.
     */
    private boolean downloaded;
    /**
     * When true, items unlock one at a time as earlier ones are completed; see unlockStartingItems
     * and markItemCompleted.
     */
    private boolean controlledFlow;
    private boolean itemDownloadable;
    /**
     * The default of true is always overwritten in onActivityCreated, first from the arguments,
     * where a missing value means false, and then from the community setting.
     */
    private boolean allowDiscussion  = true;
    /**
     * Updated by the video task from each video's response, so later player and live screens get
     * the value of the last video fetched.
     */
    private boolean allowWatermark   = true;
    /**
     * Both PDF flags are set from the PDF response or from the local metadata in loadPdf, then
     * passed to the PDF player.
     */
    private boolean allowDownload       = false;
    private boolean allowPdfWatermark   = false;
    private boolean bookmarkSupport     = false;

    // AsyncTasks
    private AttemptCheckTask attemptCheckTask;
    private AssessmentMetaTask     assessmentMetaTask;
    private CertificateTask        certificateTask;

    // BroadcastReceivers
    private BroadcastReceiver downloadReceiver;
    /**
     * Listens on the local PUBLISH_DOWNLOAD_PROGRESS broadcast and passes the item id, status and
     * percentage to the adapter, ignoring broadcasts for other courses.
     */
    private BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast can arrive before the adapter exists, for example when onActivityCreated
            // returned early because there was no TOC data.
            if (tocAdapter == null) return;
            String courseId = intent.getStringExtra("COURSE_ID");
            String itemId   = intent.getStringExtra("ITEM_ID");
            // The fragment's course id is the receiver of equals, so a broadcast without COURSE_ID
            // simply fails the match and is dropped.
            if (!CourseTocFragment.this.courseId.equals(courseId)) return;
            // A missing PROGRESS extra counts as 0.
            int progress    = intent.getIntExtra("PROGRESS", 0);
            String status   = intent.getStringExtra("STATUS");
            tocAdapter.setDownloadStatus(itemId, status, progress);
        }
    };

    // ================================================================== WORKER CLASSES

    /**
     * Checks whether the learner has already attempted an assessment before allowing entry.
     * Runs on a background thread, then shows the appropriate alert dialog on the UI thread.
     */
    private class AttemptCheckTask extends AsyncTask<Void, Void, Boolean> {
        CourseTocItem item;
        int attempts;
        int allowedAttempts = -1; // -1: no limit
        String title;
        String instruction;
        /**
         * Starts false, but the metadata request defaults it to true when the key is absent; it
         * stays false only if that request is skipped or fails.
         */
        boolean showInstructions = false;
        /**
         * Breadcrumb string, such as "first", "last" or empty, passed through unchanged to
         * whichever screen opens.
         */
        String index;

        private AttemptCheckTask(CourseTocItem item, String index) {
            this.item = item; this.attempts = 0; this.index = index;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Placeholder response so that the status checks below have an object to read even
            // when a request throws.
            ApiResponse apiResponse = new ApiResponse("", AppUtils.retryCount);
            HashMap<String, String> headers = new HashMap<>();

            // Fetch assessment metadata first when the course type or controlled flow needs it
            if (AppUtils.needsAssessmentMeta(courseType) || controlledFlow) {
                try {
                    // Reads the title, instructions and attempt limit from the first entry of
                    // data. Any failure is swallowed and leaves the defaults, so title may stay
                    // null and allowedAttempts stays -1, which the routing treats as unlimited.
                    apiResponse = ApiClient.httpGetAuthenticated(
                            "assessments/" + item.getId() + "/meta", headers, true);
                    JSONArray data = new JSONObject(apiResponse.getBody()).getJSONArray("data");
                    JSONObject assessmentMeta = data.getJSONObject(0).getJSONObject("galridex:resource");
                    title = assessmentMeta.getString("galridex:title");
                    instruction = assessmentMeta.optString("galridex:instruction", "");
                    showInstructions = assessmentMeta.optBoolean("galridex:showInstructions", true);
                    String allowedAttemptsStr = assessmentMeta.optString("galridex:allowedAttempts", "");
                    // An empty string keeps -1, and "3" gives a limit of 3. A non-numeric value
                    // throws and lands in the catch above, keeping -1.
                    if (!allowedAttemptsStr.isEmpty()) allowedAttempts = Integer.parseInt(allowedAttemptsStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Check how many times this assessment was attempted
            String attemptUrl = "courses/" + courseId
                    + "/assessments/" + item.getId() + "/isAttempted";
            try {
                // Reuses the same headers map. If this call throws, apiResponse still holds
                // whatever the metadata call or the placeholder left in it, and the code checks
                // below read that.
                apiResponse = ApiClient.httpGetAuthenticated(attemptUrl, headers, true);
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }

            // A 200 reads the attempt count, or 0 when the key is absent, and a 500 is treated as
            // never attempted; any other code returns false. onPostExecute routes on attempts and
            // allowedAttempts, not on this result.
            if (apiResponse.getCode() == 200) {
                try {
                    JSONObject meta = new JSONObject(apiResponse.getBody());
                    if (meta.has("attempts")) attempts = meta.getInt("attempts");
                } catch (JSONException e) { e.printStackTrace(); }
                return true;
            } else if (apiResponse.getCode() == 500) {
                attempts = 0;
                return true;
            }
            return false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before doInBackground, so the indicator is
            // visible while the requests run.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // The fragment may have been detached or the activity closed while the requests ran,
            // and dialogs or activities must not be started then.
            if (!isAdded() || getActivity() == null || getActivity().isFinishing()) return;

            progressBar.setVisibility(View.GONE);

            // A livetest goes to the report once it has been attempted, otherwise to the
            // instructions. Other assessments with no limit (-1) open the instructions on a first
            // attempt and offer start or report afterwards. With a positive limit the remaining
            // count chooses the dialog, and a limit of 0 or below falls to the last two branches.
            if (item.getType().equals("livetest")) {
                if (attempts > 0) {
                    openAssessmentAnalytics(item.getId(), item.getTitle(), index, item.isCompleted(), item.getType());
                } else {
                    openAssessmentInstructions(item.getTitle(), item.getId(), index, item.isCompleted(), instruction, showInstructions);
                }
            } else if (allowedAttempts == -1) {
                // Unlimited attempts
                if (attempts == 0) {
                    openAssessmentInstructions(item.getTitle(), item.getId(), index, item.isCompleted(), instruction, showInstructions);
                } else {
                    String btnStartTest  = appLevel.getLabel(R.string.starttest, "starttest");
                    String btnViewReport = appLevel.getLabel(R.string.view_report, "view_report");
                    // An empty message leaves a dialog with only the title and two buttons; in
                    // showAttemptDialog the first label is the negative button, here start, and
                    // the second is the positive button, here report.
                    showAttemptDialog("", btnStartTest, btnViewReport,
                            (dialog, id) -> onStartTest(dialog, id),
                            (dialog, id) -> onViewReport(dialog, id));
                }
            } else if (attempts == 0) {
                // Never attempted — go straight in
                openAssessmentInstructions(item.getTitle(), item.getId(), index, item.isCompleted(), instruction, showInstructions);
            } else if (allowedAttempts > 0) {
                ApplicationLevel app = appLevel;
                String btnCancel     = app.getLabel(us.zoom.core.R.string.cancel, "cancel");
                String btnStartTest  = app.getLabel(R.string.starttest, "starttest");
                String btnViewReport = app.getLabel(R.string.view_report, "view_report");
                // Example: a limit of 3 with 1 attempt gives 2 remaining, so the dialog offers
                // start or report. At 3 attempts remaining is 0, and above the limit it is
                // negative; both go to the exhausted dialog, which only offers the report.
                int remaining = allowedAttempts - attempts;
                if (allowedAttempts == remaining) {
                    showAttemptDialog(
                            app.getFormattedLabel(R.string.remaining_attempts_alert, "remaining_attempts_alert", remaining),
                            btnCancel, btnStartTest,
                            (dialog, id) -> dialog.dismiss(),
                            (dialog, id) -> onStartTestFromFirst(dialog, id));
                } else if (remaining > 0) {
                    // Some retries remaining
                    showAttemptDialog(
                            app.getFormattedLabel(R.string.remaining_attempts_alert, "remaining_attempts_alert", remaining),
                            btnStartTest, btnViewReport,
                            (dialog, id) -> onStartTestRemaining(dialog, id),
                            (dialog, id) -> onViewReportRemaining(dialog, id));
                } else {
                    // Exhausted
                    showAttemptDialog(
                            app.getLabel(R.string.test_max_attempt_limit, "test_max_attempt_limit"),
                            btnCancel, btnViewReport,
                            (dialog, id) -> dialog.dismiss(),
                            (dialog, id) -> onViewReportExhausted(dialog, id));
                }
            } else if (attempts <= 0) {
                openAssessmentInstructions(item.getTitle(), item.getId(), index, item.isCompleted(), instruction, showInstructions);
            } else {
                ApplicationLevel app = appLevel;
                showAttemptDialog("",
                        app.getLabel(R.string.starttest, "starttest"),
                        app.getLabel(R.string.view_report, "view_report"),
                        (dialog, id) -> onStartTestNoAttempts(dialog, id),
                        (dialog, id) -> onViewReportNoAttempts(dialog, id));
            }
        }

        /**
         * Builds the choice dialog, titled with the assessment title from the metadata. The label
         * and listener pairs map to the negative and positive buttons in that order, and nothing
         * is shown once the activity is finishing.
         */
        private void showAttemptDialog(String message, String negativeLabel, String positiveLabel,
                                       DialogInterface.OnClickListener negativeClick,
                                       DialogInterface.OnClickListener positiveClick) {
            if (getActivity() == null || getActivity().isFinishing()) return;
            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(true)
                    .setNegativeButton(negativeLabel, negativeClick)
                    .setPositiveButton(positiveLabel, positiveClick)
                    .show();
        }

        /**
         * Every start handler dismisses the dialog and then opens the instructions with the text
         * and flag fetched in doInBackground.
         */
        private void onStartTest(DialogInterface dialog, int id) {
            dialog.dismiss();
            openAssessmentInstructions(item.getTitle(), item.getId(), index, item.isCompleted(), instruction, showInstructions);
        }

        /**
         * Every report handler dismisses the dialog first; openAssessmentAnalytics then shows a
         * no-internet toast instead of the report when offline.
         */
        private void onViewReport(DialogInterface dialog, int id) {
            dialog.dismiss();
            openAssessmentAnalytics(item.getId(), item.getTitle(), index, item.isCompleted(), item.getType());
        }

        private void onStartTestFromFirst(DialogInterface dialog, int id) {
            dialog.dismiss();
            openAssessmentInstructions(item.getTitle(), item.getId(), index, item.isCompleted(), instruction, showInstructions);
        }

        private void onStartTestRemaining(DialogInterface dialog, int id) {
            dialog.dismiss();
            openAssessmentInstructions(item.getTitle(), item.getId(), index, item.isCompleted(), instruction, showInstructions);
        }

        private void onViewReportRemaining(DialogInterface dialog, int id) {
            dialog.dismiss();
            openAssessmentAnalytics(item.getId(), item.getTitle(), index, item.isCompleted(), item.getType());
        }

        private void onViewReportExhausted(DialogInterface dialog, int id) {
            dialog.dismiss();
            openAssessmentAnalytics(item.getId(), item.getTitle(), index, item.isCompleted(), item.getType());
        }

        private void onStartTestNoAttempts(DialogInterface dialog, int id) {
            dialog.dismiss();
            openAssessmentInstructions(item.getTitle(), item.getId(), index, item.isCompleted(), instruction, showInstructions);
        }

        private void onViewReportNoAttempts(DialogInterface dialog, int id) {
            dialog.dismiss();
            openAssessmentAnalytics(item.getId(), item.getTitle(), index, item.isCompleted(), item.getType());
        }
    }

    /**
     * Loads the metadata of a sample assessment and asks the user before
     * starting the test.
     */
    private class PreviewAssessmentTask extends AsyncTask<Void, Void, String> {
        CourseTocItem item;
        /**
         * Shown in the confirm dialog's message; it is 0 when the preview omits the count.
         */
        int totalQuestions = 0;
        String title;
        String instruction;
        boolean showInstructions = false;
        String index;

        private PreviewAssessmentTask(CourseTocItem item, String index) {
            this.item = item; this.index = index;
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> headers = new HashMap<>();
            try {
                // The preview response nests the metadata under assessmentMeta.data. Any failed
                // call or missing key lands in the catch and yields "false".
                ApiResponse apiResponse = ApiClient.httpGetAuthenticated(
                        "preview/courses/" + courseId + "/assessmentspreview/" + item.getId(),
                        headers, false);
                JSONObject assessmentMetaData = new JSONObject(apiResponse.getBody());
                JSONArray data     = assessmentMetaData.getJSONObject("assessmentMeta").getJSONArray("data");
                JSONObject resource = data.getJSONObject(0).getJSONObject("galridex:resource");
                title            = resource.getString("galridex:title");
                instruction      = resource.optString("galridex:instruction", "");
                showInstructions = resource.optBoolean("galridex:showInstructions", true);
                totalQuestions   = resource.optInt("galridex:totalQuestions", 0);
                // String results are used instead of Boolean; onPostExecute compares them ignoring
                // case.
                return "true";
            } catch (Exception e) {
                e.printStackTrace();
                return "false";
            }
        }

        @Override
        protected void onPostExecute(String output) {
            super.onPostExecute(output);
            if (!isAdded() || getActivity() == null || getActivity().isFinishing()) return;
            if (output.equalsIgnoreCase("true")) {
                ApplicationLevel app = appLevel;
                // Asks before starting: the message shows the question count, cancel dismisses and
                // the positive button opens the instructions.
                new AlertDialog.Builder(context)
                        .setTitle(item.getTitle())
                        .setMessage(app.getFormattedLabel(R.string.total_questions, "questions", totalQuestions))
                        .setCancelable(true)
                        .setNegativeButton(app.getLabel(us.zoom.core.R.string.cancel, "cancel"),
                                (dialog, id) -> dismissAndFinish(dialog, id))
                        .setPositiveButton(app.getLabel(R.string.starttest, "starttest"),
                                (dialog, id) -> onStartTest(dialog, id))
                        .show();
            } else {
                Toast.makeText(context, appLevel.getLabel(R.string.somethingwentwrong, "somethingwentwrong"),
                        Toast.LENGTH_SHORT).show();
            }
            // Runs after both outcomes because onPreExecute showed the indicator.
            progressBar.setVisibility(View.GONE);
        }

        private void onStartTest(DialogInterface dialog, int id) {
            dialog.dismiss();
            openAssessmentInstructions(item.getTitle(), item.getId(), index, item.isCompleted(), instruction, showInstructions);
        }

        /**
         * In preview mode the list is hidden, so cancelling the dialog closes the activity as
         * well.
         */
        private void dismissAndFinish(DialogInterface dialog, int id) {
            dialog.dismiss();
            if (previewMode) getActivity().finish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /** Loads assessment metadata, then opens the assessment instructions. */
    private class AssessmentMetaTask extends AsyncTask<Void, Void, String> {
        CourseTocItem item;
        String title;
        String instruction = "";
        boolean showInstructions = false;
        String index;

        private AssessmentMetaTask(CourseTocItem item, String index) {
            this.item = item; this.index = index;
        }

        /**
         * scrollToItem starts this task only without network, for downloaded or sdcard courses.
         * Any failure returns "false", which produces the generic error toast.
         */
        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> headers = new HashMap<>();
            try {
                ApiResponse apiResponse = ApiClient.httpGetAuthenticated(
                        "assessments/" + item.getId() + "/meta",
                        headers, true);
                JSONObject assessmentMetaData = new JSONObject(apiResponse.getBody());
                JSONArray data     = assessmentMetaData.getJSONArray("data");
                JSONObject resource = data.getJSONObject(0).getJSONObject("galridex:resource");
                title            = resource.getString("galridex:title");
                instruction      = resource.optString("galridex:instruction", "");
                showInstructions = resource.optBoolean("galridex:showInstructions", true);
                return "true";
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "false";
        }

        @Override
        protected void onPostExecute(String output) {
            super.onPostExecute(output);
            // The indicator is hidden before branching, so both outcomes clear it.
            if (!isAdded() || getActivity() == null) return;
            progressBar.setVisibility(View.GONE);
            if (output.equals("true")) {
                openAssessmentInstructions(item.getTitle(), item.getId(), index, item.isCompleted(), instruction, showInstructions);
            } else {
                Toast.makeText(context, appLevel.getLabel(R.string.somethingwentwrong, "somethingwentwrong"),
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    // ================================================================== MAIN ASYNC TASK

    /**
     * Opens a live-class or YouTube live stream. Checks show-recording eligibility,
     * fetches stream/class metadata, and launches the correct player activity.
     */
    private void openLiveClass(final String id, final String title, final boolean isRecording, boolean isCompleted) {
        // Anonymous task whose fields collect everything doInBackground parses; onPostExecute and
        // the two launch helpers then read them on the UI thread.
        new AsyncTask<Void, Void, String>() {
            boolean  isLive               = false;
            boolean  streamEnded          = false;
            boolean  showRecording        = false;
            boolean  showRecording2       = false;
            boolean  recordingInProgress  = true;
            long     timeToLive           = 0;
            String   liveUrl;
            String   courseTitleForLive;
            String   chatTokenForLive;
            String   recordingIdHolder;
            String   startDate;
            String   preClassMessage;
            String   postClassMessage;
            String   graphyExternalStreamUrl;
            String   graphyExternalPublisherUrl;
            String   zoomSdkKey;
            String   zoomJwtToken;
            String   zoomSdkSecret;
            String   zoomMeetingIdHolder;
            String   zoomPassword;
            String   recordingId;
            String   graphySessionUid;
            String   graphyToken;
            // At most one of these type flags is set per response, because each type branch
            // returns immediately; showRecording2 can still be set alongside any of them.
            boolean  youtubeLive          = false;
            boolean  youtubePlayer        = false;
            boolean  graphyLive           = false;
            boolean  zoomLive             = false;
            boolean  galridexZoom           = false;

            @Override
            protected String doInBackground(Void... params) {
                // Online, the live class or recording data is requested; offline, the task falls
                // back to recording ids saved in preferences.
                if (AppUtils.isNetworkConnected(context)) {
                    HashMap<String, String> headers = new HashMap<>();
                    String apiUrl;
                    String baseUrl;
                    // Sent with every live request; the response's chatToken field is later passed
                    // on to the YouTube live screen.
                    headers.put("chatToken", "true");
                    try {
                        // Recordings and live classes use different endpoints, and only the live
                        // class path carries the v1 prefix.
                        if (isRecording) {
                            apiUrl = "courses/" + courseId + "/liveclassrecordings/" + id + "/get";
                        } else {
                            apiUrl = "v1/courses/" + courseId + "/liveclasses/" + id + "/get";
                        }

                        ApiResponse apiResponse = ApiClient.httpGetAuthenticated(apiUrl, headers, true);
                        // This exact body text becomes the task result, and onPostExecute answers
                        // it by showing the second-login message and finishing the activity.
                        if (apiResponse.getBody().equals("Auth token do not match")) return "Auth token do not match";
                        if (apiResponse.getCode() == 200) {
                            JSONObject jsonObject = new JSONObject(apiResponse.getBody());
                            JSONObject resource   = jsonObject.getJSONObject("galridex:resource");
                            courseTitleForLive  = resource.optString("galridex:title", "");
                            chatTokenForLive    = jsonObject.optString("chatToken", "");
                            // For a recording the item id is the recording id and the live class
                            // id comes from the resource. The URL is the recordings index page on
                            // the stored API host, with auth token, user id and org id as query
                            // parameters.
                            if (isRecording) {
                                recordingId       = id;
                                recordingIdHolder = resource.optString("galridex:liveclassId", "");
                                showRecording     = true;
                                streamEnded       = true;
                                preClassMessage   = "";
                                postClassMessage  = "";
                                baseUrl           = "https://" + userPreferences.getApiHost() + "/readerapi/";
                                liveUrl           = baseUrl + "courses/" + courseId + "/liveclasses/"
                                        + recordingIdHolder + "/recordings/" + recordingId
                                        + "/index.html?authToken=" + appLevel.getAuthToken()
                                        + "&userId=" + appLevel.getUserId()
                                        + "&orgId=" + appLevel.getOrgId()
                                        + "&mobile=mobile";
                            } else {
                                // For a live class these fields drive the countdown, the pre- and
                                // post-class messages and the start date shown by the live screen.
                                streamEnded    = resource.optBoolean("galridex:streamEnded", false);
                                recordingId    = resource.optString("galridex:recordingId", "");
                                timeToLive     = jsonObject.optLong("secondsTillLive", 0);
                                preClassMessage = resource.optString("galridex:preClassMessage", "");
                                postClassMessage = resource.optString("galridex:postClassMessage", "");
                                startDate       = AppUtils.formatDate(resource.optLong("galridex:startTime", 0), "dd MMMM yyyy HH:mm");
                                isLive          = resource.optBoolean("galridex:isLive", false);

                                // An ended stream with a recording and recordingVersion 1 switches
                                // to the second recording path; recordingUnderProgress defaults to
                                // true when absent.
                                if (streamEnded && resource.optBoolean("galridex:showRecording", true)
                                        && !recordingId.isEmpty()) {
                                    // getInt throws on a non-numeric version, and the outer catch
                                    // turns that into "false".
                                    if (resource.has("galridex:recordingVersion") && resource.getInt("galridex:recordingVersion") == 1) {
                                        showRecording2    = true;
                                        recordingInProgress = resource.optBoolean("galridex:recordingUnderProgress", true);
                                        recordingIdHolder = resource.optString("galridex:recordingId", "");
                                    }
                                }

                                // The resource type decides the player. Each recognised type sets
                                // its own fields and returns "true" at once, and for youtubelive
                                // the player value chooses between the external app and the in-app
                                // live screen.
                                if (resource.optString("galridex:type", "").equalsIgnoreCase("youtubelive")) {
                                    youtubeLive   = true;
                                    youtubePlayer = resource.optString("galridex:player", "").equalsIgnoreCase("youtube");
                                    liveUrl       = resource.optString("galridex:link", "");
                                    return "true";
                                } else if (resource.optString("galridex:type", "").equalsIgnoreCase("graphylive")) {
                                    graphyLive            = true;
                                    graphyExternalStreamUrl   = resource.optString("galridex:clxExternalStreamURL", "");
                                    graphyExternalPublisherUrl = resource.optString("galridex:clxExternalPublisherURL", "");
                                    graphySessionUid      = resource.optString("galridex:clxSessionUID", "");
                                    graphyToken           = jsonObject.optString("clxToken", "");
                                    return "true";
                                } else if (resource.optString("galridex:type", "").equalsIgnoreCase("zoom")) {
                                    zoomLive          = true;
                                    liveUrl           = resource.optString("galridex:zoomJoinUrl", "");
                                    zoomMeetingIdHolder = resource.optString("galridex:zoomMeetingId", "");
                                    zoomPassword      = resource.optString("galridex:zoomPassword", "");
                                    return "true";
                                } else if (resource.optString("galridex:type", "").equalsIgnoreCase("spayeezoom")) {
                                    galridexZoom        = true;
                                    zoomJwtToken      = jsonObject.optString("jwtToken");
                                    zoomSdkKey        = jsonObject.optString("sdkkey");
                                    zoomSdkSecret     = jsonObject.optString("sdksecret");
                                    zoomMeetingIdHolder = resource.optString("galridex:zoomMeetingId");
                                    zoomPassword      = resource.optString("galridex:zoomPassword");
                                    return "true";
                                } else {
                                    // Any other type uses the top-level url. It is replaced by the
                                    // recordings page when the stream has ended and has a
                                    // recording id, which also sets showRecording.
                                    liveUrl = jsonObject.optString("url", "");
                                    if (streamEnded && resource.optBoolean("galridex:showRecording", true)
                                            && !recordingId.isEmpty()) {
                                        showRecording = true;
                                        baseUrl       = "https://" + userPreferences.getApiHost() + "/readerapi/";
                                        liveUrl       = baseUrl + "courses/" + courseId + "/liveclasses/"
                                                + id + "/recordings/" + recordingId
                                                + "/index.html?authToken=" + appLevel.getAuthToken()
                                                + "&userId=" + appLevel.getUserId()
                                                + "&orgId=" + appLevel.getOrgId()
                                                + "&mobile=mobile&os=android";
                                    }
                                    return "true";
                                }
                            }
                            // Reached only by the recording branch, which has no type dispatch of
                            // its own.
                            return "true";
                        } else {
                            return "false";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "false";
                    }
                } else {
                    // Offline fallback: check stored recording ID
                    String jsonStr = userPreferences.getLiveRecordingsJson();
                    // The stored JSON maps "courseId-itemId" keys to objects holding recording_id;
                    // for example course "c1" and item "7" are looked up under "c1-7". An empty
                    // store means nothing was saved for offline playback.
                    if (jsonStr.isEmpty()) return "no_internet";
                    try {
                        JSONObject liveInfo = new JSONObject(jsonStr);
                        String key = courseId + "-" + id;
                        // A hit opens the recording path with an empty URL and the recording
                        // marked as finished processing; anything else reports no internet.
                        if (liveInfo.has(key)) {
                            JSONObject recInfo = liveInfo.getJSONObject(key);
                            if (recInfo.has("recording_id")) {
                                showRecording2     = true;
                                recordingInProgress = false;
                                streamEnded        = true;
                                liveUrl            = "";
                                recordingIdHolder  = recInfo.getString("recording_id");
                                return "true";
                            }
                        }
                    } catch (JSONException e) { e.printStackTrace(); }
                    return "no_internet";
                }
            }

            @Override
            protected void onPostExecute(String output) {
                super.onPostExecute(output);
                if (!isAdded() || getActivity() == null) return;
                // The session check result shows the second-login message and closes the activity.
                if (output.equals("Auth token do not match")) {
                    cancel(true);
                    AppUtils.showSecondLoginMessage(context);
                    getActivity().finish();
                } else if (output.equals("true")) {
                    // The checks run in a fixed order: YouTube live first, then a version-1
                    // recording, including the offline fallback, then the remaining live types.
                    // Recordings and plain live classes share LiveClassActivity.
                    if (youtubeLive) {
                        // The attendance event is sent only when analytics is enabled, and only
                        // for YouTube live.
                        if (appLevel.isAnalyticsEnabled()) {
                            Analytics.with(context).track("live_class_attended",
                                    new Properties().putValue("courseId", courseId).putValue("courseName", courseTitle)
                                            .putValue("liveClassId", id).putValue("liveClassName", courseTitleForLive));
                        }
                        // setPackage limits the VIEW intent to the YouTube app.
                        // ActivityNotFoundException means that app is not installed, and the
                        // in-app live screen is used instead.
                        if (youtubePlayer) {
                            // Prefer the YouTube app; fall back to the in-app live player
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(liveUrl));
                                intent.setPackage("com.google.android.youtube");
                                startActivity(intent);
                            } catch (ActivityNotFoundException anf) {
                                openYouTubeLive(liveUrl, id, chatTokenForLive, courseTitleForLive);
                            }
                        } else {
                            openYouTubeLive(liveUrl, id, chatTokenForLive, courseTitleForLive);
                        }

                    } else if (showRecording2) {
                        launchLiveClass(isCompleted);
                    } else if (graphyLive) {
                        openGraphyLive(id, isCompleted);
                    } else if (zoomLive || galridexZoom) {
                        launchZoomClass(isCompleted);
                    } else {
                        launchLiveClass(isCompleted);
                    }

                } else if (output.equals("no_internet")) {
                    // Offline with no stored recording ends here.
                    Toast.makeText(context, appLevel.getLabel(R.string.nointernet, "nointernet"), Toast.LENGTH_SHORT).show();
                } else if (output.equals("false")) {
                    Toast.makeText(context, appLevel.getLabel(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
                }
            }

            // Passes the parsed state on. title is the item title given to openLiveClass and
            // courseTitle is the course's title; fields the chosen path never set go as null or
            // their defaults.
            void launchLiveClass(boolean isCompleted) {
                Intent liveIntent = new Intent(context, LiveClassActivity.class);
                liveIntent.putExtra("URL", liveUrl);
                liveIntent.putExtra("COURSE_ID", courseId);
                liveIntent.putExtra("COURSE_TYPE", courseType);
                liveIntent.putExtra("ITEM_TITLE", title);
                liveIntent.putExtra("TITLE", courseTitle);
                liveIntent.putExtra("TIME_TO_LIVE", timeToLive);
                liveIntent.putExtra("IS_LIVE", isLive);
                liveIntent.putExtra("IS_ITEM_DOWNLOADABLE", itemDownloadable);
                liveIntent.putExtra("SHOW_RECORDING", showRecording);
                liveIntent.putExtra("SHOW_RECORDING2", showRecording2);
                liveIntent.putExtra("IS_RECORDING_IN_PROGRESS", recordingInProgress);
                liveIntent.putExtra("RECORDING_ID", recordingIdHolder);
                liveIntent.putExtra("IS_STREAM_ENDED", streamEnded);
                liveIntent.putExtra("PRE_LIVE_MESSAGE", preClassMessage);
                liveIntent.putExtra("POST_LIVE_MESSAGE", postClassMessage);
                liveIntent.putExtra("START_DATE", startDate);
                liveIntent.putExtra("IS_COMPLETED", isCompleted);
                liveIntent.putExtra("ITEM_ID", id);
                startActivity(liveIntent);
            }

            // IS_ZOOM_NATIVE is true only for the second meeting type, whose response carries key,
            // token and secret; the plain "zoom" type carries a join URL instead.
            void launchZoomClass(boolean isCompleted) {
                Intent zoomIntent = new Intent(context, ZoomLiveClassActivity.class);
                zoomIntent.putExtra("URL", liveUrl);
                zoomIntent.putExtra("COURSE_ID", courseId);
                zoomIntent.putExtra("COURSE_TYPE", courseType);
                zoomIntent.putExtra("ITEM_TITLE", title);
                zoomIntent.putExtra("TITLE", courseTitle);
                zoomIntent.putExtra("TIME_TO_LIVE", timeToLive);
                zoomIntent.putExtra("IS_STREAM_ENDED", streamEnded);
                zoomIntent.putExtra("PRE_LIVE_MESSAGE", preClassMessage);
                zoomIntent.putExtra("POST_LIVE_MESSAGE", postClassMessage);
                zoomIntent.putExtra("START_DATE", startDate);
                zoomIntent.putExtra("ZOOM_MEETING_ID", zoomMeetingIdHolder);
                zoomIntent.putExtra("ZOOM_PASSWORD", zoomPassword);
                zoomIntent.putExtra("IS_ZOOM_NATIVE", galridexZoom);
                zoomIntent.putExtra("IS_LIVE", isLive);
                zoomIntent.putExtra("KEY", zoomSdkKey);
                zoomIntent.putExtra("ZOOM_JWT_TOKEN", zoomJwtToken);
                zoomIntent.putExtra("SECRET", zoomSdkSecret);
                zoomIntent.putExtra("ITEM_ID", id);
                startActivity(zoomIntent);
            }
        }.execute(null, null, null);
    }

    /**
     * Opens a video item. Checks for downloaded local file first (with availability
     * check), then streams from the API or CDN if needed.
     */
    private void openVideoItem(final CourseTocItem item, final String index) {
        // Values are captured as finals for the anonymous task below.
        final String itemId      = item.getId();
        String downloadStatus    = item.getDownloadStatus();
        // Preview mode ignores the item's own download status; the course-wide downloaded flag
        // still applies.
        if (previewMode) downloadStatus = "NONE";
        final String status      = downloadStatus;
        final String videoType   = item.getVideoType();
        final String itemType    = item.getType();

        // The task's fields hold the stream details found in doInBackground for the launch helpers
        // in onPostExecute.
        new AsyncTask<Void, Void, String>() {
            String url       = "";
            String vimeoHParam = "";
            String description = "";
            String startDate;
            String endDate;
            String sproutVideoFiles = "";
            // True when a vimeo response has an HLS URL, which then plays in ExoPlayer instead of
            // the embedded player.
            boolean vimeoHls  = false;
            // Set in onPostExecute for a "link" result just before launchUri reads it.
            boolean isLink    = false;
            JSONArray captions = null;

            @Override
            protected String doInBackground(Void... params) {
                // Local playback applies only to uploaded videos and to audio, from a downloaded
                // course or a downloaded item; every other video type goes to the online branch.
                if ((downloaded || status.equalsIgnoreCase("DOWNLOADED"))
                        && ((videoType != null && videoType.equals("upload"))
                        || itemType.equals("audio"))) {

                    // With network, availability is checked against fresh server data, and the
                    // resource is saved as <itemId>.json in the user's course folder for later
                    // offline checks.
                    if (AppUtils.isNetworkConnected(context)) {
                        // Online + downloaded: refresh the stored metadata and check the availability window
                        try {
                            HashMap<String, String> headers = new HashMap<>();
                            headers.put("apiVersion", "2");
                            ApiResponse apiResponse = ApiClient.httpGetAuthenticated(
                                    "courses/" + courseId + "/videos/" + itemId + "/get",
                                    headers, true);
                            if (apiResponse.getCode() == 200) {
                                JSONObject jsonObj = new JSONObject(apiResponse.getBody());
                                JSONObject resource = jsonObj.getJSONObject("galridex:resource");

                                File dirs = new File(DownloadUtils.getDownloadDirectory(context) + '/' + appLevel.getUserId() + '/' + courseId);
                                File metaFile = new File(dirs, itemId + ".json");
                                // Overwrites the saved metadata each time the item is opened
                                // online.
                                FileUtils.writeStringToFile(metaFile, resource.toString());

                                // A timebased item marked unavailable stops playback, and the
                                // start and end times are formatted for the alert.
                                if (resource.has("galridex:availability") && resource.getString("galridex:availability").equalsIgnoreCase("timebased")) {
                                    boolean isAvailable = resource.optBoolean("galridex:isAvailable", true);
                                    if (!isAvailable) {
                                        startDate = AppUtils.formatTimestamp(resource.getLong("galridex:startTime"), "dd/MM/yyyy hh:mm aaa");
                                        endDate = AppUtils.formatTimestamp(resource.getLong("galridex:endTime"), "dd/MM/yyyy hh:mm aaa");
                                        return "not_availabe";
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // fall back to playing the downloaded file
                        }
                    } else {
                        // Offline: use the stored metadata (plain, as the online branch above writes it)
                        if (decryptManager == null) initDecryptManager();
                        try {
                            // Any failure reading or parsing the stored metadata falls through to
                            // playing the local file.
                            JSONObject jsonObject = new JSONObject(decryptManager.readJson(itemId));
                            if (jsonObject.has("galridex:availability") && jsonObject.getString("galridex:availability").equalsIgnoreCase("timebased")) {
                                boolean isAvailable = jsonObject.optBoolean("galridex:isAvailable", true);
                                if (!isAvailable) {
                                    startDate = AppUtils.formatTimestamp(jsonObject.getLong("galridex:startTime"), "dd/MM/yyyy hh:mm aaa");
                                    endDate = AppUtils.formatTimestamp(jsonObject.getLong("galridex:endTime"), "dd/MM/yyyy hh:mm aaa");
                                    return "not_availabe";
                                }
                            }
                        } catch (Exception e) {
                            // fall back to playing the downloaded file
                        }
                    }

                    // Audio and upload results lead to the downloaded-file branches in
                    // onPostExecute.
                    if (itemType.equalsIgnoreCase("audio"))
                        return itemType;
                    return "upload";
                }

                // Online: fetch stream URL from API
                if (AppUtils.isNetworkConnected(context)) {
                    ApiResponse apiResponse      = new ApiResponse("", AppUtils.retryCount);
                    HashMap<String, String> headers = new HashMap<>();
                    String result;
                    try {
                        // Sample mode uses the unauthenticated preview endpoint; otherwise the
                        // authenticated endpoint is called with apiVersion 2.
                        if (sampleMode) {
                            apiResponse = ApiClient.httpGet("preview/courses/" + courseId + "/videos/" + itemId + "/get", headers);
                        } else {
                            headers.put("apiVersion", "2");
                            apiResponse = ApiClient.httpGetAuthenticated(
                                    "courses/" + courseId + "/videos/" + itemId + "/get", headers, true);
                        }
                        // result stays "" on success and is replaced below by the resource type; a
                        // thrown request sets "false".
                        result = "";
                    } catch (IllegalStateException e) { e.printStackTrace(); result = "false"; }
                      catch (IOException e)           { e.printStackTrace(); result = "false"; }

                    if (apiResponse.getBody().equals("Auth token do not match")) return "Auth token do not match";

                    if (apiResponse.getCode() == 200) {
                        try {
                            JSONObject responseData = new JSONObject(apiResponse.getBody());
                            JSONObject jsonObject   = responseData.getJSONObject("galridex:resource");
                            if (jsonObject.has("galridex:availability") && jsonObject.getString("galridex:availability").equalsIgnoreCase("timebased")) {
                                boolean isAvailable = jsonObject.optBoolean("galridex:isAvailable", true);
                                if (!isAvailable) {
                                    startDate = AppUtils.formatTimestamp(jsonObject.getLong("galridex:startTime"), "dd/MM/yyyy hh:mm aaa");
                                    endDate = AppUtils.formatTimestamp(jsonObject.getLong("galridex:endTime"), "dd/MM/yyyy hh:mm aaa");
                                    return "not_availabe";
                                }
                            }

                            // Stored on the fragment, so this and later player screens receive the
                            // value of the last video fetched.
                            allowWatermark = jsonObject.optBoolean("galridex:allowWatermark", true);

                            // completed defaults to true, so only an explicit false reports a
                            // processing failure.
                            if (jsonObject.optBoolean("galridex:underProcess", false))
                                return "underProcess";

                            if (!jsonObject.optBoolean("galridex:completed", true))
                                return "not_completed";

                            description = jsonObject.optString("galridex:description", "");
                            result = jsonObject.getString("galridex:type");

                            // Make sure one caption track is marked as default
                            if (result.equalsIgnoreCase("upload") && jsonObject.has("captions")) {
                                captions = jsonObject.getJSONArray("captions");
                                // Example: three caption tracks with none marked default get
                                // default true on the first track; if one is already marked, the
                                // array is left as it is.
                                boolean defaultCaption = false;
                                for (byte i = 0; i < captions.length(); i++) {
                                    if (captions.getJSONObject(i).optBoolean("default", false)) {
                                        defaultCaption = true;
                                        break;
                                    }
                                }
                                if (!defaultCaption && captions.length() > 0) {
                                    captions.getJSONObject(0).put("default", true);
                                }
                            }

                            // An upload with an online link plays that link. embedCode, and
                            // sproutvideo without a files map, use the embedded player. The
                            // sproutvideo files map and the vimeo HLS URL arrive encrypted and are
                            // decrypted here.
                            if (result.equalsIgnoreCase("upload") && jsonObject.has("galridex:uploadVideoOnlineLink")) {
                                url = jsonObject.getString("galridex:uploadVideoOnlineLink");
                            } else if (result.equalsIgnoreCase("embedCode")) {
                                url = jsonObject.getString("galridex:link");
                            } else if (result.equalsIgnoreCase("sproutvideo")) {
                                if (jsonObject.has("galridex:videoFiles")) {
                                    // A new CourseDecryptManager is made just for decryptString;
                                    // this local variable hides the fragment's field.
                                    CourseDecryptManager decryptManager = new CourseDecryptManager();
                                    sproutVideoFiles = decryptManager.decryptString(jsonObject.getString("galridex:videoFiles"));
                                } else
                                    url = jsonObject.getString("galridex:sproutvideoLink");
                            } else if (result.equals("audio")) {
                                return "audio";
                            } else if (result.equals("vimeo")) {
                                if (jsonObject.has("galridex:hlsUrl")) {
                                    CourseDecryptManager decryptManager = new CourseDecryptManager();
                                    url = decryptManager.decryptString(jsonObject.getString("galridex:hlsUrl"));
                                    vimeoHls = true;
                                } else if (jsonObject.has("galridex:vimeoLink")) {
                                    vimeoHls = false;
                                    // With an hparam the vimeo id and the hparam are passed
                                    // separately; otherwise the id is taken from the link.
                                    if (jsonObject.has("galridex:hparam")) {
                                        url = jsonObject.getString("galridex:vimeoId");
                                        vimeoHParam = jsonObject.getString("galridex:hparam");
                                    } else {
                                        // Keep only the last path segment of the link
                                        url = jsonObject.getString("galridex:vimeoLink");
                                        // Example: "a/b/12345/" loses its trailing slash to become
                                        // "a/b/12345", then keeps "12345".
                                        if (url.charAt(url.length() - 1) == '/') url = url.substring(0, url.length() - 1);
                                        url = url.substring(url.lastIndexOf('/') + 1);
                                    }
                                }
                            } else if (result.equals("youtube")) {
                                // For youtube the link itself becomes the task result, so
                                // onPostExecute matches it by checking whether it contains
                                // "youtube" or "youtu".
                                return new JSONObject(apiResponse.getBody()).getJSONObject("galridex:resource").getString("galridex:youtubeLink");
                            } else if (result.equals("link")) {
                                result = "link";
                                url = new JSONObject(apiResponse.getBody()).getJSONObject("galridex:resource").getString("galridex:link");
                            }
                        } catch (JSONException e) { e.printStackTrace(); }
                    } else {
                        result = "false";
                    }
                    // On a JSON error result keeps whatever had been read, for example the type.
                    return result;
                } else {
                    return "no_internet";
                }
            }

            /** Builds the base player intent. */
            Intent buildPlayerIntent(Uri videoUri, boolean fromDownload) {
                // Shared by launchUri and launchSproutVideo. It also stores the description in
                // ReaderSession under this item and course.
                Intent intent = new Intent(context, ExoPlayerActivity.class);
                intent.setData(videoUri);
                intent.putExtra("FORCE_VIDEO_COMPLETION", item.isForceVideoCompletion());
                intent.putExtra("IS_DOWNLOADED", downloaded);
                intent.putExtra("INDEX", index);
                intent.putExtra("IS_COMPLETED", item.isCompleted());
                intent.putExtra("COURSE_ID", courseId);
                intent.putExtra("COURSE_TYPE", courseType);
                intent.putExtra("SEEK_TO", item.getVideoSeekPosition());
                intent.putExtra("ITEM_TITLE", item.getTitle());
                intent.putExtra("IS_SAMPLE", sampleMode);
                intent.putExtra("ALLOW_DISCUSSION", allowDiscussion);
                intent.putExtra("ALLOW_WATER_MARK", allowWatermark);
                intent.putExtra("ITEM_ID", itemId);
                intent.putExtra("VIDEO_DURATION", item.getVideoDuration());
                // IS_ITEM_DOWNLOADED marks a per-item download, while IS_DOWNLOADED carries the
                // whole-course flag.
                intent.putExtra("IS_ITEM_DOWNLOADED", fromDownload);
                intent.putExtra("IS_ITEM_DOWNLOADABLE", itemDownloadable);
                ReaderSession.getInstance().setItemDescription(itemId, courseId, description);
                return intent;
            }

            /** Launches ExoPlayer for audio or standard video URIs. */
            void launchUri(Uri videoUri, boolean fromDownload, boolean isAudioFile) {
                // Without a URI nothing can play, so only the generic error toast is shown.
                if (videoUri == null) {
                    Toast.makeText(context, appLevel.getLabel(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = buildPlayerIntent(videoUri, fromDownload);
                intent.putExtra("IS_AUDIO", isAudioFile);
                intent.putExtra("IS_LINK", isLink);
                if (captions != null) intent.putExtra("CAPTIONS", captions.toString());
                intent.setAction("com.google.android.exoplayer.demo.action.VIEW");
                startActivity(intent);
                if (previewMode) getActivity().finish();
            }

            /** Launches ExoPlayer for SproutVideo streams (picks 360p or first available quality). */
            void launchSproutVideo(String key, Uri videoUri, boolean fromDownload, String files) {
                // key carries the chosen quality label, and the whole quality map goes along as
                // VIDEO_FILES.
                Intent intent = buildPlayerIntent(videoUri, fromDownload);
                intent.putExtra("VIDEO_FILES", files);
                intent.putExtra("KEY", key);
                intent.setAction("com.google.android.exoplayer.demo.action.VIEW");
                startActivity(intent);
                if (previewMode) getActivity().finish();
            }

            /** Launches the custom embedded video player. */
            void launchVideoPlayer(String videoId, String videoType) {
                // Embedded player for embedCode, sproutvideo links and non-HLS vimeo. It carries
                // the vimeo hparam, which stays empty for the other types.
                Intent intent = new Intent(context, YouTubePlayerActivity.class);
                intent.putExtra("COURSE_ID", courseId);
                intent.putExtra("COURSE_TYPE", courseType);
                intent.putExtra("ITEM_ID", itemId);
                intent.putExtra("VIMEO_H_PARAM", vimeoHParam);
                intent.putExtra("VIDEO_ID", videoId);
                intent.putExtra("ITEM_TYPE", videoType);
                intent.putExtra("ITEM_TITLE", item.getTitle());
                intent.putExtra("IS_DOWNLOADED", downloaded);
                intent.putExtra("IS_COMPLETED", item.isCompleted());
                intent.putExtra("IS_SAMPLE", sampleMode);
                intent.putExtra("ALLOW_WATER_MARK", allowWatermark);
                intent.putExtra("ALLOW_DISCUSSION", allowDiscussion);
                ReaderSession.getInstance().setItemDescription(itemId, courseId, description);
                startActivity(intent);
                if (previewMode) getActivity().finish();
            }

            void launchYouTubePlayer2(String videoId, String videoType) {
                // Player for YouTube ids, reached either from a youtube result or from an upload
                // whose online link points to YouTube.
                Intent intent = new Intent(context, YouTubePlayerActivity2.class);
                intent.putExtra("COURSE_ID", courseId);
                intent.putExtra("COURSE_TYPE", courseType);
                intent.putExtra("ITEM_ID", itemId);
                intent.putExtra("VIDEO_ID", videoId);
                intent.putExtra("ITEM_TYPE", videoType);
                intent.putExtra("ITEM_TITLE", item.getTitle());
                intent.putExtra("IS_DOWNLOADED", downloaded);
                intent.putExtra("IS_COMPLETED", item.isCompleted());
                intent.putExtra("IS_SAMPLE", sampleMode);
                intent.putExtra("ALLOW_WATER_MARK", allowWatermark);
                intent.putExtra("ALLOW_DISCUSSION", allowDiscussion);
                ReaderSession.getInstance().setItemDescription(itemId, courseId, description);
                startActivity(intent);
                if (previewMode) getActivity().finish();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String output) {
                String quality = "360p"; // default sproutvideo quality
                // The fragment may have detached while the request ran, and nothing is launched
                // then.
                if (!isAdded() || getActivity() == null) return;

                if (output.equals("Auth token do not match")) {
                    cancel(true);
                    AppUtils.showSecondLoginMessage(context);
                    getActivity().finish();
                } else if (output.equals("false")) {
                    Toast.makeText(context, appLevel.getLabel(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
                } else if (output.equals("no_internet")) {
                    Toast.makeText(context, appLevel.getLabel(R.string.nointernet, "nointernet"), Toast.LENGTH_SHORT).show();
                } else if (output.equals("underProcess")) {
                    Toast.makeText(context, appLevel.getLabel(R.string.video_in_process_error, "video_in_process_error"), Toast.LENGTH_LONG).show();
                } else if (output.equals("not_completed")) {
                    Toast.makeText(context, appLevel.getLabel(R.string.video_processing_failed_error, "video_processing_failed_error"), Toast.LENGTH_LONG).show();
                } else if (output.equals("not_availabe")) {
                    // Shows the availability window computed in doInBackground in dd/MM/yyyy hh:mm
                    // form with an am/pm marker.
                    progressContainer.setVisibility(View.GONE);
                    String msg = appLevel.getFormattedLabel(R.string.item_availability_alert, "item_availability_alert", startDate, endDate);
                    new AlertDialog.Builder(context)
                            .setMessage(msg)
                            .setCancelable(true)
                            .setPositiveButton(appLevel.getLabel(us.zoom.core.R.string.ok, "ok"), (dialog, id) -> dialog.dismiss())
                            .show();
                } else if (output.equals("audio")) {
                    // Downloaded audio plays the local playlist URI, marked as an item download
                    // only when the item status is DOWNLOADED. Streaming builds the HLS index URL,
                    // and sample mode leaves out the auth token and user id.
                    if (downloaded || status.equalsIgnoreCase("DOWNLOADED")) {
                        // Play downloaded audio file
                        if (decryptManager == null) initDecryptManager();
                        launchUri(decryptManager.getPlaylistUri(itemId), status.equalsIgnoreCase("DOWNLOADED"), true);
                    } else if (url.isEmpty()) {
                        // Stream audio from API
                        String audioUrl = sampleMode
                                ? "https://reader-host.example/readerapi/v1/preview/courses/" + courseId
                                + "/videos/" + itemId + "/index.m3u8?orgId=" + appLevel.getOrgId()
                                + "&mobile=mobile&os=android"
                                : "https://reader-host.example/readerapi/v1/courses/" + courseId
                                + "/videos/" + itemId + "/index.m3u8?authToken=" + appLevel.getAuthToken()
                                + "&userId=" + appLevel.getUserId() + "&orgId=" + appLevel.getOrgId()
                                + "&mobile=mobile&os=android";
                        launchUri(Uri.parse(audioUrl), false, true);
                    }
                } else if (output.equals("sproutvideo")) {
                    if (!sproutVideoFiles.isEmpty()) {
                        try {
                            JSONObject jsonObject = new JSONObject(sproutVideoFiles);
                            Uri sproutUri;
                            // Prefers 360p; otherwise the first key the JSON iterator yields is
                            // played and also becomes the quality label. For example, a map with
                            // only 720p plays 720p.
                            if (jsonObject.has("360p")) {
                                sproutUri = Uri.parse(jsonObject.getString("360p"));
                            } else {
                                String firstKey = jsonObject.keys().next();
                                quality = firstKey;
                                sproutUri = Uri.parse(jsonObject.getString(firstKey));
                            }
                            launchSproutVideo(quality, sproutUri, false, sproutVideoFiles);
                        } catch (JSONException e) { /* ignore */ }
                    } else if (!url.isEmpty()) {
                        launchVideoPlayer(url, output);
                    }
                } else if (output.equals("embedCode")) {
                    launchVideoPlayer(url, output);
                } else if (output.equals("vimeo")) {
                    if (!vimeoHls) {
                        launchVideoPlayer(url, output);
                    } else {
                        // HLS stream URL
                        launchUri(Uri.parse(url), false, false);
                    }
                } else if (output.equals("link")) {
                    isLink = true;
                    launchUri(Uri.parse(url), false, false);
                } else if (output.equals("upload")) {
                    // For uploads, a downloaded copy plays the decrypted local URI, no online link
                    // streams the HLS index, and an online link pointing to YouTube opens the
                    // YouTube player.
                    if (downloaded || status.equalsIgnoreCase("DOWNLOADED")) {
                        // Play downloaded encrypted video
                        if (decryptManager == null) initDecryptManager();
                        launchUri(decryptManager.getVideoUri(itemId), status.equalsIgnoreCase("DOWNLOADED"), false);
                    } else if (url.isEmpty()) {
                        // Stream from the reader API
                        String videoUrl = sampleMode
                                ? "https://reader-host.example/readerapi/v1/preview/courses/" + courseId
                                + "/videos/" + itemId + "/index.m3u8?orgId=" + appLevel.getOrgId()
                                + "&mobile=mobile&os=android"
                                : "https://reader-host.example/readerapi/v1/courses/" + courseId
                                + "/videos/" + itemId + "/index.m3u8?authToken=" + appLevel.getAuthToken()
                                + "&userId=" + appLevel.getUserId() + "&orgId=" + appLevel.getOrgId()
                                + "&mobile=mobile&os=android";
                        launchUri(Uri.parse(videoUrl), false, false);
                    } else if (url.contains("youtube") || url.contains("youtu")) {
                        launchYouTubePlayer2(AppUtils.extractYoutubeId(url), "youtube");
                    }
                } else if (output.contains("youtube") || output.contains("youtu")) {
                    launchYouTubePlayer2(AppUtils.extractYoutubeId(output), "youtube");
                }
                // Runs for every outcome once the fragment is still attached.
                progressBar.setVisibility(View.GONE);
            }
        }.execute(null, null, null);
    }

    /**
     * Loads a PDF for in-app viewing. Resolves the download URL (with optional
     * time-based availability check), stores the password and file path, then
     * launches the PDF player once the file is ready.
     */
    private void loadPdf(final CourseTocItem item, final String index) {
        new AsyncTask<Void, Void, String>() {
            String url       = null;
            // ".pdf" names plain downloads; it switches to "_open_book.pdf" when the item allows
            // downloading.
            String extension = ".pdf";
            String startDate;
            String endDate;

            @Override
            protected String doInBackground(Void... params) {
                // Downloaded PDF: check availability, then read password and path from the local copy
                if (!previewMode && (downloaded || item.getDownloadStatus().equalsIgnoreCase("DOWNLOADED"))) {
                    // Becomes true once the server has answered 200, so the local availability
                    // window is skipped.
                    boolean checkedOnline = false;
                    if (AppUtils.isNetworkConnected(context)) {
                        ApiResponse apiResponse = null;
                        boolean reachable;
                        try {
                            HashMap<String, String> headers = new HashMap<>();
                            headers.put("apiVersion", "2");
                            apiResponse = ApiClient.httpGetAuthenticated(
                                    "v1/courses/" + courseId + "/pdfs/" + item.getId() + "/get",
                                    headers, true);
                            reachable = apiResponse.getCode() == 200;
                        } catch (Exception err) {
                            reachable = false;
                        }
                        if (reachable) {
                            try {
                                JSONObject jsonObj = new JSONObject(apiResponse.getBody());
                                // Only an explicit isAvailable of false blocks the PDF; a missing
                                // key counts as available.
                                if (jsonObj.has("availability") && jsonObj.getString("availability").equalsIgnoreCase("timebased")
                                        && !jsonObj.optBoolean("isAvailable", true)) {
                                    startDate = AppUtils.formatTimestamp(jsonObj.getLong("startTime"), "dd/MM/yyyy hh:mm aaa");
                                    endDate = AppUtils.formatTimestamp(jsonObj.getLong("endTime"), "dd/MM/yyyy hh:mm aaa");
                                    return "not_availabe";
                                }
                            } catch (Exception err) { /* ignore */ }
                            checkedOnline = true;
                        }
                    }

                    // Decrypt cached metadata and validate
                    if (decryptManager == null) initDecryptManager();
                    try {
                        // The password comes from "p" when present, otherwise from the nested
                        // resource password; the download and watermark flags are updated only
                        // when their keys exist.
                        JSONObject jsonItem = new JSONObject(decryptManager.readDecryptedJson(item.getId()));
                        // Without a server answer the local availability window decides
                        if (!checkedOnline && jsonItem.has("availability") && jsonItem.getString("availability").equalsIgnoreCase("timebased")) {
                            long currentTime = System.currentTimeMillis();
                            // The window excludes both ends: a time equal to startTime or endTime
                            // counts as outside. Example: start 1000, end 2000 and now 2000 blocks
                            // the PDF.
                            if (currentTime <= jsonItem.getLong("startTime") || currentTime >= jsonItem.getLong("endTime")) {
                                startDate = AppUtils.formatTimestamp(jsonItem.getLong("startTime"), "dd/MM/yyyy hh:mm aaa");
                                endDate = AppUtils.formatTimestamp(jsonItem.getLong("endTime"), "dd/MM/yyyy hh:mm aaa");
                                return "not_availabe";
                            }
                        }
                        if (jsonItem.has("p")) {
                            pdfPassword = jsonItem.getString("p");
                        } else {
                            pdfPassword = jsonItem.getJSONObject("galridex:resource").getString("galridex:password");
                        }
                        if (jsonItem.has("allowDownload")) allowDownload = jsonItem.getBoolean("allowDownload");
                        if (jsonItem.has("allowWatermark")) allowPdfWatermark = jsonItem.getBoolean("allowWatermark");
                        // getBookPath may return a content URI. Only file paths are checked for
                        // existence, and a missing file asks for a fresh download.
                        filePath = decryptManager.getBookPath(item.getId());
                        File file = new File(filePath);
                        if (!filePath.startsWith("content") && !file.exists()) return "re-download";
                        return "true";
                    } catch (Exception e) { e.printStackTrace(); return "false"; }
                }

                // Online: fetch PDF download URL
                if (AppUtils.isNetworkConnected(context)) {
                    ApiResponse apiResponse      = new ApiResponse("", AppUtils.retryCount);
                    HashMap<String, String> headers = new HashMap<>();
                    try {
                        // Sample PDFs use the preview endpoint without apiVersion; regular ones
                        // use apiVersion 2.
                        if (sampleMode) {
                            apiResponse = ApiClient.httpGetAuthenticated(
                                    "v1/preview/courses/" + courseId + "/pdfs/" + item.getId() + "/get",
                                    headers, false);
                        } else {
                            headers.put("apiVersion", "2");
                            apiResponse = ApiClient.httpGetAuthenticated(
                                    "v1/courses/" + courseId + "/pdfs/" + item.getId() + "/get",
                                    headers, true);
                        }
                    } catch (IllegalStateException | IOException e) { e.printStackTrace(); }

                    // Same session check as the video and live tasks.
                    if (apiResponse.getBody().equals("Auth token do not match")) return "Auth token do not match";

                    if (apiResponse.getCode() == 200) {
                        try {
                            JSONObject jsonObj = new JSONObject(apiResponse.getBody());
                            if (jsonObj.has("availability") && jsonObj.getString("availability").equalsIgnoreCase("timebased")) {
                                boolean isAvailable = jsonObj.optBoolean("isAvailable", true);
                                if (!isAvailable) {
                                    startDate = AppUtils.formatTimestamp(jsonObj.getLong("startTime"), "dd/MM/yyyy hh:mm aaa");
                                    endDate = AppUtils.formatTimestamp(jsonObj.getLong("endTime"), "dd/MM/yyyy hh:mm aaa");
                                    return "not_availabe";
                                }
                            }
                            // url is the direct file URL; for non-sample items allowDownload may
                            // switch it below to the dedicated download URL.
                            url = jsonObj.getString("url");
                            if (!sampleMode && jsonObj.has("allowDownload")) allowDownload = jsonObj.getBoolean("allowDownload");
                            if (jsonObj.has("allowWatermark")) allowPdfWatermark = jsonObj.getBoolean("allowWatermark");

                            // The password arrives encrypted under "p" and is decrypted here;
                            // without that key pdfPassword is left unchanged.
                            if (jsonObj.has("p")) {
                                if (decryptManager == null) initDecryptManager();
                                pdfPassword = decryptManager.decryptString(jsonObj.getString("p"));
                            }
                        } catch (JSONException e) { e.printStackTrace(); }

                        // With a stored download folder the file is looked up as
                        // <folder>/<userId>/<itemId><extension>. Example: folder "/d", user "u1",
                        // item "42" gives "/d/u1/42.pdf", then "/d/u1/42_open_book.pdf" when
                        // downloads are allowed.
                        if (userPreferences.getDownloadPath(courseType).length() > 0) {
                            File file = new File(userPreferences.getDownloadPath(courseType) + '/'
                                    + appLevel.getUserId() + '/' + item.getId() + extension);
                            if (!file.exists()) {
                                // Without download rights a missing plain copy is downloaded from
                                // url; with them the open-book name is tried and, if missing,
                                // fetched from the download endpoint.
                                if (!allowDownload) {
                                    return "download";
                                } else {
                                    extension = "_open_book.pdf";
                                    file = new File(userPreferences.getDownloadPath(courseType) + '/'
                                            + appLevel.getUserId() + '/' + item.getId() + extension);
                                    if (!file.exists()) {
                                        url = fetchPdfUrl();
                                        return "download";
                                    }
                                }
                            }
                            // An existing copy opens directly from this path.
                            filePath = file.getAbsolutePath();
                            return "true";
                        } else {
                            // With no folder stored yet, items that allow downloading use the
                            // download endpoint, and an empty URL from it fails the load.
                            if (allowDownload) {
                                url = fetchPdfUrl();
                                if (url.isEmpty()) return "false";
                            }
                            return "download";
                        }
                    } else {
                        return "false";
                    }
                } else {
                    return "no_internet";
                }
            }

            /** Fetches the download URL for this PDF from the API. */
            private String fetchPdfUrl() {
                // Uses the unauthenticated httpGet and returns "" on any failure, so callers can
                // test the result for emptiness.
                ApiResponse apiResponse      = new ApiResponse("", AppUtils.retryCount);
                HashMap<String, String> headers = new HashMap<>();
                try {
                    apiResponse = ApiClient.httpGet(
                            "courses/" + courseId + "/pdfs/" + item.getId() + "/download", headers);
                } catch (IllegalStateException e) { e.printStackTrace(); }
                  catch (IOException e) { e.printStackTrace(); }

                if (apiResponse.getCode() == 200) {
                    try {
                        return new JSONObject(apiResponse.getBody()).getString("url");
                    } catch (JSONException e) { e.printStackTrace(); return ""; }
                }
                return "";
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Uses the full progress card, which stays visible through a queued download until
                // the receiver hides it.
                progressContainer.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String output) {
                if (!isAdded() || getActivity() == null) return;

                // Remembers the item and breadcrumb for the download receiver. Without storage
                // permission the explanation dialog asks for it and the download does not start
                // here.
                if (output.equals("download")) {
                    // PDF needs downloading: check permissions first
                    enqueueDownload = item;
                    pendingIndex    = index;
                    if (!AppUtils.hasPermissions(context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                        progressContainer.setVisibility(View.GONE);
                        requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
                        return;
                    }
                    try {
                        // DownloadManager throws IllegalStateException when the external
                        // destination cannot be used, and the storage error toast covers that.
                        queueDownload(url, item.getTitle(), item.getId(), extension);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        Toast.makeText(context,
                                appLevel.getLabel(R.string.storage_error, "storage_error"),
                                Toast.LENGTH_LONG).show();
                    }

                } else if (output.equals("not_availabe")) {
                    progressContainer.setVisibility(View.GONE);
                    String msg = appLevel.getFormattedLabel(R.string.item_availability_alert, "item_availability_alert", startDate, endDate);
                    new AlertDialog.Builder(context)
                        .setMessage(msg)
                        .setCancelable(true)
                        .setPositiveButton(appLevel.getLabel(us.zoom.core.R.string.ok, "ok"), (dialog, id) -> dialog.dismiss())
                        .show();

                } else if (output.equals("true")) {
                    progressContainer.setVisibility(View.GONE);
                    openPdfPlayer(item, index);

                } else if (output.equals("offline")) {
                    progressContainer.setVisibility(View.GONE);

                } else if (output.equals("re-download")) {
                    // The local file is gone, so the status is reset to NONE and the adapter is
                    // handed the item again as a click.
                    progressContainer.setVisibility(View.GONE);
                    Toast.makeText(context, "Downloaded file is missing. We are downloading it again.", Toast.LENGTH_SHORT).show();
                    item.setDownloadStatus("NONE");
                    tocAdapter.handleItemClick(item);

                } else if (output.equals("no_internet")) {
                    progressContainer.setVisibility(View.GONE);
                    Toast.makeText(context, appLevel.getLabel(R.string.nointernet, "nointernet"), Toast.LENGTH_SHORT).show();

                } else {
                    progressContainer.setVisibility(View.GONE);
                    Toast.makeText(context, appLevel.getLabel(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
                }
            }
        }.execute(null, null, null);
    }

    // ================================================================== LIFE CYCLE

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the context and, when the host is CourseTocActivity2, a typed reference to it for
        // later calls.
        this.context = context;
        if (context instanceof CourseTocActivity2){
            tocActivity = (CourseTocActivity2) context;
        }
    }

    @Override
    public void onDestroy() {
        // Both receivers registered in onActivityCreated are removed here; the download receiver's
        // removal is wrapped in a try in unregisterDownloadReceiver.
        unregisterDownloadReceiver();
        if (context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(progressReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reattach to a quality sheet that survived a configuration change
        DownloadQualityBottomSheet qualitySheet = (DownloadQualityBottomSheet) getFragmentManager().findFragmentByTag("DownloadQualityBottomSheet");
        if (qualitySheet != null) {
            // The new fragment instance becomes the sheet's listener again.
            qualitySheet.setListener(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the adapter save its own state, which is restored at the end of onActivityCreated.
        if (tocAdapter != null) {
            tocAdapter.onSaveInstanceState(outState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout, finds the views and keeps the arguments; all data setup waits
        // for onActivityCreated.
        View rootView = inflater.inflate(R.layout.course_toc_fragment2, container, false);
        courseItemList    = rootView.findViewById(R.id.course_item_list);
        progressContainer = rootView.findViewById(R.id.progress_bar_container);
        loadingAnimation  = rootView.findViewById(R.id.animationView);
        progressBar       = rootView.findViewById(R.id.progress_bar2);
        progressLabel     = rootView.findViewById(R.id.progress_label);
        parentContainer   = rootView.findViewById(R.id.parent_container);

        argumentsBundle   = this.getArguments();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Initialise singletons
        appLevel = ApplicationLevel.getInstance();
        // Both singletons must be set before any task or URL builder runs.
        userPreferences = AppPreferences.getInstance(context);

        // Read arguments
        courseId   = argumentsBundle.getString("COURSE_ID");
        courseTitle = argumentsBundle.getString("TITLE");
        courseType  = argumentsBundle.getString("COURSE_TYPE");
        itemDownloadable = argumentsBundle.getBoolean("IS_ITEM_DOWNLOADABLE");
        sampleMode = argumentsBundle.getBoolean("IS_SAMPLE", false);
        previewMode = argumentsBundle.getBoolean("IS_ITEM_PREVIEW", false);
        allowDiscussion = argumentsBundle.getBoolean("ALLOW_DISCUSSION", false);
        // Fall back to the community setting when discussions are not enabled by the arguments
        if (!allowDiscussion && userPreferences.hasCommunitySettings()) {
            allowDiscussion = userPreferences.isFeatureEnabled("communityCourseItemDiscussions");
        }
        bookmarkSupport = argumentsBundle.getBoolean("BOOKMARK_SUPPORT", false);
        String openItemId = argumentsBundle.getString("OPEN_ITEM");
        // GO_TO_PAGE is read only when present, otherwise goToPage stays 0.
        if (argumentsBundle.containsKey("GO_TO_PAGE")) goToPage = argumentsBundle.getInt("GO_TO_PAGE");
        // Sample mode forces open navigation and no offline copy, and reads the sampled ids from a
        // JSON array string; for example ["a","b"] adds a and b.
        if (sampleMode) {
            controlledFlow = false;
            downloaded     = false;
            try {
                JSONArray sampleItemsJson = new JSONArray(argumentsBundle.getString("SAMPLE_SECTIONS"));
                if (sampleItemsJson.length() > 0) {
                    for (int i = 0; i < sampleItemsJson.length(); i++) {
                        sampleSectionIds.add(sampleItemsJson.getString(i));
                    }
                }
            } catch (JSONException e) { e.printStackTrace(); }
        } else {
            controlledFlow = argumentsBundle.getBoolean("IS_CONTROLLED_FLOW", false);
            downloaded     = argumentsBundle.getBoolean("IS_DOWNLOADED", false);
        }

        coursePath = argumentsBundle.getString("COURSE_PATH");
        // Downloaded courses prepare decryption up front.
        if (downloaded) initDecryptManager();

        // Read TOC data from the cache
        tocParents = CourseTocCache.forCourse(courseId).getParents();
        // Without cached TOC data the fragment stops here: no adapter, no receivers and no item
        // opening are set up.
        if (tocParents == null) {
            Toast.makeText(context, appLevel.getLabel(R.string.somethingwentwrong2, "somethingwentwrong2"), Toast.LENGTH_SHORT).show();
            return;
        }

        // Show the list unless only previewing a single item
        if (previewMode) {
            courseItemList.setVisibility(View.INVISIBLE);
        } else {
            // Registering as the action listener lets the activity route navigation and completion
            // here; preview mode skips this and keeps the list hidden.
            tocActivity.setActionListener(this);
            progressBar.setVisibility(View.GONE);
            courseItemList.setVisibility(View.VISIBLE);
            courseItemList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        }

        // Remember the position of the first new item so we can scroll to it
        int newItemParentIdx = -1;
        int newItemChildIdx  = -1;
        boolean breakLoop    = false;
        // Finds the first new child, or the last new module item seen up to the first module with
        // children. Example: P0 new without children, then P1 with children c0 and c1, c1 new,
        // gives module 1 and child 1; if no child of P1 is new, the loop stops at P1 with module
        // 0.
        for (int i = 0; i < tocParents.size(); i++) {
            if (tocParents.get(i).getItem().isNewItem()) newItemParentIdx = i;
            if (tocParents.get(i).getChildList().size() > 0) {
                List<CourseTocItem> children = tocParents.get(i).getChildList();
                for (int j = 0; j < children.size(); j++) {
                    if (children.get(j).isNewItem()) {
                        breakLoop    = true;
                        newItemParentIdx = i;
                        newItemChildIdx  = j;
                        break;
                    }
                }
                if (newItemParentIdx >= 0 || breakLoop) break;
            }
        }

        // Builds flatItems in display order and remembers the first module that has children,
        // which is expanded by default.
        CourseTocParent firstModuleWithChildren = null;
        for (CourseTocParent tocParent : tocParents) {
            flatItems.add(tocParent.getItem());
            if (tocParent.getChildList().size() > 0) {
                if (firstModuleWithChildren == null) firstModuleWithChildren = tocParent;
                flatItems.addAll(tocParent.getChildList());
            }
        }

        // The sample adapter receives the sampled ids; otherwise the starting items are unlocked
        // before the adapter is built.
        if (sampleMode) {
            tocAdapter = new CourseTocAdapter2(context, courseId, tocParents, this, sampleSectionIds);
        } else {
            unlockStartingItems();

            // Create adapter depending on course type / downloadability
            if (itemDownloadable && AppUtils.isSpecialLibraryType(courseType)) {
                // The trailing argument is true only for downloadable items in a course type that
                // isSpecialLibraryType accepts.
                tocAdapter = new CourseTocAdapter2(context, courseId, tocParents, this, true);
            } else {
                tocAdapter = new CourseTocAdapter2(context, courseId, tocParents, this, false);
            }
        }

        // Attach adapter and optionally expand the module that contains the new item
        courseItemList.setAdapter(tocAdapter);
        // The first module with children is expanded. A module holding a new child is also
        // expanded and scrolled to, and a new module item is only scrolled to.
        if (firstModuleWithChildren != null)               tocAdapter.expandParent(firstModuleWithChildren);
        if (newItemParentIdx != -1 && newItemChildIdx != -1) { tocAdapter.expandParent(newItemParentIdx); courseItemList.scrollToPosition(newItemParentIdx); }
        else if (newItemParentIdx != -1)                   courseItemList.scrollToPosition(newItemParentIdx);
        // Restoring after the default expansion lets the saved adapter state take over.
        if (savedInstanceState != null) tocAdapter.onRestoreInstanceState(savedInstanceState);

        // Register receivers
        LocalBroadcastManager.getInstance(context).registerReceiver(progressReceiver, new IntentFilter("PUBLISH_DOWNLOAD_PROGRESS"));
        registerDownloadReceiver();

        // Open a specific item if requested
        if (openItemId != null && openItemId.length() > 0) {
            CourseTocItem openItem = findItemById(openItemId);
            if (openItem != null) {
                String breadcrumb = "";
                if (isLastItem(openItemId))       breadcrumb = "last";
                else if (isFirstItem(openItemId)) breadcrumb = "first";
                scrollToItem(openItem, breadcrumb);
            }
        }
    }

    /**
     * Unlocks the first non-label item and, in controlled flow, the first
     * item that is not completed yet.
     */
    private void unlockStartingItems() {
        // First pass: a non-label module item is unlocked and ends the search at once; otherwise
        // the first non-label child of that module is unlocked. Example: a label module with
        // children [label, video] unlocks the video.
        boolean unlocked = false;
        for (CourseTocParent parentItem : tocParents) {
            CourseTocItem item = parentItem.getItem();
            if (!item.getType().equalsIgnoreCase("label")) {
                item.setLocked2(false);
                break;
            }
            if (parentItem.getChildList().size() > 0) {
                for (CourseTocItem child : parentItem.getChildList()) {
                    if (!child.getType().equalsIgnoreCase("label")) {
                        child.setLocked2(false);
                        unlocked = true;
                        break;
                    }
                }
            }
            if (unlocked) break;
        }

        // In controlled flow the first non-label item that is not completed is also unlocked,
        // scanning each module item before its children; the lock state of earlier items is left
        // as it is.
        if (controlledFlow) {
            boolean found = false;
            for (CourseTocParent parentItem : tocParents) {
                CourseTocItem item = parentItem.getItem();
                if (!item.getType().equalsIgnoreCase("label") && !item.isCompleted()) {
                    item.setLocked2(false);
                    return;
                }
                if (parentItem.getChildList().size() > 0) {
                    for (CourseTocItem child : parentItem.getChildList()) {
                        if (!child.getType().equalsIgnoreCase("label") && !child.isCompleted()) {
                            child.setLocked2(false);
                            found = true;
                            break;
                        }
                    }
                    if (found) return;
                }
            }
        }
    }

    /**
     * Starts a background task for the course certificate.
     * Cancels any previously running task.
     */
    private void startCertificateTask() {
        // Cancelling first keeps at most one certificate task running; the new one runs on the
        // thread pool executor.
        if (certificateTask != null) certificateTask.cancel(true);
        certificateTask = new CertificateTask(context, courseId, loadingAnimation);
        certificateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // ================================================================== TOC ACTION LISTENER
    @Override
    public boolean isAutoAdvanceTarget(String onId) {

        // Returns true only when the id belongs to a pdf item; an unknown id or any other type
        // gives false. Ids are matched ignoring case here, unlike in the navigation helpers.
        boolean newPdfItem = false;
        boolean found = false;

        for (CourseTocParent parentItem : tocParents) {
            if (parentItem.getItem().getId().equalsIgnoreCase(onId)) {
                if (parentItem.getItem().getType().equalsIgnoreCase("pdf")) newPdfItem = true;
                found = true;
            }
            if (parentItem.getChildList().size() > 0) {
                List<CourseTocItem> children = parentItem.getChildList();
                for (CourseTocItem child : children) {
                    if (child.getId().equalsIgnoreCase(onId)){
                        if (child.getType().equalsIgnoreCase("pdf")) newPdfItem = true;
                        found = true;
                        break;
                    }
                }
            }
            if (found) break;
        }

        return newPdfItem;
    }

    @Override
    public void requestPermissions(String[] permissions) {
        // Shows a non-cancelable explanation first; granting starts the system permission request
        // on the host activity with request code 1.
        new AlertDialog.Builder(context)
                .setMessage(appLevel.getLabel(R.string.permission_alert, "permission_alert"))
                .setCancelable(false)
                .setPositiveButton(appLevel.getLabel(R.string.grant_permission, "grant_permission"),
                        (dialog, id) -> this.requestStoragePermission(permissions, 1, dialog, id))
                .setNegativeButton(appLevel.getLabel(us.zoom.core.R.string.cancel, "cancel"), (dialog, id) -> dialog.dismiss())
                .show();
    }

    /** Opens the previous or next item relative to the given one. */
    @Override
    public void openAdjacentItem(String currentId, String direction, boolean updateProgress) {
        // Nothing can be found before onActivityCreated has loaded the TOC.
        if (tocParents == null) return;

        CourseTocItem nextItem = null;
        String breadcrumb = "";

        if (direction.equals("next")) {
            // Navigate forward
            String nextId = findNextItemId(currentId);
            if (isLastItem(nextId)) breadcrumb = "last";
            for (CourseTocParent parentItem : tocParents) {
                if (parentItem.getItem().getId().equals(nextId)) { nextItem = parentItem.getItem(); break; }
                if (parentItem.getChildList().size() > 0) {
                    for (CourseTocItem child : parentItem.getChildList()) {
                        if (child.getId().equals(nextId)) { nextItem = child; break; }
                    }
                }
            }
        } else {
            // Navigate backward
            if (isFirstItem(currentId)) return;
            String prevId = findPreviousItemId(currentId);
            if (isFirstItem(prevId)) breadcrumb = "first";
            for (CourseTocParent parentItem : tocParents) {
                if (parentItem.getItem().getId().equals(prevId)) { nextItem = parentItem.getItem(); break; }
                if (parentItem.getChildList().size() > 0) {
                    for (CourseTocItem child : parentItem.getChildList()) {
                        if (child.getId().equals(prevId)) { nextItem = child; break; }
                    }
                }
            }
        }

        // Opening goes through scrollToItem, so the double-tap guard and the lock checks apply to
        // navigation as well.
        if (nextItem != null) scrollToItem(nextItem, breadcrumb);
    }

    /** Marks the item complete and recomputes which items are locked. */
    @Override
    public void markItemCompleted(String currentId) {
        if (tocParents == null) return;

        // lockNext turns on at the first unfinished prerequisite; from then on, as in controlled
        // flow, each item is locked exactly when it is not completed. The next item is always
        // unlocked, and in controlled flow the walk stops there. Example: completing A before
        // prerequisite B and C unlocks A and B and locks C unless C is completed.
        boolean lockNext      = false;
        String  nextId        = findNextItemId(currentId);
        boolean nextUnlocked  = false;

        outerloop:
        for (CourseTocParent parentItem : tocParents) {
            // The current item is marked completed before its own lock is recomputed, so it always
            // ends unlocked.
            if (parentItem.getItem().getId().equals(currentId)) parentItem.getItem().setCompleted(true);

            if (controlledFlow || lockNext) parentItem.getItem().setLocked2(!parentItem.getItem().isCompleted());
            else if (parentItem.getItem().isPrerequisite() && !parentItem.getItem().isCompleted()) { parentItem.getItem().setLocked2(false); lockNext = true; }
            else parentItem.getItem().setLocked2(false);

            if (parentItem.getItem().getId().equals(nextId)) {
                parentItem.getItem().setLocked2(false);
                if (controlledFlow) break outerloop;
            }

            if (parentItem.getChildList().size() > 0) {
                for (CourseTocItem child : parentItem.getChildList()) {
                    if (child.getId().equals(currentId)) child.setCompleted(true);

                    if (controlledFlow || lockNext) child.setLocked2(!child.isCompleted());
                    else if (child.isPrerequisite() && !child.isCompleted()) { child.setLocked2(false); lockNext = true; }
                    else child.setLocked2(false);

                    if (child.getId().equals(nextId)) {
                        child.setLocked2(false);
                        if (controlledFlow) {
                            nextUnlocked = true;
                            break;
                        }
                    }
                }
            }
            if (nextUnlocked) break;
        }
        // The whole list is refreshed because the lock of any row may have changed.
        tocAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideProgress() {
        // The same progress card is used by loadPdf and the download receiver.
        progressContainer.setVisibility(View.GONE);
    }

    @Override
    public void showProgress(String message) {
        // The message replaces whatever label the card showed before.
        progressLabel.setText(message);
        progressContainer.setVisibility(View.VISIBLE);
    }

    /** Opens the given item, handling preview/sample and download logic. */
    @Override
    public void scrollToItem(CourseTocItem item, String breadcrumb) {
        // Taps within one second of the last accepted open are dropped; the time is recorded only
        // after the attach checks pass.
        if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000){
            // Prevent double clicks.
            return;
        }
        else if (!isAdded() || requireActivity().isFinishing()) return;

        lastClickTime = SystemClock.elapsedRealtime();

        String itemType = item.getType();
        // Labels are headings and never open.
        if (itemType.equalsIgnoreCase("label")) return;

        if (!previewMode) {
            // Ask open item screens to finish
            Intent closeIntent = new Intent("finish_activity");
            // Sent as an ordinary broadcast through the activity on the finish_activity action,
            // not through LocalBroadcastManager.
            tocActivity.sendBroadcast(closeIntent);
        }

        // Sample mode: only sampled items open, and never live or discussion items
        if (sampleMode && (!sampleSectionIds.contains(item.getId())
                || itemType.equals("liveclass")
                || itemType.equals("liveclassrecording")
                || itemType.equals("livetest")
                || itemType.equals("startdiscussion")
                || itemType.equals("replydiscussion"))) {
            showNoPreviewMessage();
            return;
        }

        // Block locked items
        if (controlledFlow && item.isLocked2()) {
            // Controlled flow shows the locked message; otherwise a locked item shows the
            // prerequisite message.
            showLockedItemMessage();
            return;
        } else if (item.isLocked2()) {
            showPrerequisiteMessage();
            return;
        }

        // Locked scheduled items are handled by the activity
        if (!previewMode && tocActivity.isContentScheduling() && item.isLocked()) {
            // The activity explains when the item becomes available.
            tocActivity.showSchedulingToast(item);
            return;
        }

        // PDF: open in-app player OR download if required
        if (itemType.equals("pdf")) {
            // For downloadable PDFs outside sample mode, taps during a download are ignored, and a
            // PDF with neither a course nor an item download is first downloaded by the adapter
            // with navigation left pending.
            if (!sampleMode && itemDownloadable) {
                // If already downloading, ignore taps
                if (item.getDownloadStatus().equalsIgnoreCase("DOWNLOADING")) return;

                if (!downloaded && !item.getDownloadStatus().equalsIgnoreCase("DOWNLOADED")) {
                    // Download first
                    tocAdapter.setPendingNavigation();
                    tocAdapter.handleItemClick(item);
                    return;
                }
            }
            // The breadcrumb travels to the PDF player as the index extra.
            loadPdf(item, breadcrumb);

        } else if (itemType.equals("certificate")) {
            startCertificateTask();

        } else if (itemType.equals("liveclass")) {
            // Live classes and recordings share openLiveClass; the boolean picks the recording
            // endpoint.
            openLiveClass(item.getId(), item.getTitle(), false, item.isCompleted());

        } else if (itemType.equals("liveclassrecording")) {
            openLiveClass(item.getId(), item.getTitle(), true, item.isCompleted());

        } else if (itemType.equals("video") || itemType.equals("audio")) {
            openVideoItem(item, breadcrumb);

        } else if (itemType.equals("assessment") || itemType.equals("livetest")) {
            // Sample items online go to the preview task, regular items online go to the attempt
            // check, offline downloaded or sdcard courses go straight to the metadata task, and
            // anything else shows no internet.
            String message = "";
            if (sampleMode) {
                if (AppUtils.isNetworkConnected(context)) {
                    new PreviewAssessmentTask(item, breadcrumb).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    message = appLevel.getLabel(R.string.nointernet, "nointernet");
                }
            } else if (AppUtils.isNetworkConnected(context)) {
                startAttemptCheck(item, breadcrumb);
            } else if (downloaded || courseType.equalsIgnoreCase("sdcard")) {
                startAssessmentMeta(item, breadcrumb);
            } else {
                message = appLevel.getLabel(R.string.nointernet, "nointernet");
            }
            if (!message.isEmpty()) Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();

        } else if (itemType.equals("scorm")) {
            // SCORM, assignment and file items need network and stop with a toast when offline.
            if (!AppUtils.isNetworkConnected(context)) {
                Toast.makeText(context, appLevel.getLabel(R.string.nointernet, "nointernet"), Toast.LENGTH_SHORT).show();
                return;
            }
            Intent scormIntent = new Intent(this.context, ScormActivity.class);
            scormIntent.putExtra("TITLE", item.getTitle());
            scormIntent.putExtra("IS_DOWNLOADED", downloaded);
            String url = "";
            // The sample URL carries the org id; the regular URL carries only apiVersion.
            if (sampleMode) {
                url = "https://reader-host.example/readerapi/preview/courses/" + courseId
                        + "/scorms/" + item.getId() + "/render/index.html?orgId=" + appLevel.getOrgId()
                        + "&mobile=mobile&os=android";
            } else {
                url = "https://reader-host.example/readerapi/courses/" + courseId
                        + "/scorms/" + item.getId() + "/render/index.html?apiVersion=2";
            }
            scormIntent.putExtra("URL", url);
            scormIntent.putExtra("ITEM_ID", item.getId());
            scormIntent.putExtra("COURSE_ID", courseId);
            scormIntent.putExtra("COURSE_TYPE", courseType);
            scormIntent.putExtra("INDEX", breadcrumb);
            scormIntent.putExtra("IS_SAMPLE", sampleMode);
            scormIntent.putExtra("ALLOW_DISCUSSION", allowDiscussion);
            scormIntent.putExtra("IS_COMPLETED", item.isCompleted());
            startActivity(scormIntent);

        } else if (itemType.equalsIgnoreCase("code") || itemType.equalsIgnoreCase("article")
                    || itemType.equalsIgnoreCase("link") || itemType.equalsIgnoreCase("activity")
                    || itemType.equalsIgnoreCase("form")) {
            Intent webIntent = new Intent(this.context, WebviewActivity.class);
            webIntent.putExtra("TITLE", item.getTitle());
            webIntent.putExtra("IS_DOWNLOADED", downloaded);
            // Downloaded courses pass an empty URL; others pass the article endpoint with the auth
            // token, user id and org id.
            String articleUrl = downloaded ? ""
                    : "https://reader-host.example/readerapi//courses/" + courseId + "/articles/" + item.getId()
                        + "/get?authToken=" + appLevel.getAuthToken() + "&userId=" + appLevel.getUserId()
                        + "&orgId=" + appLevel.getOrgId();
            webIntent.putExtra("URL", articleUrl);
            webIntent.putExtra("ITEM_ID", item.getId());
            webIntent.putExtra("ITEM_TYPE", item.getType());
            if (itemType.equalsIgnoreCase("activity")) webIntent.putExtra("ACTIVITY_DATA", item.getActivityDataJson());
            webIntent.putExtra("COURSE_ID", courseId);
            webIntent.putExtra("COURSE_TYPE", courseType);
            webIntent.putExtra("INDEX", breadcrumb);
            webIntent.putExtra("IS_SAMPLE", sampleMode);
            webIntent.putExtra("ALLOW_DISCUSSION", allowDiscussion);
            webIntent.putExtra("IS_COMPLETED", item.isCompleted());
            // Link items count as completed as soon as they open, before the activity starts.
            if (itemType.equalsIgnoreCase("link")) markItemCompleted(item.getId());
            startActivity(webIntent);

        } else if (itemType.equals("assignment")) {
            if (!AppUtils.isNetworkConnected(context)) {
                Toast.makeText(context, appLevel.getLabel(R.string.nointernet, "nointernet"), Toast.LENGTH_SHORT).show();
                return;
            }
            Intent assignmentIntent = new Intent(this.context, CourseAssignmentActivity.class);
            assignmentIntent.putExtra("TITLE", item.getTitle());
            assignmentIntent.putExtra("IS_DOWNLOADED", downloaded);
            assignmentIntent.putExtra("ITEM_ID", item.getId());
            assignmentIntent.putExtra("ITEM_TYPE", item.getType());
            assignmentIntent.putExtra("COURSE_ID", courseId);
            assignmentIntent.putExtra("COURSE_TYPE", courseType);
            assignmentIntent.putExtra("INDEX", breadcrumb);
            assignmentIntent.putExtra("IS_CONTROLLED_FLOW", controlledFlow);
            assignmentIntent.putExtra("IS_SAMPLE", sampleMode);
            assignmentIntent.putExtra("IS_COMPLETED", item.isCompleted());
            startActivity(assignmentIntent);

        } else if (itemType.equals("file")) {
            if (!AppUtils.isNetworkConnected(context)) {
                Toast.makeText(context, appLevel.getLabel(R.string.nointernet, "nointernet"), Toast.LENGTH_SHORT).show();
                return;
            }
            Intent fileIntent = new Intent(this.context, CourseFileDownloaderActivity.class);
            fileIntent.putExtra("ALLOW_DISCUSSION", allowDiscussion);
            fileIntent.putExtra("ITEM_TITLE", item.getTitle());
            fileIntent.putExtra("ITEM_ID", item.getId());
            fileIntent.putExtra("COURSE_ID", courseId);
            fileIntent.putExtra("IS_SAMPLE", sampleMode);
            fileIntent.putExtra("IS_COMPLETED", item.isCompleted());
            fileIntent.putExtra("INDEX", breadcrumb);
            startActivity(fileIntent);

        } else {
            String message = "";
            // aiheading gets the coming-soon message, and any other unknown type gets the
            // not-supported message.
            if (itemType.equals("aiheading")) {
                message = appLevel.getLabel(R.string.item_coming_soon, "item_coming_soon");
            } else {
                message = appLevel.getLabel(R.string.item_not_supported_msg, "item_not_supported_msg");
            }
            Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** Sends item completion to Segment analytics. */
    @Override
    public void trackItemCompletion(String itemId) {
        // The item's name and type come from flatItems; an unknown id sends nothing.
        if (tocParents == null) return;
        if (appLevel.isAnalyticsEnabled()) {
            CourseTocItem item = findItemById(itemId);
            if (item != null) {
                Analytics.with(context).track("course_item_completion", new Properties()
                        .putValue("courseId", courseId).putValue("courseName", courseTitle)
                        .putValue("itemId", item.getId()).putValue("itemName", item.getTitle())
                        .putValue("contentType", item.getType()));
            }
        }
    }

    /** Sends course completion to Segment analytics. */
    @Override
    public void trackCourseCompletion() {
        if (appLevel.isAnalyticsEnabled()) {
            Analytics.with(context).track("course_completion", new Properties()
                    .putValue("courseId", courseId).putValue("courseName", courseTitle));
        }
    }

    /** Reset the download state of an item via its id */
    public void resetDownloadStatus(String itemId) {
        // Resets the row to NONE with 0 progress, as onLowMemory also does.
        tocAdapter.setDownloadStatus(itemId, "NONE", 0);
    }

    /** Returns whether discussions are allowed on the course items. */
    @Override
    public boolean isDiscussionEnabled() { return allowDiscussion; }

    /** Shows the sheet for choosing a download quality. */
    @Override
    public void showQualityPicker(String itemId, String itemTitle, String itemType, String queryData) {
        // Preselects the saved default quality when one exists. The fragment becomes the listener,
        // and onResume reattaches it under the same tag after recreation.
        DownloadQualityBottomSheet qualitySheet = new DownloadQualityBottomSheet();
        Bundle bundle = new Bundle();
        bundle.putString("ITEM_ID", itemId);
        bundle.putString("ITEM_TITLE", itemTitle);
        bundle.putString("ITEM_TYPE", itemType);
        bundle.putString("QUERY_DATA", queryData);
        if (!userPreferences.getDefaultDownloadQuality().isEmpty()) {
            bundle.putString("QUALITY", userPreferences.getDefaultDownloadQuality());
        }
        qualitySheet.setArguments(bundle);
        qualitySheet.setListener(this);
        // The sheet is shown only while a fragment manager is available.
        if (getFragmentManager() != null) {
            qualitySheet.show(getFragmentManager(), "DownloadQualityBottomSheet");
        }
    }

    /**
     * Linear search of flatItems by exact id; returns null when no item matches.
     */
    private CourseTocItem findItemById(String targetId) {
        for (CourseTocItem item : flatItems) {
            if (item.getId().equals(targetId)) return item;
        }
        return null;
    }

    private void openAssessmentInstructions(String assessmentTitle, String id, String index,
                                            boolean isCompleted, String instruction, boolean showInstructions) {
        // Without usable instructions the assessment is loaded directly
        if (!showInstructions && instruction != null) {
            // Jsoup reduces HTML instructions to visible body text, so markup such as "<p></p>"
            // counts as empty.
            String bodyText = Jsoup.parse(instruction).select("body").text();
            if (instruction.isEmpty() || bodyText.isEmpty()) {
                // With no text to show, the assessment loads directly on the thread pool and the
                // instruction screen is skipped.
                new AssessmentLoader(context, assessmentTitle, id, courseId, courseType,
                        false, bookmarkSupport, downloaded, controlledFlow, index, sampleMode, isCompleted)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                return;
            }
        }
        // Casts the context to Activity, so the fragment must be attached to one.
        if (!((Activity) context).isFinishing()) {
            Intent launchIntent = new Intent(this.context, AssessmentInstructionActivity.class);
            launchIntent.putExtra("TITLE", assessmentTitle);
            launchIntent.putExtra("ITEM_ID", id);
            launchIntent.putExtra("COURSE_ID", courseId);
            launchIntent.putExtra("COURSE_TYPE", courseType);
            launchIntent.putExtra("IS_DOWNLOADED", downloaded);
            launchIntent.putExtra("SOLUTION_MODE", false);
            launchIntent.putExtra("IS_CONTROLLED_FLOW", controlledFlow);
            launchIntent.putExtra("IS_COMPLETED", isCompleted);
            launchIntent.putExtra("INDEX", index);
            launchIntent.putExtra("ASSESSMENT_INSTRUCTION", instruction);
            launchIntent.putExtra("SHOW_DEFAULT_INSTRUCTIONS", showInstructions);
            launchIntent.putExtra("BOOKMARK_SUPPORT", bookmarkSupport);
            launchIntent.putExtra("IS_SAMPLE", sampleMode);
            startActivity(launchIntent);
            if (previewMode) getActivity().finish();
        } else {
            Toast.makeText(context, appLevel.getLabel(R.string.somethingwentwrong, "somethingwentwrong"),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /** Opens the assessment report screen. */
    private void openAssessmentAnalytics(String assessmentId, String assessmentTitle, String index,
                                         boolean isCompleted, String type) {
        // The report requires network. The attach check runs inside that branch, and IS_LIVE_TEST
        // is derived from the type string.
        if (AppUtils.isNetworkConnected(context)) {
            if (!isAdded() || getActivity() == null) return;
            Intent analyticsIntent = new Intent(context, CourseAssessmentAnalyticsActivity.class);
            analyticsIntent.putExtra("ASSESSMENT_id", assessmentId);
            analyticsIntent.putExtra("ASSESSMENT_TITLE", assessmentTitle);
            analyticsIntent.putExtra("IS_COURSE_DOWNLOADED", downloaded);
            analyticsIntent.putExtra("IS_CONTROLLED_FLOW", controlledFlow);
            analyticsIntent.putExtra("COURSE_ID", courseId);
            analyticsIntent.putExtra("COURSE_TYPE", courseType);
            analyticsIntent.putExtra("INDEX", index);
            analyticsIntent.putExtra("IS_COMPLETED", isCompleted);
            analyticsIntent.putExtra("ASSESSMENT_TYPE", type);
            analyticsIntent.putExtra("BOOKMARK_SUPPORT", bookmarkSupport);
            analyticsIntent.putExtra("IS_LIVE_TEST", type.equals("livetest"));
            startActivity(analyticsIntent);
        } else {
            Toast.makeText(context, appLevel.getLabel(R.string.nointernet, "nointernet"), Toast.LENGTH_SHORT).show();
        }
    }

    // ================================================================== INTERNAL HELPERS

    private void startAttemptCheck(CourseTocItem item, String index) {
        // A cancelled AsyncTask skips onPostExecute, so only the latest attempt check shows its
        // dialog.
        if (attemptCheckTask != null) attemptCheckTask.cancel(true);
        attemptCheckTask = new AttemptCheckTask(item, index);
        attemptCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void startAssessmentMeta(CourseTocItem item, String index) {
        // Follows the same cancel-then-start rule as the attempt check.
        if (assessmentMetaTask != null) assessmentMetaTask.cancel(true);
        assessmentMetaTask = new AssessmentMetaTask(item, index);
        assessmentMetaTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Initialises the CourseDecryptManager for offline/downloaded content access. */
    private void initDecryptManager() {
        // Storage-access tree: the folder named exactly like the course id is tried first, then
        // the first entry whose name contains the id; course "c9" would match a folder named
        // "backup-c9".
        if (coursePath.startsWith("content")) {
            Uri safUri = Uri.parse(coursePath);
            DocumentFile docFile = DocumentFile.fromTreeUri(context, safUri);
            DocumentFile courseFolder = docFile.findFile(courseId);
            if (courseFolder == null) {
                DocumentFile[] folders = docFile.listFiles();
                if (folders != null) {
                    for (DocumentFile info : folders) {
                        if (info.getName().contains(courseId)) {
                            courseFolder = docFile.findFile(info.getName());
                            break;
                        }
                    }
                }
            }
            decryptManager = CourseDecryptManager.getInstance(context, courseId, courseFolder);
        } else {
            // An empty path defaults to <download folder>/<userId>/<courseId> and is stored back
            // into coursePath for later calls.
            if (coursePath.isEmpty()) {
                coursePath = userPreferences.getDownloadPath("") + File.separator + appLevel.getUserId() + File.separator + courseId;
            }
            decryptManager = CourseDecryptManager.getInstanceFromFile(courseId, coursePath);
        }
    }

    // ================================================================== ITEM HELPERS

    /** Returns the ID of the item that follows {@code itemId} in the flat list. */
    private String findNextItemId(String itemId) {
        // Returns the first non-label item after the match, or "" when the id is absent or only
        // labels follow. Example: in [v1, label, v2], v1 gives v2.
        if (flatItems.size() < MIN_ITEMS_FOR_NAVIGATION) return "";
        boolean found = false;
        for (CourseTocItem item : flatItems) {
            if (found) {
                // Skip label items when finding the next navigable item
                if (!item.getType().equals("label")) return item.getId();
            }
            if (item.getId().equals(itemId)) found = true;
        }
        return "";
    }

    /** Returns the ID of the item that precedes {@code itemId} in the flat list. */
    private String findPreviousItemId(String itemId) {
        // Scans from the end for the id, with index 0 covered by the early return, then walks back
        // past labels. Example: in [v1, label, v2], v2 gives v1; "" when only labels come before
        // it.
        if (flatItems.size() < MIN_ITEMS_FOR_NAVIGATION || flatItems.get(0).getId().equals(itemId)) return "";
        for (int i = flatItems.size() - 1; i > 0; i--) {
            if (flatItems.get(i).getId().equals(itemId)) {
                // Skip label items when finding the previous navigable item
                for (int j = i - 1; j >= 0; j--) {
                    if (!flatItems.get(j).getType().equals("label")) return flatItems.get(j).getId();
                }
                return "";
            }
        }
        return "";
    }

    /** Returns true if {@code itemId} is the first item in the flat list. */
    private boolean isFirstItem(String itemId) {
        // Compares against the raw list, so a label at the start also counts as first.
        return flatItems.size() > 0 && flatItems.get(0).getId().equals(itemId);
    }

    /** Returns true if {@code itemId} is the last item in the flat list. */
    private boolean isLastItem(String itemId) {
        int size = flatItems.size() - 1;
        // An empty list gives size -1 and returns false.
        return size >= 0 && flatItems.get(size).getId().equals(itemId);
    }

    public void onLowMemory(String itemId) {
        // Clears the item's download row and then shows the low-memory alert.
        tocAdapter.setDownloadStatus(itemId, "NONE", 0);
        AppUtils.showAlertDialog(context,
                appLevel.getLabel(R.string.low_memory_title, "low_memory_title"),
                appLevel.getLabel(R.string.low_memory_alert, "low_memory_alert"));
    }

    private void showLockedItemMessage() {
        Toast.makeText(context, appLevel.getLabel(R.string.locked_item_msg, "locked_item_msg"), Toast.LENGTH_LONG).show();
    }

    private void showNoPreviewMessage() {
        Toast.makeText(context, appLevel.getLabel(R.string.no_preview_msg, "no_preview_msg"), Toast.LENGTH_LONG).show();
    }

    private void showPrerequisiteMessage() {
        Toast.makeText(context, appLevel.getLabel(R.string.prerequisite_item_msg, "prerequisite_item_msg"), Toast.LENGTH_LONG).show();
    }

    // ================================================================== UTILITY HELPERS

    /** Opens a YouTube live stream with live chat. */
    void openYouTubeLive(String url, String itemId, String chatToken, String itemTitle) {
        // The video id is taken from the live URL. Completion is always sent as false, and live
        // chat and live mode are on.
        String type = AppUtils.extractYoutubeId(url);
        Intent intent = new Intent(context, YtLiveActivity.class);
        intent.putExtra("COURSE_ID", courseId);
        intent.putExtra("COURSE_TYPE", courseType);
        intent.putExtra("ITEM_ID", itemId);
        intent.putExtra("ITEM_TITLE", itemTitle);
        intent.putExtra("VIDEO_ID", type);
        intent.putExtra("IS_VIMEO", false);
        intent.putExtra("IS_DOWNLOADED", downloaded);
        intent.putExtra("IS_COMPLETED", false);
        intent.putExtra("IS_SAMPLE", sampleMode);
        intent.putExtra("ITEM_DESCRIPTION", "");
        intent.putExtra("ALLOW_WATER_MARK", allowWatermark);
        intent.putExtra("ALLOW_DISCUSSION", allowDiscussion);
        intent.putExtra("CHAT_TOKEN", chatToken);
        intent.putExtra("IS_LIVE_CHAT", true);
        intent.putExtra("IS_LIVE", true);
        startActivity(intent);
    }

    void openGraphyLive(String itemId, boolean isCompleted) {
        // Opens the live session in the webview at the API's mobile live page, with the auth
        // token, user id and org id in the query; the title and index are fixed values.
        String url = "https://reader-host.example/readerapi//courses/mobile/" + itemId
                + "/graphylive?authToken=" + appLevel.getAuthToken() + "&userId=" + appLevel.getUserId()
                + "&orgId=" + appLevel.getOrgId() + "&os=android";
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("TITLE", "test");
        intent.putExtra("IS_DOWNLOADED", false);
        intent.putExtra("URL", url);
        intent.putExtra("ITEM_ID", itemId);
        intent.putExtra("ITEM_TYPE", "graphylive");
        intent.putExtra("COURSE_ID", courseId);
        intent.putExtra("COURSE_TYPE", courseType);
        intent.putExtra("INDEX", "");
        intent.putExtra("IS_SAMPLE", sampleMode);
        intent.putExtra("ALLOW_DISCUSSION", allowDiscussion);
        intent.putExtra("IS_COMPLETED", isCompleted);
        startActivity(intent);
    }

    public void registerDownloadReceiver() {
        // The system download-complete broadcast covers every download, so only the id matching
        // downloadId is handled.
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long completedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // -1 means no PDF download from this fragment is pending.
                if (downloadId == -1) return;
                if (downloadId == completedId) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(completedId);
                    Cursor cursor = downloadManager.query(query);
                    cursor.moveToFirst();
                    // An empty cursor means the download entry no longer exists; it is removed and
                    // nothing opens.
                    if (cursor.getCount() == 0) { downloadManager.remove(downloadId); return; }
                    int status    = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    String path   = null;
                    // COLUMN_LOCAL_URI gives a file URI. Before API 24 the local filename column,
                    // deprecated from 24 on, is the fallback.
                    String fileUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (fileUri != null) {
                        path = Uri.parse(fileUri).getPath();
                    } else if (Build.VERSION.SDK_INT < 24) {
                        path = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                    }
                    // Stored before the status is checked, so openPdfPlayer reads the downloaded
                    // file's path.
                    filePath = path;
                    if (path == null) return;
                    switch (status) {
                        case DownloadManager.STATUS_SUCCESSFUL:
                            // Remember the download folder when none is stored yet
                            if (userPreferences.getDownloadPath(courseType).isEmpty()) {
                                // Example: "/a/b/.Download/u1/x.pdf" gives "/a/b/.Download",
                                // since the user id level is trimmed and appended again on load.
                                String folder = path.substring(0, path.lastIndexOf('/'));
                                if (userPreferences.usesNestedDownloadDir()
                                        || folder.endsWith("/" + appLevel.getUserId())) {
                                    folder = folder.substring(0, folder.lastIndexOf('/'));
                                }
                                // The folder is stored only when the default download path is also
                                // empty, and then under this course type.
                                if (userPreferences.getDownloadPath("").isEmpty()) {
                                    userPreferences.setDownloadPath(folder, courseType);
                                }
                            }
                            // Opens the PDF that loadPdf remembered, using the downloaded file
                            // path.
                            progressContainer.setVisibility(View.GONE);
                            openPdfPlayer(enqueueDownload, pendingIndex);
                            break;
                        case DownloadManager.STATUS_FAILED:
                            progressContainer.setVisibility(View.GONE);
                            Toast.makeText(CourseTocFragment.this.context,
                                    appLevel.getLabel(R.string.somethingwentwrong, "somethingwentwrong"),
                                    Toast.LENGTH_SHORT).show();
                            break;
                    }
                    // Closed after both handled statuses; other statuses leave the card as it is.
                    cursor.close();
                }
            }
        };
        // Registered on the context rather than with LocalBroadcastManager because DownloadManager
        // sends a system broadcast.
        context.registerReceiver(downloadReceiver, intentFilter);
    }

    public void unregisterDownloadReceiver() {
        try {
            // Unregistering a receiver that was never registered throws IllegalArgumentException,
            // for example after onActivityCreated stopped early, and the catch absorbs it.
            context.unregisterReceiver(downloadReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Opens the PDF player for the given item. */
    private void openPdfPlayer(CourseTocItem item, String index) {
        // Reads the shared PDF fields left by loadPdf or the receiver: password, path and the
        // download and watermark flags.
        Intent intent = new Intent(context, CoursePdfPlayerActivity.class);
        intent.putExtra("TITLE", item.getTitle());
        intent.putExtra("ITEM_ID", item.getId());
        intent.putExtra("IS_DOWNLOADED", downloaded);
        intent.putExtra("ALLOW_DOWNLOAD", allowDownload);
        intent.putExtra("ALLOW_WATER_MARK", allowPdfWatermark);
        intent.putExtra("IS_ITEM_DOWNLOADABLE", itemDownloadable);
        intent.putExtra("PASS", pdfPassword);
        intent.putExtra("PATH", filePath);
        intent.putExtra("COURSE_ID", courseId);
        intent.putExtra("COURSE_TYPE", courseType);
        intent.putExtra("INDEX", index);
        intent.putExtra("IS_SAMPLE", sampleMode);
        intent.putExtra("ALLOW_DISCUSSION", allowDiscussion);
        intent.putExtra("IS_COMPLETED", item.isCompleted());
        intent.putExtra("BOOKMARK_SUPPORT", bookmarkSupport);
        if (goToPage > 0) intent.putExtra("GO_TO_PAGE", goToPage);
        startActivity(intent);
        // In preview mode the activity closes once the player has started.
        if (previewMode && getActivity() != null) getActivity().finish();
    }

    // ================================================================== QualityBottomSheet.QualityListener

    /** Called by the quality sheet once a download has been chosen. */
    @Override
    public void onDownloadConfirmed(String itemId, String itemTitle, String itemType, String quality, boolean saveAsDefault) {
        // Remember the chosen quality as the default when requested
        if (saveAsDefault) userPreferences.setDefaultDownloadQuality(quality);
        // The adapter starts the download with the chosen quality and an empty fourth argument; a
        // storage problem surfaces as IllegalStateException and shows the storage toast.
        try {
            tocAdapter.startDownload(itemId, itemTitle, itemType, "", quality);
        } catch (IllegalStateException e) {
            Toast.makeText(context, appLevel.getLabel(R.string.storage_error, "storage_error"), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCancelled(String itemId) {
    }

    @Override
    public void onInsufficientSpace(String itemId) {
        // The sheet reports insufficient space, and only the storage message is shown.
        Toast.makeText(context, appLevel.getLabel(R.string.storage_error, "storage_error"), Toast.LENGTH_LONG).show();
    }

    private void requestStoragePermission(String[] permissions, int requestCode, DialogInterface dialog, int which) {
        // The dialog is dismissed before the system permission prompt appears.
        dialog.dismiss();
        ActivityCompat.requestPermissions(getActivity(), permissions, requestCode);
    }

    // ================================================================== DOWNLOAD MANAGER

    private void queueDownload(String downloadUrl, String itemTitle, String itemId, String pdfExtension) {
        // A null or empty URL, such as the one fetchPdfUrl returns on failure, queues nothing.
        if (downloadUrl == null || downloadUrl.isEmpty()) return;
        Uri downloadUri = Uri.parse(downloadUrl);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        request.setDescription("").setTitle(itemTitle);
        // Downloads may use either Wi-Fi or mobile data, with a visible notification.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setMimeType("application/pdf");
        // The destination is <app external files>/.Download/<userId>/<itemId><extension>; the
        // receiver later derives the stored download folder from this path.
        request.setDestinationInExternalFilesDir(context, ".Download/" + appLevel.getUserId(), itemId + pdfExtension);
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns the id the receiver matches; a newer download replaces the older id.
        downloadId = downloadManager.enqueue(request);
    }
}
