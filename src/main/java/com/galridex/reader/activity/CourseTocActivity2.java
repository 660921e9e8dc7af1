/*
 * Shows a course's table of contents. onCreate works out the course id, type and storage location
 * from the launching intent, then starts CourseTocLoader. The loader fills the shared tocParents
 * list from one of four sources: a sample TOC, a decrypted downloaded package, the course
 * endpoint, or a cached course_toc.json. On the UI thread it publishes that list to CourseTocCache
 * and a CourseTocFragment. The parsers share mutable fields (sequentialAccess, prerequisiteLocked,
 * the scheduling values and the item counters), so items must be parsed in TOC order after the
 * course-level flags are read. Item actions arrive as "OPEN_COURSE_ITEM" local broadcasts or new
 * intents and go to the registered TocActionListener.
 */
package com.galridex.reader.activity;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.CourseApi;
import app.util.CourseTocCache;
import app.util.DownloadUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.civilstaphimachal.courses.R;
import com.community.activities.MessageActivity;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.CourseTocItem;
import com.galridex.reader.entities.CourseTocParent;
import com.galridex.reader.home.activities.HomeActivity;
import com.galridex.reader.utility.CourseDecryptManager;

import errors.ApiError;
import app.reader.ui.CourseTocFragment;
import ui.MyCoursesFragment;
import app.reader.ui.ReviewDialog;
import home.HomeTab;
import app.localdb.LocalStore;
import app.community3.EventTracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.NoSuchPaddingException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiResponse;

public class CourseTocActivity2 extends AppCompatActivity {

    /**
     * Public static flag. onDestroy clears it; other classes can read or set it.
     */
    public static boolean isOpen = false;
    /**
     * When set, the next onResume clears it, resets the prerequisite latch and reruns the loader,
     * but only if the device is online.
     */
    public static boolean reloadOnResume = false;

    /**
     * Starts as "" so later string comparisons and path concatenation work even if neither intent
     * branch in onCreate assigns an id.
     */
    private String courseId = "";
    /**
     * Comes from the COURSE_TYPE extra or is forced to "gamified" for VIEW intents. It selects the
     * download path, the sdcard decryption route and the sdcard unlock rule. The downloaded branch
     * and parseItem call methods on it, so it must be set before the loader runs.
     */
    private String courseType;
    private boolean isDownloaded;

    /**
     * When true, every item that is not completed is marked locked2. Once set it stays true for
     * the rest of the course parse; parseLegacyToc clears it, and parseOfflineJson clears it for
     * sdcard courses.
     */
    private boolean sequentialAccess;

    /**
     * Read only when content scheduling is on, and compared case-insensitively with "fixedDates"
     * or "enrollmentWise". It is read with a null default, and the item parsers call
     * equalsIgnoreCase on it whenever contentScheduling is true.
     */
    private String schedulingType;
    /**
     * Checked by substring containment, so an item counts as new whenever its id text appears
     * anywhere in this string.
     */
    private String newItemIds;
    private String coursePath = "";
    /**
     * Both counters are reset at the start of parseCourseJson and parseOfflineJson. Progress is
     * (completed * 100) / total with integer division, so 7 of 9 gives 77, not 78.
     */
    private int totalItemCount = 0;
    private int completedItemCount = 0;

    /**
     * Overwritten by each course parse, then ANDed with the org courseRatings flag in
     * onPostExecute before the review button is shown.
     */
    private boolean allowReviews = true;
    private ReviewDialog reviewDialog;
    private AppCompatImageButton openCommunityButton;
    private AppCompatImageButton addReviewButton;

    private AppCompatTextView progressTextView;
    private LinearProgressIndicator progressBar;

    private boolean itemsDownloadable;
    private boolean hasUserReview;
    private boolean allowDiscussion = true;
    private boolean discussionsEnabled = false;
    private boolean contentScheduling;
    private boolean forceVideoCompletion;
    /**
     * Set by the OPEN_DISCUSSION extra. After a successful load, if discussion is allowed, the
     * course discussion screen opens at once.
     */
    private boolean openDiscussionOnLoad = false;
    /**
     * True only when the course JSON enables community and the org has community on. When true,
     * the community screen replaces course discussion, and the fragment is told discussion is off.
     */
    private boolean communityEnabled;

    private String sampleSections;

    private String openItemId;

    /**
     * Combines the org bookmarkSupport flag with the course's own flag. Both must be true.
     */
    private boolean bookmarkEnabled;
    /**
     * If false after a successful parse, onPostExecute shows a not-available toast and finishes
     * instead of showing the TOC.
     */
    private boolean availableForAndroid = true;
    private boolean certificateEnabled;
    /**
     * When non-empty after a successful load, it is replayed to the listener as a "next" action
     * and then cleared.
     */
    private String pendingNextItemId = "";
    /**
     * Forwarded to the fragment only when an OPEN_ITEM id is present and the page is above zero.
     */
    private int goToPage = 0;

    /**
     * Both values are epoch milliseconds taken from the server response. Drip windows are judged
     * against the server's nowDate, not the device clock.
     */
    private long courseStartDate;
    private long nowDate;

    /**
     * Every action in handleActionIntent is skipped while this is null; it is assigned only
     * through setActionListener.
     */
    private TocActionListener actionListener;

    /**
     * A latch used while parsing in TOC order. The first incomplete prerequisite item sets it, and
     * every later incomplete item is then locked. It must be false before each reparse, so
     * onResume and onPostExecute reset it.
     */
    private boolean prerequisiteLocked;
    /**
     * Holds the current loader so startTocTask and onDestroy can cancel it.
     */
    private CourseTocLoader tocTask;

    public void setActionListener(TocActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Callbacks the activity uses to hand item actions to whoever registered. The listener opens
     * neighbouring items, marks and tracks completion, and is told when course progress reaches
     * 100.
     */
    public interface TocActionListener {
        void openAdjacentItem(String currentId, String action, boolean updateProgress);
        void markItemCompleted(String itemId);
        void trackItemCompletion(String itemId);
        void trackCourseCompletion();
    }


    /**
     * Builds the toast that tells when a scheduled item opens, and until when if a window end is
     * known. Fixed-date items use their own drip timestamps. Enrollment-wise items are offset from
     * courseStartDate in whole days. For example, dripDays 3 and totalDays 2 show start+3 days to
     * start+5 days.
     */
    public void showSchedulingToast(CourseTocItem item) {
        String msg;
        if (schedulingType.equalsIgnoreCase("fixedDates")) {
            if (item.getDripEndDate() > 0) {
                msg = appLevel.getLocalizedFormat(R.string.content_scheuling_toast2, "content_scheuling_toast2",
                        AppUtils.formatDate(item.getDripdate(), "dd MMMM yyyy HH:mm"),
                        AppUtils.formatDate(item.getDripEndDate(), "dd MMMM yyyy HH:mm"));
            } else {
                msg = appLevel.getLocalizedFormat(R.string.content_scheuling_toast, "content_scheuling_toast",
                        AppUtils.formatDate(item.getDripdate(), "dd MMMM yyyy HH:mm"));
            }
        } else {
            // 86400000L is the number of milliseconds in a day. The long literal makes the product
            // a long, so a large day count does not overflow int.
            long dripStart = courseStartDate + (item.getDripDays() * 86400000L);
            int totalDays = item.getDripTotalDays();
            if (totalDays > 0) {
                long dripEnd = courseStartDate + ((item.getDripDays() + totalDays) * 86400000L);
                msg = appLevel.getLocalizedFormat(R.string.content_scheuling_toast2, "content_scheuling_toast2",
                        AppUtils.formatDate(dripStart, "dd MMMM yyyy HH:mm"),
                        AppUtils.formatDate(dripEnd, "dd MMMM yyyy HH:mm"));
            } else {
                msg = appLevel.getLocalizedFormat(R.string.content_scheuling_toast, "content_scheuling_toast",
                        AppUtils.formatDate(dripStart, "dd MMMM yyyy HH:mm"));
            }
        }
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns "NONE" for samples, for items locked by scheduling, and for course types that
     * AppUtils does not treat as a special library type. Only the remaining case asks
     * DownloadUtils for the stored status.
     */
    public String getDownloadStatus(boolean locked, String itemId) {
        String status = "NONE";
        if (!isSample) {
            if (!locked) {
                if (AppUtils.isSpecialLibraryType(courseType)) {
                    status = DownloadUtils.getDownloadStatus(prefs, courseId, itemId);
                }
            }
        }
        return status;
    }

    private boolean bookmarkSupport = false;

    private boolean isSample;

    private ApplicationLevel appLevel;
    private String discussionCircle = "";
    private String discussionsShown = "startdiscussion";
    private AppCompatTextView titleView;
    private ShimmerFrameLayout shimmerLayout;
    private String pendingItemId = "";
    private boolean titleSaved = false;
    private boolean courseTypeFlag = false;

    /**
     * When the app is in the foreground, the home screen opens on the library tab first. The
     * default back handling then closes this activity either way.
     */
    @Override
    public void onBackPressed() {
        if (AppUtils.isAppInForeground(this)) {
            Intent i = new Intent(this, HomeActivity.class);
            i.putExtra("GO_TO_TAB", HomeTab.LIBRARY.name());
            startActivity(i);
        }
        super.onBackPressed();
    }

    private String courseTitle = "";
    private final ArrayList<CourseTocParent> tocParents = new ArrayList<>();
    private Map<String,String> testStatuses;

    private boolean courseRatingsEnabled = true;

    private DocumentFile documentFile;

    private AppPreferences prefs;

    public boolean isContentScheduling() {
        return contentScheduling;
    }

    /**
     * Receives local broadcasts with the "OPEN_COURSE_ITEM" action. onCreate registers it and
     * onDestroy unregisters it.
     */
    private final BroadcastReceiver openItemReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleActionIntent(intent);
        }
    };

