/*
 * Shows purchase history cards, each with the ordered items, localized order and transaction ids,
 * the amount, the date, a Glide-loaded cover and a track button. Pagination runs from bind: when
 * the last position is bound and the static flag is clear, maybeLoadMore compares the list size
 * against the listener's page size plus 12. If the list is large enough, it sets the flag and asks
 * the listener to show loading. A track click sends one tracking id straight to the listener,
 * shows a TrackItemsDialog when there are several track items, or falls back to the entity's own
 * tracking id.
 */
package app.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.civilstaphimachal.courses.R;
import com.google.android.material.card.MaterialCardView;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.PurchaseHistoryEntity;
import com.galridex.reader.entities.TrackItem;

import app.reader.ui.TrackItemsDialog;

import java.util.ArrayList;

public class PurchaseHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The host supplies the page size, the loading state and the handling of a chosen tracking id.
     */
    private final PurchaseHistoryListener listener;
    ArrayList<PurchaseHistoryEntity> items;
    private final ApplicationLevel app;
    private final AppCompatActivity activity;
    private final RequestManager glideRequests;
    /**
     * Static, so it is shared by every instance of this adapter. Nothing in this class sets it
     * back to false, so whoever finishes a load must reset it before the next page can trigger.
     */
    public static boolean paginationTriggered = false;

    public interface PurchaseHistoryListener {
        void openTracking(String pickrrTrackingId);
        int getPageSize();
        void setLoading(boolean flag);
    }

    public PurchaseHistoryAdapter(AppCompatActivity activity, ArrayList<PurchaseHistoryEntity> items, PurchaseHistoryListener listener) {
        this.listener = listener;
        this.items = items;
        this.app = ApplicationLevel.getInstance();
        this.activity = activity;
        // One Glide request manager, tied to the activity's lifecycle, is reused for every row's
        // cover.
        glideRequests = Glide.with(activity);
    }

    private void maybeLoadMore() {
        // With a page size of 20 the list needs at least 32 items. At 31 items, reaching the last
        // row requests nothing.
        if (items.size() < listener.getPageSize() + 12) return;
        paginationTriggered = true;
        listener.setLoading(true);
    }

    private boolean isLastPosition(int position) {
        // For an empty list this compares against -1, so it never matches a real position.
        return items.size() - 1 == position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        PurchaseHistoryViewHolder viewHolder = (PurchaseHistoryViewHolder) holder;
        PurchaseHistoryEntity entity = items.get(pos);
        viewHolder.bind(entity, pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.purchase_history_card, viewGroup, false);
        return new PurchaseHistoryViewHolder(view);
    }

    public class PurchaseHistoryViewHolder extends RecyclerView.ViewHolder {

        MaterialCardView cardView;
        AppCompatTextView itemsView, orderIdView, transactionIdView, dateView, amountView;
        AppCompatImageView coverView;
        Button trackButton;

        PurchaseHistoryViewHolder(View view) {
            super(view);
            cardView = (MaterialCardView) view.findViewById(R.id.card_view);
            itemsView = (AppCompatTextView) view.findViewById(R.id.items_view);
            orderIdView = (AppCompatTextView) view.findViewById(R.id.order_id_view);
            transactionIdView = (AppCompatTextView) view.findViewById(R.id.transaction_id_view);
            dateView = (AppCompatTextView) view.findViewById(R.id.date_view);
            amountView = (AppCompatTextView) view.findViewById(R.id.amount_view);
            coverView = (AppCompatImageView) view.findViewById(R.id.cover);
            trackButton = (Button) view.findViewById(R.id.track_button);
        }

        public void bind(PurchaseHistoryEntity entity, int pos) {
            // Because the check sits in bind, loading starts as soon as the last card is drawn,
            // not when the user scrolls past it.
            if (isLastPosition(pos)) {
                if (!paginationTriggered) {
                    maybeLoadMore();
                }
            }

            itemsView.setText(entity.getItems());
            orderIdView.setText(app.getLocalizedFormat(R.string.order_id, "order_id", entity.getOrderId()));
            transactionIdView.setText(app.getLocalizedFormat(R.string.transaction_id, "transaction_id", entity.getTransactionId()));
            amountView.setText(entity.getAmount());
            dateView.setText(entity.getDate());

            // The button appears when there is a non-empty single tracking id or a non-empty track
            // list. Both branches set visibility because holders are recycled.
            if ((entity.getPickrrTrackingId() != null && !entity.getPickrrTrackingId().isEmpty()) || (entity.getTrackItemList() != null && !entity.getTrackItemList().isEmpty())) {
                trackButton.setVisibility(View.VISIBLE);
            } else {
                trackButton.setVisibility(View.GONE);
            }

            // The membership cover shows until the thumbnail arrives, then cross-fades in. Loading
            // into the same view replaces any earlier Glide request for that recycled view.
            glideRequests.load(entity.getThumbnailUrl()).placeholder(R.drawable.membership_cover).transition(DrawableTransitionOptions.withCrossFade()).into(coverView);

            // The lambda captures this bind's entity and is replaced on each bind.
            trackButton.setOnClickListener(view -> onTrackClicked(entity, view));
        }

        private void onTrackClicked(PurchaseHistoryEntity entity, View view) {
            // A non-empty track list takes priority over the entity's own tracking id.
            if (entity.getTrackItemList() != null && !entity.getTrackItemList().isEmpty()) {
                if (entity.getTrackItemList().size() == 1) {
                    listener.openTracking(entity.getTrackItemList().get(0).getPickrrTrackingId());
                } else {
                    TrackItemsDialog trackItemsDialog = new TrackItemsDialog();
                    Bundle bundle = new Bundle();
                    // The list goes into the dialog's arguments as a Serializable under
                    // "TRACK_ITEMS_LIST".
                    bundle.putSerializable("TRACK_ITEMS_LIST", entity.getTrackItemList());
                    trackItemsDialog.setArguments(bundle);
                    // The dialog is shown through the host activity's support fragment manager.
                    trackItemsDialog.show(activity.getSupportFragmentManager(), trackItemsDialog.getTag());
                }
            } else {
                // Reached only when the track list is null or empty, so this is the id whose
                // non-emptiness made the button visible.
                listener.openTracking(entity.getPickrrTrackingId());
            }
        }
    }
}
