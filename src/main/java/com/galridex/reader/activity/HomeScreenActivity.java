/*
 * Runs the app's main screen: a navigation drawer whose entries map to English tab titles, and
 * switchTab swaps the fragment in the content frame for each title, gating most entries on login
 * and network state. currentTab is the shared state that ties the methods together. switchTab sets
 * it, onPrepareOptionsMenu picks the action-bar items from it, checkNavItem highlights the drawer
 * from it, onResume picks the app-bar layout from it, and onSaveInstanceState persists it. A
 * collapsing app bar holds an offers pager that a Handler advances every four seconds. Public
 * static flags let other screens request work on the next resume or restart, such as opening My
 * Courses, logging out, relaunching home or reloading the avatar.
 */
package com.galridex.reader.activity;

import requestoptions.GlideRequestOptions;

import app.adapters.OffersPagerAdapter;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.DownloadUtils;
import util.LocaleUtils;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.civilstaphimachal.courses.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.home.activities.HomeActivity;
import com.galridex.reader.onboarding.activities.LoginActivity;

import app.reader.ui.AffiliateLinksFragment;
import app.reader.ui.DiscussionsFeedFragment;
import app.reader.ui.LibraryFragment2;
import ui.MyCoursesFragment;
import app.reader.ui.NoConnectionFragment;
import app.reader.ui.QuestionBookmarkFragment;
import app.reader.ui.ShoppingCartDialog;
import app.reader.ui.StoreHomeFragment2;
import app.reader.ui.TermsUpdatedDialog;
import app.reader.ui.TransactionsFragment;

import app.update.AppUpdateInfo;
import app.update.AppUpdateManager;
import app.update.AppUpdateManagerFactory;

import androidx.browser.customtabs.CustomTabsIntent;

import imaging.ImageOptions;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiResponse;

/**
 * Registers itself as the drawer's item listener in onCreate, so drawer taps arrive in
 * onNavigationItemSelected and from there reach switchTab and checkNavItem.
 */
