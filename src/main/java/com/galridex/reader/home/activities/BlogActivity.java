/*
 * Blog screen that fetches the first 100 posts and their categories from the blog list endpoint on
 * a background task. The task parses them into blogItems and categories. On success,
 * setupViewPager builds two tabs, posts and categories, and passes those lists to the fragments as
 * Serializable arguments. A tab listener switches each tab's text between the primary and neutral
 * colours as the selection changes.
 */
package com.galridex.reader.home.activities;

import app.util.AppUtils;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.civilstaphimachal.courses.R;
import com.google.android.material.tabs.TabLayout;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.RSSItem;
import com.galridex.reader.entities.StoreCategoryEntity;

import app.reader.ui.BlogCategoriesFragment;
import app.reader.ui.BlogListFragment;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiResponse;

public class BlogActivity extends BaseActivity {

    /**
     * Filled by BlogListTask, and handed to the posts fragment.
     */
    ArrayList<RSSItem> blogItems = new ArrayList<>();
    private ApplicationLevel appLevel;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private String[] tabTitles;
    private ArrayList<StoreCategoryEntity> categories = new ArrayList<>();
    public BlogListTask blogTask;
    private ProgressBar progressBar;

    /**
     * Maps one blog JSON record to an RSSItem. A missing "galridex:resource", "_id" or "createdDate"
     * throws; the other fields fall back to defaults.
     */
    private RSSItem parseRssItem(JSONObject blogItem) throws JSONException {
        RSSItem rssItem = new RSSItem();
        JSONObject resource = blogItem.getJSONObject("galridex:resource");
        // The circle-articles block has its own try, so a missing or malformed "from" only leaves
        // the circle articles unset instead of failing the item.
        try {
            if (blogItem.has("from")) {
                ArrayList<String> circleArticles = new ArrayList<>();
                JSONArray arr = blogItem.optJSONObject("from").optJSONArray("circle-articles");
                for (int i = 0; i < arr.length(); i++) {
                    circleArticles.add(arr.optString(i));
                }
                rssItem.setCircleArticles(circleArticles);
            }
        } catch (Exception e) {

        }
        rssItem.setId(blogItem.getString("_id"));
        rssItem.setAuthor(resource.optString("galridex:author", ""));
        rssItem.setDescription(resource.optString("galridex:text", ""));
        rssItem.setLink(resource.optString("galridex:url", ""));
        rssItem.setTitle(resource.optString("galridex:title", ""));
        rssItem.setDeepLink(resource.optString("galridex:appDeepLink", ""));
        rssItem.setCover(resource.optBoolean("galridex:cover", false));
        // Image size is set only for cover items, defaulting to 600 high by 400 wide.
        if (rssItem.isCover()) {
            rssItem.setImgHeight(resource.optInt("galridex:coverHeight", 600));
            rssItem.setImgWidth(resource.optInt("galridex:coverWidth", 400));
        }
        // The creation time is read from createdDate's "$date" string.
        rssItem.setPubdate(AppUtils.formatIsoDateTime(blogItem.getJSONObject("createdDate").getString("$date")));

        return rssItem;
    }

    /**
     * Returns "true", "false" or the auth-mismatch text, and onPostExecute treats everything
     * except "true" as a failure.
     */
    public class BlogListTask extends AsyncTask<Void, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = "false";
            ApiResponse apiResponse = new ApiResponse("", AppUtils.retryCount);
            Map<String, String> rssParams = new HashMap<>();
            // Asks for one page of up to 100 posts, starting at the first.
            rssParams.put("limit", "100");
            rssParams.put("skip", "0");
            try {
                apiResponse = ApiClient.httpGet("blogslist/get", rssParams);

            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
                result = "false";


            }
            // The body is checked for the auth text before the status code.
            if (apiResponse.getBody().equals("Auth token do not match")) {
                result = "Auth token do not match";


            } else if (apiResponse.getStatusCode() == 200) {
                JSONArray blogList = null;
                try {
                    // The body is expected to look like
                    // {"blogs":{"data":[...]},"categories":[...]}.
                    blogList = new JSONObject(apiResponse.getBody()).getJSONObject("blogs").getJSONArray("data");
                    // Clearing first means a rerun replaces the list. A parse error midway leaves
                    // a partial list and the result "false".
                    blogItems.clear();
                    for (int i = 0; i < blogList.length(); i++) {
                        blogItems.add(parseRssItem(blogList.getJSONObject(i)));
                    }
                    // The body is parsed a second time to read the categories.
                    JSONArray cats = new JSONObject(apiResponse.getBody()).getJSONArray("categories");
                    categories.clear();
                    for (int j = 0; j < cats.length(); j++) {
                        StoreCategoryEntity category = new StoreCategoryEntity();
                        // Each category's title comes from its "_id.filter" value, and its count
                        // from "count".
                        category.setTitle(cats.getJSONObject(j).getJSONObject("_id").getString("filter"));
                        category.setCount(cats.getJSONObject(j).getInt("count"));
                        categories.add(category);
                    }
                    result = "true";
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            return result;

        }


        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);

