/*
 * Sends an activity's start to the measurement service as the wrapped activity plus the task's
 * inherited createdElapsedTime.
 */
package app.measurement;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.dynamic.ObjectWrapper;

/** Task that reports a started activity to the service. */
final class ActivityStartedTask extends FrontendTask {
  final Activity activity;
  final ActivityLifecycleDispatcher owner;

  ActivityStartedTask(ActivityLifecycleDispatcher parent, Activity activity) {
    super(parent.owner, true);
    this.owner = parent;
    this.activity = activity;
  }

  @Override
  final void execute() throws RemoteException {
    // checkNotNull throws NullPointerException when getDynamiteService returns null, so the call
    // is skipped.
    Preconditions.checkNotNull(AppMeasurementImpl.getDynamiteService(owner.owner))
        .onActivityStarted(ObjectWrapper.wrap(activity), createdElapsedTime);
  }
}
