/*
 * Holds a bound view's LinearLayoutCompat and its RecyclerView as public final fields. A subclass
 * finds both views and passes them to the protected constructor, which hands the remaining
 * arguments to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BottomDialogFragment extends ViewDataBinding {
    public final androidx.appcompat.widget.LinearLayoutCompat llRoot;

    public final androidx.recyclerview.widget.RecyclerView rvList;

    protected BottomDialogFragment(Object _bindingComponent, View _root, int _localFieldCount
                , androidx.appcompat.widget.LinearLayoutCompat llRoot
                , androidx.recyclerview.widget.RecyclerView rvList
            ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llRoot = llRoot;
        this.rvList = rvList;
    }

}
