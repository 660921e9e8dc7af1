// Stand-in for florent37 RuntimePermission (the library is JitPack-only, not served). ask() checks each permission
// with the system: all granted -> the accepted callbacks; otherwise the system is asked (ActivityCompat) and the
// response callbacks get the permissions still missing as denied (the system's later answer is not read back).
package com.github.florent37.runtimepermission;

import android.app.Activity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import com.github.florent37.runtimepermission.callbacks.AcceptedCallback;
import com.github.florent37.runtimepermission.callbacks.ResponseCallback;
import android.content.pm.PackageManager;
import java.util.ArrayList;
import java.util.List;

public class RuntimePermission {
    private static final int REQUEST_CODE = 23000;
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();
    private final List<AcceptedCallback> acceptedCallbacks = new ArrayList<>();
    private final List<ResponseCallback> responseCallbacks = new ArrayList<>();

    private RuntimePermission(Activity activity) { this.activity = activity; }

    public static RuntimePermission askPermission(FragmentActivity activity) { return new RuntimePermission(activity); }

    public RuntimePermission request(List<String> permissions) {
        if (permissions != null) this.permissions.addAll(permissions);
        return this;
    }

    public RuntimePermission onAccepted(AcceptedCallback callback) {
        if (callback != null) acceptedCallbacks.add(callback);
        return this;
    }

    public RuntimePermission onResponse(ResponseCallback callback) {
        if (callback != null) responseCallbacks.add(callback);
        return this;
    }

    public void ask() {
        if (activity == null) return;
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Stays empty, so no permission is ever reported as denied for good, unlike the library,
        // which lists those the system will not ask again for.
        List<String> foreverDenied = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED) granted.add(p);
            else denied.add(p);
        }
        PermissionResult result = new PermissionResult(this, granted, denied, foreverDenied);
        if (result.isAccepted()) {
            for (AcceptedCallback c : acceptedCallbacks) c.onAccepted(result);
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), REQUEST_CODE);
        }
        for (ResponseCallback c : responseCallbacks) c.onResponse(result);
    }
}
