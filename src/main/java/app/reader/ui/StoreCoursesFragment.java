/*
 * Lists store items of one type in a grid, loading them from the server twelve at a time.
 * onAttach, onCreateView and onActivityCreated run in that order. They obtain the
 * ApplicationLevel, then the views, then the adapter, and the first page is requested if the list
 * is empty. The CourseListListener methods tie the fragment to its adapter: setLoadingMore starts
 * a CoursesLoadTask, getPageSize reports the current offset, and onBookSelected opens an item's
 * landing page. Each task's onPreExecute advances or resets skip on the main thread.
 * doInBackground fetches and parses the page, and onPostExecute appends it to the adapter.
 */
package app.reader.ui;

import app.adapters.CourseListAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.BookEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiResponse;
import app.util.AppPreferences;
import app.util.AppUtils;

public class StoreCoursesFragment extends Fragment implements CourseListAdapter.CourseListListener {

    /**
     * Handed to the adapter. onActivityCreated requests a first page only while this list is
     * empty.
     */
    private final ArrayList<BookEntity> books = new ArrayList<>();
    private ApplicationLevel appLevel;
    private AppPreferences session;

    private RecyclerView courseList;
    private CourseListAdapter courseAdapter;
    public CoursesLoadTask loadTask;

    private ProgressBar progressBar;
    private ProgressBar footerProgressBar;
    private TextView emptyText;

    /**
     * Sent as the request's type. It stays "courses" unless the arguments carry ITEM_TYPE.
     */
    public String itemType = "courses";
    /**
     * This is the offset of the page being requested. onPreExecute changes it before each request,
     * and the adapter reads it through getPageSize.
     */
    private int skip = 0;
    /**
     * Stays null unless the session is multi-currency. When null, the country parameter is left
     * out of the request.
     */
    private String country;
    /**
     * Set by setLoadingMore before the task starts; onPreExecute reads it to choose between the next
     * page and a reset to offset 0.
     */
    private boolean isLoadingMore = false;

