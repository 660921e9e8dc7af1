/*
 * Binds a dialog layout with a title, a description and cancel and continue buttons, passes these
 * to DialogBaseBinding and keeps the root layout privately. The constructor maps ids into a
 * five-slot array, casts each slot and calls invalidateAll. With no layout variables,
 * executeBindings only resets the dirty flag that hasPendingBindings checks.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;

public class ConfirmDialogBinding extends DialogBaseBinding {
  // Maps view ids to their slots in the bindings array.
  private static final SparseIntArray VIEW_IDS = new SparseIntArray();
  static {
    VIEW_IDS.put(com.civilstaphimachal.courses.R.id.txt_title, 1);
    VIEW_IDS.put(com.civilstaphimachal.courses.R.id.txt_description, 2);
    VIEW_IDS.put(com.civilstaphimachal.courses.R.id.btn_cancel, 3);
    VIEW_IDS.put(com.civilstaphimachal.courses.R.id.btn_continue, 4);
  }
  /**
   * Nonzero from the start, so hasPendingBindings stays true until executeBindings clears it.
   */
  private long mDirtyFlags = -1L;
  @NonNull
  private final LinearLayoutCompat root;

  public ConfirmDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: the four ids plus slot 0, which holds the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, VIEW_IDS));
  }
  private ConfirmDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Traced against DialogBaseBinding: btn_cancel (slot 3) becomes cancelButton, btn_continue (4)
    // becomes confirmButton, txt_description (2) becomes descriptionText and txt_title (1) becomes
    // titleText.
    super(bindingComponent, root, 0
        , (com.google.android.material.button.MaterialButton) bindings[3]
        , (com.google.android.material.button.MaterialButton) bindings[4]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        );
    this.root = (LinearLayoutCompat) bindings[0];
    this.root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
