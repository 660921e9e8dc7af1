/*
 * Backs a pager with one localized course-description tab. The count follows the title list, which
 * the constructor fills with one entry, so only position 0 is requested; it gets a description
 * fragment with ITEM_TYPE "assessments" and the stored web URL.
 */
package app.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;

import app.reader.ui.BookDescriptionFragment;

import java.util.ArrayList;

public class CourseTabsAdapter extends FragmentPagerAdapter {
    private ArrayList<String> tabTitles = new ArrayList<>();
    private String itemWebUrl;

    public CourseTabsAdapter(final FragmentManager fm, String itemWebUrl) {
        super(fm);
        this.itemWebUrl = itemWebUrl;
        // The title comes from the localization helper using a resource id and a string key.
        // Adding a tab means adding a title here and a matching branch in getItem, or that
        // position yields null.
        tabTitles.add(ApplicationLevel.getInstance().getLocalizedString(R.string.coursedescription, "coursedescription"));
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            Fragment fragment = new BookDescriptionFragment();
            Bundle args = new Bundle();
            args.putString("ITEM_TYPE", "assessments");
            args.putString("ITEM_WEB_URL", itemWebUrl);
            fragment.setArguments(args);
            return fragment;
        }
        return null;
    }

    @Override
    public int getCount() {
        return tabTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles.get(position);
    }
}
