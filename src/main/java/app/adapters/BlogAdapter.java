package app.adapters;

import app.util.AppPreferences;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.civilstaphimachal.courses.R;
import com.google.android.material.card.MaterialCardView;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.RSSItem;

import imaging.ImageOptions;

import java.util.ArrayList;

public class BlogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<RSSItem> items;
    @NonNull private final RequestManager glide;
    @NonNull private final OnBlogClickListener listener;
    @NonNull private final ConstraintSet constraints = new ConstraintSet();
    private final String domain;

    /**
     * callback to be invoked when a {@link RSSItem} item is clicked.
     */
    public interface OnBlogClickListener {
        void onBlogClick(@NonNull RSSItem blog, boolean member);
    }

    public BlogAdapter(
            Context context,
            ArrayList<RSSItem> items,
            @NonNull OnBlogClickListener listener
    ) {
        this.items = items;
        this.listener = listener;
        this.glide = Glide.with(context);
        this.domain = ApplicationLevel.getInstance().getBaseDomain();
    }

    public void setItems(ArrayList<RSSItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Returns the total size of the blog items data
     */
    @Override
    public int getItemCount() {
        // Throws if the adapter was built with, or given, a null list.
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link RecyclerView.ViewHolder#itemView} to reflect the item at the given
     * position.
     *
     * @param holder   The view holder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ((BlogViewHolder)holder).bind(items.get(position));
    }

    /**
     * Called when RecyclerView needs a new {@link RecyclerView.ViewHolder} of the given type to represent
     * an item.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // create a new view
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View blogView = inflater.inflate(R.layout.blog_item_list_row, parent, false);
        return new BlogViewHolder(blogView);
    }

    private class BlogViewHolder extends RecyclerView.ViewHolder {
        TextView description;
        TextView title;
        TextView pubDate;
        ImageView thumbnail;
        MaterialCardView thumbnailCard;
        TextView members;

        public BlogViewHolder(@NonNull View itemView) {
            super(itemView);
            description =   itemView.findViewById(R.id.news_description);
            members =   itemView.findViewById(R.id.members);
            title =         itemView.findViewById(R.id.news_title);
            pubDate =       itemView.findViewById(R.id.pub_date);
            thumbnail =     itemView.findViewById(R.id.thumbnail);
            thumbnailCard = itemView.findViewById(R.id.card_thumbnail);
        }

        private void notifyClick(RSSItem item, boolean isCircleMember, View view) {
            listener.onBlogClick(item, isCircleMember);
        }

        public void bind(RSSItem item) {
            boolean isCircleMember = false;
            // A row counts as circle-only when the current session hash is listed in the item's
            // circle articles.
            for (String s: item.getCircleArticles()) {
                if (s.equals(ApplicationLevel.getInstance().getSessionHash())) {
                    isCircleMember = true;
                }
            }
            // Once circle content is unlocked, every item is shown in full whatever the membership
            // check found.
            if (ApplicationLevel.getInstance().getPreferences().isCircleContentUnlocked()) {
                isCircleMember = false;
            }
            if (isCircleMember) {
                AppPreferences preferences = AppPreferences.getInstance(ApplicationLevel.getInstance());
                if (preferences.canPurchaseCourses()) {
                    members.setVisibility(View.VISIBLE);
                } else {
                    members.setVisibility(View.GONE);
                }
                description.setVisibility(View.GONE);
                thumbnail.setVisibility(View.GONE);
            } else {
                members.setVisibility(View.GONE);
                description.setVisibility(View.VISIBLE);
                thumbnail.setVisibility(View.VISIBLE);
            }
            // This overrides the description visibility set above, so a circle-only item with a
            // non-empty description still shows it.
            if (TextUtils.isEmpty(item.getDescription())) description.setVisibility(View.GONE);
            else description.setVisibility(View.VISIBLE);
            description.setText(item.getDescription());
            title.setText(item.getTitle());
            pubDate.setText(item.getPubdate());

            if (item.isCover()) {
                // The cover image is fetched from a fixed path built from the base domain and the
                // item id, not from a URL on the item.
                String thumbnailUrl = "https://" + domain + "/blog/" + item.getId() + "/cover";
                glide.load(thumbnailUrl)
                        .transition(ImageOptions.defaultTransition())
                        .override(Integer.MIN_VALUE)
                        .into(thumbnail);
                thumbnailCard.setVisibility(View.VISIBLE);
            } else {
                thumbnailCard.setVisibility(View.GONE);
            }

            // A copy is needed because the lambda may capture only effectively final locals.
            boolean finalIsCircleMember = isCircleMember;
            itemView.setOnClickListener(view -> notifyClick(item, finalIsCircleMember, view));
        }
    }
}