            if (result.equalsIgnoreCase("true")) {
                setupViewPager();

            } else {
                // The toast is skipped once the activity is closing.
                if (!isFinishing())
                    Toast.makeText(BlogActivity.this, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
            }

        }
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void setupViewPager() {
        if (isFinishing())
            return;
        BlogPagerAdapter blogPagerAdapter = new BlogPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(blogPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);


        // The first tab starts in the primary colour because it is selected at first. The listener
        // handles every later change.
        for (byte i = 0; i < tabLayout.getTabCount(); i++) {
            final TextView tab = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            tab.setText(tabTitles[i]);
            tab.setTypeface(ResourcesCompat.getFont(this, R.font.manrope_bold));
            tab.setTextColor(ContextCompat.getColor(this, (i == 0) ? us.zoom.videomeetings.R.color.colorPrimary : R.color.colorNeutral10));
            tabLayout.getTabAt(i).setCustomView(tab);
        }


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                // Finds the TextView with id "tab" inside the selected tab's view and recolours
                // it.
                TextView text = tab.view.findViewById(R.id.tab);
                text.setTextColor(ContextCompat.getColor(BlogActivity.this, us.zoom.videomeetings.R.color.colorPrimary));
            }

            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {
                ((TextView) tab.view.findViewById(R.id.tab)).setTextColor(ContextCompat.getColor(BlogActivity.this, R.color.colorNeutral10));
            }

            @Override
            public void onTabReselected(final TabLayout.Tab tab) {

            }
        });


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A light status bar draws dark icons on the light colour set below.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary99));
        setContentView(R.layout.blog_container_fragment);
        progressBar = (ProgressBar) findViewById(R.id.rss_progress_bar);
        viewPager = findViewById(R.id.blogs_view_pager);
        AppCompatImageView back = findViewById(R.id.back);
        back.setOnClickListener(this::onBackClicked);
        appLevel = ApplicationLevel.getInstance();
        tabTitles = new String[]{appLevel.getLocalizedString(R.string.BLOGS_TAB, "BLOGS_TAB"), appLevel.getLocalizedString(R.string.categories, "categories")};
        getIntent().getExtras();

        tabLayout = findViewById(R.id.tabs);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Any earlier task is cancelled before a new one starts.
        if (blogItems.size() == 0) {
            if (blogTask != null) {
                blogTask.cancel(true);
            }
            blogTask = new BlogListTask();
            // Runs on the thread pool instead of AsyncTask's default serial executor.
            blogTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    class BlogPagerAdapter extends FragmentPagerAdapter {
        public BlogPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0: {
                    Fragment fragment = new BlogListFragment();
                    Bundle args = new Bundle();
                    // IS_FAV false shows the plain list, and the same list object is passed to the
                    // fragment.
                    args.putSerializable("BLOG_ITEM_LIST", blogItems);
                    args.putBoolean("IS_FAV", false);
                    fragment.setArguments(args);
                    return fragment;
                }

                case 1: {
                    Fragment fragment = new BlogCategoriesFragment();
                    Bundle args = new Bundle();
                    args.putSerializable("BLOG_CATEGORIES_LIST", categories);
                    fragment.setArguments(args);
                    return fragment;
                }
                default: {
                    Fragment fragment = new BlogListFragment();
                    Bundle args = new Bundle();
                    args.putSerializable("BLOG_ITEM_LIST", blogItems);
                    args.putBoolean("IS_FAV", true);
                    fragment.setArguments(args);
                    return fragment;
                }
            }
        }

        @Override
        public int getCount() {
            // Two pages, matching the two entries in tabTitles.
            return 2;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return appLevel.getLocalizedString(R.string.BLOGS_TAB, "BLOGS_TAB");
                case 1:
                    return appLevel.getLocalizedString(R.string.categories, "categories");
                default:
                    return appLevel.getLocalizedString(R.string.favourites, "favourites");
            }
        }
    }


}
