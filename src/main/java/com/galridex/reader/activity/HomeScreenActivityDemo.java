/*
 * Builds a home screen whose collapsing app bar holds an auto-scrolling offers ViewPager with dot
 * indicators, plus a separately inflated profile header. onCreate reads Android and organisation
 * options from PreferenceHelper to decide screenshot blocking, whether offers are shown and
 * whether a message follows login. It then asks AppUpdateManager for update info and routes the
 * answer through handleUpdateInfo. autoScrollTask is posted on the handler field every four
 * seconds and advances the static currentPage; onPause removes it. Update dialogs and the delayed
 * login page are guarded by isFinishing because they can arrive after the activity starts closing.
 */
package com.galridex.reader.activity;

import requestoptions.GlideRequestOptions;

import app.adapters.OffersPagerAdapter;

import app.update.AppUpdateInfo;
import app.update.AppUpdateManager;
import app.update.AppUpdateManagerFactory;

import app.util.AppUtils;
import util.PreferenceHelper;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.civilstaphimachal.courses.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.galridex.applicationlevel.ApplicationLevel;

import imaging.ImageOptions;

public class HomeScreenActivityDemo extends AppCompatActivity {
 
    private OffersPagerAdapter offersAdapter;

    CollapsingToolbarLayout collapsingToolbar;
    private FrameLayout offerContainer;
    private AppBarLayout appBar;

    private Toolbar toolbar;
    private ProgressBar progressBar;
    private ViewPager offersPager;

    private int pagerHeight = 0;
    private int actionBarHeight = 0;
    private PreferenceHelper prefs=null;

    boolean offersShown = false;

    private LinearLayout dotsLayout;
    private ImageView[] dots;
    private int pageCount;
    private int selectedDot=-1;
    /**
     * Static, so the position survives across instances of this activity; this class never resets
     * it.
     */
    private static int currentPage = 0;
    private Handler handler = new Handler();
    /**
     * Also static: once set, the login message is not shown again while the process lives, even if
     * the activity is recreated.
     */
    private static boolean loginMsgShown = false;
    /**
     * Acts only when there are at least two offers. Each run selects currentPage with animation,
     * reposts itself after four seconds and then increments it. Once currentPage is greater than
     * the page count, it removes itself instead. With one or zero pages it neither moves nor
     * reposts.
     */
    private Runnable autoScrollTask = new Runnable() {
        public void run() {
            if (offersAdapter.getCount() > 1) {
                if (currentPage > offersAdapter.getCount()) {
                    handler.removeCallbacks(autoScrollTask);
                } else {
                    offersPager.setCurrentItem(currentPage, true);
                    handler.postDelayed(autoScrollTask, 4000);
                    currentPage++;
                }
            }
        }
    };
    ApplicationLevel appLevel;
    private TabLayout tabLayout;

    private Button affiliateButton;
    private Button switchOrgButton;

    private TextView emailView;
    private TextView nameView;
    private ImageView profilePic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceHelper.getInstance(HomeScreenActivityDemo.this);
        appLevel = ApplicationLevel.getInstance();
        // The blockScreenshotsCompApp option, default false, goes into setTokenRefreshing and
        // drives FLAG_SECURE below and in ImageZoomerActivity. setSessionValid is true when either
        // screenshot option is set, and the content-screen option defaults to true.
        appLevel.setTokenRefreshing(prefs.getAndroidOption("blockScreenshotsCompApp", false));
        appLevel.setSessionValid((prefs.getAndroidOption("blockScreenshotsCompApp", false) || prefs.getAndroidOption("blockScreenshotsContentScreen", true)));

