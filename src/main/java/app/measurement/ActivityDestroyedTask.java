/*
 * Sends an activity's destruction to the measurement service as the wrapped activity plus the
 * task's inherited createdElapsedTime.
 */
package app.measurement;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.dynamic.ObjectWrapper;

/** Task that reports a destroyed activity to the service. */
final class ActivityDestroyedTask extends FrontendTask {
  final Activity activity;
  final ActivityLifecycleDispatcher owner;

  ActivityDestroyedTask(ActivityLifecycleDispatcher parent, Activity activity) {
    super(parent.owner, true);
    this.owner = parent;
    this.activity = activity;
  }

  @Override
  final void execute() throws RemoteException {
    // A null service makes checkNotNull throw NullPointerException, so the call is never made.
    Preconditions.checkNotNull(AppMeasurementImpl.getDynamiteService(owner.owner))
        .onActivityDestroyed(ObjectWrapper.wrap(activity), createdElapsedTime);
  }
}
