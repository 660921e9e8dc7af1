/*
 * Sealed outcome of a call: Success holds the body, ApiError holds an error status with the parsed
 * body, and Error holds any other failure. Nothing lets each one fit any NetworkResult<T, U>.
 */
package errors

sealed class NetworkResult<out T, out U> {

    data class Success<T>(val body: T) : NetworkResult<T, Nothing>()
    data class ApiError<U : Any>(val body: ErrorDetail?, val code: Int) : NetworkResult<Nothing, U>()

    /** A call that got no usable answer: kind is the HTTP status or one of [Kind]. */
    data class Error<T, U>(val errorDetail: ErrorDetail, val kind: Int) : NetworkResult<T, U>()

}
