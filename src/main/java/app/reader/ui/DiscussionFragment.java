/*
 * Shows a paginated discussion feed, either the organization-wide "All" feed or a user or course
 * feed, chosen by fragment arguments. Setup builds the adapter in onActivityCreated, then fetches
 * the blocked-user list. Its callback decides whether to reload, load the first page, or re-add
 * discussions restored from saved state. FeedLoadTask requests 12 items at a time: a refresh
 * resets the offset to 0, and each later load advances it by 12. The static stale flags and
 * pending comments are shared by every instance; this class only reads and clears them, in
 * onResume, setUserVisibleHint and onPause. The empty-state button's label doubles as its mode
 * when clicked.
 */
package app.reader.ui;

import app.adapters.DiscussionFeedAdapter;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.BlockedUsersTask;
import api.ApiClient;
import api.ApiResponse;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.LoginScreenActivity;
import com.galridex.reader.activity.StartDiscussionActivity;
import com.galridex.reader.entities.CommentsEntity;
import com.galridex.reader.entities.DiscussionEntity;
import com.galridex.reader.entities.GroupEntity;
import app.community.BlockedUserList;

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

public class DiscussionFragment extends Fragment {

	/**
	 * "All" selects the organization feed. Other values select the user feeds in doInBackground.
	 * The value is also saved and restored with the instance state.
	 */
	private String feedType = "All";
	private SwipeRefreshLayout swipeRefresh;
	private DiscussionFeedAdapter adapter;
	private RecyclerView discussionList;
	private ProgressBar progressBar;
	private ProgressBar footerProgressBar;
	private Activity hostActivity;
	private LinearLayout noDataView;
	private TextView feedEndMessage;
	private TextView noDataMessage;
	private Button actionButton;
	private ImageView emptyIcon;
	/**
	 * Mirrors what has been loaded across pages, so it can be saved in instance state and re-added
	 * to a new adapter.
	 */
	private ArrayList<DiscussionEntity> discussions = new ArrayList<>();
	public FeedLoadTask feedTask;
	/**
	 * Offset of the page most recently requested, kept in step with the page size of 12 used by
	 * FeedLoadTask.
	 */
	private int skip = 0;
	/**
	 * While true, the next FeedLoadTask starts from the first page and shows the main spinner. It
	 * is cleared when any task finishes.
	 */
	private boolean refreshing = false;
	private boolean fromCourseTab = false;
	private boolean courseDownloaded = false;
	private boolean isSample = false;
	private boolean isVideo = false;
	private boolean isSearch = false;
	private String circleId = "";
	private String courseId = "";
	private String itemId = "";
	private String searchQuery = "";
	private AppPreferences session;
	private RelativeLayout rootLayout;
	ApplicationLevel app;
	SimpleDateFormat dateFormat;
	BlockedUserList blockedUsers;
	/**
	 * These static fields are shared by all instances. A true stale flag makes the matching feed
	 * type reload on its next resume or when it becomes visible.
	 */
	public static boolean allFeedsStale = false;
	public static boolean courseFeedsStale = false;
	public static String pendingFeedId = "";
	public static ArrayList< CommentsEntity > pendingComments;

	private void showContent() {
		rootLayout.setBackgroundColor(getResources().getColor(R.color.windowBackground));
		noDataView.setVisibility(View.GONE);
		discussionList.setVisibility(View.VISIBLE);

	}

	/**
	 * The blocked-user task can finish after the fragment is detached, so the callback returns
	 * early in that case. A null result keeps the previous blocked list.
	 */
	private void onBlockedUsersLoaded(boolean isRefresh, BlockedUserList result) {
		if (!isAdded() || requireActivity().isFinishing()) return;
		if (result != null) {
			blockedUsers = result;
			adapter.setBlockedUsers(result);
		}
		if (isRefresh) {
			reloadDiscussions();
		} else if (discussions.size() == 0 && !refreshing) {
			refreshing = true;
			loadFeed(feedType);
		} else {
			// Discussions restored from saved state are shown again without a network call.
			adapter.addDiscussions(discussions);
		}
	}

	/**
	 * A swipe refreshes the blocked-user list before the feed is reloaded.
	 */
	private void refreshFeed() {
		fetchBlockedUsers(true);
	}