        if (appLevel.isTokenRefreshing()) {
            // FLAG_SECURE makes the window appear blank in screenshots and screen recordings.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        this.setContentView(R.layout.activity_home_screen);

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        
        progressBar = (ProgressBar)findViewById(R.id.progress_bar);
        offerContainer = (FrameLayout) findViewById(R.id.offer_container);
        appBar = (AppBarLayout)findViewById(R.id.app_bar);

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        offersPager = (ViewPager)findViewById(R.id.store_offers_pager);
        dotsLayout = (LinearLayout)findViewById(R.id.viewPagerCountDots);

        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;

        TypedValue tv = new TypedValue();
        // actionBarHeight stays 0 if the theme defines no action bar size.
        if (this.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        float factor ;
        // factor is 1 in portrait and height over width in landscape. A 1920 by 1080 landscape
        // screen gives 1080 / 1920 = 0.5625, which is handed to OffersPagerAdapter.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            factor =1f;
            pagerHeight = width * 2 / 3 + actionBarHeight * 2;
            offersAdapter = new OffersPagerAdapter(getSupportFragmentManager(), HomeScreenActivityDemo.this, factor);
        } else {
            factor =(float) height/ (float) width;
            pagerHeight = height * 2 / 3 + actionBarHeight * 2;
            offersAdapter = new OffersPagerAdapter(getSupportFragmentManager(), HomeScreenActivityDemo.this, factor);
        }

        offersPager.setAdapter(offersAdapter);

        // Dots and auto-scroll are set up only when there is at least one offer, because
        // setupOffersPager indexes dots[0]. The offscreen limit equals the page count, so every
        // offer page stays alive.
        if(offersAdapter.getCount() > 0) {
            offersPager.setOffscreenPageLimit(offersAdapter.getCount());
            setupOffersPager();
            handler.postDelayed(autoScrollTask, 4000);
        }
        tabLayout = (TabLayout) findViewById(R.id.tabs);


        affiliateButton = (Button)findViewById(R.id.become_affiliate);
        switchOrgButton = (Button)findViewById(R.id.switch_org);

        View drawerHeader = View.inflate(this, R.layout.profile, null);

        // These views are looked up in the separately inflated profile layout, not in the
        // activity's content view.
        profilePic = (ImageView) drawerHeader.findViewById(R.id.profile_pic);
        emailView = (TextView) drawerHeader.findViewById(R.id.profile_email);
        nameView = (TextView) drawerHeader.findViewById(R.id.profile_name);

        emailView.setOnClickListener(view -> onProfileEmailClick(view));
        nameView.setOnClickListener(view -> onProfileNameClick(view));
        profilePic.setOnClickListener(view -> onProfilePicClick(view));

        if (prefs.isLoggedIn()) {
            nameView.setText(prefs.getUserJsonValue("fname"));
            emailView.setText(prefs.getUserEmail());
            emailView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_email_verified, 0);

            // The profilePicVersion value changes the URL whenever the picture changes, so Glide,
            // which caches by URL, loads the new image. A failed load shows the avatar drawable.
            String url = "https://media-server.example/readerapi/profile/"+ appLevel.getUserId()+"/thumb?&v="+prefs.getUserJsonValue("profilePicVersion");
            Glide.with(HomeScreenActivityDemo.this).load(url)
                    .apply(GlideRequestOptions.create())
                    .transition(ImageOptions.crossFadeOptions())
                    .error(R.drawable.avatar)
                    .into(profilePic);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Offers are hidden unless the organisation flag storePackages is set.
        if (!hasStorePackages()) {
            hideOffers();
        }

        // When the preference helper's last-opened-date check fails, an alert with the time error
        // texts is shown.
        if (!prefs.checkLastOpenedDate()) {
            AppUtils.showAlertDialog(HomeScreenActivityDemo.this, appLevel.getLocalizedString(R.string.time_error_label, "time_error_label"),
                    appLevel.getLocalizedString(R.string.time_error_message, "time_error_message"));
        }
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);

        // Update info arrives asynchronously, and handleUpdateInfo runs only if the request
        // succeeds.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> handleUpdateInfo(appUpdateManager, appUpdateInfo));

        // The message opens 1.5 seconds later. It appears only for a logged-in user, when the
        // organisation enables it and it has not been shown yet in this process. It uses a
        // separate Handler, so onPause does not cancel it; openLoginWebView checks isFinishing
        // instead.
        if(prefs.isLoggedIn() && prefs.isOrgFlag("showMsgAfterLogin") && !loginMsgShown) {
            new Handler().postDelayed(() -> showLoginMessage(), 1500);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the pending auto-scroll, which is posted only from onCreate.
        if (handler != null) {
            handler.removeCallbacks(autoScrollTask);
        }
    }

