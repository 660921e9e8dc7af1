/*
 * Shows one course PDF, loaded either as bytes from a content URI or from a file path with an
 * optional password, and wires the viewer to a seek bar, a page counter, watermarks, server-side
 * bookmarks, a discussion badge, sharing, and Next/Prev navigation. Navigation leaves the screen
 * by sending an OPEN_COURSE_ITEM local broadcast or by opening the table of contents. Reading time
 * is measured from sessionStartMillis: a Timer started in onResume reports 60 seconds each minute,
 * and onPause reports the remainder and stops the timer. Next records completion through
 * MarkCompletedTask, and the CompletionCallback methods here react to its outcome. The bookmarks
 * map, keyed by 1-based page, is filled by background tasks and read by the UI.
 */
package com.galridex.reader.activity;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.GenUtil;
import app.util.Logger;
import app.util.MarkCompletedTask;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.civilstaphimachal.courses.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.card.MaterialCardView;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.BookmarkEntity;
import com.galridex.reader.utility.CourseDecryptManager;

import api.ApiClient;
import api.ApiResponse;
import app.reader.ui.BookmarkDialog;
import app.reader.ui.CourseBookmarksFragment;
import com.github.barteksc.pdfviewer.model.LinkTapEvent;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.browser.customtabs.CustomTabsIntent;
import listeners.CompletionCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An Activity that renders a PDF file and allows users to navigate through it.
 * It supports bookmarks, completion tracking, time tracking, sharing, and user discussions.
 */
public class CoursePdfPlayerActivity extends AppCompatActivity implements CompletionCallback {

	/**
	 * Holds either a content URI string or a file-system path; a path containing "open_book" skips
	 * the password and is shared directly.
	 */
	private String filePath = "";
	/**
	 * Passed to the viewer for content URIs and for file paths that do not contain "open_book".
	 */
	String password = "";
	String itemTitle = "";
	/**
	 * Used to test for an sdcard path, to build the fallback download path, and forwarded to the
	 * table of contents.
	 */
	private String courseType;
    /**
     * Only forwarded to the table of contents.
     */
    private boolean downloaded;
    /**
     * Decides whether the share button is shown.
     */
    private boolean downloadAllowed = false;
	/**
	 * Set from IS_COMPLETED; when true, Next only navigates and records nothing.
	 */
	private boolean completed = false;
	/**
	 * Set once completion is recorded so that reportReadingTime stops sending time.
	 */
	private boolean itemCompleted = false;
	private boolean discussionAllowed = true;
	/**
	 * Sample items get no timer, no analytics time and no Next/Prev labels.
	 */
	public boolean sample = false;
    private boolean itemDownloadable = false;
	/**
	 * When true, the phone/email watermark moves to a random spot on every page change.
	 */
	private boolean watermarkAllowed = false;
	/**
	 * Organisation setting that shows the referCode text on every fifth page, starting with page
	 * 1.
	 */
	private boolean fixedWatermark = false;
	private String itemId = "";
	private String courseId = "";
	/**
	 * Written on a background thread by loadDiscussionCount and read on the UI thread by
	 * updateDiscussionCount.
	 */
	private int discussionCount = 0;
    /**
     * Created in startTimer and set to null in stopTimer.
     */
    Timer timer;
    TimerTask timerTask;

	private AppPreferences dataStore;

	// UI elements
	private PDFView pdfView;
	private TextView watermarkText;
	private TextView fixedWatermarkText;
	private AppCompatTextView titleText;
	private AppCompatTextView discussionCountText;
	private FrameLayout discussionFrame;
	private LinearLayoutCompat bottomLayout;
	private RelativeLayout headerLayout;
	private AppCompatImageButton bookmarkIcon;
	private AppCompatImageButton bookmarkButton;
	private AppCompatImageButton shareButton;
	private AppCompatImageButton discussionButton;
	private AppCompatTextView bookmarkSuccessText;
	private MaterialCardView bookmarkSuccessCard;
	private LinearLayoutCompat pageNumberLayout;
	private ProgressBar progressBar;
	private AppCompatSeekBar seekBar;
	private AppCompatTextView pageNumberText;

	/**
	 * Keyed by 1-based page number, with at most one bookmark per page. Stays null until a load or
	 * an add succeeds, and is written from the background threads of the bookmark tasks.
	 */
	private Map<Integer, BookmarkEntity> bookmarks;

	private ViewStub notesStub;
	/**
	 * When this view is visible, back press hides it instead of leaving the screen.
	 */
	private View overlayView;

	public boolean toolbarsVisible = true;
	/**
	 * Set when the intent carries FROM_NOTIFICATION; it changes where Prev, Next and completion
	 * lead.
	 */
	public boolean fromNotification = false;

	private ApplicationLevel appLevel;

	// Tasks
	private AddBookmarkTask addBookmarkTask;
	private DeleteBookmarkTask deleteBookmarkTask;
	/**
	 * Latest completion request; an earlier one is cancelled before a new one starts.
	 */
	private MarkCompletedTask saveTimeTask;

	/**
	 * Starts from the intent extra and is turned off when the device is offline at start or when
	 * the bookmark load fails.
	 */
	private boolean bookmarkSupported = true;
	/**
	 * When true, a bookmark click sets the refresh flag on the bookmarks fragment.
	 */
	private boolean fromBookmarks = false;

	/**
	 * 1-based page number; the viewer and the seek bar use 0-based indexes, so every conversion
	 * adds or subtracts one.
	 */
	private int currentPage = 1;

	//start with current time
	long sessionStartMillis = System.currentTimeMillis();
	/**
	 * Reused by every time update; each call overwrites the same three keys.
	 */
	Map<String, String> timeUpdateParams = new HashMap<>();
    /**
     * Bookmark editing needs the network; offline, only a toast is shown.
     */
    private void onBookmarkClicked(View v) {
		if (AppUtils.isNetworkConnected(this)) {
			if (fromBookmarks) {
				// Sets a static flag on the bookmarks fragment because this reader was opened from
				// that list.
				CourseBookmarksFragment.pendingRefresh = true;
			}


			showInfoDialog();
		} else {
			Toast.makeText(CoursePdfPlayerActivity.this, appLevel.getLocalizedString(R.string.nointernet, "nointernet"), Toast.LENGTH_SHORT).show();
		}


	}

