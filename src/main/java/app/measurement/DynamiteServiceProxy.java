/*
 * Client side of the IAppMeasurementDynamiteService binder interface. Each method gets a
 * token-prefixed parcel from createRequestParcel, writes its arguments in a fixed order and sends
 * them under a fixed transaction code through transactAndCheck. A parcel is read back
 * sequentially, so adding, removing or reordering a write changes what the service decodes for
 * that code. No two methods share a code: they use 1, 2, 4, 15, 25 to 31, 33, 35 and 39.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Binder proxy for the IAppMeasurementDynamiteService interface.
 */
public final class DynamiteServiceProxy extends ServiceProxy implements IAppMeasurementService {
  DynamiteServiceProxy(IBinder remote) {
    // The descriptor is written as the token of every request and must match the one the service's
    // stub enforces.
    super(remote, "com.google.android.gms.measurement.api.internal.IAppMeasurementDynamiteService");
  }

  @Override
  public final void initialize(IObjectWrapper wrapper, EventParcel params, long creationTimestamp)
      throws RemoteException {
    Parcel data = createRequestParcel();
    ParcelHelper.writeStrongInterface(data, wrapper);
    ParcelHelper.writeParcelable(data, params);
    data.writeLong(creationTimestamp);
    // Code 1. The call returns only after the reply is read, and it rethrows any exception the
    // service reported.
    transactAndCheck(1, data);
  }

  @Override
  public final void setUserProperty(String userId, String property, IObjectWrapper value,
      boolean coreCheck, long creationElapsedTime) throws RemoteException {
    Parcel data = createRequestParcel();
    data.writeString(userId);
    data.writeString(property);
    ParcelHelper.writeStrongInterface(data, value);
    ParcelHelper.writeBoolean(data, coreCheck);
    data.writeLong(creationElapsedTime);
    // Code 4. The boolean goes through ParcelHelper rather than a raw write, so it must be read
    // back in the same encoding.
    transactAndCheck(4, data);
  }

  @Override
  public final void registerEventHandler(EventHandlerProxy handler) throws RemoteException {
    Parcel data = createRequestParcel();
    ParcelHelper.writeStrongInterface(data, handler);
    // Code 35 carries only the handler binder, with no timestamp, unlike the other registration at
    // code 31.
    transactAndCheck(35, data);
  }

  @Override
  public final void logEvent(
      String name,
      String screenClass,
      Bundle payload,
      boolean manualScreenView,
      boolean firelogEvent,
      long finalTin) throws RemoteException {
    Parcel data = createRequestParcel();
    data.writeString(name);
    data.writeString(screenClass);
    ParcelHelper.writeParcelable(data, payload);
    ParcelHelper.writeBoolean(data, manualScreenView);
    ParcelHelper.writeBoolean(data, firelogEvent);
    data.writeLong(finalTin);
    // Code 2. The two flags sit between the payload and the long, so their order must match on
    // both sides.
    transactAndCheck(2, data);
  }

  @Override
  public final void onActivityStopped(IObjectWrapper wrapper, long creationElapsedTime) throws RemoteException {
    Parcel data = createRequestParcel();
    ParcelHelper.writeStrongInterface(data, wrapper);
    data.writeLong(creationElapsedTime);
    // Codes 25 to 30 share this shape of wrapper then timestamp; only the stop call uses 28.
    transactAndCheck(28, data);
  }

  @Override
  public final void registerBundleReceiver(IObjectWrapper wrapper, BundleReceiver receiver, long creationElapsedTime) throws RemoteException {
    Parcel data = createRequestParcel();
    ParcelHelper.writeStrongInterface(data, wrapper);
    ParcelHelper.writeStrongInterface(data, receiver);
    data.writeLong(creationElapsedTime);
    // Code 31 writes the receiver as a binder after the activity wrapper. When sent by
    // ActivitySaveStateTask, it is the BundleFuture the dispatcher waits on.
    transactAndCheck(31, data);
  }

  @Override
  public final void logHeadEvent(int priority, String msg, IObjectWrapper tag, IObjectWrapper style, IObjectWrapper reason) throws RemoteException {
    Parcel data = createRequestParcel();
    // The value 5 is always sent in place of the priority argument.
    data.writeInt(5);
    data.writeString(msg);
    ParcelHelper.writeStrongInterface(data, tag);
    ParcelHelper.writeStrongInterface(data, style);
    ParcelHelper.writeStrongInterface(data, reason);
    // Code 33 writes the three wrappers after the message, in the order tag, style, reason.
    transactAndCheck(33, data);
  }

  @Override
  public final void setDataCollectionEnabled(boolean enable) throws RemoteException {
    Parcel data = createRequestParcel();
    ParcelHelper.writeBoolean(data, enable);
    // Code 39 sends nothing but the flag after the token.
    transactAndCheck(39, data);
  }

  @Override
  public final void onActivityPaused(IObjectWrapper wrapper, long creationElapsedTime) throws RemoteException {
    Parcel data = createRequestParcel();
    ParcelHelper.writeStrongInterface(data, wrapper);
    data.writeLong(creationElapsedTime);
    transactAndCheck(26, data);
  }

  @Override
  public final void onActivityCreated(IObjectWrapper wrapper, Bundle savedState, long creationElapsedTime) throws RemoteException {
    Parcel data = createRequestParcel();
    ParcelHelper.writeStrongInterface(data, wrapper);
    // Only the created call places a bundle between the wrapper and the timestamp. It is the
    // filtered or null bundle built by ActivityCreatedTask.
    ParcelHelper.writeParcelable(data, savedState);
    data.writeLong(creationElapsedTime);
    transactAndCheck(27, data);
  }

  @Override
  public final void onActivityDestroyed(IObjectWrapper wrapper, long creationElapsedTime) throws RemoteException {
    Parcel data = createRequestParcel();
    ParcelHelper.writeStrongInterface(data, wrapper);
    data.writeLong(creationElapsedTime);
    transactAndCheck(29, data);
  }

  @Override
  public final void onActivityStarted(IObjectWrapper wrapper, long creationElapsedTime) throws RemoteException {
    Parcel data = createRequestParcel();
    ParcelHelper.writeStrongInterface(data, wrapper);
    data.writeLong(creationElapsedTime);
    transactAndCheck(25, data);
  }

  @Override
  public final void onActivityResumed(IObjectWrapper wrapper, long creationElapsedTime) throws RemoteException {
    Parcel data = createRequestParcel();
    ParcelHelper.writeStrongInterface(data, wrapper);
    data.writeLong(creationElapsedTime);
    transactAndCheck(30, data);
  }

  @Override
  public final void setCurrentScreen(IObjectWrapper wrapper, String name, String classname, long creationElapsedTime) throws RemoteException {
    Parcel data = createRequestParcel();
    ParcelHelper.writeStrongInterface(data, wrapper);
    data.writeString(name);
    data.writeString(classname);
    data.writeLong(creationElapsedTime);
    // Code 15 writes the screen name before the class name, so swapping the two writes would swap
    // their meanings on the service side.
    transactAndCheck(15, data);
  }

}
