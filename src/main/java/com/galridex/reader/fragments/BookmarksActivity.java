/*
 * Shows two swipeable bookmark tabs, questions first and PDFs second, under a toolbar with an up
 * button. onCreate sets the layout and localizes the title and tab titles. It then attaches the
 * pager adapter, links the TabLayout to the pager, and replaces each tab's view with a custom text
 * view.
 */
package com.galridex.reader.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.civilstaphimachal.courses.R;
import com.google.android.material.tabs.TabLayout;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.home.activities.BaseActivity;

import app.reader.ui.CourseBookmarksFragment;
import app.reader.ui.QuestionBookmarkFragment;

public class BookmarksActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ApplicationLevel appLevel;
    private String[] tabTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmarks);
        appLevel = ApplicationLevel.getInstance();
        viewPager = (ViewPager) findViewById(R.id.blogs_view_pager);
        // The progress bar from the layout is hidden at once, and nothing in this activity shows
        // it again.
        findViewById(R.id.rss_progress_bar).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.txt_title)).setText(ApplicationLevel.getInstance().getLocalizedString(R.string.bookmarks, "bookmarks"));
        // Index 0 holds the questions title and index 1 the PDFs title, matching the pager
        // positions in getItem.
        tabTitles = new String[] {
                          appLevel.getLocalizedString(R.string.questions,"questions"),
                          appLevel.getLocalizedString(R.string.pdfs,"pdfs")
                      };
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        applyTheme();

        // The 1 is FragmentPagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the
        // visible page reaches the resumed state.
        viewPager.setAdapter(new BookmarksPagerAdapter(getSupportFragmentManager(), 1));
        tabLayout.setupWithViewPager(viewPager);

        // Runs after setupWithViewPager, so both tabs already exist; tabTitles[i] relies on the
        // tab count matching the two titles.
        for (byte i = 0; i < tabLayout.getTabCount(); i++) {

            // The root of custom_tab is cast to TextView, so that layout's root must be a
            // TextView.
            View customView = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            ((TextView) customView).setText(tabTitles[i]);
            tabLayout.getTabAt(i).setCustomView(customView);
        }

    }

    private class BookmarksPagerAdapter extends FragmentPagerAdapter {

        public BookmarksPagerAdapter(FragmentManager fm, int behaviour) {
            super(fm, behaviour);
        }

        @Override
        public Fragment getItem(int position) {

            // Any position other than 0 yields the PDF bookmarks fragment.
            if (position == 0) {
                return new QuestionBookmarkFragment();
            }
            return new CourseBookmarksFragment();
        }


        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
