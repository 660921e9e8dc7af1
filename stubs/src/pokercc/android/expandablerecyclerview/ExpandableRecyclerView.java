// Stand-in for pokercc's ExpandableRecyclerView (JitPack only, not served): the RecyclerView that hosts the
// expandable group/child adapter of the community drawer.
package pokercc.android.expandablerecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ExpandableRecyclerView extends RecyclerView {

    public ExpandableRecyclerView(Context context) {
        this(context, null);
    }

    public ExpandableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public ExpandableAdapter<?> requireAdapter() {
        return (ExpandableAdapter<?>) getAdapter();
    }
}
