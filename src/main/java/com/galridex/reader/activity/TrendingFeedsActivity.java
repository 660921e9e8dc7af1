/*
 * Shows a paged list of discussions for one hashtag feed, fetched from an authenticated API twelve
 * items at a time. onCreate resolves the feed id from an intent extra or the launching URI, sets
 * up the list and adapter, and starts the first load only when no restored items exist. loadFeed
 * cancels any running HashtagFeedTask and starts a new one. The task's onPreExecute sets the
 * offset from the refreshing flag, doInBackground fetches and parses one page, and onPostExecute
 * appends the page to the shared feeds list or handles a token mismatch or failure. The offset and
 * items are saved across activity recreation.
 */
package com.galridex.reader.activity;

import app.adapters.DiscussionFeedAdapter2;

import app.util.AppUtils;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.DiscussionEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiResponse;

public class TrendingFeedsActivity extends AppCompatActivity {

    private DiscussionFeedAdapter2 adapter;
    private ProgressBar progressBar;
    private ProgressBar footerProgressBar;
    private ArrayList<DiscussionEntity> feeds = new ArrayList<>();
    /**
     * Holds the running task so loadFeed and onDestroy can cancel it before it delivers results.
     */
    public TrendingFeedsActivity.HashtagFeedTask feedTask;
    /**
     * Offset sent as the skip query parameter. onPreExecute sets it on the UI thread before the
     * request: 0 for a refresh, otherwise it grows by 12, so the loads go 0, 12, 24 and so on.
     */
    private int skip = 0;
    /**
     * Chooses between a full reload, which resets skip and shows the main spinner, and a next-page
     * load, which shows the footer spinner. onPostExecute clears it.
     */
    private boolean refreshing = false;
    private String feedId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Screenshots are blocked for this window only while the application reports that its
        // token is refreshing.
        if(ApplicationLevel.getInstance().isTokenRefreshing() ) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        setContentView(R.layout.activity_trending_feeds);

        // A restored list makes the size check below skip the initial request.
        if (savedInstanceState != null) {
            skip = savedInstanceState.getInt("skip");
            feeds = (ArrayList<DiscussionEntity>) savedInstanceState.getSerializable("data");
        } else {
            skip = 0;
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        progressBar = (ProgressBar) findViewById(R.id.discussion_progress_bar);
        footerProgressBar = (ProgressBar) findViewById(R.id.discussion_footer_progress_bar);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.discussion_vertical_list);
        recyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        Intent getIntent = getIntent();
        // Without the extra, the feed id is taken from the fourth segment of the launching URI
        feedId = getIntent.hasExtra("FEED_ID") ? getIntent.getStringExtra("FEED_ID") : getIntent().getData().toString().split("/")[3];
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("#" + feedId);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        adapter = new DiscussionFeedAdapter2(TrendingFeedsActivity.this, feeds);
        recyclerView.setAdapter(adapter);

        // Setting refreshing before loading makes onPreExecute start from offset 0 with the main
        // progress bar.
        if (feeds.size() == 0 && !refreshing) {
            refreshing = true;
            loadFeed("");
        }

    }

    @Override
    public void onDestroy() {
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so no view of the
        // destroyed activity is touched.
        if (feedTask != null)
            feedTask.cancel(true);
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public class HashtagFeedTask extends AsyncTask<String, Void, String> {

        /**
         * Ends as "true", "false" or the token-mismatch text. It stays empty when the server
         * answers with a code other than 200 without an exception, and onPostExecute then takes
         * the failure branch.
         */
        String status = "";
        ArrayList<DiscussionEntity> loaded = new ArrayList<>();

        @Override
        protected String doInBackground(String... params) {

            // The default lets the body and status checks below run even when the request throws.
            ApiResponse response = new ApiResponse("", AppUtils.defaultValue);
            Map<String, String> params2 = new HashMap<String, String>();
            String endpoint = feedId + "/hashtagfeed";
            params2.put("limit", "12");
            params2.put("skip", skip + "");
            try {
                response = ApiClient.httpGetAuthenticated(endpoint, params2, true);
            } catch (IllegalStateException | IOException exe) {
                exe.printStackTrace();
                status = "false";
            }

            // A token mismatch is detected by the exact body text and is checked before the status
            // code, so it wins whatever code came with it.
            if (response.getBody().equals("Auth token do not match")) {
                this.status = "Auth token do not match";
                return "Auth token do not match";
            }

            int ResponseCode = response.getStatusCode();
            if (ResponseCode == 200) {
                try {
                    JSONObject jObject = new JSONObject(response.getBody());
                    JSONArray jArray = jObject.getJSONArray("data");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jsonObject = jArray.getJSONObject(i);
                        DiscussionEntity disc = AppUtils.parseDiscussion(jsonObject);
                        // Parsed items are collected on the background thread; they are appended to
                        // the shared list and given to the adapter only in onPostExecute.
                        loaded.add(disc);
                    }

                    status = "true";

                } catch (JSONException e) {
                    e.printStackTrace();
                    status = "false";
                }
            }

            return status;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            footerProgressBar.setVisibility(View.GONE);
            refreshing = false;

            // Reads the status field, which holds the same value doInBackground returned as
            // result.
            if (status.equals("Auth token do not match")) {
                // After the warning the activity finishes, so the user leaves this feed.
                cancel(true);
                AppUtils.showSecondLoginMessage(TrendingFeedsActivity.this);
                finish();
            } else if (status.equals("true")) {
                // The page is appended to the items already shown; the adapter then receives the
                // whole list.
                feeds.addAll(loaded);
                adapter.setDiscussions(feeds);
            } else {
                Toast.makeText(TrendingFeedsActivity.this, ApplicationLevel.getInstance().getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Example: the first load runs with refreshing true, so skip is 0. A later load with
            // refreshing false moves skip from 0 to 12 before doInBackground reads it.
            if (refreshing) {
                skip = 0;
                progressBar.setVisibility(View.VISIBLE);
                footerProgressBar.setVisibility(View.GONE);
            } else {
                skip += 12;
                progressBar.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The saved offset and items let onCreate rebuild the list without a new request.
        savedInstanceState.putInt("skip", skip);
        savedInstanceState.putSerializable("data", feeds);
    }

    public int getSkip() {
        return skip;
    }

    /**
     * Cancelling the previous task first means the results of only one request are applied at a
     * time.
     */
    public void loadFeed(String method) {
        if (feedTask != null) {
            feedTask.cancel(true);
        }
        feedTask = new TrendingFeedsActivity.HashtagFeedTask();
        feedTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, method);
    }

}
