/*
 * Lists wallet transactions in one of two modes fixed at construction by the expired flag, which
 * picks both the row layout and how each row is bound. The normal mode shows a closing balance,
 * the date, and an icon and colour chosen by the amount's sign. The expired mode hides those and
 * shows the amount followed by the currency symbol. Pagination uses the same scheme as the
 * purchase history list: binding the last row, with the static flag clear, checks the size against
 * page size plus 12 and asks the listener to show loading.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.WalletTransactionEntity;

import java.util.ArrayList;

public class WalletTransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static and shared by every instance of this adapter, and separate from the purchase history
     * flag. It is never reset in this class, so the caller must clear it after a load.
     */
    public static boolean paginationTriggered = false;
    private ArrayList<WalletTransactionEntity> entries;
    private final ApplicationLevel app;
    private final Context context;
    private final boolean expired;
    private final String currencySymbol;

    public interface WalletTransactionListener {
        int getPageSize();
        void setLoading(boolean flag);
    }

    private final WalletTransactionListener listener;

    public WalletTransactionAdapter(Context context, WalletTransactionListener listener, ArrayList<WalletTransactionEntity> transaction, boolean expired, String currencySymbol) {
        this.context = context;
        // This empty list is replaced two lines later by the passed list, which is the one the
        // adapter reads.
        this.entries = new ArrayList<>();
        this.listener = listener;
        this.entries = transaction;
        this.expired = expired;
        this.currencySymbol = currencySymbol;
        this.app = ApplicationLevel.getInstance();
    }

    private void maybeLoadMore() {
        // With a page size of 10 the list needs at least 22 entries before reaching the end
        // requests more.
        if (entries.size() < listener.getPageSize() + 12) {
            return;
        }
        paginationTriggered = true;
        listener.setLoading(true);
    }

    private boolean isLastPosition(int position) {
        // For an empty list this compares against -1, so it never matches a real position.
        return entries.size() - 1 == position;
    }

    @Override
    public int getItemCount() {
        return this.entries.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        WalletTransactionViewHolder itemHolder = (WalletTransactionViewHolder) holder;
        itemHolder.bind(pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        // One layout serves every row, since viewType is ignored and the mode never changes after
        // construction.
        if(expired)
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.expiring_wallet_transaction_item, viewGroup, false);
        else
            view=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wallet_transaction_item,viewGroup,false);
        return new WalletTransactionViewHolder(view);
    }


    private class WalletTransactionViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatTextView titleView, dateView, closingBalanceView, amountView, expiryView;
        private final AppCompatImageView typeIcon;

        public WalletTransactionViewHolder(View view) {
            super(view);
            titleView = (AppCompatTextView) view.findViewById(R.id.transaction_title);
            dateView = (AppCompatTextView) view.findViewById(R.id.transaction_date);
            closingBalanceView = (AppCompatTextView) view.findViewById(R.id.closing_balance);
            amountView = (AppCompatTextView) view.findViewById(R.id.transaction_amount);
            expiryView = (AppCompatTextView) view.findViewById(R.id.expiry_date);
            typeIcon = (AppCompatImageView) view.findViewById(R.id.transaction_type_icon);
        }

        public void bind(int pos) {
            if (isLastPosition(pos)) {
                if (!paginationTriggered) {
                    maybeLoadMore();
                }
            }

            // The entity is looked up from the adapter's list by position inside the holder.
            WalletTransactionEntity walletTransactionEntity = entries.get(pos);
            titleView.setText(walletTransactionEntity.getTitle());
            dateView.setText(walletTransactionEntity.getDate());

            // getExpiryDate must be non-null. The else branch re-shows the view because a recycled
            // row may have hidden it.
            if(walletTransactionEntity.getExpiryDate().isEmpty())
                expiryView.setVisibility(View.GONE);
            else {
                expiryView.setText(walletTransactionEntity.getExpiryDate());
                expiryView.setVisibility(View.VISIBLE);
            }

            // These views are hidden and never re-shown, which holds only because every row of an
            // adapter shares the same mode.
            if(expired){
                closingBalanceView.setVisibility(View.GONE);
                dateView.setVisibility(View.GONE);
                typeIcon.setVisibility(View.GONE);
                // An amount of 50 shows as "50", a space, then the symbol passed to the
                // constructor.
                amountView.setText(walletTransactionEntity.getAmount() + " " +currencySymbol);
            } else {
                closingBalanceView.setText(app.getLocalizedFormat(R.string.closing_balance, "closing_balance",walletTransactionEntity.getClosingBalance()));

                // Only strictly positive amounts take the add icon, a "+" prefix and green. Every
                // other amount, zero included, takes the remove icon, the "-" prefix and the error
                // colour; for example, 25 shows "+25".
                if (walletTransactionEntity.getAmount() > 0) {
                    typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_wallet_add));
                    amountView.setText("+" + walletTransactionEntity.getAmount());
                    amountView.setTextColor(context.getResources().getColor(R.color.colorCheckGreen));
                } else {
                    typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_wallet_remove));
                    amountView.setText("-" + walletTransactionEntity.getAmount());
                    amountView.setTextColor(context.getResources().getColor(R.color.colorError60));
                }
            }
        }
    }
}
