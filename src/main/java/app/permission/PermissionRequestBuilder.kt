package app.permission

import m7.c_2
import m7.d_2
import n7.e_2

class PermissionRequestBuilder(private var runtimePermission: d_2) {
    /**
     * Wraps the block so it runs only when d() or e() is true on the result.
     */
    fun onAccepted(block: (c_2) -> Unit): PermissionRequestBuilder {
        runtimePermission.i(AcceptedListener(block))
        return this
    }

    init {
        // c() is called as soon as the builder is made, before any onAccepted listener is added.
        runtimePermission.c()
    }

    private class AcceptedListener(private val block: (c_2) -> Unit) : e_2 {
        override fun a(result: c_2) {
            if (result.d() || result.e()) {
                block(result)
            }
        }

    }
}
