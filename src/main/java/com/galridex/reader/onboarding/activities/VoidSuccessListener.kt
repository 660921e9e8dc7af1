package com.galridex.reader.onboarding.activities

import com.google.android.gms.tasks.OnSuccessListener as OnSuccessCallback

/**
 * Success listener that ignores the result; the Void value is always unused.
 */
class VoidSuccessListener : OnSuccessCallback<Void> {

  override fun onSuccess(value: Void?) {

  }

}
