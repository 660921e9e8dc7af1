/*
 * Lists payment transactions, each row showing a circular profile picture, the user's name and
 * phone, items, order id with channel, date, amount and one of three status labels. The status
 * label texts are resolved once in the constructor and reused for every row. Binding the last row
 * may set the static pagingRequested flag and call setLoading(true) on the listener. refresh
 * redraws every row from the list passed in.
 */
package app.adapters;

import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.TransactionEntity;

import java.util.ArrayList;

import imaging.ImageOptions;

public class TransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final RequestManager requestManager;
    private final ArrayList<TransactionEntity> transactions;
    private final LayoutInflater inflater;
    private final PagingListener listener;
    /**
     * Static and separate from NotificationAdapter's flag of the same name; while it is true, the
     * last row no longer triggers loadMoreIfNeeded.
     */
    public static boolean pagingRequested;
    private final String successLabelText;
    private final String failedLabelText;
    private final String initiatedLabelText;

    public interface PagingListener {
        int getTotalCount();

        void setLoading(boolean status);
    }

    public TransactionAdapter(Context context, ArrayList<TransactionEntity> transactions, PagingListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.requestManager = Glide.with(context);
        ApplicationLevel app = ApplicationLevel.getInstance();
        // Each label is resolved once here rather than on every bind.
        successLabelText = app.getLocalizedString(R.string.success, "success");
        failedLabelText = app.getLocalizedString(R.string.failed, "failed");
        initiatedLabelText = app.getLocalizedString(R.string.initiated, "initiated");

        this.transactions = transactions;
        this.listener = listener;
    }

    private void loadMoreIfNeeded() {
        // More rows are requested only once the list holds at least getTotalCount() + 12 items:
        // with getTotalCount() returning 12, 24 loaded rows request more but 20 do not.
        if (transactions.size() < listener.getTotalCount() + 12) {
            return;
        }

        pagingRequested = true;
        listener.setLoading(true);
    }

    private boolean isLastItem(int pos) {
        return transactions.size() - 1 == pos;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.transaction_list_item, parent, false);
        return new TransactionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TransactionViewHolder transactionViewHolder = (TransactionViewHolder) holder;
        TransactionEntity entity = transactions.get(position);
        transactionViewHolder.bind(entity, position, listener);
    }

    /**
     * Redraws every row; the adapter reads the caller's list directly, so changes to it appear
     * only after this or another notify call.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    private class TransactionViewHolder extends RecyclerView.ViewHolder {

        private final TextView amountView;
        private final TextView orderIdLabel;
        private final TextView dateView;
        private final TextView amount;
        private final TextView profileName;
        private final TextView successLabel;
        private final TextView failedLabel;
        private final TextView initiatedLabel;
        private final ImageView profilePic;

        private TransactionViewHolder(@NonNull View itemView) {
            super(itemView);
            amountView = itemView.findViewById(R.id.transaction_items);
            orderIdLabel = itemView.findViewById(R.id.order_id_label);
            dateView = itemView.findViewById(R.id.date_view);
            amount = itemView.findViewById(R.id.amount_view);
            profileName = itemView.findViewById(R.id.profile_name);
            successLabel = itemView.findViewById(R.id.success_label);
            failedLabel = itemView.findViewById(R.id.failed_label);
            initiatedLabel = itemView.findViewById(R.id.initiated_label);
            profilePic = itemView.findViewById(R.id.profile_pic);
        }

        public void bind(TransactionEntity entity, int position, PagingListener listener) {
            // The paging check uses the position passed in and runs before any view is filled.
            if (isLastItem(position) && !pagingRequested) {
                loadMoreIfNeeded();
            }

            if (requestManager != null) {
                // The picture is circle-cropped, and the avatar drawable shows while it loads.
                requestManager.load(entity.getProfilePicUrl())
                        .apply(RequestOptions.circleCropTransform())
                        .placeholder(R.drawable.avatar)
                        .transition(ImageOptions.getTransitionOptions())
                        .into(profilePic);
            }

            profileName.setText(entity.getUserName() + " | " + entity.getUserPhone());
            amountView.setText(entity.getItems());
            orderIdLabel.setText("Order Id : " + entity.getOrderId() + "(" + entity.getChannel() + ")");
            dateView.setText(entity.getDate());
            amount.setText(entity.getAmount());

            // All three labels are hidden first because holders are recycled, and then exactly one
            // is shown: "TXN_SUCCESS" shows success, "TXN_FAILURE" shows failed, and any other
            // status shows initiated.
            successLabel.setVisibility(View.GONE);
            failedLabel.setVisibility(View.GONE);
            initiatedLabel.setVisibility(View.GONE);
            if (entity.getStatus().equals("TXN_SUCCESS")) {
                successLabel.setText(successLabelText);
                successLabel.setVisibility(View.VISIBLE);
            } else if (entity.getStatus().equals("TXN_FAILURE")) {
                failedLabel.setText(failedLabelText);
                failedLabel.setVisibility(View.VISIBLE);
            } else {
                initiatedLabel.setText(initiatedLabelText);
                initiatedLabel.setVisibility(View.VISIBLE);
            }
        }

    }

}
