/*
 * Hosts the library screen: a ViewPager of tabs built by TabPagerAdapter and tied to the
 * activity's TabLayout, with the title, sub-tab and search query taken from fragment arguments.
 * onAttach keeps the activity, and onCreateView inflates the pager and sets up the activity's tab
 * strip. onActivityCreated then restores three static flags, asks for storage permission when it
 * is missing, wires the adapter and, when online, uploads stored offline reading analytics. The
 * static flags are shared by every instance and are saved to and read back from the instance state
 * bundle.
 */
package app.reader.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.civilstaphimachal.courses.R;
import com.google.android.material.tabs.TabLayout;

import api.ApiClient;
import api.ApiResponse;
import app.adapters.TabPagerAdapter;
import app.util.AppPreferences;
import app.util.AppUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LibraryFragment2 extends Fragment {

	/**
	 * Static, so every instance and other classes see the same values; onDestroyView resets the
	 * other two but leaves downloadingFlag as it is.
	 */
	public static boolean downloadingFlag = false;
	public static boolean downloadBookFlag = false;
	public static boolean allBookFlag = false;
	private ViewPager viewPager;
	private TabLayout tabLayout;
	private String tabTitle = "My eBooks";
	private String subTabTitle = "";
	private Activity activity;

	/**
	 * Posts the stored JSON under the key "data" on a background thread. Only a 200 reply clears
	 * the stored analytics, so a failed call or an exception keeps them for the next sync.
	 */
	private void syncOfflineSession(String data) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				Map<String, String> requestParams = new HashMap<>();
				requestParams.put("data", data);
				try {
					ApiResponse response = ApiClient.httpPost("users/readSession/offline/sync", requestParams);

					if ((response != null) && (response.getStatusCode() == 200)) {
						AppPreferences.getInstance(activity).clearReadAnalytics();
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return null;
			}
		}.execute(null, null, null);
	}

	/**
	 * Request code 1 lets the activity's permission result callback recognise this request.
	 */
	private void requestStoragePermission(String[] permissions, DialogInterface dialog, int which) {
		dialog.dismiss();
        ActivityCompat.requestPermissions(getActivity(), permissions, 1);
	}

	private static void dismissDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The flags are read back only when the fragment is recreated; on a fresh start they keep
		// their current static values.
		if (savedInstanceState != null) {
			LibraryFragment2.downloadingFlag = savedInstanceState.getBoolean("downloading_flag");
			LibraryFragment2.allBookFlag = savedInstanceState.getBoolean("all_book_flag");
			LibraryFragment2.downloadBookFlag = savedInstanceState.getBoolean("download_book_flag");
		}

		String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
		// The dialog can't be cancelled by tapping outside it, so the user must choose Allow or
		// Cancel.
		if (activity != null && !AppUtils.hasPermissions(getActivity(), permissions)) {
			new AlertDialog.Builder(activity).setMessage("You don't have storage permission. Please allow these permissions to view " +
					"book images, download eBooks and have a seamless experience.").setCancelable(false)
					.setPositiveButton("Allow", (dialog, which) -> requestStoragePermission(permissions, dialog, which))
					.setNegativeButton("Cancel", (dialog, which) -> dismissDialog(dialog, which)).show();
		}

		Bundle data = getArguments();
		String searchQuery = "";
		if (data != null) {
			tabTitle = data.getString("TAB_TITLE");
			subTabTitle = data.getString("SUB_TAB_TITLE");
			searchQuery = data.getString("SEARCH_QUERY");
		}
		// Without arguments the title stays "My eBooks", which also selects the three-page setup
		// below.
		activity.setTitle(tabTitle);

		TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), tabTitle, searchQuery);
		viewPager.setAdapter(tabPagerAdapter);
		// "My eBooks" keeps three pages off screen, and it opens the page at index 2 when the
		// sub-tab is "All eBooks" or a search query is present, e.g. the query "math" selects
		// index 2. Other tabs keep two off-screen pages and start on the first page.
		if (tabTitle.equals("My eBooks")) {
 	    	viewPager.setOffscreenPageLimit(3);
			if ((subTabTitle.equals("All eBooks")) || (searchQuery.length() > 0)) {
				viewPager.setCurrentItem(2);
			}
		} else {
			viewPager.setOffscreenPageLimit(2);
		}

		tabLayout.setupWithViewPager(viewPager);

		// Syncs only when a network is connected and the stored analytics string is not empty.
		if (AppUtils.isNetworkConnected(activity)) {
			String analyticsJson = AppPreferences.getInstance(activity).getReadAnalyticsJson();
			if (!analyticsJson.isEmpty()) {
				syncOfflineSession(analyticsJson);
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View lv = inflater.inflate(R.layout.library_fragment,
				container, false);

		viewPager = (ViewPager) lv
				.findViewById(R.id.organizationLibraryViewPager);

		// The tab strip is in the activity's layout, not this fragment's, so it relies on the
		// activity saved in onAttach, which runs before onCreateView.
		tabLayout = (TabLayout) activity.findViewById(R.id.tabs);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

		return lv;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Only these two flags are cleared here; downloadingFlag survives the view being
		// destroyed.
		LibraryFragment2.downloadBookFlag = false;
		LibraryFragment2.allBookFlag = false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// These keys match the ones read back in onActivityCreated.
		outState.putBoolean("downloading_flag", LibraryFragment2.downloadingFlag);
		outState.putBoolean("all_book_flag", LibraryFragment2.allBookFlag);
		outState.putBoolean("download_book_flag", LibraryFragment2.downloadBookFlag);
	}
}