	/**
	 * Chooses the action by comparing the button's text, case-insensitively, to the localized
	 * labels set by showLoginPrompt and showNoData. Any other label, such as the course-tab "ask
	 * your doubts" text, falls into the last branch.
	 */
	private void onActionClicked(ViewGroup viewGroup, View v) {
		if (actionButton.getText().toString().equalsIgnoreCase(app.getLocalizedString(R.string.login, "login"))) {
			AppUtils.isReady = true;
			Intent intent = new Intent(getActivity(), LoginScreenActivity.class);
			intent.putExtra("IS_CART_READY", "false");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// setFlags replaces the CLEAR_TOP flag added on the line above, so only NEW_TASK is in
			// effect for this intent.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("IS_CART_READY", "false");
			startActivity(intent);
		} else if (actionButton.getText().toString().equalsIgnoreCase(app.getLocalizedString(R.string.start_a_discussion, "start_a_discussion"))) {
			Intent intent = new Intent(getActivity(), StartDiscussionActivity.class);
			intent.putExtra("profile_url", "https://api.example/readerapi/profile/" + app.getUserId() + "/thumb");
			intent.putExtra("IS_COURSE", true);
			startActivity(intent);
		} else {
			if (feedType.equalsIgnoreCase("All")) {

				ArrayList< GroupEntity > groups = adapter.getGroups();
				// Outside a course tab, starting a discussion needs more than one group in the
				// adapter; otherwise an alert is shown and nothing opens.
				if (!fromCourseTab && (groups == null || groups.size() <= 1)) {
					Toast.makeText(getActivity(), app.getLocalizedString(R.string.user_not_part_of_any_group_alert, "user_not_part_of_any_group_alert"), Toast.LENGTH_LONG).show();
					return;
				}

				// The profile picture address carries the user id and the session id as query
				// parameters.
				String profile_url = "https://api.example/readerapi/profile/" + app.getUserId() + "/pic" + "?" + "userId" + "=" + app.getUserId() + "&" + "authToken" + "=" + app.getSessionId();
				Intent intent = new Intent(getActivity(), StartDiscussionActivity.class);
				intent.putExtra("profile_url", profile_url);
				if (fromCourseTab) {
					intent.putExtra("IS_COURSE_DOWNLOADED", courseDownloaded);
					intent.putExtra("IS_FROM_COURSE", true);
					intent.putExtra("CIRCLE_ID", circleId);
					intent.putExtra("COURSE_ID", courseId);
					intent.putExtra("ITEM_ID", itemId);
				}

				// On a course platform only the course flag is sent; otherwise the group list goes
				// along with the intent.
				if (session.isCoursePlatform()) {
					intent.putExtra("IS_COURSE", true);
				} else {
					intent.putExtra("groups_data", groups);
				}

				getActivity().startActivity(intent);
			} else {
				// For non-All feeds the button switches the pager found in the container back to
				// its first page, if that pager exists.
				if (viewGroup != null) {
					ViewPager viewPager = (ViewPager) viewGroup.findViewById(R.id.store_home_viewpager);
					if (viewPager != null) {
						viewPager.setCurrentItem(0);
					}
				}
			}
		}
	}

