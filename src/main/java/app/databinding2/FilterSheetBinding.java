/*
 * Binds a LinearLayoutCompat-rooted filter sheet layout and passes its label, list, progress bar
 * and two buttons to FilterSheetBaseBinding. Views are found once into an array whose slots the
 * static id map fixes. With no variables, rebinding only clears the dirty flag.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.google.android.material.button.MaterialButton;

public class FilterSheetBinding extends FilterSheetBaseBinding {
	private static final SparseIntArray viewIdMap;
	private long dirtyFlags = -1L;
	private final LinearLayoutCompat rootLayout;

	// Maps view ids to their index in the bindings array
	static {
		viewIdMap = new SparseIntArray();
		viewIdMap.put(R.id.apply_filters_label, 1);
		viewIdMap.put(R.id.rv_filters, 2);
		viewIdMap.put(R.id.progress_bar, 3);
		viewIdMap.put(R.id.btn_cancel, 4);
		viewIdMap.put(R.id.btn_apply, 5);
	}

	public FilterSheetBinding(DataBindingComponent bindingComponent, View view) {
		// Size 6 is the root at slot 0 plus the five mapped ids at slots 1 to 5.
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, null, viewIdMap));
	}

	private FilterSheetBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
		// Slots go in parameter order, not slot order: btn_apply in slot 5 fills the apply button
		// and btn_cancel in slot 4 fills the cancel button. The id map and this line must
		// therefore change together.
		super(bindingComponent, view, 0, (AppCompatTextView) bindings[1], (MaterialButton) bindings[5], (MaterialButton) bindings[4], (ProgressBar) bindings[3], (RecyclerView) bindings[2]);
		this.rootLayout = (LinearLayoutCompat) bindings[0];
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
