/*
 * Creates a DeleteDialogBinding from an inflated dialog root by mapping its five id-bearing views
 * into array slots and casting them into the base fields. The dirty flag starts non-zero, is set
 * to 1 by invalidateAll during construction and is cleared by executeBindings. With no variables
 * or observables, the flag only tells hasPendingBindings whether that pass has happened.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

import com.civilstaphimachal.courses.R;
import com.google.android.material.button.MaterialButton;

public class DeleteDialogBindingImpl extends DeleteDialogBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txt_title, 1);
        sViewsWithIds.put(R.id.txt_sub_title, 2);
        sViewsWithIds.put(R.id.btn_cancel, 3);
        sViewsWithIds.put(R.id.btn_delete, 4);
        sViewsWithIds.put(R.id.progress_bar, 5);
    }

    // views
    @NonNull
    private final RelativeLayout rootLayout;
    // stays non-zero until executeBindings clears it
    private long mDirtyFlags = -1L;

    public DeleteDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 6 is slot 0 for the root plus the five mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private DeleteDialogBindingImpl(DataBindingComponent bindingComponent, View root,
                                    Object[] bindings) {
        // Slots 3 and 4 are the cancel and delete buttons, slot 5 is the progress bar, slot 2 the
        // subtitle and slot 1 the title, matching the static table.
        super(bindingComponent, root, 0, (MaterialButton) bindings[3],
                (MaterialButton) bindings[4], (ProgressBar) bindings[5],
                (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[1]);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Drops the layout tag on the root so that setRootTag can store this binding there.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The flag is read under the same lock that guards its writes in invalidateAll and
            // executeBindings.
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
