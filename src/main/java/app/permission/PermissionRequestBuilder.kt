package app.permission

import com.github.florent37.runtimepermission.PermissionResult
import com.github.florent37.runtimepermission.RuntimePermission
import com.github.florent37.runtimepermission.callbacks.ResponseCallback

class PermissionRequestBuilder(private var runtimePermission: RuntimePermission) {
    /**
     * Wraps the block so it runs only when hasDenied() or hasForeverDenied() is true on the result.
     */
    fun onAccepted(block: (PermissionResult) -> Unit): PermissionRequestBuilder {
        runtimePermission.onResponse(AcceptedListener(block))
        return this
    }

    init {
        // ask() is called as soon as the builder is made, before any onAccepted listener is added.
        runtimePermission.ask()
    }

    private class AcceptedListener(private val block: (PermissionResult) -> Unit) : ResponseCallback {
        override fun onResponse(result: PermissionResult) {
            if (result.hasDenied() || result.hasForeverDenied()) {
                block(result)
            }
        }

    }
}
