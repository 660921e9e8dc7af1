/*
 * Concrete binding for a layout with a title, a subtitle, two buttons and a progress bar under a
 * RelativeLayout root, built on ProgressActionBinding. mapBindings fills a six-slot array from
 * sViewsWithIds, and the private constructor passes the slots on. Because no variables exist, the
 * only state is a dirty flag that invalidateAll sets and executeBindings clears.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ResumeCourseBindingImpl extends ProgressActionBinding {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is reserved for the root, so the five IDs take slots 1 to 5 and mapBindings is
        // asked for 6.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.civilstaphimachal.courses.R.id.txt_title, 1);
        sViewsWithIds.put(com.civilstaphimachal.courses.R.id.txt_sub_title, 2);
        sViewsWithIds.put(com.civilstaphimachal.courses.R.id.btn_cancel, 3);
        sViewsWithIds.put(com.civilstaphimachal.courses.R.id.btn_resume_learning, 4);
        sViewsWithIds.put(com.civilstaphimachal.courses.R.id.progress_bar, 5);
    }

    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ResumeCourseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private ResumeCourseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow ProgressActionBinding's parameter order, not slot order. The
        // MaterialButtons from slots 3 and 4 (btn_cancel, btn_resume_learning) come first, and the
        // text from slot 2 (txt_sub_title) precedes slot 1 (txt_title).
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (android.widget.ProgressBar) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Setting the flag here ensures the first scheduled pass runs executeBindings and leaves
        // hasPendingBindings false afterwards.
        invalidateAll();
    }
    private long mDirtyFlags_0 = -1L;
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags_0 = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags_0 != 0) {
                return true;
            }
        }
        return false;
    }

    // Flags the whole binding as dirty and schedules a rebind.
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags_0 = 0x1L;
        }
        requestRebind();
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
