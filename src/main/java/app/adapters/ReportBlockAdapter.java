/*
 * Shows the given strings as a single-choice list of radio buttons and remembers which one the
 * user picked. A tap records its index and text in the public selectedPosition and selectedValue,
 * and enables the submit action of the hosting ReportBlockActivity. It then rebinds the old and
 * new rows so only the new one shows checked. The Context passed in must be a ReportBlockActivity,
 * because the selection handler casts it.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.ReportBlockActivity;

public class ReportBlockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public String[] items;
    /**
     * -1 means nothing is picked yet; selectedValue stays null until the first tap.
     */
    public int selectedPosition = -1;
    public String selectedValue;
    private Context context;

    public ReportBlockAdapter(Context context, String[] items) {
        this.items = items;
        this.context = context;
    }

    private void onItemSelected(int position, View view) {
        ((ReportBlockActivity) context).setSubmitEnabled(true);
        // Both rows are rebound, so the old one clears its check and the new one sets it; moving
        // from 2 to 5 refreshes rows 2 and 5.
        int previousSelectedPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(previousSelectedPosition);
        notifyItemChanged(selectedPosition);
        selectedValue = items[selectedPosition];
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReportBlockViewHolder vh = (ReportBlockViewHolder) holder;
        String optionText = items[position];
        vh.radioButton.setText(optionText);
        // Cleared first because a recycled radio button may still be checked from another option.
        vh.radioButton.setChecked(false);
        if (position == selectedPosition) {
            vh.radioButton.setChecked(true);
        }
        // The listener captures the bind-time position, which onItemSelected stores and uses to
        // look up the text.
        vh.radioButton.setOnClickListener(v -> onItemSelected(position, v));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_block, parent, false);

        return new ReportBlockViewHolder(v);
    }

    private class ReportBlockViewHolder extends RecyclerView.ViewHolder {

        private AppCompatRadioButton radioButton;

        public ReportBlockViewHolder(View itemView) {
            super(itemView);
            radioButton = (AppCompatRadioButton) itemView.findViewById(R.id.rb_report_block);
        }
    }

}
