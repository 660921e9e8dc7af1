/*
 * Binds a layout with three text views, two buttons and a progress bar, hands those views up to
 * ProgressDialogBinding and keeps the root for itself. Construction maps ids to array slots, casts
 * each slot and calls invalidateAll to schedule a rebind. The layout has no variables, so
 * executeBindings only clears the dirty flag.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

public class ChapterProgressBinding extends ProgressDialogBinding {
  // Maps view ids to their slots in the bindings array.
  private static final SparseIntArray VIEW_IDS = new SparseIntArray();
  static {
    // Slots start at 1 because slot 0 holds the root, which the constructor reads back as
    // bindings[0].
    VIEW_IDS.put(com.civilstaphimachal.courses.R.id.txt_title, 1);
    VIEW_IDS.put(com.civilstaphimachal.courses.R.id.txt_sub_title, 2);
    VIEW_IDS.put(com.civilstaphimachal.courses.R.id.txt_chapter_title, 3);
    VIEW_IDS.put(com.civilstaphimachal.courses.R.id.btn_cancel, 4);
    VIEW_IDS.put(com.civilstaphimachal.courses.R.id.btn_begin_chapter, 5);
    VIEW_IDS.put(com.civilstaphimachal.courses.R.id.progress_bar, 6);
  }
  /**
   * Starts nonzero, so a bind is reported as pending until executeBindings first sets it to 0.
   */
  private long mDirtyFlags = -1L;
  @NonNull
  private final RelativeLayout root;

  public ChapterProgressBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // The array size 7 is the six mapped ids plus the root slot.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, VIEW_IDS));
  }
  private ChapterProgressBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the superclass order, not slot order: begin button (slot 5), cancel button
    // (4), progress bar (6), then the chapter, subtitle and title texts (3, 2, 1).
    super(bindingComponent, root, 0
        , (com.google.android.material.button.MaterialButton) bindings[5]
        , (com.google.android.material.button.MaterialButton) bindings[4]
        , (android.widget.ProgressBar) bindings[6]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        );
    this.root = (RelativeLayout) bindings[0];
    this.root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any nonzero value marks pending work, and hasPendingBindings reads only whether the flag
        // is zero.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // There are no variables to push into views, so resetting the flag is the whole bind.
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
