/*
 * Binds a LinearLayoutCompat-rooted profile form and passes its views to CountryPhoneFormBinding:
 * name, email and phone fields, a country code picker, and a state row with its input layout and
 * auto-complete field. The public constructor resolves the seven mapped ids into an array, and the
 * private one casts each slot and marks the binding dirty. With no variables, a rebind only clears
 * the flag.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.civilstaphimachal.courses.R;
import com.google.android.material.textfield.TextInputLayout;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

public class ProfileFormBinding extends CountryPhoneFormBinding {
	private static final SparseIntArray viewIdMap;
	private long dirtyFlags = -1L;
	private final LinearLayoutCompat rootLayout;

	// Maps view ids to their index in the bindings array
	static {
		viewIdMap = new SparseIntArray();
		viewIdMap.put(R.id.edt_name, 1);
		viewIdMap.put(R.id.edt_email, 2);
		viewIdMap.put(R.id.ccp, 3);
		viewIdMap.put(R.id.edt_phone_number, 4);
		viewIdMap.put(R.id.ll_state, 5);
		viewIdMap.put(R.id.textInputLayout, 6);
		viewIdMap.put(R.id.state_actv, 7);
	}

	public ProfileFormBinding(DataBindingComponent bindingComponent, View view) {
		// Size 8 is the root at slot 0 plus the seven ids at slots 1 to 7; a missing id leaves a
		// null field.
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, null, viewIdMap));
	}

	private ProfileFormBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
		// Slots are passed in parameter order: ccp from slot 3 comes first, then edt_email from
		// slot 2 before edt_name from slot 1.
		super(bindingComponent, view, 0, (CountryCodePicker) bindings[3], (AppCompatEditText) bindings[2], (AppCompatEditText) bindings[1], (AppCompatEditText) bindings[4], (LinearLayoutCompat) bindings[5], (AppCompatAutoCompleteTextView) bindings[7], (TextInputLayout) bindings[6]);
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
