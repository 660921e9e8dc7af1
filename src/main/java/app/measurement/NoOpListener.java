package app.measurement;

/** Default, empty implementation of {@link Listener}. */
final class NoOpListener implements Listener {
  /**
   * The source argument is ignored, so null is accepted.
   */
  NoOpListener(ListenerSource listenerSource) {}
}
