/*
 * Defines the commands a bot web view can issue: button presses, shortcuts and add-on commands.
 * Each command is wrapped in a payload so all three travel as a typed RobotEvent to the single
 * handleEvent entry point. The repository also offers a shortcut-action lookup and clearing of the
 * webhook callback.
 */
package us.zoom.proguard

import java.util.function.Supplier

/** A chat bot's web view sends its commands through a robot repository. */
interface RobotRepository {
    /**
     * May return null, so a caller has to handle a missing action.
     */
    fun getShortcutAction(robotJid: String, actionId: String, flag: Int): String?

    fun clearWebhookCallback()

    /**
     * The out projection lets one method accept an event of any payload type, for example a
     * RobotEvent<ButtonPayload> or a RobotEvent<AddonPayload>.
     */
    fun handleEvent(event: RobotEvent<out RobotPayload>)
}

/** What a bot web-view event carries. */
interface RobotPayload

/** An event of a bot's web view: 0/1 button, 2 shortcut, 3 add-on. */
class RobotEvent<T : RobotPayload>(val type: Int, val payload: T)

/** A button press in a bot message. */
class ButtonCommand(
    val robotJid: String,
    val buttonId: String,
    val actionId: String,
    val sessionId: String,
    val messageId: String,
    val value: String,
)

/** A shortcut run from a bot; the text is read when the command is sent. */
class ShortcutCommand(
    val robotJid: String,
    val shortcutId: String,
    val sessionId: String,
    val itemId: String,
    val text: Supplier<String>,
    val type: Int,
    val parentId: String,
    val extra: String,
    val flag: Int,
)

/** An add-on command sent into a chat session. */
class AddonCommand(val sessionId: String, val command: String, val data: String)

class ButtonPayload(val command: ButtonCommand) : RobotPayload

class ShortcutPayload(val command: ShortcutCommand) : RobotPayload

class AddonPayload(val command: AddonCommand) : RobotPayload
