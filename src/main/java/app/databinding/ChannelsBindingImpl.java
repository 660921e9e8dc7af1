/*
 * Concrete binding that maps rv_channels and frame_container out of the inflated view tree and
 * passes them to ChannelsBinding. The layout binds no variables, so the dirty flag only tracks
 * whether the scheduled pass has run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;

public class ChannelsBindingImpl extends ChannelsBinding {
  private static final SparseIntArray viewsWithIds;

  private long dirtyFlags;

  private final LinearLayoutCompat rootLayout;

  static {
    SparseIntArray sparseIntArray = new SparseIntArray();
    viewsWithIds = sparseIntArray;
    sparseIntArray.put(ViewIds.rv_channels, 1);
    sparseIntArray.put(ViewIds.frame_container, 2);
  }

  public ChannelsBindingImpl(DataBindingComponent bindingComponent, View view) {
    // Three slots: the root at 0, rv_channels at 1 and frame_container at 2.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, viewsWithIds));
  }

  private ChannelsBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    // The order is crossed here: the base constructor takes the FrameLayout first, so slot 2 is
    // passed before slot 1.
    super(bindingComponent, view, 0, (FrameLayout) bindings[2], (RecyclerView) bindings[1]);
    this.dirtyFlags = -1L;
    LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) bindings[0];
    this.rootLayout = linearLayoutCompat;
    // Clears the marker tag on the root before setRootTag stores this binding on it.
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
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
