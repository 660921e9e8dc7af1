package app.permission

import com.github.florent37.runtimepermission.PermissionResult as c_2

/**
 * Adapts a Kotlin lambda to the a_2 callback and passes every result on unchanged.
 */
internal class ResultCallback(private val block: (c_2) -> Unit) : com.github.florent37.runtimepermission.callbacks.AcceptedCallback {
    override fun onAccepted(result: c_2) {
        block(result)
    }

}
