/*
 * Play services task failure listener whose handler takes no action.
 */
package com.galridex.reader.onboarding.activities

import com.google.android.gms.tasks.OnFailureListener

class FailureListener : OnFailureListener {

  override fun onFailure(exception: Exception) {

  }
}
