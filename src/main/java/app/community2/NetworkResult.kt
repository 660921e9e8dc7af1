/*
 * Holds a call's outcome: either the success body, or an error payload with its code.
 */
package app.community2

sealed class NetworkResult<out T, out U> {
    data class Success<T>(val body: T) : NetworkResult<T, Nothing>()
    data class ApiError<U>(val body: ApiErrorResponse?, val code: Int) : NetworkResult<Nothing, U>()
}
