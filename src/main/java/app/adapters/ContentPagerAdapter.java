/*
 * Turns a list of tab titles into the pages of a view pager. Each page's fragment is chosen by
 * comparing its title with localized strings from ApplicationLevel. Courses and e-books both open
 * BooksFragment with a different ITEM_TYPE. Assessments and videos get their own fragments without
 * arguments, and the course-description page receives the web URL given to the constructor. The
 * title list sets both the page count and the tab labels, so its order is the page order.
 */
package app.adapters;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;

import app.reader.ui.BookDescriptionFragment;
import app.reader.ui.AssessmentsFragment;
import app.reader.ui.BooksFragment;
import app.reader.ui.StoreVideosFragment;

import java.util.ArrayList;

public class ContentPagerAdapter extends FragmentPagerAdapter {

    private Activity activity;
    private ArrayList<String> titles;
    private ApplicationLevel appLevel;
    private String webUrl;

    public ContentPagerAdapter(FragmentManager fm, ArrayList<String> titles, Activity activity, String webUrl) {
        super(fm);
        this.activity = activity;
        appLevel = ApplicationLevel.getInstance();
        this.webUrl = webUrl;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        Bundle bundle = null;
        // Pages are chosen by title, not by position, so a page's content follows its label
        // wherever that label sits in the list. The first matching branch wins, and a title that
        // matches none of the five strings makes this method return null.
        if (titles.get(position).equals(appLevel.getLocalizedString(R.string.courses, "courses"))) {
            fragment = new BooksFragment();
            bundle = new Bundle();
            bundle.putString("ITEM_TYPE", "courses");
        } else if (titles.get(position).equals(appLevel.getLocalizedString(R.string.ebooks, "ebooks"))) {
            fragment = new BooksFragment();
            bundle = new Bundle();
            bundle.putString("ITEM_TYPE", "eBooks");
        } else if (titles.get(position).equals(appLevel.getLocalizedString(R.string.STORE_ASSESSMENTS_TAB, "STORE_ASSESSMENTS_TAB"))) {
            return new AssessmentsFragment();
        } else if (titles.get(position).equals(appLevel.getLocalizedString(R.string.videos, "videos"))) {
            return new StoreVideosFragment();
        } else if (titles.get(position).equals(appLevel.getLocalizedString(R.string.coursedescription, "coursedescription"))) {
            fragment = new BookDescriptionFragment();
            bundle = new Bundle();
            bundle.putString("ITEM_TYPE", "packages");
            bundle.putString("ITEM_WEB_URL", webUrl);
        } else {
            return null;
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
