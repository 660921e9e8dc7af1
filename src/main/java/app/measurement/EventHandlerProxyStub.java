/*
 * Decodes incoming Binder calls for an event handler: code 1 delivers an event, code 2 asks for
 * the handler's version, and every other code returns false.
 */
package app.measurement;

import android.os.Bundle;
import android.os.Parcel;

public abstract class EventHandlerProxyStub extends BinderStub implements EventHandlerProxy {
	public EventHandlerProxyStub() {
		super("com.google.android.gms.measurement.api.internal.IEventHandlerProxy");
	}

	@Override
	protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
		if (code == 1) {
			// The read order of origin, event, bundle and time must match the sender's write
			// order.
			String origin = data.readString();
			String event = data.readString();
			Bundle bundle = (Bundle) ParcelHelper.createTypedObject(data, Bundle.CREATOR);
			long eventTime = data.readLong();
			ParcelHelper.enforceNoDataAvail(data);
			handleEvent(origin, event, bundle, eventTime);
			reply.writeNoException();
		} else if (code != 2) {
			return false;
		} else {
			int version = getVersion();
			reply.writeNoException();
			reply.writeInt(version);
		}
		return true;
	}
}
