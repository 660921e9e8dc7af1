package errors

sealed class NetworkResult<out T, out U : Any> {

    data class Success<T>(val body: T) : NetworkResult<T, Nothing>()
    data class ApiError<U : Any>(val body: ErrorDetail?, val code: Int) : NetworkResult<Nothing, U>()

}
