/*
 * Three abstract methods remain, so implementers write a class or anonymous object, not a lambda.
 * Leaving out onTaskStarted is harmless because its default body is empty.
 */
package listeners;

/**
 * Outcome of MarkCompletedTask (an item marked completed on the server): success, a server or
 * generic error message, or no network.
 */
public interface CompletionCallback {
    void onItemCompleted(String courseId, String itemId);

    void onError(String message);

    void onNoInternet();

    /** Called when the request starts; screens that show no progress need not handle it. */
    default void onTaskStarted() {
    }
}