	/**
	 * Gives the first discussion whose feed id matches the pending id the pending comments. The
	 * adapter is notified only when a match is found, and the caller clears the pending values
	 * afterwards.
	 */
	private void applyPendingComments() {
		if (pendingFeedId.isEmpty() || pendingComments == null) return;
		boolean found = false;
		for (DiscussionEntity entity : discussions) {
			if (entity.getFeedId().equals(pendingFeedId)) {
				entity.setComments(pendingComments);
				found = true;
				break;
			}
		}
		if (found) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Resets only courseFeedsStale; allFeedsStale stays set until onPause clears it.
	 */
	private void reloadDiscussions() {
		courseFeedsStale = false;
		discussions.clear();
		// Without an adapter nothing is loaded, but the list is still cleared.
		if (adapter != null) {
			// Setting refreshing before loadFeed makes the task's onPreExecute reset skip to 0.
			refreshing = true;
			adapter.clearFeed();
			if (!fromCourseTab) {
				adapter.resetGroupSelection();
			}
			loadFeed(feedType);
			adapter.refreshHeader();
		}
	}

	/**
	 * Sets the button label that onActionClicked matches to open the login screen.
	 */
	private void showLoginPrompt() {
		rootLayout.setBackgroundColor(getResources().getColor(com.paytm.pgsdk.R.color.white));
		noDataView.setVisibility(View.VISIBLE);
		emptyIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_logged_in));
		noDataMessage.setText(app.getLocalizedString(R.string.login_discussion_alert, "login_discussion_alert"));
		actionButton.setText(app.getLocalizedString(R.string.login, "login"));
		actionButton.setVisibility(View.VISIBLE);
		discussionList.setVisibility(View.GONE);
		feedEndMessage.setVisibility(View.GONE);
	}

	private void showNoConnection() {
		rootLayout.setBackgroundColor(getResources().getColor(com.paytm.pgsdk.R.color.white));
		noDataView.setVisibility(View.VISIBLE);
		emptyIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_connection_large));
		noDataMessage.setText(app.getLocalizedString(R.string.no_internet_connection2, "no_internet_connection2"));
		actionButton.setVisibility(View.GONE);
		discussionList.setVisibility(View.GONE);
		feedEndMessage.setVisibility(View.GONE);
	}

	public int getSkip() {
		return skip;
	}

	/**
	 * Runs on the thread pool. The captured isRefresh flag picks which branch of
	 * onBlockedUsersLoaded runs. requireActivity throws if the fragment is already detached.
	 */
	void fetchBlockedUsers(final boolean isRefresh) {
		new BlockedUsersTask(requireActivity(), result -> onBlockedUsersLoaded(isRefresh, result)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Cancels the previous feed task so that an older page cannot be appended after a newer
	 * request. The type reaches doInBackground as its first argument.
	 */
	public void loadFeed(String type) {
		if (feedTask != null)
			feedTask.cancel(true);

		feedTask = new FeedLoadTask();
		feedTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, type);
	}

	/**
	 * Also marks a refresh. A FeedLoadTask started while refreshing is true resets skip to 0 in
	 * onPreExecute.
	 */
	public void setSkip(int skip) {
		this.refreshing = true;
		this.skip = skip;
	}

	public void hideFooterProgress() {
		footerProgressBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * Unlike the login and no-connection states, the list stays visible here. The button offers
	 * asking doubts in a course tab or starting a discussion elsewhere, and is hidden for video
	 * content.
	 */
	public void showNoData() {
		rootLayout.setBackgroundColor(getResources().getColor(com.paytm.pgsdk.R.color.white));
		noDataView.setVisibility(View.VISIBLE);
		emptyIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_data_large));
		noDataMessage.setText(app.getLocalizedString(R.string.no_data_found, "no_data_found"));
		actionButton.setText(fromCourseTab ? app.getLocalizedString(R.string.ask_your_doubts, "ask_your_doubts") : app.getLocalizedString(R.string.start_a_discussion, "start_a_discussion"));
		actionButton.setVisibility(View.VISIBLE);
		if (isVideo) {
			actionButton.setVisibility(View.GONE);
		}
		discussionList.setVisibility(View.VISIBLE);
		feedEndMessage.setVisibility(View.GONE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		session = AppPreferences.getInstance(getActivity());
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Course-tab, sample, search and video options are read only when FEED_TYPE is
			// present. A FEED_TYPE argument overrides the type restored in onCreateView, which
			// runs earlier.
			if (bundle.containsKey("FEED_TYPE")) {
				feedType = bundle.getString("FEED_TYPE");
				if (bundle.containsKey("FROM_COURSE_TAB")) {
					courseDownloaded = bundle.getBoolean("IS_DOWNLOADED");
					fromCourseTab = bundle.getBoolean("FROM_COURSE_TAB");
					circleId = bundle.getString("CIRCLE_ID");
					itemId = bundle.getString("ITEM_ID");
					courseId = bundle.getString("COURSE_ID");
					bundle.getString("DISCUSSION_TYPE");
				}
				if (bundle.containsKey("IS_SAMPLE")) {
					isSample = bundle.getBoolean("IS_SAMPLE");
				}
				if (bundle.containsKey("SEARCH_QUERY")) {
					isSearch = true;
					searchQuery = bundle.getString("SEARCH_QUERY");
					// A search never reuses discussions restored from saved state.
					discussions.clear();
				}

				if (bundle.containsKey("IS_VIDEO")) {
					isVideo = bundle.getBoolean("IS_VIDEO");
				}
			}
		}
		// Built here rather than in onCreateView because it needs the argument values read above;
		// discussionList already exists by this point.
		adapter = new DiscussionFeedAdapter(DiscussionFragment.this, feedType, fromCourseTab, circleId, courseId, itemId, courseDownloaded, isSample);
		discussionList.setAdapter(adapter);

		// Only a course tab demands login. The All feed falls back to a public endpoint for
		// logged-out users.
		if (!session.isLoggedIn() && fromCourseTab) {
			showLoginPrompt();
		} else {
			fetchBlockedUsers(false);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		hostActivity = activity;
		app = ApplicationLevel.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Restores the offset, type and loaded discussions. onBlockedUsersLoaded then re-adds them
		// to the new adapter instead of fetching again.
		if (savedInstanceState != null) {
			skip = savedInstanceState.getInt("skip");
			feedType = savedInstanceState.getString("type");
			discussions = (ArrayList<DiscussionEntity>) savedInstanceState.getSerializable("data");
		} else {
			skip = 0;
		}

		View layout = inflater.inflate(R.layout.discussion_fragment, container, false);

		swipeRefresh = (SwipeRefreshLayout) layout.findViewById(R.id.swipe_refresh_layout);
		progressBar = (ProgressBar) layout.findViewById(R.id.discussion_progress_bar);
		footerProgressBar = (ProgressBar) layout.findViewById(R.id.discussion_footer_progress_bar);
		feedEndMessage = (TextView) layout.findViewById(R.id.feed_end_message);
		noDataMessage = (TextView) layout.findViewById(R.id.no_data_message);
		emptyIcon = (ImageView) layout.findViewById(R.id.empty_list_icon);
		actionButton = (Button) layout.findViewById(R.id.no_content_button);
		rootLayout = (RelativeLayout) layout.findViewById(R.id.root);
		noDataView = (LinearLayout) layout.findViewById(R.id.no_data_view);
		discussionList = (RecyclerView) layout.findViewById(R.id.discussion_vertical_list);
		discussionList.setVisibility(View.VISIBLE);

		discussionList.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false));

		swipeRefresh.setOnRefreshListener(() -> refreshFeed());

		// The container is passed in so the action can find the pager that holds this fragment.
		actionButton.setOnClickListener(v -> onActionClicked(container, v));

		return layout;
	}

	@Override
	public void onDestroyView() {
		if (feedTask != null)
			feedTask.cancel(true);
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		allFeedsStale = false;
		courseFeedsStale = false;
		pendingFeedId = "";
		pendingComments = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pending comments take priority, and the early return skips the stale checks for this
		// resume.
		if (!pendingFeedId.isEmpty() && pendingComments != null) {
			applyPendingComments();
			pendingFeedId = "";
			pendingComments = null;
			return;
		}
		if (feedType.equalsIgnoreCase("All") && allFeedsStale) {
			reloadDiscussions();
		}
		if (!feedType.equalsIgnoreCase("All") && courseFeedsStale) {
			reloadDiscussions();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("type", feedType);
		outState.putInt("skip", skip);
		outState.putSerializable("data", discussions);
	}

	/**
	 * Repeats the stale checks from onResume for pager tabs that become visible without being
	 * resumed.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser && feedType.equalsIgnoreCase("All") && allFeedsStale) {
			reloadDiscussions();
		}
		if (isVisibleToUser &&!feedType.equalsIgnoreCase("All") && courseFeedsStale) {
			reloadDiscussions();
		}
	}

	/**
	 * Loads one page of 12 discussions and adds it to the held list, which is emptied first for
	 * page one. It returns "true", "false", "no_internet", the auth-mismatch text,
	 * or "" when the status is not 200.
	 */
	public class FeedLoadTask extends AsyncTask< String, Void, String > {

		String result = "";
		/**
		 * This task's own page, kept apart from the shared list. A cancelled task never reaches
		 * onPostExecute, so its items are never added.
		 */
		ArrayList<DiscussionEntity> page = new ArrayList<>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// a refresh starts from the first page, otherwise the next page is requested
			if (refreshing) {
				skip = 0;
				progressBar.setVisibility(View.VISIBLE);
				footerProgressBar.setVisibility(View.GONE);
			} else {
				// A page after the first moves the offset first, for example from 0 to 12 and then
				// to 24, and the request below uses the new value.
				skip += 12;
				progressBar.setVisibility(View.GONE);
				footerProgressBar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected String doInBackground(String... integers) {
			if (AppUtils.isNetworkConnected(hostActivity)) {
				ApiResponse response = new ApiResponse("", AppUtils.retryCount);
				Map<String, String> params = new HashMap<>();
				boolean withAuth = true;
				String endPoint = "";
				// "All" uses the organization endpoint when logged in, or the public feed without
				// auth otherwise. Empty, Mine and Started share the user feed. A type matched by
				// none of these leaves the endpoint empty.
				if (integers[0].equalsIgnoreCase("All")) {
					if (session.isLoggedIn()) {
						endPoint = "activities/organization/" + app.getOrganisationId();
					} else {
						endPoint = "organization/feeds/all";
						withAuth = false;
					}
				} else if (integers[0].isEmpty() || integers[0].equalsIgnoreCase("Mine") || integers[0].equalsIgnoreCase("Started")) {
					endPoint = "userfeed/get";
				} else if (integers[0].equalsIgnoreCase("Commented")) {
					endPoint = "commentedUserfeed/get";
				} else if (integers[0].equalsIgnoreCase("Tagged")) {
					endPoint = "taggedUserfeed/get";
				}
				params.put("limit", "12");
				params.put("skip", skip + "");
				if (isSearch) {
					params.put("query", searchQuery);
				}
				// Course tabs narrow the feed to the course, and to the item when one is given.
				if (fromCourseTab) {
					params.put("courseId", courseId);
					if (itemId != null && !itemId.isEmpty()) {
						params.put("courseItemId", itemId);
					}
				}
				try {
					response = ApiClient.httpGetAuthenticated(endPoint, params, withAuth);
				} catch (IllegalStateException | IOException e) {
					e.printStackTrace();
					result = "false";
				}

				if ((response.getBody()).equals("Auth token do not match")) {
					result = "Auth token do not match";
					return "Auth token do not match";
				}

				// Any other status leaves result as "" or "false", and onPostExecute then only
				// hides the spinners.
				if((response.getStatusCode()) == 200) {
					try {
						JSONArray postItem = new JSONObject(response.getBody()).getJSONArray("data");

						// The page is kept by this task and handed over on the UI thread.
						for (int i = 0; i < postItem.length(); i++)
							page.add(AppUtils.parseDiscussion(postItem.getJSONObject(i)));

						result = "true";

					} catch (JSONException e) {
						e.printStackTrace();
						result = "false";
					}
				}
			} else
				result = "no_internet";

			return result;
		}

		@Override
		protected void onPostExecute(String value) {
			super.onPostExecute(value);
			if (!isAdded() || requireActivity().isFinishing()) return;
			progressBar.setVisibility(View.GONE);
			swipeRefresh.setRefreshing(false);
			footerProgressBar.setVisibility(View.GONE);
			refreshing = false;
			// The adapter's static loading flag is cleared on every finish, whatever the outcome.
			DiscussionFeedAdapter.isLoadingMore = false;

			switch (result) {
				case "true":
					discussionList.setVisibility(View.VISIBLE);
					if (isSearch && skip == 0) {
						// The first page of a search result replaces the adapter contents.
						adapter.clearFeed();
					}
					// The first page replaces the held list and later pages are appended. The
					// adapter is given only the new page.
					if (skip == 0) discussions.clear();
					discussions.addAll(page);
					adapter.addDiscussions(page);
					// Decides by the adapter's total count, so an empty later page still keeps the
					// existing content shown.
					if (adapter.getItemCount() > 0) {
						showContent();
					} else {
						showNoData();
					}
					break;

				case "no_internet":
					showNoConnection();
					break;

				// A session mismatch shows the login message and finishes the host activity.
				case "Auth token do not match":
					this.cancel(true);
					AppUtils.showSecondLoginMessage(hostActivity);
					getActivity().finish();
					break;
			}
		}
	}
}
