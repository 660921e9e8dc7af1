/*
 * Concrete binding that takes the title and list views out of the inflated layout and passes them
 * to ChannelOnboardingBinding. The static id table drives mapBindings. The constructor then tags
 * the root and marks everything dirty. The layout has no variables or expressions, so each later
 * rebind only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;

public class ChannelOnboardingBindingImpl extends ChannelOnboardingBinding {
  /**
   * Maps view ids to slots in the bindings array: txt_channel_title to 1 and rv_onboarding to 2.
   * Slot 0 is left for the root, which has no entry.
   */
  private static final SparseIntArray viewsWithIds;

  private long dirtyFlags;

  private final LinearLayoutCompat rootLayout;

  static {
    SparseIntArray sparseIntArray = new SparseIntArray();
    viewsWithIds = sparseIntArray;
    sparseIntArray.put(ViewIds.txt_channel_title, 1);
    sparseIntArray.put(ViewIds.rv_onboarding, 2);
  }

  public ChannelOnboardingBindingImpl(DataBindingComponent bindingComponent, View view) {
    // An array size of 3 covers the root plus the two id slots; null means the layout includes no
    // other layouts.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, viewsWithIds));
  }

  private ChannelOnboardingBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    super(bindingComponent, view, 0, (RecyclerView) bindings[2], (AppCompatTextView) bindings[1]);
    this.dirtyFlags = -1L;
    LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) bindings[0];
    this.rootLayout = linearLayoutCompat;
    // Clearing the root's tag removes the marker that mapBindings read; setRootTag then stores
    // this binding on the view.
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