	/**
	 * Any tap on the page toggles the toolbars. Returning false reports the tap as not handled by
	 * this listener.
	 */
	private boolean onFilePdfTouched(MotionEvent event) {
		toggleToolbars();
		return false;
	}

	private void onShareClicked(View v) {
		// Open book files are shared directly; other files are opened through a download link.
		if (!filePath.contains("open_book")) {
			new DownloadPdfTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			// The authority is the package name plus ".provider" and must match a FileProvider
			// declared by the app. Nothing happens if the file is missing.
			File file = new File(filePath);
			Intent share = new Intent(Intent.ACTION_SEND);
			if (file.exists()) {
				share.setType("application/pdf");
				share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file));
				share.putExtra(Intent.EXTRA_SUBJECT, itemTitle);
				share.putExtra(Intent.EXTRA_TEXT, itemTitle);
				startActivity(Intent.createChooser(share, "Share File"));
			}
		}
	}

	private void onDiscussionClicked(View v) {
		// Open the discussion activity for this item.
		Intent intent = new Intent(this, CourseItemDiscussionActivity.class);
		intent.putExtra("ITEM_ID", itemId);
		intent.putExtra("ITEM_TITLE", itemTitle);
		intent.putExtra("COURSE_ID", courseId);
		intent.putExtra("IS_SAMPLE", sample);

		startActivity(intent);
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}

	private void onNextClicked(View v) {
		// Called for the "Next" button.
        if (completed || sample || AppUtils.isSdcardPath(courseType)) {
			// Completed, sample and sdcard items only navigate and record no completion. From a
			// notification, the back path is used, which may open the table of contents.
			if (fromNotification) {
				onBackPressed();
				return;
			}
			broadcastItemAction(itemId, "next", false);
			stopTimer();
			finish();
			return;
		}
		// Elapsed seconds, truncated by integer division: for example, 125,400 ms gives 125. The
		// start is then reset so the same span is not reported twice.
		final long readTime = (System.currentTimeMillis() - sessionStartMillis) / 1000;
		sessionStartMillis = System.currentTimeMillis();

		// If online, send progress to server and navigate when confirmed.
		if (AppUtils.isNetworkConnected(this)) {
			// Any earlier completion request is cancelled so only one is in flight. The method
			// returns without finishing; leaving the screen is left to the completion callbacks.
			if (saveTimeTask != null) {
				saveTimeTask.cancel(true);
			}
			saveTimeTask = new MarkCompletedTask(this, this, courseId, itemId, readTime);
			saveTimeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			return;
		}

		// If offline, mark complete locally and navigate.
		itemCompleted = true;
		stopTimer();
		dataStore.markCourseItemCompleted(courseId, itemId, (int) readTime, true);
		broadcastItemAction(itemId, "next", true);
		finish();
	}

	/**
	 * Prev never records completion. From a notification it uses the back path; otherwise it
	 * broadcasts "prev" with the next item left disabled.
	 */
	private void onPrevClicked(View v) {
		if (fromNotification) {
			onBackPressed();
			return;
		}
		broadcastItemAction(itemId, "prev", false);
		stopTimer();
		finish();
	}

	/**
	 * Called when user taps OK on error dialog.
	 * It will close the activity.
	 */
	private void onErrorDialogOk(DialogInterface dialog, int which) {
		dialog.dismiss();
		// onBackPressed also stops the timer and may open the table of contents.
		onBackPressed();
	}

	private void onBackClicked(View v) {
		finish();
	}

	/**
	 * Used for content-URI documents and identical to onFileLinkTapped. A non-empty external URI
	 * takes precedence over a page destination.
	 */
	private void onContentLinkTapped(LinkTapEvent linkEvent) {
		// Handle PDF link taps: open external URI or navigate to destination page.
		String externalUri = linkEvent.getLink().getUri();
		// The destination is a 0-based page index and is passed straight to jumpTo.
		Integer destPageIndex = linkEvent.getLink().getDestPageIdx();

		if (externalUri != null && !externalUri.isEmpty()) {
			openExternalUri(externalUri);
		} else if (destPageIndex != null) {
			// Navigate the PDF viewer to the destination page.
			pdfView.jumpTo(destPageIndex);
		}
	}

	/**
	 * pageNumber is 0-based. The seek bar maximum is the last index, so a 10-page document gives a
	 * maximum of 9.
	 */
	private void onContentPageChanged(int pageNumber, int pageCount) {
		// Keep UI page, seekbar and watermark in sync with current page.
		setCurrentPage(pageNumber);
		seekBar.setMax(pageCount - 1);
		seekBar.setProgress(pageNumber);
		updateWatermark();
	}

	private boolean onContentPdfTouched(MotionEvent event) {
		toggleToolbars();
		return false;
	}

	/**
	 * Link handler for file-path documents, with the same precedence: a non-empty URI wins over a
	 * page destination.
	 */
	private void onFileLinkTapped(LinkTapEvent linkEvent) {
		// Handle PDF link taps: open external URI or navigate to destination page.
		String externalUri = linkEvent.getLink().getUri();
		Integer destPageIndex = linkEvent.getLink().getDestPageIdx();

		if (externalUri != null && !externalUri.isEmpty()) {
			openExternalUri(externalUri);
		} else if (destPageIndex != null) {
			// Navigate the PDF viewer to the destination page.
			pdfView.jumpTo(destPageIndex);
		}
	}

	/**
	 * Page-change handler for file-path documents; it does the same work as onContentPageChanged.
	 */
	private void onFilePageChanged(int pageNumber, int pageCount) {
		// Keep UI page, seekbar and watermark in sync with current page.
		setCurrentPage(pageNumber);
		seekBar.setMax(pageCount - 1);
		seekBar.setProgress(pageNumber);
		updateWatermark();
	}

	/**
	 * Runs 2 seconds after showBookmarkToast. The isFinishing check skips the view change once the
	 * activity is closing.
	 */
	private void hideBookmarkCard() {
		// Hide the bookmark success card if activity is still alive.
		if (!isFinishing()) {
			bookmarkSuccessCard.setVisibility(View.GONE);
		}
	}

	private void loadBookmarks() {
		// Load existing bookmarks for this PDF from the server.
		LoadBookmarksTask loadBookmarksTask = new LoadBookmarksTask();
		loadBookmarksTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Sent through LocalBroadcastManager, so only receivers registered in this app process get it.
	 */
	private void broadcastItemAction(String currentItemId, String action, boolean enableNextItem) {
		// Notify other components about next/prev actions and next enabled state.
		Intent intentAction = new Intent("OPEN_COURSE_ITEM");
		intentAction.putExtra("CURRENT_ITEM_ID", currentItemId);
		intentAction.putExtra("ACTION", action);
		intentAction.putExtra("ENABLE_NEXT_ITEM", enableNextItem);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intentAction);
	}

	private void updateDiscussionCount() {
		// Update the discussion badge count in the toolbar.
		if (discussionCount > 0) {
			discussionCountText.setVisibility(View.VISIBLE);
			discussionCountText.setText(String.valueOf(discussionCount));
		} else {
			discussionCountText.setVisibility(View.GONE);
		}
	}

	private void showInfoDialog() {
		// Show the bookmark dialog.
		bookmarkSuccessCard.setVisibility(View.GONE);
		BookmarkDialog bookmarkDialog = new BookmarkDialog();
		bookmarkDialog.show(getSupportFragmentManager(), bookmarkDialog.getTag());
	}

	private void showBookmarkToast(String message) {
		// Show a small success card for bookmark actions and hide after delay.
		bookmarkSuccessCard.setVisibility(View.VISIBLE);
		bookmarkSuccessText.setText(message);
		// Each call posts its own 2000 ms hide. A second message within that time can therefore
		// disappear earlier than 2 seconds after it appeared.
		new Handler(getMainLooper()).postDelayed(this::hideBookmarkCard, 2000);
	}

	/**
	 * Always sends IS_SAMPLE false and an empty title, then finishes this activity.
	 */
	private void openTableOfContents() {
		// Open the course table of contents.
		Intent intent = new Intent(this, CourseTocActivity2.class);
		intent.putExtra("IS_DOWNLOADED", downloaded);
        intent.putExtra("IS_ITEM_DOWNLOADABLE", itemDownloadable);
		intent.putExtra("TITLE", "");
		intent.putExtra("COURSE_ID", courseId);
		intent.putExtra("COURSE_TYPE", courseType);
		intent.putExtra("IS_SAMPLE", false);
		startActivity(intent);
		finish();
	}

	/**
	 * Converts the viewer's 0-based index: for example, 0 becomes currentPage 1 and the text "1 /
	 * 12" for a 12-page document. currentPage is updated even when pdfView is null.
	 */
	private void setCurrentPage(int pageNumber) {
		/* Page indexes are zero-based; the page shown to the user starts at 1 */
		currentPage = pageNumber + 1;

		if (pdfView == null) {
			return;
		}
		pageNumberText.setText(String.format("%d / %d", currentPage, pdfView.getPageCount()));

		// The bookmark lookup uses the 1-based page, which matches the map keys.
		updateBookmarkIcon(currentPage);
	}

	/**
	 * Runs off the UI thread, from the timer or from reportReadingTime. Offline, the seconds are
	 * added to the stored item time and, for non-sample items, to the course analytics time.
	 * Online, they are posted; if the post throws, the exception is printed and the seconds are
	 * not stored locally.
	 */
	private void sendTimeUpdate(int seconds) {
		if (!AppUtils.isNetworkConnected(this)) {
			dataStore.addCourseItemTime(courseId, itemId, seconds);
			if (!sample) {
				dataStore.addCourseAnalyticsTime(courseId, seconds);
			}
			return;
		}
		timeUpdateParams.put("itemId", itemId);
		timeUpdateParams.put("time", String.valueOf(seconds));
		timeUpdateParams.put("apiVersion", "2");

		try {
			ApiClient.httpPost("/courses/" + courseId + "/time/update", timeUpdateParams);
		} catch (IllegalStateException | IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports the seconds since the last reset. For example, 95 seconds after the last timer tick
	 * it sends 95. Sample items and items already completed send nothing.
	 */
	private void reportReadingTime() {
		if (sample || itemCompleted) return;
		// The elapsed time is computed on the background thread when the task runs, not at the
		// moment of the call.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... voids) {
				long now = System.currentTimeMillis();
				int readTime = (int) ((now - sessionStartMillis) / 1000);
				sendTimeUpdate(readTime);
				return null;
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
	}

	/**
	 * Requests one activity (limit 1, skip 0) because only the "total" field of the reply is used.
	 * This task runs on AsyncTask's serial executor, unlike the other tasks here.
	 */
	private void loadDiscussionCount() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... voids) {
				ApiResponse response = new ApiResponse("", AppUtils.retryCount);
				Map<String, String> params = new HashMap<>();
				params.put("limit", "1");
				params.put("skip", "0");
				params.put("courseId", courseId);
				params.put("courseItemId", itemId);
				try {
					response = ApiClient.httpGetAuthenticated("activities/organization/" + appLevel.getOrganisationId(), params, true);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// A non-200 status or an unparsable body leaves discussionCount unchanged and
				// returns null, so the badge is not refreshed.
				if (response.getStatusCode() == 200) {
					try {
						JSONObject result = new JSONObject(response.getBody());
						discussionCount = result.optInt("total", 0);
						return "true";
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(String s) {
				super.onPostExecute(s);
				if (s != null && s.equalsIgnoreCase("true")) {
					updateDiscussionCount();
				}
			}
		}.execute(null, null, null);
	}

	/**
	 * Called when the seek bar is released. An index outside 0 to pageCount-1 is ignored. The jump
	 * is animated.
	 */
	private void seekToPage(int pageIndex) {
		if (pdfView == null) {
			return;
		}
		// Takes a 0-based index; the seek bar max is set to the last page index.
		if (pageIndex < 0 || pageIndex >= pdfView.getPageCount()) {
			return;
		}
		seekBar.setProgress(pageIndex);
		pdfView.jumpTo(pageIndex, true);
	}

	/**
	 * Opens the link in a custom tab when a browser session is available. Otherwise it uses
	 * ACTION_VIEW only if some activity can handle it, and logs a warning if none can. Any
	 * exception is printed and the reader stays open.
	 */
	private void openExternalUri(String uri) {
		try {
			CustomTabsIntent session = AppUtils.getBrowserSession(this);
			if (session != null) {
				session.launchUrl(this, Uri.parse(uri));
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
				if (intent.resolveActivity(getPackageManager()) != null) {
					startActivity(intent);
				} else {
					Logger.logWarning("CoursePdfPlayerActivity", "No activity found for URI: " + uri);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemCompleted(String courseId, String itemId) {
		// Called when completion of an item is confirmed; other items are ignored.
		if (!itemId.equalsIgnoreCase(this.itemId)) {
			return;
		}
		// Hides the progress bar that onTaskStarted showed.
		progressBar.setVisibility(View.GONE);
		itemCompleted = true;
		stopTimer();

		// If opened from notification, go back to the course TOC when app is in foreground,
		// otherwise move to the next item via broadcast.
		if (fromNotification) {
			if (AppUtils.isAppInForeground(this)) {
				openTableOfContents();
			}
		} else {
			// Marks the item locally before broadcasting "next" with the next item enabled.
			dataStore.markCourseItem(this.courseId, this.itemId);
			broadcastItemAction(this.itemId, "next", true);
		}
		finish();
	}

	/**
	 * Changes the UI before the server answers: the page icon is hidden at once, and
	 * DeleteBookmarkTask shows it again if the request fails. onlyRemoveNote true clears only the
	 * note.
	 */
	public void removeBookmark(boolean onlyRemoveNote) {
		bookmarkIcon.setVisibility(View.GONE);
		bookmarkButton.setImageResource(R.drawable.ic_n_bookmark);
		if (deleteBookmarkTask != null) {
			deleteBookmarkTask.cancel(true);
		}
		deleteBookmarkTask = new DeleteBookmarkTask();
		deleteBookmarkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, onlyRemoveNote);
	}

	/**
	 * Slides the header down from one header-height above and the bottom bar up from one
	 * bar-height below, over 200 ms each. The bars become visible when their animation starts, and
	 * the page-number tooltip appears when the bottom animation ends.
	 */
	public void showToolbars() {
		Animation topAnimation = new TranslateAnimation(0, 0, -headerLayout.getHeight(), 0);
		topAnimation.setDuration(200);
		topAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				headerLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		headerLayout.startAnimation(topAnimation);

		Animation bottomAnimation = new TranslateAnimation(0, 0, bottomLayout.getHeight(), 0);
		bottomAnimation.setDuration(200);
		bottomAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				bottomLayout.setVisibility(View.VISIBLE);
				seekBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				pageNumberLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		bottomLayout.startAnimation(bottomAnimation);
		// Matches the bookmark button image to whether the page icon is currently shown.
		if (bookmarkSupported) {
			if (bookmarkIcon.getVisibility() == View.VISIBLE) {
				bookmarkButton.setImageResource(R.drawable.ic_n_bookmark_selected);
			} else {
				bookmarkButton.setImageResource(R.drawable.ic_n_bookmark);
			}
		}
	}

	/**
	 * x is random in [0, 2w/3). y is random below the height minus 22%, then raised to at least
	 * that 22%. On a 1080x2400 screen, x falls in 0 to 719, minTop is 528, and y falls in 528 to
	 * 1871.
	 */
	public void updateWatermark() {
		if (watermarkAllowed) {
			Random rand = new Random();
			int x = rand.nextInt(2 * getResources().getDisplayMetrics().widthPixels / 3);
			int avoidTopHeaderOffset = 22;
			int minTop = avoidTopHeaderOffset * getResources().getDisplayMetrics().heightPixels / 100;
			int y = rand.nextInt((getResources().getDisplayMetrics().heightPixels) - minTop);
			if (y < minTop) {
				y = minTop;
			}
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(x, y, 0, 0);
			watermarkText.setLayoutParams(layoutParams);
			watermarkText.setVisibility(View.VISIBLE);
		}
		// currentPage is 1-based, so the fixed watermark shows on pages 1, 6, 11 and so on, and is
		// hidden on all other pages.
		if (fixedWatermark && (currentPage % 5 == 1)) {
			fixedWatermarkText.setVisibility(View.VISIBLE);
		} else {
			fixedWatermarkText.setVisibility(View.GONE);
		}
	}

    /**
     * Asks the server for a download URL for this PDF, then opens it with ACTION_VIEW. The
     * progress bar is shown for the duration of the request.
     */
    private class DownloadPdfTask extends AsyncTask<Void, Void, String> {
        String downloadUrl;

		@Override
		protected String doInBackground(Void... voids) {
			ApiResponse response = new ApiResponse("", AppUtils.retryCount);
			HashMap<String, String> params = new HashMap<>();
			String url = "courses/" + courseId + "/pdfs/" + itemId + "/download";
			try {
				response = ApiClient.httpGet(url, params);
			} catch (IllegalStateException | IOException e) {
				e.printStackTrace();
			}

			if (response.getStatusCode() == 200) {
				try {
					JSONObject result = new JSONObject(response.getBody());
					// A reply without "url" throws JSONException, and the task returns "false".
					downloadUrl = result.getString("url");
					return "true";
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return "false";
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			progressBar.setVisibility(View.GONE);
			// s is always "true" or "false" here, because doInBackground returns no other value.
			if (s.equals("true")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(downloadUrl));
				startActivity(intent);
			} else {
				Toast.makeText(CoursePdfPlayerActivity.this, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}
	}

    /**
     * Replaces the contents of the bookmarks map with the server list, keying each entry by its
     * pdfPage. If two entries share a page, the later one wins. A non-200 reply or any missing
     * field returns "false", which turns bookmark support off.
     */
    private class LoadBookmarksTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            ApiResponse response = new ApiResponse("", AppUtils.retryCount);
            Map<String, String> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("pdfId", itemId);
            try {
                response = ApiClient.httpGet("bookmark/pdf/page/getAllByPdfId", params);
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }
            if (response.getStatusCode() != 200) {
                return "false";
            }
            try {
                JSONArray array = new JSONArray(response.getBody());
                if (bookmarks != null) {
                    bookmarks.clear();
                } else {
                    bookmarks = new HashMap<>();
                }
                // Server dates use the ISO pattern with milliseconds and a literal Z, read as UTC.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                for (int i = 0; i < array.length(); ++i) {
                    JSONObject bookMarkJson = array.getJSONObject(i);
                    BookmarkEntity bookmark = new BookmarkEntity();
                    bookmark.setId(bookMarkJson.getString("_id"));
                    bookmark.setNotes(bookMarkJson.getString("notes"));
                    bookmark.setPageNumber(bookMarkJson.getInt("pdfPage"));
                    JSONObject dateObj = bookMarkJson.getJSONObject("createdDate");
                    // The date string is nested under "$date" inside createdDate.
                    bookmark.setCreatedDate(AppUtils.timeAgo(dateObj.getString("$date"), simpleDateFormat));
                    bookmarks.put(bookMarkJson.getInt("pdfPage"), bookmark);
                }

                return "true";
            } catch (JSONException e) {
                e.printStackTrace();
                return "false";
            }
        }

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			if (s.equalsIgnoreCase("false")) {
				bookmarkSupported = false;
			} else if (s.equalsIgnoreCase("true")) {
				// If the page is outside 1 to the page count, the icon is left unchanged.
				if (pdfView == null || currentPage <= 0 || currentPage > pdfView.getPageCount()) {
					return;
				}
				updateBookmarkIcon(currentPage);
			}
		}
	}

    /**
     * The first tick comes 60 seconds after the start, then one every 60 seconds.
     * sessionStartMillis is reset here so the time while paused is not counted.
     */
    public void startTimer() {
        if (sample) return;
        timer = new Timer();
        sessionStartMillis = System.currentTimeMillis();
        createTimerTask();
        timer.schedule(timerTask, 60 * 1000, 60 * 1000);
    }

    public void stopTimer() {
        if (sample) return;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Each tick resets the start on the UI thread and sends 60 seconds from the timer thread. For
     * example, paused 150 seconds after resume: two ticks sent 120, the start moved to 120, and
     * onPause sends the remaining 30.
     */
    public void createTimerTask() {
        timerTask = new TimerTask() {
            public void run() {
                runOnUiThread(this::resetSessionStart);
                sendTimeUpdate(60);
            }

            private void resetSessionStart() {
                sessionStartMillis = System.currentTimeMillis();
            }
        };
    }

	/**
	 * Flips the flag before starting the matching animation.
	 */
	public void toggleToolbars() {
		if (toolbarsVisible) {
			this.toolbarsVisible = false;
			hideToolbars();
		} else {
			this.toolbarsVisible = true;
			showToolbars();
		}
	}

	/**
	 * Returns early when the header is already invisible. Otherwise it slides the header up and
	 * the bottom bar down by their own heights over 200 ms. INVISIBLE is used instead of GONE, so
	 * the layout keeps their space.
	 */
	public void hideToolbars() {
		// Check if toolbars are already hidden
		if (headerLayout.getVisibility() == View.INVISIBLE) {
			return;
		}

		// Hide the top toolbar (header)
		Animation topAnimation = new TranslateAnimation(
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -headerLayout.getHeight()
		);
		topAnimation.setDuration(200);
		topAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// No action needed on start
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				headerLayout.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		headerLayout.startAnimation(topAnimation);

		// Hide the bottom toolbars
		Animation bottomAnimation = new TranslateAnimation(
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, bottomLayout.getHeight()
		);
		bottomAnimation.setDuration(200);
		bottomAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				pageNumberLayout.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				seekBar.setVisibility(View.INVISIBLE);
				bottomLayout.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		bottomLayout.startAnimation(bottomAnimation);
	}


    /**
     * Shows the bookmark as set before the server answers. Any earlier add is cancelled, and the
     * note goes in as the task's single argument.
     */
    public void addBookmarkWithNote(String notes, Boolean showToast) {
        bookmarkIcon.setVisibility(View.VISIBLE);
        bookmarkButton.setImageResource(R.drawable.ic_n_bookmark_selected);
        if (addBookmarkTask != null) {
            addBookmarkTask.cancel(true);
        }
        addBookmarkTask = new AddBookmarkTask(showToast);
        addBookmarkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, notes);
    }

    /**
     * pageNumber is 1-based. When no bookmarks are loaded, only the icon is hidden and the button
     * image is left as it is.
     */
    public void updateBookmarkIcon(int pageNumber) {
        if (bookmarks == null) {
            bookmarkIcon.setVisibility(View.GONE);
            return;
        }
        if (bookmarks.containsKey(pageNumber)) {
            bookmarkIcon.setVisibility(View.VISIBLE);
            bookmarkButton.setImageResource(R.drawable.ic_n_bookmark_selected);
        } else {
            bookmarkIcon.setVisibility(View.GONE); // Hide bookmark icon
            bookmarkButton.setImageResource(R.drawable.ic_n_bookmark);
        }
    }

    /**
     * Builds the bookmark locally and puts it in the map only after the server confirms it with an
     * id. showSuccessMessage decides whether the success card appears.
     */
    private class AddBookmarkTask extends AsyncTask<String, Void, String> {

        Boolean showSuccessMessage;

        public AddBookmarkTask(Boolean showSuccessMessage) {
            this.showSuccessMessage = showSuccessMessage;
        }

        @Override
        protected String doInBackground(String... notes) {
            // Add a bookmark with notes for the current PDF page.
            BookmarkEntity bookmark = new BookmarkEntity();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = new Date();
            ApiResponse response = new ApiResponse("", AppUtils.retryCount);
            Map<String, String> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("pdfId", itemId);
            params.put("pdfPage", "" + currentPage);
            params.put("notes", notes[0]);
            // The created date is the current time, formatted in the same UTC pattern as server
            // dates and passed through timeAgo like loaded bookmarks.
            bookmark.setCreatedDate(AppUtils.timeAgo(simpleDateFormat.format(date), simpleDateFormat));
            bookmark.setNotes(notes[0]);
            bookmark.setPageNumber(currentPage);
            try {
                response = ApiClient.httpPost("bookmark/pdf/page/add", params);
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }

            // Only a saved bookmark with an id returns "true"; other paths return null so
            // onPostExecute shows an error, and the bookmark is not put in the map.
            if (response.getStatusCode() == 200) {
                try {
                    JSONObject result = new JSONObject(response.getBody());
                    if (result.optBoolean("response", false)) {
						bookmark.setId(result.getString("id"));
						if (bookmarks == null) {
							bookmarks = new HashMap<>();
						}
						bookmarks.put(currentPage, bookmark);
						return "true";
					}
					return null;
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			}
			return null;
        }

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			// On failure, the icon is recomputed from the map, which undoes the early change
			// unless the page already had a bookmark.
			if (s != null) {
				if (showSuccessMessage) {
					showBookmarkToast(appLevel.getLocalizedString(R.string.bookmark_is_added, "bookmark_is_added"));
				}
			} else {
				updateBookmarkIcon(currentPage);
				Toast.makeText(CoursePdfPlayerActivity.this, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * page is captured when the task is constructed in removeBookmark, so later page changes do
	 * not change which bookmark is deleted.
	 */
	private class DeleteBookmarkTask extends AsyncTask<Boolean, Void, String> {

		boolean onlyRemoveNote = false;
		int page = currentPage;

		@Override
		protected String doInBackground(Boolean... onlyRemoveNoteArg) {
			onlyRemoveNote = onlyRemoveNoteArg[0];
			ApiResponse response = new ApiResponse("", AppUtils.retryCount);
			Map<String, String> params = new HashMap<>();
			// When the page has no known bookmark, the task returns "false" without a request,
			// which leads to the failure path.
			String bookmarkId = bookmarks != null && bookmarks.containsKey(page) ? bookmarks.get(page).getId() : null;
			if (bookmarkId == null) {
				return "false";
			}
			params.put("id", bookmarkId);
			try {
				// Chooses between clearing only the note and deleting the whole bookmark.
				response = ApiClient.httpPost(onlyRemoveNoteArg[0] ? "bookmark/delNote" : "bookmark/delete", params);
			} catch (IllegalStateException | IOException e) {
				e.printStackTrace();
			}
			if (response.getStatusCode() == 200) {
				return "true";
			}
			return "false";
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			if (s.equalsIgnoreCase("true")) {
				String message;
				if (onlyRemoveNote) {
					// A note-only removal keeps the map entry with empty notes; a full delete
					// removes the entry.
					BookmarkEntity entry = bookmarks.get(page);
					if (entry != null) {
						entry.setNotes("");
					}
					message = appLevel.getLocalizedString(R.string.note_removed, "note_removed");
				} else {
					bookmarks.remove(page);
					message = appLevel.getLocalizedString(R.string.bookmark_removed, "bookmark_removed");
				}
				showBookmarkToast(message);
			} else {
				// Restores the selected state that removeBookmark cleared before the request.
				bookmarkIcon.setVisibility(View.VISIBLE);
				bookmarkButton.setImageResource(R.drawable.ic_n_bookmark_selected);
				Toast.makeText(CoursePdfPlayerActivity.this, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Handle back press: close overlay if visible, stop timer, and navigate to TOC.
		if (overlayView != null && overlayView.getVisibility() == View.VISIBLE) {
			overlayView.setVisibility(View.GONE);
			return;
		}
		stopTimer();
		// The table of contents opens only when the app is in the foreground. openTableOfContents
		// finishes this activity, and super.onBackPressed still runs afterwards.
		if (AppUtils.isAppInForeground(this)) {
			openTableOfContents();
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appLevel = ApplicationLevel.getInstance();
		dataStore = AppPreferences.getInstance(this);
		int uiOptions = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		getWindow().getDecorView().setSystemUiVisibility(uiOptions);
		getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary99));
		// FLAG_SECURE blocks screenshots and display on non-secure screens while the session is
		// valid.
		if (appLevel.isSessionValid()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_course_pdf_player);
		Intent intent = getIntent();
		// Bookmarks stay off unless the intent sets BOOKMARK_SUPPORT.
		bookmarkSupported = intent.getBooleanExtra("BOOKMARK_SUPPORT", false);
		itemId = intent.getStringExtra("ITEM_ID");
		courseId = intent.getStringExtra("COURSE_ID");
        downloaded = intent.getBooleanExtra("IS_DOWNLOADED", false);
		sample = intent.getBooleanExtra("IS_SAMPLE", false);
		watermarkAllowed = intent.getBooleanExtra("ALLOW_WATER_MARK", false);
		fromBookmarks = intent.getBooleanExtra("FROM_BOOKMARKS", false);
		fixedWatermark = dataStore.getOrgBoolean("pdfFixedWatermark", false);
		// GO_TO_PAGE is 1-based like currentPage. A saved instance state below overrides it.
		if (intent.hasExtra("GO_TO_PAGE")) {
			currentPage = intent.getIntExtra("GO_TO_PAGE", 1);
		}
		if (!AppUtils.isNetworkConnected(this)) {
			bookmarkSupported = false;
		}
		pdfView = findViewById(R.id.pdfView);

		TextView nextTextView = findViewById(R.id.next_item_label);
		TextView prevTextView = findViewById(R.id.prev_item_label);
		watermarkText = findViewById(R.id.water_mark_text_view);
		titleText = findViewById(R.id.txt_title);
		discussionCountText = findViewById(R.id.txt_discussion_count);
		discussionFrame = findViewById(R.id.frame_discussions);

		fixedWatermarkText = findViewById(R.id.fixed_water_mark_text_view);
		bottomLayout = findViewById(R.id.ll_bottom);
		headerLayout = findViewById(R.id.rl_header);

		bookmarkSuccessCard = findViewById(R.id.card_bookmark_success);
		bookmarkSuccessText = findViewById(R.id.txt_bookmark_success);

		// Bookmarks & Share
		AppCompatImageButton bookmarkShareBackButton = findViewById(R.id.ib_back);
		bookmarkIcon = findViewById(R.id.bookmark_image);
		bookmarkButton = findViewById(R.id.ib_bookmark);
		shareButton = findViewById(R.id.ib_share);
		discussionButton = findViewById(R.id.ib_discussions);
		bookmarkShareBackButton.setOnClickListener(this::onBackClicked);
		seekBar = findViewById(R.id.pdf_reader_seek_bar);
		progressBar = findViewById(R.id.progress_bar);
        pageNumberLayout = findViewById(R.id.ll_pageNumber);
		pageNumberText = findViewById(R.id.pageNumber);
		// The tooltip stays hidden until showToolbars finishes its bottom animation.
		pageNumberLayout.setVisibility(View.INVISIBLE);

		notesStub = findViewById(R.id.stub_notes);

		fixedWatermarkText.setVisibility(View.GONE);
		// The fixed watermark shows the user's referCode value.
		fixedWatermarkText.setText(dataStore.getUserJsonValue("referCode"));
		if (savedInstanceState != null) {
			// The saved value comes from pdfView.getCurrentPage(), which is 0-based, so it is
			// shifted by one to match the 1-based currentPage.
			currentPage = savedInstanceState.getInt("current_page") + 1;
		}

		if (intent.hasExtra("ALLOW_DISCUSSION")) {
			discussionAllowed = intent.getBooleanExtra("ALLOW_DISCUSSION", true);
		}
		// The extra's presence alone sets the flag, whatever its value.
		if (intent.hasExtra("FROM_NOTIFICATION")) {
			fromNotification = true;
		}

		// Bookmarks load asynchronously. A failed load turns bookmarkSupported off, but the button
		// set visible here stays visible.
		if (bookmarkSupported) {
            bookmarkButton.setVisibility(View.VISIBLE);
            loadBookmarks();
		} else {
			bookmarkButton.setVisibility(View.GONE);
		}

		bookmarkButton.setOnClickListener(this::onBookmarkClicked);
		courseType = intent.getStringExtra("COURSE_TYPE");
		String index = intent.getStringExtra("INDEX");

		completed = intent.getBooleanExtra("IS_COMPLETED", false);
		if (!completed && !sample) {
			nextTextView.setText(appLevel.getLocalizedString(R.string.complete_and_continue, "complete_and_continue"));
		} else {
			nextTextView.setText(appLevel.getLocalizedString(R.string.next_item, "next_item"));
		}

		prevTextView.setText(appLevel.getLocalizedString(R.string.prev_item, "prev_item"));

		if (sample) {
			prevTextView.setVisibility(View.INVISIBLE);
			nextTextView.setVisibility(View.INVISIBLE);
		} else {
			// Only the first item hides Prev; Next stays visible.
			if (index.equals("first")) {
				prevTextView.setVisibility(View.GONE);
			}
		}

		nextTextView.setOnClickListener(this::onNextClicked);
		prevTextView.setOnClickListener(this::onPrevClicked);

        String watermarkHex = dataStore.getOrgString("pdfWatermarkColor");
		// An empty organisation colour falls back to a grey hex value.
		if (watermarkHex.isEmpty()) {
			watermarkHex = "#5d5d5d";
		}

		// With an error message, onCreate returns here: no PDF is loaded, and the seek bar, share
		// and discussion listeners are never set.
		if (intent.hasExtra("ERROR_MESSAGE")) {
			String message = intent.getStringExtra("ERROR_MESSAGE");
			new AlertDialog.Builder(this)
					.setMessage(message)
					.setCancelable(true)
					.setPositiveButton(appLevel.getLocalizedString(us.zoom.core.R.string.ok, "ok"), this::onErrorDialogOk)
					.show();
			return;
		}
		// The watermark is the email alone, or phone and email on two lines through HTML.
		if (dataStore.isLoggedIn()) {
			String userPhone = dataStore.getUserJsonValue("phone");
			if (userPhone.isEmpty()) {
				watermarkText.setText(dataStore.getUserEmail());
			} else {
				String watermark = "<p>" + userPhone + "<br>" + dataStore.getUserEmail() + "</p>";
				watermarkText.setText(Html.fromHtml(watermark));
			}
			watermarkText.setTextColor(Color.parseColor(watermarkHex));
			updateWatermark();
		}

		itemTitle = intent.getStringExtra("TITLE");
		titleText.setText(itemTitle);

        if (intent.hasExtra("IS_ITEM_DOWNLOADABLE")) {
            itemDownloadable = intent.getBooleanExtra("IS_ITEM_DOWNLOADABLE", false);
        }

		// With an empty PASS, the password, download permission and path come from the course
		// decrypt manager for COURSE_PATH. Otherwise PATH is used, and an empty PATH falls back to
		// downloadPath/userId/itemId.pdf.
		if (fromNotification) {
			password = intent.getStringExtra("PASS");
			if (password.isEmpty()) {
				CourseDecryptManager cdm = CourseDecryptManager.getInstanceFromFile(courseId, intent.getStringExtra("COURSE_PATH"));
				password = cdm.getPassword(itemId);
				downloadAllowed = cdm.allowsDownload(itemId);
				filePath = cdm.getBookPath(itemId);
			} else {
				filePath = intent.getStringExtra("PATH");
				downloadAllowed = intent.getBooleanExtra("ALLOW_DOWNLOAD", false);
				if (filePath.isEmpty()) {
					filePath = dataStore.getDownloadPath(courseType) + "/" + appLevel.getUserId() + "/" + itemId + ".pdf";
				}
			}
		} else {
			password = intent.getStringExtra("PASS");
			filePath = intent.getStringExtra("PATH");
			downloadAllowed = intent.getBooleanExtra("ALLOW_DOWNLOAD", false);
		}

		try {
			// A content URI is opened "rw" and read fully into memory before the viewer gets the
			// bytes.
			if (filePath.startsWith("content")) {
				try {
					Uri uri = Uri.parse(filePath);
					ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "rw");
					InputStream input = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
					byte[] pdfBytes = IOUtils.toByteArray(input);

					// defaultPage takes a 0-based index, hence currentPage - 1.
					pdfView.fromBytes(pdfBytes)
							.password(password)
							.enableSwipe(true)
							.swipeHorizontal(true)
							.enableDoubletap(true)
							.swipeHorizontal(true)
							.pageSnap(true)
						.enableAntialiasing(true)
							.pageFling(true)
							.defaultPage(currentPage - 1)
							.enableDoubletap(true)
							.autoSpacing(true)
							.pageFitPolicy(FitPolicy.WIDTH)
							.linkHandler(this::onContentLinkTapped)
						.onPageChange(this::onContentPageChanged)
						.onTap(this::onContentPdfTouched)
							.load();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// File paths containing "open_book" are opened without a password.
				PDFView.Configurator configurator = pdfView.fromFile(new File(filePath));
				if (!filePath.contains("open_book")) {
					configurator.password(password);
				}

				configurator
						.enableSwipe(true)
						.swipeHorizontal(true)
						.enableDoubletap(true)
						.swipeHorizontal(true)
						.pageSnap(true)
						.enableAntialiasing(true)
						.pageFling(true)
						.defaultPage(currentPage - 1)
						.enableDoubletap(true)
						.autoSpacing(true)
						.pageFitPolicy(FitPolicy.WIDTH)
						.linkHandler(this::onFileLinkTapped)
						.onPageChange(this::onFilePageChanged)
						.onTap(this::onFilePdfTouched)
						.load();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// While dragging, only the page text and the tooltip follow the thumb. The viewer jumps
		// when the thumb is released.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					// progress is a 0-based index, and setCurrentPage adds one.
					setCurrentPage(progress);
				}
				// Adjust the position of the tooltip to follow the thumb
				int thumbX = seekBar.getThumb().getBounds().left;
				float tooltipOffset = GenUtil.INSTANCE.dipToPixels(4.0f);
				pageNumberLayout.setX(thumbX + tooltipOffset);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				seekToPage(seekBar.getProgress());
			}
		});
		// The count is fetched only when the user is logged in, online, and discussions are
		// allowed.
		if (dataStore.isLoggedIn() && AppUtils.isNetworkConnected(this) && discussionAllowed) {
			loadDiscussionCount();
		}
		if (downloadAllowed) {
			shareButton.setVisibility(View.VISIBLE);
		} else {
			shareButton.setVisibility(View.GONE);
		}
		shareButton.setOnClickListener(this::onShareClicked);
		if (discussionAllowed) {
			discussionFrame.setVisibility(View.VISIBLE);
			// Before the count arrives, discussionCount is 0, so the badge starts hidden.
			updateDiscussionCount();
			discussionButton.setOnClickListener(this::onDiscussionClicked);
		} else {
			discussionFrame.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		stopTimer();
		super.onDestroy();
	}

	/**
	 * Failure path of the completion request: the progress bar is hidden, the message is shown,
	 * and the reader stays open.
	 */
	@Override
	public void onError(String message) {
		progressBar.setVisibility(View.GONE);
		Toast.makeText(CoursePdfPlayerActivity.this, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * The unreported time is sent before the timer stops, so nothing since the last tick is lost.
	 */
	@Override
	public void onPause() {
		super.onPause();
		reportReadingTime();
		stopTimer();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Restarts the timer, which also resets the session start.
	 */
	@Override
	public void onResume() {
		super.onResume();
		startTimer();
	}

	/**
	 * Saves the viewer's 0-based page; onCreate adds one when restoring.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (pdfView != null) {
			int pageNumber = pdfView.getCurrentPage();
			outState.putInt("current_page", pageNumber);
		}
	}

	/**
	 * Returns null when the current 1-based page has no bookmark or none are loaded.
	 */
	public String getCurrentBookmarkId() {
		if (bookmarks != null && bookmarks.containsKey(currentPage)) {
			return bookmarks.get(currentPage).getId();
		}
		return null;
	}

	/**
	 * Returns an empty string rather than null when there is no bookmark.
	 */
	public String getCurrentBookmarkNotes() {
		if (bookmarks != null && bookmarks.containsKey(currentPage)) {
			return bookmarks.get(currentPage).getNotes();
		}
		return "";
	}

	/**
	 * Shows the progress bar while the completion request runs.
	 */
	@Override
	public void onTaskStarted() {
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the progress bar and shows a toast; the reader stays open.
	 */
	@Override
	public void onNoInternet() {
		progressBar.setVisibility(View.GONE);
		Toast.makeText(CoursePdfPlayerActivity.this, appLevel.getLocalizedString(R.string.no_internet_connection2, "no_internet_connection2"), Toast.LENGTH_SHORT).show();
	}
}
