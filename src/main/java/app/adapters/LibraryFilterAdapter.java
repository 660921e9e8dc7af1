/*
 * Shows each VerticalFilter as a tinted checkbox and writes every check change straight back into
 * that filter's selected state. The filters list is public, so other code can read which filters
 * are selected after the user toggles them. getItemId returns the position as the item id.
 */
package app.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.galridex.reader.models.VerticalFilter;

import java.util.ArrayList;

public class LibraryFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<VerticalFilter> filters;

    public LibraryFilterAdapter(Context context, ArrayList<VerticalFilter> filters) {
        this.filters = filters;
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        FilterViewHolder viewHolder = (FilterViewHolder) holder;
        VerticalFilter filter = filters.get(pos);
        viewHolder.bind(filter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_library_filter, parent, false);
        return new FilterViewHolder(v);
    }

    private class FilterViewHolder extends RecyclerView.ViewHolder {
        MaterialCheckBox checkBox;

        public FilterViewHolder(View itemView) {
            super(itemView);
            checkBox = (MaterialCheckBox) itemView.findViewById(com.razorpay.R.id.checkbox);
        }

        /**
         * Only the filter and the new state are used; the button view is ignored.
         */
        private static void onCheckedChanged(VerticalFilter filter, CompoundButton buttonView, boolean isChecked) {
            filter.setSelected(isChecked);
        }

        public void bind(VerticalFilter filter) {
            // The state list is matched in order. The first entry matches unchecked boxes and gets
            // the neutral color, and the second matches checked boxes and gets the primary color.
            int[][] states = new int[][] {
                    new int[] { -android.R.attr.state_checked},
                    new int[] {  android.R.attr.state_checked},
            };
            int[] colors = new int[] {
                    ContextCompat.getColor(itemView.getContext(), R.color.colorNeutral95),
                    ContextCompat.getColor(itemView.getContext(), us.zoom.videomeetings.R.color.colorPrimary)
            };
            ColorStateList colorStateList = new ColorStateList(states, colors);
            checkBox.setSupportButtonTintList(colorStateList);

            // The old listener is removed before setChecked. Otherwise, on a recycled holder,
            // setting the new filter's state would fire the listener from the previous bind and
            // overwrite that earlier filter's selection.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(filter.isSelected());
            checkBox.setText(filter.getId().getGalridexResourceGalridexFilter1());
            // The listener is attached only after the checked state is set, so binding a row never
            // changes a filter.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckedChanged(filter, buttonView, isChecked));
        }
    }
}
