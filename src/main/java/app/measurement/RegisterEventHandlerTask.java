/*
 * Registers the given handler with the measurement service as a FrontendTask; if no service is
 * set, checkNotNull throws and FrontendTask.run hands the exception to handleFailure.
 */
package app.measurement;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

final class RegisterEventHandlerTask extends FrontendTask {
	final AppMeasurementImpl measurement;
	final EventHandler handler;

	RegisterEventHandlerTask(AppMeasurementImpl appMeasurementImpl, EventHandler handler) {
		super(appMeasurementImpl, true);
		this.measurement = appMeasurementImpl;
		this.handler = handler;
	}

	@Override
	final void execute() throws RemoteException {
		Preconditions.checkNotNull(AppMeasurementImpl.getService(this.measurement)).registerEventHandler(this.handler);
	}
}
