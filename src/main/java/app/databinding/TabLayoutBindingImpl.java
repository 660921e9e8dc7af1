/*
 * Concrete binding that finds the tab strip and the pager by id through mapBindings, casts them
 * and passes them to TabLayoutBinding. It keeps its LinearLayoutCompat root privately only to
 * clear that view's tag. No variables exist, so dirtyFlags, set by invalidateAll and cleared by
 * executeBindings, is its only state.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import cc.cuichanghao.library.InfiniteViewPager;
import cc.cuichanghao.library.RecyclerTabLayout;

public class TabLayoutBindingImpl extends TabLayoutBinding {
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // view id -> slot in the bindings array
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(app.resources.ViewIds.tab_layout, 1);
    sViewsWithIds.put(app.resources.ViewIds.view_pager, 2);
  }

  @NonNull
  private final LinearLayoutCompat rootLayout;

  private long dirtyFlags = -1;

  public TabLayoutBindingImpl(@NonNull androidx.databinding.DataBindingComponent _bindingComponent, @NonNull View _root) {
    // Three slots: 0 for the root, 1 for tab_layout and 2 for view_pager.
    this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 3, null, sViewsWithIds));
  }

  private TabLayoutBindingImpl(androidx.databinding.DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
    // Slot 1 must hold a RecyclerTabLayout and slot 2 an InfiniteViewPager; otherwise the casts
    // throw ClassCastException during construction.
    super(_bindingComponent, _root, 0
        , (RecyclerTabLayout) bindings[1]
        , (InfiniteViewPager) bindings[2]
        );
    rootLayout = (LinearLayoutCompat) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(_root);
    // Leaves the binding pending and requests a rebind; that pass only clears the flag.
    invalidateAll();
  }
  @Override
  protected void executeBindings() {
    synchronized(this) {
        dirtyFlags = 0;
    }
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

  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 1;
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
