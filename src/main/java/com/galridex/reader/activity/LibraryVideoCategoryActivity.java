/*
 * Browses a video library one category level at a time. onCreate reads the title, query data,
 * breadcrumbs and level from the intent and starts LoadCategoriesTask. The task builds a filter
 * from the breadcrumbs plus the current title, fetches up to 100 videos together with the next
 * level's category counts, and then advances the breadcrumbs and the level. If any categories come
 * back, the pager shows a categories tab and a videos tab built from those shared lists. Otherwise
 * the activity finishes and passes the videos to LibraryEndLevelVideoListActivity. The task fills
 * the fields on a background thread, and onPostExecute reads them on the main thread.
 */
package com.galridex.reader.activity;

import app.util.AppUtils;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.civilstaphimachal.courses.R;
import com.google.android.material.tabs.TabLayout;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.BookEntity;
import com.galridex.reader.entities.StoreCategoryEntity;

import app.reader.ui.StoreCategoryFragment;
import app.reader.ui.StoreVideosFragment2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiResponse;

public class LibraryVideoCategoryActivity extends AppCompatActivity {

    private ProgressBar progressBar;
    private ApplicationLevel appLevel;
    private ViewPager viewPager;
    private CategoryPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private ArrayList<StoreCategoryEntity> categories = new ArrayList<>();
    private ArrayList<BookEntity> videos = new ArrayList<>();

    /**
     * Fixed to "videos"; used when parsing items and passed on to the next screen and to the
     * fragments.
     */
    private String contentType = "videos";
    private ArrayList<String> breadcrumbs = new ArrayList<>();

