/*
 * Lists the options of one store filter, each with a checkbox and a label, and reports every check
 * change to StoreFiltersActivity. The filter key sets the behaviour. For "price", the options act
 * as a single choice, and picking one clears the rest; for any other key, each option toggles on
 * its own. Check state lives in the FiltersEntity objects, so binding rebuilds each checkbox from
 * the model. updateFilters swaps in a new list and key and redraws everything.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.StoreFiltersActivity;
import com.galridex.reader.entities.FiltersEntity;

import java.util.ArrayList;

public class StoreFiltersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<FiltersEntity> filters;
    private final StoreFiltersActivity activity;
    private String filterKey;
    private final ApplicationLevel appLevel;

    public StoreFiltersAdapter(StoreFiltersActivity context, ArrayList<FiltersEntity> filters, String filterKey) {

        this.filters = filters;
        this.filterKey = filterKey;
        this.activity = context;
        appLevel = ApplicationLevel.getInstance();

    }

    /**
     * Changes only the model; the caller must notify the adapter for the screen to follow.
     */
    private void clearChecks() {
        for (FiltersEntity filtersEntity : filters) {
            filtersEntity.setChecked(false);
        }
    }

    /**
     * The list and key are replaced together, so the next tap applies the new key's rule to the
     * new options.
     */
    public void updateFilters(ArrayList<FiltersEntity> freshFilters, String key) {
        filters = freshFilters;
        filterKey = key;
        notifyDataSetChanged();
    }

    /**
     * Label taps run the same logic as checkbox taps, so either part of the row toggles it.
     */
    private void onLabelClick(int position, FilterViewHolder holder, View v) {
        // For price, if option 0 is checked and option 2 is tapped, 0 is cleared and 2 checked;
        // tapping 2 again unchecks it and leaves nothing picked. Any row may have changed, so the
        // whole list is redrawn.
        if (filterKey.equals("price")) {
            boolean wasChecked = filters.get(position).isChecked();
            clearChecks();
            filters.get(position).setChecked(!wasChecked);
            activity.onFilterChecked("price", filters.get(position).getLabel(), !wasChecked, position);
            notifyDataSetChanged();
        } else {
            // For other keys, only this row changes, so its checkbox is set straight from the
            // model without a redraw.
            filters.get(position).toggleChecked();
            holder.checkBox.setChecked(filters.get(position).isChecked());
            activity.onFilterChecked(filterKey, filters.get(position).getLabel(), filters.get(position).isChecked(), position);
        }
    }

    private void onToggleClick(int position, FilterViewHolder holder, View v) {
        if (filterKey.equals("price")) {
            boolean wasChecked = filters.get(position).isChecked();
            clearChecks();
            filters.get(position).setChecked(!wasChecked);
            activity.onFilterChecked("price", filters.get(position).getLabel(), !wasChecked, position);
            notifyDataSetChanged();
        } else {
            filters.get(position).toggleChecked();
            holder.checkBox.setChecked(filters.get(position).isChecked());
            activity.onFilterChecked(filterKey, filters.get(position).getLabel(), filters.get(position).isChecked(), position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return filters != null ? filters.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)  {
        FilterViewHolder vh = (FilterViewHolder) holder;
        vh.label.setText(appLevel.getLocalizedFormat(R.string.title_with_count2, "title_with_count2", filters.get(position).getLabel(), filters.get(position).getCount() ));
        vh.checkBox.setChecked(filters.get(position).isChecked());
        // Both listeners capture the bind-time position, which indexes the current filters list
        // when tapped.
        vh.checkBox.setOnClickListener(v -> onToggleClick(position, vh, v));
        vh.label.setOnClickListener(v -> onLabelClick(position, vh, v));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_filter_list_adapter, parent, false);

        return new FilterViewHolder(v);
    }

    private class FilterViewHolder extends RecyclerView.ViewHolder {

        private final TextView label;
        private final CheckBox checkBox;

        public FilterViewHolder(View v) {
            super(v);

            label = (TextView) v.findViewById(R.id.filter_textview);
            checkBox = (CheckBox) v.findViewById(R.id.filter_checkbox);
        }
    }

}
