package com.galridex.reader.onboarding.activities

import com.google.android.gms.tasks.OnFailureListener as OnFailureCallback

/**
 * Failure listener that drops the exception, so failures pass unreported.
 */
class FailureListener : OnFailureCallback {

  override fun onFailure(exception: Exception) {

  }
}
