/*
 * Concrete binding for the reaction item, whose root is a RelativeLayout rather than a
 * LinearLayoutCompat. It maps txt_reaction and ib_add_reaction to slots 1 and 2 and passes them to
 * ReactionItemBinding. It then marks itself dirty, schedules a pass and clears the flag; there are
 * no variables to bind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.ViewIds;

public class ReactionItemBindingImpl extends ReactionItemBinding {
  private static final SparseIntArray viewsWithIds;

  private long dirtyFlags;

  private final RelativeLayout rootLayout;

  static {
    SparseIntArray sparseIntArray = new SparseIntArray();
    viewsWithIds = sparseIntArray;
    sparseIntArray.put(ViewIds.txt_reaction, 1);
    sparseIntArray.put(ViewIds.ib_add_reaction, 2);
  }

  public ReactionItemBindingImpl(DataBindingComponent bindingComponent, View view) {
    // Three slots: the root at 0, the text at 1 and the button at 2.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, viewsWithIds));
  }

  private ReactionItemBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    super(bindingComponent, view, 0, (AppCompatImageButton) bindings[2], (AppCompatTextView) bindings[1]);
    this.dirtyFlags = -1L;
    // Slot 0 must be a RelativeLayout here; a different root type in the layout throws
    // ClassCastException during construction.
    RelativeLayout relativeLayout = (RelativeLayout) bindings[0];
    this.rootLayout = relativeLayout;
    relativeLayout.setTag(null);
    setRootTag(view);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // There are no expressions, so resetting the flag completes the pass.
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
