// Stand-in for Fetch2's Error (Fetch2 is not served): why a download failed.
package di;

public class DownloadError {

    private final String message;
    private final Throwable throwable;

    public DownloadError(String message, Throwable throwable) {
        this.message = message;
        this.throwable = throwable;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
