/*
 * The codes are negative, so they never collide with a real HTTP status.
 */
package errors

/** What kind of failure a NetworkResult.Error is when no HTTP status came back. */
object Kind {
    @JvmStatic fun noInternet(): Int = -1
    @JvmStatic fun io(): Int = -2
    @JvmStatic fun unknown(): Int = -3
}
