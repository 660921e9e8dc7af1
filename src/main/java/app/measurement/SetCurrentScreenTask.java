/*
 * Reports an activity's current screen to the measurement service, wrapping the activity in an
 * ObjectWrapper for the Binder call.
 */
package app.measurement;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.dynamic.ObjectWrapper;

final class SetCurrentScreenTask extends FrontendTask {
	final AppMeasurementImpl measurement;
	final Activity activity;
	final String screenName;
	final String screenClass;

	SetCurrentScreenTask(AppMeasurementImpl appMeasurementImpl, Activity activity, String screenName, String screenClass) {
		super(appMeasurementImpl, true);
		this.measurement = appMeasurementImpl;
		this.activity = activity;
		this.screenName = screenName;
		this.screenClass = screenClass;
	}

	@Override
	final void execute() throws RemoteException {
		// The time sent is createdTime, from when the task was built rather than when it runs, so
		// any queue delay does not shift it.
		Preconditions.checkNotNull(AppMeasurementImpl.getService(this.measurement)).setCurrentScreen(ObjectWrapper.wrap(this.activity), this.screenName, this.screenClass, this.createdTime);
	}
}
