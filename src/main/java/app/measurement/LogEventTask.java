/*
 * Forwards a logged event to the measurement service as a FrontendTask.
 */
package app.measurement;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

final class LogEventTask extends FrontendTask {
	final AppMeasurementImpl measurement;
	final Long timestamp;
	final String name;
	final String origin;
	final Bundle bundle;
	final boolean sendToAnalytics;
	final boolean isRealtime;

	LogEventTask(AppMeasurementImpl appMeasurementImpl, Long timestamp, String name, String origin, Bundle bundle, boolean sendToAnalytics,
			boolean isRealtime) {
		super(appMeasurementImpl, true);
		this.measurement = appMeasurementImpl;
		this.timestamp = timestamp;
		this.name = name;
		this.origin = origin;
		this.bundle = bundle;
		this.sendToAnalytics = sendToAnalytics;
		this.isRealtime = isRealtime;
	}

	@Override
	final void execute() throws RemoteException {
		// A null timestamp falls back to createdTime, taken when the task was built rather than
		// when it runs; for example null gives createdTime, while 1500L gives 1500.
		long longValue = this.timestamp == null ? this.createdTime : this.timestamp.longValue();
		// A missing service makes checkNotNull throw, and FrontendTask.run passes that exception
		// to handleFailure.
		Preconditions.checkNotNull(AppMeasurementImpl.getService(this.measurement)).logEvent(this.name, this.origin, this.bundle, this.sendToAnalytics, this.isRealtime, longValue);
	}
}
