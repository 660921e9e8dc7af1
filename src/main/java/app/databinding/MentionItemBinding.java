/*
 * Binds the mention-row layout, which declares no variables. The public constructor maps seven
 * slots, and the private one casts slots 1 to 6 into MentionItemBaseBinding's fields. Slot 0, the
 * root found by tag, is kept privately and its tag is cleared. The only state is a dirty flag,
 * which invalidateAll sets and executeBindings clears.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.resources.ViewIds;

public class MentionItemBinding extends MentionItemBaseBinding {

    /**
     * Slots 1 to 6 by view ID; these must match the bindings[] indices below. For example,
     * card_channel_here maps to 4, which becomes the first constructor argument and so
     * ivMentionIcon.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.card_user, 1);
        sViewsWithIds.put(ViewIds.iv_user, 2);
        sViewsWithIds.put(ViewIds.txt_initials, 3);
        sViewsWithIds.put(ViewIds.card_channel_here, 4);
        sViewsWithIds.put(ViewIds.txt_name, 5);
        sViewsWithIds.put(ViewIds.txt_sub_text, 6);
    }

    // views
    private final androidx.appcompat.widget.LinearLayoutCompat llRoot;
    // runtime
    private long mDirtyFlags = -1L;
    public MentionItemBinding(DataBindingComponent _bindingComponent, View root) {
        // An array size of 7 covers slots 0 through 6.
        this(_bindingComponent, root, mapBindings(_bindingComponent, root, 7, null, sViewsWithIds));
    }

    private MentionItemBinding(DataBindingComponent _bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base parameter order, not slot order, so they read slots 4, 1,
        // 2, 3, 5 and 6.
        super(_bindingComponent, root, 0
                , (com.google.android.material.card.MaterialCardView) bindings[4]
                , (com.google.android.material.card.MaterialCardView) bindings[1]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
        );
        this.llRoot = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.llRoot.setTag(null);

        setRootTag(root);
        // Runs after every field is set. The flag reads 1 until executeBindings sets it to 0.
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
        // The field count is 0, so no change ever triggers a rebind.
        return false;
    }
}
