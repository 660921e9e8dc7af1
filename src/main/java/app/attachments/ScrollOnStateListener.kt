package app.attachments

import com.github.florent37.runtimepermission.PermissionResult as c_2

class ScrollOnStateListener(private val expanded: Boolean, private val fragment: MessageFragment) :
    (c_2) -> Unit {

    /**
     * The argument is ignored; only the expanded flag chooses between the audio picker and the
     * file picker.
     */
    override fun invoke(it: c_2) {
        if (expanded) {
            fragment.openAudioPicker()
        } else {
            fragment.openDocuments()
        }
    }
}
