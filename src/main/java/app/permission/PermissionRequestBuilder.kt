package app.permission

import com.github.florent37.runtimepermission.PermissionResult as c_2
import com.github.florent37.runtimepermission.RuntimePermission as d_2
import com.github.florent37.runtimepermission.callbacks.ResponseCallback as e_2

class PermissionRequestBuilder(private var runtimePermission: d_2) {
    /**
     * Wraps the block so it runs only when d() or e() is true on the result.
     */
    fun onAccepted(block: (c_2) -> Unit): PermissionRequestBuilder {
        runtimePermission.onResponse(AcceptedListener(block))
        return this
    }

    init {
        // c() is called as soon as the builder is made, before any onAccepted listener is added.
        runtimePermission.ask()
    }

    private class AcceptedListener(private val block: (c_2) -> Unit) : e_2 {
        override fun onResponse(result: c_2) {
            if (result.hasDenied() || result.hasForeverDenied()) {
                block(result)
            }
        }

    }
}
