/*
 * Builds and caches the Retrofit instance for ApiService and also acts as its call adapter
 * factory. Each request goes through an interceptor that rewrites the URL and adds a bearer header
 * read from AppConfig at request time. The factory recognises the Call<NetworkResult<S, E>> shape
 * that Retrofit uses for suspend functions, and passes the success type and an error-body
 * converter to NetworkResultAdapterFactory. Callers use the shared instance in factory and get the
 * Retrofit instance through getClient.
 */
package app.community2

import android.os.Handler
import android.os.Looper
import app.community3.AppConfig
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Builds the Retrofit client of the community API: base URL AppConfig.serverUrl, the member's community
 * token as bearer, and NetworkResult call adapters for the suspend functions of ApiService.
 */
class CommunityApiClient private constructor() : CallAdapter.Factory() {

    /**
     * Holds the last Retrofit built. It stays null until buildClient or getClient first runs.
     */
    private var client: Retrofit? = null

    /**
     * Each call builds a new OkHttp client and Retrofit instance and replaces the cached one. The
     * token is read inside the interceptor, so a token change applies to every later request even
     * without a rebuild.
     */
    fun buildClient(): Retrofit {
        val http = OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            chain.proceed(request.newBuilder().url(api.ApiClient.resolveUrl(request.url.toString()))
                .header("Authorization", "Bearer ${AppConfig.userToken}").build())
        }.build()
        // If AppConfig has no server URL, a fixed default base URL is used. The callback executor
        // posts enqueued Call callbacks to the main looper.
        val retrofit = Retrofit.Builder()
            .baseUrl(AppConfig.serverUrl ?: "https://servers.example/readerapi/")
            .client(http)
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .addCallAdapterFactory(this)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        // Caching here means later getClient calls reuse this instance until buildClient runs
        // again.
        client = retrofit
        return retrofit
    }

    /**
     * Returns the cached instance, or builds one on first use.
     */
    fun getClient(): Retrofit? = client ?: buildClient()

    /**
     * Returns null for any other return type, so Retrofit asks the next factory. For a suspend
     * function returning NetworkResult<ChannelModel, ApiError>, Retrofit passes
     * Call<NetworkResult<ChannelModel, ApiError>>. Type argument 0 of NetworkResult is then the
     * success type, and type argument 1 is ApiError, the type the error converter produces.
     */
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val callType = getParameterUpperBound(0, returnType)
        if (getRawType(callType) != NetworkResult::class.java || callType !is ParameterizedType) return null
        val successType = getParameterUpperBound(0, callType)
        val errorType = getParameterUpperBound(1, callType)
        // Asks Retrofit for the converter that comes after this factory for the error type, in
        // practice the Gson converter registered in buildClient.
        val errorConverter = retrofit.nextResponseBodyConverter<Any>(null, errorType, annotations)
        return NetworkResultAdapterFactory<Any, Any>(successType, errorConverter)
    }

    /**
     * The one shared instance. Its private constructor keeps callers on this object, so there is a
     * single cached client.
     */
    companion object {
        @JvmStatic
        val factory: CommunityApiClient = CommunityApiClient()
    }
}
