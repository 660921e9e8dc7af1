package app.measurement;

import android.os.Bundle;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Receives a {@link Bundle} result and lets a caller wait for it.
 */
public final class BundleFuture extends BundleReceiverStub {
  private final AtomicReference resultRef = new AtomicReference<>();
  private boolean ready;

  /** Waits up to {@code timeoutMs} for the result; returns null if interrupted or none arrived. */
  public final Bundle awaitResult(long timeoutMs) {
    synchronized (resultRef) {
      // ready is checked under the lock, so a result delivered before the wait is not missed. A
      // timeout of 0 waits indefinitely.
      if (!ready) {
        try {
          resultRef.wait(timeoutMs);
        } catch (InterruptedException e) {
          return null;
        }
      }
      // After a timeout this returns whatever has been set, which may be null.
      return (Bundle) resultRef.get();
    }
  }

  @Override
  public final void onBundleReceived(Bundle savedInstance) {
    synchronized (resultRef) {
      try {
        resultRef.set(savedInstance);
        ready = true;
      } finally {
        resultRef.notify();
      }
    }
  }
}
