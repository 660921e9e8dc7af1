/*
 * Concrete binding for the form layout. The public constructor has mapBindings collect the root
 * and six id-tagged views into a seven-slot array, and the private constructor hands those slots
 * to the superclass fields in its parameter order. The dirty flag is set to 1 by invalidateAll at
 * the end of construction and cleared by executeBindings, so hasPendingBindings stays true until
 * the scheduled rebind has run.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.civilstaphimachal.courses.R;
import com.google.android.material.button.MaterialButton;

public class AddEditBookmarkFormBinding extends AddEditBookmarkBinding {
  /**
   * Maps each view id to its slot in the bindings array, with slot 0 left for the root. For
   * example, ib_edit lands in slot 2 and becomes editButton.
   */
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final RelativeLayout rootLayout;

  private long mDirtyFlags = -1L;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.txt_title, 1);
    sViewsWithIds.put(R.id.ib_edit, 2);
    sViewsWithIds.put(R.id.add_edit_bookmark_edit_text, 3);
    sViewsWithIds.put(R.id.btn_cancel, 4);
    sViewsWithIds.put(R.id.btn_submit, 5);
    sViewsWithIds.put(R.id.progress_bar, 6);
  }

  public AddEditBookmarkFormBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }
  private AddEditBookmarkFormBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatEditText) bindings[3]
        , (MaterialButton) bindings[4]
        , (MaterialButton) bindings[5]
        , (AppCompatImageButton) bindings[2]
        , (ProgressBar) bindings[6]
        , (AppCompatTextView) bindings[1]
        );
    this.rootLayout = (RelativeLayout) bindings[0];
    // Clears the tag that identified the root layout during mapBindings. setRootTag then records
    // this binding on the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  // Marks all bindings dirty and schedules a rebind.
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 1L;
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
        mDirtyFlags = 0L;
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
