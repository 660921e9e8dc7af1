/*
 * Implements RobotRepository by forwarding robot events and queries to the messenger and
 * message-template services of one MessengerInst. handleEvent picks a private sender by event
 * type, and each sender unpacks its command into the matching service call. A call is skipped when
 * its service is null.
 */
package us.zoom.zmsg.repository

import us.zoom.proguard.AddonCommand
import us.zoom.proguard.ButtonCommand
import us.zoom.proguard.ButtonPayload
import us.zoom.proguard.AddonPayload
import us.zoom.proguard.MessengerInst
import us.zoom.proguard.RobotEvent
import us.zoom.proguard.RobotPayload
import us.zoom.proguard.RobotRepository
import us.zoom.proguard.ShortcutCommand
import us.zoom.proguard.ShortcutPayload

class OpenWebviewForRobotRepository(
    private val inst: MessengerInst,
) : RobotRepository {
    /**
     * Lazy caches the first result, including null, so a service missing on first use stays
     * missing for this instance.
     */
    private val messengerService by lazy {
        inst.zoomMessenger
    }

    private val templateService by lazy {
        inst.zoomMessageTemplate
    }

    private fun sendShortcutCommand(command: ShortcutCommand) {
        templateService?.sendShortcutCommand(
            command.robotJid,
            command.shortcutId,
            command.sessionId,
            command.itemId,
            command.text.get(),
            command.type,
            command.parentId,
            command.extra,
            command.flag
        )
    }

    /**
     * Does nothing if no session matches the payload's sessionId.
     */
    private fun sendAddonCommand(payload: AddonCommand) {
        messengerService?.getSessionById(payload.sessionId)?.also {
            it.sendAddonCommand(payload.command, payload.data)
        }
    }

    private fun sendButtonCommand(command: ButtonCommand) {
        templateService?.sendButtonCommand(
            command.robotJid,
            command.buttonId,
            command.actionId,
            command.sessionId,
            command.messageId,
            command.value
        )
    }

    /**
     * Returns null when the messenger service is absent.
     */
    override fun getShortcutAction(robotJid: String, actionId: String, flag: Int): String? {
        return messengerService?.getChatAppShrotcutAction(robotJid, actionId, flag)
    }

    override fun clearWebhookCallback() {
        templateService?.clearWebhookCallbackID()
    }

    // Routes the payload to the matching sender by event type.
    override fun handleEvent(event: RobotEvent<out RobotPayload>) {
        val payload = event.payload
        // An event whose type is outside 0 to 3, or whose payload class does not match its type,
        // is ignored without error; types 0 and 1 share the button path.
        when(event.type){
            0, 1 -> {
                if (payload is ButtonPayload) {
                    sendButtonCommand(payload.command)
                }
            }
            2 -> {
                if (payload is ShortcutPayload) {
                    sendShortcutCommand(payload.command)
                }
            }
            3 -> {
                if (payload is AddonPayload) {
                    sendAddonCommand(payload.command)
                }
            }
        }
    }
}
