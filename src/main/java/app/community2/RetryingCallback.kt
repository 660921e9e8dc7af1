/*
 * Sorts Retrofit results into onSuccess for 2xx responses and onError for everything else,
 * building an ApiError from the status code and raw error text. Retries enqueue a clone with this
 * same callback instance, so retryCount carries across attempts.
 */
package app.community2

import android.app.Activity
import android.os.Handler
import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class RetryingCallback<T> constructor(
    private val activity: Activity? = null,
    private val retryOnFailure: Boolean = false) : Callback<T> {

    private var retryCount = 0

    private fun logResponse(code: Int, response: Response<T>) {
    }

    private fun handleSuccess(response: Response<T>) {
        onSuccess(response)
    }

    fun readErrorBody(response: Response<T>): String? {
        return response.errorBody()?.string()
    }

    private fun retry(call: Call<T>) {
        call.clone().enqueue(this)
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        Log.d(TAG, "onFailure: ${t.message}")
        // Retries up to 3 times, one second apart, when enabled.
        if (retryOnFailure && retryCount++ < 3) {
            Log.v(TAG, "Retrying... (${retryCount} out of 3)")
            // Handler() binds to the current thread's Looper, so onFailure must run on a thread
            // that has one, such as the main thread.
            Handler().postDelayed({ retry(call) }, 1000)
        } else {
            val apiError = ApiError()
            apiError.setErrorMessage(t.message)
            onError(apiError)
        }
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        try {
            if (response.isSuccessful) {
                handleSuccess(response)
            } else {
                val apiError = ApiError()
                apiError.setErrorCode(response.code())
                apiError.setErrorMessage(readErrorBody(response))
                logResponse(response.code(), response)
                onError(apiError)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            onError(ApiError())
        }
    }

    abstract fun onError(apiError: ApiError)

    abstract fun onSuccess(response: Response<T>)

    companion object {
        private val TAG = RetryingCallback::class.java.name
    }
}
