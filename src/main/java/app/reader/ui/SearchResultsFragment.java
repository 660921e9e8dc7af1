/*
 * Lists store items in a grid, either from a list passed in the arguments or by paging a server
 * search, and opens the matching detail screen when an item is tapped. onAttach keeps the host
 * activity, onCreateView builds the grid and captures the arguments, and onActivityCreated picks
 * the mode; in search mode it also starts the first request. Each SearchLoadTask run moves skip
 * forward by 12 in onPreExecute, fetches that page on a thread pool, and appends the results in
 * onPostExecute. Along the way it toggles the host SearchActivity's loading flag and clears
 * SearchAdapter's static isLoadingMore flag. The instance is retained across configuration
 * changes.
 */
package app.reader.ui;

import app.adapters.SearchAdapter;
import app.util.Analytics2;
import app.util.AppPreferences;
import app.util.AppUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.SearchActivity;
import com.galridex.reader.activity.StoreAssessmentDetailActivity;
import com.galridex.reader.activity.StoreBookDetailActivity;
import com.galridex.reader.activity.StorePackageDetailActivity;
import com.galridex.reader.activity.StoreVideoDetailActivity;
import com.galridex.reader.entities.BookEntity;

import api.ApiClient;
import api.ApiResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultsFragment extends Fragment implements SearchAdapter.OnBookClickListener {
    /**
     * The current page request; it is cancelled before a new search starts and when the view is
     * destroyed.
     */
    public SearchLoadTask searchTask;
    /**
     * Compared without regard to case against five type names in onBookClick, and sent as the
     * request's type parameter; any other value makes taps do nothing.
     */
    public String searchType = "";
    private SearchAdapter adapter;

    /**
     * Offset of the last requested page, moved in steps of 12 to match the request's limit
     * parameter.
     */
    private int skip = 0;
    /**
     * JSON object text sent as the queryData parameter; in search mode it is an empty object.
     */
    private String queryData = "";
    private String categoryLevel = "";
    private AppPreferences userSession;
    private RecyclerView resultsList;
    private ApplicationLevel appLevel;
    Activity hostActivity;
    private LinearLayoutCompat emptyView;
    private boolean searchMode = false;
    private String searchQuery = "";
    private String country;
    private Bundle arguments;
    private ProgressBar progressBar;

    public int getSkip() {
        return skip;
    }

    /**
     * Sends the analytics event inside its own try block, so a failure there is swallowed and
     * never stops the navigation that follows.
     */
    @Override
    public void onBookClick(BookEntity book) {
        Intent intent = null;

        try {
            JSONObject eventMap = new JSONObject();

            eventMap.put(Analytics2.EventKeys.keys.bookIdKey(), book.bookId);
            eventMap.put(Analytics2.EventKeys.keys.sourceKey(), "search_bar");
            eventMap.put(Analytics2.EventKeys.keys.isPackageKey(), searchType.equalsIgnoreCase("packages"));
            eventMap.put(Analytics2.EventKeys.keys.variantKey(), book.isProductVariant());
            eventMap.put(Analytics2.EventKeys.keys.layoutKey(), "vertical");
            eventMap.put(Analytics2.EventKeys.keys.priceKey(), book.getPrice());
            eventMap.put(Analytics2.EventKeys.keys.categoryKey(),book.getCategory());
            Analytics2.AnalyticsBridge.track(Analytics2.AnalyticsEvents.events.storeItemOpened(), eventMap);
        } catch (Exception ex) {


        }


        // Courses go through a landing intent built by AppUtils rather than a fixed activity
        // class.
        if (searchType.equalsIgnoreCase("courses")) {
            intent = AppUtils.getCourseLandingIntent(hostActivity);
            intent.putExtra("COURSE_WEB_URL", book.getWebUrlId());
        } else if (searchType.equalsIgnoreCase("eBooks")) {
            intent = new Intent(hostActivity, StoreBookDetailActivity.class);
            intent.putExtra("BOOK_WEB_URL", book.getWebUrlId());
        } else if (searchType.equalsIgnoreCase("packages")) {
            intent = new Intent(hostActivity, StorePackageDetailActivity.class);
            intent.putExtra("PACKAGE_URL", book.getWebUrlId());
        } else if (searchType.equalsIgnoreCase("assessments")) {
            intent = new Intent(hostActivity, StoreAssessmentDetailActivity.class);
            // Assessments pass the whole entity, while every other type passes only the item's web
            // URL id.
            intent.putExtra("BOOK_Entity", book);
        } else if (searchType.equalsIgnoreCase("videos")) {
            intent = new Intent(hostActivity, StoreVideoDetailActivity.class);
            intent.putExtra("VIDEO_WEB_URL", book.getWebUrlId());
        } else {
            // Returns before startActivity, because no intent was built for an unknown type.
            return;
        }

        hostActivity.startActivity(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        appLevel = ApplicationLevel.getInstance();
        userSession = AppPreferences.getInstance(hostActivity);
        // Outside multi-currency mode, country stays null; the request then leaves out the country
        // parameter, and the parsers receive null.
        if (userSession.isMultiCurrency())
            country = userSession.getCountryCode();
        // IS_SEARCH wins over ITEM_LIST when both are present; with neither key, no adapter is set
        // and the grid stays empty.
        if (arguments != null && arguments.containsKey("IS_SEARCH")) {
            searchMode = true;
            queryData = new JSONObject().toString();
            categoryLevel = "1";
            // onPreExecute advances skip by one page, so the first request starts at 0
            skip = -12;
            searchType = arguments.getString("ITEM_TYPE");
            searchQuery = arguments.getString("SEARCH_QUERY");

            // A new empty adapter each time, so any previously shown results are dropped before
            // the first page arrives.
            adapter = new SearchAdapter(hostActivity, new ArrayList<BookEntity>(), this, this);
            resultsList.setAdapter(adapter);

            if (searchTask != null)
                searchTask.cancel(true);

            searchTask = new SearchLoadTask();
            // The thread-pool executor lets this task run alongside other AsyncTasks instead of
            // waiting on the default serial executor.
            searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");

        } else if (arguments != null && arguments.containsKey("ITEM_LIST")) {
            // List mode makes no request: the passed items are shown directly, and the type, query
            // data and level are kept for any later page loads.
            ArrayList<BookEntity> books = (ArrayList<BookEntity>) arguments.getSerializable("ITEM_LIST");

            searchType = arguments.getString("ITEM_TYPE");
            queryData = arguments.getString("OUERY_DATA");
            categoryLevel = arguments.getString("ITEM_LEVEL");

            adapter = new SearchAdapter(hostActivity, books, this, this);
            resultsList.setAdapter(adapter);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Because the instance is retained, fields such as skip, searchTask and the adapter
        // survive the activity being recreated, while onAttach points hostActivity at the new
        // activity.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container,
                false);

        // In search mode this restored value is later overwritten with -12 by onActivityCreated.
        if (savedInstanceState != null) {
            skip = savedInstanceState.getInt("skip");
        } else {
            skip = 0;
        }

        emptyView = (LinearLayoutCompat) view.findViewById(R.id.ll_empty);
        resultsList = (RecyclerView) view.findViewById(R.id.store_items_list);
        progressBar = (ProgressBar) view.findViewById(R.id.store_footer_progress_bar);
        // The column count comes from a resource so it can differ by screen configuration.
        int columnSpan = getResources().getInteger(R.integer.store_columns_count_list);
        resultsList.setLayoutManager(new GridLayoutManager(getActivity(), columnSpan));
        arguments = getArguments();
        return view;
    }

    @Override
    public void onDestroyView() {
        if (searchTask != null)
            searchTask.cancel(true);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the paging offset is saved here.
        outState.putInt("skip", skip);
    }

    public class SearchLoadTask extends AsyncTask<String, String, ArrayList<BookEntity>> {
        @Override
        protected ArrayList<BookEntity> doInBackground(String... identifier) {
            ApiResponse response = new ApiResponse("", AppUtils.retryCount);

            Map<String, String> params = new HashMap<String, String>();
            try {
                String updatedQueryData = null;
                // When the app's package-name string contains either of two markers, queryData is
                // parsed and a filter key is set to that marker; otherwise it is sent unchanged.
                // If queryData is not valid JSON, the exception is caught and the queryData
                // parameter is left out.
                if (getResources().getString(R.string.packageName).contains("gate")) {
                    JSONObject obj = new JSONObject(queryData);
                    obj.put("galridex:resource.galridex:filter1", "gate");
                    updatedQueryData = obj.toString();
                } else if (getResources().getString(R.string.packageName).contains("mba")) {
                    JSONObject obj = new JSONObject(queryData);
                    obj.put("galridex:resource.galridex:filter1", "mba");
                    updatedQueryData = obj.toString();
                } else {
                    updatedQueryData = queryData;
                }
                params.put("queryData", updatedQueryData);

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (searchMode) {
                params.put("searchQuery", searchQuery);
            }
            params.put("type", searchType);
            // Must equal the step in onPreExecute. For example, the first search starts with skip
            // -12, which becomes 0, so the request returns items 0 to 11; the next run asks for
            // skip 12.
            params.put("limit", "12");
            params.put("skip", "" + skip);
            params.put("isVerticalFilters", "false");
            params.put("categoryLevel", "" + categoryLevel);
            params.put("apiVersion", "6");
            if (country != null)
                params.put("country", country);

            try {
                // If this call throws, response keeps the placeholder created above, and only a
                // status of 200 leads to parsing.
                response = ApiClient.httpGet("bs/organizations/"+appLevel.getOrganisationId()+"/subFilters/v3", params);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Failures and parse errors return this empty list, which onPostExecute treats like a
            // page with no items.
            ArrayList<BookEntity> lastResult = new ArrayList<BookEntity>();
            if (response.statusCode() == 200) {
                try {
                    JSONObject json = new JSONObject(response.body());
                    JSONArray jsonArray = json.getJSONObject("sub-home").getJSONArray("data");

                    // Courses are parsed with the user session and its GST rate; every other type
                    // uses the generic store-item parser with the type name.
                    if (searchType.equalsIgnoreCase("courses")) {
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            BookEntity bookEntity = AppUtils.parseBookEntity(userSession, jsonObj, country, userSession.getGstRate());
                            lastResult.add(bookEntity);
                        }
                    } else {
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            BookEntity bookEntity = AppUtils.parseStoreItem(jsonObj, searchType, country);
                            lastResult.add(bookEntity);
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            return lastResult;
        }

        @Override
        protected void onPostExecute(ArrayList<BookEntity> fetchedItems) {
            // Skips all UI work if the fragment was detached while the request ran.
            if (getActivity() != null && isAdded()) {
                ((SearchActivity) getActivity()).setLoading(false);
                progressBar.setVisibility(View.GONE);
                if (fetchedItems != null) {
                    if (fetchedItems.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        adapter.addBooks(fetchedItems);
                    } else if (adapter.getItemCount() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }

                } else {
                    Toast.makeText(hostActivity, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_LONG).show();
                }
                // Clears SearchAdapter's static flag so another page can be requested.
                if (SearchAdapter.isLoadingMore) {
                    SearchAdapter.isLoadingMore = false;
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the request reads the advanced
            // offset; the cast below requires the host to be a SearchActivity.
            skip = skip + 12;
            ((SearchActivity) getActivity()).setLoading(true);

        }
    }
}