    private String title = "";
    /**
     * The current category depth. At 0 no filter is sent; each successful load raises it by one.
     */
    private int level = 0;
    private String queryData = "";
    private LoadCategoriesTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_store_category);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // appLevel must be set before CategoryPagerAdapter is constructed, because that adapter's
        // field initializer reads localized titles from it.
        appLevel = ApplicationLevel.getInstance();
        viewPager = findViewById(R.id.store_category_viewpager);
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
        tabLayout = findViewById(R.id.tabs);
        progressBar = findViewById(R.id.store_progress_bar);

        Intent intent = getIntent();
        title = intent.getStringExtra("ITEM_TITLE");
        queryData = intent.getStringExtra("QUERY_DATA");
        // Whenever level is above 0, a caller must supply BREAD_CRUM, because the task iterates
        // over this list.
        breadcrumbs = intent.getStringArrayListExtra("BREAD_CRUM");
        level = intent.getIntExtra("ITEM_LEVEL",0);


        if(getSupportActionBar() != null){
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // pagerAdapter is never null here, so any restored state reattaches the adapter and
        // reloads, since categories and videos start as the empty initial lists.
        if(savedInstanceState != null && pagerAdapter != null){
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            loadTask = new LoadCategoriesTask();
            // The title is passed as the category value to filter on at this level.
            loadTask.execute(title);

        }else {
            loadTask = new LoadCategoriesTask();
            loadTask.execute(title);
        }
    }

    @Override
    protected void onDestroy() {
        if (loadTask != null) {
            // cancel(true) interrupts the background work, and AsyncTask skips onPostExecute for a
            // cancelled task, so the UI of a destroyed activity is not touched.
            loadTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns "true" when next-level categories exist, "false" when none survived filtering, and
     * "NULL" for a non-200 status or a JSON error.
     */
    private class LoadCategoriesTask extends AsyncTask<String, Void, String> {

        JSONObject response;

        @Override
        protected String doInBackground(String... tmpStr) {

            // Starts as a placeholder response, so apiResponse keeps a value even when the request
            // below throws.
            ApiResponse apiResponse = new ApiResponse("", AppUtils.retryCount);
            Map<String, String> params = new HashMap<>();

            JSONObject queryObj = new JSONObject();

            try{

                // Filter by the breadcrumb path followed by the selected category
                if(level > 0){
                    byte i;
                    // Keys run from filter1 upward. For example, breadcrumbs ["A","B"] at level 3
                    // with title "C" give filter1=A, filter2=B and filter3=C. If the list already
                    // holds as many entries as the level, the title overwrites that last key.
                    for(i=1; i<=breadcrumbs.size(); i++){
                        queryObj.put("galridex:resource."+"galridex:filter"+i, breadcrumbs.get(i-1));
                    }
                    queryObj.put("galridex:resource."+"galridex:filter"+level, tmpStr[0]);
                }

            }catch (JSONException e){
                e.printStackTrace();
            }

            // Fixed paging: at most 100 items starting at offset 0. categoryLevel carries the
            // current level, before it is incremented.
            params.put("type", "videos");
            params.put("limit", "100");
            params.put("skip", "0");
            params.put("queryData", queryObj.toString());
            params.put("categoryLevel", ""+level);
            params.put("isVerticalFilters", "true");

            try {
                apiResponse = ApiClient.httpGetAuthenticated("v1/users/circleData/get", params, true);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (apiResponse.getStatusCode() == 200) {

                try {
                    response = new JSONObject(apiResponse.getBody());
                    JSONArray array = response.getJSONArray("verticalFilters");

                    // Only categories is emptied here; videos is added to below.
                    categories.clear();

                    for (int i = 0; i < array.length(); i++)
                    {
                        StoreCategoryEntity entity = new StoreCategoryEntity();
                        JSONObject obj = array.getJSONObject(i);
                        // Each bucket's _id holds the value for the next level. At level 2, for
                        // example, this reads filter3. Empty, "{}" and "null" values are dropped.
                        String data = obj.getJSONObject("_id").getString("galridex:resource."+"galridex:filter"+ (level+1));
                        if (!data.isEmpty() && !data.equals("{}") && !data.equals("null")) {
                            entity.setTitle(data);
                            entity.setCount(obj.getInt("count"));
                            categories.add(entity);
                        }
                    }

                    // The body is parsed a second time to read the item list at data.data.
                    JSONArray itemsArray = new JSONObject(apiResponse.getBody()).getJSONObject("data").getJSONArray("data");
                    for (int i = 0; i < itemsArray.length(); i++) {
                        BookEntity item = AppUtils.parseStoreItem(itemsArray.getJSONObject(i), contentType, null);
                        videos.add(item);
                    }

                    // On success the state moves one level down: queryData becomes this filter and
                    // the title joins the breadcrumbs only when level is above 0. For example,
                    // level 0 → 1 leaves the breadcrumbs unchanged, while level 1 with title "C"
                    // appends "C" and becomes 2.
                    queryData = queryObj.toString();
                    if(level >0)
                        breadcrumbs.add(tmpStr[0]);
                    level++;

                    if(categories.size() >0)
                        return "true";
                    else
                        return "false";
                } catch (JSONException e) {
                    e.printStackTrace();
                    return "NULL";
                }
            } else {
                return "NULL";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            // Both failure paths (bad status and bad JSON) end in the single toast below.
            if(!result.equals("NULL")) {

                if (result.equals("true")) {
                    // The adapter is attached only now, so its fragments are built from the lists
                    // this task just filled.
                    viewPager.setAdapter(pagerAdapter);
                    tabLayout.setupWithViewPager(viewPager);
                }else{
                    Intent intent = new Intent(LibraryVideoCategoryActivity.this,LibraryEndLevelVideoListActivity.class);
                    intent.putExtra("ITEMS_TYPE",contentType);
                    intent.putExtra("ITEMS_TITLE",title);
                    intent.putExtra("QUERY_DATA",queryData);
                    intent.putExtra("ITEM_LEVEL",level);
                    intent.putExtra("ITEM_LIST",videos);
                    // Finishing first removes this screen from the back stack, so back from the
                    // video list skips it.
                    finish();
                    startActivity(intent);
                }
            }else{
                Toast.makeText(LibraryVideoCategoryActivity.this, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * FragmentStatePagerAdapter builds fragments on demand. Every new fragment is handed the
     * activity's current lists and state.
     */
    private class CategoryPagerAdapter extends FragmentStatePagerAdapter {

            private final String[] tabTitles = new String[]{
                    appLevel.getLocalizedString(R.string.categories,"categories"),
                    appLevel.getLocalizedString(R.string.home,"home")
            };

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        /**
         * Position 0 receives the category list with level, query and breadcrumbs so it can open
         * the next level. Position 1 receives the videos, with the level as a string. With
         * getCount fixed at 2, the default branch is never reached.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            Bundle bundle = new Bundle();

            switch (position) {
                case 0:
                    fragment = new StoreCategoryFragment();
                    bundle.putSerializable("ITEM_VRT_LIST", categories);
                    bundle.putInt("ITEM_LEVEL",level);
                    bundle.putString("QUERY_DATA",queryData);
                    bundle.putStringArrayList("BREAD_CRUM",breadcrumbs);
                    break;
                case 1:
                    fragment = new StoreVideosFragment2();
                    bundle.putSerializable("ITEM_LIST", videos);
                    bundle.putString("ITEM_TYPE",contentType);
                    bundle.putString("OUERY_DATA",queryData);
                    bundle.putString("ITEM_LEVEL",""+level);
                    break;
                default:
                    return null;
            }
            fragment.setArguments(bundle);

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
