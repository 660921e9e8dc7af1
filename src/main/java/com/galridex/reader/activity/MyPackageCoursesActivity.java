/*
 * Shows the courses of one package in a grid and sends taps on them to the course contents screen,
 * an import flow, a certificate download or a store page. On creation, and on resume when the
 * shared reload flag is set, a background task fetches the package's course list, caches the raw
 * JSON per package id and parses it into the shared courses list; offline it parses that cache
 * instead. After a load, the activity checks whether every course has expired and how long the
 * user has gone without syncing, then shows a warning or a blocking dialog. The adapter calls back
 * into this activity through the listener methods.
 */
package com.galridex.reader.activity;

import app.adapters.CourseListAdapter2;

import app.util.CertificateTask;
import app.util.AppPreferences;
import app.util.AppUtils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.BookEntity;
import com.galridex.reader.home.activities.HomeActivity;

import ui.MyCoursesFragment;

import app.localdb.LocalStore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiResponse;

import home.HomeTab;

public class MyPackageCoursesActivity extends AppCompatActivity implements CourseListAdapter2.CourseActionListener {

	/**
	 * Request code for the folder picker started in onImportCourse.
	 */
	private static final int REQUEST_CODE_IMPORT = 42;
	private ApplicationLevel appLevel;
	private RecyclerView courseList;
	private ProgressBar progressBar;
	private ImageView emptyIcon;
	private TextView noDataText;
	private CourseListAdapter2 courseAdapter;
	/**
	 * The same list object is handed to the adapter and refilled in place by parseCourses, so both
	 * always see one list.
	 */
	private final ArrayList<BookEntity> courses = new ArrayList<>();
	public CourseLoadTask loadTask;
	private CertificateTask fetchTask;
	private String packageId;
	public String courseType = "courses";
	private AppPreferences prefs;
	private List<String> allowedTags = new ArrayList<>();
	/**
	 * Id of the course chosen for import, kept until the folder picker returns to
	 * onActivityResult.
	 */
	private String pendingBookId = "";
	/**
	 * Filled only when a parsed response carries packageExpiredMetaData; read by
	 * showExpiredIfNeeded.
	 */
	private BookEntity expiredPackage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_package_courses);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		}
		appLevel = ApplicationLevel.getInstance();
		prefs = AppPreferences.getInstance(this);
		emptyIcon = findViewById(R.id.empty_list_icon);
		noDataText = findViewById(R.id.no_data_text);
		courseList = findViewById(R.id.course_items_list);
		progressBar = findViewById(R.id.course_progress_bar);
		courseList.setLayoutManager(new GridLayoutManager(this, getResources().getInteger(R.integer.store_courses_columns_count_list)));

		Bundle b = getIntent().getExtras();
		if (b != null) {
			packageId = b.getString("PACKAGE_ID");
			String packageTitle = b.getString("PACKAGE_TITLE");
			getSupportActionBar().setTitle(packageTitle);
		}

		if (!prefs.getDownloadedCoursesIds().isEmpty()) {
			// Splits the stored ids on commas and drops the spaces around them, so "a , b" gives
			// ["a","b"]; the result is a fixed-size list.
			allowedTags = Arrays.asList(prefs.getDownloadedCoursesIds().split("\\s*,\\s*"));
		}

		courseAdapter = new CourseListAdapter2(this, this, courses, false);
		courseList.setAdapter(courseAdapter);
		// On a fresh instance the list is still empty, so loading starts here.
		if (courses.size() == 0) {
			loadCourses();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	private void loadCourses() {
		// A cancelled AsyncTask calls onCancelled instead of onPostExecute, so an older load
		// cannot overwrite the views after a newer one starts.
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		loadTask = new CourseLoadTask();
		loadTask.execute("");
	}

	/**
	 * Loads the course list off the main thread and reports the outcome as a status string
	 * ("true", "false", "no_data" or the auth mismatch text), which onPostExecute reads from the
	 * status field.
	 */
	public class CourseLoadTask extends AsyncTask<String, String, String> {
		String status = "";
		int activeUserCount = 0;

		@Override
		protected String doInBackground(String... params) {

			if (AppUtils.isNetworkConnected(MyPackageCoursesActivity.this)) {
				ApiResponse apiResponse = new ApiResponse("", AppUtils.retryCount);

				Map<String, String> param = new HashMap<>();
				param.put("type", "courses");

				JSONObject obj = new JSONObject();
				try {
					obj.put("packageId", packageId);
					param.put("queryData", obj.toString());
				} catch (JSONException e) {
				}

				param.put("categoryLevel", "1");
				param.put("isVerticalFilters", "false");

				// Asks for up to 500 courses from offset 0 in a single page.
				param.put("limit", "500");
				param.put("skip", "0");
				param.put("apiVersion", "5");

				try {
					apiResponse = ApiClient.httpGetAuthenticated("v1/users/circleData/get", param, true);
				} catch (IllegalStateException e) {
					e.printStackTrace();
					status = "false";
				} catch (IOException e) {
					e.printStackTrace();
					status = "false";
				}

				// A body equal to the mismatch text ends the task at once, without parsing or
				// caching.
				if (!apiResponse.getBody().equals("Auth token do not match")) {
					if (apiResponse.getStatusCode() == 200) {
						parseCourses(apiResponse.getBody());
						// The cache is written only when at least one course was parsed, so an
						// empty reply keeps the last non-empty cached list.
						if (courses.size() > 0) {
							LocalStore.saveMyPackageCoursesJson(packageId, MyPackageCoursesActivity.this, apiResponse.getBody());
							status = "true";
						} else {
							// no courses: fetch the organisation's active user count
							param.clear();
							try {
								// The cleared map means this request carries no query parameters;
								// any failure is only logged, and the status becomes no_data
								// either way.
								apiResponse = ApiClient.httpGetAuthenticated("organizations/" + appLevel.getOrganisationId()
										+ "/activeUsers/count", param, true);
								if (apiResponse.getStatusCode() == 200) {
									JSONObject json = new JSONObject(apiResponse.getBody());
									activeUserCount = json.getInt("count");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							status = "no_data";
						}
					} else {
						status = "false";
					}
				} else {
					status = "Auth token do not match";
					return status;
				}
			} else {
				// Offline path: parses the JSON cached for this package id, then derives the
				// status from how many courses that produced.
				status = LocalStore.getMyPackageCoursesJson(packageId, MyPackageCoursesActivity.this).trim();
				if (status.isEmpty()) {
					status = "no_data";
				} else {
					parseCourses(status);
				}

				if (courses.size() <= 0) {
					status = "no_data";
				} else {
					status = "true";
				}
			}
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			progressBar.setVisibility(View.GONE);

			// "false" and "no_data" both fall to the default branch and show the generic error
			// toast.
			switch (status) {
				case "no_internet":
					courseList.setVisibility(View.GONE);
					emptyIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_connection_large));
					noDataText.setText(appLevel.getLocalizedString(R.string.no_internet_connection2, "no_internet_connection2"));
					emptyIcon.setVisibility(View.VISIBLE);
					noDataText.setVisibility(View.VISIBLE);
					break;
				case "Auth token do not match":
					cancel(true);
					AppUtils.showSecondLoginMessage(MyPackageCoursesActivity.this);
					finish();
					break;
				case "true":
					showExpiredIfNeeded();
					courseAdapter.setCourses(courses);

					//for checking days without login
					if (AppUtils.isNetworkConnected(MyPackageCoursesActivity.this)) { //if connected then save last synced time
						prefs.updateLastSyncedDate();
					}

					// The stored value is epoch milliseconds; for example, a sync 10 days and 3
					// hours ago gives days = 10, because toDays truncates.
					String daysWithoutOnline = prefs.getLastSyncedDate();
					if (!daysWithoutOnline.isEmpty()) {
						long currentTime = System.currentTimeMillis();
						long timeDelta = currentTime - Long.parseLong(daysWithoutOnline);
						long days = TimeUnit.MILLISECONDS.toDays(timeDelta);

						String limitValue = prefs.getOrgString("daysWithoutOnline");
						int limit = 0;
						if (!limitValue.isEmpty()) {
							limit = Integer.parseInt(limitValue);
						}

						// This returns from onPostExecute itself, skipping the break and both
						// dialogs.
						if (limit == 0) { //no limit
							return; // nothing to worry
						}

						// With limit 30, days 26 to 30 get the dismissable warning and 31 or more
						// get the blocking dialog; with limit 3, every day count from 0 to 3 gets
						// the warning.
						if (days > limit) { //show forced dialog
							showForcedLoginDialog(getString(R.string.days_without_login_forced_msg));
						} else {
							if (days > (limit - 5)) {
								//5 days before, warn user to connect to internet
								showTimeWarning(getString(R.string.days_without_login_flexible_msg));
							}
						}
					}
					break;
				default:
					Toast.makeText(MyPackageCoursesActivity.this, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
					break;
			}
		}

		/**
		 * Expects courses at root.data.data; the list is cleared only after that array is found,
		 * so a reply without it leaves the previous courses in place.
		 */
		private void parseCourses(String jsonData) {
			try {
				JSONObject objData = new JSONObject(jsonData);
				objData = objData.getJSONObject("data");
				JSONArray jsonArray = objData.getJSONArray("data");
				courses.clear();
				for (int i = 0; i < jsonArray.length(); i++) {
					courses.add(AppUtils.parseEnrolledBook(prefs, jsonArray.getJSONObject(i), allowedTags));
				}

				//now the expiry metadata
				objData = new JSONObject(jsonData);
				// The expiry metadata sits on the root object, beside the outer data object rather
				// than inside it.
				if (objData.has("packageExpiredMetaData")) {
					JSONObject meta = objData.getJSONObject("packageExpiredMetaData");
					expiredPackage = new BookEntity();

					if (meta.has("title")) {
						expiredPackage.setTitle(meta.getString("title"));
					}
					if (meta.has("courseUrl")) {
						expiredPackage.setWebUrlId(meta.getString("courseUrl"));
					}
					if (meta.has("availableForAndroid")) {
						expiredPackage.setAvailableOnAndroid(meta.getBoolean("availableForAndroid"));
					}
					if (meta.has("availableForMarket")) {
						expiredPackage.setAvailableForMarket(meta.getBoolean("availableForMarket"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			noDataText.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Cancellable warning whose OK button only closes the dialog.
	 */
	private void showTimeWarning(String msg) {
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.time_error_label))
				.setMessage(msg)
				.setCancelable(true)
				.setPositiveButton(getString(us.zoom.core.R.string.ok), (dialog, id) -> onOkClicked(dialog, id))
				.show();
	}

	/**
	 * Not cancellable, so the OK button, which leaves the app, is the only way out.
	 */
	private void showForcedLoginDialog(String msg) {
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.time_error_label))
				.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton(getString(us.zoom.core.R.string.ok), (dialog, id) -> exitToHome(dialog, id))
				.show();
	}

	private static void onOkClicked(DialogInterface dialog, int id) {
		dialog.dismiss();
	}

	/**
	 * Finishes this screen and opens the device home screen; the new-task flag is needed to launch
	 * the launcher as its own task.
	 */
	private void exitToHome(DialogInterface dialog, int id) {
		dialog.dismiss();
		finish();
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startMain);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {       // action bar menu click
		switch (item.getItemId()) {
			case android.R.id.home: // go back
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is static and cleared before reloading, so each time it is set produces one
		// reload.
		if (MyCoursesFragment.reloadCourses) {
			MyCoursesFragment.reloadCourses = false;
			loadCourses();
		}
	}

	/**
	 * Routes a tapped course by expiry and course type: expired courses get a toast or a store
	 * dialog, and "normal", "gamified" and "sdcard" courses follow their own online and offline
	 * rules; other types do nothing.
	 */
	@Override
	public void onViewDetails(BookEntity rowModel) {
		//if user is a offline then check if course available in offline
		final String string = getString(R.string.nointernet);
		// An expired course opens the store dialog only when it is for sale on the market.
		if (rowModel.isExpired()) {
			if (!rowModel.isAvailableForMarket()) {
				Toast.makeText(this, getString(R.string.course_expired_msg), Toast.LENGTH_SHORT).show();
			} else {
				showExpiredDialog(rowModel.getTitle(), rowModel.getWebUrlId());
			}
		} else {
			String bundleId = getResources().getString(R.string.packageName);
			if (rowModel.getCourseType().equalsIgnoreCase("normal")) {
				if (AppUtils.isNetworkConnected(this)) {
					openCourseToc(rowModel, false);
				} else { // no internet
					String storageRoot = prefs.getStoragePath("normal");
					if (storageRoot.length() > 0) {
						// For example, root /data, user u1 and book b7 give
						// /data/u1/b7/course_toc.json, whose presence means the contents are
						// available offline.
						String uri = storageRoot + File.separator + appLevel.getUserId() + File.separator + rowModel.getBookId() + File.separator + "course_toc.json";
						File f = new File(uri);
						if (f.exists()) {
							openCourseToc(rowModel, false);
						} else {
							showToast(string);
						}
					} else {
						showToast(string);
					}
				}

			} else if (rowModel.getCourseType().equalsIgnoreCase("gamified")) {
				//for gamified
				boolean isOfflineAccess = false;

				// A local contents file opens the course right away with the offline flag false;
				// otherwise the adapter decides that flag.
				String storageRoot = prefs.getStoragePath("gamified");
				if (storageRoot.length() > 0) {
					String uri = storageRoot + File.separator + appLevel.getUserId() + File.separator + rowModel.getBookId() + File.separator + "course_toc.json";
					File f = new File(uri);
					if (f.exists()) {
						openCourseToc(rowModel, false);
						return;
					}
				}

				boolean isSupportedCourse = courseAdapter.isSupportedCourse(rowModel.getBookId());
				if (isSupportedCourse) { // supported and availble offine
					isOfflineAccess = true;
				}

				openCourseToc(rowModel, isOfflineAccess);

				return;
			} else if (rowModel.getCourseType().equalsIgnoreCase("sdcard") || bundleId.contains("idams")) {
				String isOfflineAccess = "false";
				// A course the adapter does not support yet is offered for import when online, an
				// activation alert when offline, and a limit alert when it cannot be downloaded.
				if (!courseAdapter.isSupportedCourse(rowModel.getBookId())) {

					boolean isDownloadable = courseAdapter.canDownloadCourse(rowModel.getBookId());
					if (isDownloadable) {
						boolean isOnline = AppUtils.isNetworkConnected(this);
						if (isOnline) {
							courseAdapter.showImportDialog(rowModel);
							return;
						} else {
							courseAdapter.showActivationAlert();
							return;
						}
					} else { //not downloadabel
						courseAdapter.showDownloadLimitAlert();
						return;
					}
				} else {
					isOfflineAccess = "true";
				}
				openCourseToc(rowModel, "true".equals(isOfflineAccess));
			}
		}
	}

	/**
	 * Passes the course id, type, title, validity and both offline flags as extras to the contents
	 * screen; IS_SAMPLE is always false here.
	 */
	private void openCourseToc(BookEntity rowModel, boolean isOfflineAccess) {
		String bundleId = getResources().getString(R.string.packageName);
		Intent intent = new Intent(this, CourseTocActivity2.class);
		intent.putExtra("IS_DOWNLOADED", isOfflineAccess);
		intent.putExtra("IS_ITEM_DOWNLOADABLE", rowModel.isAllowOffLine());
		intent.putExtra("TITLE", rowModel.getTitle());
		intent.putExtra("COURSE_ID", rowModel.getBookId());
		intent.putExtra("COURSE_TYPE", rowModel.getCourseType());
		intent.putExtra("IS_SAMPLE", false);
		intent.putExtra("VALIDITY_TYPE", rowModel.getValidityType());
		startActivity(intent);
	}

	@Override
	public void onUnhide(String bookId, int courseIndex) {
	}

	@Override
	public void onImportCourse(BookEntity rowModel) {
		// The id is saved before the picker starts because onActivityResult only gets the picked
		// folder back.
		pendingBookId = rowModel.getBookId();
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
		startActivityForResult(intent, REQUEST_CODE_IMPORT);

	}

	@Override
	public void onDownloadCertificate(String courseId, int courseIndex) {
		if (fetchTask != null) {
			fetchTask.cancel(true);
		}
		fetchTask = new CertificateTask(this, courseId);
		// Runs on the thread pool, so a certificate fetch does not wait behind the serial course
		// load.
		fetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
								 Intent data) {
		Uri uri;
		// Acts on any successful result while the adapter exists, whatever the request code.
		if (resultCode == RESULT_OK && courseAdapter != null) {
			// Get Uri from Storage Acess Framework.
			  uri = data.getData();
			  grantUriPermission(getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			  // A persistable grant keeps access to the picked folder after this activity and
			  // process end, so the import can keep reading from it.
			  getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			  courseAdapter.startCourseImport(uri, pendingBookId);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRemoveItem(String bookId, int courseIndex) {

	} 
	private void showExpiredDialog(String packageName, String courseUrl){
		new AlertDialog.Builder(this)
				.setTitle(packageName)
				.setMessage(getString(R.string.course_validity_expired_msg))
				.setCancelable(true)
				.setNegativeButton(getString(us.zoom.core.R.string.cancel), MyPackageCoursesActivity::onNegativeClicked)
				.setPositiveButton(getString(R.string.gotostore), (dialog, id) -> openStore(courseUrl, dialog, id)).show();
	}

	/**
	 * Returns early when no expiry metadata with a title was parsed.
	 */
	private void showExpiredIfNeeded() {
		if(expiredPackage == null || TextUtils.isEmpty(expiredPackage.getTitle())) {
			return;
		}
		// Stays 1 only when every course is expired; it runs after a "true" load, so the list has
		// at least one course.
		int expire = 1;
		for (int i = 0; i < courses.size(); i++) {
			if (!courses.get(i).isExpired()) {
				expire = 0;
			}
		}
		if (expire == 1) {
			// The store dialog needs the package to be both on the market and available on
			// Android; otherwise a toast is shown.
			if(!expiredPackage.isAvailableForMarket() || !expiredPackage.isAvailableOnAndroid()){
				Toast.makeText(this, getString(R.string.course_expired_msg), Toast.LENGTH_SHORT).show();
			} else {
				showExpiredDialog(expiredPackage.getTitle(), expiredPackage.getWebUrlId());
			}
		}
	}


	private static void onNegativeClicked(DialogInterface dialog, int id) {
		dialog.dismiss();
	}

	private void openStore(String courseUrl, DialogInterface dialog, int id){
		dialog.dismiss();
		// An empty course URL cannot open the landing page, so a generic error toast is shown
		// instead.
		if (!courseUrl.isEmpty()) {
			Intent intent = AppUtils.getCourseLandingIntent(this);
			intent.putExtra("COURSE_WEB_URL", courseUrl);
			startActivity(intent);
		} else {
			showToast(getResources().getString(R.string.somethingwentwrong));
		}
	}

	private void showToast(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onBackPressed() {
		// While the app is in the foreground, the home screen is opened on its library tab before
		// this screen finishes.
		if (AppUtils.isAppInForeground(this)) {
			Intent intent = new Intent(this, HomeActivity.class);
			intent.putExtra("GO_TO_TAB", HomeTab.LIBRARY.name());
			startActivity(intent);
		}
		super.onBackPressed();
	}
}
