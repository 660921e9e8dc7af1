/*
 * Concrete binding for the image-viewer layout. mapBindings fills a ten-slot array once, with the
 * root RelativeLayout at slot 0 and nine id'd views after it. The parent receives those views in
 * its own parameter order. The layout has no variables or observed fields, so only dirtyFlags
 * changes: invalidateAll sets it and requests a rebind, and executeBindings clears it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.ViewIds;

public class ImageViewerBindingImpl extends ImageViewerBinding {

    /**
     * Maps each of the nine view ids to the slot that mapBindings fills; slot 0 stays reserved for
     * the root.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.ll_top, 1);
        sViewsWithIds.put(ViewIds.ib_back, 2);
        sViewsWithIds.put(ViewIds.iv_user, 3);
        sViewsWithIds.put(ViewIds.txt_initials, 4);
        sViewsWithIds.put(ViewIds.txt_name, 5);
        sViewsWithIds.put(ViewIds.txt_time, 6);
        sViewsWithIds.put(ViewIds.viewPagerMain, 7);
        sViewsWithIds.put(ViewIds.ib_prev, 8);
        sViewsWithIds.put(ViewIds.ib_next, 9);
    }

    // views
    @androidx.annotation.NonNull
    private final android.widget.RelativeLayout rootLayout;
    // status bit flags
    private long dirtyFlags = -1;

    /**
     * Instantiates a new Image viewer binding impl.
     *
     * @param bindingComponent the binding component
     * @param root             the root
     */
    public ImageViewerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                  @NonNull View root) {
        // 10 slots means the root plus nine ids; the null means the layout has no include entries.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private ImageViewerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                   Object[] bindings) {
        // Arguments follow the parent constructor's order, not slot order. For example, nextButton
        // takes slot 9 (ib_next) and prevButton takes slot 8 (ib_prev).
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[2]
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[9]
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[8]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[1]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
                , (com.community.utils.CustomImageViewPager) bindings[7]
        );
        // The root RelativeLayout from slot 0 is kept privately so its tag can be cleared.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and requests a first pass, even though nothing has been bound.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so a pass only resets the flags to 0.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, including the initial -1, counts as a pending pass.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        // Called outside the lock; it schedules executeBindings instead of running it inline.
        requestRebind();
    }

    /** The layout declares no variables. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no change ever triggers a rebind.
        return false;
    }
}
