/*
 * Shows a grid of videos handed over in the launching intent and opens whichever one is tapped.
 * onCreate reads the serialized list, item type and title from the intent and fills the grid
 * through PackageVideoAdapter, with this activity as its click listener. onVideoClick then routes
 * each item by its URL: YouTube links go to SecondaryWebViewActivity, and every other URL goes to
 * ExoPlayerActivity with session, user and organisation ids added as query parameters. The list is
 * kept in a static field, so every instance shares it and each onCreate replaces it.
 */
package com.galridex.reader.activity;

import app.adapters.PackageVideoAdapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.BookEntity;

import java.util.ArrayList;

public class LibraryEndLevelVideoListActivity extends AppCompatActivity implements PackageVideoAdapter.VideoClickListener {

    public static ArrayList<BookEntity> items = new ArrayList<>();
    public ProgressBar progressBar;
    public String itemType = "";

    @Override
    public void onVideoClick(BookEntity item) {
        // This is a plain substring test, so a URL carrying "youtube.com" anywhere, even inside
        // its query string, goes to the web view.
        if(item.getVideoUrl().contains("youtube.com")){
            Intent intent = new Intent(LibraryEndLevelVideoListActivity.this, SecondaryWebViewActivity.class);
            intent.putExtra("url_extra", item.getVideoUrl());
            intent.putExtra("video_id", item.getBookId());
            intent.putExtra("video_title", item.getTitle());
            intent.putExtra("video_type", item.getBookType());
            startActivity(intent);
        }else{
            ApplicationLevel app = ApplicationLevel.getInstance();
            // The session, user and organisation ids are added with "?", or with "&" when the
            // video URL already has a query string.
            Intent mIntent = new Intent(this, ExoPlayerActivity.class)
                    .setData(Uri.parse(item.getVideoUrl() + (item.getVideoUrl().contains("?") ? "&" : "?") + "authToken=" + app.getSessionId() + "&userId=" + app.getUserId() + "&orgId=" + app.getOrganisationId()))
                    .putExtra("ITEM_ID", item.getBookId())
                    .putExtra("ITEM_TITLE", item.getTitle())
                    .putExtra("ITEM_TYPE", item.getBookType())
                    .putExtra("INDEX", "")
                    .setAction("com.google.android.exoplayer.demo.action.VIEW");
            startActivity(mIntent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library_end_level_video_list);

        RecyclerView rvVideos = findViewById(R.id.videos_gridview);
        progressBar = findViewById(R.id.video_progress_bar);
        progressBar.setVisibility(View.GONE);
        // The column count comes from an integer resource, so it can differ between screen
        // configurations.
        rvVideos.setLayoutManager(new GridLayoutManager(this, getResources().getInteger(R.integer.video_columns_count_extra)));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        // getSerializableExtra returns null when "ITEM_LIST" is absent, and in that case null is
        // what reaches the adapter below.
        items = (ArrayList<BookEntity>) intent.getSerializableExtra("ITEM_LIST");
        itemType = intent.getStringExtra("ITEM_TYPE");

        String title = intent.getStringExtra("ITEMS_TITLE");

        // The toolbar was just installed as the support action bar; the null check only guards the
        // title and Up-arrow setup.
        if(getSupportActionBar() != null){
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        PackageVideoAdapter mAdapter = new PackageVideoAdapter(this,items,this);
        rvVideos.setAdapter(mAdapter);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's Up arrow behaves exactly like the system back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
