/*
 * Fixed avatar actions: each subclass pins its label resource and keeps the handler it is given,
 * which is called with the avatar to apply, edit or remove.
 */
package us.zoom.feature.videoeffects.ui.avatar

import us.zoom.proguard.AvatarItem
import us.zoom.videomeetings.R

/** An action of the avatar action sheet: its label and what it does with the avatar. */
sealed class AvatarAction(val labelRes: Int, val handler: (AvatarItem) -> Unit) {
    class ApplyAction(handler: (AvatarItem) -> Unit) : AvatarAction(R.string.meeting_avatar_apply, handler)

    class SelectCustomAction(handler: (AvatarItem) -> Unit) : AvatarAction(R.string.meeting_avatar_edit, handler)

    class RemoveAction(handler: (AvatarItem) -> Unit) : AvatarAction(R.string.meeting_avatar_remove, handler)
}
