/*
 * Holds the status code, message and error body of a failed community API call. It can be filled
 * from a NetworkResult or through its setters.
 */
package app.community2;

/** Error of a community API call, built from a failed NetworkResult or filled in by RetryingCallback. */
public class ApiError {
    private int errorCode;
    private String errorMessage;
    private ApiErrorResponse errorBody;

    public ApiError() {}

    /**
     * Only a NetworkResult.ApiError fills the fields. The code comes from the result, and the
     * message comes from the body's message, or is null if there is no body. Any other result
     * leaves the code at 0 and both references null.
     */
    public ApiError(NetworkResult<?, ?> result) {
        if (result instanceof NetworkResult.ApiError) {
            NetworkResult.ApiError<?> error = (NetworkResult.ApiError<?>) result;
            errorCode = error.getCode();
            errorBody = error.getBody();
            errorMessage = errorBody != null ? errorBody.getMessage() : null;
        }
    }

    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public String getErrorMessage() { return errorMessage; }
    public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }
    public ApiErrorResponse getErrorBody() { return errorBody; }
}
