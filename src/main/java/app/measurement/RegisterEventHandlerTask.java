package app.measurement;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

final class RegisterEventHandlerTask extends FrontendTask {
	final AppMeasurementImpl service6;
	final EventHandler handler;

	RegisterEventHandlerTask(AppMeasurementImpl appMeasurementImpl, EventHandler handler) {
		super(appMeasurementImpl, true);
		this.service6 = appMeasurementImpl;
		this.handler = handler;
	}

	@Override
	final void execute() throws RemoteException {
		// The handler is passed as the EventHandlerProxy the service expects.
		Preconditions.checkNotNull(AppMeasurementImpl.getService(this.service6)).registerEventHandler(this.handler);
	}
}
