/*
 * Adds Fragment and FragmentActivity helpers that request runtime permissions through the
 * RuntimePermission library. Each builds the request and routes acceptance to the given block
 * through ResultCallback. It then wraps the request in PermissionRequestBuilder, whose init calls
 * ask() right away, so the request is launched before the builder is returned.
 */
package app.permission

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.github.florent37.runtimepermission.PermissionResult
import com.github.florent37.runtimepermission.RuntimePermission

/**
 * The Fragment's activity may be null if it is not attached; it is passed to askPermission as is.
 */
fun Fragment.askFromFragment(
    permissions: Array<String>,
    acceptedblock: (PermissionResult) -> Unit
): PermissionRequestBuilder {
    val runtimePermission = RuntimePermission.askPermission(activity)
        .request(permissions.toList())
        .onAccepted(ResultCallback(acceptedblock))
    return PermissionRequestBuilder(runtimePermission)
}

fun FragmentActivity.askFromActivity(
    permissions: Array<String>,
    acceptedblock: (PermissionResult) -> Unit
): PermissionRequestBuilder {
    val runtimePermission = RuntimePermission.askPermission(this)
        .request(permissions.toList())
        .onAccepted(ResultCallback(acceptedblock))
    return PermissionRequestBuilder(runtimePermission)
}
