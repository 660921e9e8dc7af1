// Stand-in for a missing piece of the meeting SDK (us.*): written from its callers in ZMQuickSearchAdapter.
package us.zoom.uicommon.widget.recyclerview;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** A RecyclerView adapter over a list changed row by row, or in a batch applied at once with a diff. */
public abstract class ZMListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    @NonNull private final DiffUtil.ItemCallback<T> diffCallback;
    @NonNull private List<T> items = new ArrayList<>();

    public ZMListAdapter(@NonNull DiffUtil.ItemCallback<T> diffCallback) {
        this.diffCallback = diffCallback;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Nullable
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void dispatchItemInserted(int position, T item) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void dispatchListInserted(int position, @NonNull List<T> list) {
        items.addAll(position, list);
        notifyItemRangeInserted(position, list.size());
    }

    public void dispatchRangeRemoved(int start, int count) {
        if (count <= 0) return;
        items.subList(start, start + count).clear();
        notifyItemRangeRemoved(start, count);
    }

    @NonNull
    public Batch<T> beginBatch() {
        return new Batch<>(this);
    }

    /** Changes made on a copy of the list; dispatch() puts them in place. */
    public static class Batch<T> {
        @NonNull private final ZMListAdapter<T, ?> adapter;
        @NonNull private final List<T> list;

        Batch(@NonNull ZMListAdapter<T, ?> adapter) {
            this.adapter = adapter;
            this.list = new ArrayList<>(adapter.items);
        }

        public void dispatchItemInserted(int position, T item) {
            list.add(position, item);
        }

        public void dispatchListInserted(int position, @NonNull List<T> items) {
            list.addAll(position, items);
        }

        public void dispatchRangeRemoved(int start, int count) {
            if (count > 0) list.subList(start, start + count).clear();
        }

        public void dispatch() {
            dispatch(null, true);
        }

        public void dispatch(@Nullable Runnable runnable, boolean animate) {
            final List<T> old = adapter.items;
            adapter.items = list;
            if (animate) {
                DiffUtil.calculateDiff(new DiffUtil.Callback() {
                    @Override public int getOldListSize() { return old.size(); }
                    @Override public int getNewListSize() { return list.size(); }
                    @Override public boolean areItemsTheSame(int o, int n) { return adapter.diffCallback.areItemsTheSame(old.get(o), list.get(n)); }
                    @Override public boolean areContentsTheSame(int o, int n) { return adapter.diffCallback.areContentsTheSame(old.get(o), list.get(n)); }
                }).dispatchUpdatesTo(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            if (runnable != null) runnable.run();
        }
    }
}
