/*
 * Sets a user property on the measurement service, sending the name, origin, wrapped value and
 * trust flag along with the task's creation time.
 */
package app.measurement;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.dynamic.ObjectWrapper;

final class SetUserPropertyTask extends FrontendTask {
	final AppMeasurementImpl measurement;
	final String name;
	final String origin;
	final Object value;
	final boolean isTrusted;

	SetUserPropertyTask(AppMeasurementImpl appMeasurementImpl, String name, String origin, Object value, boolean isTrusted) {
		super(appMeasurementImpl, true);
		this.measurement = appMeasurementImpl;
		this.name = name;
		this.origin = origin;
		this.value = value;
		this.isTrusted = isTrusted;
	}

	@Override
	final void execute() throws RemoteException {
		// Any value type is accepted because it travels wrapped; a null service makes checkNotNull
		// throw into the handling in FrontendTask.run.
		Preconditions.checkNotNull(AppMeasurementImpl.getService(this.measurement)).setUserProperty(this.name, this.origin, ObjectWrapper.wrap(this.value), this.isTrusted, this.createdTime);
	}
}
