// Stand-in for florent37 runtime-permission-kotlin (JitPack-only, not served): the Kotlin askPermission
// extensions over the RuntimePermission stand-in beside it. The request is made at once; onDeclined runs
// its block when that request was not granted.
package com.github.florent37.runtimepermission.kotlin

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.github.florent37.runtimepermission.PermissionResult
import com.github.florent37.runtimepermission.RuntimePermission

class KotlinRuntimePermission(private val runtimePermission: RuntimePermission) {
    private var result: PermissionResult? = null

    init {
        runtimePermission.onResponse { result = it }
        runtimePermission.ask()
    }

    fun onDeclined(block: (PermissionResult) -> Unit): KotlinRuntimePermission {
        result?.let { if (!it.isAccepted) block(it) }
        return this
    }

    fun onAccepted(block: (PermissionResult) -> Unit): KotlinRuntimePermission {
        result?.let { if (it.isAccepted) block(it) }
        return this
    }
}

fun FragmentActivity.askPermission(vararg permissions: String, acceptedblock: (PermissionResult) -> Unit): KotlinRuntimePermission =
    KotlinRuntimePermission(RuntimePermission.askPermission(this).request(permissions.toList()).onAccepted { acceptedblock(it) })

fun Fragment.askPermission(vararg permissions: String, acceptedblock: (PermissionResult) -> Unit): KotlinRuntimePermission =
    requireActivity().askPermission(*permissions, acceptedblock = acceptedblock)
