/*
 * Turns each activity lifecycle callback into a task and hands it to
 * AppMeasurementImpl.dispatchTask. Each task reaches the service through the AppMeasurementImpl
 * held here. The save-state callback is the only one that waits for a result: it gives its task a
 * BundleFuture, then blocks for a bounded time so the service's reply can be merged into the
 * outgoing state.
 */
package app.measurement;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Receives an activity lifecycle callback and dispatches it to the relevant task. */
final class ActivityLifecycleDispatcher
    implements Application.ActivityLifecycleCallbacks {
  final AppMeasurementImpl owner;

  ActivityLifecycleDispatcher(AppMeasurementImpl app) {
    this.owner = app;
  }

  @Override
  public final void onActivityCreated(Activity activity, Bundle bundle) {
    AppMeasurementImpl.dispatchTask(this.owner, new ActivityCreatedTask(this, bundle, activity));
  }

  @Override
  public final void onActivityDestroyed(Activity activity) {
    AppMeasurementImpl.dispatchTask(this.owner, new ActivityDestroyedTask(this, activity));
  }

  @Override
  public final void onActivityPaused(Activity activity) {
    AppMeasurementImpl.dispatchTask(this.owner, new ActivityPausedTask(this, activity));
  }

  @Override
  public final void onActivityResumed(Activity activity) {
    AppMeasurementImpl.dispatchTask(this.owner, new ActivityResumedTask(this, activity));
  }

  @Override
  public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    BundleFuture bundleFuture = new BundleFuture();
    AppMeasurementImpl.dispatchTask(this.owner, new ActivitySaveStateTask(this, activity, bundleFuture));
    // Waits at most 50 ms. A timeout, an interrupt or a null reply all yield null, and outState is
    // then left unchanged.
    Bundle bundle = bundleFuture.awaitResult(50);
    if (bundle != null) {
      outState.putAll(bundle);
    }
  }

  @Override
  public final void onActivityStarted(Activity activity) {
    AppMeasurementImpl.dispatchTask(this.owner, new ActivityStartedTask(this, activity));
  }

  @Override
  public final void onActivityStopped(Activity activity) {
    AppMeasurementImpl.dispatchTask(this.owner, new ActivityStoppedTask(this, activity));
  }
}
