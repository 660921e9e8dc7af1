/*
 * Lists every item of one store section, page by page. onCreate reads the section's query and sort
 * settings from the intent, builds a RecyclerView around a StoreItemAdapter and starts the first
 * LoadItemsTask. Each task reads the static itemSkip, fetches up to 12 items from the
 * organisation's sub-filter endpoint on a background thread, and appends them to the adapter on
 * the main thread. Later pages come from constructing LoadItemsTask(true), which moves itemSkip
 * forward by 12 before the request is built, so pages must be requested one after another.
 */
package com.galridex.reader.activity;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.BookEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import api.ApiClient;
import api.ApiResponse;
import app.adapters.StoreItemAdapter;
import app.util.AppPreferences;
import app.util.AppUtils;

/**
 * "View more" of a store home section (StoreHomeFragment, StoreHomeFragment3): every item of the section's query
 * (extras ITEMS_TYPE, ITEMS_TITLE, QUERY_DATA, ITEM_LEVEL, SORT_BY, SORT_DIR), 12 per page, in StoreItemAdapter,
 * which asks for the next page through LoadItemsTask(true).
 */
public class StoreEndLevelItemListActivity extends AppCompatActivity {

    /** Skip of the last page requested; StoreItemAdapter compares the list size with it. */
    public static int itemSkip = 0;

    /**
     * Holds the most recently created task; the LoadItemsTask constructor overwrites it, so it
     * always refers to the last page requested.
     */
    public LoadItemsTask loadTask;
    public String itemsType;

    private String queryData;
    private int itemLevel;
    private String sortBy;
    private String sortDir;
    private StoreItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        itemsType = getIntent().getStringExtra("ITEMS_TYPE");
        queryData = getIntent().getStringExtra("QUERY_DATA");
        itemLevel = getIntent().getIntExtra("ITEM_LEVEL", 0);
        sortBy = getIntent().getStringExtra("SORT_BY");
        sortDir = getIntent().getStringExtra("SORT_DIR");
        setTitle(getIntent().getStringExtra("ITEMS_TITLE"));

        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StoreItemAdapter(this, new ArrayList<BookEntity>(), itemsType);
        list.setAdapter(adapter);
        setContentView(list);

        // itemSkip is static and keeps its value from earlier instances of this screen, so it is
        // reset here before the first page is fetched with skip 0.
        itemSkip = 0;
        loadTask = new LoadItemsTask(false);
        loadTask.execute("");
    }

    public class LoadItemsTask extends AsyncTask<String, String, ArrayList<BookEntity>> {

        /**
         * With loadMore the skip moves forward before the request runs: the first page uses 0, the
         * next ones 12, 24 and so on.
         */
        public LoadItemsTask(boolean loadMore) {
            if (loadMore) {
                itemSkip += 12;
            }
            loadTask = this;
        }

        @Override
        protected ArrayList<BookEntity> doInBackground(String... params) {
            AppPreferences user = AppPreferences.getInstance(StoreEndLevelItemListActivity.this);
            // A country code is sent, and passed to the parsers, only when the user has multiple
            // currencies.
            String country = user.isMultiCurrency() ? user.getCountryCode() : null;
            Map<String, Object> requestParams = new HashMap<>();
            requestParams.put("queryData", queryData);
            requestParams.put("type", itemsType);
            requestParams.put("limit", "12");
            requestParams.put("skip", "" + itemSkip);
            requestParams.put("categoryLevel", "" + itemLevel);
            if (sortBy != null) requestParams.put("sortBy", sortBy);
            if (sortDir != null) requestParams.put("sortDir", sortDir);
            requestParams.put("apiVersion", "6");
            if (country != null) requestParams.put("country", country);
            ArrayList<BookEntity> list = new ArrayList<>();
            try {
                String url = "bs/organizations/" + ApplicationLevel.getInstance().getOrganisationId() + "/subFilters/v3";
                ApiResponse response = ApiClient.httpGet(url, requestParams);
                // Any other status leaves the list empty. An exception while parsing keeps the
                // items parsed before it, so a partial page can reach the adapter.
                if (response.getStatusCode() == 200) {
                    JSONArray data = new JSONObject(response.getBody()).getJSONObject("sub-home").getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        // Courses become book entities priced with the user's GST rate; every
                        // other type goes through the generic store item parser.
                        if ("courses".equalsIgnoreCase(itemsType)) {
                            list.add(AppUtils.parseBookEntity(user, data.getJSONObject(i), country, user.getGstRate()));
                        } else {
                            list.add(AppUtils.parseStoreItem(data.getJSONObject(i), itemsType, country));
                        }
                    }
                }
            } catch (IOException | IllegalStateException | JSONException e) {
                e.printStackTrace();
            }
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<BookEntity> result) {
            // Results that arrive after the screen has started finishing are dropped.
            if (!isFinishing()) {
                adapter.addItems(result);
            }
        }
    }
}
