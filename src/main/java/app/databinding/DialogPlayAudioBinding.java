/*
 * Ties the audio player dialog's layout to typed views. mapBindings collects the root and the
 * three listed views into an array, the seek bar, play button and time text go to the
 * PlayerControlsBinding constructor, and a rebind is requested. The binding has no variables or
 * observed fields, so a rebind only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.civilstaphimachal.courses.R;

/**
 * Binds dialog_play_audio (the audio message player: play button, seek bar, time).
 */
public class DialogPlayAudioBinding extends PlayerControlsBinding {
    /**
     * Slot of each view in the bindings array; slot 0 holds the root, hence the size 4 given to
     * mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.seek_bar, 1);
        sViewsWithIds.put(R.id.ib_play, 2);
        sViewsWithIds.put(R.id.txt_time, 3);
    }

    private final androidx.appcompat.widget.LinearLayoutCompat mRoot;

    /**
     * All bits are set at the start, so a pending rebind is reported even before invalidateAll
     * sets the flag to 1.
     */
    private long mDirtyFlags = -1L;

    public DialogPlayAudioBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private DialogPlayAudioBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (androidx.appcompat.widget.AppCompatSeekBar) bindings[1], (androidx.appcompat.widget.AppCompatImageButton) bindings[2], (androidx.appcompat.widget.AppCompatTextView) bindings[3]);
        this.mRoot = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // Clears the layout tag that mapBindings read to find the root.
        this.mRoot.setTag(null);
        setRootTag(root);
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
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
