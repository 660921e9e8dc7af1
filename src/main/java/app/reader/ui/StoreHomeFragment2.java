/*
 * Sets up the store home screen. It requests a runtime permission, reads store options from the
 * organisation JSON in preferences, builds a StorePagerAdapter, and fits the host's toolbar and
 * tab strip to the page count. onAttach casts the host to HomeActivity, so any other host throws
 * ClassCastException. onCreateView finds the tabs and toolbar in the activity's layout rather than
 * this fragment's view. onActivityCreated then uses all three fields and may open the second page
 * when the blog is the landing screen.
 */
package app.reader.ui;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.civilstaphimachal.courses.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.galridex.reader.customviews.UnScrollableViewPager;
import com.galridex.reader.home.activities.HomeActivity;

import app.adapters.StorePagerAdapter;
import app.util.AppPreferences;
import app.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class StoreHomeFragment2 extends Fragment {

    private UnScrollableViewPager viewPager;
    private HomeActivity homeActivity;
    /**
     * Belongs to the activity layout, so it is shared with whatever else the activity shows.
     */
    public TabLayout tabLayout;
    private Toolbar toolbar;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String[] permissions4PostNotification = {Manifest.permission.POST_NOTIFICATIONS};
        String[] permissions4Read = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        String[] realPermission = permissions4Read;
        // On API 33 (TIRAMISU) and later only POST_NOTIFICATIONS is requested; earlier versions
        // request WRITE_EXTERNAL_STORAGE. The request goes through the activity with request code
        // 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            realPermission = permissions4PostNotification;
        }
        if (!AppUtils.hasPermissions(getActivity(), realPermission)) {
            ActivityCompat.requestPermissions(getActivity(), realPermission, 1);
        }

        boolean isGate = false;
        // True when the packageName resource contains "gate" or "upsc" (case-sensitive); it is
        // passed on to the adapter.
        isGate = getResources().getString(R.string.packageName).contains("gate") || getResources().getString(R.string.packageName).contains("upsc");

        AppPreferences appPreferences = AppPreferences.getInstance(homeActivity);
        boolean isBookStoreBlogActivated = false;
        String LandingScreen = null;
        String storeTheme = null;
        try {
            // If "androidOptions" is missing, JSONException leaves the blog flag false and the two
            // strings null.
            JSONObject androidOptions = appPreferences.getOrgJsonObject().getJSONObject("androidOptions");
            // Example: {"blog":true,"blogLocation":"Store"} gives true, because the location
            // compare ignores case.
            isBookStoreBlogActivated = androidOptions.optBoolean("blog", false) && androidOptions.optString("blogLocation", "").equalsIgnoreCase("store");
            LandingScreen = androidOptions.optString("landingScreen", "");
            storeTheme = androidOptions.optString("storeTheme", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        StorePagerAdapter pagerAdapter = new StorePagerAdapter(getChildFragmentManager(), homeActivity, isGate, isBookStoreBlogActivated, storeTheme);

        viewPager.setAdapter(pagerAdapter);

        // Pages are only all kept alive when there are more than two.
        if (pagerAdapter.getCount() > 2) {
            viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        }

        // With a single page, the toolbar is pinned so it stays visible while the app bar
        // collapses. Otherwise mode 0 (COLLAPSE_MODE_OFF) lets it scroll away.
        if (pagerAdapter.getCount() == 1) {
            ViewGroup.LayoutParams params = toolbar.getLayoutParams();
            CollapsingToolbarLayout.LayoutParams appBarLayoutParams = null;
            if (params instanceof CollapsingToolbarLayout.LayoutParams) {
                appBarLayoutParams = (CollapsingToolbarLayout.LayoutParams) params;
            } else {
                // Params of another type are converted, which keeps their width and height.
                appBarLayoutParams = new CollapsingToolbarLayout.LayoutParams(params);
            }
            appBarLayoutParams.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN);
            toolbar.setLayoutParams(appBarLayoutParams);
        } else {
            ViewGroup.LayoutParams params = toolbar.getLayoutParams();
            CollapsingToolbarLayout.LayoutParams appBarLayoutParams = null;
            if (params instanceof CollapsingToolbarLayout.LayoutParams) {
                appBarLayoutParams = (CollapsingToolbarLayout.LayoutParams) params;
            } else {
                appBarLayoutParams = new CollapsingToolbarLayout.LayoutParams(params);
            }
            appBarLayoutParams.setCollapseMode(0);
            toolbar.setLayoutParams(appBarLayoutParams);
        }
        // Re-lays out the toolbar so the new collapse mode takes effect.
        toolbar.requestLayout();
        tabLayout.setupWithViewPager(viewPager);
        if (appPreferences.canAccessStore() && pagerAdapter.getCount() > 1) {
            // The && order matters: LandingScreen is null only when reading the options failed,
            // and then isBookStoreBlogActivated is still false, so equalsIgnoreCase is never
            // reached. Page index 1 is opened only with store access, more than one page, and a
            // store blog whose landing screen is "blog".
            if (isBookStoreBlogActivated && LandingScreen.equalsIgnoreCase("blog")) {
                viewPager.setCurrentItem(1);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.homeActivity = (HomeActivity) activity;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.store_fragment_v2, container, false);

        viewPager = (UnScrollableViewPager) rootView.findViewById(R.id.store_home_viewpager);
        // Both views are looked up in the host activity, so they exist only if its layout has
        // them.
        tabLayout = homeActivity.findViewById(R.id.tabs);
        toolbar = homeActivity.findViewById(R.id.toolbar);
        if (tabLayout != null) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }

        return rootView;
    }
}
