/*
 * Mutable error holder for callers that can be built empty, from a message, or from a failed
 * NetworkResult. detail always returns the same object as body.
 */
package errors

class ApiError {
    var code: Int? = null
    var body: ErrorDetail? = null
        private set
    var message: String? = null

    constructor()
    constructor(message: String?) {
        this.message = message
    }

    /** The parsed error body (the server's message, errorCode and type). */
    val detail: ErrorDetail?
        get() = body

    fun setCode(code: Int) {
        this.code = code
    }

    /**
     * The raw text is wrapped as the message only, so errorCode, type and code in the detail stay
     * null.
     */
    fun setErrorBody(errorBody: String?) {
        this.body = ErrorDetail(message = errorBody)
        this.message = errorBody
    }

    /**
     * A Success result leaves all fields null. NetworkResult.ApiError(ErrorDetail(message = "bad
     * otp"), 400) gives code 400 and message "bad otp", while for Error the code takes kind.
     */
    constructor(error: NetworkResult<*, *>) {
        if (error is NetworkResult.ApiError<*>) {
            this.code = error.code
            this.body = error.body
            this.message = body?.message
        } else if (error is NetworkResult.Error<*, *>) {
            this.code = error.kind
            this.body = error.errorDetail
            this.message = error.errorDetail.message
        }
    }
}
