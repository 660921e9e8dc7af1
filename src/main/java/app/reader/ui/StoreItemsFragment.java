/*
 * Shows a grid of store items and opens the matching detail screen when one is tapped. With an
 * IS_SEARCH argument it fetches items from the server in pages of 12 through LoadItemsTask. With
 * ITEM_LIST it shows the list passed in its arguments. The lifecycle order matters: onAttach
 * stores the activity, onCreateView binds the views and reads the arguments, and onActivityCreated
 * then builds the adapter and may start the first load. The skip offset is shared by the fragment,
 * the task and getSkip, and moves forward by 12 before each request.
 */
package app.reader.ui;

import app.adapters.StoreBookAdapter;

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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;
import api.ApiResponse;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.SearchActivity;
import com.galridex.reader.activity.StoreAssessmentDetailActivity;
import com.galridex.reader.activity.StoreBookDetailActivity;
import com.galridex.reader.activity.StorePackageDetailActivity;
import com.galridex.reader.activity.StoreVideoDetailActivity;
import com.galridex.reader.entities.BookEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreItemsFragment extends Fragment implements StoreBookAdapter.BookClickListener {

    /**
     * Set in onAttach; used to build the detail intents and to show the error toast.
     */
    Activity activity;
    /**
     * Decides both the request type and which detail screen onBookOpen opens; it is compared
     * ignoring case against courses, eBooks, packages, assessments and videos.
     */
    public String itemType = "";
    private StoreBookAdapter adapter;
    /**
     * Offset of the next page sent to the server. LoadItemsTask.onPreExecute adds 12 to it before
     * each request runs.
     */
    private int skip = 0;
    private String country;

    private ProgressBar footerProgressBar;
    private RecyclerView itemsList;
    private Bundle arguments;

    /**
     * Kept so that any running load can be cancelled before a new one starts and when the view is
     * destroyed.
     */
    public LoadItemsTask searchTask;
    /**
     * JSON filter text sent as queryData. Search mode sets it to an empty object; list mode takes
     * it from the arguments.
     */
    private String queryData = "";
    private String categoryLevel = "";
    private boolean isSearch = false;
    private String searchQuery = "";

    private AppPreferences user;
    private TextView noDataText;
    private ApplicationLevel applicationLevel;

    /**
     * Exposes the current page offset, which already includes the increment for a request that is
     * still in flight.
     */
    public int getSkip() {
        return skip;
    }

    @Override
    public void onBookOpen(BookEntity book) {

        // Any failure while building or sending the analytics event is swallowed, so opening the
        // item still goes ahead.
        try {

            JSONObject analyticsObject = new JSONObject();

            analyticsObject.put(Analytics2.EventKeys.keys.bookIdKey(), book.bookId);
            analyticsObject.put(Analytics2.EventKeys.keys.sourceKey(), "search_bar");
            analyticsObject.put(Analytics2.EventKeys.keys.packageKey(), itemType.equalsIgnoreCase("packages"));
            if (book.isProductVariant()) {
                analyticsObject.put(Analytics2.EventKeys.keys.variantKey(), true);
            } else {
                analyticsObject.put(Analytics2.EventKeys.keys.variantKey(), false);
            }
            analyticsObject.put(Analytics2.EventKeys.keys.layoutKey(), "vertical");
            analyticsObject.put(Analytics2.EventKeys.keys.priceKey(), book.getPrice());
            analyticsObject.put(Analytics2.EventKeys.keys.categoryKey(), book.getCategory());

            Analytics2.AnalyticsBridge.track(Analytics2.AnalyticsEvents.events.storeItemOpened(), analyticsObject);
        } catch (Exception e) {

        }

        // Picks the detail screen from itemType. Every branch passes the item's web URL id, except
        // assessments, which pass the whole entity.
        Intent intent;
        if (itemType.equalsIgnoreCase("courses")) {
            intent = AppUtils.getCourseLandingIntent(activity);
            intent.putExtra("COURSE_WEB_URL", book.getWebUrlId());

        } else if (itemType.equalsIgnoreCase("eBooks")) {
            intent = new Intent(activity, StoreBookDetailActivity.class);
            intent.putExtra("BOOK_WEB_URL", book.getWebUrlId());

        } else if (itemType.equalsIgnoreCase("packages")) {
            intent = new Intent(activity, StorePackageDetailActivity.class);
            intent.putExtra("PACKAGE_URL", book.getWebUrlId());
        } else if (itemType.equalsIgnoreCase("assessments")) {
            intent = new Intent(activity, StoreAssessmentDetailActivity.class);
            intent.putExtra("BOOK_Entity", book);
        } else if (itemType.equalsIgnoreCase("videos")) {
            intent = new Intent(activity, StoreVideoDetailActivity.class);
            intent.putExtra("VIDEO_WEB_URL", book.getWebUrlId());
        } else {
            // An unrecognised itemType opens nothing.
            return;
        }
        activity.startActivity(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        applicationLevel = ApplicationLevel.getInstance();
        user = AppPreferences.getInstance(activity);
        if (user.isMultiCurrency()) {
            country = user.getCountryCode();
        }

        // Both branches depend on onCreateView having already set arguments and itemsList. With
        // neither key present, no adapter is set and nothing loads.
        if (arguments != null && arguments.containsKey("IS_SEARCH")) {
            isSearch = true;
            JSONObject object = new JSONObject();
            queryData = object.toString();
            categoryLevel = "1";
            // Starting at -12 makes the first request go out with skip 0, because onPreExecute
            // adds 12 before doInBackground reads it.
            skip = -12;
            itemType = arguments.getString("ITEM_TYPE");
            searchQuery = arguments.getString("SEARCH_QUERY");
            adapter = new StoreBookAdapter(activity, new ArrayList<BookEntity>(), this, this);
            itemsList.setAdapter(adapter);

            // Cancels any earlier load so that two tasks cannot both add pages to the same
            // adapter.
            if (searchTask != null) {
                searchTask.cancel(true);
            }

            searchTask = new LoadItemsTask();
            // Runs on the thread pool, so this load does not wait behind other AsyncTasks on the
            // default serial executor.
            searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");

        } else if (arguments != null && arguments.containsKey("ITEM_LIST")) {
            ArrayList<BookEntity> books = (ArrayList<BookEntity>) arguments.getSerializable("ITEM_LIST");
            itemType = arguments.getString("ITEM_TYPE");
            // Reads the key spelled OUERY_DATA. The caller must use this exact spelling, or
            // queryData becomes null.
            queryData = arguments.getString("OUERY_DATA");
            categoryLevel = arguments.getString("ITEM_LEVEL");
            adapter = new StoreBookAdapter(activity, books, this, this);
            itemsList.setAdapter(adapter);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance, including skip, the adapter and the running task, across
        // configuration changes.
        this.setRetainInstance(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_items_grid_view, container, false);

        // Restores the offset saved in onSaveInstanceState. In search mode, onActivityCreated
        // later resets it to -12 anyway.
        if (savedInstanceState != null) {
            skip = savedInstanceState.getInt("skip");
        } else {
            skip = 0;
        }
        itemsList = (RecyclerView) view.findViewById(R.id.store_items_list);
        footerProgressBar = (ProgressBar) view.findViewById(R.id.store_footer_progress_bar);
        noDataText = (TextView) view.findViewById(R.id.no_data_text);
        // The column count comes from an integer resource, so it can vary by screen configuration.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.store_columns_count_list));
        itemsList.setLayoutManager(gridLayoutManager);

        arguments = getArguments();
        return view;
    }

    @Override
    public void onDestroyView() {
        // cancel(true) interrupts the background thread and stops onPostExecute from running, so
        // no result reaches the views after they are gone.
        if (searchTask != null) {
            searchTask.cancel(true);
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("skip", skip);
    }

    /**
     * Fetches one page of up to 12 items for the current itemType and appends it to the adapter.
     * It reads and advances the fragment's skip value.
     */
    public class LoadItemsTask extends AsyncTask<String, String, ArrayList<BookEntity>> {

        @Override
        protected ArrayList<BookEntity> doInBackground(String... params) {
            int statusCode;

            // Placeholder response that stays in place if the HTTP call throws below.
            ApiResponse response = new ApiResponse("", AppUtils.defaultHeaders);

            Map<String, Object> requestParams = new HashMap<String, Object>();
            try {
                // This local variable shadows the field. The field is read explicitly as
                // StoreItemsFragment.this.queryData.
                String queryData = "";
                // Builds whose packageName resource contains gate or mba add a fixed filter1 value
                // to the filter JSON. If that JSON cannot be parsed, queryData is left out of the
                // request.
                if (getResources().getString(R.string.packageName).contains("gate")) {
                    JSONObject obj = new JSONObject(StoreItemsFragment.this.queryData);
                    obj.put("galridex:resource.galridex:filter1", "gate");
                    queryData = obj.toString();
                } else if (getResources().getString(R.string.packageName).contains("mba")) {
                    JSONObject obj = new JSONObject(StoreItemsFragment.this.queryData);
                    obj.put("galridex:resource.galridex:filter1", "mba");
                    queryData = obj.toString();
                } else {
                    queryData = StoreItemsFragment.this.queryData;
                }
                requestParams.put("queryData", queryData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isSearch) {
                requestParams.put("searchQuery", searchQuery);
            }
            requestParams.put("type", itemType);
            // Page size of 12, matching the step that onPreExecute adds to skip. For example, the
            // requests go out with skip 0, 12, 24 and so on.
            requestParams.put("limit", "12");

            requestParams.put("skip", "" + skip);
            requestParams.put("isVerticalFilters", "false");
            requestParams.put("categoryLevel", "" + categoryLevel);

            requestParams.put("apiVersion", "6");
            // country is set only when the user has multi-currency enabled.
            if (country != null) {

                requestParams.put("country", country);
            }

            try {
                String url = "bs/organizations/" + applicationLevel.getOrganisationId() + "/subFilters/v3";
                response = ApiClient.httpGet(url, requestParams);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            statusCode = response.getStatusCode();
            ArrayList<BookEntity> list = new ArrayList<BookEntity>();
            // Items are parsed only from a 200 response. Any other status returns an empty list.
            if (statusCode == 200) {
                try {
                    JSONObject apiResponse = new JSONObject(response.getBody());
                    JSONArray data = apiResponse.getJSONObject("sub-home").getJSONArray("data");
                    // Courses are parsed as full book entities, using the user's GST rate. Other
                    // types go through the generic store-item parser.
                    if (itemType.equalsIgnoreCase("courses")) {
                        for (byte i = 0; i < data.length(); i++) {
                            JSONObject item = data.getJSONObject(i);
                            list.add(AppUtils.parseBookEntity(user, item, country, user.getGstRate()));
                        }
                    } else {
                        for (byte i = 0; i < data.length(); i++) {
                            JSONObject item = data.getJSONObject(i);
                            list.add(AppUtils.parseStoreItem(item, itemType, country));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<BookEntity> result) {
            // Touches views only while the fragment is still attached, because the task can finish
            // after the user leaves the screen.
            if (getActivity() != null && isAdded()) {

                if (getActivity() instanceof SearchActivity) ((SearchActivity) getActivity()).setLoading(false);

                footerProgressBar.setVisibility(View.GONE);
                if (result != null) {
                    if (result.size() > 0) {
                        noDataText.setVisibility(View.GONE);
                        adapter.addBooks(result);
                    } else {
                        noDataText.setText(applicationLevel.getLocalizedString(R.string.no_data_found, "no_data_found"));
                        noDataText.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(activity, applicationLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_LONG).show();
                }

                // Clears the adapter's shared static loadingMore flag, so that the next scroll to
                // the end can request another page.
                if (StoreBookAdapter.loadingMore) {
                    StoreBookAdapter.loadingMore = false;
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The offset moves forward on the UI thread before the background request reads it.
            // This is why search starts at -12.
            skip = skip + 12;
            // The search screen gets a loading signal here, and onPostExecute clears it.
            if (getActivity() instanceof SearchActivity) ((SearchActivity) getActivity()).setLoading(true);
        }
    }

}
