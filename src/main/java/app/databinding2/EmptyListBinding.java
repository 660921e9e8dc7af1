/*
 * Binds a RelativeLayout-rooted list layout and passes an included empty-state view, a
 * RecyclerView and a ProgressBar to ListBaseBinding. The included view gets its own
 * NoResultBinding. The binding holds no variables, so rebinding only clears its dirty flag.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;

public class EmptyListBinding extends ListBaseBinding {
	private static final SparseIntArray viewIdMap;
	private long dirtyFlags = -1L;
	private final RelativeLayout rootLayout;

	// Maps view ids to their index in the bindings array
	static {
		viewIdMap = new SparseIntArray();
		viewIdMap.put(R.id.ll_empty, 1);
		viewIdMap.put(R.id.recycler_view, 2);
		viewIdMap.put(R.id.progress_bar, 3);
	}

	public EmptyListBinding(DataBindingComponent bindingComponent, View view) {
		// Size 4 covers the root at slot 0 and the three mapped ids at slots 1 to 3.
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, viewIdMap));
	}

	private EmptyListBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
		// If ll_empty is absent, slot 1 is null and emptyState is stored as null instead of
		// calling NoResultBinding.bind on null.
		super(bindingComponent, view, 0, (bindings[1] != null) ? NoResultBinding.bind((View) bindings[1]) : null, (ProgressBar) bindings[3], (RecyclerView) bindings[2]);
		this.rootLayout = (RelativeLayout) bindings[0];
		rootLayout.setTag(null);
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
			return dirtyFlags != 0L;
		}
	}

	public void invalidateAll() {
		synchronized (this) {
			this.dirtyFlags = 1L;
		}
		// Asks the library to schedule executeBindings; with dirtyFlags now 1, hasPendingBindings
		// reports true until it runs.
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
