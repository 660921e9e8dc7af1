/*
 * Concrete data binding for item_field_radio_group. mapBindings fills a four-slot array from the
 * id-to-index table, and the private constructor casts those slots into the superclass fields. The
 * dirty flag only records whether a rebind is pending, because the layout has no variables to
 * push.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.civilstaphimachal.courses.R;

/**
 * Field radio group binding impl
 */
public class FieldRadioGroupBindingImpl extends FieldRadioGroupBinding {

  /**
   * Maps view ids to slots 1 to 3 of the bindings array; slot 0 is read as the root layout.
   */
  private static final SparseIntArray sViewIds = new SparseIntArray();
  /**
   * Starts with all bits set, then invalidateAll in the constructor narrows it to the single bit
   * 0x1. Any nonzero value means bindings are pending.
   */
  private long mDirtyFlags = -1L;
  private final LinearLayoutCompat rootLayout;

  static {
    sViewIds.put(R.id.txt_title_radio, 1);
    sViewIds.put(R.id.radio_group, 2);
    sViewIds.put(R.id.txt_error, 3);
  }

  //region Constructor

  public FieldRadioGroupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewIds));
  }

  private FieldRadioGroupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot indices follow sViewIds, so radio_group at 2 becomes radioGroup and txt_title_radio at
    // 1 becomes txtTitleRadio.
    super(bindingComponent, root, 0, (RadioGroup) bindings[2]
        , (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[1]);
    this.rootLayout = (LinearLayoutCompat) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  //endregion

  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clearing the flag is the whole bind step, and it makes hasPendingBindings false until the
      // next invalidateAll.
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
