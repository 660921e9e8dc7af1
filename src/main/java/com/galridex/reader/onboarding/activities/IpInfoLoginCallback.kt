/*
 * Finishes an email or phone sign-up after an IP lookup: either outcome reads both text inputs and
 * sends a SignUpWithEmailOtp intent to the activity's view model.
 */
package com.galridex.reader.onboarding.activities

import app.util.CourseApi
import auth.model.AuthIntent
import errors.ApiError
import org.json.JSONObject

// Sends the sign-up intent once the IP lookup finishes, adding the IP info when it is available.
class IpInfoLoginCallback(
  private val json: JSONObject,
  private val activity: EmailPhoneLoginActivity,
  private val type: String
) : CourseApi.IpInfoCallback {

  /**
   * On error the IP argument is empty and json is sent without an ipInfo entry.
   */
  override fun onError(apiError: ApiError?) {
    activity.viewModel.processIntent(
      AuthIntent.SignUpWithEmailOtp(
        activity.binding.firstTextInput.text.toString().trim(),
        type,
        activity.binding.secondTextInput.text.toString().trim(),
        "",
        json.toString()
      )
    )
  }

  override fun onResponse(ipInfoJson: JSONObject) {
    // Writes into the caller's json object itself, so the serialized payload below carries the
    // lookup result.
    json.put("ipInfo", ipInfoJson)
    val ipInfo = ipInfoJson.optString("ip", "");
    activity.viewModel.processIntent(
      AuthIntent.SignUpWithEmailOtp(
        activity.binding.firstTextInput.text.toString().trim(),
        type,
        activity.binding.secondTextInput.text.toString().trim(),
        ipInfo,
        json.toString()
      )
    )
  }
}
