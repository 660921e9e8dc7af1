/*
 * Translates the delegate's callbacks into NetworkResult values for the outer callback, passing
 * owner as the call so the caller sees the wrapper rather than the delegate.
 */
package app.community2

import android.util.Log
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResponseCallback<S: Any,  E : Any>(
    private val callback: Callback<NetworkResult<S, E>>,
    private val owner: NetworkResponseCall<S, E>,
) : Callback<S> {

    // Every outcome is delivered as a successful Response wrapping a NetworkResult.
    override fun onResponse(call: Call<S>, response: Response<S>) {
        val body = response.body();
        val code = response.code();
        val error = response.errorBody();

        // isSuccessful means a 2xx code; a 404 with a JSON error body becomes ApiError(parsed
        // body, 404) through owner.parseError.
        if (response.isSuccessful) {
            callback.onResponse(owner, Response.success(NetworkResult.Success(body as S)));
        } else {
            callback.onResponse(owner, Response.success(NetworkResult.ApiError(owner.parseError(response), response.code())));

        }

    }

    override fun onFailure(call: Call<S>, throwable: Throwable) {

        Log.d(owner.tag, "onFailure: ${throwable.message}")
        // IOException covers connection and timeout problems and gets the network code; other
        // throwables get the other code, and a null message becomes the text "null".
        if (throwable is IOException) {
            callback.onResponse(owner, Response.success(NetworkResult.ApiError(ApiErrorResponse(message = "${throwable.message}"), ErrorKind.ErrorKinds.networkCode())));

        } else {
            callback.onResponse(owner, Response.success(NetworkResult.ApiError(ApiErrorResponse(message = "${throwable.message}"), ErrorKind.ErrorKinds.otherCode())));

        } }
}
