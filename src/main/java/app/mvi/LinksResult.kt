/*
 * Represents the outcome of a links request as a LinkInfo list, an ApiError, or nothing.
 */
package app.mvi

import app.community.LinkInfo
import app.community2.ApiError

sealed class LinksResult {
    data class Success(val links: ArrayList<LinkInfo>) : LinksResult()
    data class Error(val error: ApiError) : LinksResult()
    object Empty : LinksResult()
}
