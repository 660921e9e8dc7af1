package app.measurement;

import android.os.RemoteException;

/**
 * Base class that wraps a task submitted by the frontend to be executed on the
 * background thread. It adds management code around the API-specific execution
 * logic.
 */
abstract class FrontendTask implements Runnable {
	final AppMeasurementImpl service;
	final long createdTime;
	final long createdElapsedTime;
	/**
	 * When false, failures still reach handleFailure but with reporting turned off.
	 */
	final boolean reportErrors;

	FrontendTask(AppMeasurementImpl appMeasurementImpl, boolean reportErrors) {
		this.service = appMeasurementImpl;
		// Times are captured on the caller's thread, so they reflect the call, not the later run.
		this.createdTime = appMeasurementImpl.clock.currentTimeMillis();
		this.createdElapsedTime = appMeasurementImpl.clock.elapsedRealtime();
		this.reportErrors = reportErrors;
	}

	abstract void execute() throws RemoteException;

	/**
	 * Hook called when the task is skipped or fails; a normal success does not call it.
	 */
	protected void onFinally() {
	}

	@Override
	public final void run() {
		// After shutdown, queued tasks do nothing but run the onFinally hook.
		if (AppMeasurementImpl.isShutdown(this.service)) {
			onFinally();
			return;
		}
		try {
			execute();
		} catch (Exception e) {
			AppMeasurementImpl.handleFailure(this.service, e, false, this.reportErrors);
			onFinally();
		}
	}
}
