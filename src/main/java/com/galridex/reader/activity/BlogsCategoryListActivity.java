/*
 * Fetches up to 100 posts for one category on a pool thread and turns each JSON record into an
 * RSSItem. It then hands the list to a BlogListFragment on the UI thread, placed in a frame built
 * in code. The frame's id is kept across recreation, so a restored fragment finds a container with
 * the same id. Every onCreate, including one after rotation, fetches again and replaces the
 * fragment.
 */
package com.galridex.reader.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.entities.RSSItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import api.ApiClient;
import api.ApiResponse;
import app.reader.ui.BlogListFragment;
import app.util.AppUtils;

/**
 * The blog posts of one category (extra "category", a filter title from the blog screen's
 * categories tab): blogslist/get with filter=<category>, shown in a BlogListFragment.
 */
public class BlogsCategoryListActivity extends AppCompatActivity {

    /**
     * Generated at runtime rather than taken from a layout. It is saved in onSaveInstanceState and
     * read back here on restore.
     */
    private int frameId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String category = getIntent().getStringExtra("category");
        if (getSupportActionBar() != null) getSupportActionBar().setTitle(category);
        FrameLayout frame = new FrameLayout(this);
        // On restore the saved id is reused; the fragment manager reattaches restored fragments by
        // container id, so a fresh id would leave them without a container.
        frameId = savedInstanceState != null
                ? savedInstanceState.getInt("frameId", View.generateViewId())
                : View.generateViewId();
        frame.setId(frameId);
        setContentView(frame);
        // The network call and JSON parsing run off the main thread; only the lambda passed to
        // runOnUiThread touches views.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            ArrayList<RSSItem> items = new ArrayList<>();
            boolean ok = false;
            try {
                Map<String, String> params = new HashMap<>();
                params.put("limit", "100");
                params.put("skip", "0");
                params.put("filter", category);
                ApiResponse response = ApiClient.httpGet("blogslist/get", params);
                // A non-200 status leaves ok false and items empty, so the screen shows an empty
                // list plus the error toast.
                if (response.getStatusCode() == 200) {
                    // Expects {"blogs":{"data":[...]}}. A missing key throws JSONException, which
                    // is caught below. Items added before the failure stay in the list, but ok
                    // stays false.
                    JSONArray list = new JSONObject(response.getBody()).getJSONObject("blogs").getJSONArray("data");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject blog = list.getJSONObject(i);
                        JSONObject resource = blog.getJSONObject("galridex:resource");
                        RSSItem item = new RSSItem();
                        item.setId(blog.getString("_id"));
                        // optString with "" keeps a missing resource field from aborting the loop.
                        // "_id", "galridex:resource" and "createdDate.$date" are read with get*,
                        // so their absence does throw.
                        item.setAuthor(resource.optString("galridex:author", ""));
                        item.setDescription(resource.optString("galridex:text", ""));
                        item.setLink(resource.optString("galridex:url", ""));
                        item.setTitle(resource.optString("galridex:title", ""));
                        item.setDeepLink(resource.optString("galridex:appDeepLink", ""));
                        item.setPubdate(AppUtils.formatIsoDateTime(blog.getJSONObject("createdDate").getString("$date")));
                        items.add(item);
                    }
                    ok = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Copied into a final local so the UI lambda can capture it; ok itself is reassigned
            // and cannot be captured.
            boolean loaded = ok;
            runOnUiThread(() -> {
                // The response can arrive after the user has left; a finishing activity gets no
                // toast and no fragment transaction.
                if (isFinishing()) return;
                if (!loaded) {
                    Toast.makeText(this, getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                }
                // The fragment is shown even on failure, with whatever items were parsed (possibly
                // none).
                BlogListFragment fragment = new BlogListFragment();
                Bundle args = new Bundle();
                args.putSerializable("BLOG_ITEM_LIST", items);
                args.putBoolean("IS_FAV", false);
                fragment.setArguments(args);
                // The callback may run after the state has been saved, when a plain commit() would
                // throw IllegalStateException; commitAllowingStateLoss accepts that the
                // transaction may be lost.
                getSupportFragmentManager().beginTransaction().replace(frame.getId(), fragment).commitAllowingStateLoss();
            });
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("frameId", frameId);
    }
}
