// Stand-in for florent37 RuntimePermission's PermissionResult (the library is JitPack-only, not served):
// the permissions granted, denied, and denied for good (the system will not ask again).
package com.github.florent37.runtimepermission;

import java.util.ArrayList;
import java.util.List;

public class PermissionResult {
    private final RuntimePermission runtimePermission;
    private final List<String> accepted;
    private final List<String> denied;
    private final List<String> foreverDenied;

    PermissionResult(RuntimePermission runtimePermission, List<String> accepted, List<String> denied, List<String> foreverDenied) {
        this.runtimePermission = runtimePermission;
        this.accepted = new ArrayList<>(accepted);
        this.denied = new ArrayList<>(denied);
        this.foreverDenied = new ArrayList<>(foreverDenied);
    }

    public boolean isAccepted() { return denied.isEmpty() && foreverDenied.isEmpty(); }

    public boolean hasDenied() { return !denied.isEmpty(); }

    public boolean hasForeverDenied() { return !foreverDenied.isEmpty(); }

    public List<String> getAccepted() { return accepted; }

    public List<String> getDenied() { return denied; }

    public List<String> getForeverDenied() { return foreverDenied; }

    public RuntimePermission getRuntimePermission() { return runtimePermission; }

    public void askAgain() { runtimePermission.ask(); }
}
