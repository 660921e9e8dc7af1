/*
 * Base binder that registers itself under an interface descriptor and checks each user call's
 * interface token before passing it to dispatchTransaction.
 */
package app.measurement;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base binder stub that checks the interface token of a transaction before dispatching it.
 */
public class BinderStub extends Binder implements IInterface {

  protected BinderStub(String interfaceDescriptor) {
    this.attachInterface(this, interfaceDescriptor);
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
    throw null;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    // 16777215 is IBinder.LAST_CALL_TRANSACTION. Higher codes are system transactions that Binder
    // handles first; any it does not handle still fall through.
    if (code > 16777215) {
      if (super.onTransact(code, data, reply, flags)) {
        return true;
      }
    } else {
      // Throws SecurityException when the caller's token differs from the descriptor attached in
      // the constructor.
      data.enforceInterface(getInterfaceDescriptor());
    }

    return dispatchTransaction(code, data, reply, flags);
  }
}
