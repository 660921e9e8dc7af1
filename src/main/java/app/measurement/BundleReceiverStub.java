/*
 * Binder-side receiver for bundles: only transaction code 1 is handled, by unparceling a Bundle,
 * passing it to onBundleReceived and then writing a no-exception reply; every other code returns
 * false.
 */
package app.measurement;

import android.os.Bundle;
import android.os.Parcel;

public abstract class BundleReceiverStub extends BinderStub implements BundleReceiver {
	public BundleReceiverStub() {
		super("com.google.android.gms.measurement.api.internal.IBundleReceiver");
	}

	@Override
	protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
		if (code != 1) {
			return false;
		}
		Bundle bundle = (Bundle) ParcelHelper.createTypedObject(data, Bundle.CREATOR);
		ParcelHelper.enforceNoDataAvail(data);
		onBundleReceived(bundle);
		reply.writeNoException();
		return true;
	}
}
