/*
 * Adapts Retrofit calls by reporting successType as the body type to convert, then wrapping each
 * call in NetworkResponseCall with the shared error converter.
 */
package app.community2

import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Converter

class NetworkResultAdapterFactory<S : Any, E : Any>(
    private val successType: Type,
    private val errorBodyConverter: Converter<ResponseBody, E>
    ) : CallAdapter<S, Call<NetworkResult<S, E>>> {

        override fun responseType(): Type = successType

        override fun adapt(call: Call<S>): Call<NetworkResult<S, E>> {
            return NetworkResponseCall(call, errorBodyConverter)
        }
    }
