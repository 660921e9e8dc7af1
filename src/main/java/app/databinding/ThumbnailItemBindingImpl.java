/*
 * Concrete binding for the thumbnail row that maps iv_image, txt_title and txt_sub_title to slots
 * 1 to 3 and keeps the root LinearLayoutCompat from slot 0. It passes the three children to
 * ThumbnailItemBinding. Construction tags the root and schedules a pass; nothing is bound, so the
 * pass only clears the dirty flag.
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

public class ThumbnailItemBindingImpl extends ThumbnailItemBinding {
  private static final SparseIntArray viewsWithIds;
  private long dirtyFlags;
  private final LinearLayoutCompat rootLayout;

  static {
    SparseIntArray sparseIntArray = new SparseIntArray();
    viewsWithIds = sparseIntArray;
    sparseIntArray.put(ViewIds.iv_image, 1);
    sparseIntArray.put(ViewIds.txt_title, 2);
    sparseIntArray.put(ViewIds.txt_sub_title, 3);
  }

  public ThumbnailItemBindingImpl(DataBindingComponent bindingComponent, View view) {
    // Four slots: the root plus three ids.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, viewsWithIds));
  }

  private ThumbnailItemBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    // Slot 3 (txt_sub_title) is passed before slot 2 (txt_title) to match the base constructor.
    // Both are text views, so a swap would compile and show each text in the other's view.
    super(bindingComponent, view, 0, (AppCompatImageView) bindings[1], (AppCompatTextView) bindings[3],
        (AppCompatTextView) bindings[2]);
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
    // Schedules executeBindings instead of running it immediately.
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
