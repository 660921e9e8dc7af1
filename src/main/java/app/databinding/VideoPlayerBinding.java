/*
 * Binds the video player layout, which declares no variables. mapBindings fills four slots: slots
 * 1 to 3 come from the ID table and go to VideoPlayerBaseBinding, while slot 0, the root
 * RelativeLayout found by tag, is kept privately and its tag is cleared. The only state is a dirty
 * flag, which invalidateAll sets and executeBindings clears without touching any view.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.resources.ViewIds;

public class VideoPlayerBinding extends VideoPlayerBaseBinding {

    /**
     * Slot order differs from the base parameter order: videoView is slot 1 but the last
     * constructor argument.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.videoView, 1);
        sViewsWithIds.put(ViewIds.progress_bar, 2);
        sViewsWithIds.put(ViewIds.ib_close, 3);
    }

    // views
    private final android.widget.RelativeLayout rlRoot;
    // runtime
    private long mDirtyFlags = -1L;
    public VideoPlayerBinding(DataBindingComponent _bindingComponent, View root) {
        this(_bindingComponent, root, mapBindings(_bindingComponent, root, 4, null, sViewsWithIds));
    }

    private VideoPlayerBinding(DataBindingComponent _bindingComponent, View root, Object[] bindings) {
        // Reads slots 3, 2 and 1, which give ibClose, progressBar and videoView.
        super(_bindingComponent, root, 0
                , (com.google.android.material.card.MaterialCardView) bindings[3]
                , (android.widget.ProgressBar) bindings[2]
                , (android.widget.VideoView) bindings[1]
        );
        this.rlRoot = (android.widget.RelativeLayout) bindings[0];
        this.rlRoot.setTag(null);

        setRootTag(root);
        // Runs after every field is set, so the binding stays pending until the first
        // executeBindings.
        invalidateAll();
    }

    // Flags all bindings as dirty and schedules a rebind.
    public void invalidateAll() {

        synchronized(this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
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
