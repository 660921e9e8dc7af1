/*
 * Shows each lobby parameter as a text row using String.valueOf of the element, so a null element
 * reads "null". Any tap goes to the listener without saying which row. setLobbyParams copies the
 * given list into the adapter's own list and refreshes every row.
 */
package us.zoom.proguard;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** The lobby entries of the meeting toolbar's strip; a tap opens the minimised lobby. */
public class LobbyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface LobbyListener {
        void onLobbyItemClick();
    }

    private final LobbyListener listener;
    private final List<Object> params = new ArrayList<>();

    public LobbyAdapter(LobbyListener listener) {
        this.listener = listener;
    }

    public void setLobbyParams(@Nullable List<?> lobbyParams) {
        // Null clears the list rather than keeping the old entries.
        params.clear();
        if (lobbyParams != null) {
            params.addAll(lobbyParams);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass around a bare
        // TextView.
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(String.valueOf(params.get(position)));
        holder.itemView.setOnClickListener(v -> listener.onLobbyItemClick());
    }

    @Override
    public int getItemCount() {
        return params.size();
    }
}
