/*
 * Passes the data-collection flag to the measurement service as a FrontendTask; unlike the other
 * calls it carries no timestamp, and a missing service surfaces as a checkNotNull failure.
 */
package app.measurement;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

final class SetDataCollectionEnabledTask extends FrontendTask {
	final AppMeasurementImpl measurement;
	final boolean enabled;

	SetDataCollectionEnabledTask(AppMeasurementImpl appMeasurementImpl, boolean enabled) {
		super(appMeasurementImpl, true);
		this.measurement = appMeasurementImpl;
		this.enabled = enabled;
	}

	@Override
	final void execute() throws RemoteException {
		Preconditions.checkNotNull(AppMeasurementImpl.getService(this.measurement)).setDataCollectionEnabled(this.enabled);
	}
}
