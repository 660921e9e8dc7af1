// Stand-in for Play services measurement's app-instance-id lookup (outside code). No measurement service runs here,
// so there is no app instance id.
package bc;

import android.content.Context;

public final class AppInstanceIdProvider {
    private AppInstanceIdProvider() { }

    public static String getAppInstanceId(Context context) {
        return null;
    }
}
