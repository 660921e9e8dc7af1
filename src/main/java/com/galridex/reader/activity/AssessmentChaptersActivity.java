/*
 * Shows the chapters of one subject as a list, built from that subject's assessments fetched from
 * the server. onCreate reads the subject name from the launching intent, ties a ListView to
 * chapterList through ChapterListAdapter and starts LoadChaptersTask. That task clears and refills
 * chapterList and assessmentList from the JSON reply on a worker thread, then hands the chapters
 * to the adapter on the main thread. Each chapter holds only assessment ids and goal titles;
 * tapping a row resolves those ids against assessmentList and opens AssessmentDetailActivity with
 * the chapter, its assessments and the subject name. A progress dialog covers the load, and an
 * auth-mismatch reply closes the screen after a login message.
 */
package com.galridex.reader.activity;

import app.adapters.ChapterListAdapter;

import app.util.AppUtils;
import app.util.Logger;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.entities.AssessmentChaptersEntity;
import com.galridex.reader.entities.AssessmentEntity;
import com.galridex.reader.entities.AssessmentGoalsEntity;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiResponse;

public class AssessmentChaptersActivity extends AppCompatActivity {

    /**
     * Kept so the click listener and the inner task can use the activity as a Context.
     */
    private Activity activity;
    private ChapterListAdapter adapter;
    private String subjectName;
    private ListView listView;
    /**
     * Filled by LoadChaptersTask.doInBackground; the adapter is built on this same list and also
     * receives it back in onPostExecute.
     */
    private ArrayList<AssessmentChaptersEntity> chapterList = new ArrayList<AssessmentChaptersEntity>();
    /**
     * Holds every assessment of the last good reply, in reply order; the row click handler looks
     * up a chapter's assessments here by id.
     */
    private ArrayList<AssessmentEntity> assessmentList = new ArrayList<AssessmentEntity>();
    /**
     * Null whenever no load is in progress: onPreExecute creates it lazily and onPostExecute
     * dismisses it and clears the field.
     */
    private ProgressDialog progressDialog;
    private Toolbar toolbar;
    /**
     * Held so onDestroy can cancel a load that is still running.
     */
    private LoadChaptersTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progressDialog = null;
        assessmentList.clear();
        chapterList.clear();

        activity = this;
        setContentView(R.layout.activity_assessment_chapters);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        // Used as the toolbar title, as the last path segment of the request and as an extra for
        // the detail screen.
        this.subjectName = intent.getStringExtra("SUBJECT_NAME");