    public StoreCoursesFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() != null) {
            getActivity().setTitle(appLevel.getLocalizedString(R.string.store, "store"));
        }

        Bundle bundle = this.getArguments();

        if (bundle != null && bundle.containsKey("ITEM_TYPE")) {
            itemType = bundle.getString("ITEM_TYPE");
        }

        session = AppPreferences.getInstance(getActivity());

        if (session.isMultiCurrency()) {
            country = session.getCountryCode();
        }

        // An empty organisation currency code falls back to the app's currency_symbol string.
        String currencySymbol = session.getOrgCurrencyCode();

        if (currencySymbol.isEmpty()) {
            currencySymbol = getResources().getString(R.string.currency_symbol);
        }

        courseAdapter = new CourseListAdapter(getActivity(), books, currencySymbol, false, this);
        courseList.setAdapter(courseAdapter);

        // Uses false so that onPreExecute starts from offset 0 and shows the full-screen progress
        // bar.
        if (books.size() == 0) {
            setLoadingMore(false);
        }
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);

        // Fetched here because onAttach runs before onActivityCreated, which uses it to set the
        // title.
        appLevel = ApplicationLevel.getInstance();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.store_courses_fragment, container, false);

        courseList = v.findViewById(R.id.course_items_list);

        progressBar = v.findViewById(R.id.course_progress_bar);
        footerProgressBar = v.findViewById(R.id.course_footer_progress_bar);
        emptyText = v.findViewById(R.id.no_data_text);

        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.store_courses_columns_count_list));
        courseList.setLayoutManager(mLayoutManager);

        return v;
    }

    @Override
    public int getPageSize() {
        // Returns the offset of the last requested page. After the first page and two load-more
        // calls, it is 24.
        return skip;
    }

    @Override
    public void setLoadingMore(boolean isLoadMore) {
        // Suppose a load-more task is running with skip moved from 12 to 24, and another load-more
        // call arrives. skip drops back to 12, the old task is cancelled, and the new task's
        // onPreExecute sets 24 again. The same page is therefore requested rather than skipping to
        // 36.
        boolean wasLoadingMore = isLoadingMore;
        isLoadingMore = isLoadMore;

        if (loadTask != null) {
            // A running load-more task already moved skip forward in onPreExecute; step it back.
            if (wasLoadingMore && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                skip = skip - 12;
            }
            // A cancelled task skips onPostExecute, so its results are never added to the adapter.
            loadTask.cancel(true);
        }

        loadTask = new CoursesLoadTask();
        // executeOnExecutor runs onPreExecute at once on the calling thread, so skip is already
        // updated when this returns.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onBookSelected(BookEntity book) {
        Intent intent = AppUtils.getCourseLandingIntent(getActivity());
        intent.putExtra("COURSE_WEB_URL", book.getWebUrlId());
        intent.putExtra("ITEM_TYPE", book.getProductType());

        startActivity(intent);
    }

    public class CoursesLoadTask extends AsyncTask<Void, String, ArrayList<BookEntity>> {
        @Override
        protected ArrayList<BookEntity> doInBackground(Void... arg0) {
            ApiResponse res = new ApiResponse("", AppUtils.retryCount);

            Map<String, String> params = new HashMap<>();
            params.put("type", itemType);
            // The limit must equal the step of 12 used in onPreExecute and setLoadingMore, or
            // pages would overlap or leave gaps.
            params.put("limit", "12");
            params.put("skip", skip + "");
            params.put("isVerticalFilters", "true");
            params.put("queryData", new JSONObject().toString());
            params.put("categoryLevel", 1 + "");
            params.put("apiVersion", "6");

            if (country != null) {
                params.put("country", country);
            }

            try {
                res = ApiClient.httpGet("bs/organizations/" + ApplicationLevel.getInstance().getOrganisationId() + "/subFilters/v3", params);
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }

            ArrayList<BookEntity> coursesList = new ArrayList<>();

            if (res.getStatusCode() == 200) {
                try {
                    JSONObject resJsonObject = new JSONObject(res.getBody());
                    // Items are read from data under the sub-home object. A parse error keeps the
                    // items parsed before it, possibly none.
                    JSONArray dataArray = resJsonObject.getJSONObject("sub-home").getJSONArray("data");

                    for (byte i = 0; i < dataArray.length(); i++) {
                        JSONObject courseJson = dataArray.getJSONObject(i);
                        coursesList.add(AppUtils.parseBookEntity(session, courseJson, country, session.getGstRate()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return coursesList;
        }

        @Override
        protected void onPostExecute(ArrayList<BookEntity> tempBooks) {
            // Skips the UI work once the fragment has left its activity.
            if (!isAdded() || getActivity() == null) {
                return;
            }

            footerProgressBar.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            // Cleared so that a later setLoadingMore does not step skip back for this finished
            // task.
            isLoadingMore = false;

            if (tempBooks != null) {
                // New items are appended. The empty message shows only when the adapter holds
                // nothing in total, so an empty later page does not trigger it.
                courseAdapter.addItems(tempBooks);

                if (courseAdapter.getItemCount() == 0) {
                    if (itemType.equalsIgnoreCase("courses")) {
                        emptyText.setText(appLevel.getLocalizedString(R.string.no_course_found, "no_course_found"));
                    } else {
                        emptyText.setText(appLevel.getLocalizedString(R.string.no_data_found, "no_data_found"));
                    }

                    emptyText.setVisibility(View.VISIBLE);
                }
            } else {
                Toast.makeText(getActivity(), appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_LONG).show();
            }

            // Clears the adapter's static refresh flag after each completed load.
            if (CourseListAdapter.isRefreshNeeded) {
                CourseListAdapter.isRefreshNeeded = false;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            emptyText.setVisibility(View.GONE);

            // A load-more advances the offset by one page, for example from 0 to 12, and shows the
            // footer spinner. A fresh load resets the offset to 0 and shows the main spinner.
            if (isLoadingMore) {
                skip = skip + 12;
                progressBar.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);
            } else {
                skip = 0;
                progressBar.setVisibility(View.VISIBLE);
                footerProgressBar.setVisibility(View.GONE);
            }
        }
    }
}
