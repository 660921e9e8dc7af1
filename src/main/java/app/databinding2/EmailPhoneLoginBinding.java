/*
 * Exposes the views of a login layout as public final fields: text inputs with their layouts, a
 * phone field with a country picker, an OTP view, buttons, texts and an included progress binding.
 * Subclasses supply every view through the protected constructor. The static inflate methods build
 * a concrete instance from the activity_email_phone_login layout through the data binding library.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.civilstaphimachal.courses.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mukesh.OtpView;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

public abstract class EmailPhoneLoginBinding extends ViewDataBinding {
	public final AppCompatTextView footerText;
	public final LinearLayoutCompat optionsLayout;
	public final AppCompatImageButton clearButton;
	public final AppCompatTextView subtitleText;
	public final OtpView otpView;
	public final TextInputLayout firstLayout;
	public final TextInputEditText firstTextInput;
	public final MaterialButton loginButton;
	public final ProgressIncludeBinding progressInclude;
	public final TextInputLayout thirdLayout;
	public final TextInputEditText thirdTextInput;
	public final AppCompatEditText edtPhoneNumber;
	public final CountryCodePicker countryCodePicker;
	public final TextInputLayout secondLayout;
	public final TextInputEditText secondTextInput;
	public final MaterialCardView cardView;
	public final AppCompatTextView titleText;

	/**
	 * The parameter plainEditText becomes edtPhoneNumber, and the parameter order differs from the
	 * field order, so subclasses must pass views by parameter position.
	 */
	protected EmailPhoneLoginBinding(Object bindingComponent, View view, int localFieldCount, MaterialButton loginButton, CountryCodePicker countryCodePicker, TextInputEditText firstTextInput, TextInputEditText secondTextInput, TextInputEditText thirdTextInput, AppCompatEditText plainEditText, AppCompatImageButton clearButton, TextInputLayout firstLayout, TextInputLayout secondLayout, TextInputLayout thirdLayout, LinearLayoutCompat optionsLayout, MaterialCardView cardView, OtpView otpView, ProgressIncludeBinding progressInclude, AppCompatTextView titleText, AppCompatTextView subtitleText, AppCompatTextView footerText) {
		super(bindingComponent, view, localFieldCount);

		this.loginButton = loginButton;
		this.countryCodePicker = countryCodePicker;
		this.firstTextInput = firstTextInput;
		this.secondTextInput = secondTextInput;
		this.thirdTextInput = thirdTextInput;
		this.edtPhoneNumber = plainEditText;
		this.clearButton = clearButton;
		this.firstLayout = firstLayout;
		this.secondLayout = secondLayout;
		this.thirdLayout = thirdLayout;
		this.optionsLayout = optionsLayout;
		this.cardView = cardView;
		this.otpView = otpView;
		this.progressInclude = progressInclude;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.footerText = footerText;
	}


	/**
	 * Delegates with the component DataBindingUtil currently holds as default, so callers need not
	 * pass one.
	 */
	public static EmailPhoneLoginBinding inflate(LayoutInflater inflater) {
		return EmailPhoneLoginBinding.inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static EmailPhoneLoginBinding inflateWithComponent(LayoutInflater inflater, Object bindingComponent) {
		// Inflates with a null parent and attachToRoot false, so the returned binding's root is
		// detached and the caller must add it to a window or parent. The cast assumes the library
		// maps this layout to a subclass of this type.
		return (EmailPhoneLoginBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_email_phone_login, null, false, bindingComponent);
	}
}
