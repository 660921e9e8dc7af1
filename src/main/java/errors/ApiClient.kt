/*
 * Builds Retrofit clients for three paths on one backend host. Each client gets its own OkHttp
 * client whose interceptor stamps every request with session and device query parameters and an
 * Authorization header, all read from ApplicationLevel. Retrofit callbacks are posted to the main
 * thread.
 */
package errors

import android.os.Handler
import android.os.Looper
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.google.gson.GsonBuilder
import com.galridex.applicationlevel.ApplicationLevel
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

class ApiClient {
    companion object {

        /** The readerapi client (the one AuthRepository and the live-session screens use). */
        @JvmStatic
        fun retrofit(): Retrofit = provideReaderApi()

        fun provideReaderApi(): Retrofit {
            return buildRetrofit("https://backend.example/readerapi/")
        }

        /**
         * Like the other providers, this builds a fresh OkHttpClient and Retrofit on every call,
         * and nothing is cached between calls.
         */
        fun provideApi(): Retrofit {
            return buildRetrofit("https://backend.example/t/api/")
        }

        fun provideContentApi(): Retrofit {
            return buildRetrofit("https://backend.example/t/api/content/")
        }


        /**
         * The literal base paths end in a slash, which Retrofit requires of a base URL. They pass
         * through api.ApiClient.resolveUrl before use.
         */
        fun buildRetrofit(baseUrl: String): Retrofit {
            // The logging interceptor at NONE logs nothing. The auth interceptor is added after
            // it, so it runs after it. Stetho is a network interceptor, so it sees the request
            // with the added parameters and header.
            val okHttpClient = OkHttpClient.Builder()
                .addInterceptor(
                    HttpLoggingInterceptor().setLevel(
                        HttpLoggingInterceptor.Level.NONE
                    )
                )
                .addNetworkInterceptor(StethoInterceptor())
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(AuthQueryInterceptor())
                .build()

            val gson = GsonBuilder()
                .setLenient()
                .create()

            // Scalars is registered before Gson, so String and primitive bodies are converted as
            // plain text and everything else falls through to lenient Gson.
            return Retrofit.Builder()
                .baseUrl(api.ApiClient.resolveUrl(baseUrl))
                .addCallAdapterFactory(NetworkResultCallAdapterFactory())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                .build()
        }

        class AuthQueryInterceptor : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val originalRequest = chain.request()
                // The singleton is read on each request, so the values sent are the ones current
                // when the call goes out.
                val applicationLevel = ApplicationLevel.getInstance()

                // Add query parameters to the URL
                val urlWithParams = originalRequest.url.newBuilder()
                    .addQueryParameter("orgId", applicationLevel.orgId)
                    .addQueryParameter("userId", applicationLevel.userId)
                    .addQueryParameter("authToken", applicationLevel.sessionId)
                    .addQueryParameter("mobile", "mobile")
                    .addQueryParameter("os", "android")
                    .addQueryParameter("platform", "android")
                    .addQueryParameter("version", applicationLevel.getClientVersion())
                    .build()

                // addHeader appends rather than replaces, so a request that already carries
                // Authorization ends up with both values.
                val newRequest = originalRequest.newBuilder()
                    .addHeader("Authorization", applicationLevel.mircoToken)
                    .url(urlWithParams)
                    .build()

                return chain.proceed(newRequest)
            }
        }
    }
}
