/*
 * Shows one of three assessment tabs in a grid, chosen by the TAB_TITLE argument: subject
 * categories, upcoming assessments, or recent results. onAttach keeps the host activity, and
 * onCreateView finds the views and sets up the grid. onActivityCreated attaches the tab's adapter
 * and starts that tab's AsyncTask, but only while its list is still empty. Each task fills its
 * field list in doInBackground and returns a status string. onPostExecute turns that string into
 * an adapter update, an empty or offline message, a toast, or a sign-out that finishes the
 * activity, and onDestroyView cancels any task still running.
 */
package app.reader.ui;

import app.adapters.AssessmentCategoryAdapter;
import app.adapters.AssessmentListAdapter;
import app.adapters.AssessmentRecentAdapter;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.AssessmentLoader;
import api.ApiClient;
import api.ApiResponse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.AssessmentChaptersActivity;
import com.galridex.reader.entities.AssessmentCategoryEntity;
import com.galridex.reader.entities.AssessmentEntity;
import com.galridex.reader.entities.AssessmentRecentEntity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for both the category adapter and the assessment adapter, so taps
 * on either kind of row come back to the two callbacks below.
 */
public class AssessmentListFragment extends Fragment implements AssessmentCategoryAdapter.OnCategoryClickListener, AssessmentListAdapter.OnAssessmentClickListener {

    /**
     * Selects which tab this instance shows; it stays empty unless the TAB_TITLE argument is set,
     * and only the three titles matched in the switches below do anything.
     */
    public String tabTitle = "";
    RecyclerView recyclerView;
    /**
     * Host activity captured in onAttach; the tasks use it for connectivity checks, preferences
     * and toasts, and finish it when the server reports a token mismatch.
     */
    private Activity appCompatActivity;
    /**
     * Category rows for the "All Assessments" tab; the list belongs to the fragment, not the view,
     * so a recreated view reuses rows already loaded instead of fetching them again.
     */
    private ArrayList<AssessmentCategoryEntity> categoryList = new ArrayList<>();
    private ProgressBar progressBar;
    private TextView noMessageView;
    private ImageView emptyIcon;
    private ApplicationLevel appLevel;
    /**
     * At most one load task per tab is kept, so it can be cancelled before a replacement starts
     * and again when the view is destroyed.
     */
    private CategoryLoadTask allTask;
    private AssessmentCategoryAdapter allAdapter;

    private ArrayList<AssessmentEntity> upcomingList = new ArrayList<AssessmentEntity>();
    private AssessmentListAdapter upcomingAdapter;
    private UpcomingLoadTask upcomingTask;

    private ArrayList<AssessmentRecentEntity> recentList = new ArrayList<AssessmentRecentEntity>();
    private AssessmentRecentAdapter recentAdapter;
    private RecentLoadTask recentTask;


