/*
 * Plays a video in a WebView while counting watch time in one-minute ticks. The video can be a
 * YouTube embed, a Vimeo iframe page with a script bridge, or a plain URL. onCreate reads intent
 * extras into flags (isCourse, isVimeo, isDownloaded, isSample) that choose what loads and what
 * gets tracked. onResume and onPause start and stop a session Timer, and for Vimeo the page script
 * also drives startSession and stopSession through VideoPlayerBridge. Each tick either posts
 * course time through recordWatchTime, which also lowers a locally stored remaining validity, or
 * posts a plain video-session update. An optional watermark with the user's phone and email jumps
 * to random positions on its own timer.
 */
package com.galridex.reader.activity;

import app.util.AppPreferences;
import app.util.AppUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.home.activities.HomeActivity;

import ui.MyCoursesFragment;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import api.ApiClient;
import api.ApiResponse;
import home.HomeTab;

public class SecondaryWebViewActivity extends AppCompatActivity
{
	private WebView webView;
	private ProgressBar progressBar;
	private String url;
	/**
	 * Set only for Vimeo course items; it gates both the watermark text setup in onCreate and the
	 * watermark timer in startSession.
	 */
	private boolean showWatermark = false;

	private TextView watermarkView;


	private boolean isYoutube = false;
	private boolean isVimeo = false;
	private boolean isCourse = false;
	private boolean isDownloaded = false;
	private String videoId = "";
	private String videoType = "";
	private String courseId = "";
	private String videoTitle = "";
	private String vimeoId;

	Timer sessionTimer;
	TimerTask sessionTask;
	/**
	 * One map reused by every tick: the course path fills itemId, time and apiVersion, and the
	 * plain video path fills videoId and time. It is written from the Timer thread and from
	 * AsyncTask threads.
	 */
	Map<String, String> sessionParams = new HashMap<String, String>();
	/**
	 * Makes sure the completed endpoint is posted at most once per activity instance, and only
	 * when the intent did not already mark the item completed.
	 */
	private boolean completionSent = false;
	private boolean isTimeTracked = false;
	/**
	 * Reloaded from prefs on every resume. A null value means no validity is tracked, and
	 * recordWatchTime lowers it by the seconds it records.
	 */
	private Integer remainingTime;
	private boolean isCompleted = false;
	/**
	 * startSession runs from onResume and from several bridge callbacks, so this flag stops a
	 * second Timer from being created while one is running.
	 */
	private boolean isSessionStarted = false;
	private boolean isSample = false;
	/**
	 * Time of the last course tick; reportSessionTime charges only the seconds since then when the
	 * activity pauses.
	 */
	long lastTickMillis = System.currentTimeMillis();
	private int watermarkCycleMs;
	private int watermarkShowMs;

	Timer watermarkTimer;
	TimerTask watermarkTask;
	private AppPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		prefs = AppPreferences.getInstance(this);

		// FLAG_SECURE makes Android block screenshots and screen recording of this window, and it
		// is applied only while the app session is valid.
		if(ApplicationLevel.getInstance().isSessionValid()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		}

		setContentView(R.layout.activity_secondary_web_view);

		webView = (WebView) findViewById(R.id.secondary_webview);

		progressBar = (ProgressBar) findViewById(R.id.progressBarHorizontal);

		watermarkView = (TextView) findViewById(R.id.water_mark_text_view);

		webView.clearView();
		webView.clearFormData();


		WebSettings webSettings = webView.getSettings();
		webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setAllowFileAccessFromFileURLs(true);


