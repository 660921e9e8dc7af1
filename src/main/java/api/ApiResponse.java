/*
 * Holds one status code and one body string, both final and set only by the constructor. The three
 * body getters return the same field, as do the three status getters, so Java and Kotlin callers
 * get the same value whichever name they use.
 */
package api;

/**
 * One answer of the platform's REST backend as {@link ApiClient} returns it: the status code and the body text
 * (for an error status, the server's error body). Callers also build a placeholder
 * {@code new ApiResponse("", AppUtils.retryCount)} that stands in when the request throws.
 */
public class ApiResponse {

    private final String body;
    private final int statusCode;

    public ApiResponse(String body, int statusCode) {
        this.body = body;
        this.statusCode = statusCode;
    }

    public String getBody() {
        return body;
    }

    public String body() {
        return body;
    }

    /** The body again, under the name the Kotlin callers read ({@code response.response}). */
    public String getResponse() {
        return body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int statusCode() {
        return statusCode;
    }

    public int getCode() {
        return statusCode;
    }

    @Override
    public String toString() {
        // A 404 with body "x" prints as "404 x".
        return statusCode + " " + body;
    }
}
