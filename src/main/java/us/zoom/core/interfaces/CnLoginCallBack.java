/*
 * Reports a login attempt's outcome per CnLoginType: success with a Bundle, cancel, failure with a
 * code and message, or not installed.
 */
package us.zoom.core.interfaces;

import android.os.Bundle;

import us.zoom.core.data.CnLoginType;

public interface CnLoginCallBack {
    void onLoginSuccess(CnLoginType loginType, Bundle data);
    void onLoginCancel(CnLoginType loginType);
    void onLoginFail(CnLoginType loginType, int errorCode, String errorMessage);
    void onNotInstalled(CnLoginType loginType, String errorMessage);
}
