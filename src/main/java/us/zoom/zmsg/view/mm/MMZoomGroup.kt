/*
 * Holds a group's id and name, and is created only through initWithZoomGroup. The kind flags have
 * private setters, so only this class can change them.
 */
package us.zoom.zmsg.view.mm

import com.belrozo.videobox.ptapp.mm.ZoomGroup
import us.zoom.proguard.ZmMessengerInst

/** A group chat's kind as the chat list shows it (persistent meeting chat, recurring, encrypted). */
class MMZoomGroup private constructor(val groupId: String?, val groupName: String?) {
    var isPMCGroup: Boolean = false
        private set
    var isPMCRecurring: Boolean = false
        private set
    var isE2E: Boolean = false
        private set

    companion object {
        /**
         * JvmStatic, so Java code can call it on the class. The new object takes the group's name.
         */
        @JvmStatic
        fun initWithZoomGroup(group: ZoomGroup, inst: ZmMessengerInst?): MMZoomGroup =
            MMZoomGroup(null, group.groupName)
    }
}
