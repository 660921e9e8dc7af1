package errors

import android.util.Log
import app.util.AppUtils
import com.civilstaphimachal.courses.R
import com.galridex.applicationlevel.ApplicationLevel
import java.io.IOException
import java.net.ConnectException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Callback proxy for processing responses from our backend and try to convert
 * all of those to the proper [NetworkResult] class.
 *
 * @param callback callback which is wrapped in the proxy.
 * @param networkCall Used to parse errors and get tag..
 */
class NetworkCallback<S, E> constructor(private val callback: Callback<NetworkResult<S, E>>,
                                        private val networkCall: NetworkCall<S, E>) : Callback<S> {

    override fun onFailure(call: Call<S>, throwable: Throwable) {
        Log.d(networkCall.getTag(), "onFailure: " + throwable.message)

        // The no-internet result is used only when the connection was refused and the device also
        // reports no network. Other IO failures become io, and everything else becomes unknown.
        if (throwable is ConnectException && !AppUtils.isNetworkConnected(ApplicationLevel.getInstance())) {
           // Failures are delivered as a successful Response wrapping NetworkResult.Error, so the
           // wrapped callback's onFailure is never called from here.
           callback.onResponse(networkCall, Response.success(NetworkResult.Error(errorDetail = ErrorDetail(message = ApplicationLevel.getInstance().getLocalizedString(R.string.no_internet_connection2, "no_internet_connection2")), kind = Kind.noInternet())))
        } else {
            val error: NetworkResult.Error<S, E> = NetworkResult.Error(
                    errorDetail = ErrorDetail(message = throwable.message.toString()), kind = if (throwable is IOException) Kind.io() else Kind.unknown())
            callback.onResponse(networkCall, Response.success(error))
        }
    }

    override fun onResponse(call: Call<S>, response: Response<S>) {
        val body = response.body()
        val code = response.code()
        val error = response.errorBody()

        if (response.isSuccessful) {
            // The body can be null, for example on an empty successful response, and it is passed
            // through as it is.
            callback.onResponse(networkCall, Response.success(NetworkResult.Success(body as S)))
        } else {
            // For HTTP errors, kind holds the raw status code, while transport failures use the
            // Kind values.
            callback.onResponse(networkCall, Response.success(NetworkResult.Error(errorDetail = networkCall.parseError(response), kind =  response.code())))
        }
    }
}
