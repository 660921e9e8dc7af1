/*
 * Shows the user's archived courses in a grid and lets each one be unarchived or have its
 * certificate fetched. onCreate sets up the toolbar and grid, reads the downloaded course ids from
 * preferences and starts LoadArchivedCoursesTask. That task fetches archived courses, parses them
 * into BookEntity objects off the main thread and swaps them into the courses list the adapter
 * shows. Adapter callbacks start an UnarchiveCourseTask, which on success removes the course
 * locally, or a CertificateTask. Each task returns a status string that its onPostExecute maps to
 * list, empty-state or toast updates, and an auth-token mismatch closes the screen.
 */
package com.galridex.reader.activity;

import app.adapters.CourseListAdapter2;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.CertificateTask;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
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

import ui.MyCoursesFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiResponse;

public class ArchiveCoursesActivity extends AppCompatActivity implements CourseListAdapter2.CourseActionListener {

	private RecyclerView coursesList;
	/**
	 * Backing list shared with courseAdapter; it is changed only in the tasks' onPostExecute
	 * methods, on the main thread, and then handed back through setCourses.
	 */
	private final ArrayList<BookEntity> courses = new ArrayList<>();
	private CourseListAdapter2 courseAdapter;
	public String courseType = "courses";
	private ImageView emptyListIcon;
	private TextView noDataText;
	private ProgressBar progressBar;

