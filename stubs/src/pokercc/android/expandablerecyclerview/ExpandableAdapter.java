// Stand-in for pokercc's ExpandableRecyclerView adapter (JitPack only, not served): group rows and their child rows
// in one RecyclerView adapter; isGroup tells the two view kinds apart.
package pokercc.android.expandablerecyclerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ExpandableAdapter<VH extends ExpandableAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {
    /** View types of group rows have this bit set. */
    public static final int GROUP_VIEW_TYPE_FLAG = 1 << 30;

    public abstract static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) { super(itemView); }
    }

    public boolean isGroup(int viewType) { return (viewType & GROUP_VIEW_TYPE_FLAG) != 0; }
}
