/*
 * Sends an activity's pause to the measurement service as the wrapped activity plus the task's
 * inherited createdElapsedTime.
 */
package app.measurement;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.dynamic.ObjectWrapper;

final class ActivityPausedTask extends FrontendTask {
  final ActivityLifecycleDispatcher owner;
  final Activity activity;

  ActivityPausedTask(ActivityLifecycleDispatcher parent, Activity activity) {
    super(parent.owner, true);
    this.owner = parent;
    this.activity = activity;
  }

  @Override
  final void execute() throws RemoteException {
    // A null service makes checkNotNull throw NullPointerException, so nothing is sent.
    Preconditions.checkNotNull(AppMeasurementImpl.getDynamiteService(owner.owner))
        .onActivityPaused(ObjectWrapper.wrap(activity), createdElapsedTime);
  }
}