    private void onProfileEmailClick(View view) {
        openProfile();
    }

    private void onProfileNameClick(View view) {
        openProfile();
    }

    /**
     * Unlike the name and email, the picture opens the profile only for a logged-in user.
     */
    private void onProfilePicClick(View view) {
        if (prefs.isLoggedIn()) {
            openProfile();
        }
    }
    boolean pendingUpdate = false;
    /**
     * Acts only when an update is available and the immediate type is allowed. With
     * androidAppUpdateType set to forceUpdate, it sets AppUtils.enabled and shows a dialog that
     * cannot be dismissed. Otherwise it starts the immediate update flow with request code 200,
     * logging a failed send.
     */
    private void handleUpdateInfo(AppUpdateManager appUpdateManager, AppUpdateInfo appUpdateInfo) {
        // 2: an update is available, 1: immediate update type
        if (appUpdateInfo.getUpdateAvailability() == 2
                && appUpdateInfo.isUpdateTypeAllowed(1)) {
            if (prefs.getOrgString("androidAppUpdateType").equals("forceUpdate")) {
                AppUtils.enabled = true;
                showUpdateDialog(prefs.getOrgString("androidAppUpdateMsg"));
            } else{
                try {
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 1, this, 200);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void showLoginMessage() {
        // The flag is set before opening, so later instances in the same process skip the message.
        loginMsgShown = true;
        String url = prefs.getOrgString("msgAfterLogin");
        openLoginWebView(url);
    }

    /**
     * Precondition: the adapter has at least one page, since the first dot is marked selected
     * right away.
     */
    private void setupOffersPager() {
        pageCount = offersAdapter.getCount();
        dots = new ImageView[pageCount];

        for (int i = 0; i < pageCount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // Margins are in pixels, 4 on each side.
            params.setMargins(4, 0, 4, 0);
            dotsLayout.addView(dots[i], params);
        }
        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));

        offersPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every dot is reset before the selected one is marked, so exactly one dot is
                // highlighted. position always lies between 0 and pageCount - 1.
                for (int i = 0; i < pageCount; i++) {
                    dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
                }

                dots[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void openLoginWebView(String url) {
        // Checked because this runs from a delayed post, and the activity may already be closing.
        if (!isFinishing()) {
            Intent intent = new Intent(HomeScreenActivityDemo.this, LoginLogoutWebViewActivity.class);
            intent.putExtra("URL", url);
            intent.putExtra("is_login", true);
            startActivity(intent);
        }
    }

    private void openProfile() {
        Intent launchProfile = new Intent(HomeScreenActivityDemo.this, ProfileActivity.class);
        startActivity(launchProfile);
    }


    // Ask for update
    private void showUpdateDialog(String messageToShow){
        // The dialog is non-cancelable and has only the update button, so the user can leave it
        // only by going to the store. The message is HTML taken from the organisation setting.
        if(!isFinishing()) {
            new android.app.AlertDialog.Builder(this)
                    .setTitle(appLevel.getLocalizedString(R.string.update_app, "update_app"))
                    .setMessage(Html.fromHtml(messageToShow))
                    .setCancelable(false)
                    .setPositiveButton(appLevel.getLocalizedString(R.string.update, "update"), (dialog, which) -> openStoreListing(dialog, which))
                    .show();
        }
    }

    private boolean hasStorePackages() {
        return prefs.isOrgFlag("storePackages");
    }

    /**
     * Clears AppUtils.enabled, which the forceUpdate branch set. It then opens the store app's
     * listing for this package and falls back to the web listing when no app handles the market
     * link.
     */
    private void openStoreListing(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppUtils.enabled = false;

        final String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
    public void hideOffers() {
        tabLayout.setVisibility(View.GONE);
        offerContainer.setVisibility(View.GONE);
        CoordinatorLayout.LayoutParams coordinatorLayoutParams = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT);
        // New layout params with wrap-content height shrink the app bar once the tabs and offer
        // area are gone.
        appBar.setLayoutParams(coordinatorLayoutParams);
    }
}
