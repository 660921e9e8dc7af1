/*
 * Binding for a layout whose RelativeLayout root holds a RecyclerView and an empty-state
 * LinearLayoutCompat. It maps both views by id and hands them to the RecyclerListBaseBinding
 * constructor. It declares no variables, so dirtyFlags, raised at construction and cleared by
 * executeBindings, is its only state.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class RecentFilesBinding extends RecyclerListBaseBinding {
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // view id -> slot in the bindings array
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(app.resources.ViewIds.rv_recent_files, 1);
    sViewsWithIds.put(app.resources.ViewIds.ll_empty_state, 2);
  }

  @NonNull
  private final RelativeLayout rootLayout;

  private long dirtyFlags = -1;

  public RecentFilesBinding(@NonNull androidx.databinding.DataBindingComponent _bindingComponent, @NonNull View _root) {
    // Three slots: the root in 0, the recycler in 1 and the empty-state layout in 2.
    this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 3, null, sViewsWithIds));
  }

  private RecentFilesBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
    // The base takes the empty-state layout before the list, so slot 2 is passed first and slot 1
    // second. Reversing them would make the casts fail.
    super(_bindingComponent, _root, 0
        , (LinearLayoutCompat) bindings[2]
        , (RecyclerView) bindings[1]
        );
    // Unlike most sibling bindings, the root here is a RelativeLayout.
    rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(_root);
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
