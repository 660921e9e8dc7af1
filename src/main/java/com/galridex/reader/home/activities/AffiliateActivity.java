/*
 * Affiliate dashboard with three tabs in a ViewPager. They are sales transactions, then two
 * AffiliateLinksFragment pages told apart by the IS_LINK argument: links and codes. onCreate
 * builds the localized titles before setupTabs, which reads them by tab index for each custom tab
 * view.
 */
package com.galridex.reader.home.activities;

import app.util.AppUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.civilstaphimachal.courses.R;
import com.google.android.material.tabs.TabLayout;
import com.galridex.applicationlevel.ApplicationLevel;

import app.reader.ui.AffiliateLinksFragment;
import app.reader.ui.TransactionsFragment;

import java.util.Objects;

public class AffiliateActivity extends BaseActivity {


    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * The order must match getItem: 0 is sales, 1 is links and 2 is codes.
     */
    private String[] tabTitles;


    private void setupTabs() {
        if (isFinishing())
            return;

        TabPagerAdapter tabAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabAdapter);
        // With three pages and a limit of 3, every page stays created while the user swipes
        // between tabs.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);

        // Each tab's default view is replaced with a custom_tab TextView that shows the matching
        // title.
        for (byte i = 0; i < tabLayout.getTabCount(); i++) {
            final TextView tab = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            tab.setText(tabTitles[i]);
            // requireNonNull throws at once if a tab is missing, instead of failing later.
            Objects.requireNonNull(tabLayout.getTabAt(i)).setCustomView(tab);
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affiliate);
        viewPager = findViewById(R.id.blogs_view_pager);
        ApplicationLevel appLevel = ApplicationLevel.getInstance();
        tabLayout = findViewById(R.id.tabs);
        tabTitles = new String[]{appLevel.getLocalizedString(R.string.sales, "sales"), appLevel.getLocalizedString(R.string.links, "links"), appLevel.getLocalizedString(R.string.codes, "codes")};
        AppUtils.setupToolbar(AffiliateActivity.this, ApplicationLevel.getInstance().getLocalizedString(R.string.affiliate_dashboard, "affiliate_dashboard"), R.drawable.ic_affiliate_big_new);
        setupTabs();

    }

    class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0: {
                    Fragment fragment = new TransactionsFragment();
                    Bundle args = new Bundle();
                    // Sales are listed for a "7days" window.
                    args.putString("DAYS", "7days");
                    fragment.setArguments(args);
                    return fragment;
                }

                case 1: {
                    Fragment fragment = new AffiliateLinksFragment();
                    Bundle args = new Bundle();
                    args.putBoolean("IS_LINK", true);
                    fragment.setArguments(args);
                    return fragment;
                }

                // Position 2 gets the codes list.
                default: {
                    Fragment fragment = new AffiliateLinksFragment();
                    Bundle args = new Bundle();
                    args.putBoolean("IS_LINK", false);
                    fragment.setArguments(args);
                    return fragment;
                }

            }
        }

        @Override
        public int getCount() {
            // This must equal the length of tabTitles, or getPageTitle goes out of bounds.
            return 3;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }


}
