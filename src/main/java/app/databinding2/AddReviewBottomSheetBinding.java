/*
 * Gives the review sheet typed fields for its seven views: the rating stars, text box, post and
 * cancel buttons, the two rating containers and the progress bar. The public constructor has
 * mapBindings fill an eight-slot array from the root and the ids in sViewsWithIds, the private one
 * casts each slot, and then a rebind is requested. The layout declares no variables, so
 * executeBindings only clears the dirty flag.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.civilstaphimachal.courses.R;

/**
 * Binds add_review_bottom_sheet (rating stars, review text, post / cancel, the submitted state).
 */
public class AddReviewBottomSheetBinding extends ViewDataBinding {
    public final androidx.appcompat.widget.AppCompatEditText addReviewEditText;

    /**
     * Its class must match the layout's view, or the cast in the constructor fails.
     */
    public final com.idlestar.ratingstar.RatingStarView addUserRatingBar;

    public final com.google.android.material.button.MaterialButton btnCancel;

    public final androidx.appcompat.widget.LinearLayoutCompat llRating;

    public final androidx.appcompat.widget.LinearLayoutCompat llRatingSubmitted;

    public final com.google.android.material.button.MaterialButton postReviewButton;

    public final android.widget.ProgressBar progressBar;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each number is the slot the constructor reads for that view; renumbering one without the
        // other swaps fields.
        sViewsWithIds.put(R.id.ll_rating, 1);
        sViewsWithIds.put(R.id.add_user_rating_bar, 2);
        sViewsWithIds.put(R.id.add_review_edit_text, 3);
        sViewsWithIds.put(R.id.post_review_button, 4);
        sViewsWithIds.put(R.id.btn_cancel, 5);
        sViewsWithIds.put(R.id.ll_rating_submitted, 6);
        sViewsWithIds.put(R.id.progress_bar, 7);
    }

    private final androidx.appcompat.widget.LinearLayoutCompat mRoot;

    private long mDirtyFlags = -1L;

    public AddReviewBottomSheetBinding(DataBindingComponent bindingComponent, View root) {
        // Eight slots: the root at 0 and the seven id'd views at 1 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private AddReviewBottomSheetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.addReviewEditText = (androidx.appcompat.widget.AppCompatEditText) bindings[3];
        this.addUserRatingBar = (com.idlestar.ratingstar.RatingStarView) bindings[2];
        this.btnCancel = (com.google.android.material.button.MaterialButton) bindings[5];
        this.llRating = (androidx.appcompat.widget.LinearLayoutCompat) bindings[1];
        this.llRatingSubmitted = (androidx.appcompat.widget.LinearLayoutCompat) bindings[6];
        this.postReviewButton = (com.google.android.material.button.MaterialButton) bindings[4];
        this.progressBar = (android.widget.ProgressBar) bindings[7];
        this.mRoot = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        // Leaves the binding dirty so that executeBindings runs once on the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /** The layout declares no variables. */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flag reads and writes share the instance lock with invalidateAll and hasPendingBindings.
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
