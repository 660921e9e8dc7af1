/*
 * Shows a store item's HTML description in a WebView. The description comes from an endpoint
 * chosen by the item type in the fragment arguments. onCreateView binds the WebView and progress
 * bar. onActivityCreated reads the arguments and an optional country, then either redisplays a
 * description restored from saved state or starts LoadDescriptionTask. The task requests and
 * parses the item in the background, and onPostExecute shows its description or a localized
 * no-data message on the UI thread. onSaveInstanceState keeps the current description so a
 * recreated view can skip the network call.
 */
package app.reader.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.BookEntity;

import api.ApiClient;
import api.ApiResponse;
import app.util.AppPreferences;
import app.util.AppUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookDescriptionFragment extends Fragment {

	/**
	 * Chooses the endpoint prefix in doInBackground; if it matches none of the four known types,
	 * the prefix stays empty.
	 */
	private String itemType = "";
	private WebView webView;
	private ProgressBar progressBar;
	private String description = "";
	private String itemUrl = "";
	/**
	 * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the
	 * UI thread.
	 */
	private BookEntity book;
	/**
	 * Stays null unless multi-currency is on; null means no country query parameter is sent.
	 */
	private String country;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		AppPreferences appPreferences = AppPreferences.getInstance(getActivity());
		if (appPreferences.isMultiCurrency()) {
			country = appPreferences.getCountryCode();
		}

		Bundle bundle = getArguments();
		if (bundle != null) {
			itemUrl = bundle.getString("ITEM_WEB_URL");
			itemType = bundle.getString("ITEM_TYPE");
		}

		// No saved state on first creation
		String description_str = savedInstanceState != null ? savedInstanceState.getString("DESCRIPTION") : null;

		// A saved non-empty description means a reload is skipped. The shown text comes from the
		// saved description, which is copied into the description field.
		if(description_str != null && description_str.length()>0){
			description = description_str;
			// The WebView is bound in onCreateView, which the fragment lifecycle runs before
			// onActivityCreated, so it is ready here.
			webView.loadDataWithBaseURL(null, description, "text/html", "UTF-8", null);
		}else {
			new LoadDescriptionTask().execute(itemUrl);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance, with book and description, across configuration changes;
		// onActivityCreated still runs again for each new view.
		this.setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bookstore_book_description_fragment, container, false);

		webView = view.findViewById(R.id.bookstore_book_description_textview);
		progressBar = view.findViewById(R.id.description_progress_bar);
		return view;
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		// If the task has not finished, this saves an empty string, and the length check in
		// onActivityCreated then triggers a fresh load.
		outState.putString("DESCRIPTION", description);
	}

	private class LoadDescriptionTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String url = "";
			String page = "";
			// Created before the request so that if httpGet throws, the status check below still
			// has an object to read.
			ApiResponse response = new ApiResponse("", AppUtils.retryCount);
			Map<String,String> paramsMap = new HashMap<>();
			if (country != null) {
				paramsMap.put("country", country);
			}

			// Type matching ignores case, so "EBOOKS" also selects "books/description/".
			if (itemType.equalsIgnoreCase("eBooks")) {
				page = "books/description/";
			} else if (itemType.equalsIgnoreCase("assessments")) {
				page = "assessments/description/";
			} else if (itemType.equalsIgnoreCase("packages")) {
				page = "packages/description/";
			} else if (itemType.equalsIgnoreCase("videos")) {
				page = "videos/description/";
			}

			try {
				// Example: type "eBooks" and item URL "my book" give "books/description/my+book",
				// since URLEncoder turns a space into "+".
				url = page + URLEncoder.encode(params[0], "UTF-8");
				response = ApiClient.httpGet(url, paramsMap);
			} catch (IllegalStateException | IOException e) {
				e.printStackTrace();
			}

			if (response.getStatusCode() == 200) {

				try {
					JSONObject object = new JSONObject(response.getBody());
					JSONArray array = object.getJSONArray("data");
					// Only the first element of "data" is used; an empty array throws
					// JSONException and the task reports "false".
					book = AppUtils.parseStoreItem(array.getJSONObject(0), itemType, country);
					return "true";
				} catch (JSONException e) {
					e.printStackTrace();
					return "false";
				}
			} else
				return "false";
		}

		@Override
		protected void onPostExecute(String status) {
			super.onPostExecute(status);
			// The progress bar is hidden whether the load succeeded or failed.
			progressBar.setVisibility(View.GONE);

			if (status.equals("true")) {
				description = book.getDescription();
				// A null description, an empty one, or the literal "{}" all count as missing and
				// show the no-data text.
				if (description != null && description.length() > 0 && !description.equals("{}"))
					webView.loadDataWithBaseURL(null, description, "text/html", "UTF-8", null);
				else
					webView.loadDataWithBaseURL(null, ApplicationLevel.getInstance().getLocalizedString(R.string.no_data_found, "no_data_found"), "text/html", "UTF-8", null);
			} else {
				webView.loadDataWithBaseURL(null, ApplicationLevel.getInstance().getLocalizedString(R.string.no_data_found, "no_data_found"), "text/html", "UTF-8", null);
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}
	}
}
