/*
 * Sends a head event to the measurement service with a fixed level of 5, the name and the wrapped
 * value, plus wrapped nulls in the two remaining slots.
 */
package app.measurement;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.dynamic.ObjectWrapper;

final class LogMessageTask extends FrontendTask {
	final AppMeasurementImpl measurement;
	final String name;
	final Object value;

	LogMessageTask(AppMeasurementImpl appMeasurementImpl, boolean flag, int code, String name, Object value, Object secondValue,
			Object thirdValue) {
		// Passing false makes FrontendTask.run hand failures to handleFailure with reportErrors
		// false.
		super(appMeasurementImpl, false);
		this.measurement = appMeasurementImpl;
		this.name = name;
		this.value = value;
	}

	@Override
	final void execute() throws RemoteException {
		Preconditions.checkNotNull(AppMeasurementImpl.getService(this.measurement)).logHeadEvent(5, this.name, ObjectWrapper.wrap(this.value), ObjectWrapper.wrap(null), ObjectWrapper.wrap(null));
	}
}
