package auth.model

import errors.ApiError

/**
 * Sealed class representing different states of login operation
 */
sealed class LoginResult {
    /**
     * Success keeps the raw JSON string, leaving parsing to the consumer.
     */
    data class Success(val loginJson: String) : LoginResult()
    data class Error(val error: ApiError) : LoginResult()
    object Idle : LoginResult()
}
