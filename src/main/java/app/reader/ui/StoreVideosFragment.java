/*
 * Shows a package's videos in a grid, fetching them for the package id that
 * StorePackageDetailActivity.currentPackageId holds when the fragment is constructed. The videos
 * live in a static list shared by all instances. onActivityCreated starts a load only when that
 * list is empty and otherwise shows what is already there, and onDestroyView clears the list and
 * cancels the load. VideosLoadTask parses items into its own list off the UI thread and merges
 * them into the static list in onPostExecute.
 */
package app.reader.ui;

import app.adapters.PackageVideoAdapter;
import app.util.AppPreferences;
import app.util.AppUtils;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.StorePackageDetailActivity;
import com.galridex.reader.entities.BookEntity;

import api.ApiClient;
import api.ApiResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreVideosFragment extends Fragment implements PackageVideoAdapter.VideoClickListener {
    /**
     * Static, so it outlives a single fragment instance; clearing it in onDestroyView makes the
     * next view fetch again.
     */
    public static ArrayList<BookEntity> videos = new ArrayList<BookEntity>();
    public Activity hostActivity;
    public ProgressBar progressBar;
    VideosLoadTask loadTask;
    private RecyclerView videosList;
    private PackageVideoAdapter adapter;
    private AppPreferences userSession;
    private String country;

    /**
     * Read when the fragment object is constructed, so later changes to currentPackageId do not
     * affect this instance.
     */
    String packageId = StorePackageDetailActivity.currentPackageId;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userSession = AppPreferences.getInstance(hostActivity);
        if (userSession.isMultiCurrency())
            country = userSession.getCountryCode();
        // The adapter is given the static list itself.
        adapter = new PackageVideoAdapter(hostActivity, videos, this);
        videosList.setAdapter(adapter);

        // A non-empty list means an earlier load's items are reused, so only the spinner is
        // hidden.
        if (videos.size() == 0) {
            loadTask = new VideosLoadTask();
            loadTask.execute(packageId);
        } else {
            progressBar.setVisibility(ProgressBar.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Store the Main Layout of the Fragment View
        View fragmentView = inflater.inflate(R.layout.store_videos_grid_layout, container, false);

        videosList = (RecyclerView) fragmentView.findViewById(R.id.videos_gridview);
        progressBar = (ProgressBar) fragmentView.findViewById(R.id.video_progress_bar);

        int span = getResources().getInteger(R.integer.video_columns_count_extra);
        videosList.setLayoutManager(new GridLayoutManager(getActivity(), span));

        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        videosList = null;
        // The list is cleared and the task cancelled; a cancelled AsyncTask skips onPostExecute,
        // so a late result cannot refill the list.
        videos.clear();
        if (loadTask != null)
            loadTask.cancel(true);
        super.onDestroyView();
    }

    /**
     * Taps on a video do nothing here.
     */
    @Override
    public void onVideoClick(BookEntity video) {

    }

    /**
     * Loads the package videos on a background thread and adds them to the shared static list on
     * the UI thread. A failed request or a parse error leaves the list as it was.
     */
    private class VideosLoadTask extends AsyncTask<String, Void, String> {
        /**
         * Filled on the background thread and read only in onPostExecute, after doInBackground has
         * finished, so the shared static list is touched only on the UI thread.
         */
        private final ArrayList<BookEntity> fetched = new ArrayList<BookEntity>();

        @Override
        protected String doInBackground(String... params) {
            ApiResponse response = new ApiResponse("", AppUtils.retryCount);
            BookEntity item;

            Map<String, String> requestParams = new HashMap<String, String>();
            if (country != null)
                requestParams.put("country", country);
            try {
                // The path is built from the first parameter, the package id; the country is added
                // only in multi-currency mode.
                response = ApiClient.httpGet("/packages/" + params[0] + "/videos", requestParams);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Any other status, or a thrown request, leaves fetched empty, so onPostExecute only
            // hides the spinner.
            if (response.statusCode() == 200) {
                try {
                    JSONObject json = new JSONObject(response.body());
                    JSONArray jsonArray = json.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObj = jsonArray.getJSONObject(i);

                        item = AppUtils.parseStoreItem(jsonObj, "videos", country);
                        fetched.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


            // The real result is in the fetched list, so the returned value is always null.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressBar.setVisibility(ProgressBar.GONE);
            // addAll appends, so the fetched items join whatever the static list already holds.
            videos.addAll(fetched);
            if (videos != null && videos.size() > 0) {
                adapter.setItems(videos);

            }


        }

    }
}
