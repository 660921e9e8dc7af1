/*
 * Shows a list of BookEntity videos in a RecyclerView and reports row taps through
 * VideoClickListener. onCreateViewHolder inflates the video row layout into a VideoViewHolder, and
 * onBindViewHolder hands it the entry at that position plus the shared listener. setItems swaps
 * the whole list and redraws every row. Thumbnails load through one Glide RequestManager tied to
 * the constructor's context.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.BookEntity;
import imaging.ImageOptions;

import java.util.ArrayList;

public class PackageVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference and replaced only by setItems; it may be null, in which case the adapter
     * reports no rows.
     */
    private ArrayList<BookEntity> items;
    private final VideoClickListener listener;
    /**
     * Glide request manager bound to the constructor's context, so thumbnail loads follow that
     * context's lifecycle.
     */
    private final RequestManager imageLoader;
    private final ApplicationLevel app;

    public PackageVideoAdapter(Context context, ArrayList<BookEntity> items, VideoClickListener listener) {
        this.items = items;
        this.listener = listener;
        app = ApplicationLevel.getInstance();
        imageLoader = Glide.with(context);
    }

    public void setItems(ArrayList<BookEntity> items) {
        this.items = items;
        // Every row is redrawn because no finer change information is kept.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With a null list this returns 0.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so an entry's id changes whenever entries move.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns a VideoViewHolder.
        VideoViewHolder viewHolder = (VideoViewHolder) holder;
        viewHolder.bind(items.get(position), listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.store_package_detail_page_video_item, parent, false);
        return new VideoViewHolder(item);
    }

    private class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView languageView;
        TextView durationView;
        ImageView thumbnailView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.video_item_title);
            languageView = (TextView) itemView.findViewById(R.id.video_item_language);
            durationView = (TextView) itemView.findViewById(R.id.video_duration);
            thumbnailView = (ImageView) itemView.findViewById(R.id.video_item_thumnail);
        }

        public void bind(BookEntity item, VideoClickListener listener) {
            titleView.setText(item.getTitle());
            // The language field is filled with the entry's subject text.
            languageView.setText(item.getSubject());
            // The duration is turned into a string and placed in the localized minutes format; for
            // example, a duration of 45 fills the placeholder with "45".
            durationView.setText(app.getLocalizedFormat(R.string.time_in_minutes, "time_in_minutes",
                    String.valueOf(item.getVideoDuration())));
            // The load targets the view, so a recycled row's earlier thumbnail request is replaced
            // by this one.
            imageLoader.load(item.getThumbnailUrl())
                    .transition(ImageOptions.defaultOptions())
                    .into(thumbnailView);
            // The click handler is set again on each bind so that a recycled row reports the entry
            // it now shows, not the one it showed before.
            itemView.setOnClickListener(v -> onVideoClick(listener, item, v));
        }

        private void onVideoClick(VideoClickListener listener, BookEntity item, View v) {
            listener.onVideoClick(item);
        }
    }

    public interface VideoClickListener {
        void onVideoClick(BookEntity item);
    }
}
