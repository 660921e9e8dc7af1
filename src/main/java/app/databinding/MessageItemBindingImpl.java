/*
 * Concrete binding for the message row: it takes the txt_message view from slot 1 and the root
 * LinearLayoutCompat from slot 0, then marks itself dirty. No variables or expressions exist, so a
 * rebind pass only resets the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.ViewIds;

public class MessageItemBindingImpl extends MessageItemBinding {
  private static final SparseIntArray viewsWithIds;

  private long dirtyFlags;

  private final LinearLayoutCompat rootLayout;

  static {
    SparseIntArray sparseIntArray = new SparseIntArray();
    viewsWithIds = sparseIntArray;
    sparseIntArray.put(ViewIds.txt_message, 1);
  }

  public MessageItemBindingImpl(DataBindingComponent bindingComponent, View view) {
    // Two slots: the root and txt_message.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, null, viewsWithIds));
  }

  private MessageItemBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    super(bindingComponent, view, 0, (AppCompatTextView) bindings[1]);
    // Set before invalidateAll so the flag is non-zero from the start; invalidateAll then narrows
    // it to 1.
    this.dirtyFlags = -1L;
    LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) bindings[0];
    this.rootLayout = linearLayoutCompat;
    linearLayoutCompat.setTag(null);
    setRootTag(view);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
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
    // Any id and value are accepted and discarded.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returning false means no observable change ever triggers a rebind.
    return false;
  }
}
