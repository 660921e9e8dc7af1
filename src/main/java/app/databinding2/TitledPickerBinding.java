/*
 * Binds a LinearLayoutCompat-rooted picker layout and passes its title text, TextInputLayout and
 * auto-complete field to FieldListPickerBaseBinding. The views are looked up once through the
 * static id map, and the binding is marked dirty. With no variables, a rebind only clears the
 * flag.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.civilstaphimachal.courses.R;
import com.google.android.material.textfield.TextInputLayout;

public class TitledPickerBinding extends FieldListPickerBaseBinding {
	private static final SparseIntArray viewIdMap;
	private long dirtyFlags = -1L;
	private final LinearLayoutCompat rootLayout;

	// Maps view ids to their index in the bindings array
	static {
		viewIdMap = new SparseIntArray();
		viewIdMap.put(R.id.txt_title_list, 1);
		viewIdMap.put(R.id.textInputLayout, 2);
		viewIdMap.put(R.id.actv, 3);
	}

	public TitledPickerBinding(DataBindingComponent bindingComponent, View view) {
		// Size 4 is the root at slot 0 plus txt_title_list, textInputLayout and actv at slots 1 to
		// 3.
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, viewIdMap));
	}

	private TitledPickerBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
		// Slots go in reverse order: actv from slot 3 fills pickerField, slot 2 fills pickerLayout
		// and slot 1 fills titleText.
		super(bindingComponent, view, 0, (AppCompatAutoCompleteTextView) bindings[3], (TextInputLayout) bindings[2], (AppCompatTextView) bindings[1]);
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
		// Schedules executeBindings through the library; until it runs, hasPendingBindings returns
		// true.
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
