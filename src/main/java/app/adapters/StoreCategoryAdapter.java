/*
 * Lists store categories as tappable rows, each showing its title and item count, and passes the
 * tapped category to the listener given at construction. The list is kept by reference and read on
 * each bind. Each bind replaces the row's click listener, so a recycled row always reports the
 * category it currently shows.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.StoreCategoryEntity;

import java.util.ArrayList;

public class StoreCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<StoreCategoryEntity> categories;
    private final OnCategoryClickListener listener;
    private ApplicationLevel appLevel;

    public interface OnCategoryClickListener {
        void onCategoryClick(StoreCategoryEntity item);
    }

    public StoreCategoryAdapter(ArrayList<StoreCategoryEntity> categories, OnCategoryClickListener listener) {
        this.categories = categories;
        this.listener = listener;
        appLevel = ApplicationLevel.getInstance();
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is the row's position, so it changes whenever the list order changes.
        return i;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only creates CategoryViewHolder.
        CategoryViewHolder vh = (CategoryViewHolder) holder;
        vh.bindCategory(categories.get(i), listener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item_list_row, parent, false);

        return new CategoryViewHolder(v);
    }

    private class CategoryViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView titleView;
        public CategoryViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.txt_title);
        }

        public void bindCategory(StoreCategoryEntity category, OnCategoryClickListener listener) {

            // A title of "Physics" with a count of 14 shows "Physics (14)".
            titleView.setText(category.getTitle() + " (" + category.getCount() + ")" );

            // The lambda captures the entity rather than the position, so a tap reports the
            // category bound at that time even if the list shifts later.
            itemView.setOnClickListener(view -> listener.onCategoryClick(category));

        }
    }
}
