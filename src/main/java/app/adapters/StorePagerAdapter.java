/*
 * Builds the store's tab list from the organization's preferences and creates a fragment for each
 * tab. loadTabs runs once in the constructor and fixes the tab order: courses, blogs, eBooks,
 * assessments, videos and packages, each added only if its preference or flag allows it. getItem
 * maps a position back to a fragment by comparing the tab's localized title with each known title.
 * It passes the item type to the shared store fragment through an "ITEM_TYPE" argument. The tabs
 * never change after construction, since loadTabs is private and called only from the constructor.
 */
package app.adapters;

import app.util.AppPreferences;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;

import app.reader.ui.BlogListFragment;
import app.reader.ui.StoreCoursesFragment;
import app.reader.ui.StoreHomeFragment;
import app.reader.ui.StoreHomeFragment3;
import app.reader.ui.StoreFragment;

import java.util.ArrayList;

public class StorePagerAdapter extends FragmentPagerAdapter {

    private boolean isGateExam;
    private ArrayList<String> tabTitles;
    private ApplicationLevel appLevel;
    private AppPreferences prefs;
    private boolean showBlogs;
    private String filterSource;

    public StorePagerAdapter(FragmentManager fragmentManager, Activity caller, boolean isGateExam, boolean showBlogs, String filterSource) {

        super(fragmentManager);
        this.isGateExam = isGateExam;
        this.showBlogs = showBlogs;
        this.filterSource = filterSource;
        prefs = AppPreferences.getInstance(caller);
        appLevel = ApplicationLevel.getInstance();
        loadTabs();
    }

    private void loadTabs() {
        tabTitles = new ArrayList<>();

        // The blogs tab can appear only alongside the courses tab, because store access gates
        // both.
        if (prefs.canAccessStore()) {
            tabTitles.add(appLevel.getLocalizedString(R.string.courses, "courses"));
            if (showBlogs)
                tabTitles.add(appLevel.getLocalizedString(R.string.BLOGS_TAB, "BLOGS_TAB"));
        }

        if (prefs.isOrgFlag("storeEbooks")) {
            tabTitles.add(appLevel.getLocalizedString(R.string.ebooks, "ebooks"));
        }

        if (prefs.isOrgFlag("storeAssessments")) {
            tabTitles.add(appLevel.getLocalizedString(R.string.STORE_ASSESSMENTS_TAB, "STORE_ASSESSMENTS_TAB"));
        }

        if (prefs.isOrgFlag("storeVideos")) {
            tabTitles.add(appLevel.getLocalizedString(R.string.videos, "videos"));
        }

        // For gate exams, the packages tab depends on the raw org JSON containing either category
        // key as plain text. Otherwise it depends on the storePackages flag. With isGateExam true
        // and JSON that contains "upscPackagesCategories", Packages is added even without that
        // flag.
        if (isGateExam ? (prefs.getOrgJson().contains("gatePackagesCategories") || prefs.getOrgJson().contains("upscPackagesCategories")) : prefs.isOrgFlag("storePackages")) {
            tabTitles.add(appLevel.getLocalizedString(R.string.packages, "packages"));
        }
    }

    @Override
    public int getCount() {
        return tabTitles.size();
    }

    @Override
    public Fragment getItem(int i) {


        // Tabs are identified by their title text, so the checks run in this fixed order and the
        // first matching title wins.
        if (tabTitles.get(i).equals(appLevel.getLocalizedString(R.string.courses, "courses"))) {
            Fragment storeCourseFragment;
            // A "filterview" source, in any letter case, gets StoreFragment; any other source,
            // including null, gets StoreCoursesFragment. Both receive ITEM_TYPE "courses".
            if (filterSource != null && filterSource.equalsIgnoreCase("filterview")) {
                storeCourseFragment = new StoreFragment();
            } else {
                storeCourseFragment = new StoreCoursesFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putString("ITEM_TYPE", "courses");
            storeCourseFragment.setArguments(bundle);
            return storeCourseFragment;
        } else if (tabTitles.get(i).equals(appLevel.getLocalizedString(R.string.ebooks, "ebooks"))) {
            StoreHomeFragment storeFragment = new StoreHomeFragment();
            Bundle bundle = new Bundle();
            bundle.putString("ITEM_TYPE", "eBooks");
            storeFragment.setArguments(bundle);
            return storeFragment;
        } else if (tabTitles.get(i).equals(appLevel.getLocalizedString(R.string.STORE_ASSESSMENTS_TAB, "STORE_ASSESSMENTS_TAB"))) {
            StoreHomeFragment storeFragment = new StoreHomeFragment();
            Bundle bundle = new Bundle();
            bundle.putString("ITEM_TYPE", "assessments");
            storeFragment.setArguments(bundle);
            return storeFragment;
        } else if (tabTitles.get(i).equals(appLevel.getLocalizedString(R.string.videos, "videos"))) {
            // The videos tab gets its own fragment class and no arguments.
            return new StoreHomeFragment3();
        } else if (tabTitles.get(i).equals(appLevel.getLocalizedString(R.string.packages, "packages"))) {
            StoreHomeFragment storeFragment = new StoreHomeFragment();
            Bundle bundle = new Bundle();
            bundle.putString("ITEM_TYPE", "packages");
            storeFragment.setArguments(bundle);
            return storeFragment;
        } else if (tabTitles.get(i).equals(appLevel.getLocalizedString(R.string.BLOGS_TAB, "BLOGS_TAB"))) {
            return new BlogListFragment();
        }
        // Reached only when a title matches none of the branches above; each title loadTabs can
        // add has a branch.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int pos) {
        // Returns the localized title stored when the tabs were built.
        return tabTitles.get(pos);
    }
}
