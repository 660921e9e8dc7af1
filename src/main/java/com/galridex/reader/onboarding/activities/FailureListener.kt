package com.galridex.reader.onboarding.activities

import tasks.OnFailureCallback

/**
 * Failure listener that drops the exception, so failures pass unreported.
 */
class FailureListener : OnFailureCallback {

  override fun onFailure(exception: Exception) {

  }
}
