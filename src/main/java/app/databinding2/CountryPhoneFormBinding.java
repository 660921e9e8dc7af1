/*
 * Holds the views of a contact form as public final fields that subclasses fill once through the
 * protected constructor. These are a country code picker, name, email and phone edit texts, and a
 * state row with its auto-complete field and input layout. It keeps no binding state of its own.
 */
package app.databinding2;

import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

public abstract class CountryPhoneFormBinding extends ViewDataBinding {
	public final CountryCodePicker countryCodePicker;
	public final AppCompatEditText edtEmail;
	public final AppCompatEditText edtName;
	public final AppCompatEditText edtPhoneNumber;

	public final LinearLayoutCompat stateLayout;
	public final AppCompatAutoCompleteTextView stateActv;
	public final TextInputLayout stateInputLayout;

	/**
	 * Arguments arrive with email before name and are stored as given, so a subclass must match
	 * this parameter order rather than the field order.
	 */
	protected CountryPhoneFormBinding(Object bindingComponent, View view, int localFieldCount, CountryCodePicker countryCodePicker, AppCompatEditText emailField, AppCompatEditText nameField, AppCompatEditText phoneField, LinearLayoutCompat stateLayout, AppCompatAutoCompleteTextView stateField, TextInputLayout stateInputLayout) {
		super(bindingComponent, view, localFieldCount);
		this.countryCodePicker = countryCodePicker;
		this.edtEmail = emailField;
		this.edtName = nameField;
		this.edtPhoneNumber = phoneField;
		this.stateLayout = stateLayout;
		this.stateActv = stateField;
		this.stateInputLayout = stateInputLayout;
	}
}
