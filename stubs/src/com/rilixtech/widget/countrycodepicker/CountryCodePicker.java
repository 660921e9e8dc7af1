// Stand-in for the country-code picker view of com.rilixtech:ccp (JitPack only, not served): shows the selected
// country's "+code" and keeps it for the phone-number forms; a short table of countries, no picker dialog.
package com.rilixtech.widget.countrycodepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

public class CountryCodePicker extends RelativeLayout {
    /**
     * Only these fourteen countries are known here, unlike the library, which lists all countries,
     * so a name or phone code outside the table leaves the current selection as it was.
     */
    private static final String[][] COUNTRIES = {
            {"IN", "91"}, {"US", "1"}, {"GB", "44"}, {"CA", "1"}, {"AU", "61"}, {"SG", "65"}, {"AE", "971"},
            {"KR", "82"}, {"DE", "49"}, {"FR", "33"}, {"NP", "977"}, {"BD", "880"}, {"LK", "94"}, {"PK", "92"}};
    private final TextView label;
    private String nameCode = "IN";
    private String phoneCode = "91";
    private TextView phoneNumberView;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        addView(label);
        if (!setCountry(Locale.getDefault().getCountry())) {
            setCountry("IN");
        }
    }

    private boolean setCountry(String code) {
        for (String[] c : COUNTRIES) {
            if (c[0].equalsIgnoreCase(code)) {
                nameCode = c[0];
                phoneCode = c[1];
                label.setText("+" + phoneCode);
                return true;
            }
        }
        return false;
    }

    public void registerPhoneNumberTextView(TextView textView) {
        phoneNumberView = textView;
    }

    public void setDefaultCountryUsingNameCodeAndApply(String countryNameCode) {
        if (countryNameCode != null) {
            setCountry(countryNameCode);
        }
    }

    public void setCountryForNameCode(String countryNameCode) {
        setDefaultCountryUsingNameCodeAndApply(countryNameCode);
    }

    public void setCountryForPhoneCode(int code) {
        for (String[] c : COUNTRIES) {
            if (c[1].equals(String.valueOf(code))) {
                setCountry(c[0]);
                return;
            }
        }
    }

    public String getSelectedCountryCode() {
        return phoneCode;
    }

    public String getSelectedCountryCodeWithPlus() {
        return "+" + phoneCode;
    }

    public String getSelectedCountryNameCode() {
        return nameCode;
    }

    public String getFullNumber() {
        return phoneCode + (phoneNumberView == null ? "" : phoneNumberView.getText().toString().trim());
    }

    public String getFullNumberWithPlus() {
        return "+" + getFullNumber();
    }
}
