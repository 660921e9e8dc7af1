/*
 * Binds the message options layout. mapBindings fills a 14-slot array, with the body layout as the
 * root in slot 0 and thirteen views found by id in slots 1 to 13. The private constructor casts
 * each slot in the superclass's parameter order, clears the root's tag, registers the binding and
 * marks it dirty. The layout has no variables, so executeBindings only clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;

import com.vanniktech.emoji.EmojiEditText;

public class MessageOptionsBindingImpl extends MessageOptionsBinding {

    // View id -> index in the bindings array
    @Nullable
    private static final SparseIntArray viewIdIndexes = new SparseIntArray();

    /**
     * -1 is replaced with 1 by invalidateAll in the constructor, and reset to 0 by
     * executeBindings.
     */
    private long pendingFlags = -1;

    static {
        // Slot numbers must match the casts below. For example, ViewIds.txt_block_user maps to
        // slot 12, which is passed as blockUserText, and slot 4 becomes viewInChannelText.
        viewIdIndexes.put(ViewIds.rv_recent_reacitons, 1);
        viewIdIndexes.put(ViewIds.edt_chat, 2);
        viewIdIndexes.put(ViewIds.txt_mark_unread, 3);
        viewIdIndexes.put(ViewIds.txt_view_in_channel, 4);
        viewIdIndexes.put(ViewIds.ll_reply_in_thread, 5);
        viewIdIndexes.put(ViewIds.txt_reply_in_thread, 6);
        viewIdIndexes.put(ViewIds.txt_disabled_label, 7);
        viewIdIndexes.put(ViewIds.txt_copy_text, 8);
        viewIdIndexes.put(ViewIds.txt_see_reactions, 9);
        viewIdIndexes.put(ViewIds.txt_report_user, 10);
        viewIdIndexes.put(ViewIds.txt_report_message, 11);
        viewIdIndexes.put(ViewIds.txt_block_user, 12);
        viewIdIndexes.put(ViewIds.txt_copy_link_to_msg, 13);
    }

    public MessageOptionsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 14 is one more than the highest slot, 13.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, null, viewIdIndexes));
    }

    private MessageOptionsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the superclass parameters: slot 2 comes first as edtChat, then slot 5, and
        // slot 0, the root, is passed as bodyLayout.
        super(bindingComponent, root, 0, (EmojiEditText) bindings[2], (LinearLayoutCompat) bindings[5],
                (LinearLayoutCompat) bindings[0], (RecyclerView) bindings[1], (AppCompatTextView) bindings[12],
                (AppCompatTextView) bindings[13], (AppCompatTextView) bindings[8], (AppCompatTextView) bindings[7],
                (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[6], (AppCompatTextView) bindings[11],
                (AppCompatTextView) bindings[10], (AppCompatTextView) bindings[9], (AppCompatTextView) bindings[4]);
        // bodyLayout is the root, so this clears the root's binding tag once mapping is done.
        bodyLayout.setTag(null);
        // Stores this binding on the root view, so it can later be retrieved from that view.
        setRootTag(root);
        // Schedules the first pass, which clears the flag set here.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing to apply; only the flag is cleared, under the lock shared with
            // invalidateAll.
            this.pendingFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True between invalidateAll and the next executeBindings.
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Set before requestRebind, so the scheduled pass sees pending work.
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
        // No observed fields exist, so nothing triggers a rebind.
        return false;
    }
}