public class HomeScreenActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

	/**
	 * Index of the next offer page the slide task will show. It is static, so every instance of
	 * this activity shares it, and a recreated activity continues from the value the previous one
	 * left.
	 */
	private static int offerPage;
	private Toolbar toolbar;
	ApplicationLevel appLevel;
	private DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerToggle;
	private ProgressBar progressBar;
	private FrameLayout offerContainer;

	/**
	 * Set true in onCreate only when the org's androidOptions enable blog with blogLocation
	 * "sidebar", compared case-insensitively. While false, the drawer loses nav_news and a "Blog"
	 * tab request falls back to Store.
	 */
	boolean blogInSidebar = false;

	// slide menu items
	private Button becomeAffiliateButton,switchOrgButton;
	private TextView profileEmailView, profileNameView;
	private ImageView profilePicView;
	private NavigationView navView;

	/**
	 * -1 means the date spinner has no stored choice. Any other value is restored into the rebuilt
	 * spinner by onCreateOptionsMenu, and the spinner listener ignores a re-selection of the same
	 * index.
	 */
	private int selectedDateIndex = -1;

	// Offers
	private AppBarLayout appBar;
	CollapsingToolbarLayout collapsingToolbar;
	private ViewPager offersPager;
	private OffersPagerAdapter offersAdapter;
	private LinearLayout dotsContainer;
	private ImageView[] offerDots;
	/**
	 * Both heights are pixel values computed once in onCreate. The layout methods use them to size
	 * the app bar for each combination of tabs and offers.
	 */
	private int expandedHeight = 0;
	private int actionBarHeight = 0;
	/**
	 * Offer count captured by setupOfferDots; the page listener loops over exactly this many dots.
	 */
	private int offerCount;
	/**
	 * Created along with the activity on the main thread, so the slide task it posts runs on the
	 * UI thread and may touch the pager directly.
	 */
	private Handler handler = new Handler();

	/**
	 * Reschedules itself every 4000 ms while more than one offer exists, and increments offerPage
	 * after each move. With 3 offers the runs show pages 0, 1, 2, then call setCurrentItem(3) and
	 * increment to 4. The next run sees 4 > 3, removes its callbacks and stops. A single offer
	 * never moves. onPause removes the pending run.
	 */
	private Runnable offerSlideTask = new Runnable() {
		@Override
		public void run() {
			if (offersAdapter.getCount() > 1) {
				if (offerPage > offersAdapter.getCount()) {
					handler.removeCallbacks(offerSlideTask);
				} else {
					offersPager.setCurrentItem(offerPage, true);
					handler.postDelayed(offerSlideTask, 4000);
					offerPage++;
				}
			}
		}
	};

	/**
	 * Requires at least one offer because it writes offerDots[0]; onCreate calls it only when the
	 * adapter count is above zero. It adds one dot per offer with 4 px side margins and marks the
	 * first as selected. The page listener then keeps exactly one selected dot.
	 */
	private void setupOfferDots() {
		offerCount = offersAdapter.getCount();
		offerDots = new ImageView[offerCount];

		for (int i = 0; i < offerCount; i++) {
			offerDots[i] = new ImageView(this);
			offerDots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(4, 0, 4, 0);

			dotsContainer.addView(offerDots[i], params);
		}

		offerDots[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));

		offersPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Resets every dot before marking the new position, so the previously selected dot
				// doesn't need to be tracked.
				for (byte i = 0; i < offerCount; i++) {
					offerDots[i].setImageDrawable(getResources().getDrawable(
							R.drawable.nonselecteditem_dot));
				}
				offerDots[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Wraps the HTML fragment in a full document with a viewport meta tag and the inline
	 * stylesheet from a raw resource. It loads the result with a base URL made from the org's base
	 * domain, so relative links and images resolve against that host. JavaScript, file access and
	 * mixed content are enabled before loading.
	 */
	private void createWebLayout(WebView webview, String content) {
		String stylesheet = null;
		WebSettings webSettings = webview.getSettings();
		webSettings.setPluginState(android.webkit.WebSettings.PluginState.ON_DEMAND);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAllowFileAccess(true);
		webSettings.setSupportZoom(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		webSettings.setLoadsImagesAutomatically(true);
		webview.setLongClickable(false);
		webview.setHorizontalScrollBarEnabled(false);
		webview.setVerticalScrollBarEnabled(false);
		webview.setWebChromeClient(new WebChromeClient());
		webview.setWebViewClient(new WebViewClient());

		// read stylesheet from text file
		InputStream css = null;
		try {
			css = getResources().openRawResource(R.raw.course_activity_css);
			// Sizes the buffer from available() and fills it with one read. new String(byte[])
			// then decodes it with the platform default charset.
			byte[] buffer = new byte[css.available()];
			css.read(buffer);
			stylesheet = new String(buffer);
			stylesheet = "<style type=\"text/css\">\n\n" + stylesheet
					+ "\n\n</style>";
			// The regex matches a backslash followed by a double quote. For example, font-family:
			// \"Arial\" becomes font-family: &quot;Arial&quot; inside the style block.
			stylesheet = stylesheet.replaceAll("\\\\\"", "&quot;");
		} catch (Exception e) {
			e.printStackTrace();
		}

		content = "<html> <head>\n\n" + "<meta name=\"viewport\" content=\"width=device-width, user-scalable=no, initial-scale=1\"/" + " http-equiv=\"Content-type\" value=\"text/html; charset=utf-8\">\n"
				+ stylesheet + "\n" + "</head>" + "<body>" + content + "</body></html>";
		String baseUrl = "https://" + appLevel.getBaseDomain();

		webview.loadDataWithBaseURL(baseUrl, content, "text/html", "UTF-8", null);
		webview.setFocusable(true);
		webview.setFocusableInTouchMode(true);
	}

	/**
	 * Shows the org's affiliate terms in a non-cancelable dialog. Accept runs acceptTerms and
	 * Cancel only dismisses. Nothing is shown while the activity is finishing, since a dialog
	 * cannot be attached to a window that is going away.
	 */
	private void showWebDialog(String content) {
		AlertDialog.Builder builder = null;
		if (!isFinishing()) {
			View webViewLayoutView = null;
			webViewLayoutView = getLayoutInflater()
					.inflate(R.layout.webview_dialog_fragment, null);
			WebView contentWebView = (WebView) webViewLayoutView
					.findViewById(R.id.dialog_webview);
			createWebLayout(contentWebView, content);
			builder = new AlertDialog.Builder(HomeScreenActivity.this)
					.setView(webViewLayoutView)
					.setCancelable(false)
					.setPositiveButton(appLevel.getLocalizedString(R.string.accept, "accept"),
							(dialog, whichButton) -> acceptTerms(dialog, whichButton))
					.setNegativeButton(appLevel.getLocalizedString(us.zoom.core.R.string.cancel, "cancel"), (dialog, whichButton) -> dismissDialog(dialog, whichButton));
			builder.show();
		}
	}

	/**
	 * The message is org-supplied HTML, rendered through Html.fromHtml. The dialog cannot be
	 * cancelled and has only the update button, so the only way out is openPlayStore.
	 */
	private void showUpdateDialog(String message) {
		if (!isFinishing()) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this)
					.setTitle(appLevel.getLocalizedString(R.string.update_app, "update_app"))
					.setMessage(Html.fromHtml(message))
					.setCancelable(false)
					.setPositiveButton(appLevel.getLocalizedString(R.string.update, "update"),
							(dialog, which) -> openPlayStore(dialog, which));
			alertDialogBuilder.show();
		}
	}

	/**
	 * Store access comes from either the storeCourses org flag or the course-platform setting.
	 * updateNavigationMenu uses it only for users who have course access.
	 */
	private boolean canAccessStore() {
		return (prefs.isOrgFlag("storeCourses") || prefs.isCoursePlatform()) ;
	}

	private boolean hasStorePackages() {
		return (prefs.isOrgFlag("storePackages"));
	}

	/**
	 * Returns true when the org defines no userProfileFields. Otherwise it returns false at the
	 * first field flagged isPartOfMyCourses whose key is absent from the user JSON. For fields
	 * [{key:"phone", isPartOfMyCourses:true}] and a user JSON without "phone", it returns false,
	 * and switchTab opens CompleteMyCourseUserDetailsActivity instead of My Courses. A JSON parse
	 * error is printed and counts as complete.
	 */
	private boolean isProfileComplete() {
		JSONObject orgJson = prefs.getOrgJsonObject();
		boolean hasFields = orgJson.has("userProfileFields");

		if (!hasFields)
			return true;

		try {
			JSONObject userJson = new JSONObject(
					prefs.getUserJson());

			JSONArray userProfileFields = orgJson.getJSONArray("userProfileFields");
			int size = userProfileFields.length();
			for (byte i = 0; i < size; i++) {
				JSONObject userProfileField = userProfileFields
						.getJSONObject(i);

				if (userProfileField.optBoolean("isPartOfMyCourses", false)) {
					String key = userProfileField.getString("key");

					if (!userJson.has(key))
						return false;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return true;
	}

	private void openProfile() {
		Intent i = new Intent(this, ProfileActivity.class);
		startActivity(i);
	}

	/**
	 * Runs when the user accepts a login prompt. Leaving from Store sets storeTabPending, so the
	 * next menu preparation shows the Store action items once. Only the My eBooks and My Courses
	 * targets set fromLibrary, which onResume later turns into a switch to My Courses. The target
	 * title also travels to the login screen as GO_TO_TAB.
	 */
	private void loginForTab(String tab, DialogInterface dialogInterface, int id) {
		dialogInterface.dismiss();

		if (currentTab.equals("Store"))
			storeTabPending = true;

		if (tab.equals("My eBooks") || tab.equals("My Courses")) {
			AppUtils.isReady = true;
			fromLibrary = true;
		} else {
			AppUtils.isReady = false;
			fromLibrary = false;
		}

		Intent intent = new Intent(HomeScreenActivity.this, LoginActivity.class);
		intent.putExtra("IS_CART_READY", "false");
		intent.putExtra("GO_TO_TAB", tab);
		startActivity(intent);
	}

	/**
	 * The drawer highlight has already moved to the refused item, because onNavigationItemSelected
	 * calls checkNavItem after switchTab. The login branches of switchTab leave currentTab
	 * unchanged, so re-checking currentTab restores the previous highlight.
	 */
	private void onLoginAlertCancelled(DialogInterface dialog, int id) {
		checkNavItem(currentTab);
		dialog.dismiss();
	}

	private static void dismissDialog(DialogInterface dialog, int id) {
		dialog.dismiss();
	}

	/**
	 * The tab argument is only forwarded to loginForTab. The affiliate button passes "", which
	 * clears both library flags on login.
	 */
	private void showLoginAlert(String promptLabel, String tab) {
		AlertDialog.Builder alertDialogBuilder = null;
		if (!isFinishing()) {
			alertDialogBuilder = new AlertDialog.Builder(this)
					.setMessage(promptLabel)
					.setCancelable(false)
					.setPositiveButton(appLevel.getLocalizedString(R.string.login, "login"),
							(dialog, whichButton) -> loginForTab(tab, dialog, whichButton))
					.setNegativeButton(appLevel.getLocalizedString(us.zoom.core.R.string.cancel, "cancel"),
							(dialog, whichButton) -> onLoginAlertCancelled(dialog, whichButton));
			alertDialogBuilder.show();
		}
	}

	private void onEmailClicked(View v) {
		openProfile();
	}

	private void onNameClicked(View v) {
		openProfile();
	}

	private void onPicClicked(View v) {
		if (prefs.isLoggedIn())
			openProfile();
	}

	/**
	 * An empty cart gives a short toast instead of opening the cart dialog. The dialog is a shared
	 * singleton from getInstance, so the badge in onCreateOptionsMenu reads the same cart.
	 */
	private void onCartClicked(View v) {
		ShoppingCartDialog shoppingCartDialog = ShoppingCartDialog.getInstance();
		if (shoppingCartDialog.isCartEmpty()) {
			Toast.makeText(HomeScreenActivity.this,
					appLevel.getLocalizedString(R.string.cartnoitems, "cartnoitems"),
					Toast.LENGTH_SHORT).show();
		} else {
			shoppingCartDialog.show(getSupportFragmentManager(), "Order Dialog Fragment");
		}
	}

	/**
	 * Hides the badge before opening the notifications screen. Guests get a login prompt with
	 * "Store" as the target, which leaves fromLibrary false.
	 */
	private void onNotificationClicked(TextView notificationCounter, View v) {
		if (prefs.isLoggedIn()) {
			notificationCounter.setVisibility(View.GONE);
			startActivity(new Intent(HomeScreenActivity.this, NotificationActivity.class));
		} else {
			showLoginAlert(appLevel.getLocalizedString(R.string.login_notification_alert, "login_notification_alert"), "Store");
		}
	}

	/**
	 * Closes the drawer first. A logged-in user sees the org's affiliateSettings termsConditions
	 * HTML, and accepting it starts the become-affiliate request. A guest is asked to log in.
	 */
	private void onAffiliateClicked(View view) {
		drawerLayout.closeDrawer(Gravity.START);

		if (prefs.isLoggedIn()) {
			showWebDialog(
					prefs.getOrgNestedString("affiliateSettings",
							"termsConditions"));
		} else {
			showLoginAlert(
					appLevel.getLocalizedString(R.string.become_affiliate_alert,
							"become_affiliate_alert"), "");
		}
	}

	/**
	 * Runs the become-affiliate request off the main thread and shows the progress bar from before
	 * the call until the result arrives. The outcome is passed as the string "true" or "false".
	 */
	private class BecomeAffiliateTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		/**
		 * Posts an empty form to /users/becomeAffiliate. Only a response with status 200 yields
		 * "true". IllegalStateException and IOException are printed, and the method then goes on
		 * to the status check.
		 */
		@Override
		protected String doInBackground(Void... params) {
			ApiResponse resp = new ApiResponse("", AppUtils.retryCount);
			HashMap<String, String> data = new HashMap<String, String>();
			try {
				resp = ApiClient.httpPost("/users/becomeAffiliate",
						data);
			} catch (IllegalStateException | IOException e) {
				e.printStackTrace();
			}
			if (resp != null && resp.getStatusCode() == 200)
				return "true";
			else
				return "false";
		}

		/**
		 * Runs on the UI thread. Success shows a confirmation dialog, skipped if the activity is
		 * finishing. Any other result shows a long "something went wrong" toast.
		 */
		@Override
		protected void onPostExecute(String isAffiliate) {
			super.onPostExecute(isAffiliate);
			progressBar.setVisibility(View.GONE);
			if (isAffiliate.equals("true")) {
				if (!isFinishing()) {
					new AlertDialog.Builder(HomeScreenActivity.this)
							.setMessage(
									appLevel.getLocalizedString(R.string.affiliate_success_message, "affiliate_success_message"))
							.setCancelable(false)
							.setPositiveButton(appLevel.getLocalizedString(us.zoom.core.R.string.ok, "ok"), (dialog, whichButton) -> dismissDialog(dialog, whichButton)).show();
				}

			} else
				Toast.makeText(HomeScreenActivity.this,
						appLevel.getLocalizedString(R.string.somethingwentwrong,
								"somethingwentwrong"), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Calls prefs.markAffiliate before the request starts, whatever the request's outcome.
	 * executeOnExecutor with THREAD_POOL_EXECUTOR runs the task in parallel instead of queuing it
	 * behind other tasks on the default serial executor.
	 */
	private void acceptTerms(DialogInterface dialog, int id) {
		prefs.markAffiliate();
		dialog.dismiss();
		new BecomeAffiliateTask().executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Has three outcomes. Offline it shows a toast, and with downloads in progress it shows an
	 * alert. Otherwise it resets the language and leaves the current org. A logged-in user goes
	 * through report sync and logout; a guest goes straight to SwitchOrgActivity flagged
	 * IS_FROM_HOME.
	 */
	private void onSwitchOrgClicked(View view) {
		drawerLayout.closeDrawer(Gravity.START);
		if (!AppUtils.isNetworkConnected(this)) {
			Toast.makeText(HomeScreenActivity.this, appLevel.getLocalizedString(R.string.no_internet_connection2, "no_internet_connection2"), Toast.LENGTH_SHORT).show();
		} else if (DownloadUtils.hasDownloadingItems(prefs)) {
			AppUtils.showAlertDialog(this, "", getString(R.string.active_dowload_alert_on_switch_org));
		} else {
			// Sets the app locale back to the device's system language and blanks the user's
			// default language before the org changes.
			LocaleUtils.setLanguage(this, Resources.getSystem().getConfiguration().locale.getLanguage());
			prefs.setUserDefaultLang("");
			if (prefs.isLoggedIn()) {
				// Pending course reports are sent on a background thread before logout, since
				// syncReports makes blocking network calls; the session is cleared on the main
				// thread only once they were read and sent.
				new Thread(() -> {
					syncReports();
					runOnUiThread(() -> {
						prefs.clearCourseValidity();
						fromLibrary = false;
						restartHome = false;
						profileEmailView.setText("");
						profileNameView.setText("");
						profileEmailView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						ShoppingCartDialog.getInstance().clearCart();
						finish();
						prefs.logout();
					});
				}).start();
			} else {
				// Guests have no session to end, so the stored organisation JSON and FCM token are
				// blanked here and the cart is emptied before the switch screen opens.
				prefs.setStringPref("organisation_json", "");
				prefs.setFcmToken("");
				ShoppingCartDialog.getInstance().clearCart();
				Intent i = new Intent(HomeScreenActivity.this, SwitchOrgActivity.class);
				i.putExtra("IS_FROM_HOME", true);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				finish();
			}
		}
	}

	/**
	 * Posted to drawerLayout in onCreate so the toggle icon syncs after the first layout pass.
	 */
	private void syncDrawerState() {
		drawerToggle.syncState();
	}

	/**
	 * Stores the typed text in searchQuery, which showEbooks passes as SEARCH_QUERY. onResume
	 * clears searchQuery, so the query only applies to library fragments created before the next
	 * resume.
	 */
	private void onSearchConfirmed(EditText searchText, DialogInterface dialog, int id) {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		searchQuery = searchText.getText().toString();
		showEbooks();
		dialog.cancel();
	}

	private void onSearchCancelled(DialogInterface dialog, int id) {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialog.cancel();
	}

	/**
	 * Reacts to the asynchronous update check started in onCreate. If the org sets
	 * androidAppUpdateType to "forceUpdate", it sets AppUtils.enabled and shows the non-cancelable
	 * store dialog. Otherwise it starts the library's update flow with request code 200, and a
	 * failing intent sender is only printed.
	 */
	private void onAppUpdateInfo(AppUpdateManager appUpdateManager, AppUpdateInfo appUpdateInfo) {
		// 2: an update is available, 1: immediate update type
		if (appUpdateInfo.getUpdateAvailability() == 2
				&& appUpdateInfo.isUpdateTypeAllowed(1)) {

			if (prefs.getOrgString("androidAppUpdateType").equals("forceUpdate")) {
				AppUtils.enabled = true;
				showUpdateDialog(prefs.getOrgString("androidAppUpdateMsg"));

			} else {
				try {
					appUpdateManager.startUpdateFlowForResult(
							appUpdateInfo,
							1,
							HomeScreenActivity.this,
							200);
				} catch (IntentSender.SendIntentException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Clears AppUtils.enabled, which the forced-update path set. It tries the market: scheme
	 * first. When no installed app handles it, ActivityNotFoundException triggers the fallback to
	 * the web store page for the same package name.
	 */
	private void openPlayStore(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
		AppUtils.enabled = false;
		String appPackageName = getPackageName();

		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + appPackageName)));

		} catch (ActivityNotFoundException exp) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id="
							+ appPackageName)));
		}
	}

	private TabLayout tabLayout;

	// Tabs
	public String currentTab = "";
	/**
	 * Tab opened by onCreate: "Store" by default, replaced by the GO_TO_TAB extra. Each recognised
	 * drawer tap overwrites it, and unrecognised drawer ids re-open it.
	 */
	private String initialTab = "Store";
	private String subTabTitle = "";
	/**
	 * One-shot flag. onPrepareOptionsMenu shows the Store action items when it is set, even if
	 * currentTab differs, and clears it in the same pass.
	 */
	private boolean storeTabPending = false;
	private AppPreferences prefs = null;
	/**
	 * Opens a 2-second window in onBackPressed. A second back press inside the window leaves the
	 * activity, and resetBackPressed closes the window.
	 */
	boolean backPressedOnce = false;
	private String searchQuery = "";
	/**
	 * The public static flags are shared with other screens, which set them and let this activity
	 * act on its next resume or restart. fromLibrary makes onResume switch to My Courses and makes
	 * onRestart pick a library tab.
	 */
	public static boolean fromLibrary = false;
	/**
	 * Checked in onResume. When set, it runs logout and is then cleared.
	 */
	public static boolean logoutPending = false;
	/**
	 * Lets My Courses open once although isProfileComplete is false. switchTab clears it when it
	 * opens My Courses.
	 */
	public static boolean profileSkipped = false;
	/**
	 * Makes onRestart finish this activity and relaunch HomeActivity in a cleared task.
	 */
	public static boolean restartHome = false;
	/**
	 * Makes onRestart reload the profile picture for a logged-in user, then clears itself.
	 */
	public static boolean avatarRefresh = false;
	/**
	 * Makes switchTab rebuild a tab that is already current. It is cleared at the end of every
	 * switchTab call, including calls that skipped the rebuild.
	 */
	public static boolean forceReload = false;

	/**
	 * Static, so the after-login message shows at most once while the process lives, even across
	 * recreations of this activity.
	 */
	private static boolean loginMessageShown = false;

	private void resetBackPressed() {
		backPressedOnce = false;
	}

	/**
	 * Used when only offers show, without tabs. The offer container is pushed down by one
	 * action-bar height, and the app bar is sized to expandedHeight minus that height. In portrait
	 * with width 1080 and a 168 px action bar, expandedHeight is 1056, so the app bar gets 888 px.
	 * Without offer fields it falls back to hideStoreLayout.
	 */
	public void showOfferLayout() {
		if (AppUtils.hasOfferFields(prefs)) {
			tabLayout.setVisibility(View.GONE);

			offerContainer.setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) offerContainer.getLayoutParams();
			fl.setMargins(0, actionBarHeight, 0, 0);
			offerContainer.setLayoutParams(fl);

			AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
			params.setScrollFlags(3);
			collapsingToolbar.setLayoutParams(params);

			appBar.setLayoutParams(
					new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, expandedHeight - actionBarHeight));
		} else {
			hideStoreLayout();
		}
	}

	/**
	 * Hides both tabs and offers and lets the app bar wrap the toolbar alone. Every non-store tab
	 * and every no-connection page uses it.
	 */
	public void hideStoreLayout() {
		tabLayout.setVisibility(View.GONE);
		offerContainer.setVisibility(View.GONE);
		appBar.setLayoutParams(
				new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Shows the tabs. With offer fields, the app bar takes the full expandedHeight with scroll
	 * flags 3. Without them it takes twice the action-bar height, for example 336 px for a 168 px
	 * bar, with scroll flags 5.
	 */
	private void showStoreLayout() {
		tabLayout.setVisibility(View.VISIBLE);

		if (AppUtils.hasOfferFields(prefs)) {
			offerContainer.setVisibility(View.VISIBLE);

			AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
			params.setScrollFlags(3);
			collapsingToolbar.setLayoutParams(params);

			appBar.setLayoutParams(
					new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, expandedHeight));
		} else {
			offerContainer.setVisibility(View.GONE);

			AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
			params.setScrollFlags(5);
			collapsingToolbar.setLayoutParams(params);

			appBar.setLayoutParams(new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (actionBarHeight * 2)));
		}
	}

	/**
	 * Same layout as the no-offers branch of showStoreLayout, applied whether or not offer fields
	 * exist. The library tabs use it.
	 */
	private void hideOfferLayout() {
		tabLayout.setVisibility(View.VISIBLE);

		offerContainer.setVisibility(View.GONE);

		AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
		params.setScrollFlags(5);
		collapsingToolbar.setLayoutParams(params);

		appBar.setLayoutParams(
				new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (actionBarHeight * 2)));
	}

	/**
	 * Unlike switchTab, it does not skip when My eBooks is already current, so a new search query
	 * always replaces the library fragment.
	 */
	private void showEbooks() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		currentTab = "My eBooks";
		Fragment f = new LibraryFragment2();
		Bundle args = new Bundle();
		args.putString("TAB_TITLE", "My eBooks");
		args.putString("SUB_TAB_TITLE", subTabTitle);
		args.putString("SEARCH_QUERY", searchQuery);
		f.setArguments(args);
		ft.replace(R.id.content_frame, f);
		ft.commit();
	}

	/**
	 * Central dispatcher keyed on English titles. Most cases build a fragment for logged-in users,
	 * show a login prompt for online guests, and show NoConnectionFragment when offline. Titles
	 * without a case, such as "Blog", "About" or "Help & Support", fall to default. Every call
	 * ends by clearing forceReload, closing the drawer and hiding the keyboard.
	 */
	public void switchTab(String title) {

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Bundle args;
		Fragment f;
		String KEY_SUBTAB_TITLE = "SUB_TAB_TITLE";

		switch (title) {
			case "Sales":
				if (prefs.isLoggedIn()) {
					hideStoreLayout();
					fromLibrary = false;
					currentTab = title;
					f = new TransactionsFragment();
					args = new Bundle();
					// "7days" matches the first entry of the action-bar date spinner, which maps
					// index 0 to the same value.
					args.putString("DAYS", "7days");
					f.setArguments(args);
					ft.replace(R.id.content_frame, f);
					ft.commit();
				} else if (AppUtils.isNetworkConnected(this)) {
					drawerLayout.closeDrawer(Gravity.START);
					showLoginAlert(appLevel.getLocalizedString(R.string.login_affiliate_alert, "login_affiliate_alert"), "My Courses");
				} else {
					hideStoreLayout();
					f = new NoConnectionFragment();
					args = new Bundle();
					args.putString("TAB_TITLE", title);
					f.setArguments(args);
					ft.replace(R.id.content_frame, f);
					ft.commit();
				}
				break;
			case "My Courses":
				if (prefs.isLoggedIn()) {
					// An incomplete profile sends the user to the details screen without changing
					// currentTab. Returning with profileSkipped set lets the next call through.
					if (isProfileComplete() || profileSkipped) {
						hideStoreLayout();
						profileSkipped = false;
						fromLibrary = false;
						currentTab = title;
						f = new MyCoursesFragment();
						ft.replace(R.id.content_frame, f);
						ft.commit();
					} else {
						Intent intent = new Intent(this, CompleteMyCourseUserDetailsActivity.class);
						startActivity(intent);
					}
				} else if (AppUtils.isNetworkConnected(this)) {
					drawerLayout.closeDrawer(Gravity.START);
					showLoginAlert(appLevel.getLocalizedString(R.string.login_my_course_alert, "login_my_course_alert"), title);
				} else {
					hideStoreLayout();
					f = new NoConnectionFragment();
					args = new Bundle();
					args.putString("TAB_TITLE", title);
					f.setArguments(args);
					ft.replace(R.id.content_frame, f);
					ft.commit();
				}
				break;
			case "My eBooks":
			case "My Assessments":
				// Re-selecting the current library tab does nothing unless forceReload is set, so
				// the open fragment keeps its state.
				if (!currentTab.equals(title) || forceReload) {
					if (prefs.isLoggedIn()) {
						hideOfferLayout();
						fromLibrary = false;
						currentTab = title;
						f = new LibraryFragment2();
						args = new Bundle();
						args.putString("TAB_TITLE", title);
						args.putString(KEY_SUBTAB_TITLE, subTabTitle);
						args.putString("SEARCH_QUERY", searchQuery);
						f.setArguments(args);
						ft.replace(R.id.content_frame, f);
						ft.commit();
					} else if (AppUtils.isNetworkConnected(this)) {
						drawerLayout.closeDrawer(Gravity.START);
						showLoginAlert(
								appLevel.getLocalizedString(R.string.login_my_library_alert, "login_my_library_alert"),
								"My eBooks");
					} else {
						hideStoreLayout();
						f = new NoConnectionFragment();
						args = new Bundle();
						args.putString("TAB_TITLE", title);
						f.setArguments(args);
						ft.replace(R.id.content_frame, f);
						ft.commit();
					}
				}
				break;
			// Opens a separate activity at level 0 with an empty breadcrumb. currentTab is not
			// changed, so the highlight and action items keep following the previous tab.
			case "My Videos":
				if (prefs.isLoggedIn()) {
					hideOfferLayout();
					fromLibrary = false;
					Intent i = new Intent(HomeScreenActivity.this, LibraryVideoCategoryActivity.class);
					i.putExtra("ITEM_TITLE", title);
					i.putExtra("QUERY_DATA", "");
					i.putExtra("ITEM_LEVEL", 0);
					i.putExtra("BREAD_CRUM", new ArrayList<>());
					startActivity(i);
				} else if (AppUtils.isNetworkConnected(this)) {
					drawerLayout.closeDrawer(Gravity.START);
					showLoginAlert(appLevel.getLocalizedString(R.string.login_my_library_alert, "login_my_library_alert"), "My eBooks");
				} else {
					hideStoreLayout();
					f = new NoConnectionFragment();
					args = new Bundle();
					args.putString("TAB_TITLE", title);
					f.setArguments(args);
					ft.replace(R.id.content_frame, f);
					ft.commit();
				}
				break;
			case "My Bookmarks":
				// Unlike the other gated tabs, a guest here gets the login prompt whether or not
				// the device is online.
				if (prefs.isLoggedIn()) {
					hideOfferLayout();
					// Online, the question bookmarks are shown; offline, the no-connection page.
					if (!currentTab.equals(title) || forceReload) {
						currentTab = title;
						if (!AppUtils.isNetworkConnected(this)) {
							hideStoreLayout();
							f = new NoConnectionFragment();
							args = new Bundle();
							args.putString("TAB_TITLE", appLevel.getLocalizedString(R.string.mybookmarks, "mybookmarks"));
							f.setArguments(args);
							ft.replace(R.id.content_frame, f);
							ft.commit();
						} else {
							hideStoreLayout();
							ft.replace(R.id.content_frame, new QuestionBookmarkFragment());
							ft.commit();
						}
					}
				} else {
					drawerLayout.closeDrawer(Gravity.START);
					showLoginAlert(appLevel.getLocalizedString(R.string.login_my_course_alert, "login_my_course_alert"), title);
				}
				break;
			case "Affiliate Links":
			case "Affiliate Codes":

				if (prefs.isLoggedIn()) {
					hideStoreLayout();
					fromLibrary = false;
					currentTab = title;
					f = new AffiliateLinksFragment();
					args = new Bundle();
					// One fragment serves both titles. IS_LINK is true only for "Affiliate Links",
					// so "Affiliate Codes" receives false.
					args.putBoolean("IS_LINK", title.equals("Affiliate Links"));
					f.setArguments(args);
					ft.replace(R.id.content_frame, f);
					ft.commit();
				} else if (AppUtils.isNetworkConnected(this)) {
					drawerLayout.closeDrawer(Gravity.START);
					showLoginAlert(
							appLevel.getLocalizedString(R.string.login_affiliate_alert, "login_affiliate_alert"), "My Courses");
				} else {
					hideStoreLayout();
					f = new NoConnectionFragment();
					args = new Bundle();
					args.putString("TAB_TITLE", title);
					f.setArguments(args);
					ft.replace(R.id.content_frame, f);
					ft.commit();
				}
				break;
			case "Refer & Earn":

				hideStoreLayout();
				// The same-tab check comes after hideStoreLayout, so the layout is reset even when
				// nothing else changes.
				if (currentTab.equals(title) && !forceReload) {
					break;
				}

				currentTab = title;

				if (!AppUtils.isNetworkConnected(this)) {
					hideStoreLayout();
					f = new NoConnectionFragment();
					args = new Bundle();
					args.putString("TAB_TITLE", "Refer & Earn");
					f.setArguments(args);
					ft.replace(R.id.content_frame, f);
					ft.commit();
				}
				break;
			case "Store":
				if (currentTab.equals(title) && !forceReload) {
					break;
				}

				currentTab = title;

				if (AppUtils.isNetworkConnected(this)) {
					// The layout is switched after the commit is queued. Offline, the store layout
					// is hidden instead and the store's localized title goes to the no-connection
					// page.
					ft.replace(R.id.content_frame, new StoreHomeFragment2());
					ft.commit();
					showStoreLayout();
				} else {
					hideStoreLayout();
					f = new NoConnectionFragment();
					args = new Bundle();
					args.putString("TAB_TITLE", appLevel.getLocalizedString(R.string.store, "store"));
					f.setArguments(args);
					ft.replace(R.id.content_frame, f);
					ft.commit();
				}
				break;
			case "twitter":
				// The three social entries open org-configured footerOptions URLs through openUrl.
				// They leave currentTab unchanged.
				openUrl(prefs.getOrgNestedString("footerOptions", "twitterPage"));
				break;
			case "Instagram":
				openUrl(prefs.getOrgNestedString("footerOptions", "instaPage"));
				break;

			case "Facebook":
				openUrl(prefs.getOrgNestedString("footerOptions", "fbPage"));
				break;
			// One drawer item serves both login and logout, and the login state decides which
			// action runs. With showMsgBeforeLogout set, logout is handed to the web view screen
			// instead of running here.
			case "Login":
			case "Logout":
				drawerLayout.closeDrawer(Gravity.START);

				if (prefs.isLoggedIn()) {
					if (prefs.isOrgFlag("showMsgBeforeLogout")) {
						openLogoutWebView(prefs.getOrgString("msgBeforeLogout"));
					} else {
						logout();
					}
				} else {
					if (currentTab.equals("Store"))
						storeTabPending = true;

					AppUtils.isReady = true;
					Intent intent = new Intent(HomeScreenActivity.this, LoginActivity.class);
					// setFlags replaces all flags, including the CLEAR_TOP added on the line
					// above, so only NEW_TASK reaches the login screen.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("IS_CART_READY", "false");
					startActivity(intent);
				}
				break;
			case "Public Forum":
				// Network is checked before login, so an offline guest gets the no-connection page
				// rather than a login prompt. currentTab is set before either branch, including
				// the prompt.
				if (!currentTab.equals(title) || forceReload) {
					currentTab = title;
					if (AppUtils.isNetworkConnected(this)) {
						if (prefs.isLoggedIn()) {
							if (prefs.isLoggedIn()) {
								hideOfferLayout();
							} else {
								hideStoreLayout();
							}

							f = new DiscussionsFeedFragment();
							ft.replace(R.id.content_frame, f);
							ft.commit();
						} else {
							drawerLayout.closeDrawer(Gravity.START);
							showLoginAlert(
									appLevel.getLocalizedString(R.string.login_discussion_alert, "login_discussion_alert"),
									title);
						}
					} else {
						hideStoreLayout();
						f = new NoConnectionFragment();
						args = new Bundle();
						args.putString("TAB_TITLE", title);
						f.setArguments(args);
						ft.replace(R.id.content_frame, f);
						ft.commit();
					}
				}
				break;
			// Opens WebviewActivity with an empty title and a fixed URL. currentTab is not
			// changed.
			case "Open Demat Account":
				Intent intent = new Intent(this,
						WebviewActivity.class);
				intent.putExtra("TITLE", "");
				intent.putExtra("URL", "https://accounts.example/clientregistration");
				startActivity(intent);
				break;
			default:
				break;
		}

		// Cleared on every path, so a forced reload lasts for a single switchTab call.
		forceReload = false;

		drawerLayout.closeDrawer(Gravity.START);

		// Hides the soft keyboard only when some view holds focus, since the keyboard token comes
		// from that view's window.
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Sets localized titles on all drawer items first, then removes items according to org flags,
	 * login state and role. Only onCreate calls it, after blogInSidebar is known. Items are
	 * removed rather than hidden, which is why checkNavItem null-checks every findItem.
	 */
	private void updateNavigationMenu() {
		navView.getMenu().findItem(R.id.nav_store).setTitle(appLevel.getLocalizedString(R.string.store, "store"));
		navView.getMenu().findItem(R.id.nav_library).setTitle(appLevel.getLocalizedString(R.string.mylibrary, "mylibrary"));
		navView.getMenu().findItem(R.id.nav_affiliate).setTitle(appLevel.getLocalizedString(R.string.affiliate, "affiliate"));
		navView.getMenu().findItem(R.id.nav_news).setTitle(appLevel.getLocalizedString(R.string.BLOGS_TAB, "BLOGS_TAB"));
		navView.getMenu().findItem(R.id.nav_discussion).setTitle(appLevel.getLocalizedString(R.string.publicforum, "publicforum"));
		navView.getMenu().findItem(R.id.nav_reffer_n_earn).setTitle(appLevel.getLocalizedString(R.string.referearn, "referearn"));
		navView.getMenu().findItem(R.id.nav_help).setTitle(appLevel.getLocalizedString(R.string.HELP_TAB, "HELP_TAB"));
		navView.getMenu().findItem(R.id.nav_about).setTitle(appLevel.getLocalizedString(R.string.aboutus, "aboutus"));
		navView.getMenu().findItem(R.id.nav_fb).setTitle(appLevel.getLocalizedString(R.string.facebook, "facebook"));
		navView.getMenu().findItem(R.id.nav_insta).setTitle(appLevel.getLocalizedString(R.string.instagram, "instagram"));
		navView.getMenu().findItem(R.id.nav_twitter).setTitle(appLevel.getLocalizedString(R.string.twitter, "twitter"));

		// For a user with course access, the store item stays only when canAccessStore holds. For
		// anyone else it stays only for a publisher store.
		if (prefs.hasCourseAccess()) {
			if (!canAccessStore()) {
				navView.getMenu().removeItem(R.id.nav_store);
			}
		} else if (!prefs.isPublisherStore()) {
			navView.getMenu().removeItem(R.id.nav_store);
		}

		SubMenu library = navView.getMenu()
				.findItem(R.id.nav_library).getSubMenu();
		library.findItem(R.id.nav_my_bookmarks).setTitle(appLevel.getLocalizedString(R.string.mybookmarks, "mybookmarks"));
		library.findItem(R.id.nav_my_courses).setTitle(appLevel.getLocalizedString(R.string.mycourses, "mycourses"));
		library.findItem(R.id.nav_my_books).setTitle(appLevel.getLocalizedString(R.string.MY_EBOOKS_TAB, "MY_EBOOKS_TAB"));
		library.findItem(R.id.nav_my_assessments).setTitle(appLevel.getLocalizedString(R.string.MY_ASSESSMENTS_TAB, "MY_ASSESSMENTS_TAB"));
		library.findItem(R.id.nav_my_videos).setTitle(appLevel.getLocalizedString(R.string.MY_VIDEOS_TAB, "MY_VIDEOS_TAB"));

		// Each library entry stays only when its org flag is set. For example, without
		// "library-videos" the My Videos item disappears from the library submenu.
		if (!prefs.isOrgFlag("library-books"))
			library.removeItem(R.id.nav_my_books);

		if (!prefs.isOrgFlag("library-assessments"))
			library.removeItem(R.id.nav_my_assessments);

		if (!prefs.isOrgFlag("library-videos"))
			library.removeItem(R.id.nav_my_videos);
		if (!prefs.isOrgFlag("library-courses"))
			library.removeItem(R.id.nav_my_courses);
		if (!prefs.isOrgFlag("bookmarkSupport"))
			library.removeItem(R.id.nav_my_bookmarks);

		SubMenu affiliate = navView.getMenu()
				.findItem(R.id.nav_affiliate).getSubMenu();
		affiliate.findItem(R.id.nav_affiliate_sales).setTitle(appLevel.getLocalizedString(R.string.sales, "sales"));
		affiliate.findItem(R.id.nav_affiliate_links).setTitle(appLevel.getLocalizedString(R.string.affiliatelinks, "affiliatelinks"));
		affiliate.findItem(R.id.nav_affiliate_codes).setTitle(appLevel.getLocalizedString(R.string.affiliatecodes, "affiliatecodes"));

		// A logged-in student in an org that allows affiliates keeps the affiliate submenu only
		// when already an affiliate. Otherwise the submenu is removed and the become-affiliate
		// button shows, labelled with the org's configured text or the localized default when that
		// text is empty. Other logged-in users keep the submenu only when their role is
		// "affiliate". Guests lose both.
		if (prefs.isLoggedIn()) {
			if (prefs.isAffiliateAllowed()
					&& prefs.getUserJsonValue("role").equals("student")) {
				if (prefs.getUserBoolean("isAffiliate")) {
					becomeAffiliateButton.setVisibility(View.GONE);
				} else {
					navView.getMenu().removeItem(R.id.nav_affiliate);

					becomeAffiliateButton.setVisibility(View.VISIBLE);
					String textInSettings = prefs
							.getOrgNestedString(
									"affiliateSettings",
									"allowLearnerAsAffiliateButtonText");
					String textOnButton = textInSettings.isEmpty() ? appLevel.getLocalizedString(R.string.become_affiliate, "become_affiliate") : textInSettings;
					becomeAffiliateButton.setText(textOnButton);
				}
			} else {
				if (!prefs.getUserJsonValue("role").equals("affiliate")) {
					navView.getMenu().removeItem(R.id.nav_affiliate);
				}
				becomeAffiliateButton.setVisibility(View.GONE);
			}
		} else {
			navView.getMenu().removeItem(R.id.nav_affiliate);
			becomeAffiliateButton.setVisibility(View.GONE);
		}

        // The switch-org button's visibility comes from a boolean resource, so it is fixed per
        // build.
        if (getResources().getBoolean(R.bool.is_galridex_app)) {
            switchOrgButton.setVisibility(View.VISIBLE);
        } else {
            switchOrgButton.setVisibility(View.GONE);
        }

		if (!blogInSidebar) {
			navView.getMenu().removeItem(R.id.nav_news);
		}

		// Refer & Earn needs both referral marketing and a logged-in user.
		if (!prefs.isReferralMarketing() || !prefs.isLoggedIn()) {
			navView.getMenu().removeItem(R.id.nav_reffer_n_earn);
		}

		if (prefs.isLoggedIn())
			navView.getMenu().findItem(R.id.nav_login_logout).setTitle(appLevel.getLocalizedString(R.string.logout, "logout"));
		else
			navView.getMenu().findItem(R.id.nav_login_logout).setTitle(appLevel.getLocalizedString(R.string.login, "login"));


		String packageName = getResources().getString(R.string.packageName);

		// The custom item depends on the build's packageName resource containing a specific marker
		// and on the user being logged in.
		if (packageName.contains("analytics5paisa") && prefs.isLoggedIn()) {
			navView.getMenu().findItem(R.id.nav_custom_one).setVisible(true);
		} else {
			navView.getMenu().removeItem(R.id.nav_custom_one);
		}

		// The forum shows for logged-in users in orgs with the discussion flag, or in a build
		// whose package name contains a specific marker, regardless of login.
		if ((prefs.isLoggedIn() && prefs.isOrgFlag("discussion")) || packageName.contains("suraasa")) {
			navView.getMenu().findItem(R.id.nav_discussion).setVisible(true);
		} else {
			navView.getMenu().removeItem(R.id.nav_discussion);
		}

		if (!prefs.getAndroidOption("aboutUs", true))
			navView.getMenu().removeItem(R.id.nav_about);

		if (prefs.isFooterOptionHidden("fbPage"))
			navView.getMenu().removeItem(R.id.nav_fb);
		if (prefs.isFooterOptionHidden("instaPage"))
			navView.getMenu().removeItem(R.id.nav_insta);
		if (prefs.isFooterOptionHidden("twitterPage"))
			navView.getMenu().removeItem(R.id.nav_twitter);

		// Keeps the login/logout item from remaining highlighted after it is tapped.
		navView.getMenu().findItem(R.id.nav_login_logout).setCheckable(false);
	}

	/**
	 * The order of steps matters. Preferences and appLevel must exist before the window flags, the
	 * layout must exist before views are looked up, and blogInSidebar must be computed before
	 * updateNavigationMenu and the "Blog" fallback. The first switchTab runs only on a fresh
	 * start; after recreation the fragment manager restores the content and only currentTab is
	 * read back.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			currentTab = savedInstanceState.getString("mCurrentIndex");
		}

		prefs = AppPreferences.getInstance(this);
		appLevel = ApplicationLevel.getInstance();

		// setTokenRefreshing receives the blockScreenshotsCompApp option, so FLAG_SECURE is
		// applied exactly when that option is true. FLAG_SECURE keeps the window out of
		// screenshots and screen recordings.
		appLevel.setTokenRefreshing(prefs.getAndroidOption("blockScreenshotsCompApp", false));
		appLevel.setSessionValid(prefs.getAndroidOption("blockScreenshotsCompApp", false) || prefs.getAndroidOption("blockScreenshotsContentScreen", true));
		if (appLevel.isTokenRefreshing()) {
			getWindow()
					.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
							WindowManager.LayoutParams.FLAG_SECURE);
		}

		setContentView(R.layout.activity_home_screen);

		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		progressBar = findViewById(R.id.progress_bar);

		offerContainer = findViewById(R.id.offer_container);
		appBar = findViewById(R.id.app_bar);
		collapsingToolbar = findViewById(R.id.toolbar_layout);

		offersPager = findViewById(R.id.store_offers_pager);
		dotsContainer = findViewById(R.id.viewPagerCountDots);

		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;

		TypedValue tv = new TypedValue();
		// Converts the theme's actionBarSize into pixels. If the attribute does not resolve,
		// actionBarHeight stays 0 and every height derived from it shrinks.
		if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
		}

		// Portrait height uses integer math: width 1080 with a 168 px bar gives 1080*2/3 + 336 =
		// 1056. Landscape uses the screen height instead and passes height/width to the adapter. A
		// 1080 by 2340 landscape screen gives about 0.46, against 1f in portrait.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			expandedHeight = (width * 2 / 3) + (actionBarHeight * 2);
			offersAdapter = new OffersPagerAdapter(getSupportFragmentManager(), this, 1f);
		} else {
			expandedHeight = (height * 2 / 3) + (actionBarHeight * 2);
			offersAdapter = new OffersPagerAdapter(getSupportFragmentManager(), this,
					(height / (float) width));
		}

		offersPager.setAdapter(offersAdapter);
		if (offersAdapter.getCount() > 0) {
			// The offscreen limit equals the page count, so every offer page stays alive while the
			// pager auto-advances. Dots and the first slide run are set up only when at least one
			// offer exists.
			offersPager.setOffscreenPageLimit(offersAdapter.getCount());
			setupOfferDots();
			handler.postDelayed(offerSlideTask, 4000);
		}

		searchQuery = "";

		Intent intent = getIntent();
		if (intent.hasExtra("GO_TO_TAB")) {
			initialTab = intent.getStringExtra("GO_TO_TAB");
		}

		// GO_TO_SUB_TAB reaches the library fragments through switchTab and showEbooks as
		// SUB_TAB_TITLE.
		if (intent.hasExtra("GO_TO_SUB_TAB"))
			subTabTitle = intent.getStringExtra("GO_TO_SUB_TAB");

		drawerLayout = findViewById(R.id.drawer_layout);
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);

		tabLayout = findViewById(R.id.tabs);

		becomeAffiliateButton = findViewById(R.id.become_affiliate);
		switchOrgButton = findViewById(R.id.switch_org);

		// The profile header is inflated by hand and added to the drawer in addHeaderView further
		// down. Its views exist here, before navView is found.
		View headerView = View.inflate(this, R.layout.profile, null);

		profilePicView = headerView.findViewById(R.id.profile_pic);
		profileEmailView = headerView.findViewById(R.id.profile_email);
		profileNameView = headerView.findViewById(R.id.profile_name);

		becomeAffiliateButton
				.setOnClickListener(v -> onAffiliateClicked(v));

        switchOrgButton
                .setOnClickListener(v -> onSwitchOrgClicked(v));

		profileEmailView.setOnClickListener(v -> onEmailClicked(v));

		profileNameView.setOnClickListener(v -> onNameClicked(v));

		profilePicView.setOnClickListener(v -> onPicClicked(v));

		if (prefs.isLoggedIn()) {
			profileNameView.setText(prefs.getUserJsonValue("fname"));
			profileEmailView.setText(prefs.getUserEmail());
			profileEmailView
					.setCompoundDrawablesWithIntrinsicBounds(
							0, 0,
							R.drawable.green_tick, 0);

			// The profilePicVersion value ends the URL as the v parameter, so a new picture
			// version gives a new URL, and Glide does not reuse the old cached image. A failed
			// load shows the avatar drawable.
			String imageUrl = "https://media.example/readerapi/profile/" + appLevel.getUserId() + "/thumb?&v="
					+ prefs.getUserJsonValue("profilePicVersion");
			Glide.with(this)
					.load(imageUrl)
					.apply(GlideRequestOptions.create())
					.transition(ImageOptions.defaultTransition())
					.error(R.drawable.avatar)
					.into(profilePicView);
		}

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}

		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
				toolbar, R.string.drawer_open, R.string.drawer_close) {
			@Override
			public void onDrawerOpened(View view) {
				supportInvalidateOptionsMenu();
			}

			@Override
			public void onDrawerClosed(View view) {
				supportInvalidateOptionsMenu();
			}

			@Override
			public void onDrawerSlide(View view, float offset) {
				super.onDrawerSlide(view, offset);
				toolbar.setAlpha(1 - (offset / 2));
			}
		};
		drawerLayout.setDrawerListener(drawerToggle);

		drawerLayout.post(() -> syncDrawerState());

		navView = findViewById(R.id.nav_view);
		navView.addHeaderView(headerView);
		navView.setNavigationItemSelectedListener(this);

		// If the org JSON has no androidOptions object, the JSONException is printed and
		// blogInSidebar stays false.
		try {
			JSONObject androidOptions = prefs.getOrgJsonObject()
					.getJSONObject("androidOptions");
			if (androidOptions.optBoolean("blog", false)
					&& androidOptions.optString("blogLocation", "")
					.equalsIgnoreCase("sidebar")) {
				blogInSidebar = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A "Blog" start request without a sidebar blog becomes "Store", matching the fallback in
		// checkNavItem.
		if (initialTab != null
				&& initialTab.equalsIgnoreCase("Blog")
				&& !blogInSidebar) {
			initialTab = "Store";
		}

		updateNavigationMenu();

		// Without the storePackages flag, the app bar starts with no tabs or offers. switchTab and
		// onResume may change this later.
		if (!hasStorePackages()) {
			hideStoreLayout();
		}

		// When prefs.checkLastOpenedDate reports false, a localized time-error alert is shown. The
		// screen still opens.
		if (!prefs.checkLastOpenedDate()) {
			AppUtils.showAlertDialog(this, appLevel.getLocalizedString(R.string.time_error_label,
					"time_error_label"), appLevel.getLocalizedString(R.string.time_error_message,
					"time_error_message"));
		}

		// default fragment
		if (savedInstanceState == null && initialTab != null) {
			// Highlighting follows the switch, so the checked item matches the tab that was
			// actually requested.
			switchTab(initialTab);
			checkNavItem(initialTab);
		}

		AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
		appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> onAppUpdateInfo(appUpdateManager, appUpdateInfo));

		// The after-login message is delayed 1500 ms after creation and shown once per process,
		// because showLoginMessage sets loginMessageShown.
		if (prefs.isLoggedIn() && prefs.isOrgFlag("showMsgAfterLogin") && !loginMessageShown) {
			new Handler().postDelayed(() -> showLoginMessage(), 1500);
		}

		checkTermsOfUse();
	}

	/**
	 * Shows TermsUpdatedDialog when the org's terms version is higher than the user's. It is
	 * skipped for guests, for the "course-admin" role, and when both versions are 0 or missing.
	 * Org 3 against user 2 shows the dialog; org 2 against user 3 does not.
	 */
	private void checkTermsOfUse() {
		if (!prefs.isLoggedIn()) return;
		if (prefs.getUserJsonValue("role").equals("course-admin")) return;
		int orgTermsVersion = prefs.getOrgInt("termsOfUseVersion", 0);
		int userTermsVersion = prefs.getUserInt("termsOfUseVersion", 0);
		if (orgTermsVersion == 0 && userTermsVersion == 0) return;
		if (orgTermsVersion > userTermsVersion) {
		    new TermsUpdatedDialog().show(getSupportFragmentManager(), "");
		}
	}

	private void showLoginMessage() {
		loginMessageShown = true;
		openLoginWebView(prefs.getOrgString("msgAfterLogin"));
	}

	/**
	 * Prefers a Custom Tab when AppUtils.getBrowserSession returns one. Otherwise it falls back to
	 * a plain ACTION_VIEW intent.
	 */
	private void openUrl(String url) {
		CustomTabsIntent uriHandler = AppUtils.getBrowserSession(this);

		if (uriHandler != null) {
			uriHandler.launchUrl(this, Uri.parse(url));
		} else {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW);
			browserIntent.setData(Uri.parse(url));
			startActivity(browserIntent);
		}
	}

	/**
	 * Public entry point for fragments and menu actions. After switching it rebuilds the options
	 * menu for the new currentTab and moves the drawer highlight.
	 */
	public void navigateTo(String tabTitle) {
		switchTab(tabTitle);
		invalidateOptionsMenu();
		checkNavItem(tabTitle);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forwarding the configuration change keeps the drawer toggle's state in step with the new
		// configuration.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Rebuilt on every invalidateOptionsMenu call, so the spinner, the notification badge and the
	 * cart badge are re-created each time. They reflect prefs and the cart at that moment.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.store_actionbar_menu,
				menu);

		Spinner spinner = (Spinner) menu.findItem(R.id.transaction_date_spinner).getActionView();
		List<String> list = new ArrayList<>();
		list.add(appLevel.getLocalizedString(R.string.last_7_days, "last_7_days"));
		list.add(appLevel.getLocalizedString(R.string.last_30_days, "last_30_days"));
		list.add(appLevel.getLocalizedString(R.string.date_range, "date_range"));
		ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_item_white, list);
		spinner.setAdapter(adapter);

		if (selectedDateIndex != -1)
			spinner.setSelection(selectedDateIndex);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				if (selectedDateIndex == pos)
					return;

				selectedDateIndex = pos;

				String days = "7days";
				// Spinner indices map to the DAYS values the transactions fragment receives. For
				// example, choosing the second entry (index 1) reloads Sales with "30days".
				switch (pos) {
					case 0:
						days = "7days";
						break;
					case 1:
						days = "30days";
						break;
					case 2:
						days = "date_range";
						break;
				}
				showSalesFragment(days);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
		final TextView notificationCounter;

		View item = menu.findItem(R.id.app_notification).getActionView();
		notificationCounter = item.findViewById(R.id.txtCount);
		// The badge shows the stored notification count and is hidden at zero. Tapping the
		// notification view hides it or prompts guests to log in.
		int notificationCount = prefs.getNotificationCount();
		notificationCounter.setVisibility(View.GONE);
		if (notificationCount > 0) {
			notificationCounter.setVisibility(View.VISIBLE);
			notificationCounter.setText(String.format("%d", notificationCount));
		} else {
			notificationCounter.setVisibility(View.GONE);
		}

		item.setOnClickListener(v -> onNotificationClicked(notificationCounter, v));

		final TextView cartCounter;

		View cartView = menu.findItem(R.id.store_cart_item).getActionView();
		cartCounter = cartView.findViewById(R.id.txtCount);

		// The cart badge counts orders in the shared cart singleton and is hidden when the cart is
		// empty.
		if (ShoppingCartDialog.getInstance().getCartOrders().size() > 0) {
			cartCounter.setVisibility(View.VISIBLE);
			cartCounter.setText(String.format("%d", ShoppingCartDialog.getInstance().getCartOrders().size()));
		} else {
			cartCounter.setVisibility(View.GONE);
		}

		cartView.setOnClickListener(v -> onCartClicked(v));

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Reached only from the date spinner. It sets currentTab to "Sales" and replaces the content
	 * without a login or network check.
	 */
	private void showSalesFragment(String days) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		currentTab = "Sales";
		Fragment f = new TransactionsFragment();
		Bundle args = new Bundle();
		args.putString("DAYS", days);
		f.setArguments(args);
		ft.replace(R.id.content_frame, f);
		ft.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// toggle nav drawer on selecting action bar app icon/title
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		// Handle action bar actions click
		if (item.getItemId() == com.razorpay.R.id.home) {
			onBackPressed();
			return true;
		}

		// Opens coupon redemption for logged-in users. Guests get a login prompt aimed at My
		// eBooks.
		if (item.getItemId() == R.id.library_coupon_item) {
			if (prefs.isLoggedIn()) {
				Intent i = new Intent(HomeScreenActivity.this, RedeemCouponActivity.class);
				startActivity(i);
			} else {
				showLoginAlert(appLevel.getLocalizedString(R.string.login_access_code_alert, "login_access_code_alert"), "My eBooks");
			}
			return true;
		}

		if (item.getItemId() == R.id.go_to_library) {
			// Goes to My Courses when the org has the library-courses flag, otherwise to
			// AppUtils.getDefaultLibrary.
			navigateTo(prefs.isOrgFlag("library-courses") ? "My Courses" : AppUtils.getDefaultLibrary(this));
			return true;
		}

		if (item.getItemId() == R.id.go_to_archive_courses) {
			startActivity(new Intent(this, ArchiveCoursesActivity.class));
			return true;
		}

		if (item.getItemId() == R.id.store_search) {
			// Outside My eBooks, search opens SearchActivity, with FROM_TAB set for the forum,
			// affiliate links and bookmarks. In My eBooks the in-place dialog filters the library
			// instead, and execution falls through to the superclass call.
			if (!currentTab.equals("My eBooks")) {
				Intent i = new Intent(this, SearchActivity.class);
				if (currentTab.equals("Public Forum")) {
					i.putExtra("FROM_TAB", "Public Forum");
					i.putExtra("FEED_TYPE", getString(R.string.all));
				} else if (currentTab.equals("Affiliate Links"))
					i.putExtra("FROM_TAB", "Affiliate Links");
				else if (currentTab.equals("My Bookmarks"))
					i.putExtra("FROM_TAB", "My Bookmarks");
				startActivity(i);
				return true;
			}
			showSearchDialog();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Maps drawer ids to the English titles switchTab understands and records the title in
	 * initialTab. The login/logout item always maps to "Login", which switchTab handles like
	 * "Logout". Unknown ids re-open initialTab. The method returns true in all cases so the drawer
	 * accepts the selection.
	 */
	@Override
	public boolean onNavigationItemSelected(MenuItem menuItem) {
		int itemId = menuItem.getItemId();
		String tabTitle;
		if (itemId == R.id.nav_store) {
			tabTitle = "Store";
		} else if (itemId == R.id.nav_my_courses) {
			tabTitle = "My Courses";
		} else if (itemId == R.id.nav_my_bookmarks) {
			tabTitle = "My Bookmarks";
		} else if (itemId == R.id.nav_my_books) {
			tabTitle = "My eBooks";
		} else if (itemId == R.id.nav_my_videos) {
			tabTitle = "My Videos";
		} else if (itemId == R.id.nav_my_assessments) {
			tabTitle = "My Assessments";
		} else if (itemId == R.id.nav_news) {
			tabTitle = "Blog";
		} else if (itemId == R.id.nav_reffer_n_earn) {
			tabTitle = "Refer & Earn";
		} else if (itemId == R.id.nav_help) {
			tabTitle = "Help & Support";
		} else if (itemId == R.id.nav_login_logout) {
			tabTitle = "Login";
		} else if (itemId == R.id.nav_about) {
			tabTitle = "About";
		} else if (itemId == R.id.nav_discussion) {
			tabTitle = "Public Forum";
		} else if (itemId == R.id.nav_affiliate_links) {
			tabTitle = "Affiliate Links";
		} else if (itemId == R.id.nav_affiliate_sales) {
			tabTitle = "Sales";
		} else if (itemId == R.id.nav_affiliate_codes) {
			tabTitle = "Affiliate Codes";
		} else if (itemId == R.id.nav_custom_one) {
			tabTitle = "Open Demat Account";
		} else if (itemId == R.id.nav_fb) {
			tabTitle = "Facebook";
		} else if (itemId == R.id.nav_insta) {
			tabTitle = "Instagram";
		} else if (itemId == R.id.nav_twitter) {
			tabTitle = "twitter";
		} else {
			switchTab(initialTab);
			checkNavItem(initialTab);
			return true;
		}

		initialTab = tabTitle;

		switchTab(initialTab);
		checkNavItem(initialTab);
		return true;
	}

	/**
	 * Unchecks every drawer item that still exists, then checks the one matching the title. Titles
	 * without a case here, such as "My Videos" or "Login", leave nothing checked. It returns early
	 * before onCreate has found navView.
	 */
	public void checkNavItem(String tab) {

		if (navView == null)
			return;

		// a blog tab without a sidebar blog falls back to the store

		String actualTabTitle = tab;

		if (tab.equalsIgnoreCase("Blog") && !blogInSidebar) {
			actualTabTitle = "Store";
		}

		Menu navSideMenu = navView.getMenu();

		if (navSideMenu == null)
			return;

		// Each lookup is null-checked because updateNavigationMenu may have removed that item for
		// this org or user.
		if (navSideMenu.findItem(R.id.nav_my_books) != null) {
			navSideMenu.findItem(R.id.nav_my_books)
				.setChecked(false);
		}

		if (navSideMenu.findItem(R.id.nav_my_videos) != null) {
			navSideMenu.findItem(R.id.nav_my_videos)
				.setChecked(false);
		}

		if (navSideMenu.findItem(R.id.nav_my_courses) != null) {
			navSideMenu.findItem(R.id.nav_my_courses)
				.setChecked(false);
		}

		if (navSideMenu.findItem(R.id.nav_my_bookmarks) != null) {
			navSideMenu.findItem(R.id.nav_my_bookmarks)
				.setChecked(false);
		}

		if (navSideMenu.findItem(R.id.nav_store) != null) {
			navSideMenu.findItem(R.id.nav_store)
				.setChecked(false);
		}

		if (navSideMenu.findItem(R.id.nav_my_assessments) != null) {
			navSideMenu.findItem(R.id.nav_my_assessments)
					.setChecked(false);
		}

		if (navSideMenu.findItem(R.id.nav_news) != null) {
			navSideMenu.findItem(R.id.nav_news)
					.setChecked(false);
		}

		if (navSideMenu.findItem(R.id.nav_about) != null) {
			navSideMenu.findItem(R.id.nav_about)
					.setChecked(false);
		}

		if (navSideMenu.findItem(R.id.nav_discussion) != null) {
			navSideMenu.findItem(R.id.nav_discussion)
					.setChecked(false);
		}

		if (navSideMenu.findItem(R.id.nav_help) != null) {
			navSideMenu.findItem(R.id.nav_help)
					.setChecked(false);
		}

		if (navSideMenu.findItem(R.id.nav_affiliate_sales) != null) {
			navSideMenu.findItem(R.id.nav_affiliate_sales)
					.setChecked(false);
		}

		if (navSideMenu.findItem(R.id.nav_affiliate_links) != null) {
			navSideMenu.findItem(R.id.nav_affiliate_links)
					.setChecked(false);
		}

		if (navSideMenu.findItem(R.id.nav_affiliate_codes) != null) {
			navSideMenu.findItem(R.id.nav_affiliate_codes)
					.setChecked(false);
		}

		if (navSideMenu.findItem(R.id.nav_fb) != null) {
			navSideMenu.findItem(R.id.nav_fb)
					.setChecked(false);
		}

		if (navSideMenu.findItem(R.id.nav_insta) != null) {
			navSideMenu.findItem(R.id.nav_insta)
					.setChecked(false);
		}

		if (navSideMenu.findItem(R.id.nav_twitter) != null) {
			navSideMenu.findItem(R.id.nav_twitter)
					.setChecked(false);
		}

		switch (actualTabTitle) {
			case "Store":
				if (navSideMenu.findItem(R.id.nav_store) != null) {
					navSideMenu.findItem(R.id.nav_store).setChecked(true);
				}
				break;
			case "My Courses":
				if (navSideMenu.findItem(R.id.nav_my_courses) != null) {
					navSideMenu.findItem(R.id.nav_my_courses).setChecked(true);
				}
				break;
			case "My eBooks":
				if (navSideMenu.findItem(R.id.nav_my_books) != null) {
					navSideMenu.findItem(R.id.nav_my_books).setChecked(true);
				}
				break;
			case "My Assessments":
				if (navSideMenu.findItem(R.id.nav_my_assessments) != null) {
					navSideMenu.findItem(R.id.nav_my_assessments).setChecked(true);
				}
				break;
			case "My Bookmarks":
				if (navSideMenu.findItem(R.id.nav_my_bookmarks) != null) {
					navSideMenu.findItem(R.id.nav_my_bookmarks).setChecked(true);
				}
				break;
			case "Blog":
				if (navSideMenu.findItem(R.id.nav_news) != null) {
					navSideMenu.findItem(R.id.nav_news).setChecked(true);
				}
				break;
			case "Refer & Earn":
				if (navSideMenu.findItem(R.id.nav_reffer_n_earn) != null) {
					navSideMenu.findItem(R.id.nav_reffer_n_earn).setChecked(true);
				}
				break;
			case "Help & Support":
				if (navSideMenu.findItem(R.id.nav_help) != null) {
					navSideMenu.findItem(R.id.nav_help).setChecked(true);
				}
				break;
			case "About":
				if (navSideMenu.findItem(R.id.nav_about) != null) {
					navSideMenu.findItem(R.id.nav_about).setChecked(true);
				}
				break;
			case "Affiliate Links":
				if (navSideMenu.findItem(R.id.nav_affiliate_links) != null) {
					navSideMenu.findItem(R.id.nav_affiliate_links).setChecked(true);
				}
				break;
			case "Affiliate Codes":
				if (navSideMenu.findItem(R.id.nav_affiliate_codes) != null) {
					navSideMenu.findItem(R.id.nav_affiliate_codes).setChecked(true);
				}
				break;
			case "Public Forum":
				if (navSideMenu.findItem(R.id.nav_discussion) != null) {
					navSideMenu.findItem(R.id.nav_discussion).setChecked(true);
				}
				break;
			case "Sales":
				if (navSideMenu.findItem(R.id.nav_affiliate_sales) != null) {
					navSideMenu.findItem(R.id.nav_affiliate_sales).setChecked(true);
				}
				break;
			case "Facebook":
				if (navSideMenu.findItem(R.id.nav_fb) != null) {
					navSideMenu.findItem(R.id.nav_fb).setChecked(true);
				}
				break;
			case "Instagram":
				if (navSideMenu.findItem(R.id.nav_insta) != null) {
					navSideMenu.findItem(R.id.nav_insta).setChecked(true);
				}
				break;
			case "twitter":
				if (navSideMenu.findItem(R.id.nav_twitter) != null) {
					navSideMenu.findItem(R.id.nav_twitter).setChecked(true);
				}
				break;

		}
	}

	/**
	 * Inflates an edit-text layout into a non-cancelable dialog. OK runs the library search
	 * through onSearchConfirmed; both buttons force the soft keyboard hidden.
	 */
	private void showSearchDialog() {
		Context c = HomeScreenActivity.this;
		LayoutInflater li = LayoutInflater.from(c);
		View v = li.inflate(R.layout.edit_text, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				HomeScreenActivity.this);
		builder.setView(v);
		final EditText editText = v.findViewById(R.id.edit_text);
		editText.setHint(appLevel.getLocalizedString(R.string.search_in_library, "search_in_library"));
		builder.setCancelable(false)
				.setPositiveButton(appLevel.getLocalizedString(us.zoom.core.R.string.ok, "ok"),
						(dialog, whichButton) -> onSearchConfirmed(editText, dialog, whichButton))
				.setNegativeButton(appLevel.getLocalizedString(us.zoom.core.R.string.cancel, "cancel"),
						(dialog, whichButton) -> onSearchCancelled(dialog, whichButton));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Three steps in order: close an open drawer, otherwise pop a back-stack fragment, otherwise
	 * require a second press within 2000 ms before leaving the activity.
	 */
	@Override
	public void onBackPressed() {
		if (drawerLayout.isDrawerOpen(Gravity.START)) {
			drawerLayout.closeDrawer(Gravity.START);
		} else {
			FragmentManager fragmentManager = getSupportFragmentManager();
			// pop the fragment back stack while it has entries
			if (fragmentManager.getBackStackEntryCount() > 0) {
				fragmentManager.popBackStack();
			} else {
				if (backPressedOnce) {
					super.onBackPressed();
					return;
				}
				backPressedOnce = true;
				Toast.makeText(this,
						appLevel.getLocalizedString(R.string.press_back_to_exit_msg, "press_back_to_exit_msg"),
						Toast.LENGTH_SHORT).show();
				new Handler().postDelayed(() -> resetBackPressed(), 2000);
			}
		}
	}

	/**
	 * Stops the offer slide task so it does not run while the screen is not in the foreground.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (handler != null) {
			handler.removeCallbacks(offerSlideTask);
		}
	}

	/**
	 * When restartHome is set, this activity finishes and HomeActivity starts in a cleared task.
	 * The tab is My Courses or the default library when fromLibrary is set, and Store otherwise;
	 * fromLibrary is cleared here as well. Otherwise a pending avatarRefresh reloads the header
	 * picture with the current profilePicVersion.
	 */
	@Override
	public void onRestart() {
		super.onRestart();
		if (restartHome) {
			AppUtils.isReady = false;
			restartHome = false;
			finish();
			Intent intent = new Intent(this, HomeActivity.class);
			String tab;
			if (fromLibrary) {
				fromLibrary = false;
				tab = prefs.hasCourseAccess() ? "My Courses" : AppUtils.getDefaultLibrary(this);
			} else {
				tab = "Store";
			}
			intent.putExtra("GO_TO_TAB", tab);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		} else if (avatarRefresh && prefs.isLoggedIn()) {
			avatarRefresh = false;
			String imageUrl = "https://media.example/readerapi/profile/" + appLevel.getUserId() + "/thumb?&v="
					+ prefs.getUserJsonValue("profilePicVersion");
			Glide.with(this)
					.load(imageUrl)
					.apply(GlideRequestOptions.create())
					.transition(ImageOptions.defaultTransition())
					.error(R.drawable.avatar)
					.into(profilePicView);
		}
	}

	/**
	 * Clears the search query, rebuilds the menu and re-highlights currentTab, then picks the
	 * app-bar layout. Store gets the tabbed layout with more than one tab, or the offers-only
	 * layout otherwise. Library-style tabs, and the forum for logged-in users, hide only the
	 * offers. The listed tabs, and the forum for guests, hide the whole store layout.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		searchQuery = "";
		invalidateOptionsMenu();
		checkNavItem(currentTab);
		if (prefs.isLoggedIn()) {
			profileNameView.setText(prefs.getUserJsonValue("fname"));
			profileEmailView.setText(prefs.getUserEmail());
		}
		if (currentTab.equals("Store")) {
			if (tabLayout.getTabCount() > 1) {
				showStoreLayout();
			} else {
				showOfferLayout();
			}
		} else if (!currentTab.equals("Open Demat Account") && !currentTab.equals("My Courses") && !currentTab.equals("Sales")
				&& !currentTab.equals("Affiliate Codes") && !currentTab.equals("Affiliate Links") && !currentTab.equals("About")
				&& !currentTab.equals("Refer & Earn") && !currentTab.equals("Facebook") && !currentTab.equals("Instagram")
				&& !currentTab.equals("twitter")
				&& (!currentTab.equals("Public Forum") || prefs.isLoggedIn())) {
			hideOfferLayout();
		} else {
			hideStoreLayout();
		}
		// fromLibrary, set by a login started from the library or by the profile screen, opens My
		// Courses at the next resume only: it is cleared before the switch.
		if (fromLibrary) {
			fromLibrary = false;
			switchTab("My Courses");
		}
		// logout finishes the activity. The flag is cleared after the call, so it does not fire
		// again for this process.
		if (logoutPending) {
			logout();
			logoutPending = false;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Saved under "mCurrentIndex"; onCreate reads it back into currentTab when the activity is
		// recreated.
		savedInstanceState.putString("mCurrentIndex", currentTab);
	}

	/**
	 * Called when invalidateOptionsMenu() is triggered
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Without the cart item the menu does not come from store_actionbar_menu, so none of the
		// items below can be found and the default handling is used.
		if (menu.findItem(R.id.store_cart_item) == null) {
			return super.onPrepareOptionsMenu(menu);
		} else {
			menu.findItem(R.id.go_to_archive_courses).setTitle(appLevel.getLocalizedString(R.string.archived, "archived"));
			menu.findItem(R.id.go_to_library).setTitle(appLevel.getLocalizedString(R.string.library, "library"));
			menu.findItem(R.id.app_notification).setTitle(appLevel.getLocalizedString(R.string.notifications, "notifications"));
			menu.findItem(R.id.store_cart_item).setTitle(appLevel.getLocalizedString(R.string.view_cart, "view_cart"));
			menu.findItem(R.id.library_coupon_item).setTitle(appLevel.getLocalizedString(R.string.apply_access_code, "apply_access_code"));
			menu.findItem(R.id.transaction_date_spinner).setTitle(appLevel.getLocalizedString(R.string.select_date, "select_date"));

			// storeTabPending shows the Store item set once, even when currentTab differs, and is
			// consumed here.
			if (currentTab.equals("Store") || storeTabPending) {
				storeTabPending = false;

				menu.findItem(R.id.store_cart_item).setVisible(true);
				menu.findItem(R.id.transaction_date_spinner).setVisible(false);
				menu.findItem(R.id.library_coupon_item).setVisible(false);
				menu.findItem(R.id.store_search).setVisible(true);
				menu.findItem(R.id.go_to_library).setVisible(true);
				menu.findItem(R.id.app_notification).setVisible(true);
				menu.findItem(R.id.go_to_archive_courses).setVisible(false);
			} else if (currentTab.equals("My eBooks")) {
				menu.findItem(R.id.transaction_date_spinner).setVisible(false);
				menu.findItem(R.id.store_cart_item).setVisible(false);
				menu.findItem(R.id.library_coupon_item).setVisible(true);
				menu.findItem(R.id.go_to_library).setVisible(false);
				menu.findItem(R.id.app_notification).setVisible(true);
				menu.findItem(R.id.store_search).setVisible(true);
				menu.findItem(R.id.go_to_archive_courses).setVisible(false);
			} else if (currentTab.equals("My Courses")) {
				menu.findItem(R.id.transaction_date_spinner).setVisible(false);
				menu.findItem(R.id.store_cart_item).setVisible(false);
				menu.findItem(R.id.library_coupon_item).setVisible(true);
				menu.findItem(R.id.go_to_library).setVisible(false);
				menu.findItem(R.id.app_notification).setVisible(true);
				menu.findItem(R.id.store_search).setVisible(false);
				menu.findItem(R.id.go_to_archive_courses).setVisible(true);
			} else if (currentTab.equals("My Videos") || currentTab.equals("My Assessments")) {
				menu.findItem(R.id.transaction_date_spinner).setVisible(false);
				menu.findItem(R.id.store_cart_item).setVisible(false);
				menu.findItem(R.id.library_coupon_item).setVisible(true);
				menu.findItem(R.id.go_to_library).setVisible(false);
				menu.findItem(R.id.app_notification).setVisible(true);
				menu.findItem(R.id.store_search).setVisible(false);
				menu.findItem(R.id.go_to_archive_courses).setVisible(false);
			} else if (currentTab.equals("Sales")) {
				menu.findItem(R.id.transaction_date_spinner).setVisible(true);
				menu.findItem(R.id.go_to_archive_courses).setVisible(false);
				menu.findItem(R.id.store_cart_item).setVisible(false);
				menu.findItem(R.id.library_coupon_item).setVisible(false);
				menu.findItem(R.id.go_to_library).setVisible(false);
				menu.findItem(R.id.app_notification).setVisible(false);
				menu.findItem(R.id.store_search).setVisible(false);
			} else if (currentTab.equals("Public Forum")) {
				menu.findItem(R.id.transaction_date_spinner).setVisible(false);
				menu.findItem(R.id.go_to_archive_courses).setVisible(false);
				menu.findItem(R.id.store_cart_item).setVisible(false);
				menu.findItem(R.id.library_coupon_item).setVisible(false);
				menu.findItem(R.id.go_to_library).setVisible(false);
				menu.findItem(R.id.app_notification).setVisible(true);
				menu.findItem(R.id.store_search).setVisible(true);
			} else if (currentTab.equals("Affiliate Links") || currentTab.equals("My Bookmarks")) {
				menu.findItem(R.id.transaction_date_spinner).setVisible(false);
				menu.findItem(R.id.go_to_archive_courses).setVisible(false);
				menu.findItem(R.id.store_cart_item).setVisible(false);
				menu.findItem(R.id.library_coupon_item).setVisible(false);
				menu.findItem(R.id.go_to_library).setVisible(false);
				menu.findItem(R.id.app_notification).setVisible(false);
				menu.findItem(R.id.store_search).setVisible(true);
			} else {
				menu.findItem(R.id.transaction_date_spinner).setVisible(false);
				menu.findItem(R.id.store_cart_item).setVisible(false);
				menu.findItem(R.id.library_coupon_item).setVisible(false);
				menu.findItem(R.id.go_to_library).setVisible(false);
				menu.findItem(R.id.go_to_archive_courses).setVisible(false);
				menu.findItem(R.id.app_notification).setVisible(false);
				menu.findItem(R.id.store_search).setVisible(false);
			}

			// Applied after the per-tab choice, so an org without accessCodeSupport never shows
			// the coupon item on any tab.
			if (!prefs.getOrgBoolean("accessCodeSupport", true)) {
				menu.findItem(R.id.library_coupon_item).setVisible(false);
			}

			return super.onPrepareOptionsMenu(menu);
		}
	}

	/**
	 * The login and logout variants open the same web view screen with the org-supplied URL. They
	 * differ only in which boolean extra, is_login or is_logout, is set. Neither opens while the
	 * activity is finishing.
	 */
	private void openLoginWebView(String url) {
		if (!isFinishing()) {
			Intent i = new Intent(this, LoginLogoutWebViewActivity.class);
			i.putExtra("URL", url);
			i.putExtra("is_login", true);
			startActivity(i);
		}
	}

	private void openLogoutWebView(String url) {
		if (!isFinishing()) {
			Intent i = new Intent(this, LoginLogoutWebViewActivity.class);
			i.putExtra("URL", url);
			i.putExtra("is_logout", true);
			startActivity(i);
		}
	}

	/**
	 * Clears course validity, the shared flags, the profile header and the cart, then finishes the
	 * activity before calling signOut. The sign-out goes through an instance obtained with the
	 * application context rather than the activity.
	 */
	private void logout() {
		prefs.clearCourseValidity();
		fromLibrary = false;
		restartHome = false;
		profileEmailView.setText("");
		profileNameView.setText("");
		profileEmailView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		ShoppingCartDialog shoppingCartDialog = ShoppingCartDialog.getInstance();
		shoppingCartDialog.clearCart();
		finish();
		AppPreferences.getInstance(getApplicationContext()).signOut("");
	}

	/**
	 * Makes blocking network calls and runs on the background thread started by
	 * onSwitchOrgClicked. With an empty session id it logs in first. It then sends every stored
	 * report marked IS_REPORT_UPDATED with its course_id. For [{IS_REPORT_UPDATED:true,
	 * course_id:"c1"}, {IS_REPORT_UPDATED:false}] only c1 is sent. A JSONException on any entry is
	 * printed and ends the loop there.
	 */
	private void syncReports() {
		if (appLevel.getSessionId().isEmpty()) {
			try {
				ApiClient.login();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		JSONArray courseReports = prefs.getCourseReportJsonArray();
		if (courseReports != null && courseReports.length() > 0) {
			try {
				for (int i = 0; i < courseReports.length(); i++) {
					JSONObject courseReport = courseReports.getJSONObject(i);
					if (courseReport.optBoolean("IS_REPORT_UPDATED", false)) {
						JSONObject report = courseReport.getJSONObject("report");
						AppUtils.syncCourseReport(report, courseReport.getString("course_id"), prefs);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
