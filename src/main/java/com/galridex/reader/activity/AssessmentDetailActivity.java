/*
 * Shows one chapter's goals with their scores and the chapter's assessments in a grid, using the
 * chapter entity and assessment list that AssessmentChaptersActivity puts in the intent. onCreate
 * starts LoadGoalReportsTask, which asks the server for a report per goal, writes a rounded
 * percentage into each goal and then refreshes the goals adapter. startReportTask runs an
 * AssessmentLoader for one assessment. When the screen restarts and the static pendingAssessmentId
 * names one of this chapter's assessments, the id is cleared, the grid is refreshed and the goal
 * reports are fetched again.
 */
package com.galridex.reader.activity;

import app.adapters.AssessmentGridAdapter;
import app.adapters.GoalProgressAdapter;

import app.util.AppUtils;
import app.util.AssessmentLoader;
import app.util.Logger;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.entities.AssessmentChaptersEntity;
import com.galridex.reader.entities.AssessmentEntity;
import com.galridex.reader.entities.AssessmentGoalsEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiResponse;

public class AssessmentDetailActivity extends AppCompatActivity {

    /**
     * Public and static, so any code can set it; a non-empty value names an assessment, and
     * onRestart clears it only when it belongs to this chapter.
     */
    public static String pendingAssessmentId = "";
    RecyclerView goalsRecyclerView;
    RecyclerView assessmentsRecyclerView;
    AssessmentGridAdapter assessmentsAdapter;
    GoalProgressAdapter goalsAdapter;
    private Activity activity;
    private ProgressDialog progressDialog;
    private String subjectName;
    private String chapterName;
    ArrayList<AssessmentEntity> assessmentList = new ArrayList<AssessmentEntity>();
    ArrayList<AssessmentGoalsEntity> goalList;
    private Toolbar toolbar;
    private GridLayoutManager gridManager;
    private LoadGoalReportsTask goalReportTask;
    private AssessmentLoader reportTask;

