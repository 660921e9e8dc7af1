/*
 * Turns each AvatarUiState emitted by a flow into UI actions on the owning Zm3DAvatarFragment:
 * refreshing the list, opening the customized-avatar creation screen, and showing or dismissing
 * the action sheet.
 */
package us.zoom.feature.videoeffects.ui.avatar

import kotlinx.coroutines.flow.FlowCollector
import us.zoom.feature.videoeffects.ui.avatar.customized.ZmCreateCustomized3DAvatarActivity
import us.zoom.proguard.AvatarUiState

internal class AvatarEventCollector(private val fragment: Zm3DAvatarFragment) :
    FlowCollector<AvatarUiState> {

    override suspend fun emit(value: AvatarUiState) {
        fragment.onEvent(value)
    }

    /**
     * Declared as a member extension so the body can use the fragment's refreshItems, context and
     * activity directly; the three checks are independent, so one state can trigger several of
     * them in order.
     */
    fun Zm3DAvatarFragment.onEvent(state: AvatarUiState) {
        if (state.needRefresh()) {
            refreshItems()
        }

        if (state.needShowCreateActivity()) {
            val mode = state.getCreateMode()
            val index = state.getAvatarIndex()
            // A null context skips the creation screen without any error.
            context?.let {
                ZmCreateCustomized3DAvatarActivity.show(it, mode, index)
            }
        }

        // Show the action sheet while requested, otherwise make sure it is dismissed
        if (state.needShowBottomSheet()) {
            val item = state.getActionState()
            activity?.supportFragmentManager?.let {
                Zm3DAvatarBottomSheet.show(it, item)
            }
        } else {
            activity?.supportFragmentManager?.let {
                Zm3DAvatarBottomSheet.dismissSheet(it)
            }
        }
    }
}
