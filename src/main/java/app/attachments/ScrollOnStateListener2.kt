package app.attachments

import m7.c_2

class ScrollOnStateListener2(
    private val expanded: Boolean,
    private val fragment: MessageFragment,
) : (c_2) -> Unit {

    /**
     * The argument is ignored; only the expanded flag chooses between the audio picker and the
     * file picker.
     */
    override fun invoke(it: c_2) {
        if (expanded) {
            fragment.launchAudioPicker()
        } else {
            fragment.onFilePickRequested()
        }
    }
}
