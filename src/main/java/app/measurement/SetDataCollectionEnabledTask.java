package app.measurement;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Sends the data collection switch; the task creation time is not passed.
 */
final class SetDataCollectionEnabledTask extends FrontendTask {
	final AppMeasurementImpl service5;
	final boolean enabled;

	SetDataCollectionEnabledTask(AppMeasurementImpl appMeasurementImpl, boolean enabled) {
		super(appMeasurementImpl, true);
		this.service5 = appMeasurementImpl;
		this.enabled = enabled;
	}

	@Override
	final void execute() throws RemoteException {
		Preconditions.checkNotNull(AppMeasurementImpl.getService(this.service5)).setDataCollectionEnabled(this.enabled);
	}
}
