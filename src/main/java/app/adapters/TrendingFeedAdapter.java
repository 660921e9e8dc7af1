/*
 * Lists trending hashtags in a RecyclerView, each row showing the label and its count. Tapping a
 * row starts TrendingFeedsActivity with the label as the feed id. setFeeds replaces the whole list
 * and redraws it.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.TrendingFeedsActivity;
import com.galridex.reader.entities.TrendsFeedItem;

import java.util.ArrayList;

public class TrendingFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private ArrayList<TrendsFeedItem> feeds;


    public TrendingFeedAdapter(Context context, ArrayList<TrendsFeedItem> feeds) {
        this.context = context;
        this.feeds = feeds;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trending_feed_item, parent, false);
        return new HashTagViewHolder(view);
    }


    /**
     * Launches the activity from the context given to the constructor, passing the trend label as
     * FEED_ID.
     */
    private void openFeed(TrendsFeedItem item, View view) {
        Intent intent = new Intent(context, TrendingFeedsActivity.class);
        intent.putExtra("FEED_ID", item.getTrendLabel());
        context.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        HashTagViewHolder hashTagViewHolder = (HashTagViewHolder) holder;
        TrendsFeedItem item = feeds.get(position);

        // For a label "exam" with a count of 5, the row reads "#exam (5)".
        hashTagViewHolder.hashTagText.setText("#" + item.getTrendLabel() + " (" + item.getTrendCount() + ")");

        hashTagViewHolder.itemView.setOnClickListener(v -> openFeed(item, v));
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable when the list is replaced.
        return position;
    }

    @Override
    public int getItemCount() {
        return feeds.size();
    }

    public void setFeeds(ArrayList<TrendsFeedItem> feeds) {
        // The caller's list is kept without copying it, and every row is rebound.
        this.feeds = feeds;
        notifyDataSetChanged();
    }

    private class HashTagViewHolder extends RecyclerView.ViewHolder {


        private TextView hashTagText;

        public HashTagViewHolder(View itemView) {
            super(itemView);
            hashTagText = (TextView) itemView.findViewById(R.id.hash_tag);
        }
    }
}
