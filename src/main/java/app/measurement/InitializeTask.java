/*
 * Connects to the measurement service and sends it the initialization parameters, running as a
 * FrontendTask, so it is skipped once the service is shut down. It stores the connected service on
 * AppMeasurementImpl, and the other tasks read it back through getService and require it to be
 * non-null.
 */
package app.measurement;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamite.DynamiteModule;

import bc.AppInstanceIdProvider;
import com.google.android.gms.dynamic.ObjectWrapper;

final class InitializeTask extends FrontendTask {
	final AppMeasurementImpl measurement;
	final String name;
	final String origin;
	final Context context;
	final Bundle bundle;

	InitializeTask(AppMeasurementImpl appMeasurementImpl, String name, String origin, Context context, Bundle bundle) {
		super(appMeasurementImpl, true);
		this.measurement = appMeasurementImpl;
		this.name = name;
		this.origin = origin;
		this.context = context;
		this.bundle = bundle;
	}

	@Override
	public final void execute() {
		try {
			String logTag = null;
			String origin = null;
			String name = null;
			// When the name and origin fail isValidOrigin, the tag, name and origin sent are all
			// null.
			if (AppMeasurementImpl.isValidOrigin(this.measurement, this.name, this.origin)) {
				origin = this.origin;
				name = this.name;
				logTag = AppMeasurementImpl.getLogTag(this.measurement);
			}
			Preconditions.checkNotNull(this.context);
			// The service is stored before the null check, so a failed connection leaves it null
			// and later tasks fail their checkNotNull.
			AppMeasurementImpl.setService(this.measurement, this.measurement.connectToService(this.context, true));
			if (AppMeasurementImpl.getService(this.measurement) == null) {
				Log.w(AppMeasurementImpl.getLogTag(this.measurement), "Failed to connect to measurement client.");
				return;
			}
			int firstVersion = DynamiteModule.getLocalVersion(this.context, "com.google.android.gms.measurement.dynamite");
			int secondVersion = DynamiteModule.getRemoteVersion(this.context, "com.google.android.gms.measurement.dynamite");
			// For example, local version 5 with remote 7 gives dynamite version 7 and
			// isLocalModule false, while local 7 with remote 5 gives 7 and true; the origin goes
			// into the value field.
			EventParcel eventParcel = new EventParcel(64000, (long) Math.max(firstVersion, secondVersion), secondVersion < firstVersion, logTag, name, origin, this.bundle, AppInstanceIdProvider.getAppInstanceId(this.context));
			Preconditions.checkNotNull(AppMeasurementImpl.getService(this.measurement)).initialize(ObjectWrapper.wrap(this.context), eventParcel, this.createdTime);
		} catch (Exception e) {
			// Failures here, including a null context, are handled in this method, so
			// FrontendTask.run's own catch is not reached for them.
			AppMeasurementImpl.handleFailure(this.measurement, e, true, false);
		}
	}
}
