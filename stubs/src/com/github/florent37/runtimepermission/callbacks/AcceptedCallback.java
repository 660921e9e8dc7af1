// Stand-in for florent37 RuntimePermission's callbacks.AcceptedCallback (the library is JitPack-only, not served).
package com.github.florent37.runtimepermission.callbacks;

import com.github.florent37.runtimepermission.PermissionResult;

public interface AcceptedCallback {
    void onAccepted(PermissionResult result);
}
