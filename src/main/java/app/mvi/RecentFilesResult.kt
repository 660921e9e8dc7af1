package app.mvi

import app.community.RecentFilesResponse
import app.community2.ApiError

/**
 * Outcome of the recent files request: response, API error, or no result.
 */
sealed class RecentFilesResult {
    data class Success(val recentFilesMainResponsee: RecentFilesResponse) : RecentFilesResult()
    data class Error(val error: ApiError) : RecentFilesResult()
    object Empty : RecentFilesResult()
}
