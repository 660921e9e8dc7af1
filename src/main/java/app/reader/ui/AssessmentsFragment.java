/*
 * Shows the assessments of the currently open store package in a grid and fetches them from the
 * server when needed. The list, and the id of the package it belongs to, are static, so all
 * instances share them. onActivityCreated clears the list when the package differs and starts
 * LoadAssessmentsTask only when the list is empty. The task parses in the background into its own
 * list, merges it into the shared one on the UI thread, then hands it to the adapter.
 * onDestroyView cancels the task and empties the list.
 */
package app.reader.ui;

import app.adapters.AssessmentAdapter;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.StorePackageDetailActivity;
import com.galridex.reader.entities.AssessmentEntity;

import api.ApiClient;
import api.ApiResponse;
import app.util.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssessmentsFragment extends Fragment {

    /**
     * Static and public, so the same data is seen by every instance and by any other code that
     * reads it.
     */
    public static ArrayList<AssessmentEntity> assessments = new ArrayList<AssessmentEntity>();
    /**
     * Package whose data the static list holds; compared with packageId to drop entries from
     * another package.
     */
    private static String assessmentsPackageId;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public Activity activity;
    /**
     * Captured from the static field when the fragment is created, not when its view is built, so
     * a later change to the current package does not affect this instance.
     */
    String packageId = StorePackageDetailActivity.currentPackageId;
    private AssessmentAdapter adapter;
    private LoadAssessmentsTask loadTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bookstore_books_fragment, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.bs_books_gridview);
        progressBar = (ProgressBar) rootView.findViewById(R.id.bookstore_progress_bar);

        // The column count comes from an integer resource, so it can differ by screen
        // configuration.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), this.getResources().getInteger(R.integer.assessment_catagory_columns));
        recyclerView.setLayoutManager(layoutManager);

        return rootView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // TextUtils.equals treats two nulls as equal, so a null package id matches a null recorded
        // id and keeps the list.
        if (!TextUtils.equals(packageId, assessmentsPackageId))
            assessments.clear();

        adapter = new AssessmentAdapter(activity, assessments);
        recyclerView.setAdapter(adapter);

        // An empty list starts a load for packageId; non-empty data already loaded for packageId is
        // shown as is.
        if (assessments.size() == 0) {
            loadTask = new LoadAssessmentsTask();
            loadTask.execute(packageId);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onDestroyView() {

        recyclerView = null;

        // Cancelling before clearing keeps a running task from adding items to the emptied list
        // after this view is gone.
        if (loadTask != null)
            loadTask.cancel(true);

        assessments.clear();

        super.onDestroyView();
    }

    private class LoadAssessmentsTask extends AsyncTask<String, Void, String> {

        private final ArrayList<AssessmentEntity> loaded = new ArrayList<AssessmentEntity>();

        @Override
        protected String doInBackground(String... params) {

            ApiResponse httpResponse = new ApiResponse("", AppUtils.retryCount);
            HashMap<String, String> queryParams = new HashMap<String, String>();

            try {
                // The request sends no query parameters; the package id goes in the path.
                httpResponse = ApiClient.httpGet("packages/" + params[0] + "/assessments", queryParams);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (httpResponse.getStatusCode() == 200) {

                try {
                    JSONObject jsonObj = new JSONObject(httpResponse.getBody());
                    JSONArray jsonArray = jsonObj.getJSONArray("data");

                    JSONObject json = null;
                    for (int i = 0; i < jsonArray.length(); i++) {

                        AssessmentEntity assessment = new AssessmentEntity();

                        json = jsonArray.getJSONObject(i);
                        // Every field is read from the nested resource object. The title is
                        // required: a missing one throws, which ends the loop with only the
                        // earlier items kept.
                        JSONObject jsonResource = json.getJSONObject("galridex:resource");

                        // Id, author and thumbnail are left empty, and discount and price are
                        // fixed at zero. Only publisher, title and question count come from the
                        // server, and the first and last of these default to empty text.
                        assessment.setAssessmentId("");
                        assessment.setAuthor("");

                        assessment.setPublisher(jsonResource.optString("galridex:publisher", ""));
                        assessment.setTitle(jsonResource.getString("galridex:title"));

                        assessment.setThumbnailUrl("");

                        assessment.setTotalQuestionCount(jsonResource.optString("galridex:totalQuestions", ""));

                        assessment.setDiscount("0");
                        assessment.setMrp("0");

                        // Collected in a task-local list; the shared list is only changed on the
                        // UI thread.
                        loaded.add(assessment);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressBar.setVisibility(View.GONE);

            assessments.addAll(loaded);
            // Recording the id here marks the list as belonging to this package even when nothing
            // was loaded.
            assessmentsPackageId = packageId;

            // The adapter is updated only when there is something to show; with no results it
            // keeps what it was given at creation.
            if (assessments != null && assessments.size() > 0)
                adapter.setAssessments(assessments);
        }
    }
}
