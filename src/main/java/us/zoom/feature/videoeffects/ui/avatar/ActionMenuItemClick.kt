/*
 * Click callback that runs one avatar action's handler on the state's current target item.
 */
package us.zoom.feature.videoeffects.ui.avatar

internal class ActionMenuItemClick (
    private val state: Zm3DAvaterActionState,
    private val action: AvatarAction,
) : () -> Unit {
    override fun invoke()  {
        val currentTargeet = state.targetItem
        // The target is read at click time, and the click does nothing while no target is set.
        if (currentTargeet != null)
            action.handler.invoke(currentTargeet)
    }

}
