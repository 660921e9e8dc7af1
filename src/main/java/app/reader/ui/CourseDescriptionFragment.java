/*
 * Shows a course item's description as styled HTML in a WebView. onCreateView finds the web view.
 * onActivityCreated configures it and wraps the content in a style block read from a raw resource.
 * It then either loads text cached in the ReaderSession singleton or, when IS_ITEM_DOWNLOADED is
 * set, fetches the description from the server through loadDescription. Link taps go through
 * AppUtils.openUrlInBrowser, FullscreenChromeClient lays fullscreen video over the window's decor
 * view, and onDestroyView clears the shared session.
 */
package app.reader.ui;

import app.util.AppUtils;
import app.util.ReaderSession;
import api.ApiClient;
import api.ApiResponse;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.customviews.NestedWebView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseDescriptionFragment extends Fragment {

	private NestedWebView webView;
	
	private ReaderSession contentCache;

	/**
	 * Style block built once in onActivityCreated and reused by both the cached page and the
	 * fetched page.
	 */
	String cssStyle = null;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// JavaScript, file access and mixed content are enabled and caching is off, so each load
		// fetches the resources the description refers to again.
		WebSettings webSettings = webView.getSettings();
		webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setAllowFileAccessFromFileURLs(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

		try {
			Resources res = getResources();
			InputStream in_s = res.openRawResource(R.raw.course_activity_css);

			// The buffer is sized by available() and filled by a single read of the raw resource.
			byte[] b = new byte[in_s.available()];
			in_s.read(b);
			cssStyle = "<style type=\"text/css\">\n\n"+new String(b)+"\n\n</style>";
			// The regex replaces each backslash followed by a double quote with &quot;, so \" in
			// the resource becomes &quot; in the page.
			cssStyle = cssStyle.replaceAll("\\\\\"", "&quot;");
		} catch (Exception e) {
			e.printStackTrace();
		}

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// When openUrlInBrowser returns true the tap is handled outside the page;
				// otherwise the default handling decides.
				if (AppUtils.openUrlInBrowser(url, requireContext())) {
					return true; // does not load in webview
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});

		webView.setWebChromeClient(new FullscreenChromeClient());

		Bundle b = getArguments();

		String title = "";
		String id = "";
		String formattedTxt = "";
		boolean isSample = false;
		boolean isItemDownloaded = false;
		
		if(b!=null) {
			// COURSE_ID is read into title and ITEM_ID into id; both are matched against the
			// session below and passed on to loadDescription.
			title = b.getString("COURSE_ID");
			id = b.getString("ITEM_ID");
			isSample = b.getBoolean("IS_SAMPLE");
			isItemDownloaded = b.getBoolean("IS_ITEM_DOWNLOADED");
		}

		contentCache = ReaderSession.getInstance();

		// Cached text is used only when the session's book id equals title and its course id
		// equals id; any null or mismatch leaves formattedTxt empty.
		if (contentCache.getBookId()!=null && title!=null
				&& contentCache.getCourseId()!=null && id!=null
				&& (contentCache.getBookId().equals(title) && contentCache.getCourseId().equals(id))) {
			formattedTxt = contentCache.getPageUrl();
		}

		// Downloaded items skip the cached text and fetch the description instead, which renders
		// only when the task finishes.
		if(isItemDownloaded) {
			loadDescription(title, id, isSample);
			return;
		}

		// An empty description is replaced by the localized no-description message.
		if (formattedTxt != null && formattedTxt.isEmpty()) {
			formattedTxt = ApplicationLevel.getInstance().getLocalizedString(R.string.nodescavailable, "nodescavailable");
		}

		String mimeType = "text/html";

		String html = "<html> <head>\n\n<meta name=\"viewport\" content=\"width=device-width, user-scalable=no, initial-scale=1\"/ http-equiv=\"Content-type\" value=\"text/html; charset=utf-8\">\n" +
				cssStyle + "\n</head><body>" + formattedTxt + "</body></html>";

		String encoding = "UTF-8";

		String baseDomain = ApplicationLevel.getInstance().getBaseDomain();
		if (!baseDomain.contains("http")) {
			baseDomain = "https://"+baseDomain;
		}

		webView.loadDataWithBaseURL(baseDomain, html, mimeType, encoding, null);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.plain_webview, container, false);

		webView = (NestedWebView) v.findViewById(R.id.webview);

		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.setNestedScrollingEnabled(true);
		return v;
	}

	@Override
	public void onDestroyView() {

		// Clears the shared session so that its cached ids and page are not matched by a later
		// fragment.
		if (contentCache!=null) { contentCache.clear(); }

		super.onDestroyView();
	}

	/**
	 * Shows a page's fullscreen view over the whole activity window, then restores the earlier
	 * system UI flags and orientation when it ends.
	 */
	private class FullscreenChromeClient extends WebChromeClient {
		private View					customView;
		private CustomViewCallback		customViewCallback;
		private int						savedUiVisibility;
		private int						savedOrientation;
		
		@Override
		public Bitmap getDefaultVideoPoster() {
			return BitmapFactory.decodeResource(getResources(), 2130837573);
		}
		@Override
		public void onHideCustomView() {
			((FrameLayout)getActivity().getWindow().getDecorView()).removeView(customView);
			customView = null;
			getActivity().getWindow().getDecorView().setSystemUiVisibility(savedUiVisibility);
			getActivity().setRequestedOrientation(savedOrientation);
			customViewCallback.onCustomViewHidden();
			customViewCallback = null;
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// A second request while one view is already showing ends the current one instead of
			// stacking a second view.
			if(customView != null) {
				onHideCustomView();
				return;
			}

			customView = view;
			// Saved before switching to immersive mode so that onHideCustomView can restore them;
			// onHideCustomView relies on this state having been set.
			savedUiVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();
			savedOrientation = getActivity().getRequestedOrientation();
			customViewCallback = callback;
			((FrameLayout)getActivity().getWindow().getDecorView()).addView(customView, new FrameLayout.LayoutParams(-1,-1));
			getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE |View.SYSTEM_UI_FLAG_LAYOUT_STABLE |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |View.SYSTEM_UI_FLAG_FULLSCREEN |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
		}
	}

	/**
	 * Fetches the description for courseId and videoId and renders it when the task finishes.
	 * Samples use the unauthenticated preview path; other items use the authenticated path with
	 * apiVersion 2.
	 */
	private void loadDescription(String courseId, String videoId, boolean isSample){

		new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPostExecute(String htmlData) {
				super.onPostExecute(htmlData);

				// Empty text or any of the status codes falls back to a fixed "No description
				// found." page.
				if (htmlData.isEmpty() || htmlData.equalsIgnoreCase("no_internet") || htmlData.equalsIgnoreCase("false") || htmlData.equalsIgnoreCase("Auth token do not match")) {
					webView.loadDataWithBaseURL("https://content-server.example/readerapi/", "<html><body>No description found.</body></html>", "text/html", "UTF-8", null);
				} else {

					String html = "<html> <head>\n\n<meta name=\"viewport\" content=\"width=device-width, user-scalable=no, initial-scale=1\"/ http-equiv=\"Content-type\" value=\"text/html; charset=utf-8\">\n" +
							cssStyle + "\n</head><body>" + htmlData + "</body></html>";
					String encoding = "UTF-8";
					String baseDomain = ApplicationLevel.getInstance().getBaseDomain();
					if (!baseDomain.contains("http")) {
						baseDomain = "https://"+baseDomain;
					}
					webView.loadDataWithBaseURL(baseDomain, html, "text/html", encoding, null);
				}
			}

			@Override
			protected String doInBackground(Void... voids) {

				if(AppUtils.isNetworkConnected(getActivity())) {
					
					ApiResponse response = new ApiResponse("",AppUtils.retryCount);

					Map<String, String> qs = new HashMap<String, String>();

					try {
						if(isSample)
						{
							response = ApiClient.httpGet("preview/courses/" + courseId + "/videos/" + videoId + "/get", qs);
						}
						else
						{
							qs.put("apiVersion", "2");
							response = ApiClient.httpGetAuthenticated("courses/" + courseId + "/videos/" + videoId + "/get", qs, true);
						}
					} catch (IllegalStateException e1) {
						e1.printStackTrace();
						return "false";
					} catch (IOException e1) {
						e1.printStackTrace();
						return "false";
					}

					// The token-mismatch body is checked before the status code, so it is reported
					// whatever the status.
					if(response.getBody().equals("Auth token do not match")) {
						return "Auth token do not match";
					}

					if(response.getStatusCode() == 200) {

						try {
							JSONObject root = new JSONObject(response.getBody());

							JSONObject node = root.getJSONObject("galridex:resource");

							// A missing description yields an empty string, which onPostExecute
							// treats as not found.
							String info = node.optString("galridex:description", "");

							return info;

						} catch (JSONException e) {
							e.printStackTrace();

							return "false";
						}

					} else {
						return "false";
					}

				} else {
					return "no_internet";
				}
			}
		}.execute(null, null, null);

	}

}
