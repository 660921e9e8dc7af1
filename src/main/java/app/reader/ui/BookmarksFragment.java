/*
 * Shows a book's bookmarks in a list and returns the one the user taps to the host activity. When
 * the activity is created, a BookmarkLoadTask is started if the list is still empty. The task
 * fetches up to 100 bookmarks in the background and parses them into the same list that the
 * adapter was built with. It then reports an outcome string, which onPostExecute turns into a list
 * refresh, an empty-state message, a toast or the end of the activity. Adapter callbacks keep the
 * empty message in step with the list and pass deleted ids to the host.
 */
package app.reader.ui;

import app.adapters.BookmarkAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.AnnotationsActivity2;
import com.galridex.reader.entities.BookmarkEntity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiResponse;
import app.util.AppUtils;

public class BookmarksFragment extends Fragment implements BookmarkAdapter.BookmarkListener {

	private Context context;
	/**
	 * The adapter is built around this same list object, so it is always refilled in place and
	 * never replaced while a view exists.
	 */
	private ArrayList< BookmarkEntity > bookmarks = new ArrayList<>();
	private BookmarkLoadTask loadTask;
	private TextView noDataMessage;
	private ProgressBar progressBar;
	private BookmarkAdapter adapter;
	private String bookId;

	/**
	 * Cancels any running load before it starts a new one, so at most one task from here runs at a
	 * time.
	 */
	private void loadBookmarks() {
		if (loadTask != null) loadTask.cancel(true);
		loadTask = new BookmarkLoadTask();
		loadTask.execute();
	}

	/**
	 * Each bookmark maps documentId to the course id and selected-text to the notes. The segments
	 * array, kept as JSON text, becomes the item title only when present. A missing required key
	 * throws part-way through, and entries already added stay in the list.
	 */
	private void parseBookmarks(String raw) throws JSONException {
		JSONArray data = new JSONObject(raw).getJSONArray("data");
		if (bookmarks != null) {
			bookmarks.clear();
		} else {
			bookmarks = new ArrayList<>();
		}
		// The created date arrives as a UTC ISO timestamp under createdDate.$date and is turned
		// into relative text by AppUtils.timeAgo.
		SimpleDateFormat createdDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		createdDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		for (int i = 0; i < data.length(); i++) {
			JSONObject bookmarkObj = data.getJSONObject(i);
			BookmarkEntity entity = new BookmarkEntity();
			entity.setId(bookmarkObj.getString("_id"));
			entity.setCourseId(bookmarkObj.getString("documentId"));
			if (bookmarkObj.has("segments")) {
				entity.setItemTitle(bookmarkObj.getJSONArray("segments").toString());
			}
			entity.setNotes(bookmarkObj.getString("selected-text"));
			entity.setCreatedDate(AppUtils.timeAgo(bookmarkObj.getJSONObject("createdDate").getString("$date"), createdDateFormat));
			bookmarks.add(entity);
		}
	}

	public void updateNoDataVisibility() {
		if (bookmarks == null || bookmarks.size() <= 0) {
			noDataMessage.setVisibility(View.VISIBLE);
		} else {
			noDataMessage.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns result code 1 with the bookmark's document id as the page to open. Segments are
	 * added only when non-empty, and the host activity is finished straight away.
	 */
	@Override
	public void onBookmarkClicked(BookmarkEntity bookmark) {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("GO_TO_PAGE", bookmark.getCourseId());
		if (bookmark.getItemTitle() != null && !bookmark.getItemTitle().isEmpty()) {
			returnIntent.putExtra("SEGMENTS", bookmark.getItemTitle());
		}
		getActivity().setResult(1, returnIntent);
		getActivity().finish();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			bookId = bundle.getString("BOOK_ID_EXIST");
		}
		// A list that survived a view rebuild is shown as is. Only an empty list triggers a fetch,
		// which otherwise would show the spinner.
		if (bookmarks.size() == 0) {
			loadBookmarks();
		} else
			progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.annotations_fragment, container, false);
		this.noDataMessage = (TextView) layout.findViewById(R.id.no_data_message);
		RecyclerView annotationsList = (RecyclerView) layout.findViewById(R.id.annotations_recycler_view);
		progressBar = (ProgressBar) layout.findViewById(R.id.annotation_progress_bar);
		annotationsList.setLayoutManager(new LinearLayoutManager(context));

		// The adapter gets the field's list reference, which is why parseBookmarks clears rather
		// than reassigns.
		adapter = new BookmarkAdapter(context, bookmarks, this);
		annotationsList.setAdapter(adapter);
		return layout;
	}

	@Override
	public void onDestroyView() {
		// Stops a pending load so its onPostExecute does not touch views that are being torn down.
		if (loadTask != null) loadTask.cancel(true);
		super.onDestroyView();
	}

	@Override
	public void onBookmarksChanged() {
		updateNoDataVisibility();
	}

	@Override
	public void onBookmarkDeleted(String bookmarkId) {
		// Once the fragment is detached there is no activity to tell.
		if (getActivity() != null)
			((AnnotationsActivity2) getActivity()).appendDeletedBookmark(bookmarkId);
	}

	private class BookmarkLoadTask extends AsyncTask< Void, Void, String > {

		String result = "";

		@Override
		protected String doInBackground(Void... voids) {
			// Stays "false" unless the status is 200. A failed request or any other status
			// therefore reaches the default branch and the generic error toast.
			String outcome = "false";
			if (AppUtils.isNetworkConnected(context)) {
				ApiResponse response = new ApiResponse("", AppUtils.retryCount);
				Map<String, String> params = new HashMap<>();
				// Only the first 100 bookmarks are requested; there is no paging here.
				params.put("limit", "100");
				params.put("skip", "0");
				try {
					response = ApiClient.httpGet("activities/bookmarks/" + bookId, params);
				} catch (IllegalStateException | IOException e) {
					e.printStackTrace();
					result = "false";
				}
				if ((response.getBody()).equals("Auth token do not match")) {
					result = "Auth token do not match";
					return "Auth token do not match";
				} else {
					if((response.getStatusCode()) == 200) {
						try {
							parseBookmarks(response.getBody());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// A 200 whose data array is empty, or whose parsing failed before any
						// entry was added, ends up as "no_data".
						if (bookmarks.size() > 0) {
							outcome = "true";
						} else
							outcome = "no_data";
					}
				}
			} else
				outcome = "no_internet";

			result = outcome;

			return result;
		}

		@Override
		protected void onPostExecute(String value) {
			super.onPostExecute(value);
			progressBar.setVisibility(View.GONE);
			// Switches on the field, which doInBackground set to the same string it returned.
			switch (result) {
				case "true":
					adapter.setBookmarks(bookmarks);
					// falls through to refresh the empty-state message
				case "no_data":
					updateNoDataVisibility();
					break;

				case "no_internet":
					Toast.makeText(context, getString(R.string.nointernet), Toast.LENGTH_SHORT).show();
					break;

				// A session mismatch shows the login message and closes the host activity instead
				// of showing the list.
				case "Auth token do not match":
					this.cancel(true);
					AppUtils.showSecondLoginMessage(context);
					getActivity().finish();
					break;
				default:
					Toast.makeText(context, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
					break;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}
	}
}