        getSupportActionBar().setTitle(this.subjectName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        listView = (ListView) findViewById(R.id.assessment_chapters_listview);
        this.adapter = new ChapterListAdapter(this, chapterList);
        listView.setAdapter(this.adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position,
                                    long arg3) {
                AssessmentChaptersEntity entity = (AssessmentChaptersEntity) listView.getItemAtPosition(position);
                ArrayList<String> idList = entity.getAssessmentIdList();
                // Builds the chapter's assessments in the order of its id list; the inner break
                // takes the first assessment with a matching id, and ids with no match in
                // assessmentList are skipped.
                ArrayList<AssessmentEntity> thisChapterList = new ArrayList<AssessmentEntity>();
                for (String id : idList) {
                    for (AssessmentEntity assessment : assessmentList) {
                        if (id.equals(assessment.getAssessmentId())) {
                            thisChapterList.add(assessment);
                            break;
                        }
                    }
                }
                // AssessmentDetailActivity reads these three extras back under the same keys.
                Intent assmtDetailActivity = new Intent(activity, AssessmentDetailActivity.class);
                assmtDetailActivity.putExtra("ASSESSMENT_CHAPTER_ENTITY", entity);
                assmtDetailActivity.putExtra("CHAPTER_ASSESSMENTS", thisChapterList);
                assmtDetailActivity.putExtra("SUBJECT_NAME", subjectName);
                AssessmentChaptersActivity.this.startActivity(assmtDetailActivity);
            }
        });

        if (chapterList.size() == 0) {
            loadTask = new LoadChaptersTask();
            loadTask.execute();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items, so the options menu adds nothing beyond the
        // toolbar's Up button.
        return true;
    }

    @Override
    public void onDestroy() {
        // A task still running after cancel reports to onCancelled instead of onPostExecute, so it
        // does not touch this destroyed activity's views.
        if (loadTask != null)
            this.loadTask.cancel(true);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                this.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches every assessment of the subject and groups them into chapters; yields the filled
     * chapterList, or null on a failed request, an auth mismatch or any parsing error.
     */
    private class LoadChaptersTask extends AsyncTask<Void, Void, ArrayList<AssessmentChaptersEntity>> {

        /**
         * Raw body of a 200 reply; onPostExecute reads it to spot the auth-mismatch message, and
         * it stays empty when the request fails.
         */
        String responseBody = "";

        @Override
        protected ArrayList<AssessmentChaptersEntity> doInBackground(Void... params) {
            // URLEncoder form-encodes a space as "+", so each "+" is turned into "%20" for the
            // path; a literal "+" is already "%2B" and is untouched. Example: "Soil Mechanics"
            // becomes "Soil+Mechanics", then "Soil%20Mechanics".
            String url = "v1/users/assessments/subjects/" + URLEncoder.encode(subjectName).replace("+", "%20");
            // If the request below throws, this placeholder with AppUtils.DEFAULT_STATUS_CODE is
            // what the status check sees.
            ApiResponse response = new ApiResponse("", AppUtils.DEFAULT_STATUS_CODE);
            // Empty because the subject travels in the path.
            Map<String, String> queryParams = new HashMap<String, String>();

            try {
                response = ApiClient.httpGetAuthenticated(url, queryParams, true);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (response.getStatusCode() == 200) {
                    responseBody = response.getBody();
                    // The auth-mismatch message comes as plain text with status 200, so it is
                    // checked before JSON parsing, which would fail on it.
                    if (responseBody.trim().equals("Auth token do not match")) {
                        return null;
                    }
                    // The reply must be a JSON array of assessment objects; anything else throws
                    // into the catch below and yields null.
                    JSONArray assessments = new JSONArray(responseBody);
                    // Both lists are rebuilt from scratch on each good reply.
                    chapterList.clear();
                    assessmentList.clear();

                    for (int i = 0; i < assessments.length(); i++) {
                        JSONObject assmt = assessments.getJSONObject(i);
                        AssessmentEntity assessmentEntity = new AssessmentEntity();
                        // "_id", "attempted", "title", "totalQuestions" and "totalTime" are
                        // required: getString throws when one is missing and the whole load fails,
                        // while the opt calls below fall back to their defaults.
                        assessmentEntity.setAssessmentId(assmt.getString("_id"));
                        assessmentEntity.setIsAttempted(assmt.getString("attempted"));
                        assessmentEntity.setTitle(assmt.getString("title"));
                        assessmentEntity.setTotalQuestionCount(assmt.getString("totalQuestions"));
                        assessmentEntity.setTotalTime(assmt.getString("totalTime"));
                        assessmentEntity.setShowResult(assmt.optBoolean("showResult", true));
                        assessmentEntity.setStatus(assmt.optString("status", "active"));
                        assessmentEntity.setPreInstruction(assmt.optString("preInstruction", "").trim());
                        assessmentEntity.setPostInstruction(assmt.optString("postInstruction", "").trim());
                        assessmentEntity.setType(assmt.optString("type", "practice").trim());
                        assessmentEntity.setStartTime(assmt.optString("startTime", "").trim());

                        assessmentList.add(assessmentEntity);

                        JSONArray chapterNames;
                        // "chapter-names" may be an array or one object; a single object is
                        // wrapped in a one-element array so the loop below handles both.
                        if (assmt.get("chapter-names") instanceof JSONArray) {
                            chapterNames = assmt.getJSONArray("chapter-names");
                        } else {
                            chapterNames = new JSONArray();
                            chapterNames.put(assmt.getJSONObject("chapter-names"));
                        }

                        for (int j = 0; j < chapterNames.length(); j++) {
                            // Each chapter entry needs "galridex:chapter-name" and a
                            // "galridex:objectives" object whose "galridex:objective" is an array
                            // of strings or one string, which is again wrapped into an array.
                            JSONObject goals = chapterNames.getJSONObject(j).getJSONObject("galridex:objectives");
                            JSONArray goalArray;
                            String chapter = chapterNames.getJSONObject(j).getString("galridex:chapter-name");
                            if (goals.get("galridex:objective") instanceof JSONArray) {
                                goalArray = goals.getJSONArray("galridex:objective");
                            } else {
                                goalArray = new JSONArray();
                                goalArray.put(goals.getString("galridex:objective"));
                            }
                            // Chapters are merged by name across assessments: an existing chapter
                            // gains this assessment's id and any goal titles it lacks, and a new
                            // name becomes a new chapter. Example: A1 lists "Ch1" with goal "G1",
                            // A2 lists "Ch1" with "G1" and "G2"; the result is one "Ch1" with ids
                            // A1, A2 and goals G1, G2.
                            if (chapterList.size() > 0) {
                                int index = -1;
                                boolean isNewGoal = false;
                                // There is no break, so the last match wins; each name is added
                                // only once, so at most one entry can match.
                                for (int k = 0; k < chapterList.size(); k++) {
                                    if (chapterList.get(k).getChapterName().equals(chapter)) {
                                        index = k;
                                    }
                                }

                                if (index != -1) {
                                    ArrayList<AssessmentGoalsEntity> goalsList = chapterList.get(index).getGoalList();
                                    for (int k = 0; k < goalArray.length(); k++) {
                                        // A non-string objective makes this cast throw, which the
                                        // outer catch turns into a failed load.
                                        String goalText = (String) goalArray.get(k);
                                        isNewGoal = true;
                                        for (AssessmentGoalsEntity goal : goalsList) {
                                            if (goal.getGoalTitle().equals(goalText)) {
                                                isNewGoal = false;
                                                break;
                                            }
                                        }

                                        if (isNewGoal) {
                                            AssessmentGoalsEntity assGoal = new AssessmentGoalsEntity();
                                            assGoal.setGoalTitle(goalText);
                                            // "nan" marks a goal with no score yet;
                                            // AssessmentDetailActivity replaces it with a reported
                                            // percentage.
                                            assGoal.setCompletePercentage("nan");
                                            goalsList.add(assGoal);
                                        }
                                    }

                                    chapterList.get(index).setGoalList(goalsList);
                                    ArrayList<String> assmtList = chapterList.get(index).getAssessmentIdList();
                                    // Keeps an assessment from being listed twice when it names
                                    // the same chapter more than once.
                                    if (!assmtList.contains(assmt.getString("_id")))
                                        assmtList.add(assmt.getString("_id"));
                                    chapterList.get(index).setAssessmentIdList(assmtList);
                                } else {
                                    AssessmentChaptersEntity ce = new AssessmentChaptersEntity();
                                    ce.setChapterName(chapter);
                                    ArrayList<String> idList = new ArrayList<String>();
                                    idList.add(assmt.getString("_id"));
                                    ce.setAssessmentIdList(idList);
                                    ArrayList<AssessmentGoalsEntity> goalsList = new ArrayList<AssessmentGoalsEntity>();
                                    for (int k = 0; k < goalArray.length(); k++) {
                                        AssessmentGoalsEntity g = new AssessmentGoalsEntity();
                                        g.setGoalTitle((String) goalArray.get(k));
                                        g.setCompletePercentage("nan");
                                        goalsList.add(g);
                                    }
                                    ce.setGoalList(goalsList);
                                    chapterList.add(ce);
                                }
                            } else {
                                // Same as the new-chapter branch above; it covers the very first
                                // chapter, when there is nothing to search.
                                AssessmentChaptersEntity ce = new AssessmentChaptersEntity();
                                ce.setChapterName(chapter);
                                ArrayList<String> idList = new ArrayList<String>();
                                idList.add(assmt.getString("_id"));
                                ce.setAssessmentIdList(idList);
                                ArrayList<AssessmentGoalsEntity> goalsList = new ArrayList<AssessmentGoalsEntity>();
                                for (int k = 0; k < goalArray.length(); k++) {
                                    AssessmentGoalsEntity g = new AssessmentGoalsEntity();
                                    g.setGoalTitle((String) goalArray.get(k));
                                    g.setCompletePercentage("nan");
                                    goalsList.add(g);
                                }
                                ce.setGoalList(goalsList);
                                chapterList.add(ce);
                            }
                        }
                    }

                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            // Returns the shared list itself, the one the adapter already holds.
            return chapterList;
        }

        @Override
        protected void onPostExecute(ArrayList<AssessmentChaptersEntity> output) {
            // The dialog is dismissed before the result is handled, whatever that result is.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            // The auth mismatch takes precedence: the screen shows the login message and closes;
            // otherwise a null result means any other failure and only a toast is shown.
            if (responseBody.equals("Auth token do not match")) {
                cancel(true);
                AppUtils.showSecondLoginMessage(activity);
                AssessmentChaptersActivity.this.finish();
            } else if (output != null) {
                adapter.setChapters(output);
                // Redraws the visible rows after the adapter has the new chapters.
                listView.invalidateViews();
            } else {
                Toast.makeText(activity, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Logger.logInfo("LoadAssessmentChapterListTask", "Task onPreExecute ");

            if (progressDialog == null) {
                // Back presses and outside touches cannot dismiss it, so it stays until
                // onPostExecute does.
                progressDialog = new ProgressDialog(activity);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
            }

            progressDialog.setMessage("Loading chapters list...");
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }
}
