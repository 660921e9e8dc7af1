/*
 * Binds the image viewer layout. mapBindings fills a 2-slot array, with the root LinearLayout in
 * slot 0 and the image view, found by id, in slot 1. The constructor clears the root's tag,
 * registers the binding and marks it dirty; since the layout has no variables, rebinding only
 * clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.ViewIds;

import com.community.activities.ZoomImageView;

public class ImageViewerBindingImpl2 extends ImageViewerBinding2 {
    // View id -> index in the bindings array
    private static final SparseIntArray viewIdIndexes = new SparseIntArray();
    /**
     * -1 is replaced with 1 by invalidateAll in the constructor; executeBindings resets it to 0.
     */
    private long pendingFlags = -1;
    @NonNull
    private final LinearLayout container;

    static {
        // Slot 1 becomes imageView in the private constructor.
        viewIdIndexes.put(ViewIds.iv_image, 1);
    }

    public ImageViewerBindingImpl2(DataBindingComponent bindingComponent, View root) {
        // Size 2 covers slot 0, the root, and slot 1, the image.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, viewIdIndexes));
    }

    private ImageViewerBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ZoomImageView) bindings[1]);
        container = (LinearLayout) bindings[0];
        container.setTag(null);
        // Stores this binding on the root view, so it can later be retrieved from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Nothing to bind; only the dirty flag is cleared.
        synchronized (this) {
            this.pendingFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until the pass scheduled by invalidateAll has run.
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            pendingFlags = 1L;
        }
        requestRebind();
    }

    /** The layout declares no variables. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ignores both arguments and returns true for any id.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so no rebind is ever triggered.
        return false;
    }
}
