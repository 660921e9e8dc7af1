/*
 * Lists trending hashtags with their counts in a RecyclerView. onCreateView restores any saved
 * list and sets up the views. onActivityCreated attaches a TrendingFeedAdapter over items and
 * loads only when the list is empty. loadTrends cancels any running LoadTrendsTask and starts a
 * new one. The task fetches up to 100 hashtags with an authenticated GET. onPostExecute then
 * either fills items and toggles the empty state, or on a token mismatch shows a login message and
 * finishes the activity. When the static needsRefresh flag is true at onResume, the list is
 * cleared and reloaded once.
 */
package app.reader.ui;

import app.adapters.TrendingFeedAdapter;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.TrendsFeedItem;

import api.ApiClient;
import api.ApiResponse;
import app.util.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class TrendingFragment extends Fragment {

	/**
	 * Static, so it is shared by every instance; onResume clears it before reloading, so each
	 * setting causes one reload.
	 */
	public static boolean needsRefresh;
	private Activity activity;
	/**
	 * The adapter is built over this list, and parseTrends appends to it. It must therefore be
	 * cleared before a reload, as onResume does, or entries repeat.
	 */
	private ArrayList<TrendsFeedItem> items = new ArrayList<>();
	private RecyclerView recyclerView;
	private ProgressBar progressBar;
	private ImageView emptyIcon;
	private TextView emptyMessage;
	private TrendingFeedAdapter adapter;
	public LoadTrendsTask loadTask;
	ApplicationLevel appLevel;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new TrendingFeedAdapter(activity, items);
		recyclerView.setAdapter(adapter);
		if (items.size() == 0) {
			loadTrends("");
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		appLevel = ApplicationLevel.getInstance();

	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		if (savedInstanceState != null) {
			// Replaces the list before onActivityCreated builds the adapter, so a non-empty
			// restored list skips the network load.
			items = (ArrayList<TrendsFeedItem>) savedInstanceState.getSerializable("data");
		}

		View rootView = inflater.inflate(R.layout.discussion_fragment, container, false);
		progressBar = (ProgressBar) rootView.findViewById(R.id.discussion_progress_bar);
		emptyMessage = (TextView) rootView.findViewById(R.id.no_data_message);
		emptyIcon = (ImageView) rootView.findViewById(R.id.empty_list_icon);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.discussion_vertical_list);
		recyclerView.setVisibility(View.VISIBLE);

		recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (needsRefresh) {
			needsRefresh = false;
			items.clear();
			// Notifying before the reload shows an empty list while the new task runs.
			adapter.notifyDataSetChanged();
			loadTrends("");
		}
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		outState.putSerializable("data", items);
	}

	private void parseTrends(String response) throws JSONException {

		// Expects a top-level JSON array whose objects hold "count" and "_id", with "_id" used as
		// the label. Example: [{"_id":"exam","count":"5"}] adds one item, labelled "exam" with
		// count "5". A missing key throws partway, and the items already added stay in the list.
		JSONArray array = new JSONArray(response);
		for (int i = 0; i < array.length(); i++) {
			TrendsFeedItem item = new TrendsFeedItem();
			JSONObject object = array.getJSONObject(i);
			item.setTrendCount(object.getString("count"));
			item.setTrendLabel(object.getString("_id"));
			items.add(item);
		}
	}

	public void hideEmptyState() {
		emptyIcon.setVisibility(View.GONE);
		emptyMessage.setVisibility(View.GONE);
	}

	public void loadTrends(String query) {
		if (loadTask != null) {
			// A cancelled AsyncTask calls onCancelled instead of onPostExecute, so an older task
			// cannot add its results after the new one starts.
			loadTask.cancel(true);
		}
		loadTask = new LoadTrendsTask();
		// Runs on the thread pool rather than the default serial executor.
		loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query);
	}

	public void showEmptyState() {
		emptyIcon.setVisibility(View.VISIBLE);
		emptyMessage.setVisibility(View.VISIBLE);
	}

	public class LoadTrendsTask extends AsyncTask<String, Void, String> {

		String status = "";
		String trendsBody;

		@Override
		protected String doInBackground(String... params) {
			String url = "";
			String skip = "0";
			ApiResponse response = new ApiResponse("", AppUtils.retryCount);
			Map<String, String> paramsMap = new HashMap<>();
			url = appLevel.getOrganisationId() + "/trendinghashtags";
			paramsMap.put("limit", "100");
			// Always requests the first page of up to 100 hashtags.
			paramsMap.put("skip", skip);

			try {
				response = ApiClient.httpGetAuthenticated(url, paramsMap, true);
			} catch (IllegalStateException | IOException e) {
				e.printStackTrace();
				// If the request throws, response is still the object created above, and the
				// checks below read it.
				status = "false";
			}

			// The token-mismatch body is checked before the status code. A non-200 response
			// without that body leaves status as "", which onPostExecute treats like a failure and
			// shows the toast.
			if (response.getBody().equals("Auth token do not match")) {
				status = "Auth token do not match";
				return status;
			} else {
				if (response.getStatusCode() == 200) {
					trendsBody = response.getBody();
					status = "true";
				}
			}
			return status;
		}

		@Override
		protected void onPostExecute(String status) {
			super.onPostExecute(status);

			progressBar.setVisibility(View.GONE);
			if (status.equals("true")) {
				try {
					parseTrends(trendsBody);
				} catch (JSONException e) {
					e.printStackTrace();
					// A parse failure is downgraded to "false", so the user sees the error toast.
					status = "false";
				}
			}
			if (status.equals("Auth token do not match")) {
				cancel(true);
				// A login message is shown, then the host activity is closed.
				AppUtils.showSecondLoginMessage(activity);
				activity.finish();
			} else if (status.equals("true")) {
				// Passes the same list the adapter was built with, now holding the parsed items.
				adapter.setFeeds(items);
				if (items.size() == 0) {
					showEmptyState();
				} else {
					hideEmptyState();
				}
			} else {
				// The toast is only shown while the fragment is still attached to an activity.
				if (getActivity() != null) {
					Toast.makeText(activity, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}
	}
}
