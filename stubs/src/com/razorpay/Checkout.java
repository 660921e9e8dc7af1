// Stand-in for com.razorpay.Checkout (Razorpay Android checkout SDK, not served; payment is billing). There is no
// payment sheet here: open() never pays and answers the calling activity as if the buyer closed the sheet
// (onPaymentError with code 0), so the order stays unpaid.
package com.razorpay;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

public class Checkout {

    private String keyId;
    private int image;

    /**
     * Does nothing here, while Razorpay's preload fetches checkout resources ahead of open.
     */
    public static void preload(Context context) {
    }

    public void setKeyID(String keyId) {
        this.keyId = keyId;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void open(Activity activity, JSONObject options) {
        if (activity instanceof PaymentResultListener) {
            ((PaymentResultListener) activity).onPaymentError(0, "Payment cancelled");
        }
    }
}
