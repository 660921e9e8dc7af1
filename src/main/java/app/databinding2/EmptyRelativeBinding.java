/*
 * Binds a layout made of a single RelativeLayout root, which RelativeRootBinding stores as root.
 * It tracks only a dirty flag, since there are no child views, variables or observed fields.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class EmptyRelativeBinding extends RelativeRootBinding {
	/**
	 * Left null because no child view ids are mapped, so mapBindings fills only the root slot.
	 */
	private static final SparseIntArray viewIdMap = null;
	private long dirtyFlags = -1L;

	public EmptyRelativeBinding(DataBindingComponent bindingComponent, View view) {
		// Size 1 holds just the root at slot 0.
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 1, null, viewIdMap));
	}

	private EmptyRelativeBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
		super(bindingComponent, view, 0, (RelativeLayout) bindings[0]);
		// Uses the inherited root field, which the super call has already set from slot 0.
		root.setTag(null);
		setRootTag(view);
		invalidateAll();
	}

	@Override
	protected void executeBindings() {
		synchronized (this) {
			dirtyFlags = 0L;
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			return dirtyFlags != 0L;
		}
	}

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
