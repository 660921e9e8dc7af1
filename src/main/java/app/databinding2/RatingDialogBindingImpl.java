/*
 * Builds a RatingFormBinding for a rating dialog from its inflated root. It maps a submitted-state
 * container, the rating container, a star rating view, a review field, an error text and two
 * buttons into array slots, then passes them to the base constructor. Construction ends with a
 * rebind request. The layout binds no variables or observables, so the dirty flag only tells
 * whether executeBindings has run since that request.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;

import com.civilstaphimachal.courses.R;
import com.google.android.material.button.MaterialButton;
import com.idlestar.ratingstar.RatingStarView;

public class RatingDialogBindingImpl extends RatingFormBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ll_rating_submitted, 1);
        sViewsWithIds.put(R.id.ll_rating, 2);
        sViewsWithIds.put(R.id.add_user_rating_bar, 3);
        sViewsWithIds.put(R.id.et_write_a_review, 4);
        sViewsWithIds.put(R.id.txt_error, 5);
        sViewsWithIds.put(R.id.btn_cancel, 6);
        sViewsWithIds.put(R.id.btn_apply, 7);
    }

    // views
    @NonNull
    private final LinearLayoutCompat rootLayout;
    // stays non-zero until executeBindings clears it
    private long mDirtyFlags = -1L;

    public RatingDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root plus seven ids, the highest being 7 for the apply button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private RatingDialogBindingImpl(DataBindingComponent bindingComponent, View root,
                                    Object[] bindings) {
        // The base constructor takes the star view first, then apply before cancel, so the slots
        // are read as 3, 7, 6, 4, 2, 1, 5 rather than in table order.
        super(bindingComponent, root, 0
                , (RatingStarView) bindings[3]
                , (MaterialButton) bindings[7]
                , (MaterialButton) bindings[6]
                , (AppCompatEditText) bindings[4]
                , (LinearLayoutCompat) bindings[2]
                , (LinearLayoutCompat) bindings[1]
                , (AppCompatTextView) bindings[5]
        );
        this.rootLayout = (LinearLayoutCompat) bindings[0];
        // Clears the root's layout tag before setRootTag stores this binding on it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    /** The layout declares no variables. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
