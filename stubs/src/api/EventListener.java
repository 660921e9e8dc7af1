// Stand-in for Play services measurement's event listener (AppMeasurementSdk.OnEventListener; outside code).
package api;

import android.os.Bundle;

public interface EventListener {
    void onEvent(String origin, String name, Bundle params, long timestamp);
}
