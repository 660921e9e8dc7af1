/*
 * Sends an activity's creation to the measurement service, along with at most one entry copied
 * from its saved state.
 */
package app.measurement;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.dynamic.ObjectWrapper;

/** Task that reports a created activity to the service. */
final class ActivityCreatedTask extends FrontendTask {
  final Bundle bundle;
  final Activity activity;

  final ActivityLifecycleDispatcher owner;

  ActivityCreatedTask(ActivityLifecycleDispatcher parent, Bundle savedInstanceState, Activity activity) {
    super(parent.owner, true);
    this.owner = parent;
    this.bundle = savedInstanceState;
    this.activity = activity;
  }

  @Override
  final void execute() throws RemoteException {
    // Only the screen service entry of the saved state is passed on.
    Bundle outBundle = null;
    // A non-null saved state always yields a new bundle, which stays empty when the entry is
    // missing or is not a Bundle; a null saved state sends null.
    if (bundle != null) {
      outBundle = new Bundle();
      if (bundle.containsKey("com.google.app_measurement.screen_service")) {
        Object screenInfo = bundle.get("com.google.app_measurement.screen_service");
        if (screenInfo instanceof Bundle) {
          outBundle.putBundle("com.google.app_measurement.screen_service", (Bundle) screenInfo);
        }
      }
    }

    // checkNotNull throws NullPointerException when getDynamiteService returns null, so nothing is
    // sent.
    Preconditions.checkNotNull(AppMeasurementImpl.getDynamiteService(owner.owner))
        .onActivityCreated(ObjectWrapper.wrap(activity), outBundle, createdElapsedTime);
  }
}
