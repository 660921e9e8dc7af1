/*
 * Builds the tab set of a search or store screen from a tab type and the organisation's flags,
 * then gives each page a fragment carrying the current search query. buildTabs runs once in the
 * constructor and fixes the titles; getItem later works out the page's kind again from the tab
 * type and the title. updateSearch swaps the query and assessment id. Because getItemPosition
 * always returns POSITION_NONE, the pager then drops and recreates every page with the new values.
 * Community pages take their arguments from the Bundle given to setArgs.
 */
package app.adapters;

import app.util.AppPreferences;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;

import app.reader.ui.AffiliateLinksFragment;
import app.reader.ui.DiscussionFragment;
import app.reader.ui.QuestionBookmarkFragment;
import app.reader.ui.SearchResultsFragment;
import app.reader.ui.StoreItemsFragment;

import home.HomeTab;

import java.util.ArrayList;

public class StoreTabsAdapter extends FragmentStatePagerAdapter {
    private final Activity activity;
    private final ApplicationLevel appLevel;
    private final String tabType;
    private ArrayList<String> titles;
    private String searchQuery;
    private Bundle args;
    private String assessmentId;

    public StoreTabsAdapter(FragmentManager fm, Activity activity, String searchQuery, String tabType) {
        super(fm);
        this.activity = activity;
        this.searchQuery = searchQuery;
        this.tabType = tabType;
        appLevel = ApplicationLevel.getInstance();
        buildTabs();
    }

   private void buildTabs() {
       AppPreferences appPrefs = AppPreferences.getInstance(activity);
       titles = new ArrayList<>();
       // The tab type is matched case-insensitively against HomeTab names. Community, affiliate
       // and bookmarks each give exactly one tab, and any other value falls through to the store
       // tabs.
       if (tabType.equalsIgnoreCase(HomeTab.COMMUNITY.name()))
           titles.add(appLevel.getLocalizedString(R.string.publicforum, "publicforum"));
       else if (tabType.equalsIgnoreCase(HomeTab.AFFILIATE.name()))
           titles.add(appLevel.getLocalizedString(R.string.affiliatelinks, "affiliatelinks"));
       else if (tabType.equalsIgnoreCase(HomeTab.BOOKMARKS.name()))
           titles.add(appLevel.getLocalizedString(R.string.bookmarks, "bookmarks"));
       else {
           // With course access the store shows only the courses tab and the org flags are not
           // read. Without it, each enabled flag adds one tab in the order e-books, assessments,
           // videos, packages; with no flag set the list stays empty and getCount returns 0.
           if (appPrefs.hasCourseAccess())
               titles.add(appLevel.getLocalizedString(R.string.courses, "courses"));
           else {
               if (appPrefs.isOrgFlag("storeEbooks")) {
                   titles.add(appLevel.getLocalizedString(R.string.ebooks, "ebooks"));
               }
               if (appPrefs.isOrgFlag("storeAssessments")) {
                   titles.add(appLevel.getLocalizedString(R.string.STORE_ASSESSMENTS_TAB, "STORE_ASSESSMENTS_TAB"));
               }
               if (appPrefs.isOrgFlag("storeVideos")) {
                   titles.add(appLevel.getLocalizedString(R.string.videos, "videos"));
               }
               if (appPrefs.isOrgFlag("storePackages")) {
                   titles.add(appLevel.getLocalizedString(R.string.packages, "packages"));
               }
           }
       }
    }

    public void setAssessmentId(final String assessmentId) {
        this.assessmentId = assessmentId;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        Bundle bundle = new Bundle();
        if (tabType.equalsIgnoreCase(HomeTab.COMMUNITY.name()) ) {
            fragment = new DiscussionFragment();
            // The Bundle from setArgs itself becomes the arguments, and the search keys below are
            // written into that same object, so setArgs has to be called before the pager asks for
            // this page.
            bundle = args;
        } else if (tabType.equalsIgnoreCase(HomeTab.AFFILIATE.name())) {
            fragment = new AffiliateLinksFragment();
            bundle.putBoolean("IS_LINK", true);
            fragment.setArguments(bundle);
        } else if (tabType.equalsIgnoreCase(HomeTab.BOOKMARKS.name())) {
            fragment = new QuestionBookmarkFragment();
            bundle.putString("ASSESSMENT_id", assessmentId);
            fragment.setArguments(bundle);
        } else {
            // Store pages default to StoreItemsFragment. Only the courses title swaps in
            // SearchResultsFragment, and a title matching none of the five strings leaves
            // ITEM_TYPE unset.
            fragment = new StoreItemsFragment();
            if (titles.get(position).equals(appLevel.getLocalizedString(R.string.courses, "courses"))) {
                fragment = new SearchResultsFragment();
                bundle.putString("ITEM_TYPE", "courses");
            } else if (titles.get(position).equals(appLevel.getLocalizedString(R.string.ebooks, "ebooks"))) {
                bundle.putString("ITEM_TYPE", "eBooks");
            } else if (titles.get(position).equals(appLevel.getLocalizedString(R.string.STORE_ASSESSMENTS_TAB, "STORE_ASSESSMENTS_TAB"))) {
                bundle.putString("ITEM_TYPE", "assessments");
            } else if (titles.get(position).equals(appLevel.getLocalizedString(R.string.videos, "videos"))) {
                bundle.putString("ITEM_TYPE", "videos");
            } else if (titles.get(position).equals(appLevel.getLocalizedString(R.string.packages, "packages"))) {
                bundle.putString("ITEM_TYPE", "packages");
            }
        }
        // Every page, whatever its type, is marked as a search and given the query that is current
        // when the page is created.
        bundle.putBoolean("IS_SEARCH", true);
        bundle.putString("SEARCH_QUERY", searchQuery);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }


    public void setArgs(Bundle bundle) {
        args = bundle;
    }

    /**
     * The titles are not rebuilt here, so the tab set stays as the constructor made it; only the
     * arguments of the recreated fragments change.
     */
    public void updateSearch(String query, String assessmentId) {
        this.searchQuery = query;
        this.assessmentId = assessmentId;

        notifyDataSetChanged();
    }

}
