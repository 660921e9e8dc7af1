/*
 * Declares the calls the frontend tasks make on the measurement service;
 * DynamiteServiceStub.asInterface returns either a local implementation or a DynamiteServiceProxy
 * around the binder. Contexts, activities and arbitrary values travel as IObjectWrapper, and the
 * tasks shown take their timestamps from the wall-clock time at task creation, except that
 * LogEventTask uses a caller-given time when there is one.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface IAppMeasurementService extends IInterface {
	/**
	 * InitializeTask makes this call right after connecting, passing the wrapped context and the
	 * initialization parameters.
	 */
	void initialize(IObjectWrapper wrappedContext, EventParcel eventParcel, long timestamp)
			throws RemoteException;

	void logEvent(String name, String origin, Bundle bundle, boolean sendToAnalytics,
			boolean isRealtime, long timestamp) throws RemoteException;

	/**
	 * LogMessageTask is the only caller shown, always with level 5 and wrapped nulls as the last
	 * two values.
	 */
	void logHeadEvent(int level, String name, IObjectWrapper value,
			IObjectWrapper secondValue, IObjectWrapper thirdValue) throws RemoteException;

	void onActivityCreated(IObjectWrapper wrappedActivity, Bundle bundle, long timestamp)
			throws RemoteException;

	void onActivityDestroyed(IObjectWrapper wrappedActivity, long timestamp)
			throws RemoteException;

	void onActivityPaused(IObjectWrapper wrappedActivity, long timestamp)
			throws RemoteException;

	void onActivityResumed(IObjectWrapper wrappedActivity, long timestamp)
			throws RemoteException;

	void onActivityStarted(IObjectWrapper wrappedActivity, long timestamp)
			throws RemoteException;

	void onActivityStopped(IObjectWrapper wrappedActivity, long timestamp)
			throws RemoteException;

	void registerBundleReceiver(IObjectWrapper wrappedObject, BundleReceiver bundleReceiver,
			long timestamp) throws RemoteException;

	void registerEventHandler(EventHandlerProxy eventHandlerProxy)
			throws RemoteException;

	void setCurrentScreen(IObjectWrapper wrappedActivity, String screenName, String screenClass, long timestamp)
			throws RemoteException;

	void setUserProperty(String name, String origin, IObjectWrapper value, boolean isTrusted, long timestamp)
			throws RemoteException;

	void setDataCollectionEnabled(boolean enabled) throws RemoteException;
}
