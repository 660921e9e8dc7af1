/*
 * Hosts DiscussionFragment in a frame created in code, passing the item id, course id and sample
 * and download flags from the launching intent along with fixed feed settings. The fragment is
 * added only on first creation.
 */
package com.galridex.reader.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.reader.ui.DiscussionFragment;

/**
 * The discussion of one course item (opened from the course player, PDF and web items): hosts
 * DiscussionFragment filtered to the item, as the video screen's discussion tab does.
 */
public class CourseItemDiscussionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        // A generated id gives the container an id, which the fragment transaction needs in order
        // to place the fragment.
        frame.setId(View.generateViewId());
        setContentView(frame);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getIntent().getStringExtra("ITEM_TITLE"));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // On recreation the fragment manager restores the saved fragment, so adding another here
        // would show two.
        if (savedInstanceState != null) return;
        DiscussionFragment fragment = new DiscussionFragment();
        Bundle args = new Bundle();
        args.putString("FEED_TYPE", "All");
        args.putBoolean("FROM_COURSE_TAB", true);
        args.putBoolean("IS_SAMPLE", getIntent().getBooleanExtra("IS_SAMPLE", false));
        args.putBoolean("IS_DOWNLOADED", getIntent().getBooleanExtra("IS_DOWNLOADED", false));
        args.putString("CIRCLE_ID", "");
        args.putString("ITEM_ID", getIntent().getStringExtra("ITEM_ID"));
        args.putString("COURSE_ID", getIntent().getStringExtra("COURSE_ID"));
        args.putString("DISCUSSION_TYPE", "");
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(frame.getId(), fragment).commit();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this screen, returning to whichever screen opened it.
        finish();
        return true;
    }
}
