/*
 * Play services success listener for Void results whose handler is empty.
 */
package com.galridex.reader.onboarding.activities

import com.google.android.gms.tasks.OnSuccessListener

class VoidSuccessListener : OnSuccessListener<Void> {

  override fun onSuccess(value: Void?) {

  }

}
