// Stand-in for com.mukesh:otpview's listener (JitPack only, not served).
package com.mukesh;

public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);
}
