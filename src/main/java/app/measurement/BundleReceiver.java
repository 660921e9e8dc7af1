/*
 * Binder callback interface through which a single Bundle is delivered.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IInterface;

public interface BundleReceiver extends IInterface {
	void onBundleReceived(Bundle bundle);
}
