/*
 * Holds a remote binder and its descriptor, and gives subclasses steps that must run in order:
 * createRequestParcel, then the argument writes, then transactAndCheck.
 */
package app.measurement;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Base binder proxy that writes the interface token and performs transactions. */
public class ServiceProxy implements IInterface {

  private final IBinder binder;
  private final String interfaceDescriptor;

  protected ServiceProxy(IBinder binder, String interfaceDescriptor) {
    this.binder = binder;
    this.interfaceDescriptor = interfaceDescriptor;
  }

  @Override
  public final IBinder asBinder() {
    return binder;
  }

  protected final Parcel createRequestParcel() {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken(interfaceDescriptor);
    return data;
  }

  protected final void transactAndCheck(int type, Parcel data) throws RemoteException {
    Parcel dataFinish = Parcel.obtain();
    try {
      // Flags 0 makes the call synchronous. readException rethrows any exception the remote side
      // wrote to the reply.
      binder.transact(type, data, dataFinish, 0);
      dataFinish.readException();
    } finally {
      // Both parcels are recycled even on failure, so a caller must not touch data after this
      // call.
      data.recycle();
      dataFinish.recycle();
    }
  }
}
