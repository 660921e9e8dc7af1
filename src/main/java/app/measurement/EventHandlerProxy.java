package app.measurement;

import android.os.Bundle;
import android.os.IInterface;

/**
 * Receiver of events pushed back by the service, plus a version query.
 */
public interface EventHandlerProxy extends IInterface {
	/**
	 * Receives an event with its origin, name, parameters and time.
	 */
	void handleEvent(String origin, String event, Bundle extras, long eventTime);

	int getVersion();
}
