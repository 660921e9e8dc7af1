package app.permission

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.github.florent37.runtimepermission.PermissionResult as c_2
import com.github.florent37.runtimepermission.RuntimePermission as d_2

/**
 * The Fragment's activity may be null if it is not attached; it is passed to d_2.d as is.
 */
fun Fragment.askFromFragment(
    permissions: Array<String>,
    acceptedblock: (c_2) -> Unit
): PermissionRequestBuilder {
    // The request is set up and, through the builder, started before the caller gets it back.
    val runtimePermission = d_2.askPermission(activity)
        .request(permissions.toList())
        .onAccepted(ResultCallback(acceptedblock))
    return PermissionRequestBuilder(runtimePermission)
}

/**
 * Same as the Fragment version but uses this activity directly.
 */
fun FragmentActivity.askFromActivity(
    permissions: Array<String>,
    acceptedblock: (c_2) -> Unit
): PermissionRequestBuilder {
    val runtimePermission = d_2.askPermission(this)
        .request(permissions.toList())
        .onAccepted(ResultCallback(acceptedblock))
    return PermissionRequestBuilder(runtimePermission)
}
