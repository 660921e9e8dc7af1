/*
 * Concrete multi-channel item binding. mapBindings fills four slots and the private constructor
 * passes all of them, including the root in slot 0, to the parent. dirtyFlags only records whether
 * a rebind is pending, since no variables or observed fields exist.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.ViewIds;

public class MultiChannelItemBindingImpl extends MultiChannelItemBinding {

  /**
   * Children take slots 1 to 3; slot 0 is the root.
   */
  @Nullable
  private static final SparseIntArray sViewIds = new SparseIntArray();
  static {
    sViewIds.put(ViewIds.txt_channel, 1);
    sViewIds.put(ViewIds.txt_unread_count, 2);
    sViewIds.put(ViewIds.txt_unread_view, 3);
  }


  private long dirtyFlags = -1;
  /**
   * Array size 4 is the root plus three children.
   */
  public MultiChannelItemBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root,4, null, sViewIds));
  }
  private MultiChannelItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 0 goes first as rootLayout, because the parent stores the root itself.
    super(bindingComponent, root, 0
        , (RelativeLayout) bindings[0]
        , (AppCompatTextView) bindings[1]
        , (AppCompatTextView) bindings[2]
        , (FrameLayout) bindings[3]
        );
    // rootLayout is already set by super, so its tag can be cleared here before setRootTag links
    // the binding to the root.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Only resets dirtyFlags to 0; no view receives a bound value.
   */
  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Returns true for any id without storing the value.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variableValue)  {
    boolean variableSet = true;
      return variableSet;
  }
}
