/*
 * Behaves the same as ScrollOnStateListener: it ignores the PermissionResult and calls
 * openAudioPicker when expanded is true, openDocuments otherwise.
 */
package app.attachments

import com.github.florent37.runtimepermission.PermissionResult

class ScrollOnStateListener2(
    private val expanded: Boolean,
    private val fragment: MessageFragment,
) : (PermissionResult) -> Unit {

    override fun invoke(it: PermissionResult) {
        if (expanded) {
            fragment.openAudioPicker()
        } else {
            fragment.openDocuments()
        }
    }
}
