/*
 * Data binding for a layout whose single bound view is a radio button and which declares no
 * variables, so a rebind only clears the dirty flag.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class RadioButtonBinding2 extends SimpleDataBinding  {

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = null;
  }

  private final androidx.appcompat.widget.AppCompatRadioButton radioButton;

  private long mDirtyFlags = -1L;

  public RadioButtonBinding2(DataBindingComponent bindingComponent, View root) {
    // One binding slot is mapped and no ID map is given; the constructor reads slot 0 as the radio
    // button.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, sViewsWithIds));

  }
  private RadioButtonBinding2(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.radioButton = (androidx.appcompat.widget.AppCompatRadioButton) bindings[0];
    this.radioButton.setTag(null);
    setRootTag(root);
    // Sets the dirty flag to 1 and requests a rebind, so hasPendingBindings is true until
    // executeBindings resets it to 0.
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
    // Returns true for any variableId and ignores the value.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
