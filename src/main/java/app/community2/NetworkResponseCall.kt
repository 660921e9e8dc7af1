/*
 * Wraps a Retrofit call so that asynchronous results, whether they succeed or not, arrive as
 * NetworkResult values. enqueue hands the delegate a ResponseCallback, which calls back into
 * parseError for non-2xx bodies. Cancel, timeout and request state pass straight through to the
 * delegate.
 */
package app.community2

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonParser
import okhttp3.Request
import okhttp3.ResponseBody
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response

class NetworkResponseCall<S: Any, E : Any>(
    private val delegate: Call<S>,
    private val errorConverter: Converter<ResponseBody, E>
) : Call<NetworkResult<S, E>> {
    val tag = "NetworkResponse"

    override fun enqueue(callback: Callback<NetworkResult<S, E>>) {
        return delegate.enqueue(ResponseCallback(callback, this))
    }

    override fun execute(): Response<NetworkResult<S, E>> {
        // Only asynchronous use is supported, so any caller that tries to run this call blocking
        // gets an exception instead.
        throw UnsupportedOperationException("NetworkResponseCall supports only enqueue")
    }

    override fun isExecuted(): Boolean = delegate.isExecuted

    override fun timeout(): Timeout = delegate.timeout()

    fun parseError(response: Response<S>) : ApiErrorResponse? {

        val errorBody = response.errorBody()
        // string() consumes the body, and OkHttp bodies can be read only once, so the text is gone
        // after this.
        val errorText = errorBody?.string()

        return if (errorText.isNullOrEmpty()) {
             null
        } else {
            // Malformed or unmappable JSON is logged and becomes null, so the caller still gets
            // ApiError with the status code but no body.
            try {
                Gson().fromJson(JsonParser().parse(errorText),
                    ApiErrorResponse::class.java)
            } catch (e: Exception) {
                Log.d(tag, e.toString())
                null
            }
        }
    }

    override fun clone(): NetworkResponseCall<S, E> {
        // A Retrofit call runs only once, so a fresh delegate copy is wrapped with the same
        // converter.
        val newCall = delegate.clone()
        return NetworkResponseCall(newCall, errorConverter)
    }

    override fun cancel() = delegate.cancel()

    override fun isCanceled(): Boolean = delegate.isCanceled
    override fun request(): Request {
        val request = delegate.request()
        return request
    }
}
