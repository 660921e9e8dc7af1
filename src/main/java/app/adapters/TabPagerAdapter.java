/*
 * Supplies the tabs of a library screen. From a content type title, it builds a list of tab titles
 * and, for each position, a fresh fragment of the matching kind that receives its tab title in a
 * Bundle. eBook fragments also receive the search query. buildTabs runs in the constructor, so the
 * titles stay fixed for the adapter's life and getCount, getPageTitle and getItem all index the
 * same list.
 */
package app.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.reader.ui.AssessmentListFragment;
import app.reader.ui.LibraryFragment;
import app.reader.ui.StoreVideosFragment2;

import java.util.ArrayList;

public class TabPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    private String contentType;
    private String searchQuery;
    /**
     * Static and shared by all instances; building tabs for a known content type sets it back to
     * 0.
     */
    public static int selectedTab = 0;
    private ArrayList<String> tabTitles;

    public TabPagerAdapter(FragmentManager fm, String contentType, String searchQuery) {
        super(fm);
        this.contentType = contentType;
        this.searchQuery = searchQuery;
        buildTabs();
    }

    private void buildTabs() {
        tabTitles = new ArrayList<String>();
        // The content type is the library tab's title; any other type yields zero tabs.
        if (contentType.equals("My eBooks")) {
            // All tabs of library
            tabTitles.add("Recent");
            tabTitles.add("Downloaded");
            tabTitles.add("All eBooks");
        } else if (contentType.equals("My Assessments")) {
            // All tabs of assessment
            tabTitles.add("Recent");
            tabTitles.add("All Assessments");
            tabTitles.add("Upcoming");
        } else {
            // Other types return here before selectedTab is reset.
            if (!contentType.equals("My Videos")) return;
            // All Tabs of videos
            tabTitles.add("All Videos");
        }
        selectedTab = 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles.get(position);
    }

    @Override
    public int getCount() {
        return tabTitles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null for an unknown content type, whose tab list is empty.
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        if (contentType.equals("My eBooks")) {
            fragment = new LibraryFragment();
            // For example, position 1 under My eBooks passes "Downloaded" as TAB_TITLE.
            bundle.putString("TAB_TITLE", tabTitles.get(position));
            bundle.putString("SEARCH_QUERY", searchQuery);
        } else if (contentType.equals("My Assessments")) {
            fragment = new AssessmentListFragment();
            bundle.putString("TAB_TITLE", tabTitles.get(position));
        } else {
            if (!contentType.equals("My Videos")) return fragment;
            fragment = new StoreVideosFragment2();
            bundle.putString("TAB_TITLE", tabTitles.get(position));
        }
        fragment.setArguments(bundle);
        return fragment;
    }

}
