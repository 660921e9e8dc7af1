/*
 * Asks the measurement service for an activity's saved state by sending it the BundleFuture that
 * onActivitySaveInstanceState is waiting on.
 */
package app.measurement;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.dynamic.ObjectWrapper;

/** Task that asks the service for the state to save for an activity. */
final class ActivitySaveStateTask extends FrontendTask {
  final ActivityLifecycleDispatcher owner;
  final Activity activity;
  final BundleFuture bundleHolder;

  ActivitySaveStateTask(
      ActivityLifecycleDispatcher parent,
      Activity activity,
      BundleFuture bundleHolder) {
    super(parent.owner, true);
    this.owner = parent;
    this.activity = activity;
    this.bundleHolder = bundleHolder;
  }

  @Override
  final void execute() throws RemoteException {
    // If the service is null, checkNotNull throws here and nothing reaches the future, so the
    // waiting callback gets null after its 50 ms timeout.
    Preconditions.checkNotNull(AppMeasurementImpl.getDynamiteService(owner.owner))
        .registerBundleReceiver(ObjectWrapper.wrap(activity), bundleHolder, createdElapsedTime);
  }
}
