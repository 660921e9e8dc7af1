/*
 * Concrete binding for the channel screen that resolves twenty views by id plus the root, casts
 * each slot to its declared type and passes them to ChannelScreenBinding. Construction tags the
 * root and schedules a first rebind. The layout has no variables, observable fields or
 * expressions, so executeBindings only clears the dirty flag, and hasPendingBindings turns false
 * after the first pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;

public class ChannelScreenBindingImpl extends ChannelScreenBinding {
  /**
   * Id-to-slot table read by mapBindings. Slots 1 to 20 are each used once, and slot 0 is left for
   * the root, which has no entry.
   */
  private static final SparseIntArray viewsWithIds;

  private long dirtyFlags;

  static {
    SparseIntArray sparseIntArray = new SparseIntArray();
    viewsWithIds = sparseIntArray;
    sparseIntArray.put(ViewIds.rl_inner, 1);
    sparseIntArray.put(ViewIds.rl_top, 2);
    sparseIntArray.put(ViewIds.txt_participant_count, 3);
    sparseIntArray.put(ViewIds.ib_end_room, 4);
    sparseIntArray.put(ViewIds.ll_user, 5);
    sparseIntArray.put(ViewIds.iv_user, 6);
    sparseIntArray.put(ViewIds.txt_initials, 7);
    sparseIntArray.put(ViewIds.txt_name, 8);
    sparseIntArray.put(ViewIds.txt_stage, 9);
    sparseIntArray.put(ViewIds.rv_stage, 10);
    sparseIntArray.put(ViewIds.txt_audience, 11);
    sparseIntArray.put(ViewIds.rv_audience, 12);
    sparseIntArray.put(ViewIds.txt_message, 13);
    sparseIntArray.put(ViewIds.ll_bottom, 14);
    sparseIntArray.put(ViewIds.ib_chat, 15);
    sparseIntArray.put(ViewIds.ib_mic, 16);
    sparseIntArray.put(ViewIds.txt_action, 17);
    sparseIntArray.put(ViewIds.ib_exit, 18);
    sparseIntArray.put(ViewIds.txt_muted, 19);
    sparseIntArray.put(ViewIds.txt_title_pip, 20);
  }

  public ChannelScreenBindingImpl(DataBindingComponent bindingComponent, View view) {
    // 21 is the slot count, one more than the highest index in viewsWithIds; a smaller count would
    // leave slot 20 outside the array.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 21, null, viewsWithIds));
  }

  private ChannelScreenBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    // Argument order must follow the base constructor: for example, slot 15 (ib_chat) becomes
    // minimizeButton and slot 0, the root, becomes rlRoot. A cast throws ClassCastException if the
    // layout's view type differs.
    super(bindingComponent, view, 0, (AppCompatImageButton) bindings[15], (AppCompatImageButton) bindings[4],
        (AppCompatImageButton) bindings[18], (AppCompatImageView) bindings[16], (AppCompatImageView) bindings[6],
        (LinearLayoutCompat) bindings[14], (LinearLayoutCompat) bindings[5],
        (RelativeLayout) bindings[1], (RelativeLayout) bindings[0], (RelativeLayout) bindings[2],
        (RecyclerView) bindings[12], (RecyclerView) bindings[10], (AppCompatTextView) bindings[17],
        (AppCompatTextView) bindings[11], (AppCompatTextView) bindings[7], (AppCompatTextView) bindings[13],
        (AppCompatTextView) bindings[19], (AppCompatTextView) bindings[8], (AppCompatTextView) bindings[3],
        (AppCompatTextView) bindings[9], (AppCompatTextView) bindings[20]);
    // With all bits set, every binding counts as pending until invalidateAll overwrites the value.
    this.dirtyFlags = -1L;
    // The root view is exposed by the base class as rlRoot.
    this.rlRoot.setTag(null);
    setRootTag(view);
    // Schedules the first pass; until it runs, hasPendingBindings reports true.
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // There are no expressions to evaluate, so clearing the flag under the lock is the whole
      // pass.
      this.dirtyFlags = 0L;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return this.dirtyFlags != 0;
    }
  }

  // Flags every binding as dirty and schedules a rebind.
  public void invalidateAll() {
    synchronized (this) {
      this.dirtyFlags = 1L;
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
