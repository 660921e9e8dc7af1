/*
 * Hosts a tabbed discussion feed in a pager. onAttach caches the activity and the ApplicationLevel
 * singleton. onCreateView uses them to find the views and build localized tab titles.
 * onActivityCreated then builds a FeedPagerAdapter from those titles and gives each tab a custom
 * view with title and icon. This order matters: appLevel is needed in onCreateView, and tabTitles
 * must exist before the adapter is built. The tab strip is hidden when there is at most one tab,
 * and always inside MessageActivity.
 */
package app.reader.ui;

import app.adapters.FeedPagerAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.civilstaphimachal.courses.R;
import com.community.activities.MessageActivity;
import com.google.android.material.tabs.TabLayout;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.customviews.UnScrollableViewPager;

import app.util.AppPreferences;

@SuppressWarnings("")
public class DiscussionsFeedFragment extends Fragment {

    private Activity activity;
    private String[] tabTitles;
    private TabLayout tabLayout;
    private UnScrollableViewPager viewPager;
    /**
     * Indexed in step with tabTitles, so tab 0 ("all") gets the recent icon. The loop reads
     * tabIcons[i] for every tab, so there must be no more tabs than icons.
     */
    private final int[] tabIcons = {
            R.drawable.ic_discussion_recent,
            R.drawable.ic_feed_all,
            R.drawable.ic_feed_trending};
    ApplicationLevel appLevel;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() != null) {
            getActivity().setTitle(appLevel.getLocalizedString(R.string.publicforum, "publicforum"));
        }

        FeedPagerAdapter pagerAdapter = new FeedPagerAdapter(getChildFragmentManager(), tabTitles);

        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);
        // A limit equal to the tab count keeps every page alive, so switching tabs does not
        // recreate pages.
        viewPager.setOffscreenPageLimit(tabLayout.getTabCount());
        if (tabLayout.getTabCount() > 1) {

            for (byte i = 0; i < tabLayout.getTabCount(); i++) {
                // Inflated without a parent; setCustomView attaches it to the tab.
                TextView tabView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
                tabView.setText(tabTitles[i]);
                tabView.setCompoundDrawablesWithIntrinsicBounds(tabIcons[i], 0, 0, 0);
                tabLayout.getTabAt(i).setCustomView(tabView);
            }
        } else {
            tabLayout.setVisibility(View.GONE);
        }

        // Checked after the tab setup, so inside MessageActivity the strip is hidden whatever the
        // tab count.
        if (getActivity() instanceof MessageActivity) {
            tabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        appLevel = ApplicationLevel.getInstance();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_discussions_feed, container, false);

        viewPager = rootView.findViewById(R.id.store_home_viewpager);
        tabLayout = rootView.findViewById(R.id.tabs);
        // tabTitles is only assigned for a logged-in user; otherwise it is still null when passed
        // to FeedPagerAdapter.
        if (AppPreferences.getInstance(activity).isLoggedIn()) {
            tabTitles = new String[]{

                    appLevel.getLocalizedString(R.string.all, "all"),
                    appLevel.getLocalizedString(R.string.mine, "mine"),
                    appLevel.getLocalizedString(R.string.trending, "trending")
            };
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
