/*
 * Holds the divider, the member card and the members list of a members section layout, each set
 * once by a subclass's constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

public abstract class MembersSectionBinding extends ViewDataBinding {

    /**
     * Typed as a plain View, so any view type in the layout can fill it.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final MaterialCardView cardMembers;

    @NonNull
    public final RecyclerView rvMembers;

    /**
     * Argument order must match the field order, because a subclass passes the views in this
     * order.
     */
    protected MembersSectionBinding(Object bindingComponent, View root, int localFieldCount, View divider,
            MaterialCardView cardMembers, RecyclerView rvMembers) {
        super(bindingComponent, root, localFieldCount);
        this.divider = divider;
        this.cardMembers = cardMembers;
        this.rvMembers = rvMembers;
    }
}
