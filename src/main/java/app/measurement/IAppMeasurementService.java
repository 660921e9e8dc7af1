package app.measurement;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import kb.ChannelIntent;

/**
 * Calls made through the remote measurement service; each may throw RemoteException when the
 * binder call fails.
 */
public interface IAppMeasurementService extends IInterface {
	/**
	 * Sends the start-up parameters; the timestamp is the creating task's wall-clock time.
	 */
	void initialize(ChannelIntent wrappedContext, EventParcel eventParcel, long timestamp)
			throws RemoteException;

	/**
	 * The timestamp is either caller-supplied or the task creation time.
	 */
	void logEvent(String name, String origin, Bundle bundle, boolean sendToAnalytics,
			boolean isRealtime, long timestamp) throws RemoteException;

	/**
	 * The level passed by the frontend is always 5; unused value slots are sent as wrapped nulls.
	 */
	void logHeadEvent(int level, String name, ChannelIntent value,
			ChannelIntent secondValue, ChannelIntent thirdValue) throws RemoteException;

	void onActivityCreated(ChannelIntent wrappedActivity, Bundle bundle, long timestamp)
			throws RemoteException;

	void onActivityDestroyed(ChannelIntent wrappedActivity, long timestamp)
			throws RemoteException;

	void onActivityPaused(ChannelIntent wrappedActivity, long timestamp)
			throws RemoteException;

	void onActivityResumed(ChannelIntent wrappedActivity, long timestamp)
			throws RemoteException;

	void onActivityStarted(ChannelIntent wrappedActivity, long timestamp)
			throws RemoteException;

	void onActivityStopped(ChannelIntent wrappedActivity, long timestamp)
			throws RemoteException;

	void registerBundleReceiver(ChannelIntent wrappedObject, BundleReceiver bundleReceiver,
			long timestamp) throws RemoteException;

	void registerEventHandler(EventHandlerProxy eventHandlerProxy)
			throws RemoteException;

	/**
	 * Called with the activity wrapped so it can cross the binder.
	 */
	void setCurrentScreen(ChannelIntent wrappedActivity, String screenName, String screenClass, long timestamp)
			throws RemoteException;

	void setUserProperty(String name, String origin, ChannelIntent value, boolean isTrusted, long timestamp)
			throws RemoteException;

	/**
	 * Carries no timestamp, unlike most other calls.
	 */
	void setDataCollectionEnabled(boolean enabled) throws RemoteException;
}
