/*
 * Shows a grid of videos handed in through the fragment arguments and opens a tapped one in a
 * player. onCreateView inflates the grid and keeps the arguments. onActivityCreated attaches a
 * PackageVideoAdapter only when ITEM_LIST is present; the adapter reports taps back through
 * onVideoClick, which routes each one by its URL.
 */
package app.reader.ui;

import app.adapters.PackageVideoAdapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.ExoPlayerActivity;
import com.galridex.reader.activity.SecondaryWebViewActivity;
import com.galridex.reader.entities.BookEntity;

import java.util.ArrayList;

public class StoreVideosFragment2 extends Fragment implements PackageVideoAdapter.VideoClickListener {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private Activity activity;
    private ArrayList<BookEntity> items = new ArrayList<>();
    private String queryData = "";
    private String itemLevel = "";
    private String itemType = "";
    private PackageVideoAdapter adapter;
    private Bundle arguments;

    /**
     * A URL containing youtube.com goes to SecondaryWebViewActivity as is; every other URL goes to
     * ExoPlayerActivity with session parameters appended.
     */
    @Override
    public void onVideoClick(BookEntity item) {
        if (item.getVideoUrl().contains("youtube.com")) {
            Intent intent = new Intent(activity, SecondaryWebViewActivity.class);
            intent.putExtra("url_extra", item.getVideoUrl());
            intent.putExtra("video_id", item.getBookId());
            intent.putExtra("video_title", item.getTitle());
            intent.putExtra("video_type", item.getBookType());
            startActivity(intent);
        } else {
            ApplicationLevel applicationLevel = ApplicationLevel.getInstance();
            // The separator depends on whether the URL already has a query: one ending in /v.mp4
            // gets ?authToken=..., while one ending in /v.mp4?q=1 gets &authToken=..., then
            // userId, orgId and mobile from ApplicationLevel follow.
            startActivity(new Intent(activity, ExoPlayerActivity.class)
                    .setData(Uri.parse(item.getVideoUrl() + (item.getVideoUrl().contains("?") ? "&" : "?") + "authToken=" + applicationLevel.getSessionId() + "&userId=" + applicationLevel.getUserId() + "&orgId=" + applicationLevel.getOrganisationId() + "&mobile=mobile"))
                    .putExtra("ITEM_ID", item.getBookId()).putExtra("ITEM_TITLE", item.getTitle()).putExtra("ITEM_TYPE", item.getBookType()).putExtra("INDEX", "")
                    .setAction("com.google.android.exoplayer.demo.action.VIEW"));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without ITEM_LIST no adapter is set, so the grid stays empty.
        if (arguments != null && arguments.containsKey("ITEM_LIST")) {
            items = (ArrayList<BookEntity>) arguments.getSerializable("ITEM_LIST");
            itemType = arguments.getString("ITEM_TYPE");
            queryData = arguments.getString("OUERY_DATA");
            itemLevel = arguments.getString("ITEM_LEVEL");
            adapter = new PackageVideoAdapter(activity, items, this);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Stored because onActivityCreated hands it to the adapter and onVideoClick builds intents
     * with it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is kept across configuration changes, so fields such as items keep their
        // values, and onAttach stores the new activity on each reattach.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_videos_grid_layout, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.videos_gridview);
        progressBar = (ProgressBar) view.findViewById(R.id.video_progress_bar);
        // The spinner is hidden from the start, and nothing here shows it again.
        progressBar.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.video_columns_count_extra)));

        // Kept here for onActivityCreated, which runs after this.
        arguments = getArguments();
        return view;
    }
}
