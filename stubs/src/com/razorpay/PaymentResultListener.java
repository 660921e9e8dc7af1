// Stand-in for com.razorpay.PaymentResultListener (Razorpay Android checkout SDK, not served): the result callbacks
// an activity receives from Checkout.open.
package com.razorpay;

public interface PaymentResultListener {
    void onPaymentSuccess(String razorpayPaymentId);

    void onPaymentError(int code, String response);
}
