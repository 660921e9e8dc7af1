package app.measurement;

import android.os.Bundle;

import api.EventListener;

/**
 * Wraps an {@link EventListener} so that it receives the events passed to this handler.
 */
final class EventHandler extends EventHandlerProxyStub {
  private final EventListener eventListener;

  EventHandler(EventListener eventReceiver) {
    this.eventListener = eventReceiver;
  }

  @Override
  public final int getVersion() {
    // This is the identity hash of the wrapped listener, not of the wrapper, so two wrappers of
    // one listener report the same value.
    return System.identityHashCode(eventListener);
  }

  @Override
  public final void handleEvent(String name, String origin, Bundle extras, long creationElapsedTime) {
    eventListener.onEvent(name, origin, extras, creationElapsedTime);
  }
}
