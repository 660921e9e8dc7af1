/*
 * A single-page pager adapter: each page request builds a new BookDescriptionFragment whose
 * arguments carry the item type and the url given to the constructor, and the tab title is the
 * localized course-description string.
 */
package adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;

import app.reader.ui.BookDescriptionFragment;

/**
 * The tabs of a store assessment page (StoreAssessmentDetailActivity): its description, loaded by web url the way
 * ContentPagerAdapter's description tab is for packages.
 */
public class AssessmentTabsAdapter extends FragmentPagerAdapter {

    private final String webUrl;

    public AssessmentTabsAdapter(FragmentManager fm, String webUrl) {
        super(fm);
        this.webUrl = webUrl;
    }

    @Override
    public int getCount() {
        // One page only, so getItem and getPageTitle never look at position.
        return 1;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new BookDescriptionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ITEM_TYPE", "assessments");
        bundle.putString("ITEM_WEB_URL", webUrl);
        // Values passed as arguments come back when the system recreates the fragment.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ApplicationLevel.getInstance().getLocalizedString(R.string.coursedescription, "coursedescription");
    }
}
