/*
 * Displays the result of a finished assessment attempt: the score summary and answer breakdown,
 * plus rank, percentile, goal results, a remark, a leaderboard and an attempts chart when the
 * server report has them. onCreate fills the screen from intent extras when AppUtils.isSdcardPath
 * accepts the course type. Otherwise it runs ReportLoaderTask, which parses the report into the
 * activity's fields on a worker thread and returns a status string that onPostExecute switches on.
 * The bottom buttons open solutions, restart through MetaLoaderTask, or broadcast to the course
 * screen and close. hasPassed, isControlledFlow, isCompleted and isReattemptShown together decide
 * whether the item is marked.
 */
package com.galridex.reader.activity;

import app.adapters.GoalReportAdapter;
import app.adapters.LeaderBoardAdapter;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.AssessmentLoader;
import app.util.TestSession;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.customviews.DonutChart;
import com.galridex.reader.entities.AssessmentGoalsEntity;
import com.galridex.reader.entities.LeaderBoardEntity;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONArray;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiResponse;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class CourseAssessmentAnalyticsActivity extends AppCompatActivity
{
    private String assessmentTitle = "";

    private String assessmentId = "";

    private AppPreferences userPrefs;

    private CardView remarkCard;

    private CardView preCourseCard;

    private CardView marksCard;

    private CardView leaderBoardCard;

    private TextView correctLabel;

    private TextView incorrectLabel;

    private TextView skippedLabel;

    private TextView timeTakenText;

    private TextView accuracyText;

    private TextView marksText;

    private WebView remarkWebView;

    private TextView remarkLabel;

    private TextView preCourseText;

    private TextView viewSolutionLabel;

    private TextView nextItemLabel;

    private TextView chartLegendsText;

    /**
     * Copied into the solution loader and the instruction screen; this class does not read it
     * otherwise.
     */
    private boolean isDownloaded = false;

    private TextView goalReportLabel;

    private ProgressBar progressBar;

    /**
     * Set from the extras or from the report, then used in the "marks/total" text and as the top
     * of the attempts chart's y axis.
     */
    double totalMarks;

    private int correctCount;

    private int incorrectCount;

    private int skippedCount;

    private String timeTakenValue;

    private String accuracyValue;

    private String remarkText;

    /**
     * Written only by ReportLoaderTask, so it stays false on the extras path and nothing is marked
     * there.
     */
    private boolean hasPassed = false;

    /**
     * Built on the worker thread and null until a report with goal data arrives; onPostExecute
     * treats null the same as an empty list.
     */
    private ArrayList<AssessmentGoalsEntity> goalEntries;

    private RecyclerView goalsRecyclerView;

    private TestSession playerSession;

    private String courseType;

    private AssessmentLoader solutionTask;

    private String courseId = "", itemIndex = "";

    private LinearLayout percentileContainer;

    private LinearLayout rankContainer;

    private ScrollView mainContainer;

    private LinearLayout bottomContainer;

    /**
     * Defaults to true when the IS_CONTROLLED_FLOW extra is missing.
     */
    private boolean isControlledFlow = false;

    DecimalFormat decimalFormat;

    /**
     * Holds, in order, total questions, correct, incorrect and skipped.
     */
    int[] answerCounts = new int[4];

    private MetaLoaderTask metaTask;

    private DonutChart donutChart;

    /**
     * Defaults to true; the report's resource object can turn it off, which hides the solution
     * button unless it is acting as the re-attempt button.
     */
    private boolean showSolutions = true;

    /**
     * Number of earlier attempts to plot, from 0 up to 5, one per slot in previousMarks.
     */
    private int previousAttemptCount;

    /**
     * Five chart slots; slot j is labelled D(j+1) and only the first previousAttemptCount slots
     * are plotted.
     */
    int[] previousMarks = new int[]{0, 0, 0, 0, 0};

    int[] previousIndexes = new int[]{0, 1, 2, 3, 4};

    /**
     * X-axis labels; all five are always drawn, whatever the number of attempts.
     */
    private final String[] attemptLabels = {"D1", "D2", "D3", "D4", "D5"};

    /**
     * Set only on the report path, so it is null when the screen was filled from extras and the
     * leaderboard is opened.
     */
    private String marksObtainedText;

    private String marksOutOfTotal;

    private TextView rankText1;

    private TextView percentileText;

    private TextView leaderBoardLabel;

    private RecyclerView leaderBoardRecyclerView;

    /**
     * HTML legend for the attempts chart: one paragraph per attempt is appended after this opening
     * tag, and the body is closed once the loop ends.
     */
    private final StringBuilder chartHtml = new StringBuilder("<body>");

    /**
     * Filled on the worker thread with up to five toppers and read in onPostExecute to build the
     * leaderboard list.
     */
    private final ArrayList<LeaderBoardEntity> leaderBoardEntries = new ArrayList<LeaderBoardEntity>();

    private Button viewLeaderboardButton;

    private boolean isLiveTest = false;

    private boolean bookmarkSupport = false;

    private boolean isCompleted = false;

    /**
     * True only after a failed attempt in a controlled, not yet completed flow shows the
     * re-attempt card; back and next then skip marking the item.
     */
    private boolean isReattemptShown = false;

    private ApplicationLevel appLevel;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_assessment_analytics);
        Toolbar toolbar = findViewById(R.id.toolbar);
        donutChart = findViewById(R.id.donutChart);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

        }

        userPrefs = AppPreferences.getInstance(this);
        appLevel = ApplicationLevel.getInstance();

        // FLAG_SECURE stops screenshots and screen recording of this window when the app-level
        // setting asks for it.
        if (appLevel.isScreenCaptureDisabled()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        mainContainer = findViewById(R.id.main_container);
        bottomContainer = findViewById(R.id.bottom_container);

        progressBar = findViewById(R.id.course_report_progress_bar);

        remarkLabel = findViewById(R.id.remark_textview_label);
        chartLegendsText = findViewById(R.id.chart_legends_text);
        goalReportLabel = findViewById(R.id.goal_wise_report_label);
        nextItemLabel = findViewById(R.id.next_item_label);
        viewSolutionLabel = findViewById(R.id.view_solution_label);
        marksText = findViewById(R.id.marks_obtained);
        correctLabel = findViewById(R.id.correct_questions_label);
        incorrectLabel = findViewById(R.id.incorrect_questions_label);
        skippedLabel = findViewById(R.id.skipped_questions_label);
        timeTakenText = findViewById(R.id.time_taken_textview);
        accuracyText = findViewById(R.id.accuracy_textview);
        preCourseText = findViewById(R.id.pre_course_textview);
        rankText1 = findViewById(R.id.rank_textview);
        percentileText = findViewById(R.id.percentile_textview);
        leaderBoardLabel = findViewById(R.id.leader_board_label);

        TextView quickSummaryLabel = findViewById(R.id.quick_summary_textview_label);

        TextView previousAttemptLabel = findViewById(R.id.previous_attempt_comparision_label);

        remarkWebView = findViewById(R.id.remark_text_view);

        TextView breakDownLabel = findViewById(R.id.break_down_label);

        marksCard = findViewById(R.id.marks_card);
        preCourseCard = findViewById(R.id.pre_course_card);
        FrameLayout comparisonCard = findViewById(R.id.comparision_card);
        remarkCard = findViewById(R.id.remark_card);
        leaderBoardCard = findViewById(R.id.leader_board_card);

        percentileContainer = findViewById(R.id.percentile_container);
        rankContainer = findViewById(R.id.rank_container);

        viewLeaderboardButton = findViewById(R.id.view_leaderboard_button);

        leaderBoardRecyclerView = findViewById(R.id.leader_board_recycler_view);

        goalsRecyclerView = findViewById(R.id.goals_recycler_view);

        // Goal cards scroll sideways, one card per goal.
        goalsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        Bundle extras = getIntent().getExtras();

        // Only the live-test flag is tested for presence first; the other booleans fall back to
        // getBoolean defaults, e.g. BOOKMARK_SUPPORT becomes true when absent.
        if (getIntent().hasExtra("IS_LIVE_TEST")) {
            isLiveTest = extras.getBoolean("IS_LIVE_TEST");
        }
        assessmentTitle = extras.getString("ASSESSMENT_TITLE");
        assessmentId = extras.getString("ASSESSMENT_id");
        isDownloaded = extras.getBoolean("IS_COURSE_DOWNLOADED", false);
        isControlledFlow = extras.getBoolean("IS_CONTROLLED_FLOW", true);
        bookmarkSupport = extras.getBoolean("BOOKMARK_SUPPORT", true);
        courseId = extras.getString("COURSE_ID");
        courseType = extras.getString("COURSE_TYPE");
        itemIndex = extras.getString("INDEX");
        isCompleted = extras.getBoolean("IS_COMPLETED", false);

        getSupportActionBar().setTitle(assessmentTitle);
        playerSession = TestSession.getInstance();
        decimalFormat = new DecimalFormat("0.00");

        //  For Localisation
        TextView rankLabel = findViewById(R.id.rank_label);
        TextView percentileLabel = findViewById(R.id.percentile_label);
        TextView yourMarksLabel = findViewById(R.id.your_marks_label);
        TextView accuracyLabel = findViewById(R.id.accuracy_label);
        TextView totalTimeLabel = findViewById(R.id.total_time_taken_label);
        TextView answeredText = findViewById(R.id.answered_text);
        TextView rankRemarkLabel = findViewById(R.id.rank_remark);
        TextView unansweredText = findViewById(R.id.unanswered_text);
        TextView notVisitedText = findViewById(R.id.not_visited_text);
        TextView reportRemarkLabel = findViewById(R.id.report_remark);

        // Every label is set from the app-level localized lookup, which gets both the resource id
        // and the string key.
        remarkLabel.setText(appLevel.getLocalizedString(R.string.remarks, "remarks"));
        quickSummaryLabel.setText(appLevel.getLocalizedString(R.string.quick_summary, "quick_summary"));
        leaderBoardLabel.setText(appLevel.getLocalizedString(R.string.leaderboard, "leaderboard"));
        viewLeaderboardButton.setText(appLevel.getLocalizedString(R.string.course_view_more, "course_view_more"));
        breakDownLabel.setText(appLevel.getLocalizedString(R.string.breakdown, "breakdown"));
        goalReportLabel.setText(appLevel.getLocalizedString(R.string.goal_wise_report, "goal_wise_report"));
        previousAttemptLabel.setText(appLevel.getLocalizedString(R.string.comparison_with_previous_attempts, "comparison_with_previous_attempts"));
        viewSolutionLabel.setText(appLevel.getLocalizedString(R.string.view_solution, "view_solution"));
        rankLabel.setText(appLevel.getLocalizedString(R.string.rank_label, "rank_label"));
        percentileLabel.setText(appLevel.getLocalizedString(R.string.percentile, "percentile"));
        yourMarksLabel.setText(appLevel.getLocalizedString(R.string.your_marks, "your_marks"));
        accuracyLabel.setText(appLevel.getLocalizedString(R.string.accuracy, "accuracy"));
        totalTimeLabel.setText(appLevel.getLocalizedString(R.string.total_time_taken, "total_time_taken"));
        rankRemarkLabel.setText(appLevel.getLocalizedString(R.string.rank_remark, "rank_remark"));
        answeredText.setText(appLevel.getLocalizedString(R.string.correct, "correct"));
        unansweredText.setText(appLevel.getLocalizedString(R.string.incorrect, "incorrect"));
        notVisitedText.setText(appLevel.getLocalizedString(R.string.skipped, "skipped"));
        reportRemarkLabel.setText(appLevel.getLocalizedString(R.string.report_remark_note, "report_remark_note"));
        nextItemLabel.setText(appLevel.getLocalizedString(R.string.next_item, "next_item"));

        // An index of "last", in any letter case, marks the final item of the course, so no next
        // button is offered.
        if (!itemIndex.equalsIgnoreCase("last")) {
            nextItemLabel.setVisibility(View.VISIBLE);
        }
        else {
            nextItemLabel.setVisibility(View.GONE);
        }

        nextItemLabel.setOnClickListener(v -> onNextItemClicked(v));
        viewSolutionLabel.setOnClickListener(v -> onViewSolutionClicked(v));

        viewLeaderboardButton.setOnClickListener(v -> openLeaderBoard(v));

        // On this path the attempt data arrives in the extras and no request is made, so the
        // progress bar is hidden at once.
        if (AppUtils.isSdcardPath(courseType)) {
            progressBar.setVisibility(View.GONE);
            String marksObtained = extras.getString("MARKS_OBTAINED");
            totalMarks = extras.getDouble("TOTAL_MARKS");
            correctCount = extras.getInt("CORRECT_COUNT");
            incorrectCount = extras.getInt("INCORRECT_COUNT");
            skippedCount = extras.getInt("SKIPPED_COUNT");
            timeTakenValue = AppUtils.formatDuration(extras.getInt("TIME_TAKEN_IN_SECS"));

            /* Check for case when total are 0 */
            accuracyValue = ((correctCount + incorrectCount) == 0) ? "0" : decimalFormat.format((correctCount * 100) / (correctCount + incorrectCount));

            answerCounts[0] = extras.getInt("TOTAL_QUESTION");
            answerCounts[1] = extras.getInt("CORRECT_COUNT");
            answerCounts[2] = extras.getInt("INCORRECT_COUNT");
            answerCounts[3] = extras.getInt("SKIPPED_COUNT");

            // The obtained marks string is used as passed while the total is formatted to two
            // places, so "18" with 50.0 reads "18/50.00".
            marksOutOfTotal = marksObtained + "/" + decimalFormat.format(totalMarks);

            marksText.setText(marksOutOfTotal);
            accuracyText.setText(accuracyValue + " %");
            timeTakenText.setText(timeTakenValue);
            correctLabel.setText(String.valueOf(correctCount));
            incorrectLabel.setText(String.valueOf(incorrectCount));
            skippedLabel.setText(String.valueOf(skippedCount));
            // Without a server report there is no rank, percentile, comparison, goal list, remark
            // or leaderboard, so those sections are hidden and only the solution button is
            // offered.
            rankContainer.setVisibility(View.GONE);
            percentileContainer.setVisibility(View.GONE);

            preCourseCard.setVisibility(View.GONE);
            marksCard.setVisibility(View.VISIBLE);
            comparisonCard.setVisibility(View.GONE);
            goalReportLabel.setVisibility(View.GONE);
            goalsRecyclerView.setVisibility(View.GONE);
            remarkCard.setVisibility(View.GONE);
            remarkLabel.setVisibility(View.GONE);
            leaderBoardCard.setVisibility(View.GONE);
            leaderBoardLabel.setVisibility(View.GONE);
            previousAttemptLabel.setVisibility(View.GONE);
            viewSolutionLabel.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.VISIBLE);
        }
        else {
            // The network path: views stay hidden until the task's onPostExecute fills them.
            new ReportLoaderTask().execute();
        }
    }

    /**
     * Draws the line chart of earlier attempt marks; it is called only from onPostExecute after
     * doInBackground has filled previousMarks, previousAttemptCount and chartHtml with at least
     * one attempt.
     */
    private void drawAttemptsChart()
    {
        XYSeries marksSeries = new XYSeries(appLevel.getFormattedString(R.string.prev_attempts_count, "prev_attempts_count", previousAttemptCount));

        // Slot i sits at x = i, so three attempts give points at 0, 1 and 2 with the marks held in
        // those slots.
        for (int i = 0; i < previousAttemptCount; i++) {
            marksSeries.add(i, previousMarks[i]);
        }

        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

        dataset.addSeries(marksSeries);

        XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();

        seriesRenderer.setColor(0xFF009D48);
        seriesRenderer.setPointStyle(PointStyle.CIRCLE);
        seriesRenderer.setPointStrokeWidth(6);
        seriesRenderer.setFillPoints(false);
        seriesRenderer.setChartValuesSpacing(8);
        seriesRenderer.setChartValuesTextSize(25);
        seriesRenderer.setChartValuesTextAlign(Paint.Align.RIGHT);
        seriesRenderer.setLineWidth(3);
        seriesRenderer.setDisplayChartValues(true);

        XYMultipleSeriesRenderer multipleSeriesRenderer = new XYMultipleSeriesRenderer();

        multipleSeriesRenderer.setOrientation(XYMultipleSeriesRenderer.Orientation.HORIZONTAL);
        // Zero numeric x labels leaves only the D1–D5 text labels added below.
        multipleSeriesRenderer.setXLabels(0);
        multipleSeriesRenderer.setChartTitle("");
        multipleSeriesRenderer.setXTitle("");
        multipleSeriesRenderer.setYTitle("");
        multipleSeriesRenderer.setChartTitleTextSize(32);
        multipleSeriesRenderer.setAxisTitleTextSize(30);
        multipleSeriesRenderer.setLabelsTextSize(30);
        multipleSeriesRenderer.setLegendTextSize(25);
        multipleSeriesRenderer.setZoomButtonsVisible(false);
        multipleSeriesRenderer.setPanEnabled(false, false);
        multipleSeriesRenderer.setClickEnabled(false);
        multipleSeriesRenderer.setZoomEnabled(false, false);
        multipleSeriesRenderer.setShowGridY(false);
        multipleSeriesRenderer.setShowGridX(false);
        multipleSeriesRenderer.setFitLegend(true);
        multipleSeriesRenderer.setShowGrid(false);
        multipleSeriesRenderer.setZoomEnabled(false);
        multipleSeriesRenderer.setExternalZoomEnabled(false);
        multipleSeriesRenderer.setAntialiasing(true);
        multipleSeriesRenderer.setInScroll(false);
        multipleSeriesRenderer.setLegendHeight(30);
        multipleSeriesRenderer.setXLabelsAlign(Paint.Align.CENTER);
        multipleSeriesRenderer.setYLabelsAlign(Paint.Align.RIGHT);
        multipleSeriesRenderer.setTextTypeface("sans_serif", Typeface.NORMAL);
        multipleSeriesRenderer.setYLabels(8);
        multipleSeriesRenderer.setYLabelsPadding(5);

        // The y axis tops out at the assessment's total marks, and the x range of -0.5 to 5 leaves
        // room around the five slots at 0 to 4.
        multipleSeriesRenderer.setYAxisMax(totalMarks);
        multipleSeriesRenderer.setXAxisMin(-0.5);
        multipleSeriesRenderer.setXAxisMax(5.0);
        multipleSeriesRenderer.setBarSpacing(1);
        multipleSeriesRenderer.setBackgroundColor(Color.WHITE);
        multipleSeriesRenderer.setMarginsColor(getResources().getColor(com.paytm.pgsdk.R.color.white));
        multipleSeriesRenderer.setApplyBackgroundColor(true);
        multipleSeriesRenderer.setMargins(new int[]{40, 40, 40, 40});

        // All five labels are added even when fewer attempts exist, so the axis always reads D1 to
        // D5.
        for (int i = 0; i < previousIndexes.length; i++) {
            multipleSeriesRenderer.addXTextLabel(i, attemptLabels[i]);
        }

        multipleSeriesRenderer.addSeriesRenderer(seriesRenderer);

        LinearLayout chartLayout = findViewById(R.id.comparision_chart_container);
        // Old chart views are removed first so a second draw replaces the chart instead of
        // stacking another.
        chartLayout.removeAllViews();
        chartLayout.addView(ChartFactory.getLineChartView(this, dataset, multipleSeriesRenderer));
        // The legend ties each Dn label to the date of that attempt.
        chartLegendsText.setText(Html.fromHtml(chartHtml.toString()));
        chartLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed()
    {
        // After a pass on an item not already completed, the item is marked and a "refresh"
        // broadcast sent instead of the normal back handling; isReattemptShown is set only after a
        // failure, so with hasPassed true the last clause always holds.
        if (hasPassed && !isCompleted && (!isControlledFlow || !isReattemptShown)) {
            userPrefs.markCourseItem(courseId, assessmentId);
            broadcastOpenItem(assessmentId, "refresh", true);
        }
        else {
            super.onBackPressed();
        }

        // Runs on both branches, so the broadcast branch also closes the screen.
        finish();
    }

    /**
     * Sends an in-process broadcast with the action name OPEN_COURSE_ITEM carrying the item id,
     * the action ("refresh" or "next") and whether the next item is unlocked; only receivers
     * registered with LocalBroadcastManager for that action get it.
     */
    private void broadcastOpenItem(String currentItemId, String action, boolean enableNextItem)
    {
        Intent intent = new Intent("OPEN_COURSE_ITEM");

        intent.putExtra("CURRENT_ITEM_ID", currentItemId);
        intent.putExtra("ACTION", action);
        intent.putExtra("ENABLE_NEXT_ITEM", enableNextItem);

        LocalBroadcastManager.getInstance(CourseAssessmentAnalyticsActivity.this).sendBroadcast(intent);
    }

    /**
     * Called from doInBackground on a worker thread, so the visibility change is posted to the UI
     * thread.
     */
    private void hidePercentileSection()
    {
        runOnUiThread(this::hidePercentileContainer);
    }

    /**
     * Same as hidePercentileSection, for the rank row.
     */
    private void hideRankSection()
    {
        runOnUiThread(this::hideRankContainer);
    }

    private void hidePercentileContainer()
    {
        percentileContainer.setVisibility(View.GONE);
    }

    private void hideRankContainer()
    {
        rankContainer.setVisibility(View.GONE);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // The toolbar up arrow goes through onBackPressed so it applies the same marking rule as
        // the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    private void onNextItemClicked(View view)
    {
        String currentItemId;
        boolean enableNextItem = false;

        // Same rule as onBackPressed plus a check that the screen was not filled from extras;
        // enableNextItem is true only when the item is marked here.
        if (hasPassed && !isCompleted && (!isControlledFlow || !isReattemptShown) && !AppUtils.isSdcardPath(courseType)) {
            userPrefs.markCourseItem(courseId, assessmentId);
            enableNextItem = true;
        }

        currentItemId = assessmentId;

        // The "next" action asks the receiver to open the following item; this screen then closes
        // whether or not anything was marked.
        broadcastOpenItem(currentItemId, "next", enableNextItem);

        finish();
    }

    private void onViewSolutionClicked(View view)
    {
        // The button text doubles as its mode: it starts as the localized view_solution text and
        // onPostExecute changes it to re_attempt after a failure, so the comparison uses the
        // current localized string.
        if (viewSolutionLabel.getText().equals(appLevel.getLocalizedString(R.string.view_solution, "view_solution"))) {
            // On the extras path the shared TestSession still holds the attempt, so it is flagged
            // loaded and the player opens directly.
            if (AppUtils.isSdcardPath(courseType)) {
                playerSession.setLoaded(true);
                startActivity(new Intent(CourseAssessmentAnalyticsActivity.this, AssessmentPlayerActivity2.class));
            }
            else {
                // The shared session is reset before the loader fills it again; the loader runs on
                // the thread pool and receives the activity's course flags.
                playerSession.reset();
                solutionTask = new AssessmentLoader(CourseAssessmentAnalyticsActivity.this, assessmentTitle, assessmentId, courseId, courseType, true, bookmarkSupport, isDownloaded, isControlledFlow, itemIndex, false, isCompleted);
                solutionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
        else {
            // Re-attempt mode: clears the session and fetches the assessment meta, whose task
            // opens the instruction screen.
            playerSession.reset();
            startMetaLoad(assessmentTitle, assessmentId, itemIndex, isDownloaded);
        }
    }

    private void openLeaderBoard(View view)
    {
        // The thumbnail address is built from the current user's id with the stored profile
        // picture version appended as a query value.
        String emptyProfileImage = "https://profiles.example/readerapi/profile/" + appLevel.getUserId() + "/thumb?&v=" + userPrefs.getUserJsonValue("profilePicVersion");
        Intent leaderBoardIntent = new Intent(CourseAssessmentAnalyticsActivity.this, LeaderBoardActivity.class);
        leaderBoardIntent.putExtra("course_id", courseId);
        leaderBoardIntent.putExtra("assessment_id", assessmentId);
        leaderBoardIntent.putExtra("name", userPrefs.getUserJsonValue("fname"));
        leaderBoardIntent.putExtra("marks", marksObtainedText);
        leaderBoardIntent.putExtra("profile_pic_url", emptyProfileImage);
        // The rank text is passed as shown, e.g. "3/120" when the report gave a student count.
        leaderBoardIntent.putExtra("rank", rankText1.getText());
        startActivity(leaderBoardIntent);
    }

    private void startMetaLoad(String title, String assessmentId, String index, boolean isDownloaded)
    {
        // Cancels a task still running so that only the newest request opens the instruction
        // screen; a cancelled AsyncTask calls onCancelled instead of onPostExecute.
        if (metaTask != null) {
            metaTask.cancel(true);
        }

        metaTask = new MetaLoaderTask(title, assessmentId, index, isDownloaded);
        metaTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Updates the donut chart with the angles of correct and incorrect answers. */
    private void updateDonutChart()
    {
        // Converts the counts to degree angles with int division; with 6 correct, 3 incorrect and
        // 1 skipped, sum 10 gives 216 and 108, and the remaining 36 degrees are left over.
        int sum = correctCount + incorrectCount + skippedCount;

        // With no answers at all both angles are zero, which also avoids dividing by zero.
        if (sum == 0) {
            donutChart.setDonutChartIndexes(0, 0);
            return;
        }

        int correctValue = correctCount * 360 / sum;

        int incorrectValue = incorrectCount * 360 / sum;

        donutChart.setDonutChartIndexes(correctValue, incorrectValue);
    }

    /**
     *  AsyncTask to perform network request and fetch analytics of the attempted assessment
     */
    private class ReportLoaderTask extends AsyncTask<Void, Void, String>
    {
        /**
         * Set when at least one attempt was parsed; onPostExecute draws the attempts chart only
         * then.
         */
        boolean hasPreviousAttempts = false;

        /**
         * Defaults to true and is overwritten from the report's resource object.
         */
        boolean leaderBoardEnabled = true;

        /**
         * Failure message built only when the score is below the passing percentage; shown only in
         * the controlled-flow re-attempt card.
         */
        String resultHtml = "";

        String minPassingMarks = "";

        /**
         * Server message for a submission still being processed, with a fixed fallback text.
         */
        String submitMessage = "";


        /**
         * Returns a status code: "true" after a full parse, "false" on a non-200 status or any
         * exception, the token-mismatch text, "SUBMIT_UNDER_PROGRESS" or
         * "HAS_SUBJECTIVE_QUESTIONS". Results are written to activity fields for onPostExecute.
         */
        @Override
        protected String doInBackground(Void... voids)
        {
            Map<String, String> params = new HashMap<String, String>();

            try {
                // Live tests first fetch the first page of five toppers; a non-200 answer here
                // leaves the list empty and parsing continues with the user report.
                if (isLiveTest) {
                    params.put("assessmentId", assessmentId);
                    params.put("courseId", courseId);
                    params.put("limit", "5");
                    params.put("skip", "0");

                    ApiResponse response = ApiClient.httpGet("assessments/" + assessmentId + "/org/reports", params);

                    if (response.getStatusCode() == 200) {
                        // A 200 response carrying this plain text means the session token was
                        // rejected; it is checked before JSON parsing, which would throw on it.
                        if (response.getBody().trim().equals("Auth token do not match")) {
                            return "Auth token do not match";
                        }
                        JSONObject leaderBoardData = new JSONObject(response.getBody());
                        JSONArray toppers = leaderBoardData.getJSONArray("data");

                        for (int i=0; i<toppers.length(); i++) {
                            LeaderBoardEntity entity = new LeaderBoardEntity();
                            JSONObject top = toppers.getJSONObject(i);
                            entity.setName(top.getString("fname"));
                            // Marks are formatted to two places, e.g. 42.5 becomes "42.50".
                            entity.setMarksObtainer(decimalFormat.format(top.getDouble("marksObtained")));
                            entity.setRank(top.getInt("rank"));
                            entity.setProfileImageUrl("https://profiles.example/readerapi/profile/" + top.getString("userId") + "/thumb");

                            leaderBoardEntries.add(entity);
                        }
                    }
                }

                // The same map is cleared and refilled so no live-only paging keys reach the user
                // report request.
                params.clear();
                params.put("assessmentId", assessmentId);
                params.put("courseId", courseId);

                ApiResponse response = ApiClient.httpGet("v1/assessments/" + assessmentId + "/users", params);

                if (response.getStatusCode() == 200) {
                    if (response.getBody().trim().equals("Auth token do not match")) {
                        return "Auth token do not match";
                    }

                    JSONObject assessmentData = new JSONObject(response.getBody());

                    /* The submitted attempt is still being processed. */
                    if (assessmentData.optBoolean("submitUnderProgress", false)) {
                        submitMessage = assessmentData.optString("message", "Your attempt was successfully submitted. Please check after sometime for result.");
                        return "SUBMIT_UNDER_PROGRESS";
                    }

                    String attemptNum = "";
                    JSONObject report;

                    // A live report or a practice report is used, and any other shape is reported
                    // as containing subjective questions. attemptNum holds "/" plus the student
                    // count, so a rank of "3" shows as "3/120".
                    if (assessmentData.has("liveReport")) {
                        JSONObject live = new JSONObject(response.getBody());
                        report = live.getJSONObject("liveReport");

                        // For live reports the count comes from the first organisation entry, and
                        // only when that key holds an array; otherwise the rank shows without a
                        // count.
                        if (report.has("orgAssessmentLevelReport") && report.get("orgAssessmentLevelReport") instanceof JSONArray) {
                            JSONArray levelReports = report.getJSONArray("orgAssessmentLevelReport");
                            attemptNum = "/" + levelReports.getJSONObject(0).getString("totalStudents");
                        }
                    }
                    else if (new JSONObject(response.getBody()).has("practiceReport")) {
                        JSONObject practice = new JSONObject(response.getBody());
                        report = practice.getJSONObject("practiceReport");
                        attemptNum = "/" + report.getString("totalStudents");
                    }
                    else {
                        return "HAS_SUBJECTIVE_QUESTIONS";
                    }

                    JSONObject assessmentObject = assessmentData.getJSONObject("assessment");
                    JSONObject resource = assessmentObject.getJSONObject("galridex:resource");

                    leaderBoardEnabled = resource.optBoolean("galridex:leaderboard", true);

                    JSONObject assessmentLevelReport = null;

                    JSONArray userAssessmentLevelReport = null;

                    // The goal list, rank and assessment-level report are read only when both goal
                    // and question reports exist; otherwise assessmentLevelReport stays null and
                    // the getDouble call below throws, ending in "false".
                    if (report.has("userGoalLevelReport") && report.has("userQuestionLevelReport")) {
                        JSONArray questionLevelReport = report.getJSONArray("userQuestionLevelReport");
                        // Only goals whose questionLevelId matches the first question-level
                        // entry's id are kept, so with two levels only the first level's goals are
                        // listed.
                        String questionLevelId = questionLevelReport.getJSONObject(0).getString("_id");
                        goalEntries = new ArrayList<AssessmentGoalsEntity>();
                        JSONArray userGoalLevelReport = report.getJSONArray("userGoalLevelReport");

                        for (int i = 0; i < userGoalLevelReport.length(); i++) {
                            AssessmentGoalsEntity assessmentGoalsEntity = new AssessmentGoalsEntity();
                            JSONObject entity = userGoalLevelReport.getJSONObject(i);
                            String entityQuestionLevelId = entity.getString("questionLevelId");
                            if (entityQuestionLevelId.equals(questionLevelId)) {
                                assessmentGoalsEntity.setGoalTitle(entity.getString("goalName"));
                                assessmentGoalsEntity.setCorrectQuestions(entity.optInt("correctQuestions", 0));
                                assessmentGoalsEntity.setIncorrectQuestions(entity.optInt("incorrectQuestions", 0));
                                assessmentGoalsEntity.setSkipped(entity.optInt("skipped", 0));
                                assessmentGoalsEntity.setTotalMarks(entity.optInt("totalMarks", 0));
                                assessmentGoalsEntity.setTotalQuestions(entity.optInt("totalQuestions", 0));
                                assessmentGoalsEntity.setMarksObtained(entity.optInt("marksObtained", 0));

                                goalEntries.add(assessmentGoalsEntity);
                            }
                        }

                        userAssessmentLevelReport = report.getJSONArray("userAssessmentLevelReport");
                        // The first element of the assessment-level array is taken as this
                        // attempt's report.
                        assessmentLevelReport = userAssessmentLevelReport.getJSONObject(0);

                        // Rank and percentile appear only when the resource's show-rank flag
                        // (default true) is set and the preferences report a course platform;
                        // otherwise both rows are hidden.
                        if (resource.optBoolean("galridex:showRank", true) && userPrefs.isCoursePlatform()) {
                            if (report.has("rank")) {
                                final String rankValue = report.getString("rank") + attemptNum;
                                // View changes from this worker thread are posted to the UI
                                // thread.
                                runOnUiThread(() -> rankText1.setText(rankValue));
                            }
                            else {
                                hideRankSection();
                            }

                            if (report.has("percentile") && report.has("totalStudents")) {
                                int totalStudents = report.getInt("totalStudents");
                                // With a single student the percentile row is hidden rather than
                                // filled.
                                if (totalStudents > 1) {
                                    final String percentileValue = report.getString("percentile");
                                    runOnUiThread(() -> percentileText.setText(percentileValue));
                                }
                                else {
                                    hidePercentileSection();
                                }
                            }
                            else {
                                hidePercentileSection();
                            }
                        }
                        else {
                            hidePercentileSection();
                            hideRankSection();
                        }
                    }


                    if (userAssessmentLevelReport != null) {
                        // The array is capped at five because the chart has five slots; a longer
                        // array contributes only its first five elements.
                        previousAttemptCount = Math.min(userAssessmentLevelReport.length(), 5);

                        if (previousAttemptCount > 0) {
                            hasPreviousAttempts = true;

                            // i walks the array backwards while j fills slots forwards, so with
                            // three attempts element 2 becomes D1 and element 0 becomes D3; each
                            // step also adds that attempt's creation time to the legend.
                            for (int i = previousAttemptCount - 1, j = 0; i >= 0; i--, j++) {
                                previousIndexes[j] = j;

                                JSONObject timeObject = userAssessmentLevelReport.getJSONObject(i).getJSONObject("createdDate");
                                long timeStamp = timeObject.getLong("time");
                                previousMarks[j] = userAssessmentLevelReport.getJSONObject(i).getInt("marksObtained");
                                chartHtml.append("<p>").append("D").append(String.valueOf(j + 1)).append(": ").append(AppUtils.formatDate(timeStamp, "yyyy-MM-dd HH:mm")).append("</p>");
                            }
                            // The body tag is closed only when attempts were added.
                            chartHtml.append("</body>");
                        }
                    }

                    double marksObtained = assessmentLevelReport.getDouble("marksObtained");
                    totalMarks = assessmentLevelReport.getDouble("assessmentTotalMarks");
                    correctCount = assessmentLevelReport.optInt("correctQuestions", 0);
                    incorrectCount = assessmentLevelReport.optInt("incorrectQuestions", 0);
                    skippedCount = assessmentLevelReport.optInt("skippedQuestions", 0);
                    // totalTime is in milliseconds and divided down to seconds, e.g. 125000
                    // becomes 125, before formatting.
                    timeTakenValue = AppUtils.formatDuration((int) assessmentLevelReport.getLong("totalTime") / 1000);

                    /* Check for case when total are 0 */
                    accuracyValue = ((correctCount + incorrectCount) > 0) ? decimalFormat.format((correctCount * 100) / (correctCount + incorrectCount)) : "0";

                    answerCounts[0] = assessmentLevelReport.getInt("totalQuestions");
                    answerCounts[1] = correctCount;
                    answerCounts[2] = incorrectCount;
                    answerCounts[3] = skippedCount;

                    marksObtainedText = decimalFormat.format(marksObtained);

                    marksOutOfTotal = marksObtainedText + "/" + decimalFormat.format(totalMarks);

                    double passingPercentage = 0;

                    // Share of total marks as a percentage, e.g. 18 of 50 gives 36.0.
                    double percentageObtained = 100 * marksObtained / totalMarks;

                    // Negative percentages are clamped to 0, then the first message whose
                    // inclusive int range holds the percentage wins: 72.5 matches 70–80, while
                    // 80.5 matches neither 70–80 nor 81–90 and leaves remarkText unset, hiding the
                    // remark card.
                    if (resource.optBoolean("galridex:showCustomMessages", false)) {
                        if (percentageObtained < 0) {
                            percentageObtained = 0;
                        }
                        JSONArray customMessages = resource.getJSONArray("galridex:customMessages");
                        for (int i = 0; i < customMessages.length(); i++) {
                            JSONObject entity = customMessages.getJSONObject(i);
                            int min = entity.optInt("min", 0);
                            int max = entity.optInt("max", 0);
                            if (percentageObtained >= min && percentageObtained <= max) {
                                remarkText = entity.optString("msg", "");
                                break;
                            }
                        }
                    }

                    showSolutions = resource.optBoolean("galridex:showSolutionsToLearner", true);

                    // The pass check runs only for a nonzero passing percentage. With 40% of 50
                    // marks the minimum is 20.00, so 36% fails: resultHtml is built and "true"
                    // returned early with hasPassed false.
                    if (resource.has("galridex:passingPercentage")) {
                        passingPercentage = resource.optInt("galridex:passingPercentage");
                        if (passingPercentage != 0) {
                            if (!(percentageObtained >= passingPercentage)) {
                                hasPassed = false;
                                double passingMarks = (passingPercentage * totalMarks) / 100.0;
                                DecimalFormat formatter = new DecimalFormat("#.00");
                                minPassingMarks = formatter.format(passingMarks);
                                resultHtml = "<body><p>" + "You scored <span style='color:#b02019'>" + marksObtained + "</span>" + " marks out of <span style='color:#025915'>" + totalMarks + "</font>." + "</p>" + "<p> Minimum passing marks are " + " <span style='color:#025915'>" + minPassingMarks + "</span></p></body>";
                                return "true";
                            }
                        }
                    }

                    // A missing or zero passing percentage, or a score at or above it, counts as a
                    // pass.
                    hasPassed = true;
                    return "true";
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return "false";
        }


        @Override
        protected void onPostExecute(String response)
        {
            super.onPostExecute(response);
            // If the activity is closing, the views are left untouched.
            if (isFinishing())
                return;

            progressBar.setVisibility(View.GONE);

            bottomContainer.setVisibility(View.VISIBLE);

            // Each status code from doInBackground picks one of these branches.
            switch (response) {
                case "true":
                    marksText.setText(marksOutOfTotal);
                    correctLabel.setText(String.valueOf(correctCount));
                    incorrectLabel.setText(String.valueOf(incorrectCount));
                    skippedLabel.setText(String.valueOf(skippedCount));
                    accuracyText.setText(accuracyValue + " %");
                    timeTakenText.setText(timeTakenValue);
                    marksCard.setVisibility(View.VISIBLE);
                    preCourseCard.setVisibility(View.GONE);

                    // The leaderboard appears only for live tests whose resource allows it.
                    if (isLiveTest && leaderBoardEnabled) {
                        leaderBoardRecyclerView.setLayoutManager(new LinearLayoutManager(CourseAssessmentAnalyticsActivity.this, LinearLayoutManager.VERTICAL, false));

                        LeaderBoardAdapter adapter = new LeaderBoardAdapter(CourseAssessmentAnalyticsActivity.this, leaderBoardEntries);

                        leaderBoardRecyclerView.setAdapter(adapter);

                        leaderBoardCard.setVisibility(View.VISIBLE);
                        leaderBoardLabel.setVisibility(View.VISIBLE);

                        // The request asks for five rows, so a full five suggests more exist and
                        // offers the full leaderboard screen.
                        if (adapter.getItemCount() >= 5) {
                            viewLeaderboardButton.setVisibility(View.VISIBLE);
                        }
                        else {
                            viewLeaderboardButton.setVisibility(View.GONE);
                        }
                    }
                    else {
                        leaderBoardCard.setVisibility(View.GONE);
                        leaderBoardLabel.setVisibility(View.GONE);
                    }

                    updateDonutChart();

                    // An empty or missing goal list hides both the label and the list.
                    if (goalEntries != null && goalEntries.size() > 0) {
                        GoalReportAdapter goalReportAdapter = new GoalReportAdapter(goalEntries);
                        goalsRecyclerView.setAdapter(goalReportAdapter);
                    }
                    else {
                        goalReportLabel.setVisibility(View.GONE);
                        goalsRecyclerView.setVisibility(View.GONE);
                    }

                    if (remarkText == null || remarkText.isEmpty()) {
                        remarkCard.setVisibility(View.GONE);
                        remarkLabel.setVisibility(View.GONE);
                    }
                    else {
                        // Mixed content is allowed so http resources referenced in the remark
                        // still load under the https base address.
                        remarkWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

                        try {
                            // The stylesheet comes from a raw resource read into a buffer sized by
                            // available() and is wrapped in a style tag.
                            InputStream open = getResources().openRawResource(R.raw.course_activity_css);
                            byte[] bytes = new byte[open.available()];
                            open.read(bytes);
                            String css = "<style type=\"text/css\">\n\n" + new String(bytes) + "\n\n</style>";
                            // Escaped quotes \" in the CSS are rewritten as &quot; so they survive
                            // inside the HTML string.
                            css = css.replaceAll("\\\\\"", "&quot;");

                            String data = "<html><head>" +
                                    "<meta name=\"viewport\" content=\"width=device-width, user-scalable=yes, initial-scale=1\">" +
                                    "<meta http-equiv=\"Content-type\" value=\"text/html; charset=utf-8\">\n\n" + css + "\n\n</head>" +
                                    "<body>" + remarkText + "</body></html>";

                            String domainUrl = appLevel.getDomainUrl();
                            if (!domainUrl.contains("http")) {
                                domainUrl = "https://" + domainUrl;
                            }

                            remarkWebView.loadDataWithBaseURL(domainUrl, data, "text/html", "UTF-8", null);
                            remarkCard.setVisibility(View.VISIBLE);
                            remarkLabel.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (hasPreviousAttempts) {
                        drawAttemptsChart();
                    }

                    if (!hasPassed) {
                        // An uncontrolled flow or an already completed item offers both re-attempt
                        // and next, without the result card.
                        if (!isControlledFlow || isCompleted) {
                            preCourseCard.setVisibility(View.GONE);
                            viewSolutionLabel.setText(appLevel.getLocalizedString(R.string.re_attempt, "re_attempt"));
                            viewSolutionLabel.setVisibility(View.VISIBLE);
                            nextItemLabel.setVisibility(View.VISIBLE);
                        }
                        else {
                            // A controlled flow on an uncompleted item shows the failure card and
                            // only re-attempt, with next hidden; isReattemptShown stops back from
                            // marking the item.
                            isReattemptShown = true;
                            preCourseText.setText(Html.fromHtml(resultHtml), TextView.BufferType.SPANNABLE);
                            preCourseCard.setVisibility(View.VISIBLE);
                            viewSolutionLabel.setText(appLevel.getLocalizedString(R.string.re_attempt, "re_attempt"));
                            viewSolutionLabel.setVisibility(View.VISIBLE);
                            nextItemLabel.setVisibility(View.GONE);
                        }
                    }
                    else {
                        viewSolutionLabel.setVisibility(View.VISIBLE);
                        nextItemLabel.setVisibility(View.VISIBLE);
                    }

                    // With solutions hidden the solution button goes unless it serves as the
                    // controlled-flow re-attempt button; if next is also hidden the whole bottom
                    // bar is removed.
                    if (!showSolutions && !isReattemptShown) {
                        viewSolutionLabel.setVisibility(View.GONE);
                        if (nextItemLabel.getVisibility() == View.GONE) {
                            bottomContainer.setVisibility(View.GONE);
                        }
                    }

                    mainContainer.setVisibility(View.VISIBLE);
                    break;

                // Subjective answers need grading, so a non-cancelable dialog explains this and
                // its OK button closes the screen.
                case "HAS_SUBJECTIVE_QUESTIONS":
                    bottomContainer.setVisibility(View.GONE);
                    AlertDialog.Builder subjectiveDialog = new AlertDialog.Builder(CourseAssessmentAnalyticsActivity.this)
                            .setTitle(appLevel.getLocalizedString(R.string.successfully_submitted, "successfully_submitted"))
                            .setMessage(appLevel.getLocalizedString(R.string.subjective_question_on_submit_msg, "subjective_question_on_submit_msg"))
                            .setCancelable(false)
                            .setPositiveButton(appLevel.getLocalizedString(us.zoom.core.R.string.ok, "ok"), (d, which) -> onSubjectiveDialogOk(d, which));

                    subjectiveDialog.show();
                    break;

                case "SUBMIT_UNDER_PROGRESS":
                    bottomContainer.setVisibility(View.GONE);
                    AlertDialog.Builder submitDialog = new AlertDialog.Builder(CourseAssessmentAnalyticsActivity.this)
                            .setTitle(appLevel.getLocalizedString(R.string.successfully_submitted, "successfully_submitted"))
                            .setMessage(submitMessage)
                            .setCancelable(false)
                            .setPositiveButton(appLevel.getLocalizedString(us.zoom.core.R.string.ok, "ok"), (d, which) -> onSubmittedDialogOk(d, which));

                    submitDialog.show();
                    break;

                // The task cancels itself, then the shared helper shows the second-login message.
                case "Auth token do not match":
                    cancel(true);
                    AppUtils.showSecondLoginMessage(CourseAssessmentAnalyticsActivity.this);
                    break;

                // "false" and any unexpected code show a short error toast; the main container
                // stays invisible, as onPreExecute left it.
                default:
                    Toast.makeText(CourseAssessmentAnalyticsActivity.this, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Content and buttons stay hidden until the report is parsed; only the progress bar
            // shows.
            mainContainer.setVisibility(View.INVISIBLE);
            bottomContainer.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Clears the shared TestSession, then dismisses the dialog and closes the screen.
         */
        private void onSubjectiveDialogOk(DialogInterface d, int which)
        {
            playerSession.reset();
            d.dismiss();
            finish();
        }

        /**
         * Same steps as the subjective dialog, for the still-processing message.
         */
        private void onSubmittedDialogOk(DialogInterface d, int which)
        {
            playerSession.reset();
            d.dismiss();
            finish();
        }
    }

    /** AsyncTask to load Assessment instruction and display it. */
    private class MetaLoaderTask extends AsyncTask<Void, Void, String>
    {
        /**
         * Starts as the passed title and is overwritten by the title in the fetched meta.
         */
        String title;
        /**
         * Set from the constructor; onPostExecute instead passes the activity's itemIndex, named
         * through the outer instance.
         */
        String itemIndex;
        String instructionText;
        String assessmentId;
        boolean downloaded;
        /**
         * Read from the meta, false when the key is absent.
         */
        boolean showDefaultInstructions = false;

        private MetaLoaderTask(String title, String assessmentId, String index, boolean downloaded)
        {
            itemIndex = index;
            this.title = title;
            this.assessmentId = assessmentId;
            this.downloaded = downloaded;
        }

        /**
         * Makes one authenticated GET for the assessment meta and reads the first data entry's
         * resource object; the status code is not checked, so a non-JSON body throws and yields
         * "false".
         */
        @Override
        protected String doInBackground(Void... voids)
        {
            HashMap<String, String> paramsMap = new HashMap<>();

            try {
                ApiResponse response = ApiClient.httpGetAuthenticated("assessments/" + assessmentId + "/meta", paramsMap, true);

                JSONObject metaJson = new JSONObject(response.getBody());

                JSONArray metaArray = metaJson.getJSONArray("data");

                JSONObject meta = metaArray.getJSONObject(0);

                JSONObject assessmentObject = meta.getJSONObject("galridex:resource");

                title = assessmentObject.getString("galridex:title");
                instructionText = assessmentObject.optString("galridex:instruction", "");
                showDefaultInstructions = assessmentObject.optBoolean("galridex:showInstructions", false);

                return "true";
            }
            catch (Exception e) {
                e.printStackTrace();
                return "false";
            }
        }

        @Override
        protected void onPostExecute(String response)
        {
            super.onPostExecute(response);
            // A finishing activity does not start the instruction screen.
            if (isFinishing()) {
                return;
            }
            progressBar.setVisibility(View.GONE);
            // On success the instruction screen opens in non-solution mode with this screen's
            // course flags and this screen closes; on failure it stays open with a toast.
            if (response.equals("true")) {
                Intent showInstruction = new Intent(CourseAssessmentAnalyticsActivity.this, AssessmentInstructionActivity.class);
                showInstruction.putExtra("TITLE", title);
                showInstruction.putExtra("ITEM_ID", assessmentId);
                showInstruction.putExtra("COURSE_ID", courseId);
                showInstruction.putExtra("COURSE_TYPE", courseType);
                showInstruction.putExtra("IS_DOWNLOADED", downloaded);
                showInstruction.putExtra("SOLUTION_MODE", false);
                showInstruction.putExtra("IS_COMPLETED", isCompleted);
                showInstruction.putExtra("IS_CONTROLLED_FLOW", isControlledFlow);
                showInstruction.putExtra("INDEX", CourseAssessmentAnalyticsActivity.this.itemIndex);
                showInstruction.putExtra("ASSESSMENT_INSTRUCTION", instructionText);
                showInstruction.putExtra("SHOW_DEFAULT_INSTRUCTIONS", showDefaultInstructions);
                showInstruction.putExtra("BOOKMARK_SUPPORT", bookmarkSupport);

                startActivity(showInstruction);
                finish();
            }
            else {
                Toast.makeText(CourseAssessmentAnalyticsActivity.this, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Only the progress bar is shown; the report content stays visible under it.
            progressBar.setVisibility(View.VISIBLE);
        }
    }

}
