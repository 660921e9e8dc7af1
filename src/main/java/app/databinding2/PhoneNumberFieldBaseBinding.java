/*
 * Base binding for the phone number field layout, holding its card, country code picker, number
 * input, error text and title as final fields. inflate passes the default binding component to
 * inflateInternal. inflateInternal inflates R.layout.item_field_phone_number with no parent and
 * casts the result. The subclass supplies the views.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.civilstaphimachal.courses.R;
import com.google.android.material.card.MaterialCardView;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

public abstract class PhoneNumberFieldBaseBinding extends ViewDataBinding {

    public final MaterialCardView cardMain;

    public final CountryCodePicker countryCodePicker;

    public final AppCompatEditText edtPhoneNumber;

    public final AppCompatTextView errorText;

    public final AppCompatTextView titleText;

    /**
     * Parameter names differ from the fields: ccp becomes countryCodePicker, txtError becomes
     * errorText and txtTitlePhone becomes titleText.
     */
    protected PhoneNumberFieldBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
                                          , MaterialCardView cardMain
                                          , CountryCodePicker ccp
                                          , AppCompatEditText edtPhoneNumber
                                          , AppCompatTextView txtError
                                          , AppCompatTextView txtTitlePhone
                                          ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardMain = cardMain;

        this.countryCodePicker = ccp;

        this.edtPhoneNumber = edtPhoneNumber;

        this.errorText = txtError;

        this.titleText = txtTitlePhone;

    }

    public static PhoneNumberFieldBaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateInternal(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    public static PhoneNumberFieldBaseBinding inflateInternal(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and attach false, the root's layout attributes have no container to
        // apply to. A caller that adds this view elsewhere must set its layout parameters.
        return (PhoneNumberFieldBaseBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_field_phone_number, null, false, component);
    }

}
