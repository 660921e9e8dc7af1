package app.measurement;

/**
 * Holds the {@link Listener} in use, which is a {@link NoOpListener} by default.
 */
public final class ListenerHolder {
  private static final Listener noOpListener = new NoOpListener(null);

  /**
   * The field is volatile so reads from any thread see the latest assignment. It starts as the
   * shared no-op listener, never null.
   */
  private static volatile Listener listener = noOpListener;

  /**
   * Returns the current listener.
   */
  public static Listener getListener() {
    return listener;
  }
}