    /**
     * Runs on the thread pool executor, so it is not queued behind the serial default executor;
     * the task is kept so onDestroy can cancel it.
     */
    public void startReportTask(AssessmentEntity entity,boolean isCourse,String courseType) {
        reportTask = new AssessmentLoader(this, entity.getTitle(), entity.getAssessmentId(),isCourse,courseType);
        reportTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        gridManager = new GridLayoutManager(this, getResources().getInteger(R.integer.assessment_catagory_columns));
        assessmentsRecyclerView.setLayoutManager(gridManager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        progressDialog = null;

        setContentView(R.layout.activity_assessment_detail);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        this.subjectName = intent.getStringExtra("SUBJECT_NAME");

        // Both extras are cast from serialized values; a missing chapter entity makes the next
        // line throw.
        assessmentList = (ArrayList<AssessmentEntity>) intent.getSerializableExtra("CHAPTER_ASSESSMENTS");
        AssessmentChaptersEntity chapterEntity = (AssessmentChaptersEntity) intent.getSerializableExtra("ASSESSMENT_CHAPTER_ENTITY");
        goalList = chapterEntity.getGoalList();
        chapterName = chapterEntity.getChapterName();
        // Started before the adapters exist: onPreExecute runs here at once and shows the dialog,
        // while onPostExecute runs on the main thread only after onCreate has returned.
        goalReportTask = new LoadGoalReportsTask();
        goalReportTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        getSupportActionBar().setTitle(chapterName);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        goalsRecyclerView = (RecyclerView) findViewById(R.id.assessments_goals_gridview);
        assessmentsRecyclerView = (RecyclerView) findViewById(R.id.assessment_detail_gridview);
        goalsRecyclerView.setNestedScrollingEnabled(false);
        assessmentsRecyclerView.setNestedScrollingEnabled(false);

        goalsAdapter = new GoalProgressAdapter(this, goalList);
        goalsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        assessmentsAdapter = new AssessmentGridAdapter(this, assessmentList);
        gridManager = new GridLayoutManager(this, getResources().getInteger(R.integer.assessment_catagory_columns));
        assessmentsRecyclerView.setLayoutManager(gridManager);

        goalsRecyclerView.setAdapter(goalsAdapter);
        assessmentsRecyclerView.setAdapter(assessmentsAdapter);
    }

    @Override
    protected void onDestroy() {
        // A task still running after cancel reports to onCancelled, not onPostExecute.
        assessmentList = null;
        if (goalReportTask != null)
            goalReportTask.cancel(true);
        if (reportTask != null)
            reportTask.cancel(true);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                assessmentList = null;
                this.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Without a match the id is left set.
        if (pendingAssessmentId.length() > 0) {
            boolean completed = false;
            for (AssessmentEntity e : assessmentList) {
                if (pendingAssessmentId.equals(e.getAssessmentId())) {
                    pendingAssessmentId = "";
                    completed = true;
                    break;
                }
            }
            if (completed) {
                assessmentsAdapter.setAssessments(assessmentList);
                // Any running report task is cancelled before the new one starts.
                if (goalReportTask != null)
                    goalReportTask.cancel(true);
                goalReportTask = new LoadGoalReportsTask();
                goalReportTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Yields true once at least one goal was processed and none failed; an empty goal list yields
     * false and so the error toast.
     */
    private class LoadGoalReportsTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Holds the body of the most recent 200 reply across goals; onPostExecute checks it for
         * the auth-mismatch message.
         */
        String responseBody = "";

        @Override
        protected Boolean doInBackground(Void... params) {
            String url = "/assessments/goalName/report";
            ApiResponse response = new ApiResponse("", AppUtils.DEFAULT_STATUS_CODE);
            Map<String, String> queryParams = new HashMap<String, String>();

            boolean done = false;
            for (AssessmentGoalsEntity g : goalList) {
                String goal = g.getGoalTitle();
                // One map is reused and cleared per goal, so each request carries only that goal's
                // three parameters.
                queryParams.clear();
                queryParams.put("subjectName", subjectName);
                queryParams.put("chapterName", chapterName);
                queryParams.put("goalName", goal);

                try {
                    response = ApiClient.httpGetAuthenticated(url, queryParams, true);
                    if (response.getStatusCode() == 200) {
                        responseBody = response.getBody();
                        if (responseBody.trim().equals("Auth token do not match")) {
                            return false;
                        }
                        JSONObject jObj = new JSONObject(responseBody);
                        JSONArray data = jObj.getJSONArray("data");
                        // An empty data array leaves the goal's earlier value, "nan" unless an
                        // earlier run set it.
                        if (data.length() != 0) {
                            JSONObject reportObj = data.getJSONObject(0);
                            double completePercentage;
                            // marksObtained is taken as a percentage of totalMarks when given,
                            // else of three marks per question. Example: 12 marks over 10
                            // questions gives 1200 / 30 = 40; 7 of totalMarks 20 gives 35.
                            if (reportObj.has("totalMarks"))
                                completePercentage = (reportObj.getDouble("marksObtained") * 100) / reportObj.getDouble("totalMarks");
                            else
                                completePercentage = (reportObj.getDouble("marksObtained") * 100) / (3 * reportObj.getDouble("totalQuestions"));
                            // Negative scores become 0; others are rounded to a whole number but
                            // stay a double, so the stored text reads like "40.0" or "0.0".
                            if (completePercentage < 0)
                                completePercentage = 0;
                            else
                                completePercentage = (int) Math.round(completePercentage);
                            g.setCompletePercentage(completePercentage + "");
                        }
                        done = true;
                    } else {
                        // Stop at the first goal whose report request failed
                        return false;
                    }
                } catch (Exception e) {
                    // Any exception, such as a missing field, also stops the loop; goals handled
                    // before keep their new values.
                    e.printStackTrace();
                    return false;
                }
            }

            return done;
        }

        @Override
        protected void onPostExecute(Boolean output) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            // The body is trimmed here as in doInBackground; an auth mismatch closes the screen
            // after the login message.
            if (responseBody.trim().equals("Auth token do not match")) {
                cancel(true);
                AppUtils.showSecondLoginMessage(activity);
                AssessmentDetailActivity.this.finish();
            } else if (output) {
                // goalList was updated in place, so passing it again shows the new percentages.
                goalsAdapter.setGoals(goalList);
            } else {
                Toast.makeText(activity, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Logger.logInfo("LoadAssessmentChapterListTask", "Task onPreExecute ");

            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity);
                // Cannot be dismissed by the user, so it stays until onPostExecute dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
            }

            progressDialog.setMessage("Loading Assessments...");
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }
}
