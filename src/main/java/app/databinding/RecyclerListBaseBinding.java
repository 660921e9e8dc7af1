package app.databinding;

import android.view.View;

/**
 * The recent-files screen's name for the list binding base (root list and its empty state); the fields are
 * BottomDialogFragment's.
 */
public abstract class RecyclerListBaseBinding extends BottomDialogFragment {
    protected RecyclerListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
                , androidx.appcompat.widget.LinearLayoutCompat llRoot
                , androidx.recyclerview.widget.RecyclerView rvList
            ) {
        super(_bindingComponent, _root, _localFieldCount, llRoot, rvList);
    }
}
