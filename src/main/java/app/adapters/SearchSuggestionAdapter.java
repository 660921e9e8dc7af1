/*
 * Lists search suggestion texts and hands a tapped suggestion back to whichever search activity
 * hosts the list. A flag fixed at construction picks the leading icon for every row: a
 * recent-search icon or a plain search icon.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.LibrarySearchActivity;
import com.galridex.reader.activity.SearchActivity;

import java.util.ArrayList;

import models.SuggestionItem;

public class SearchSuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<SuggestionItem> suggestions;
    private Context context;
    /**
     * A boxed Boolean that is unboxed in onBindViewHolder, so it must be non-null.
     */
    private Boolean recentMode;

    public SearchSuggestionAdapter(Context context, ArrayList<SuggestionItem> suggestions, Boolean recentMode) {
        this.suggestions = suggestions;
        this.context = context;
        this.recentMode = recentMode;
    }

    @Override
    public int getItemCount() {
        // The size is read directly, so the list must be non-null.
        return suggestions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SuggestionViewHolder suggestionViewHolder = (SuggestionViewHolder) holder;

        SuggestionItem item = suggestions.get(position);
        suggestionViewHolder.suggestionView.setText(item.text);

        if (recentMode) {
            suggestionViewHolder.suggestionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_recent_search, 0, 0, 0);
        } else {
            suggestionViewHolder.suggestionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_small, 0, 0, 0);
        }

        // The listener is reset on each bind, so a recycled row reports the item it now shows.
        suggestionViewHolder.itemView.setOnClickListener(v -> onSuggestionClicked(item, v));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_suggestion, parent, false);
        return new SuggestionViewHolder(v);
    }

    /**
     * Dispatch depends on the concrete type of the context. Any other context ignores the tap, and
     * the view argument is not used.
     */
    private void onSuggestionClicked(SuggestionItem item, View v) {
        if (context instanceof SearchActivity) {
            ((SearchActivity) context).onSuggestionSelected(item);
        } else if (context instanceof LibrarySearchActivity) {
            ((LibrarySearchActivity) context).onSuggestionClicked(item);
        }
    }

    private class SuggestionViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView suggestionView;

        public SuggestionViewHolder(View itemView) {
            super(itemView);
            suggestionView = itemView.findViewById(R.id.txt_suggestion);
        }
    }
}
