/*
 * Shows the result of one assessment attempt, taken from a serialized report entity passed in the
 * fragment arguments. onCreateView runs first: it inflates a shared layout, hides the sections
 * that do not apply, and binds every view. onActivityCreated then reads the report JSON under
 * either the "liveReport" or the "practiceReport" key. From it, it fills the marks, counts,
 * accuracy, time, rank and percentile views, the goal list, the donut chart and a line chart of up
 * to five recent attempts. Any JSONException stops the filling wherever it occurs, but the main
 * container is still made visible. Tapping the solution label starts an AssessmentLoader built
 * from the id, title and report type read during parsing.
 */
package app.reader.ui;

import app.adapters.GoalReportAdapter;
import app.util.AppUtils;
import app.util.AssessmentLoader;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.customviews.DonutChart;
import com.galridex.reader.entities.AssessmentGoalsEntity;
import com.galridex.reader.entities.AssessmentReportEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssessmentAnalyticsFragment extends Fragment {

    private ScrollView mainContainer;
    /**
     * Number of attempts plotted, from 0 to 5: the smaller of the attempt-array length and 5,
     * because the arrays below hold five slots.
     */
    private int attemptCount;
    private String assessmentTitle="";
    private String assessmentId="";
    private TextView reportRemarkText;
    private TextView marksText;
    private TextView timeTakenText;
    private TextView accuracyText;
    private TextView percentileText;
    private TextView rankText;
    private RecyclerView goalsRecyclerView;
    private LinearLayout bottomContainer;
    /**
     * Read from the first attempt entry and used as the y-axis maximum in showComparisonChart, so
     * it must be set before that method runs.
     */
    double totalMarks;
    private String reportType = "";
    private DonutChart donutChart;
    private TextView chartLegendsText;
    /**
     * Slot 0 holds the total question count, 1 correct, 2 incorrect and 3 skipped, filled in that
     * order during parsing.
     */
    int[] questionCounts = new int[4];
    private TextView correctText;
    private TextView incorrectText;
    private TextView skippedText;
    private int correctCount;
    private int incorrectCount;
    private int skippedCount;
    /**
     * Slot j receives the marks of attempt entry attemptCount-1-j, so the JSON order is reversed.
     * With 3 attempts, slot 0 gets entry 2, slot 2 gets entry 0, and slots 3 and 4 stay 0.
     */
    int[] recentMarks = {0, 0, 0, 0, 0};
    /**
     * Only its length is read when the x-axis labels are added; the parse loop rewrites each slot
     * with its own index.
     */
    int[] attemptIndices = {0, 1, 2, 3, 4};
    /**
     * Text labels for x positions 0 to 4; the legend paragraphs use the same 1-based "D"
     * numbering.
     */
    private String[] attemptLabels = {"D1","D2","D3","D4","D5"};
    private AssessmentLoader reportTask;
    private TextView previousAttemptLabel;
    private CardView comparisonCard;
    private LinearLayout comparisonChartContainer;
    /**
     * Legend HTML: one "<p>D<n>: date</p>" is appended per attempt, and the closing "</body>" is
     * added only when at least one attempt exists.
     */
    private StringBuilder reportHtml = new StringBuilder("<body>");
    /**
     * Stays null unless the report has both goal-level and question-level entries; it then holds
     * only the goals whose questionLevelId matches the first question entry's "_id".
     */
    private ArrayList<AssessmentGoalsEntity> goals;
    private LinearLayout percentileContainer;
    private LinearLayout rankContainer;
    private TextView goalWiseLabel;
    /**
     * Pattern "#.00" always prints two decimals and drops a zero integer part, so 100.0 becomes
     * "100.00" and 0.5 becomes ".50".
     */
    DecimalFormat decimalFormat;

    /**
     * Converts the three counts into degrees of a 360-degree ring; skipped takes whatever arc is
     * left. For 6 correct, 3 incorrect and 3 skipped the total is 12, giving 180 and 90. Integer
     * division truncates, so 1, 1, 1 gives 120 and 120. A zero total gives 0 and 0 rather than
     * dividing by zero.
     */
    private void updateDonutChart() {
        int total = (correctCount + incorrectCount + skippedCount);
        int correct = total>0?(correctCount * 360) / total:0;
        int incorrect = total>0?(incorrectCount * 360) / total:0;
        donutChart.setDonutChartIndexes(correct, incorrect);
    }

    /**
     * Plots one line with attemptCount points at x = 0 to attemptCount-1, with y from recentMarks.
     * The x axis always spans all five labelled slots, so fewer attempts leave the right side
     * empty.
     */
    private void showComparisonChart() {
        // Series title, for example "Last 3 attempt(s)" when three attempts were parsed.
        XYSeries lastAttempt = new XYSeries("Last "+attemptCount+" attempt(s)");

        for (int i = 0; i < attemptCount; i++) {
            lastAttempt.add(i, recentMarks[i]);
        }
        XYMultipleSeriesDataset multipleSeriesDataset = new XYMultipleSeriesDataset();
        multipleSeriesDataset.addSeries(lastAttempt);

        // Matches the five-slot arrays and labels; the x axis runs up to this value.
        int maxAttempts = 5;
        XYSeriesRenderer lastAttemptRenderer = new XYSeriesRenderer();
        lastAttemptRenderer.setColor(0xFF009D48);
        lastAttemptRenderer.setPointStyle(PointStyle.CIRCLE);
        lastAttemptRenderer.setPointStrokeWidth(6);
        lastAttemptRenderer.setFillPoints(false);
        lastAttemptRenderer.setChartValuesSpacing(8f);
        lastAttemptRenderer.setChartValuesTextSize(25);
        lastAttemptRenderer.setChartValuesTextAlign(Paint.Align.RIGHT);
        lastAttemptRenderer.setLineWidth(3);

        lastAttemptRenderer.setDisplayChartValues(true);

        XYMultipleSeriesRenderer multipleSeriesRenderer = new XYMultipleSeriesRenderer();
        multipleSeriesRenderer.setOrientation(XYMultipleSeriesRenderer.Orientation.HORIZONTAL);
        // Zero numeric x labels leaves only the D1 to D5 text labels added below.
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
        multipleSeriesRenderer.setYLabelsPadding(5f);
        // The top of the y axis is the assessment's total marks, so every attempt is drawn against
        // the same full scale.
        multipleSeriesRenderer.setYAxisMax(totalMarks);
        // Starting at -0.5 leaves room to the left of the first point and its value text.
        multipleSeriesRenderer.setXAxisMin(-0.5);
        multipleSeriesRenderer.setXAxisMax(maxAttempts);
        multipleSeriesRenderer.setBarSpacing(1);
        multipleSeriesRenderer.setBackgroundColor(Color.WHITE);
        multipleSeriesRenderer.setMarginsColor(getResources().getColor(com.paytm.pgsdk.R.color.white));
        multipleSeriesRenderer.setApplyBackgroundColor(true);
        multipleSeriesRenderer.setMargins(new int[]{40, 40, 40, 40});
        for (int i = 0; i < attemptIndices.length; i++) {
            multipleSeriesRenderer.addXTextLabel(i, attemptLabels[i]);
        }
        multipleSeriesRenderer.addSeriesRenderer(lastAttemptRenderer);
        // Clears any earlier chart so that repeated calls replace the chart instead of stacking
        // it.
        comparisonChartContainer.removeAllViews();
        GraphicalView chartView = ChartFactory.getLineChartView(getActivity(), multipleSeriesDataset, multipleSeriesRenderer);
        comparisonChartContainer.addView(chartView);
        // The legend text is set here rather than during parsing, so the dates only appear when
        // the chart is shown.
        chartLegendsText.setText(Html.fromHtml(reportHtml.toString()));
        comparisonChartContainer.setVisibility(View.VISIBLE);


    }
    /**
     * Runs on the thread-pool executor instead of AsyncTask's serial default, so it does not queue
     * behind other tasks. Before onActivityCreated has run, the title, id and type are still the
     * empty field defaults.
     */
    private void startReportTask(View view) {
        reportTask = new AssessmentLoader(getActivity(), assessmentTitle, assessmentId, true, reportType);
        reportTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle arg = getArguments();
        // With no arguments a blank entity is used, and the message flag below defaults to false.
        AssessmentReportEntity reportEntity = arg != null ? (AssessmentReportEntity) arg.getSerializable("REPORT_ENTITY") : new AssessmentReportEntity();
        boolean showMessageFlag = arg != null && arg.getBoolean("SPc.SHOW_MESSAGE_FLAG");

        assessmentId = arg.getString("ASSESSMENT_ID");
        assessmentTitle = arg.getString("ASSESSMENT_TITLE");
        String reportData = reportEntity.getReportData();
        // A report title containing "Live" selects the live key. The post-submit alert appears
        // only for an instant report that has a non-empty message and the flag set. Every other
        // title selects the practice key and shows the remark view.
        if (reportEntity.getReportTitle().contains("Live")) {
            reportType = "liveReport";
            if (reportEntity.isInstantReport() && !reportEntity.getPostSubmitMessage().isEmpty() && showMessageFlag)
                AppUtils.showAlertDialog(getActivity(), "", reportEntity.getPostSubmitMessage());
        } else {
            reportRemarkText.setVisibility(View.VISIBLE);
            reportType = "practiceReport";
        }
        // Instant reports hide the bottom container; all other reports show it.
        if (reportEntity.isInstantReport()) {
            bottomContainer.setVisibility(View.GONE);
        } else {
            bottomContainer.setVisibility(View.VISIBLE);
        }
        decimalFormat = new DecimalFormat("#.00");
        try {
            // If the chosen report key is absent, report stays null and reportArr stays empty.
            // userAssessmentLevelReport then stays null, and the figures further down are
            // skipped through the JSONException catch.
            JSONObject report = new JSONObject(reportData).has(reportType) ? new JSONObject(reportData).getJSONObject(reportType) : null;
            JSONArray reportArr = new JSONArray();

            JSONObject userAssessmentLevelReport = null;
            String attemptedPracticeId = "";
            if (report != null) {
                // Goals are built only when both arrays exist. Numeric goal fields missing from
                // the JSON default to 0 through optInt.
                if (report.has("userGoalLevelReport") && report.has("userQuestionLevelReport")) {
                    attemptedPracticeId = report.getJSONArray("userQuestionLevelReport").getJSONObject(0).getString("_id");
                    goals = new ArrayList<AssessmentGoalsEntity>();

                    JSONArray userGoalLevelReport = report.getJSONArray("userGoalLevelReport");

                    for (int i = 0; i < userGoalLevelReport.length(); i++) {
                        AssessmentGoalsEntity goal = new AssessmentGoalsEntity();
                        JSONObject userGoal = userGoalLevelReport.getJSONObject(i);
                        if(userGoal.getString("questionLevelId").equals(attemptedPracticeId)) {
                            goal.setGoalTitle(userGoal.getString("goalName"));

                            goal.setCorrectQuestions(userGoal.optInt("correctQuestions", 0));
                            goal.setIncorrectQuestions(userGoal.optInt("incorrectQuestions", 0));
                            goal.setSkipped(userGoal.optInt("skipped", 0));


                            goal.setTotalMarks(userGoal.optInt("totalMarks", 0));
                            goal.setTotalQuestions(userGoal.optInt("totalQuestions", 0));
                            goal.setMarksObtained(userGoal.optInt("marksObtained", 0));

                            goals.add(goal);
                        }
                    }
                }
                // Throws when the array is missing, and getJSONObject(0) throws when it is empty.
                // Either way the catch skips every figure below, the charts included.
                reportArr = report.getJSONArray("userAssessmentLevelReport");
                userAssessmentLevelReport = reportArr.getJSONObject(0);
                // Rank is shown only when present and the report is not instant; otherwise its
                // whole container is hidden.
                if (report.has("rank") && !reportEntity.isInstantReport()) {
                    String rank = report.getString("rank");
                    rankText.setText(rank);
                } else {
                    rankContainer.setVisibility(View.GONE);
                }
                // Percentile needs both keys and more than one student; otherwise its whole
                // container is hidden.
                if (report.has("percentile") && report.has("totalStudents") && report.getInt("totalStudents") > 1) {
                    String percentile = report.getString("percentile");
                    percentileText.setText(percentile);
                } else {
                    percentileContainer.setVisibility(View.GONE);
                }
            }
            attemptCount = Math.min(reportArr.length(), 5);
            boolean containsAttemptData = false;
            if (attemptCount > 0) {
                containsAttemptData = true;
                int j = 0;
                for (int i = attemptCount - 1; i >= 0; i--) {
                    // Each entry's createdDate carries its time in milliseconds and is formatted
                    // as "yyyy-MM-dd HH:mm" for the legend.
                    long dateInMillis = reportArr.getJSONObject(i).getJSONObject("createdDate").getLong("time");
                    attemptIndices[j] = j;
                    recentMarks[j] = reportArr.getJSONObject(i).getInt("marksObtained");
                    j++;
                    // j is incremented before this append, so the legend numbering starts at D1
                    // and lines up with the chart's first label.
                    reportHtml.append("<p>").append("D").append(String.valueOf(j)).append(": ").append(AppUtils.formatDate(dateInMillis, "yyyy-MM-dd HH:mm")).append("</p>");
                }
                reportHtml.append("</body>");
            }

            if (userAssessmentLevelReport == null)
                throw new JSONException(reportType + " not found");
            double marksObtained = userAssessmentLevelReport.getDouble("marksObtained");
            totalMarks = userAssessmentLevelReport.getDouble("assessmentTotalMarks");
            correctCount = userAssessmentLevelReport.optInt("correctQuestions", 0);
            incorrectCount = userAssessmentLevelReport.optInt("incorrectQuestions", 0);
            skippedCount = userAssessmentLevelReport.optInt("skippedQuestions", 0);
            // The cast binds before the division, so the long milliseconds are narrowed to int
            // first. For example, 125000 becomes 125 seconds.
            int timeTaken = (int) userAssessmentLevelReport.getLong("totalTime") / 1000;
            String totalTimeTaken = AppUtils.formatDuration(timeTaken);
            String accuracy = "0";
            // Skipped questions are excluded. The division is on ints, so the percent is truncated
            // before formatting: 2 correct and 1 incorrect gives 200/3 = 66, shown as "66.00".
            // With nothing answered, the text stays "0".
            if ((correctCount + incorrectCount) > 0)
                accuracy = decimalFormat.format(100 * correctCount / (correctCount + incorrectCount));
            questionCounts[0] = userAssessmentLevelReport.getInt("totalQuestions");
            questionCounts[1] = correctCount;
            questionCounts[2] = incorrectCount;
            questionCounts[3] = skippedCount;

            // marksObtained goes through Double.toString while the total goes through the pattern,
            // giving text such as "42.0/100.00".
            String assessmentMarks = marksObtained + "/" + decimalFormat.format(totalMarks);

            marksText.setText(assessmentMarks);
            correctText.setText(String.valueOf(correctCount));
            incorrectText.setText(String.valueOf(incorrectCount));
            skippedText.setText(String.valueOf(skippedCount));
            accuracyText.setText(accuracy + " %");
            timeTakenText.setText(totalTimeTaken);
            updateDonutChart();

            // With goals, the list gets an adapter; otherwise both the list and its heading are
            // hidden.
            if (goals != null && goals.size() > 0) {
                GoalReportAdapter adapter = new GoalReportAdapter(goals);
                goalsRecyclerView.setAdapter(adapter);
            } else {
                goalWiseLabel.setVisibility(View.GONE);
                goalsRecyclerView.setVisibility(View.GONE);
            }
            // Without attempt data, the comparison card and its heading are hidden and the chart
            // is never built.
            if (containsAttemptData) {
                showComparisonChart();
            } else {
                comparisonCard.setVisibility(View.GONE);
                previousAttemptLabel.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
        }
        // Outside the try, so the container is revealed even when parsing stopped early, with
        // whatever views were filled by then.
        mainContainer.setVisibility(View.VISIBLE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is shared, so sections that do not belong to this report are hidden here
        // before any data arrives.
        View view = inflater.inflate(R.layout.activity_course_assessment_analytics,container,false);
        mainContainer = view.findViewById(R.id.main_container);
        view.findViewById(R.id.toolbar).setVisibility(View.GONE);
        view.findViewById(R.id.pre_course_card).setVisibility(View.GONE);
        view.findViewById(R.id.course_report_progress_bar).setVisibility(View.GONE);
        view.findViewById(R.id.remark_textview_label).setVisibility(View.GONE);
        view.findViewById(R.id.remark_card).setVisibility(View.GONE);
        view.findViewById(R.id.next_item_label).setVisibility(View.GONE);
        view.findViewById(R.id.leader_board_label).setVisibility(View.GONE);
        view.findViewById(R.id.leader_board_card).setVisibility(View.GONE);
        view.findViewById(R.id.marks_card).setVisibility(View.VISIBLE);

        chartLegendsText = view.findViewById(R.id.chart_legends_text);

        goalWiseLabel = view.findViewById(R.id.goal_wise_report_label);
        TextView viewSolutionLabel = view.findViewById(R.id.view_solution_label);
        marksText = view.findViewById(R.id.marks_obtained);
        correctText = view.findViewById(R.id.correct_questions_label);
        incorrectText = view.findViewById(R.id.incorrect_questions_label);
        skippedText = view.findViewById(R.id.skipped_questions_label);
        timeTakenText = view.findViewById(R.id.time_taken_textview);
        accuracyText = view.findViewById(R.id.accuracy_textview);
        rankText = view.findViewById(R.id.rank_textview);
        percentileText = view.findViewById(R.id.percentile_textview);
        donutChart = view.findViewById(R.id.donutChart);
        previousAttemptLabel = view.findViewById(R.id.previous_attempt_comparision_label);
        reportRemarkText = view.findViewById(R.id.report_remark);
        comparisonCard = view.findViewById(R.id.comparision_card);
        comparisonChartContainer = view.findViewById(R.id.comparision_chart_container);
        percentileContainer = view.findViewById(R.id.percentile_container);
        rankContainer = view.findViewById(R.id.rank_container);
        goalsRecyclerView = view.findViewById(R.id.goals_recycler_view);
        bottomContainer = view.findViewById(R.id.bottom_container);
        // Goal cards scroll sideways.
        goalsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        viewSolutionLabel.setVisibility(View.VISIBLE);
        // The clicked view is passed on to startReportTask.
        viewSolutionLabel.setOnClickListener(view1 -> startReportTask(view1));
        return view;
    }
}
