/*
 * Base callback that retries failed calls and splits responses into onSuccess or onError with an
 * ApiError. With retryOnFailure set, each failure waits one second and then enqueues a clone of
 * the call with this same instance, so retryCount keeps growing across attempts.
 */
package errors

import android.app.Activity
import android.os.Handler
import android.util.Log
import org.json.JSONException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class RetryingCallback<T>
    (private val activity: Activity? = null, private val retryOnFailure: Boolean = false) : Callback<T> {
    private var retryCount = 0

    override fun onFailure(call: Call<T>, t: Throwable) {
        Log.d(TAG, "onFailure: " + t.message)
        // The post-increment compares 0, 1 and 2 against 3, so three retries run and the fourth
        // failure goes to onError.
        if (retryOnFailure && retryCount++ < 3) {
            Log.v(TAG, "Retrying... ($retryCount out of 3)")
            val retryingCallback = this
            // The no-argument Handler posts to the calling thread's Looper and runs the retry
            // after 1000 ms.
            Handler().postDelayed({ retryCall(retryingCallback, call) }, (1 * 1000).toLong())
        }else {
            onError(ApiError(t.message))
        }
    }

    private fun retryCall(retryingCallback: RetryingCallback<T>, call: Call<T>) {
        retryingCallback.retryRequest(call)
    }

    private fun retryRequest(call: Call<T>) {
        // A Call can be enqueued only once, so the retry enqueues a clone.
        call.clone().enqueue(this)
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        try {
            if (response.isSuccessful) {
                parseSuccess(response)
            } else {
                val error = ApiError()
                error.setCode(response.code())
                error.setErrorBody(readErrorBody(response))
                logResponse(response.code(), response)
                onError(error)

            }
        } catch (e: Exception) {
            // Exceptions thrown by onSuccess or by reading the error body end up as an empty
            // ApiError.
            e.printStackTrace()
            onError(ApiError())
        }

    }

    private fun logResponse(code: Int, response: Response<T>) {

    }

    @Throws(JSONException::class)
    private fun parseSuccess(response: Response<T>) {
        onSuccess(response)
    }

    fun readErrorBody(response: Response<T>): String? {
        val body = response.errorBody()

        // string() consumes the body stream; this returns null when there is no error body.
        return body?.string()

    }

    @Throws(JSONException::class)
    abstract fun onSuccess(response: Response<T>)
    abstract fun onError(error: ApiError)

    companion object {
        private val TAG = RetryingCallback::class.java!!.getName()
    }
}
