/*
 * Abstract data-binding holder exposing a LinearLayoutCompat and a RecyclerView as public final
 * fields; a subclass resolves both views and passes them to the protected constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The type Members binding.
 */
public abstract class MembersBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayoutCompat rootLayout;
    @NonNull
    public final RecyclerView membersList;
    protected MembersBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             LinearLayoutCompat rootLayout, RecyclerView membersList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.membersList = membersList;
    }
}
