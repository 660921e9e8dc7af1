package app.measurement;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder stub for the measurement dynamite service. {@link #asInterface}
 * returns the local implementation when the binder has one, otherwise it
 * wraps the binder in a {@link DynamiteServiceProxy}.
 */
public abstract class DynamiteServiceStub extends BinderStub implements
		IAppMeasurementService {

	/**
	 * A null binder yields null rather than a proxy, so callers must handle a null service.
	 */
	public static IAppMeasurementService asInterface(IBinder iBinder) {
		if (iBinder == null) {
			return null;
		}
		IInterface queryLocalInterface = iBinder
				.queryLocalInterface("com.google.android.gms.measurement.api.internal.IAppMeasurementDynamiteService");
		// A same-process binder already implementing the interface is returned directly, avoiding
		// a proxy round trip.
		if (queryLocalInterface instanceof IAppMeasurementService) {
			return (IAppMeasurementService) queryLocalInterface;
		}
		return new DynamiteServiceProxy(iBinder);
	}

	/**
	 * The descriptor passed up is null here, unlike the other stubs.
	 */
	protected DynamiteServiceStub() {
		super(null);
	}
}
