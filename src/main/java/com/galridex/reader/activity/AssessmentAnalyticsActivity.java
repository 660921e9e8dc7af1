/*
 * Fetches an assessment's user reports and shows them as pages of a ViewPager. onCreate reads the
 * title, id, instant-report flag and post-submit message from the intent extras and starts
 * LoadReportsTask. That task GETs the report JSON and adds one AssessmentReportEntity for each
 * report kind it finds, live first and then practice, to the shared reports list. On success
 * setupReportPager hands that list to ReportPagerAdapter; an auth-token mismatch shows the
 * re-login message, and any other failure shows a toast.
 */
package com.galridex.reader.activity;

import app.adapters.ReportPagerAdapter;

import app.util.AppUtils;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.civilstaphimachal.courses.R;
import com.google.android.material.tabs.TabLayout;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.AssessmentReportEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import api.ApiResponse;

public class AssessmentAnalyticsActivity extends AppCompatActivity {

	private ViewPager reportPager;
	private TabLayout tabLayout;
	/**
	 * Filled on the background thread before onPostExecute creates the adapter, so the adapter
	 * always gets the whole list; it holds zero, one or two entries.
	 */
	private ArrayList<AssessmentReportEntity> reports = new ArrayList<>();
	private String assessmentTitle = "";
	private String assessmentId = "";
	private boolean instantReport = false;
	private String postSubmitMessage= "";
	private ProgressBar progressBar;
	private ApplicationLevel appLevel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assessment_report);
		appLevel = ApplicationLevel.getInstance();
		// The window is marked secure, which blocks screenshots, only when isSessionValid()
		// returns true.
		if(appLevel.isSessionValid()){
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
		}
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if(getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled((true));
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setTitle(appLevel.getLocalizedString(R.string.reports,"reports"));
		}
		progressBar = findViewById(R.id.assessment_report_progress_bar);
		reportPager = findViewById(R.id.report_pager);
		tabLayout = findViewById(R.id.tabs);
		// getExtras() is used without a null check, so the activity has to be started with extras;
		// a missing string key gives null and a missing INSTANT_REPORT gives false.
		Bundle bundle = getIntent().getExtras();
		assessmentTitle = bundle.getString("ASSESSMENT_TITLE");
		assessmentId = bundle.getString("ASSESSMENT_id");
		instantReport = bundle.getBoolean("INSTANT_REPORT");
		postSubmitMessage = bundle.getString("POST_SUBMIT_MESSAGE");
		// The id is the task's only argument and is read back as params[0].
		new LoadReportsTask().execute(assessmentId);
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

	private void setupReportPager() {
		ReportPagerAdapter reportPagerAdapter = new ReportPagerAdapter(this.getSupportFragmentManager(), reports, assessmentId,assessmentTitle);
		reportPager.setAdapter(reportPagerAdapter);
		// 4dp converted to pixels for the current density, e.g. 8px at a density of 2.0, is the
		// gap between pages.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
				.getDisplayMetrics());
		reportPager.setPageMargin(pageMargin);
		tabLayout.setupWithViewPager(reportPager);
		// The tabs are linked to the pager but stay hidden.
		tabLayout.setVisibility(View.GONE);
	}

	private class LoadReportsTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String status = "false";
			Map reqParams = new HashMap();
			// The id is sent both in the path and as the assessmentId request parameter.
			reqParams.put("assessmentId", params[0]);
			try {
				ApiResponse response = api.ApiClient.httpGet("v1/assessments/" + params[0] + "/users", reqParams);
				if(response.getStatusCode()== 200) {
					// The mismatch is checked only on a 200 response, against the trimmed body,
					// and the body itself is returned as the status.
					if(response.getBody().trim().equals("Auth token do not match")){
						return response.getBody();
					}
					JSONObject reportObject = new JSONObject(response.getBody());
					if(reportObject.has("liveReport")){
						AssessmentReportEntity assessmentReportEntity = new AssessmentReportEntity();
						// Both entries carry the whole response body and the same flags; they
						// differ only in their title.
						assessmentReportEntity.setReportData(response.getBody());
						assessmentReportEntity.setReportTitle(appLevel.getLocalizedString(R.string.live_test_report,"live_test_report"));
						assessmentReportEntity.setInstantReport(instantReport);
						assessmentReportEntity.setPostSubmitMessage(postSubmitMessage);
						reports.add(assessmentReportEntity);
					}
					if(reportObject.has("practiceReport")){
						AssessmentReportEntity assessmentReportEntity = new AssessmentReportEntity();
						assessmentReportEntity.setReportData(response.getBody());
						assessmentReportEntity.setReportTitle(appLevel.getLocalizedString(R.string.practice_test_report,"practice_test_report"));
						assessmentReportEntity.setInstantReport(instantReport);
						assessmentReportEntity.setPostSubmitMessage(postSubmitMessage);
						reports.add(assessmentReportEntity);
					}
					// Status is "true" even when neither key is present, which gives a pager with
					// no pages.
					status = "true";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressBar.setVisibility(View.GONE);
			if(result.equals("Auth token do not match")){
				cancel(true);
				// Unlike the archive screen, this activity is not finished after the re-login
				// message.
				AppUtils.showSecondLoginMessage(AssessmentAnalyticsActivity.this);
			}else if(result.equals("true")) {
				setupReportPager();
			}else{
				Toast.makeText(AssessmentAnalyticsActivity.this, appLevel.getLocalizedString(R.string.somethingwentwrong,"somethingwentwrong"), Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}
	}
}
