/*
 * Adapts a Retrofit Call<S> into a Call<NetworkResult<S, E>> that is only usable asynchronously.
 * enqueue hands the delegate a NetworkCallback holding this instance, and that callback uses
 * parseError and getTag to turn every outcome into a successful Response carrying a NetworkResult.
 * cancel, isCanceled, request and timeout go straight to the delegate.
 */
package errors

import com.google.gson.Gson
import com.google.gson.JsonParser
import okhttp3.Request
import okhttp3.ResponseBody
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response

@Suppress("UNCHECKED_CAST")
class NetworkCall<S, E> constructor(private val delegate: Call<S>, private val errorConverter: Converter<ResponseBody, E>) : Call<NetworkResult<S, E>> {
    private val tag: String = "NetworkResponse"


    override fun cancel() {
        delegate.cancel()
    }

    fun getTag(): String {
        return tag
    }


    /**
     * Wraps a clone of the delegate with the same converter, so the copy can be enqueued even
     * after the original was.
     */
    override fun clone(): Call<NetworkResult<S, E>> {
        return NetworkCall(delegate.clone(), errorConverter)
    }


    /**
     * Synchronous callers always get UnsupportedOperationException here.
     */
    override fun execute(): Response<NetworkResult<S, E>> {
        throw UnsupportedOperationException("NetworkCall doesn't support execute")
    }

    override fun enqueue(callback: Callback<NetworkResult<S, E>>) {
        delegate.enqueue(NetworkCallback(callback, this))
    }

    override fun isExecuted(): Boolean {
        return false
    }

    override fun isCanceled(): Boolean {
        return delegate.isCanceled
    }

    override fun request(): Request {
        return delegate.request()!!
    }

    override fun timeout(): Timeout {
        return delegate.timeout()
    }


    /**
     * The error body is read once. Non-empty text is mapped into ErrorDetail through Gson, and if
     * parsing throws, the raw text becomes the message together with the HTTP status code.
     */
    fun parseError(response: Response<S>): ErrorDetail {


        // Get error body
        val body = response.errorBody()
        var errorBodyStr: String? = null
        if (body != null) {
            errorBodyStr = body.string()
        }

        // Parse JSON if found
        if (!errorBodyStr.isNullOrEmpty()) {
            try {
               val  parser = JsonParser()
                return Gson().fromJson(parser.parse(errorBodyStr), ErrorDetail::class.java)
            } catch (e: Exception) {
                // Not JSON: keep the raw body as the message
                return ErrorDetail(message = errorBodyStr, code = response.code())
            }

        }

        // No body text: read the error body again as the message
        return ErrorDetail(message = if (response.errorBody() != null) response.errorBody()!!.string() else null,
                code = response.code())
    }
}
