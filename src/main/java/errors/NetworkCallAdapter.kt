package errors

import retrofit2.Call
import retrofit2.CallAdapter
import okhttp3.ResponseBody
import retrofit2.Converter
import java.lang.reflect.Type

@Suppress("UNCHECKED_CAST")
class NetworkCallAdapter<S, E> constructor(
        // This is the success type we expect the service's methods to return. For example, in the
        // following interface, the success type would be `UserInfo`.
        //
        // public interface GitHubService {
        //   @GET("/user")
        //   public Call<UserInfo> getUserInfo();
        //
        //   @GET("/error")
        //   public Call<ResponseBody> errorResponseBody();
        // }
        private val successType: Type,
        // This is used to convert the response body of the error.
        private val errorBodyConverter: Converter<ResponseBody, E>) : CallAdapter<S, Call<NetworkResult<S, E>>> {

    /**
     * Retrofit picks the body converter from this type, so the response body is converted to the
     * success type S and not to the NetworkResult wrapper.
     */
    override fun responseType(): Type {
        return successType
    }

    override fun adapt(call: Call<S>): Call<NetworkResult<S, E>> {
        // Every call is wrapped, and the error converter goes along with it so that error bodies
        // can be parsed later.
        return NetworkCall(call, errorBodyConverter)
    }
}
