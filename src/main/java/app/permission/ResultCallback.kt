package app.permission

import com.github.florent37.runtimepermission.PermissionResult

/**
 * Adapts a Kotlin lambda to the AcceptedCallback and passes every result on unchanged.
 */
internal class ResultCallback(private val block: (PermissionResult) -> Unit) : com.github.florent37.runtimepermission.callbacks.AcceptedCallback {
    override fun onAccepted(result: PermissionResult) {
        block(result)
    }

}
