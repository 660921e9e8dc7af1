/*
 * Lists ordered items below a header row, each with a link to a shipment tracking page. Position 0
 * is the header, and each later position maps to the track item one before it. Tapping a row's
 * status text opens the tracking page for that item's tracking id. It uses a custom tab, or
 * WebviewActivity when no custom tab session is available.
 */
package app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.WebviewActivity;
import com.galridex.reader.entities.TrackItem;

import java.util.ArrayList;

import app.util.AppUtils;
import androidx.browser.customtabs.CustomTabsIntent;

public class TrackingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<TrackItem> tracks;
    Activity activity;
    ApplicationLevel app;

    public TrackingAdapter(Activity activity, ArrayList<TrackItem> tracks){

        this.tracks = tracks;
        this.activity = activity;
        this.app = ApplicationLevel.getInstance();
    }

    // One extra row for the header
    @Override
    public int getItemCount() {
        return tracks.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, with the header at id 0.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TrackingViewHolder trackingViewHolder = (TrackingViewHolder) holder;
        trackingViewHolder.bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_track_items, parent, false);

        return new TrackingViewHolder(v);
    }

    public class TrackingViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView statusView;

        TrackingViewHolder(View root){
            super(root);
            nameView = root.findViewById(R.id.txt_item_name);
            statusView = root.findViewById(R.id.txt_track);
        }

        /**
         * Both paths build the same tracking URL from the item's tracking id. The web view
         * fallback is given an empty title, and the view argument is unused.
         */
        private void openTracking(TrackItem item,View v) {
            CustomTabsIntent eh = AppUtils.getBrowserSession(activity);
            if (eh != null) {
                eh.launchUrl(activity,Uri.parse("https://www.pickrr.com/tracking/#/?tracking_id="+item.getPickrrTrackingId()));
            } else {
                Intent webActivity = new Intent(activity, WebviewActivity.class);
                webActivity.putExtra("TITLE", "");
                webActivity.putExtra("URL", "https://www.pickrr.com/tracking/#/?tracking_id="+item.getPickrrTrackingId());
                activity.startActivity(webActivity);
            }
        }

        public void bind(int position){
            // The header row uses fixed English labels instead of localized strings, with black
            // status text.
            if(position == 0){
                nameView.setText("Item Name");
                statusView.setText("Status");
                statusView.setTextColor(activity.getResources().getColor(com.paytm.pgsdk.R.color.black));
            } else {
                // Offset by one for the header, so position 3 binds tracks.get(2).
                TrackItem item = tracks.get(position - 1);
                statusView.setTextColor(activity.getResources().getColor(R.color.track_color));
                nameView.setText(item.getItemName());
                statusView.setText(app.getLocalizedString(R.string.track,"track"));
                // Only the status text is clickable, not the whole row.
                statusView.setOnClickListener(v -> openTracking(item,v));
            }
        }
    }
}
