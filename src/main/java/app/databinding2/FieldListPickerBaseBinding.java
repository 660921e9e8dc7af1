/*
 * Holds a titled picker layout's auto-complete field, its TextInputLayout and a title text as
 * public final fields that subclasses set once. The inflate methods produce a concrete instance
 * from the item_field_list_picker layout, detached from any parent.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.civilstaphimachal.courses.R;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FieldListPickerBaseBinding extends ViewDataBinding {
	public final AppCompatAutoCompleteTextView pickerField;
	public final TextInputLayout pickerLayout;
	public final AppCompatTextView titleText;

	protected FieldListPickerBaseBinding(Object bindingComponent, View view, int localFieldCount, AppCompatAutoCompleteTextView pickerField, TextInputLayout pickerLayout, AppCompatTextView titleText) {
		super(bindingComponent, view, localFieldCount);
		this.pickerField = pickerField;
		this.pickerLayout = pickerLayout;
		this.titleText = titleText;
	}

	public static FieldListPickerBaseBinding inflate(LayoutInflater inflater) {
		return FieldListPickerBaseBinding.inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static FieldListPickerBaseBinding inflateWithComponent(LayoutInflater inflater, Object bindingComponent) {
		// A null parent with attachToRoot false leaves the returned root unattached. The cast
		// assumes the library maps this layout to a subclass of this type.
		return (FieldListPickerBaseBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_field_list_picker, null, false, bindingComponent);
	}
}
