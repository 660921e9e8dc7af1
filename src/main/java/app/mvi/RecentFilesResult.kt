/*
 * Represents the outcome of a recent-files request as its main response, an ApiError, or an empty
 * result.
 */
package app.mvi

import app.community.RecentFilesMainResponse
import app.community2.ApiError

sealed class RecentFilesResult {
    data class Success(val recentFilesMainResponsee: RecentFilesMainResponse) : RecentFilesResult()
    data class Error(val error: ApiError) : RecentFilesResult()
    object Empty : RecentFilesResult()
}