		webSettings.setSupportZoom(false);
		webSettings.setLoadsImagesAutomatically(true);

		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);

		// Lets playback start without a tap, which the autoplay=1 YouTube embed and the Vimeo page
		// need.
		webSettings.setMediaPlaybackRequiresUserGesture(false);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		webSettings.setBuiltInZoomControls(false);

		webView.setWebChromeClient(new FullscreenChromeClient());

		webView.setWebViewClient(new WebViewClient()
		{

			public void onPageFinished(WebView view, String url)
			{
				progressBar.setVisibility(ProgressBar.GONE);
				webView.requestFocus();
			}

			public void onPageStarted(WebView view, String url, Bitmap bitmap)
			{
				super.onPageStarted(view, url, null);
				progressBar.setVisibility(ProgressBar.VISIBLE);
			}

			// Links to vimeo.com are swallowed without loading. Every other URL is reloaded in
			// this same WebView instead of going to a browser, and a null URL is also consumed.
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				if (url != null)
				{
					if (url.startsWith("https://vimeo.com"))
					{
						return true;
					} else
					{
						view.loadUrl(url);
					}
				}

				return true;
			}
		});

		final Intent intent = getIntent();
		// Sample playback never starts or stops sessions and never marks downloaded items.
		this.isSample = intent.getBooleanExtra("IS_SAMPLE", false);

		// opens the page in full screen mode when set
		boolean hideActionbar = false;

		if (intent.hasExtra("url_extra"))
		{
			url = intent.getStringExtra("url_extra");

			String youtubeId = AppUtils.extractYoutubeId(url);

			if (youtubeId.length() > 0)
			{
				isYoutube = true;
				url = "https://www.youtube.com/embed/" + youtubeId + "?autoplay=1&rel=0";
				hideActionbar = true;
			}
		}

		// These extras feed the non-course video-session path; a COURSE_ID extra below replaces
		// videoId with ITEM_ID.
		if (intent.hasExtra("video_id"))
		{
			videoId = intent.getStringExtra("video_id");
			videoType = intent.getStringExtra("video_type");
			videoTitle = intent.getStringExtra("video_title");
		}

		if(intent.hasExtra("COURSE_ID"))
		{

			isCourse = true;
			isDownloaded = intent.getBooleanExtra("IS_DOWNLOADED",false);
			videoId = intent.getStringExtra("ITEM_ID");
			courseId = intent.getStringExtra("COURSE_ID");
			isCompleted =  intent.getBooleanExtra("IS_COMPLETED",false);

			// Vimeo items get a watermark and fullscreen and load through the built HTML page.
			// IS_SPROUT items only swap url and go fullscreen, then load by plain URL.
			if (intent.hasExtra("IS_VIMEO")) {
				isVimeo = true;
				vimeoId = intent.getStringExtra("VIMEO_ID");
				showWatermark = true;
				hideActionbar = true;


			}  else if (intent.hasExtra("IS_SPROUT")) {
				hideActionbar = true;
				url = intent.getStringExtra("URL");

			}
		}

		if(showWatermark) {
			String phoneNumber = prefs.getUserJsonValue("phone");
			String email = prefs.getUserEmail();

			// With no phone number only the email is shown; otherwise phone and email go on two
			// lines through HTML.
			if(phoneNumber.isEmpty()) {
				watermarkView.setText(email);
			} else {
				String watermarkHTML = "<p>"+phoneNumber+"<br>"+email+"</p>";
				watermarkView.setText(Html.fromHtml(watermarkHTML));
			}

			// Durations come in seconds from org prefs and default to 10. For example, 10 and 10
			// give watermarkShowMs 10000 and watermarkCycleMs 20000, so the mark is visible for 10
			// s out of every 20 s.
			Integer showInterval = prefs.getOrgInt("videoWatermarkDuration", 10) * 1000;
			Integer timeInterval = prefs.getOrgInt("videoWatermarkTimeInterval", 10) * 1000;

			watermarkShowMs = showInterval;
			watermarkCycleMs = (showInterval + timeInterval);

			// The watermark starts hidden and first appears when the watermark timer first fires.
			watermarkView.setVisibility(View.GONE);
		}

		if (hideActionbar)
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Downloaded course items are marked when opened and again on back press.
		if(isCourse && isDownloaded && !this.isSample) {
			prefs.markCourseItem(courseId,videoId);
		}

		// Everything except a Vimeo item is loaded straight from url; Vimeo gets an inline page
		// instead.
		if (isYoutube || !isVimeo) {
			webView.loadUrl(url);
		} else {
			// Exposes VideoPlayerBridge to page script under this name so player events can start
			// and stop the session.
			webView.addJavascriptInterface(new VideoPlayerBridge(), "VideoPlayerJSInterFace");

			String JS_CODE = null;
			try {
				InputStream inputStream = getResources().openRawResource(R.raw.vimeo);

				byte[] buffer = new byte[inputStream.available()];
				inputStream.read(buffer);
				// Wraps the raw script in a script tag so it runs after the Vimeo player API
				// script in the page body.
				JS_CODE = "\n\n<script type=\"text/javascript\">\n\n" + new String(buffer) + "\n</script>\n\n";

				inputStream.close();
			} catch(Exception ex){
				ex.printStackTrace();
			}
			String javascript = JS_CODE;

			String embedded = "<html><head><meta name='viewport' content='initial-scale=1.0'/></head><body style='margin:0;  background:black;'>" +
					"<iframe style='margin: 0 auto;width:100%;height:100%;display:block;' src='https://player.vimeo.com/video/" + vimeoId + "?title=0&byline=0&portrait=0&badge=0' allow='autoplay' frameborder='0' webkitallowfullscreen allowfullscreen></iframe>" +
					"<script src='https://player.vimeo.com/api/player.js'></script>" +
					 javascript +
					"</body></html>";


			// Gives the inline HTML an https origin on the org's domain instead of a blank one.
			String baseUrl = "https://" + prefs.getOrgDomainName();
			webView.loadDataWithBaseURL(baseUrl, embedded, "text/html", "UTF-8", null);
		}
	}

	@Override
	public void onBackPressed()
	{
		// Sample sessions were never started, so only real ones are marked and stopped here.
		if(!this.isSample) {
			if (isCourse && isDownloaded) {
				prefs.markCourseItem(this.courseId, this.videoId);
			}
			stopSession();
		}

		finish();
		super.onBackPressed();
	}

	@Override
	public void onDestroy() 
	{
		// Wakes any thread waiting on this activity's monitor before the timers are cancelled.
		synchronized(this){
			notifyAll();
		}
		stopSession();
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();

		if(isCourse) {
			// Saves the locally lowered validity. If updateValidity reports it expired, the course
			// list is flagged to reload.
			if (isTimeTracked && remainingTime != null) {
				isTimeTracked = false;
				boolean isExpired = AppUtils.updateValidity(this, courseId, remainingTime);
				if(isExpired) {
					prefs.saveCourseValidity(courseId, remainingTime, false);
					MyCoursesFragment.reloadCourses = true;
				}
			}

			// Must run before stopSession, because reportSessionTime returns early once
			// isSessionStarted is false.
			reportSessionTime();
		}

		stopSession();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		if(isCourse) {
			// A null result means the course has no tracked validity, so local countdown stays
			// off.
			remainingTime = prefs.getCourseValidityDays(courseId);
			if (remainingTime != null) {
				isTimeTracked = true;
			}
		}
		startSession();
	}



	/**
	 * Shows WebView fullscreen video by laying the supplied view over the whole decor view and
	 * hiding the system bars. It saves the system UI flags and orientation so onHideCustomView can
	 * restore them.
	 */
	public class FullscreenChromeClient extends WebChromeClient {
		private View customView;
		private CustomViewCallback customViewCallback;
		private int originalSystemUiVisibility;
		private int originalOrientation;

		private FullscreenChromeClient() {}

		public Bitmap getDefaultVideoPoster() {
			return BitmapFactory.decodeResource(getResources(), 2130837573);
		}

		public void onHideCustomView() {
			((FrameLayout)getWindow().getDecorView()).removeView(this.customView);
			this.customView = null;
			
			getWindow().getDecorView().setSystemUiVisibility(this.originalSystemUiVisibility);
			setRequestedOrientation(this.originalOrientation);
			// Tells the WebView fullscreen has ended; the callback is cleared so it is used only
			// once.
			this.customViewCallback.onCustomViewHidden();
			this.customViewCallback = null;
		}

		public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
			// A second show request while a view is already up closes the current one instead of
			// stacking another.
			if (this.customView != null) {
				onHideCustomView();
				return;
			}
			
			this.customView = view;
			this.originalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
			this.originalOrientation = getRequestedOrientation();
			this.customViewCallback = customViewCallback;

				((FrameLayout) getWindow().getDecorView()).addView(this.customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);

		}
	}

	public void createSessionTask()
	{
		// Runs on the Timer thread every 60 s. Course items record 60 seconds; other items post a
		// 60-second update only when a videoId exists. Network errors are printed and that minute
		// is dropped.
		sessionTask = new TimerTask()
		{
			public void run()
			{
				if (isCourse)
				{
					// Resets the partial-minute base so a later pause reports only time since this
					// tick; for example, a pause 25 s after a tick reports 25.
					runOnUiThread(() -> lastTickMillis = System.currentTimeMillis());
					recordWatchTime(60);
				}
				else if (!videoId.isEmpty())
				{
					sessionParams.put("videoId", videoId);
					sessionParams.put("time", String.valueOf(60));

					try
					{
						ApiResponse res = ApiClient.httpPost("users/videoSession/time/update",sessionParams);
					}
					catch (IllegalStateException | IOException e)
					{
						e.printStackTrace();
					}
				}
			}

		};
	}

	private void createWatermarkTask()
	{
		watermarkTask = new TimerTask()
		{
			public void run()
			{
				runOnUiThread(() -> moveWatermark());

			}
		};
	}

	/**
	 * Runs on the UI thread. It picks a random top in [0, height-100) and left in [0, width-250),
	 * raises each to at least 10, shows the view, then hides it after watermarkShowMs. On a
	 * 1080-wide screen, left ranges from 10 to 829.
	 */
	public void moveWatermark() {
		Random rand = new Random();

		final DisplayMetrics dm = getResources().getDisplayMetrics();
		int top = rand.nextInt(dm.heightPixels - 100);
		int left = rand.nextInt(dm.widthPixels - 250);

		if (top < 10) top = 10;
		if (left < 10) left = 10;

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT
		);

		layoutParams.setMargins(left, top, 0, 0);

		watermarkView.setLayoutParams(layoutParams);

		watermarkView.setVisibility(View.VISIBLE);

		// The Handler is created on the UI thread here, so hideWatermark also runs there.
		new Handler().postDelayed(
				() -> hideWatermark(),
				watermarkShowMs
		);
	}

	private void hideWatermark() {
		watermarkView.setVisibility(View.INVISIBLE);
	}

	public void startSession()
	{
		// Calling this again while a session is running, or during sample playback, does nothing.
		if(isSessionStarted || isSample) {
			return;
		}
		if(!isCourse && !videoId.isEmpty())
			createVideoSession();

		// Initialize session timer
		isSessionStarted = true;
		sessionTimer = new Timer();
		lastTickMillis = System.currentTimeMillis();
		createSessionTask();
		// The first tick comes after a full minute, so a session shorter than that is reported
		// only through reportSessionTime on pause.
		sessionTimer.schedule(sessionTask,60 * 1000, 60 * 1000);

		if(this.showWatermark) {

			watermarkTimer = new Timer();
			createWatermarkTask();
			// The watermark first appears after 10 s, then once per show-plus-gap cycle.
			watermarkTimer.schedule(watermarkTask,10 * 1000, (long) watermarkCycleMs);
		}
	}

	public void stopSession()
	{
		// Cleared even for samples. cancel drops any pending tick, so time since the last tick is
		// not counted here.
		isSessionStarted = false;

		if (isSample) {
			return;
		}

		if (sessionTimer != null) {
			sessionTimer.cancel();
			sessionTimer = null;
		}

		if (watermarkTimer != null) {
			watermarkTimer.cancel();
			watermarkTimer = null;
		}

	}

	private void createVideoSession()
	{
		// Opens the server-side session for non-course videos, with an empty pubId. The response
		// is ignored and failures are only printed.
		AsyncTask<Void, Void, Void> createSessionTask = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params)
			{
				Map<String, String> params1 = new HashMap<>();
				params1.put("videoId", videoId);
				params1.put("videoTitle",videoTitle);
				params1.put("videoType", videoType);
				params1.put("pubId", "");
				try
				{
					ApiResponse response = ApiClient.httpPost("users/videoSession/create",params1);
				}
				catch (IllegalStateException e1)
				{
					e1.printStackTrace();
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}

				return null;
			}

		};
		createSessionTask.execute(null, null, null); // Create a video session
	}


	/**
	 * These methods are called from page script on a WebView background thread, not the UI thread.
	 * Ready, start and play-click start the session; pause and end stop it, and the startSession
	 * guard makes repeated starts harmless.
	 */
	public class VideoPlayerBridge {

		@JavascriptInterface
		public void onPlayerReady() {
			startSession();
		}

		@JavascriptInterface
		public void onStartPlayback() {
			startSession();
		}

		@JavascriptInterface
		public void onPlaybackPaused() {
			stopSession();
		}

		@JavascriptInterface
		public void onPlaybackEnded() {
			stopSession();
		}

		@JavascriptInterface
		public void onPlayButtonClicked() {
			startSession();
		}
	}

	private void reportSessionTime() {
		if (!isSessionStarted || isSample) return;

		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... voids) {
				long now = System.currentTimeMillis();
				// Whole seconds since the last tick, rounded down; 59.9 s gives 59.
				int elapsedSec = (int) ((now - lastTickMillis) / 1000);
				recordWatchTime(elapsedSec);
				return null;
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null, null, null});
	}

	private void recordWatchTime(int secondsToRecord) {
		// When offline and tracked, the seconds are subtracted and saved locally; reaching 0 or
		// below hands off to onCourseExpired on the UI thread. For example, 300 minus a 60-second
		// tick saves 240.
		if (!AppUtils.isNetworkConnected(this)) {
			if (this.isTimeTracked) {
				remainingTime = remainingTime - secondsToRecord;
				prefs.saveCourseValidity(courseId, remainingTime, false);
				if (remainingTime <= 0) {
					runOnUiThread(() -> onCourseExpired());
				}
			}
			return;
		}

		try {
			// Mark complete on first tick if not already completed
			if (!isCompleted && !completionSent) {
				completionSent = true;
				Map<String, String> completeParams = new HashMap<>();
				ApiClient.httpPost("/courses/" + courseId + "/videos/" + videoId + "/completed", completeParams);
			}

			sessionParams.put("itemId", videoId);
			sessionParams.put("time", String.valueOf(secondsToRecord));
			sessionParams.put("apiVersion","2");
			ApiResponse response = ApiClient.httpPost("/courses/" + courseId + "/time/update", sessionParams);

			if (this.isTimeTracked) {
				// A server-sent timeRemaining replaces the local value and is checked for expiry.
				// Any other response just lowers the local value, without saving it.
				if(response.getStatusCode() == 200 && response.getBody().contains("timeRemaining")) {
					JSONObject jobj = new JSONObject(response.getBody());
					int timeRemaining = jobj.getInt("timeRemaining");
					remainingTime = timeRemaining;
					prefs.saveCourseValidity(courseId, remainingTime, false);
					runOnUiThread(() -> onCourseExpired());
				}
				else {
					remainingTime = remainingTime - secondsToRecord;
				}

			}


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void onCourseExpired() {
		// Asks updateValidity whether the remaining time has run out. If so, it restarts
		// HomeActivity in a fresh task on the library tab and closes the player; if not, it stops
		// local tracking so no further decrements happen.
		boolean isExpired = AppUtils.updateValidity(this, courseId, remainingTime);

		if (isExpired) {
			Toast.makeText(this, getString(R.string.course_expired_msg), Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("GO_TO_TAB", HomeTab.LIBRARY.name());
			startActivity(intent);
			finish();
		} else {
			this.isTimeTracked = false;
		}
	}
}