    /**
     * Sends an item action to the listener. "refresh" only marks the item completed. "next" with
     * ENABLE_NEXT_ITEM counts one more completed item, recomputes and saves progress on a worker
     * thread, then marks, tracks and opens the next item. Any other action just opens the adjacent
     * item. The ACTION extra must be present, because equals is called on it.
     */
    public void handleActionIntent(Intent intent) {
        String currentItemId = intent.getStringExtra("CURRENT_ITEM_ID");
        String action = intent.getStringExtra("ACTION");
        boolean enableNext = intent.getBooleanExtra("ENABLE_NEXT_ITEM", false);
        // Any item id waiting from an earlier action is dropped whenever a new action arrives.
        pendingItemId = "";

        if (actionListener != null) {
            if (action.equals("refresh")) {
                actionListener.markItemCompleted(currentItemId);
            } else if (action.equals("next") && enableNext) {
                // Incremented on the calling thread before the worker starts, so the worker's
                // percentage already includes this item.
                completedItemCount++;
                MyCoursesFragment.refreshProgress = true;
                new Thread() {
                    @Override
                    public void run() {
                        // With no counted items the percentage is undefined, so nothing is shown,
                        // saved or tracked.
                        if (totalItemCount == 0) return;
                        // Example: 4 completed of 10 gives 40. At 10 of 10 it gives 100, and the
                        // check below reports course completion from this worker thread.
                        int progress = (completedItemCount * 100) / totalItemCount;
                        // Views may only be touched on the UI thread, so the update goes through
                        // runOnUiThread.
                        updateProgressOnUi(progress);
                        try {
                            LocalStore.updateProgress(CourseTocActivity2.this, appLevel.getUserId(), courseId, progress);
                        } catch (JSONException e) { e.printStackTrace(); }
                        if (progress > 99) {
                            actionListener.trackCourseCompletion();
                        }
                    }
                }.start();
                // These three calls run right away on the calling thread. They do not wait for the
                // worker's progress save.
                actionListener.markItemCompleted(currentItemId);
                actionListener.trackItemCompletion(currentItemId);
                actionListener.openAdjacentItem(currentItemId, action, true);
            } else {
                actionListener.openAdjacentItem(currentItemId, action, enableNext);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = AppPreferences.getInstance(this);
        appLevel = ApplicationLevel.getInstance();

        // With a valid session the window gets FLAG_SECURE, which keeps its contents out of
        // screenshots and non-secure displays.
        if (appLevel.isSessionValid()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        setContentView(R.layout.activity_course_toc);

        AppCompatImageView goBackImageView = findViewById(R.id.back);
        openCommunityButton = findViewById(R.id.ib_open_community);
        addReviewButton = findViewById(R.id.ib_add_review);
        titleView = findViewById(R.id.txt_title);
        progressTextView = findViewById(R.id.txt_course_progress);
        progressBar = findViewById(R.id.course_progress_bar);
        shimmerLayout = findViewById(R.id.shimmer_layout_vertical);

        bookmarkSupport = prefs.isOrgFlag("bookmarkSupport");
        courseRatingsEnabled = prefs.isOrgFlag("courseRatings");
        discussionsEnabled = prefs.isOrgFlag("courseDiscussions");

        // Moves an existing download directory to a path with ".Download". For example,
        // "/x/Download" becomes "/x/.Download". replace changes every "Download" in the path.
        // Preferences are updated only if the rename succeeds. An empty path only asks preferences
        // for a new download path.
        String downloadPath = prefs.getDownloadPath("");
        if (!downloadPath.isEmpty() && !downloadPath.contains(".Download")) {
            File oldDir = new File(downloadPath);
            String newPath = downloadPath.replace("Download", ".Download");
            if (oldDir.renameTo(new File(newPath))) {
                prefs.setNewDownloadPath();
                prefs.setDownloadPath(newPath, "");
            }
        } else if (downloadPath.isEmpty()) {
            prefs.setNewDownloadPath();
        }

        boolean backupIntent = false;
        Intent intent = getIntent();
        // Explicit extras from inside the app take priority over a VIEW intent.
        if (intent.hasExtra("COURSE_ID")) {
            courseId = intent.getStringExtra("COURSE_ID");
            courseTitle = intent.getStringExtra("TITLE");
            isDownloaded = intent.getBooleanExtra("IS_DOWNLOADED", false);
            itemsDownloadable = intent.getBooleanExtra("IS_ITEM_DOWNLOADABLE", true);
            isSample = intent.getBooleanExtra("IS_SAMPLE", false);
            courseType = intent.getStringExtra("COURSE_TYPE");
            openDiscussionOnLoad = intent.getBooleanExtra("OPEN_DISCUSSION", false);
            // Section limits matter only for samples, so the extra is read only then.
            if (isSample) {
                sampleSections = intent.getStringExtra("SAMPLE_SECTIONS");
            }
            if (intent.hasExtra("ITEMS_ADDED")) {
                newItemIds = intent.getStringExtra("ITEMS_ADDED");
            }
            // A page number is kept only together with an item to open.
            if (intent.hasExtra("OPEN_ITEM")) {
                openItemId = intent.getStringExtra("OPEN_ITEM");
                if (intent.hasExtra("GO_TO_PAGE")) {
                    goToPage = intent.getIntExtra("GO_TO_PAGE", 1);
                }
            }
            if (intent.hasExtra("POST_ID")) {
                intent.getStringExtra("POST_ID");
            }
        } else {
            // A VIEW intent is treated as opening a downloaded gamified package. The course id is
            // the last path segment without ".spk", so ".../abc123.spk" gives "abc123". Data not
            // ending in ".spk" is first resolved to a downloaded file path from its last segment.
            String intentAction = intent.getAction();
            String intentData = intent.getDataString();
            if (Intent.ACTION_VIEW.equals(intentAction) && intentData != null && intentData.length() > 0) {
                backupIntent = true;
                isDownloaded = true;
                courseType = "gamified";
                String spkPath = intentData;
                if (!spkPath.endsWith(".spk")) {
                    spkPath = AppUtils.getDownloadedFilePath(this, spkPath.substring(spkPath.lastIndexOf("/") + 1));
                }
                int slash = spkPath.lastIndexOf("/");
                courseId = spkPath.substring(slash + 1).replace(".spk", "");
            }
        }

        // Runs with whatever id was resolved, which is still "" if neither branch above set one.
        DownloadUtils.markDownloadedFromToc(this, courseId);

        // Downloaded courses live either on a plain file path or under a storage-access tree URI
        // whose string starts with "content". Each needs its own lookup.
        if (isDownloaded) {
            String coursesPath = prefs.getDownloadPath(courseType);
            // File path layout is <coursesPath>/<userId>/<courseId>. If that folder is missing,
            // the first entry in the user folder whose name contains the id is used. listFiles
            // returns null when the user folder does not exist.
            if (!coursesPath.startsWith("content")) {
                coursePath = coursesPath + File.separator + appLevel.getUserId() + File.separator + courseId;
                File coursePathFile = new File(coursePath);
                if (!coursePathFile.exists()) {
                    File coursesFile = new File(coursesPath + File.separator + appLevel.getUserId());
                    File[] courseFiles = coursesFile.listFiles();
                    if (courseFiles != null) {
                        for (File item : courseFiles) {
                            if (item.getName().contains(courseId)) {
                                coursePath = coursesPath + File.separator + appLevel.getUserId() + File.separator + item.getName();
                                break;
                            }
                        }
                    }
                }
            } else {
                // Tree URI layout: the child named exactly after the course is tried first, then
                // the first child whose name contains the id. coursePath keeps the root URI
                // string, and documentFile is the handle the sdcard decryption uses.
                DocumentFile rootFile = DocumentFile.fromTreeUri(this, Uri.parse(coursesPath));
                documentFile = rootFile.findFile(courseId);
                if (documentFile == null) {
                    DocumentFile[] docFiles = rootFile.listFiles();
                    if (docFiles != null) {
                        for (DocumentFile docFile : docFiles) {
                            if (docFile.getName().contains(courseId)) {
                                documentFile = rootFile.findFile(docFile.getName());
                                break;
                            }
                        }
                    }
                }
                coursePath = coursesPath;
            }

            // A VIEW intent for a package that is not on disk sends the user to the library tab in
            // a fresh task. The early return skips receiver registration and the loader.
            if (backupIntent) {
                if (!new File(coursePath).exists()) {
                    Intent homeIntent = new Intent(this, HomeActivity.class);
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    homeIntent.putExtra("GO_TO_TAB", HomeTab.LIBRARY.name());
                    finish();
                    startActivity(homeIntent);
                    return;
                }
            }
        } else {
            // Online courses still get a local path, under the default download directory, for
            // per-item downloads.
            coursePath = DownloadUtils.getDownloadDirectory(this)
                    + File.separator + appLevel.getUserId()
                    + File.separator + courseId;
        }

        // Gamified courses and orgs with course-controlled-flow always lock incomplete items. The
        // course JSON can add this but never remove it, except through the sdcard and sample
        // resets.
        if (AppUtils.isGamifiedType(courseType) || prefs.isOrgFlag("course-controlled-flow")) {
            sequentialAccess = true;
        }

        // May be empty here. parseCourseJson fills it from the course JSON, and onPostExecute sets
        // the title again.
        titleView.setText(courseTitle);

        LocalBroadcastManager.getInstance(this).registerReceiver(openItemReceiver, new IntentFilter("OPEN_COURSE_ITEM"));
        startTocTask();

        if (appLevel.isSegmentEnabled()) {
            Analytics.with(this).track("course_page_visit", new Properties()
                    .putValue("courseId", courseId)
                    .putValue("courseName", courseTitle));
        }

        // Method references keep the click handling in named methods instead of anonymous classes.
        openCommunityButton.setOnClickListener(this::onCommunityClick);
        goBackImageView.setOnClickListener(this::onBackClick);
    }

    /**
     * Community, when enabled, takes precedence and opens the message screen for this course.
     * Otherwise, if discussion is allowed, the course-level discussion opens with empty item id
     * and title. If neither holds, the tap does nothing.
     */
    private void onCommunityClick(View view) {
        if (communityEnabled) {
            startActivity(new Intent(this, MessageActivity.class)
                    .putExtra("entityExternalId", courseId));

            EventTracker.INSTANCE.sendNameEvent("course_page_navbar", courseTitle);
        } else if (allowDiscussion) {
            Intent intent = new Intent(this, CourseItemDiscussionActivity.class);
            intent.putExtra("ITEM_ID", "");
            intent.putExtra("ITEM_TITLE", "");
            intent.putExtra("COURSE_ID", courseId);
            intent.putExtra("IS_SAMPLE", isSample);
            intent.putExtra("IS_DOWNLOADED", isDownloaded);
            startActivity(intent);
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Only one loader runs at a time. cancel(true) means AsyncTask will not deliver the older
     * task's onPostExecute. THREAD_POOL_EXECUTOR lets the load run beside other AsyncTasks instead
     * of queuing on the serial default.
     */
    private void startTocTask() {
        if (tocTask != null) {
            tocTask.cancel(true);
            tocTask = null;
        }
        tocTask = new CourseTocLoader();
        tocTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    @Override
    protected void onDestroy() {
        isOpen = false;
        reloadOnResume = false;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(openItemReceiver);
        if (tocTask != null) {
            tocTask.cancel(true);
        }
        CourseDecryptManager.release(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("IS_TAB")) {
            String openCourseId = intent.getStringExtra("COURSE_ID");
            if (!courseId.equalsIgnoreCase(openCourseId)) {
                return;
            }
            handleActionIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (reloadOnResume) {
            reloadOnResume = false;
            prerequisiteLocked = false;
            if (AppUtils.isNetworkConnected(CourseTocActivity2.this)) {
                startTocTask();
            }
        }
        loadUserReview(courseId);
    }

    /**
     * Asks CourseApi for this course's reviews. The presence of a "userReview" key sets
     * hasUserReview and picks the button icon. The click handler is bound only after a successful
     * response, and errors leave the earlier state unchanged.
     */
    private void loadUserReview(String reviewCourseId) {

        CourseApi.INSTANCE.fetchCourseReviews(
                "4",
                "0",
                reviewCourseId,
                new CourseApi.CourseReviewsCallback() {

                    @Override
                    public void onSuccess(String response) {

                        try {

                            JSONObject json = new JSONObject(response);

                            if (json.has("userReview")) {

                                hasUserReview = true;

                                addReviewButton.setImageResource(
                                        R.drawable.ic_add_review_new_selected
                                );

                            } else {

                                hasUserReview = false;

                                addReviewButton.setImageResource(
                                        R.drawable.ic_add_review_new
                                );
                            }

                            bindAddReviewClick();

                        } catch (JSONException e) {

                            // A response that is not valid JSON is rethrown as an unchecked
                            // exception instead of being logged.
                            throw new RuntimeException(e);
                        }
                    }

                    @Override
                    public void onError(ApiError error) {

                    }
                }
        );
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!AppUtils.isNetworkConnected(this) && !isSample && courseTitle != null && !titleSaved && !courseTitle.isEmpty()) {
            titleSaved = true;
            prefs.addCourseAnalyticsEntry(courseId, courseTitle, true);
        }
    }

    /**
     * Loads and parses the TOC off the UI thread. It reports one status string: "true" on success,
     * "false", "expired", "Auth token do not match", "no_internet", or "" when parsing or reading
     * failed. onPostExecute turns the status into UI or a finish.
     */
    public class CourseTocLoader extends AsyncTask<String, String, String> {

        /**
         * Stays "" unless a branch assigns it, so a JSON or IO failure reaches onPostExecute as
         * the generic error case.
         */
        String resultStatus = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The shimmer placeholder stays visible until onPostExecute hides it.
            shimmerLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {

            // Samples take their TOC array from the COURSE_TOC_ITEMS extra when present. Otherwise
            // they call courses/<id>/toc and parse the "toc" array. If the request throws, the
            // placeholder response built above is kept, and only a 200 leads to parsing.
            if (isSample) {
                try {
                    String itemsJson = getIntent().getStringExtra("COURSE_TOC_ITEMS");
                    if (itemsJson != null && !TextUtils.isEmpty(itemsJson)) {
                        JSONArray tocItems = new JSONArray(itemsJson);
                        parseLegacyToc(tocItems);
                    } else {
                        ApiResponse apiResponse = new ApiResponse("", AppUtils.retryCount);
                        HashMap<String, String> queryParams = new HashMap<>();

                        try {
                            apiResponse = ApiClient.httpGetAuthenticated("courses/" + courseId + "/toc", queryParams, false);
                        } catch (IllegalStateException | IOException e) {
                            e.printStackTrace();
                            resultStatus = "false";
                        }
                        if (apiResponse.getStatusCode() == 200) {
                            JSONObject tocObject = new JSONObject(apiResponse.getBody());
                            if (tocObject.has("toc")) {
                                JSONArray tocItems = tocObject.optJSONArray("toc");
                                parseLegacyToc(tocItems);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (isDownloaded) {
                // sdcard packages are read through the DocumentFile found in onCreate, and others
                // from coursePath. A read failure leaves the status "".
                CourseDecryptManager decryptManager;
                if (courseType.equalsIgnoreCase("sdcard")) {
                    decryptManager = CourseDecryptManager.getInstance(CourseTocActivity2.this, courseId, documentFile);
                } else {
                    decryptManager = CourseDecryptManager.getInstanceFromFile(courseId, coursePath);
                }
                try {
                    parseOfflineJson(decryptManager.readDecryptedJson(courseId));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // Online courses call courses/<id>/get. The auth-mismatch body is checked first,
                // then 424 becomes "expired" and 200 is parsed. Any other code gives "false".
                String downloadPath = prefs.getDownloadPath(courseType);

                if (AppUtils.isNetworkConnected(CourseTocActivity2.this)) {

                    ApiResponse apiResponse = new ApiResponse("", AppUtils.retryCount);
                    HashMap<String, String> queryParams = new HashMap<>();

                    try {
                        apiResponse = ApiClient.httpGetAuthenticated("courses/" + courseId + "/get", queryParams, true);
                    } catch (IllegalStateException | IOException e) {
                        e.printStackTrace();
                        resultStatus = "false";
                    }
                    if (apiResponse.getBody().equals("Auth token do not match")) {
                        resultStatus = "Auth token do not match";
                        return resultStatus;
                    } else if (apiResponse.getStatusCode() == 424) {
                        resultStatus = "expired";
                        return resultStatus;
                    } else if (apiResponse.getStatusCode() == 200) {
                        // Only special library types with a known download path keep a copy, which
                        // the offline branch below reads back.
                        if (downloadPath.length() > 0 && AppUtils.isSpecialLibraryType(courseType)) {
                            try {
                                // A failed cache write is logged and parsing continues, so the TOC
                                // still shows.
                                cacheTocJson(apiResponse.getBody(), downloadPath);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        parseCourseJson(apiResponse.getBody(), false);
                    } else {
                        resultStatus = "false";
                    }
                } else {
                    // Offline, special library types fall back to
                    // <downloadPath>/<userId>/<courseId>/course_toc.json and parse it as cached
                    // data. A missing file leaves the status "". Other types report "no_internet".
                    if (downloadPath.length() > 0 && AppUtils.isSpecialLibraryType(courseType)) {
                        String tocPath = downloadPath + File.separator + appLevel.getUserId() + File.separator + courseId
                                + File.separator + "course_toc.json";
                        File tocFile = new File(tocPath);
                        if (tocFile.exists()) {
                            try {
                                FileInputStream fileInputStream = new FileInputStream(tocFile);
                                byte[] bytesArray = IOUtils.toByteArray(fileInputStream);
                                parseCourseJson(new String(bytesArray, StandardCharsets.UTF_8), true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        resultStatus = "no_internet";
                    }
                }
            }


            return resultStatus;
        }

        @Override
        protected void onPostExecute(String status) {
            // A closing activity gets no view or fragment updates.
            if (isFinishing()) return;
            shimmerLayout.setVisibility(View.GONE);

            // Resets the latch the parse just used, so a later reload starts unlocked.
            prerequisiteLocked = false;
            // Auth mismatch and expiry show their message, then drop to the finish at the end of
            // this method.
            if (status.equals("Auth token do not match")) {
                cancel(true);
                AppUtils.showSecondLoginMessage(CourseTocActivity2.this);
            } else if (status.equals("expired")) {
                cancel(true);
                Toast.makeText(CourseTocActivity2.this, appLevel.getLocalizedString(R.string.course_expired_msg, "course_expired_msg"), Toast.LENGTH_SHORT).show();
            } else if (status.equals("true")) {
                if (availableForAndroid) {

                    titleView.setText(courseTitle);

                    // Example: 3 completed of 12 counted gives 25. With nothing counted, as after
                    // parseLegacyToc, the progress views are hidden instead.
                    if (totalItemCount > 0) {
                        final int progress = (completedItemCount * 100) / totalItemCount;
                        updateProgressOnUi(progress);

                    } else {
                        progressTextView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                    }

                    // The parsed list is published for this course before the fragment that may
                    // read it is created.
                    CourseTocCache.forCourse(courseId).setTocParents(tocParents);


                    // replace swaps in a fresh fragment on every successful load, so a reload
                    // rebuilds the whole list.
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    Fragment fragment = new CourseTocFragment();
                    Bundle args = new Bundle();
                    args.putString("COURSE_PATH", coursePath);
                    args.putString("COURSE_ID", courseId);
                    args.putString("TITLE", courseTitle);
                    args.putString("COURSE_TYPE", courseType);
                    args.putBoolean("IS_CONTROLLED_FLOW", sequentialAccess);
                    args.putBoolean("IS_DOWNLOADED", isDownloaded);
                    args.putBoolean("IS_ITEM_DOWNLOADABLE", itemsDownloadable);
                    args.putBoolean("IS_SAMPLE", isSample);
                    // With community on, the fragment is told discussion is off, because the
                    // community screen replaces it.
                    if (!communityEnabled) {
                        args.putBoolean("ALLOW_DISCUSSION", allowDiscussion);
                    } else {
                        args.putBoolean("ALLOW_DISCUSSION", false);
                    }
                    args.putBoolean("BOOKMARK_SUPPORT", bookmarkEnabled);
                    args.putString("SAMPLE_SECTIONS", sampleSections);
                    if (openItemId != null && openItemId.length() > 0) {
                        args.putString("OPEN_ITEM", openItemId);
                        if (goToPage > 0) {
                            args.putInt("GO_TO_PAGE", goToPage);
                        }
                    }
                    fragment.setArguments(args);
                    ft.replace(R.id.toc_frame, fragment);
                    ft.commit();

                    if (openDiscussionOnLoad && allowDiscussion) {
                        Intent intent = new Intent(CourseTocActivity2.this, CourseItemDiscussionActivity.class);
                        intent.putExtra("ITEM_ID", "");
                        intent.putExtra("ITEM_TITLE", "");
                        intent.putExtra("COURSE_ID", courseId);
                        intent.putExtra("IS_SAMPLE", isSample);
                        intent.putExtra("IS_DOWNLOADED", isDownloaded);
                        startActivity(intent);
                    }

                    // Replays a waiting "next" action now that the list exists, then clears it so
                    // it runs once.
                    if (!pendingNextItemId.isEmpty()) {
                        actionListener.openAdjacentItem(pendingNextItemId, "next", true);
                        pendingNextItemId = "";
                    }

                    // The toolbar button is shown when either community or discussion is
                    // available. It is never hidden again here.
                    if (communityEnabled || allowDiscussion) {
                        openCommunityButton.setVisibility(View.VISIBLE);
                    }

                    // The course's allowReviews flag and the org's courseRatings flag must both be
                    // true.
                    allowReviews = allowReviews && courseRatingsEnabled;
                    if (allowReviews) {
                        addReviewButton.setVisibility(View.VISIBLE);
                    }
                    // Returning here keeps the activity open. Every path that reaches the end of
                    // the method closes it.
                    return;

                } else{
                    Toast.makeText(CourseTocActivity2.this, appLevel.getLocalizedString(R.string.course_not_available_on_device_alert, "course_not_available_on_device_alert"), Toast.LENGTH_SHORT).show();
                }
            } else if (status.equals("no_internet")) {
                Toast.makeText(CourseTocActivity2.this, appLevel.getLocalizedString(R.string.no_internet_connection2, "no_internet_connection2"), Toast.LENGTH_SHORT).show();
                return;
            } else {
                Toast.makeText(CourseTocActivity2.this, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
                return;
            }

            // Reached after auth mismatch, expiry, or a course not available on this device.
            CourseTocActivity2.this.finish();
        }

        /**
         * Reads the course-level flags, test and live-class statuses, title, discussion circle,
         * report, certificate and scheduling settings. Then it builds tocParents from
         * "galridex:items" in one of two report shapes. Any JSON error is logged and leaves the
         * status unchanged.
         */
        private void parseCourseJson(String jsonData, boolean isCache) {
            try {
                JSONObject responseObject = new JSONObject(jsonData);
                JSONObject courseObject = responseObject.getJSONObject("galridex:resource");

                if (courseObject.has("galridex:offlineUsageMobile")) {
                    itemsDownloadable = courseObject.optBoolean("galridex:offlineUsageMobile");
                }
                allowReviews = courseObject.optBoolean("galridex:allowReviews", true);
                bookmarkEnabled = bookmarkSupport && courseObject.optBoolean("galridex:bookmarkSupport", true);
                // Requires both the course's communityEnabled flag and the org community setting.
                communityEnabled = courseObject.optBoolean("communityEnabled", false) && prefs.isOrgCommunityEnabled();

                String courseAvailabilityArray = courseObject.optString("galridex:courseAvailability", "");
                availableForAndroid = courseObject.optBoolean("galridex:availableForAndroid", true) || courseObject.optBoolean("galridex:availableForPrivate", false);
                // Availability is matched by substring on the courseAvailability string. An empty
                // string, or one containing "all", "android" or "mobile", counts as available. For
                // example, "ios,web" gives false.
                availableForAndroid = courseAvailabilityArray.isEmpty() || courseAvailabilityArray.contains("all") || courseAvailabilityArray.contains("android") || courseAvailabilityArray.contains("mobile");

                certificateEnabled = courseObject.optBoolean("galridex:certificate", false);
                String certificateGenType = courseObject.optString("galridex:certificateGenType", "Automatic");

                // The course flag can turn sequential access on but not off, so the value from
                // onCreate is kept.
                sequentialAccess = sequentialAccess || courseObject.optBoolean("galridex:sequentialAccess", false);
                // Discussion needs the course flag, the org courseDiscussions flag, and the org
                // community setting off.
                allowDiscussion = courseObject.optBoolean("galridex:allowDiscussions", true) && discussionsEnabled && !prefs.isOrgCommunityEnabled();

                if (responseObject.has("livetests")) {
                    // Maps item id to status. Live-class statuses below go into the same map, so a
                    // shared key takes the live-class value.
                    testStatuses = new HashMap<>();
                    JSONObject testStatus = responseObject.getJSONObject("livetests");

                    Iterator<String> keys = testStatus.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        testStatuses.put(key, testStatus.getJSONObject(key).getString("status"));
                    }
                }

                if (responseObject.has("liveclasses")) {
                    if (testStatuses == null) {
                        testStatuses = new HashMap<>();
                    }
                    JSONObject testStatus = responseObject.getJSONObject("liveclasses");

                    Iterator<String> keys = testStatus.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        testStatuses.put(key, testStatus.getJSONObject(key).getString("status"));
                    }
                }

                // The title from the intent wins. The JSON title is used only when none was
                // passed.
                if (courseTitle.isEmpty()) {
                    courseTitle = courseObject.getString("galridex:title");
                    if (!AppUtils.isNetworkConnected(CourseTocActivity2.this) && !isSample && !titleSaved && !courseTitle.isEmpty()) {
                        titleSaved = true;
                        prefs.addCourseAnalyticsEntry(courseId, courseTitle, true);
                    }
                }
                if (responseObject.has("discussionCircles")) {
                    JSONArray circles = responseObject.getJSONArray("discussionCircles");
                    if (circles.length() > 0) {
                        discussionCircle = responseObject.getJSONArray("discussionCircles").getString(0);
                    }
                }
                JSONObject courseReport;

                // Downloaded or cached loads use the report saved in preferences. If none is
                // saved, the status becomes "no_internet" and no items are built. Online loads
                // save the response's "reports" wrapped with course_id for later offline use.
                if (isDownloaded || isCache) {
                    courseReport = prefs.getCourseReport(courseId);
                    if (courseReport != null) {

                        if (courseReport.has("discussionCircles")) {
                            JSONArray circles = courseReport.getJSONArray("discussionCircles");
                            if (circles.length() > 0) {
                                discussionCircle = courseReport.getJSONArray("discussionCircles").getString(0);
                            }
                        }
                    } else {
                        resultStatus = "no_internet";
                        return;
                    }
                } else {
                    courseReport = responseObject.getJSONObject("reports");
                    JSONObject courseReportObject = new JSONObject();

                    courseReportObject.put("course_id", courseId);
                    courseReportObject.put("report", courseReport);

                    prefs.saveCourseReport(courseId, courseReportObject);
                }
                // A blacklisted certificate is always hidden. For manual certificates, the item
                // appears only once the report has certificateDetails.
                if (courseReport.has("blacklistCertificate")) {
                    certificateEnabled = false;
                } else if (certificateEnabled) {
                    if (certificateGenType.equalsIgnoreCase("manual")) {
                        certificateEnabled = courseReport.has("certificateDetails");
                    }
                }

                // forceVideoCompletion is copied onto every item. When scheduling is on, "reports"
                // must exist in this response, even for cached data, because startDate is read
                // from it directly.
                contentScheduling = courseObject.optBoolean("galridex:contentScheduling", false);
                forceVideoCompletion = courseObject.optBoolean("galridex:forceVideoCompletion", false);
                if (contentScheduling) {
                    schedulingType = courseObject.optString("galridex:contentSchedulingType", null);
                    nowDate = responseObject.optLong("nowDate", 0);
                    courseStartDate = responseObject.getJSONObject("reports").optLong("startDate", 0);
                }
                JSONArray tocItems = courseObject.getJSONArray("galridex:items");

                CourseTocParent courseTocParent;
                // Cleared because a reload reuses the same list and counters.
                tocParents.clear();
                totalItemCount = 0;
                completedItemCount = 0;
                // The report lists item progress either as an array of objects with an "id",
                // scanned once per item, or as an object keyed by id and looked up directly. Each
                // shape has its own parser.
                if (courseReport.get("courseItems") instanceof JSONArray) {
                    JSONArray courseItems = courseReport.getJSONArray("courseItems");
                    for (int i = 0; i < tocItems.length(); i++) {
                        JSONObject tocItem = tocItems.getJSONObject(i);
                        // Labels are section headers, so they are not counted toward the progress
                        // total.
                        if (!tocItem.getString("type").equalsIgnoreCase("label")) {
                            totalItemCount++;
                        }
                        CourseTocItem courseTocItem = parseItemWithProgress(tocItem, courseItems);
                        if (tocItem.has("items") && tocItem.get("items") instanceof JSONArray) {
                            JSONArray subItems = tocItem.getJSONArray("items");
                            ArrayList<CourseTocItem> subTocItems = new ArrayList<>();

                            // Per-section counts for the label subtitle. "video" must match
                            // exactly. "assessment" matches exactly, or the type contains livetest
                            // or assignment. Then pdf, then liveclass, and anything else counts as
                            // other. For example, 2 videos, a pdf and a file give 2, 1, 1.
                            int videoCount = 0;
                            int pdfCount = 0;
                            int otherCount = 0;
                            int assessmentCount = 0;

                            int liveLessonsCount = 0;

                            for (int j = 0; j < subItems.length(); j++) {
                                JSONObject subTocItem = subItems.getJSONObject(j);
                                if (!subTocItem.getString("type").equalsIgnoreCase("label")) {
                                    totalItemCount++;
                                }
                                CourseTocItem subCourseTocItem = parseItemWithProgress(subTocItem, courseItems);
                                String subCourseTocItemType = subCourseTocItem.getType();

                                if (subCourseTocItemType.equals("video")) {
                                    videoCount = videoCount + 1;
                                } else if (subCourseTocItemType.equals("assessment") || subCourseTocItemType.contains("livetest") || subCourseTocItemType.contains("assignment")) {
                                    assessmentCount = assessmentCount + 1;
                                } else if (subCourseTocItemType.contains("pdf")) {
                                    pdfCount = pdfCount + 1;
                                } else if (subCourseTocItemType.contains("liveclass")) {
                                    liveLessonsCount = liveLessonsCount + 1;
                                } else {
                                    otherCount = otherCount + 1;
                                }
                                subTocItems.add(subCourseTocItem);
                            }

                            // Only label parents get the count summary, which replaces the
                            // subtitle set by the item parser.
                            if (courseTocItem.getType().equals("label")) {
                                String label = AppUtils.buildCountLabel(videoCount, pdfCount, otherCount, assessmentCount, liveLessonsCount);
                                courseTocItem.setSubTitle(label);
                            }

                            courseTocParent = new CourseTocParent(courseTocItem, subTocItems);

                        } else {
                            // Items without a children array become leaf parents with null
                            // children.
                            courseTocParent = new CourseTocParent(courseTocItem, null);
                        }
                        tocParents.add(courseTocParent);
                    }

                } else {
                    JSONObject courseItems = courseReport.getJSONObject("courseItems");
                    for (int i = 0; i < tocItems.length(); i++) {
                        JSONObject tocItem = tocItems.getJSONObject(i);
                        if (!tocItem.getString("type").equalsIgnoreCase("label")) {
                            totalItemCount++;
                        }
                        // optJSONObject returns null for items missing from the report, and
                        // parseItemWithStatus then fills in defaults.
                        CourseTocItem courseTocItem = parseItemWithStatus(tocItem, courseItems.optJSONObject(tocItem.getString("id")));
                        if (tocItem.has("items") && tocItem.get("items") instanceof JSONArray) {
                            JSONArray subItems = tocItem.getJSONArray("items");
                            ArrayList<CourseTocItem> subTocItems = new ArrayList<>();

                            int videoCount = 0;
                            int pdfCount = 0;
                            int otherCount = 0;
                            int assessmentCount = 0;

                            int liveLessonsCount = 0;

                            for (int j = 0; j < subItems.length(); j++) {
                                JSONObject subTocItem = subItems.getJSONObject(j);
                                if (!subTocItem.getString("type").equalsIgnoreCase("label")) {
                                    totalItemCount++;
                                }
                                CourseTocItem subCourseTocItem = parseItemWithStatus(subTocItem, courseItems.optJSONObject(subTocItem.getString("id")));
                                String type = subCourseTocItem.getType();
                                if (type.equals("video")) {
                                    videoCount = videoCount + 1;
                                } else if (type.equals("assessment") || type.contains("livetest") || type.contains("assignment")) {
                                    assessmentCount = assessmentCount + 1;
                                } else if (type.contains("pdf")) {
                                    pdfCount = pdfCount + 1;
                                } else if (type.contains("liveclass")) {
                                    liveLessonsCount = liveLessonsCount + 1;
                                } else {
                                    otherCount = otherCount + 1;
                                }
                                subTocItems.add(subCourseTocItem);
                            }
                            if (courseTocItem.getType().equals("label")) {
                                String label = AppUtils.buildCountLabel(videoCount, pdfCount, otherCount, assessmentCount, liveLessonsCount);
                                courseTocItem.setSubTitle(label);
                            }

                            courseTocParent = new CourseTocParent(courseTocItem, subTocItems);

                        } else {
                            courseTocParent = new CourseTocParent(courseTocItem, null);
                        }
                        tocParents.add(courseTocParent);
                    }
                }

                // The certificate row goes last and is not counted in the totals.
                if (certificateEnabled) {
                    tocParents.add(new CourseTocParent(createCertificateItem(), null));
                }

                // Set only after every item parsed, so a failure partway through never reports
                // success.
                resultStatus = "true";
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        /**
         * Builds an item with no progress report; the offline and sample parsers use it. Each item
         * is marked completed with time spent 100, so sequential locking never locks it.
         * Scheduling can still mark it locked.
         */
        CourseTocItem parseItem(JSONObject tocItem) throws JSONException {
            CourseTocItem courseTocItem = new CourseTocItem();
            courseTocItem.setNewItem((newItemIds != null && newItemIds.contains(tocItem.getString("id"))));
            if (contentScheduling) {
                boolean locked = false;
                // Fixed dates: with no end date, an item is locked while dripDate is after
                // nowDate. With an end date it is locked outside [dripDate, dripEndDate]. For
                // example, dates 1000 to 2000 with nowDate 2500 gives locked.
                if (schedulingType.equalsIgnoreCase("fixedDates") && tocItem.has("dripDate")) {
                    long dripEndDate = tocItem.optLong("dripEndDate", 0);
                    courseTocItem.setDripEndDate(dripEndDate);

                    long dripDate = tocItem.getLong("dripDate");
                    courseTocItem.setDripdate(dripDate);
                    if (dripEndDate <= 0) {
                        if (dripDate > nowDate) {
                            locked = true;
                            courseTocItem.setLocked(locked);
                        }
                    } else {
                        if (!(nowDate >= dripDate && nowDate <= dripEndDate)) {
                            locked = true;
                        }
                        courseTocItem.setLocked(locked);
                    }
                } else if (schedulingType.equalsIgnoreCase("enrollmentWise") && tocItem.has("dripDays")) {
                    int dripDays = tocItem.getInt("dripDays");
                    int dripTotalDays = tocItem.optInt("dripTotalDays", 0);
                    courseTocItem.setDripDays(dripDays);
                    courseTocItem.setDripTotalDays(dripTotalDays);
                    // Casting to long before multiplying matters, because int milliseconds
                    // overflow after about 24 days.
                    long dripDate = (courseStartDate) + ((long) dripDays * 86400L * 1000L);
                    if (dripTotalDays > 0) {
                        long dripEndDate = (courseStartDate) + ((long) (dripDays + dripTotalDays) * 86400L * 1000L);
                        if (!(nowDate >= dripDate && nowDate <= dripEndDate)) {
                            locked = true;
                        }
                    } else {
                        if (nowDate < dripDate) {
                            locked = true;
                        }
                    }
                    courseTocItem.setLocked(locked);
                }
            }
            courseTocItem.setForceVideoCompletion(forceVideoCompletion);
            courseTocItem.setType(tocItem.getString("type"));
            courseTocItem.setId(tocItem.getString("id"));
            courseTocItem.setTitle(tocItem.getString("title"));
            // Offline items pass false for locked, so only sample status and course type decide
            // their download status.
            courseTocItem.setDownloadStatus(getDownloadStatus(false, tocItem.getString("id")));
            courseTocItem.setCompleted(true);
            courseTocItem.setTotalTimeSpent(100);
            courseTocItem.setPostId("");
            courseTocItem.setCommentId("");
            courseTocItem.setPostInstruction(tocItem.optString("instructions", ""));
            courseTocItem.setActivityDataJson("");
            int itemResourceId;
            boolean showDownload = false;
            String subTitle = "";
            // Picks the icon, optional subtitle and download icon from the item type. Unknown
            // types use the article icon. Durations are in minutes and are turned into seconds for
            // formatting: 2.5 gives 150.
            switch (courseTocItem.getType()) {
                case "file":
                    itemResourceId = R.drawable.ic_file_new;
                    break;
                case "link":
                    itemResourceId = R.drawable.ic_link_new;
                    break;
                case "article":
                    itemResourceId = R.drawable.ic_article_new;
                    if (tocItem.optInt("duration", 0) > 0) {
                        subTitle = appLevel.getLocalizedFormat(R.string.min_read_time, "min_read_time", tocItem.optInt("duration", 0));
                    }
                    break;
                case "video":
                    itemResourceId = R.drawable.ic_graphy_video_new;
                    courseTocItem.setVideoSeekPosition(0);
                    // A missing videoType counts as "upload" here, so such videos offer download.
                    String videoType = tocItem.optString("videoType", "upload");
                    courseTocItem.setVideoType(videoType);
                    if (courseTocItem.getVideoType().equalsIgnoreCase("upload")) {
                        showDownload = true;
                    }
                    if (tocItem.optDouble("duration", 0) > 0) {
                        subTitle = AppUtils.formatTimeHms((int) (tocItem.optDouble("duration", 0) * 60));
                    }
                    break;
                case "discussion":
                    itemResourceId = R.drawable.ic_discussion;
                    break;
                case "assessment":
                    if (tocItem.optInt("questions", 0) > 0) {
                        subTitle = appLevel.getLocalizedFormat(R.string.questionscount, "questionscount", tocItem.optInt("questions", 0) + "");
                    }
                    // falls through to the quiz icon
                case "livetest":
                    itemResourceId = R.drawable.ic_quiz_new;
                    break;
                case "pdf":
                    itemResourceId = R.drawable.ic_pdf_new;
                    if (tocItem.optInt("pages", 0) > 0) {
                        subTitle = appLevel.getLocalizedFormat(R.string.pages_count, "pages_count", tocItem.optInt("pages", 0));
                    }
                    showDownload = true;
                    break;
                case "label":
                    itemResourceId = R.drawable.empty_image;
                    break;
                case "assignment":
                    itemResourceId = R.drawable.ic_assignment_new;
                    break;
                case "audio":
                    itemResourceId = R.drawable.ic_audio_new;
                    if (tocItem.optDouble("duration", 0) > 0) {
                        subTitle = AppUtils.formatTimeHms((int) (tocItem.optDouble("duration", 0) * 60));
                    }
                    showDownload = true;
                    break;
                case "scorm":
                    itemResourceId = R.drawable.ic_scorm_new;
                    break;
                case "aiheading":
                    itemResourceId = R.drawable.ic_circle_ai;
                    subTitle = "Coming soon";
                    break;
                case "code":
                    itemResourceId = R.drawable.ic_codes;
                    break;
                case "activity":
                case "form":
                    itemResourceId = R.drawable.ic_form_new;
                    break;
                case "liveclass":
                    itemResourceId = R.drawable.ic_live_class_new;
                    break;
                default:
                    itemResourceId = R.drawable.ic_article_new;
                    break;
            }

            // Samples and sdcard courses are never locked2. Otherwise sequential access or an
            // earlier incomplete prerequisite locks incomplete items. For example, if item 2 is an
            // incomplete prerequisite, it stays open but sets the latch, and later incomplete
            // items lock.
            if (isSample || courseType.equalsIgnoreCase("sdcard")) {
                courseTocItem.setLocked2(false);
            } else if (sequentialAccess || prerequisiteLocked) {
                courseTocItem.setLocked2(!courseTocItem.isCompleted());
            } else {
                if (courseTocItem.isPrerequisite() && !courseTocItem.isCompleted()) {
                    prerequisiteLocked = true;
                }
                courseTocItem.setLocked2(false);
            }

            courseTocItem.setResourceId(itemResourceId);
            courseTocItem.setSubTitle(subTitle);
            courseTocItem.setShowDownloadIcon(showDownload);
            return courseTocItem;
        }

        /**
         * Builds an item and takes its progress from the array-shaped report. The report array is
         * scanned for the first entry with the same id. Items with no entry keep CourseTocItem's
         * defaults for completion, time, seek position and ids.
         */
        CourseTocItem parseItemWithProgress(JSONObject tocItem, JSONArray courseReportItem) throws JSONException {

            CourseTocItem courseTocItem = new CourseTocItem();
            if (testStatuses != null && testStatuses.containsKey(tocItem.getString("id"))) {
                courseTocItem.setTestStatus(testStatuses.get(tocItem.getString("id")));
            }
            courseTocItem.setNewItem((newItemIds != null && newItemIds.contains(tocItem.getString("id"))));
            if (contentScheduling) {
                boolean locked = false;
                if (schedulingType.equalsIgnoreCase("fixedDates") && tocItem.has("dripDate")) {
                    long dripEndDate = tocItem.optLong("dripEndDate", 0);
                    courseTocItem.setDripEndDate(dripEndDate);

                    long dripDate = tocItem.getLong("dripDate");
                    courseTocItem.setDripdate(dripDate);
                    if (dripEndDate <= 0) {
                        if (dripDate > nowDate) {
                            locked = true;
                            courseTocItem.setLocked(locked);
                        }
                    } else {
                        if (!(nowDate >= dripDate && nowDate <= dripEndDate)) {
                            locked = true;
                        }
                        courseTocItem.setLocked(locked);
                    }
                } else if (schedulingType.equalsIgnoreCase("enrollmentWise") && tocItem.has("dripDays")) {
                    int dripDays = tocItem.getInt("dripDays");
                    int dripTotalDays = tocItem.optInt("dripTotalDays", 0);
                    courseTocItem.setDripDays(dripDays);
                    courseTocItem.setDripTotalDays(dripTotalDays);
                    long dripDate = (courseStartDate) + ((long) dripDays * 86400L * 1000L);
                    if (dripTotalDays > 0) {
                        long dripEndDate = (courseStartDate) + ((long) (dripDays + dripTotalDays) * 86400L * 1000L);
                        if (!(nowDate >= dripDate && nowDate <= dripEndDate)) {
                            locked = true;
                        }
                    } else {
                        if (nowDate < dripDate) {
                            locked = true;
                        }
                    }
                    courseTocItem.setLocked(locked);
                }
            }
            courseTocItem.setForceVideoCompletion(forceVideoCompletion);
            courseTocItem.setType(tocItem.getString("type"));
            courseTocItem.setId(tocItem.getString("id"));
            courseTocItem.setPrerequisite(tocItem.optBoolean("prerequisite", false));
            // Runs after the scheduling lock is set, so a time-locked item reports "NONE".
            courseTocItem.setDownloadStatus(getDownloadStatus(courseTocItem.isLocked(), tocItem.getString("id")));
            courseTocItem.setTitle(tocItem.getString("title"));
            courseTocItem.setPostInstruction(tocItem.optString("instructions", ""));

            for (int i = 0; i < courseReportItem.length(); i++) {
                JSONObject courseReportItemObject = courseReportItem.getJSONObject(i);
                if (tocItem.getString("id").equals(courseReportItemObject.getString("id"))) {
                    if (courseReportItemObject.optBoolean("completed", false)) {
                        courseTocItem.setCompleted(true);
                        // Counts every completed report entry, labels included, toward the
                        // completed count.
                        completedItemCount++;
                    } else {
                        courseTocItem.setCompleted(false);
                    }
                    courseTocItem.setTotalTimeSpent(courseReportItemObject.optInt("totalTime", 0));
                    courseTocItem.setVideoSeekPosition(courseReportItemObject.optLong("seekTime", 0));
                    courseTocItem.setPostId(courseReportItemObject.optString("postId", ""));
                    courseTocItem.setCommentId(courseReportItemObject.optString("commentId", ""));
                    if (courseReportItemObject.has("activityData")) {
                        JSONObject activityData = courseReportItemObject.getJSONObject("activityData");
                        courseTocItem.setActivityDataJson(activityData.toString());
                    }
                    break;
                }
            }

            int itemResourceId;
            boolean showDownload = false;
            String subTitle = "";
            switch (courseTocItem.getType()) {
                case "file":
                    itemResourceId = R.drawable.ic_file_new;
                    break;
                case "link":
                    itemResourceId = R.drawable.ic_link_new;
                    break;
                case "article":
                    itemResourceId = R.drawable.ic_article_new;
                    if (tocItem.optInt("duration", 0) > 0) {
                        subTitle = appLevel.getLocalizedFormat(R.string.min_read_time, "min_read_time", tocItem.optInt("duration", 0));
                    }
                    break;
                case "video":
                    itemResourceId = R.drawable.ic_graphy_video_new;
                    // Here a missing videoType becomes "", so such videos show no download icon.
                    String videoType = tocItem.optString("videoType", "");
                    courseTocItem.setVideoType(videoType);
                    if (courseTocItem.getVideoType().equalsIgnoreCase("upload")) {
                        showDownload = true;
                    }
                    // Stored in seconds: 1.5 minutes becomes 90.
                    courseTocItem.setVideoDuration((int) (tocItem.optDouble("duration", 0) * 60));
                    if (tocItem.optDouble("duration", 0) > 0) {
                        subTitle = AppUtils.formatTimeHms((int) (tocItem.optDouble("duration", 0) * 60));
                    }
                    break;
                case "discussion":
                    itemResourceId = R.drawable.ic_discussion;
                    break;
                case "assessment":
                    if (tocItem.optInt("questions", 0) > 0) {
                        subTitle = appLevel.getLocalizedFormat(R.string.questionscount, "questionscount", tocItem.optInt("questions", 0) + "");
                    }
                    // falls through to the quiz icon
                case "livetest":
                    itemResourceId = R.drawable.ic_quiz_new;
                    break;
                case "pdf":
                    itemResourceId = R.drawable.ic_pdf_new;
                    if (tocItem.optInt("pages", 0) > 0) {
                        subTitle = appLevel.getLocalizedFormat(R.string.pages_count, "pages_count", tocItem.optInt("pages", 0));
                    }
                    showDownload = true;
                    break;
                case "label":
                    itemResourceId = R.drawable.empty_image;
                    break;
                case "assignment":
                    itemResourceId = R.drawable.ic_assignment_new;
                    break;
                case "audio":
                    itemResourceId = R.drawable.ic_audio_new;
                    if (tocItem.optDouble("duration", 0) > 0) {
                        subTitle = AppUtils.formatTimeHms((int) (tocItem.optDouble("duration", 0) * 60));
                    }
                    showDownload = true;
                    break;
                case "scorm":
                    itemResourceId = R.drawable.ic_scorm_new;
                    break;
                case "aiheading":
                    itemResourceId = R.drawable.ic_circle_ai;
                    // This parser uses the localized text. parseItem and parseItemWithStatus use
                    // the literal English string.
                    subTitle = appLevel.getLocalizedString(R.string.coming_soon, "coming_soon");
                    break;
                case "code":
                    itemResourceId = R.drawable.ic_codes;
                    break;
                case "activity":
                case "form":
                    itemResourceId = R.drawable.ic_form_new;
                    break;
                case "liveclass":
                    itemResourceId = R.drawable.ic_live_class_new;
                    break;
                default:
                    itemResourceId = R.drawable.ic_article_new;
                    break;
            }

            // Same latch rules as parseItem, without the sample and sdcard exemption.
            if (sequentialAccess || prerequisiteLocked) {
                courseTocItem.setLocked2(!courseTocItem.isCompleted());
            } else {
                if (courseTocItem.isPrerequisite() && !courseTocItem.isCompleted()) {
                    prerequisiteLocked = true;
                }
                courseTocItem.setLocked2(false);
            }

            courseTocItem.setResourceId(itemResourceId);
            courseTocItem.setSubTitle(subTitle);
            courseTocItem.setShowDownloadIcon(showDownload);
            return courseTocItem;
        }

        /**
         * Builds an item from the object-shaped report entry, which may be null. Without an entry
         * the item is not completed, and therefore locks under sequential access. Its time spent
         * is set to 100 and its ids are empty.
         */
        CourseTocItem parseItemWithStatus(JSONObject tocItem, JSONObject courseReportItemObject) throws JSONException {

            CourseTocItem courseTocItem = new CourseTocItem();
            if (testStatuses != null && testStatuses.containsKey(tocItem.getString("id"))) {
                courseTocItem.setTestStatus(testStatuses.get(tocItem.getString("id")));
            }
            courseTocItem.setNewItem((newItemIds != null && newItemIds.contains(tocItem.getString("id"))));
            if (contentScheduling) {
                boolean locked = false;
                if (schedulingType.equalsIgnoreCase("fixedDates") && tocItem.has("dripDate")) {
                    long dripEndDate = tocItem.optLong("dripEndDate", 0);
                    courseTocItem.setDripEndDate(dripEndDate);

                    long dripDate = tocItem.getLong("dripDate");
                    courseTocItem.setDripdate(dripDate);
                    if (dripEndDate <= 0) {
                        if (dripDate > nowDate) {
                            locked = true;
                            courseTocItem.setLocked(locked);
                        }
                    } else {
                        if (!(nowDate >= dripDate && nowDate <= dripEndDate)) {
                            locked = true;
                        }
                        courseTocItem.setLocked(locked);
                    }
                } else if (schedulingType.equalsIgnoreCase("enrollmentWise") && tocItem.has("dripDays")) {
                    int dripDays = tocItem.getInt("dripDays");
                    int dripTotalDays = tocItem.optInt("dripTotalDays", 0);
                    courseTocItem.setDripDays(dripDays);
                    courseTocItem.setDripTotalDays(dripTotalDays);
                    long dripDate = (courseStartDate) + ((long) dripDays * 86400L * 1000L);
                    if (dripTotalDays > 0) {
                        long dripEndDate = (courseStartDate) + ((long) (dripDays + dripTotalDays) * 86400L * 1000L);
                        if (!(nowDate >= dripDate && nowDate <= dripEndDate)) {
                            locked = true;
                        }
                    } else {
                        if (nowDate < dripDate) {
                            locked = true;
                        }
                    }
                    courseTocItem.setLocked(locked);
                }
            }
            courseTocItem.setForceVideoCompletion(forceVideoCompletion);
            courseTocItem.setId(tocItem.getString("id"));
            courseTocItem.setType(tocItem.getString("type"));
            courseTocItem.setTitle(tocItem.getString("title"));
            courseTocItem.setPrerequisite(tocItem.optBoolean("prerequisite", false));
            courseTocItem.setDownloadStatus(getDownloadStatus(courseTocItem.isLocked(), tocItem.getString("id")));
            courseTocItem.setPostInstruction(tocItem.optString("instructions", ""));

            if (courseReportItemObject != null) {
                if (courseReportItemObject.optBoolean("completed", false)) {
                    courseTocItem.setCompleted(true);
                    completedItemCount++;
                } else {
                    courseTocItem.setCompleted(false);
                }
                courseTocItem.setTotalTimeSpent(courseReportItemObject.optInt("totalTime", 0));
                courseTocItem.setVideoSeekPosition(courseReportItemObject.optLong("seekTime", 0));
                courseTocItem.setPostId(courseReportItemObject.optString("postId", ""));
                courseTocItem.setCommentId(courseReportItemObject.optString("commentId", ""));
                if (courseReportItemObject.has("activityData")) {
                    JSONObject activityData = courseReportItemObject.getJSONObject("activityData");
                    courseTocItem.setActivityDataJson(activityData.toString());
                }
            } else {
                courseTocItem.setCompleted(false);
                courseTocItem.setTotalTimeSpent(100);
                courseTocItem.setVideoSeekPosition(0);
                courseTocItem.setPostId("");
                courseTocItem.setCommentId("");
                courseTocItem.setPostInstruction(tocItem.optString("instructions", ""));
                courseTocItem.setActivityDataJson("");
            }

            int itemResourceId;
            boolean showDownload = false;
            String subTitle = "";
            switch (courseTocItem.getType()) {
                case "file":
                    itemResourceId = R.drawable.ic_file_new;
                    break;
                case "link":
                    itemResourceId = R.drawable.ic_link_new;
                    break;
                case "article":
                    itemResourceId = R.drawable.ic_article_new;
                    if (tocItem.optInt("duration", 0) > 0) {
                        subTitle = appLevel.getLocalizedFormat(R.string.min_read_time, "min_read_time", tocItem.optInt("duration", 0));
                    }
                    break;
                case "video":
                    itemResourceId = R.drawable.ic_graphy_video_new;
                    String videoType = tocItem.optString("videoType", "upload");
                    courseTocItem.setVideoType(videoType);
                    if (courseTocItem.getVideoType().equalsIgnoreCase("upload")) {
                        showDownload = true;
                    }
                    courseTocItem.setVideoDuration((int) (tocItem.optDouble("duration", 0) * 60));
                    if (tocItem.optDouble("duration", 0) > 0) {
                        subTitle = AppUtils.formatTimeHms((int) (tocItem.optDouble("duration", 0) * 60));
                    }
                    break;
                case "discussion":
                    itemResourceId = R.drawable.ic_discussion;
                    break;
                case "assessment":
                    if (tocItem.optInt("questions", 0) > 0) {
                        subTitle = appLevel.getLocalizedFormat(R.string.questionscount, "questionscount", tocItem.optInt("questions", 0) + "");
                    }
                    // falls through to the quiz icon
                case "livetest":
                    itemResourceId = R.drawable.ic_quiz_new;
                    break;
                case "pdf":
                    itemResourceId = R.drawable.ic_pdf_new;
                    if (tocItem.optInt("pages", 0) > 0) {
                        subTitle = appLevel.getLocalizedFormat(R.string.pages_count, "pages_count", tocItem.optInt("pages", 0));
                    }
                    showDownload = true;
                    break;
                case "label":
                    itemResourceId = R.drawable.empty_image;
                    break;
                case "assignment":
                    itemResourceId = R.drawable.ic_assignment_new;
                    break;
                case "audio":
                    itemResourceId = R.drawable.ic_audio_new;
                    if (tocItem.optDouble("duration", 0) > 0) {
                        subTitle = AppUtils.formatTimeHms((int) (tocItem.optDouble("duration", 0) * 60));
                    }
                    showDownload = true;
                    break;
                case "scorm":
                    itemResourceId = R.drawable.ic_scorm_new;
                    break;
                case "aiheading":
                    itemResourceId = R.drawable.ic_circle_ai;
                    subTitle = "Coming soon";
                    break;
                case "code":
                    itemResourceId = R.drawable.ic_codes;
                    break;
                case "activity":
                case "form":
                    itemResourceId = R.drawable.ic_form_new;
                    break;
                case "liveclass":
                    itemResourceId = R.drawable.ic_live_class_new;
                    break;
                default:
                    itemResourceId = R.drawable.ic_article_new;
                    break;
            }

            if (sequentialAccess || prerequisiteLocked) {
                courseTocItem.setLocked2(!courseTocItem.isCompleted());
            } else {
                if (courseTocItem.isPrerequisite() && !courseTocItem.isCompleted()) {
                    prerequisiteLocked = true;
                }
                courseTocItem.setLocked2(false);
            }

            courseTocItem.setResourceId(itemResourceId);
            courseTocItem.setSubTitle(subTitle);
            courseTocItem.setShowDownloadIcon(showDownload);
            return courseTocItem;
        }

        /**
         * Builds the synthetic certificate row: empty id, type "certificate", unlocked, not a
         * prerequisite, no download icon, and not completed by the time it is returned.
         */
        private CourseTocItem createCertificateItem() {

            CourseTocItem courseTocItem = new CourseTocItem();
            courseTocItem.setTitle(appLevel.getLocalizedString(R.string.download_certificate, "download_certificate"));
            courseTocItem.setType("certificate");
            courseTocItem.setResourceId(R.drawable.ic_certificate_new);
            courseTocItem.setShowDownloadIcon(false);
            courseTocItem.setNewItem(false);
            courseTocItem.setCompleted(true);
            courseTocItem.setDownloadStatus("NONE");
            courseTocItem.setPostInstruction("");
            courseTocItem.setLocked(false);
            courseTocItem.setPrerequisite(false);
            courseTocItem.setTotalTimeSpent(0);
            courseTocItem.setCompleted(false);
            courseTocItem.setVideoSeekPosition(0);
            courseTocItem.setVideoType("");
            courseTocItem.setPostId("");
            courseTocItem.setCommentId("");
            courseTocItem.setId("");
            courseTocItem.setSubTitle("");
            return courseTocItem;
        }

        /**
         * Parses a decrypted downloaded package. It has no progress report, so parseItem marks
         * every item completed but completedItemCount stays 0. A course with counted items
         * therefore shows 0 percent. Video completion is never forced offline.
         */
        private void parseOfflineJson(String jsonData) {
            try {
                JSONObject responseObject = new JSONObject(jsonData);
                JSONObject courseObject = responseObject.getJSONObject("galridex:resource");

                if (courseObject.has("galridex:offlineUsageMobile")) {
                    itemsDownloadable = courseObject.optBoolean("galridex:offlineUsageMobile");
                }
                allowReviews = courseObject.optBoolean("galridex:allowReviews", true);
                bookmarkEnabled = bookmarkSupport && courseObject.optBoolean("galridex:bookmarkSupport", true);
                certificateEnabled = courseObject.optBoolean("galridex:certificate", false);

                allowDiscussion = courseObject.optBoolean("galridex:allowDiscussions", true) && discussionsEnabled && !prefs.isOrgCommunityEnabled();
                // sdcard packages never use sequential access, even when onCreate forced it on for
                // the type or the org flag.
                if (courseType.equalsIgnoreCase("sdcard")) {
                    sequentialAccess = false;
                } else {
                    sequentialAccess = sequentialAccess || courseObject.optBoolean("galridex:sequentialAccess", false);
                }
                JSONArray tocItems = courseObject.getJSONArray("galridex:items");

                if (responseObject.has("discussionCircles")) {
                    JSONArray circles = responseObject.getJSONArray("discussionCircles");
                    if (circles.length() > 0) {
                        discussionCircle = responseObject.getJSONArray("discussionCircles").getString(0);
                    }
                }

                CourseTocParent courseTocParent;
                forceVideoCompletion = false;
                contentScheduling = courseObject.optBoolean("galridex:contentScheduling", false);
                if (contentScheduling) {
                    schedulingType = courseObject.optString("galridex:contentSchedulingType", null);
                    nowDate = responseObject.optLong("nowDate", 0);
                    // With scheduling on, the package must contain "reports", and startDate comes
                    // from it.
                    JSONObject courseReport = responseObject.getJSONObject("reports");
                    courseStartDate = courseReport.optLong("startDate", 0);
                }

                tocParents.clear();
                totalItemCount = 0;
                completedItemCount = 0;

                for (int i = 0; i < tocItems.length(); i++) {
                    JSONObject tocItem = tocItems.getJSONObject(i);
                    CourseTocItem courseTocItem = parseItem(tocItem);

                    // Counted using the parsed type, after parseItem, unlike the online parser,
                    // which counts from the raw JSON.
                    if (!courseTocItem.getType().equalsIgnoreCase("label")) {
                        totalItemCount++;
                    }

                    if (tocItem.has("items") && tocItem.get("items") instanceof JSONArray) {
                        JSONArray subItems = tocItem.getJSONArray("items");
                        ArrayList<CourseTocItem> subTocItems = new ArrayList<>();

                        int videoCount = 0;
                        int pdfCount = 0;
                        int otherCount = 0;
                        int assessmentCount = 0;

                        int liveLessonsCount = 0;

                        for (int j = 0; j < subItems.length(); j++) {
                            JSONObject subTocItem = subItems.getJSONObject(j);
                            CourseTocItem subCourseTocItem = parseItem(subTocItem);
                            String type = subCourseTocItem.getType();
                            if (!type.equalsIgnoreCase("label")) {
                                totalItemCount++;
                            }
                            if (type.equals("video")) {
                                videoCount = videoCount + 1;
                            } else if (type.equals("assessment") || type.contains("livetest") || type.contains("assignment")) {
                                assessmentCount = assessmentCount + 1;
                            } else if (type.contains("pdf")) {
                                pdfCount = pdfCount + 1;
                            } else if (type.contains("liveclass")) {
                                liveLessonsCount = liveLessonsCount + 1;
                            } else {
                                otherCount = otherCount + 1;
                            }
                            subTocItems.add(subCourseTocItem);
                        }

                        if (courseTocItem.getType().equals("label")) {
                            String label = AppUtils.buildCountLabel(videoCount, pdfCount, otherCount, assessmentCount, liveLessonsCount);
                            courseTocItem.setSubTitle(label);
                        }

                        courseTocParent = new CourseTocParent(courseTocItem, subTocItems);

                    } else {
                        courseTocParent = new CourseTocParent(courseTocItem, null);
                    }
                    tocParents.add(courseTocParent);
                }

                if (certificateEnabled) {
                    tocParents.add(new CourseTocParent(createCertificateItem(), null));
                }

                resultStatus = "true";
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Builds a sample TOC. It turns sequential access off, takes discussion permission from
         * the ALLOW_DISCUSSION extra (default true) combined with the org settings, and leaves the
         * item counters untouched, so progress stays hidden. It throws JSON errors to the caller,
         * which logs them.
         */
        private void parseLegacyToc(JSONArray tocItems) throws JSONException {
            CourseTocParent courseTocParent;
            sequentialAccess = false;
            allowDiscussion = discussionsEnabled && getIntent().getBooleanExtra("ALLOW_DISCUSSION", true) && !prefs.isOrgCommunityEnabled();
            tocParents.clear();
            for (int i = 0; i < tocItems.length(); i++) {
                JSONObject tocItem = tocItems.getJSONObject(i);
                CourseTocItem courseTocItem = parseItem(tocItem);

                if (tocItem.has("items") && tocItem.get("items") instanceof JSONArray) {
                    JSONArray subItems = tocItem.getJSONArray("items");
                    ArrayList<CourseTocItem> subTocItems = new ArrayList<>();

                    int videoCount = 0;
                    int pdfCount = 0;
                    int otherCount = 0;
                    int assessmentCount = 0;

                    int liveLessonsCount = 0;

                    for (int j = 0; j < subItems.length(); j++) {
                        JSONObject subTocItem = subItems.getJSONObject(j);
                        CourseTocItem subCourseTocItem = parseItem(subTocItem);
                        String type = subCourseTocItem.getType();
                        if (type.equals("video")) {
                            videoCount = videoCount + 1;
                        } else if (type.equals("assessment") || type.contains("livetest") || type.contains("assignment")) {
                            assessmentCount = assessmentCount + 1;
                        } else if (type.contains("pdf")) {
                            pdfCount = pdfCount + 1;
                        } else if (type.contains("liveclass")) {
                            liveLessonsCount = liveLessonsCount + 1;
                        } else {
                            otherCount = otherCount + 1;
                        }
                        subTocItems.add(subCourseTocItem);
                    }
                    if (courseTocItem.getType().equals("label")) {
                        String label = AppUtils.buildCountLabel(videoCount, pdfCount, otherCount, assessmentCount, liveLessonsCount);
                        courseTocItem.setSubTitle(label);
                    }

                    courseTocParent = new CourseTocParent(courseTocItem, subTocItems);

                } else {
                    courseTocParent = new CourseTocParent(courseTocItem, null);
                }
                tocParents.add(courseTocParent);
            }

            resultStatus = "true";
        }

        /**
         * Writes the response to <downloadPath>/<userId>/<courseId>/course_toc.json. mkdir creates
         * only the last folder, so if the user folder is missing the write is skipped without
         * error.
         */
        private void cacheTocJson(String jsonString, String downloadPath) throws IOException {
            String path = downloadPath;
            if (downloadPath.length() > 0) {
                path = downloadPath + File.separator + ApplicationLevel.getInstance().getUserId() + File.separator + courseId;
            }
            File cachePath = new File(path);
            if (!cachePath.exists()) {
                if (cachePath.mkdir()) {
                    File tocFile = new File(cachePath, "course_toc.json");
                    FileUtils.writeStringToFile(tocFile, jsonString);
                }
            } else {
                File tocFile = new File(cachePath, "course_toc.json");
                FileUtils.writeStringToFile(tocFile, jsonString);
            }
        }
    }

    /**
     * Lets the worker thread in handleActionIntent update the progress views.
     */
    private void updateProgressOnUi(final int progress) {
        this.runOnUiThread(() -> showProgress(progress));
    }

    /**
     * Clearing first means repeated review responses leave exactly one listener on the button.
     */
    private void bindAddReviewClick() {
        addReviewButton.setOnClickListener(null);
        addReviewButton.setOnClickListener(view -> onAddReviewClick(view));
    }

    /**
     * A new dialog is created on each open. Closing it refetches the review, so the button icon
     * and hasUserReview reflect a review just posted.
     */
    private void showReviewDialog() {

        reviewDialog =
                new ReviewDialog(courseId);

        reviewDialog.setReviewListener(

                new ReviewDialog.ReviewListener() {

                    @Override
                    public void onViewReviews() {

                        Intent i =
                                new Intent(
                                        CourseTocActivity2.this,
                                        ReviewDetailActivity.class
                                );

                        i.putExtra("IS_NEW_UI", true);
                        i.putExtra("COURSE_ID", courseId);
                        i.putExtra("IS_MY_REVIEW", true);

                        startActivity(i);
                    }

                    @Override
                    public void onSheetDismissed() {

                        loadUserReview(courseId);
                    }
                }
        );

        reviewDialog.show(
                getSupportFragmentManager(),
                reviewDialog.getTag()
        );
    }

    /**
     * Logged-in users with a review see their review details. Those without one get the review
     * dialog. Logged-out users only get a login toast.
     */
    private void onAddReviewClick(View view) {

        if (prefs.isLoggedIn()) {

            if (hasUserReview) {

                Intent intent = new Intent(this, ReviewDetailActivity.class);
                intent.putExtra("IS_NEW_UI", true);
                intent.putExtra("COURSE_ID", courseId);
                intent.putExtra("IS_MY_REVIEW", hasUserReview);

                startActivity(intent);

            } else {

                showReviewDialog();
            }

        } else {

            Toast.makeText(
                    this,
                    appLevel.getLocalizedString(
                            R.string.post_comment_login_alert,
                            "post_comment_login_alert"
                    ),
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    /**
     * The text shows the counters as they are when this runs on the UI thread, and the bar shows
     * the percentage passed in.
     */
    private void showProgress(int progress) {
        progressTextView.setText(appLevel.getLocalizedFormat(R.string.course_completed_progress,
                "course_completed_progress", completedItemCount, totalItemCount));
        progressBar.setProgress(progress);
    }
}