	private AppPreferences preferences;
	private ApplicationLevel appLevel;
	/**
	 * Kept so loadArchivedCourses can cancel a running load before starting another.
	 */
	public LoadArchivedCoursesTask loadTask;
	private CertificateTask courseSyncTask;
	/**
	 * Passed to parseEnrolledBook for every parsed course; it stays an empty list when the
	 * preference is empty, and after the split it is a fixed-size list, so it must not be added
	 * to.
	 */
	private List<String> enrolledIds = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appLevel = ApplicationLevel.getInstance();
		// The window is marked secure, which blocks screenshots, only while isTokenRefreshing()
		// returns true.
		if(appLevel.isTokenRefreshing()){
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
		}
		setContentView(R.layout.activity_my_package_courses);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if(getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled((true));
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setTitle(appLevel.getLocalizedString(R.string.archived,"archived"));
		}
		preferences = AppPreferences.getInstance(this);
		emptyListIcon = findViewById(R.id.empty_list_icon);
		noDataText = findViewById(R.id.no_data_text);
		coursesList = findViewById(R.id.course_items_list);
		progressBar = findViewById(R.id.course_progress_bar);
		// The column count comes from an integer resource, so it can differ by screen
		// configuration.
		coursesList.setLayoutManager(new GridLayoutManager(this, getResources().getInteger(R.integer.store_courses_columns_count_list)));
		if(!preferences.getDownloadedCoursesIds().isEmpty()) {
			// The regex splits on commas and trims the whitespace around them, so "a, b ,c" gives
			// [a, b, c].
			enrolledIds = Arrays.asList(preferences.getDownloadedCoursesIds().split("\\s*,\\s*"));
		}
		courseAdapter = new CourseListAdapter2(this, this, courses, true);
		coursesList.setAdapter(courseAdapter);
		// The field starts as a new empty list on every instance, so this load runs on every
		// onCreate, including after the activity is recreated.
		if(courses.size() == 0) {
			loadArchivedCourses();
		}
	}

	private void loadArchivedCourses() {
		// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so an older load cannot
		// overwrite the list after a newer one starts.
		if(loadTask != null) {
			loadTask.cancel(true);
		}
		loadTask = new LoadArchivedCoursesTask();
		// The empty-string argument is ignored by doInBackground; plain execute runs on
		// AsyncTask's serial executor.
		loadTask.execute("");
	}

	@Override
	public void onViewDetails(BookEntity course) {

	}

	@Override
	public void onUnhide(String courseId, int position) {
		// A second unarchive tap runs alongside a pending one, so each request's result is applied.
		new UnarchiveCourseTask(courseId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onImportCourse(BookEntity course) {

	}

	@Override
	public void onDownloadCertificate(String courseId, int position) {
		// Only the newest certificate request is kept: any earlier CertificateTask is cancelled
		// before one for this courseId starts on the thread pool.
		if(courseSyncTask != null) {
			courseSyncTask.cancel(true);
		}
		courseSyncTask = new CertificateTask(this,courseId);
		courseSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onRemoveItem(String courseId, int position) {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public class UnarchiveCourseTask extends AsyncTask<Void, Void, String> {
		String courseId;

		public UnarchiveCourseTask(String courseId) {
			this.courseId = courseId;
		}

		@Override
		protected String doInBackground(Void... params) {
			// Status is "true" on HTTP 200, "false" on any other status or on an
			// IllegalStateException or IOException, "no_internet" when offline, and the
			// auth-mismatch text when the body matches it.
			String result = "false";
			if(AppUtils.isNetworkConnected(ArchiveCoursesActivity.this)) {
				ApiResponse response = new ApiResponse("",AppUtils.retryCount);
				// The POST sends an empty parameter map; the course id is carried in the path,
				// e.g. courses/42/unarchive.
				Map paramsMap = new HashMap();
				try {
					response = api.ApiClient.httpPost("courses/" + courseId + "/unarchive", paramsMap);
					// This check comes before the status check, so the mismatch body wins whatever
					// the status code is.
					if(response.getBody().equals("Auth token do not match")){
						return "Auth token do not match";
					}
					if (response.getStatusCode() == 200) {
						result = "true";
					}
				} catch (IllegalStateException | IOException e1) {
					e1.printStackTrace();
				}
			}else{
				result = "no_internet";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Each unarchive task hides the shared progress bar when it completes, even if another
			// one is still running.
			progressBar.setVisibility(View.GONE);
			switch (result) {
				case "Auth token do not match":
					cancel(true);
					// The re-login message is shown first, and finish() then closes this screen.
					AppUtils.showSecondLoginMessage(ArchiveCoursesActivity.this);
					finish();
					break;
				case "true":
					// Sets MyCoursesFragment's static reload flag and drops the course from the
					// user's archived set in preferences before the list is updated.
					MyCoursesFragment.reloadCourses = true;
					preferences.removeArchivedCourse(appLevel.getUserId(),courseId);
					// Removal is by id, as an earlier unarchive may have changed the list since the tap.
					for(int i = courses.size() - 1; i >= 0; i--) {
						if(courseId.equals(courses.get(i).getBookId())) courses.remove(i);
					}
					courseAdapter.setCourses(courses);
					// When unarchiving empties the list, the no_data_message text is shown, not
					// the donthavearchivedcourse text the first load uses.
					if(courses.size() == 0) {
						coursesList.setVisibility(View.GONE);
						emptyListIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_data_large));
						noDataText.setText(appLevel.getLocalizedString(R.string.no_data_message,"no_data_message"));
						emptyListIcon.setVisibility(View.VISIBLE);
						noDataText.setVisibility(View.VISIBLE);
					}
					showToast(appLevel.getLocalizedString(R.string.unarchive_course_success_msg,"unarchive_course_success_msg"));
					break;
				case "false":
					showToast(appLevel.getLocalizedString(R.string.somethingwentwrong,"somethingwentwrong"));
					break;
				case "no_internet":
					showToast(appLevel.getLocalizedString(R.string.nointernet,"nointernet"));
					break;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		private void showToast(String message) {
			Toast toast = Toast.makeText(ArchiveCoursesActivity.this,message,Toast.LENGTH_SHORT);
			toast.show();
		}


	}

	/**
	 * Loads archived courses as one page, at most 500 from offset 0, and keeps the parsed result
	 * in loaded until onPostExecute.
	 */
	public class LoadArchivedCoursesTask extends AsyncTask<String, String, String> {

		/**
		 * Set only on the no_data path, from the organisation's active-users count, and stays 0 if
		 * that request fails.
		 */
		int archivedCount = 0;
		/** The courses parsed off the main thread; they replace `courses` in onPostExecute. */
		private final ArrayList<BookEntity> loaded = new ArrayList<>();
		@Override
		protected String doInBackground(String... params) {
			// Status is "true" when at least one course parses, "no_data" for a 200 with none,
			// "false" for another status or an I/O or state error, "no_internet" when offline, or
			// the auth-mismatch text.
			String result = "false";
			if(AppUtils.isNetworkConnected(ArchiveCoursesActivity.this)) {
				ApiResponse response = new ApiResponse("",AppUtils.retryCount);
				Map paramsMap = new HashMap();
				paramsMap.put("type","courses");
				// queryData is sent as an empty JSON object, serialised as "{}".
				paramsMap.put("queryData",new JSONObject().toString());
				paramsMap.put("categoryLevel","1");
				paramsMap.put("isVerticalFilters","false");
				paramsMap.put("limit","500");
				paramsMap.put("skip","0");
				paramsMap.put("apiVersion","5");
				paramsMap.put("archived","true");
				try {
					response = api.ApiClient.httpGetAuthenticated("v1/users/circleData/get", paramsMap,true);
					if(response.getBody().equals("Auth token do not match")){
						result = "Auth token do not match";
					}else {
						if (response.getStatusCode() == 200) {
							parseCourses(response.getBody());
							// A 200 response that fails to parse leaves `loaded` empty, so it is
							// reported as "no_data" rather than as an error.
							if (loaded.size() > 0) {
								result = "true";
							} else {
								result = "no_data";
								//getting active users count
								paramsMap.clear();
								// The count request has its own catch, so any failure there leaves
								// the result as "no_data" and not "false".
								try {
									ApiResponse mResponse = api.ApiClient.httpGetAuthenticated("organizations/" + appLevel.getOrganisationId() + "/activeUsers/count", paramsMap, true);
									if (mResponse.getStatusCode() == 200) {
										JSONObject jsonObject = new JSONObject(mResponse.getBody());
										// getInt throws if "count" is missing or not a number; the
										// catch below then leaves archivedCount at 0.
										archivedCount = jsonObject.getInt("count");
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				} catch (IllegalStateException | IOException e1) {
					e1.printStackTrace();
				}
			}else{
				result = "no_internet";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			progressBar.setVisibility(View.GONE);
			switch (result) {
				case "Auth token do not match":
					cancel(true);
					AppUtils.showSecondLoginMessage(ArchiveCoursesActivity.this);
					finish();
					break;
				case "true":
					// The contents are replaced rather than the list object, so the adapter and
					// the final field keep pointing to the same list.
					courses.clear();
					courses.addAll(loaded);
					courseAdapter.setCourses(courses);
					break;
				case "false":
					Toast.makeText(ArchiveCoursesActivity.this, appLevel.getLocalizedString(R.string.somethingwentwrong,"somethingwentwrong"), Toast.LENGTH_SHORT).show();
					break;
				case "no_data":
					// Both the no_data and no_internet cases hide the grid and show the
					// empty-state icon and text in its place.
					coursesList.setVisibility(View.GONE);
					emptyListIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_data_large));
					noDataText.setText(appLevel.getLocalizedString(R.string.donthavearchivedcourse,"donthavearchivedcourse"));
					emptyListIcon.setVisibility(View.VISIBLE);
					noDataText.setVisibility(View.VISIBLE);
					break;
				case "no_internet":
					coursesList.setVisibility(View.GONE);
					emptyListIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_connection_large));
					noDataText.setText(appLevel.getLocalizedString(R.string.no_internet_connection2, "no_internet_connection2"));
					emptyListIcon.setVisibility(View.VISIBLE);
					noDataText.setVisibility(View.VISIBLE);
					break;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Clears any empty-state views left by an earlier result before the progress bar is
			// shown.
			noDataText.setVisibility(View.GONE);
			emptyListIcon.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		}

		private void parseCourses(String jsonString) {
			try {
				// Expects {"data":{"data":[...]}}; a missing key throws JSONException before
				// loaded is cleared, and a bad element stops the loop with the earlier courses
				// kept, so 3 good then 1 bad gives 3 and "true".
				JSONObject jsonObject = new JSONObject(jsonString).getJSONObject("data");
				JSONArray courseArray = jsonObject.getJSONArray("data");
				loaded.clear();
				for(int i = 0; i < courseArray.length(); i++) {
					BookEntity bookEntity = AppUtils.parseEnrolledBook(preferences,courseArray.getJSONObject(i),enrolledIds);
					loaded.add(bookEntity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
