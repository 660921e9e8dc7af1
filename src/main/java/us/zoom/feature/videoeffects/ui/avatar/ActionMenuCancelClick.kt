/*
 * Click callback that forwards to the action state's cancel handler.
 */
package us.zoom.feature.videoeffects.ui.avatar

internal class ActionMenuCancelClick (
    private val state: Zm3DAvaterActionState,
) : () -> Unit {
    override fun invoke()  {
        state.onCancel()
    }

}