    @Override
    public void onAssessmentSelected(AssessmentEntity entity) {
        // Runs AssessmentLoader on the thread pool executor, so opening an assessment does not
        // queue behind the load tasks, which use the serial executor through execute().
        new AssessmentLoader(getActivity(), entity.getTitle(), entity.getAssessmentId(), false, "").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onCategoryClick(AssessmentCategoryEntity entity) {
        // Only the subject name is handed to the chapter screen, under the SUBJECT_NAME extra.
        Intent intent = new Intent(appCompatActivity, AssessmentChaptersActivity.class);
        intent.putExtra("SUBJECT_NAME", entity.getSubjectName());
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The bundle's TAB_TITLE decides which branch of the switch below runs.
        Bundle b = getArguments();
        if (b != null) {
            tabTitle = b.getString("TAB_TITLE");
        }

        this.appLevel = ApplicationLevel.getInstance();
        // Each branch attaches a new adapter over the existing list, then loads from the server
        // only when nothing has been loaded yet, cancelling any earlier task of the same kind
        // first; any other title attaches no adapter and starts no load.
        switch (tabTitle) {
            case "All Assessments":
                allAdapter = new AssessmentCategoryAdapter(getActivity(), categoryList, this);
                recyclerView.setAdapter(allAdapter);

                if (categoryList.size() == 0) {
                    if (allTask != null) {
                        allTask.cancel(true);
                    }
                    allTask = new CategoryLoadTask();
                    allTask.execute();
                }

                break;
            case "Upcoming":
                upcomingAdapter = new AssessmentListAdapter(appCompatActivity, upcomingList, this);
                recyclerView.setAdapter(upcomingAdapter);

                if (categoryList.size()==0){
                    if (upcomingTask!=null){
                        upcomingTask.cancel(true);
                    }
                    upcomingTask = new UpcomingLoadTask();
                    upcomingTask.execute();
                }
                break;
            case "Recent":
                recentAdapter = new AssessmentRecentAdapter(appCompatActivity, recentList);
                recyclerView.setAdapter(recentAdapter);
                if (recentList.size() == 0) {
                    if (recentTask != null) {
                        recentTask.cancel(true);
                    }
                    recentTask = new RecentLoadTask();
                    recentTask.execute();
                }

                break;
        }
        // Runs on every call, whichever tab is shown, after that tab's load has been started.
        AppUtils.checkEmailVerification(appCompatActivity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only an Activity context is kept; with any other context, appCompatActivity stays null,
        // and the tasks and the category listener rely on it.
        if (context instanceof Activity) {
            appCompatActivity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.library_assessment_category_fragment, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.org_assessments_category_gridview);

        progressBar = (ProgressBar) view.findViewById(R.id.assessment_progress_bar);

        noMessageView = (TextView) view.findViewById(R.id.library_no_assessment_message);
        emptyIcon = (ImageView) view.findViewById(R.id.empty_list_icon);

        // The column count comes from an integer resource, so it can differ per screen
        // configuration; all three tabs share this grid.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.assessment_catagory_columns)));
        // The empty-state views start hidden; onResume and the tasks' onPostExecute decide when to
        // show them.
        emptyIcon.setVisibility(View.GONE);
        noMessageView.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancelling here keeps finished tasks from calling onPostExecute on views that are being
        // released; cancel(true) also interrupts a thread still inside doInBackground.
        if (allTask != null) {
            allTask.cancel(true);
        }
        if (upcomingTask != null) {
            upcomingTask.cancel(true);
        }
        if (recentTask != null) {
            recentTask.cancel(true);
        }

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs after onActivityCreated, often before the load has finished, so a tab whose list is
        // still empty shows the empty icon and message at this point.
        switch (tabTitle) {
            case "All Assessments":
                if (categoryList.size() <= 0) {
                    emptyIcon.setVisibility(View.VISIBLE);
                    noMessageView.setVisibility(View.VISIBLE);
                } else {
                    emptyIcon.setVisibility(View.GONE);
                    noMessageView.setVisibility(View.GONE);
                }
                break;
            case "Upcoming":
                if (upcomingList.size() <= 0) {
                    emptyIcon.setVisibility(View.VISIBLE);
                    noMessageView.setVisibility(View.VISIBLE);
                } else {
                    emptyIcon.setVisibility(View.GONE);
                    noMessageView.setVisibility(View.GONE);
                }
                break;
            case "Recent":
                if (recentList.size() <= 0) {
                    emptyIcon.setVisibility(View.VISIBLE);
                    noMessageView.setVisibility(View.VISIBLE);
                } else {
                    emptyIcon.setVisibility(View.GONE);
                    noMessageView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Loads the subject summaries for the "All Assessments" tab and rebuilds categoryList from the
     * JSON array the server returns.
     */
    private class CategoryLoadTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {

            // Result codes: "true" after a full parse, "no_internet" when offline, the raw body
            // when the server reports a token mismatch, and "false" for a non-200 reply or
            // malformed JSON.
            String status = "false";

            if (AppUtils.isNetworkConnected(appCompatActivity)) {

                // If the request throws, this object built beforehand stays the response, and the
                // status check below decides the outcome.
                ApiResponse response = new ApiResponse("", AppUtils.retryCount);

                HashMap<String, String> qs = new HashMap<String, String>();
                try {
                    response = ApiClient.httpGetAuthenticated("v1/users/assessments/subjects", qs, true);
                } catch (IllegalStateException | IOException e1) {
                    e1.printStackTrace();
                }

                if(response.getStatusCode()==200){
                    String responseStr = response.getBody();
                    // The token-mismatch text is returned unchanged so that onPostExecute can
                    // recognise it and sign the user out.
                    if(responseStr.trim().equals("Auth token do not match")){
                        return responseStr;
                    }
                    try {
                        JSONArray jsonArr = new JSONArray(responseStr);
                        // The list is cleared only after the body has parsed as an array, so an
                        // unparsable body leaves the earlier rows in place; a JSON error partway
                        // through the loop leaves a partly filled list.
                        categoryList.clear();

                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject ob = jsonArr.getJSONObject(i);
                            AssessmentCategoryEntity ae = new AssessmentCategoryEntity();
                            JSONObject id = ob.getJSONObject("_id");
                            ae.setSubjectName(id.getString("subject"));
                            ae.setAssessmentCount(ob.getString("assessment-count"));
                            ae.setGoalsCount(ob.getString("total-goals"));
                            int comp = ob.getInt("goals-completed");
                            int total = ob.getInt("total-goals");

                            // Completion percentage uses integer division and rounds down: 3 of 8
                            // goals gives 300/8 = 37. A subject with no goals reports 0 instead of
                            // dividing by zero.
                            int completedCount = total == 0 ? 0 : (comp * 100)/total;

                            ae.setCompletedCount(""+completedCount);

                            // a nested array adds each of its entries to the chapter count
                            JSONArray chapters = ob.getJSONArray("chapter-names");
                            int chapterCount;
                            if (chapters.length() > 0) {
                                chapterCount = 0;
                                for (int j = 0; j < chapters.length(); j++) {
                                    Class<?> cls = chapters.get(j).getClass();
                                    if (cls.isArray()) {
                                        JSONArray assessments = chapters.getJSONArray(j);
                                        chapterCount += assessments.length();
                                    } else {
                                        chapterCount += 1;
                                    }
                                }
                            } else {
                                chapterCount = 0;
                            }

                            ae.setChapterCount(chapterCount + "");

                            categoryList.add(ae);
                        }
                        return "true";

                    } catch (JSONException e) {
                        e.printStackTrace();
                        return status;
                    }
                }
            } else {
                return "no_internet";
            }
            return status;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressBar.setVisibility(View.GONE);

            // On a token mismatch the user is told to sign in again and the host activity is
            // closed.
            if (result.equals("Auth token do not match")) {
                this.cancel(true);
                AppUtils.showSecondLoginMessage(appCompatActivity);
                appCompatActivity.finish();
            } else if (result.equals("no_internet")) {
                // When offline, the no-connection icon and a localized message are shown where the
                // list would be.
                emptyIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_connection_large));
                emptyIcon.setVisibility(View.VISIBLE);
                noMessageView.setVisibility(View.VISIBLE);
                noMessageView.setText(appLevel.getLocalizedString(R.string.no_internet_connection2, "no_internet_connection2"));
            } else if (result.equals("true") && categoryList != null) {
                if (categoryList.size() > 0) {
                    allAdapter.setItems(categoryList);
                } else {
                    emptyIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_data_large));
                    // On an empty result, publisher stores show the plain no-assessment text;
                    // other stores show HTML text whose links LinkMovementMethod makes tappable.
                    if (AppPreferences.getInstance(appCompatActivity).isPublisherStore()) {
                        noMessageView.setText(getResources().getString(R.string.no_assessment_message));
                    } else {
                        noMessageView.setText(Html.fromHtml(getResources().getString(R.string.no_book_message)));
                        noMessageView.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                    noMessageView.setVisibility(View.VISIBLE);
                    emptyIcon.setVisibility(View.VISIBLE);
                }
            } else {
                // Any other result, including "false", only shows a toast; the list and the
                // empty-state views are left as they are.
                Toast.makeText(appCompatActivity, appCompatActivity.getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner shows for the whole request; every onPostExecute branch hides it first.
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the upcoming assessments for the "Upcoming" tab; it returns the same result codes as
     * CategoryLoadTask.
     */
    private class UpcomingLoadTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {

            String status = "false";

            if (AppUtils.isNetworkConnected(appCompatActivity)) {

                ApiResponse response = new ApiResponse("", AppUtils.retryCount);

                HashMap<String, String> qs = new HashMap<String, String>();
                // Requests a single page of up to 100 items starting at offset 0; nothing beyond
                // that page is requested.
                qs.put("limit", "100");
                qs.put("skip", "0");

                try {
                    response = ApiClient.httpGetAuthenticated("users/assessments/upcoming", qs, true);
                } catch (IllegalStateException | IOException e1) {
                    e1.printStackTrace();
                }

                if(response.getStatusCode()==200){
                    String responseString = response.getBody();
                    if(responseString.trim().equals("Auth token do not match")){
                        return responseString;
                    }
                    try {
                        JSONObject wholeJSONObject = new JSONObject(responseString);

                        JSONArray jsonArr = wholeJSONObject.getJSONArray("data");

                        // The list is replaced only after the body has parsed into an object that
                        // holds a data array.
                        upcomingList.clear();

                        // Formats as month abbreviation, day, a comma, the year, then 24-hour
                        // time, using the device's default locale and time zone.
                        SimpleDateFormat format = new SimpleDateFormat("MMM dd,yyyy HH:mm");

                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject ob = jsonArr.getJSONObject(i);
                            JSONObject res = ob.getJSONObject("galridex:resource");
                            AssessmentEntity assessment = new AssessmentEntity();

                            // The id comes from the outer item, while the display fields come from
                            // its nested galridex:resource object.
                            assessment.setAssessmentId(jsonArr.getJSONObject(i).getString("_id"));
                            assessment.setTitle(res.getString("galridex:title"));
                            assessment.setSubject(res.getString("galridex:subject-category"));
                            assessment.setTotalTime(res.getString("galridex:totaltime") + " minutes");
                            long startTime = res.getLong("galridex:startTime");
                            // startTime is compared in epoch milliseconds: a start in the future
                            // shows its formatted date, and one at or before now shows "Take
                            // Test".
                            String time = startTime > System.currentTimeMillis() ? format.format(new Date(startTime)) : "Take Test";
                            assessment.setStartTime(time);
                            upcomingList.add(assessment);
                        }
                        return "true";

                    } catch (JSONException e) {
                        e.printStackTrace();
                        return status;
                    }
                }
            } else {
                return "no_internet";
            }
            return status;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressBar.setVisibility(View.GONE);

            if (result.equals("Auth token do not match")) {
                this.cancel(true);
                AppUtils.showSecondLoginMessage(appCompatActivity);
                appCompatActivity.finish();
            } else if (result.equals("no_internet")) {
                emptyIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_connection_large));
                noMessageView.setVisibility(View.VISIBLE);
                emptyIcon.setVisibility(View.VISIBLE);
                noMessageView.setText(appLevel.getLocalizedString(R.string.no_internet_connection2, "no_internet_connection2"));
            } else if (result.equals("true") && upcomingList != null) {
                if (upcomingList.size() > 0) {
                    // setAssessments hands the refreshed list to the adapter.
                    upcomingAdapter.setAssessments(upcomingList);
                } else {
                    emptyIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_data_large));
                    noMessageView.setText(getString(R.string.no_upcoming_assessments));
                    noMessageView.setVisibility(View.VISIBLE);
                    emptyIcon.setVisibility(View.VISIBLE);
                }
            } else {
                Toast.makeText(appCompatActivity, appCompatActivity.getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the user's recent assessment attempts for the "Recent" tab and rebuilds recentList
     * from the data array.
     */
    private class RecentLoadTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {

            if (AppUtils.isNetworkConnected(appCompatActivity)) {

                ApiResponse response = new ApiResponse("", AppUtils.retryCount);

                Map<String, String> qs = new HashMap<String, String>();
                qs.put("skip", "0");
                // Only the first ten entries from offset 0 are requested.
                qs.put("limit", "10");

                try {
                    response = ApiClient.httpGetAuthenticated("assessments/users/recent", qs, true);
                } catch (IllegalStateException | IOException e1) {
                    e1.printStackTrace();
                }

                if (response.getStatusCode() == 200) {
                    String responseString = response.getBody();
                    if (responseString.trim().equals("Auth token do not match")) {
                        return responseString;
                    }
                    try {
                        JSONObject wholeJSONObject = new JSONObject(responseString);
                        JSONArray jsonArr = wholeJSONObject.getJSONArray("data");
                        recentList.clear();
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject ob = jsonArr.getJSONObject(i);
                            AssessmentRecentEntity entity = new AssessmentRecentEntity();
                            entity.setId(ob.getString("_id"));
                            entity.setAssessmentId(ob.getString("assessmentId"));
                            entity.setAssessmentTitle(ob.getString("assessmentTitle"));
                            entity.setTotalQuestions(ob.getInt("totalQuestions"));
                            entity.setAssessmentTotalMarks(ob.getInt("assessmentTotalMarks"));
                            // Marks obtained is read as a double while the totals are integers, so
                            // fractional marks are kept.
                            entity.setMarksObtained(ob.getDouble("marksObtained"));
                            entity.setAssessmentType(ob.getString("assessmentType"));
                            recentList.add(entity);
                        }
                        return "true";
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return "false";
                    }
                }
            } else {
                return "no_internet";
            }
            // Reached when the status is not 200.
            return "false";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressBar.setVisibility(View.GONE);

            if (result.equals("Auth token do not match")) {
                this.cancel(true);
                AppUtils.showSecondLoginMessage(appCompatActivity);
                appCompatActivity.finish();
            } else if (result.equals("no_internet")) {
                emptyIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_connection_large));
                emptyIcon.setVisibility(View.VISIBLE);
                noMessageView.setVisibility(View.VISIBLE);
                noMessageView.setText(appLevel.getLocalizedString(R.string.no_internet_connection2, "no_internet_connection2"));
            } else if (result.equals("true") && recentList != null) {
                if (recentList.size() > 0) {
                    recentAdapter.setEntities(recentList);
                } else {
                    // An empty Recent tab uses its own icon and the generic no-data message.
                    emptyIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_recent_large));
                    noMessageView.setText(getString(R.string.no_data_message));
                    noMessageView.setVisibility(View.VISIBLE);
                    emptyIcon.setVisibility(View.VISIBLE);
                }
            } else {
                Toast.makeText(appCompatActivity, appCompatActivity.getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
