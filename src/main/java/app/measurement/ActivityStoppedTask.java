/*
 * Sends an activity's stop to the measurement service as the wrapped activity plus the task's
 * inherited createdElapsedTime.
 */
package app.measurement;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.dynamic.ObjectWrapper;

final class ActivityStoppedTask extends FrontendTask {
  final ActivityLifecycleDispatcher owner;
  final Activity activity;

  ActivityStoppedTask(ActivityLifecycleDispatcher dispatcher, Activity activity) {
    super(dispatcher.owner, true);
    this.owner = dispatcher;
    this.activity = activity;
  }

  @Override
  final void execute() throws RemoteException {
    // A null service makes checkNotNull throw NullPointerException, so nothing is sent.
    Preconditions.checkNotNull(AppMeasurementImpl.getDynamiteService(owner.owner))
        .onActivityStopped(ObjectWrapper.wrap(activity), createdElapsedTime);
  }
}
