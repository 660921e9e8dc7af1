/*
 * Shows the welcome carousel: a ViewPager of banner-image fragments with a row of indicator dots,
 * then a Get Started button that leads to org switching on the platform build or to login
 * otherwise. onCreate builds and attaches the adapter before setupDots, because setupDots reads
 * the adapter's page count to size the dot array. The page-change listener resets every dot and
 * then highlights the selected one. The page count comes from string resources: when
 * has_welcome_screen_images is not "true", the pager shows one page and no dots are built.
 * onCreate also turns on Segment analytics when the org preferences carry a non-empty key.
 */
package com.galridex.reader.activity;

import app.util.AppPreferences;
import app.util.AppUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.civilstaphimachal.courses.R;
import com.segment.analytics.Analytics;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.onboarding.activities.LoginActivity;

public class CourseWelcomeScreenActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private WelcomePagerAdapter pagerAdapter;
    private LinearLayout dotsContainer;
    /**
     * One ImageView per page, created in setupDots. It stays null when the images flag is off,
     * which is why the listener that indexes it is only attached inside setupDots.
     */
    private ImageView[] dots;
    private int pageCount;
    /**
     * Read from the is_galridex_app boolean resource in onCreate. It chooses the Get Started
     * target and whether the dots hide on the last page.
     */
    boolean isPlatformApp = false;

    /**
     * Compares the resource text case-insensitively, so "True" or "TRUE" also count as on; any
     * other value means a single page with no dots.
     */
    private boolean hasWelcomeScreenImages() {
        return getResources().getString(R.string.has_welcome_screen_images).equalsIgnoreCase("true");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // While the app reports a token refresh in progress, FLAG_SECURE blocks screenshots and
        // hides the window content in the recent-apps preview.
        if (ApplicationLevel.getInstance().isTokenRefreshing()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_course_welcome_screen);
        isPlatformApp = getResources().getBoolean(R.bool.is_galridex_app);
        viewPager = (ViewPager) findViewById(R.id.welcome_screen_pager);
        dotsContainer = (LinearLayout) findViewById(R.id.view_pager_count_dots);
        // Behavior 1 is FragmentStatePagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only
        // the visible page's fragment reaches the resumed state.
        pagerAdapter = new WelcomePagerAdapter(getSupportFragmentManager(), 1);
        viewPager.setAdapter(pagerAdapter);
        // setupDots must run after setAdapter above, since it sizes the dots from
        // pagerAdapter.getCount().
        if (hasWelcomeScreenImages()) {
            setupDots();
        }
        Button getStarted = (Button) findViewById(R.id.get_started);
        getStarted.setOnClickListener(this::onGetStartedClicked);
        getStarted.setVisibility(View.VISIBLE);
        // Segment stays off when this key is empty. A non-empty key installs the process-wide
        // Analytics singleton, with lifecycle events and screen views tracked automatically.
        String segmentKey = AppPreferences.getInstance(this).getOrgNestedString("segmentSnippet", "androidId");
        if (!segmentKey.isEmpty()) {
            ApplicationLevel.getInstance().setSegmentEnabled(true);
            Analytics.setSingletonInstance( new Analytics.Builder(this, segmentKey).trackApplicationLifecycleEvents().recordScreenViews().build());
        }
    }

    /**
     * Routes to SwitchOrgActivity on the platform build, or to LoginActivity with IS_SIGN_UP
     * telling it whether to open on sign-up. finish() drops this screen from the back stack, so
     * Back from the next screen does not return here.
     */
    private void onGetStartedClicked(View view) {
        Intent i = null;
        if (isPlatformApp) {
            i = new Intent(this, SwitchOrgActivity.class);
        } else {
            i = new Intent(this, LoginActivity.class);
            boolean isSignup = AppUtils.isAuthScreenNotLogin(this);
            i.putExtra("IS_SIGN_UP", isSignup);
        }
        startActivity(i);
        finish();
    }

    private class WelcomePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Parsed once when the adapter is constructed in onCreate. A non-numeric resource makes
         * Integer.parseInt throw NumberFormatException at that point.
         */
        private final int welcomeScreenCount = Integer.parseInt(getResources().getString(R.string.welcome_screen_count));
        private final int cachedCount = welcomeScreenCount;

        private WelcomePagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        /**
         * With images enabled, the count is the welcome_screen_count resource; for example, 4
         * gives four pages and four dots. Otherwise there is a single page.
         */
        @Override
        public int getCount() {
            if (hasWelcomeScreenImages()) {
                return cachedCount;
            } else {
                return 1;
            }
        }

        /**
         * Each page is a new WelcomeImageFragment whose only argument is its position. The dot row
         * is made visible whenever a page is built.
         */
        @Override
        public Fragment getItem(int pos) {
            dotsContainer.setVisibility(View.VISIBLE);
            Fragment fragment = new WelcomeImageFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("pos", pos);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    public static class WelcomeImageFragment extends Fragment {

        /**
         * Runs after onCreateView, so bannerView is already inflated. Positions 0 to 5 map to
         * banner_1 through banner_6; any other position leaves the image as the layout defines it.
         */
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            int pos = getArguments().getInt("pos");

            switch (pos) {
                case 0:
                    bannerView.setImageResource(R.drawable.banner_1);
                    break;
                case 1:
                    bannerView.setImageResource(R.drawable.banner_2);
                    break;
                case 2:
                    bannerView.setImageResource(R.drawable.banner_3);
                    break;
                case 3:
                    bannerView.setImageResource(R.drawable.banner_4);
                    break;
                case 4:
                    bannerView.setImageResource(R.drawable.banner_5);
                    break;
                case 5:
                    bannerView.setImageResource(R.drawable.banner_6);
                    break;
            }
        }

        private ImageView bannerView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view;

            view = inflater.inflate(R.layout.welcome_screen_image_view, container, false);
            bannerView = (ImageView) view.findViewById(R.id.welcome_image);

            return view;
        }
    }

    /**
     * Builds one unselected dot per page with 4-pixel side margins and marks the first as
     * selected. It needs a page count of at least 1, since dots[0] is set directly.
     */
    private void setupDots() {
        pageCount = pagerAdapter.getCount();
        dots = new ImageView[pageCount];
        for (int i=0; i<pageCount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(4, 0, 4, 0);
            dotsContainer.addView(dots[i], params);
        }

        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On non-platform builds the dots hide on the last page. For example, with 4
                // pages, selecting position 3 hides them and moving back to 2 shows them again.
                if (isPlatformApp == false && position == pageCount - 1) {
                    dotsContainer.setVisibility(View.GONE);
                } else {
                    dotsContainer.setVisibility(View.VISIBLE);
                }

                for (byte i = 0; i < pageCount; i++) {
                    dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
                }
                dots[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
