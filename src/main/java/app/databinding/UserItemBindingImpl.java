/*
 * Concrete binding that maps iv_user to slot 1 and txt_name to slot 2, keeps the root
 * LinearLayoutCompat from slot 0, and passes the image and text views to the
 * ItemPastSessionBinding constructor. Construction tags the root, marks the binding dirty and
 * schedules a pass. There are no variables, so that pass only clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.ViewIds;

public class UserItemBindingImpl extends ItemPastSessionBinding {
  private static final SparseIntArray viewsWithIds;
  private long dirtyFlags;
  private final LinearLayoutCompat rootLayout;

  static {
    SparseIntArray sparseIntArray = new SparseIntArray();
    viewsWithIds = sparseIntArray;
    sparseIntArray.put(ViewIds.iv_user, 1);
    sparseIntArray.put(ViewIds.txt_name, 2);
  }

  public UserItemBindingImpl(DataBindingComponent bindingComponent, View view) {
    // Three slots: the root and the two ids.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, viewsWithIds));
  }

  private UserItemBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    // Argument order must match the ItemPastSessionBinding constructor: the image view first, then
    // the text view.
    super(bindingComponent, view, 0, (AppCompatImageView) bindings[1], (AppCompatTextView) bindings[2]);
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
      // Reads the flag under the same lock that executeBindings and invalidateAll take, so the
      // long value is never seen half-written across threads.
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
