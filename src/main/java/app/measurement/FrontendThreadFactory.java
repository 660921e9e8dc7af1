package app.measurement;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * AppMeasurementImpl front-end thread factory. Creates threads from the
 * default factory and names them "ScionFrontendApi".
 */
final class FrontendThreadFactory implements ThreadFactory {
	private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();

	FrontendThreadFactory(AppMeasurementImpl outer) {}

	@Override
	public final Thread newThread(Runnable runnable) {
		// Every thread from this factory gets the same name, so names do not tell threads apart.
		Thread thread = this.defaultFactory.newThread(runnable);
		thread.setName("ScionFrontendApi");
		return thread;
	}
}
