/*
 * Shows a list of affiliate entries as rows with a title, link text and thumbnail, and passes copy
 * and share taps on a row's link to an AffiliateListener. The constructor fixes which of two row
 * layouts every row inflates. Binding the last row may ask the listener to start loading more. A
 * static flag guards that request: once a load has been flagged, later last-row binds do not ask
 * again.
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
import com.galridex.reader.entities.AffiliateLinksEntity;

import java.util.ArrayList;

import imaging.ImageOptions;

public class AffiliateLinksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final AffiliateListener listener;
    private LayoutInflater inflater;
    private Context context;
    private RequestManager requestManager;
    private ArrayList<AffiliateLinksEntity> links;
    /**
     * Chosen once at construction. True inflates the links layout and false the codes layout, and
     * both layouts go through the same view holder.
     */
    private boolean isLinkMode;
    /**
     * Static, so every instance of this adapter shares it. It is set when a load is requested and
     * checked in bind before asking again.
     */
    public static boolean pendingLoad;

    public AffiliateLinksAdapter(Context context, ArrayList<AffiliateLinksEntity> links, AffiliateListener listener, boolean isLinkMode) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.requestManager = Glide.with(context);
        this.links = links;
        this.listener = listener;
        this.isLinkMode = isLinkMode;
    }

    // Asks the listener to load more once the list has grown past the loaded count
    private void loadMoreIfNeeded() {
        // With a loaded count of 24, a list of 36 or more items triggers a request, while a list
        // of 35 does not.
        if (links.size() >= (listener.getLoadedCount() + 12)) {
            pendingLoad = true;
            listener.setLoading(true);
        }
    }

    private boolean isLastItem(int position) {
        return links.size() - 1 == position;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return links.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AffiliateViewHolder affiliateViewHolder = (AffiliateViewHolder) holder;
        AffiliateLinksEntity entity = links.get(position);
        affiliateViewHolder.bind(entity, position, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row has the same view type, so the layout comes from the mode flag and viewType is
        // ignored.
        View v = isLinkMode ? inflater.inflate(R.layout.affiliate_links_item, parent, false) : inflater.inflate(R.layout.affiliate_codes_item, parent, false);
        return new AffiliateViewHolder(v);
    }

    private class AffiliateViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView linkView;
        private ImageView thumbnail;
        private ImageView copyButton;
        private ImageView shareButton;

        public AffiliateViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.course_item_title);
            linkView = v.findViewById(R.id.course_item_link);
            thumbnail = v.findViewById(R.id.course_item_thumnail);
            copyButton = v.findViewById(R.id.link_copy);
            shareButton = v.findViewById(R.id.link_share);
        }

        public void bind(AffiliateLinksEntity entity, int position, AffiliateListener listener) {
            // Only the last position triggers the check, and only while no load is flagged.
            if (isLastItem(position) && !pendingLoad) loadMoreIfNeeded();

            titleView.setText(entity.getTitle());
            linkView.setText(entity.getLink());
            requestManager
                    .load(entity.getThumbnailUrl())
                    .placeholder(R.drawable.bg_course_cover)
                    .transition(ImageOptions.defaultTransition())
                    .into(thumbnail);

            // Listeners are reset on every bind, so a recycled holder acts on the link of the
            // entity it now shows.
            copyButton.setOnClickListener(v -> listener.onCopyLink(entity.getLink()));
            shareButton.setOnClickListener(v -> listener.onShareLink(entity.getLink()));
        }
    }

    public interface AffiliateListener {
        void onCopyLink(String link);

        void onShareLink(String link);

        int getLoadedCount();

        void setLoading(boolean loading);
    }
}
