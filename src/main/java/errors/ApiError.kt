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

    constructor(error: NetworkResult<*, *>) {
        if (error is NetworkResult.ApiError<*>) {
            this.code = error.code
            this.body = error.body
            this.message = body?.message
        }
    }
}
