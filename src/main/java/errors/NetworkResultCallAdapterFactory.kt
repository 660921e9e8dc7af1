/*
 * Claims only return types of the form Call<NetworkResult<T, E>>; anything else gets null, so
 * Retrofit asks its other factories.
 */
package errors

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Lets ApiService declare `suspend fun ...: NetworkResult<T, E>` (Retrofit sees Call<NetworkResult<T, E>>):
 * each such call is wrapped by [NetworkCallAdapter] / [NetworkCall].
 */
class NetworkResultCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        // For Call<NetworkResult<User, ApiError>>, resultType is NetworkResult<User, ApiError>,
        // successType is User and errorType is ApiError.
        val resultType = getParameterUpperBound(0, returnType)
        if (getRawType(resultType) != NetworkResult::class.java || resultType !is ParameterizedType) return null
        val successType = getParameterUpperBound(0, resultType)
        val errorType = getParameterUpperBound(1, resultType)
        // Looks up, once per service method, the converter from the Retrofit instance's converter
        // factories that decodes an error body into E.
        val errorConverter: Converter<ResponseBody, Any> = retrofit.nextResponseBodyConverter(null, errorType, annotations)
        return NetworkCallAdapter<Any, Any>(successType, errorConverter)
    }
}
