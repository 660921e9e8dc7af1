/*
 * Renders a chat-style clip message as Compose UI built from three nested pieces. MessageEntity
 * draws a header row from MessageAvatar and MessageActionLabel, then the message text in a rounded
 * surface, then, optionally, the message's replies drawn by calling MessageEntity again. Click
 * handlers are plain lambdas passed down the tree, and the message or reply id is attached at the
 * MessageEntity level, so callers learn which item was tapped. Each composable sets a fixed
 * contentDescription in semantics so that tests can find it, and the preview functions supply
 * sample data.
 */
package us.zoom.zclips

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import us.zoom.proguard.BitmapLoader
import us.zoom.proguard.ClipsMessage
import us.zoom.proguard.TimeTextFormatter
import us.zoom.videomeetings.R

/**
 * Shows a formatted timestamp followed by link and ellipsis icons. Taps are forwarded to the two
 * callbacks without arguments, so the caller has to bind any message identity itself.
 */
@Composable
fun MessageActionLabel(
    modifier: Modifier = Modifier,
    time: Long = System.currentTimeMillis(),
    onLinkClick: () -> Unit = {},
    onEllipsisClick: () -> Unit = {}
) {
    Row(
        modifier.semantics { this.contentDescription = "MessageActionLabel" },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val context = LocalContext.current
        // The formatted text is cached and recomputed only when time changes. A new context alone
        // does not refresh it.
        val timeText = remember(time) { TimeTextFormatter.format(context, time) }
        Text(
            timeText,
            fontSize = 11.sp
        )
        Spacer(Modifier.width(10.dp))
        // Each icon is a fixed 14dp square and is clickable only within that area.
        Image(
            painter = painterResource(R.drawable.zm_clips_icon_link),
            contentDescription = "link",
            modifier = Modifier
                .size(14.dp)
                .clickable {
                    onLinkClick()
                }
        )
        Spacer(Modifier.width(10.dp))
        Image(
            painter = painterResource(R.drawable.zm_clips_icon_ellipsis),
            contentDescription = "ellipsis",
            modifier = Modifier
                .size(14.dp)
                .clickable {
                    onEllipsisClick()
                }
        )

    }
}

@Preview(name = "PreviewMessageActionLabel", showBackground = true, showSystemUi = false, locale = "en")
@Composable
fun PreviewMessageActionLabel() {
    val context = LocalContext.current
    MessageActionLabel(Modifier.padding(8.dp), onLinkClick = {}, onEllipsisClick = {})
}

/**
 * Shows an avatar image followed by a name. The image is sized and rounded from MessageAvatarSize,
 * and a drawable resource is used when no bitmap can be loaded.
 */
@Composable
fun MessageAvatar(
    modifier: Modifier = Modifier,
    avatarPath: String = "",
    @DrawableRes errorAvatar: Int = R.drawable.zm_h323_avatar,
    name: String = "Unknown",
    size: MessageAvatarSize.Size = MessageAvatarSize.Size.Normal
) {
    Row(
        modifier = modifier.semantics(mergeDescendants = true) {
            this.contentDescription = "MessageAvatar"
            this.testTag = name
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Loading runs on the first composition and then only when avatarPath changes. It is not
        // repeated on every recomposition.
        val bitmap = remember(avatarPath) {
            BitmapLoader.load(avatarPath)
        }
        // The size helper object is rebuilt only when the size enum changes.
        val messageAvatarSize = remember(size) {
            MessageAvatarSize(size)
        }

        // A null bitmap from the loader falls through the safe calls to the errorAvatar resource,
        // so the image slot is never left empty.
        Image(
            painter = bitmap?.asImageBitmap()?.let { b -> BitmapPainter(b) } ?: painterResource(errorAvatar),
            contentDescription = "",
            modifier = Modifier
                .size(messageAvatarSize.outerSize)
                .align(Alignment.CenterVertically)
                .clip(RoundedCornerShape(messageAvatarSize.spacing)),
            contentScale = ContentScale.Crop,
        )

        Spacer(Modifier.width(messageAvatarSize.innerPadding))
        Text(
            text = name,
            fontSize = messageAvatarSize.textSize
        )
    }
}

@Preview(name = "PreviewMessageAvatar", showBackground = true, showSystemUi = false, locale = "en")
@Composable
fun PreviewMessageAvatar() {
    Column(Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        MessageAvatar(modifier = Modifier.padding(8.dp), avatarPath = "/sdcard/captain_america.JPG", size = MessageAvatarSize.Size.Normal)
        MessageAvatar(modifier = Modifier.padding(8.dp), avatarPath = "/sdcard/captain_america.JPG", size = MessageAvatarSize.Size.Small)
    }
}

/**
 * Draws one message with its header, a text bubble and, when requested, an indented reply thread.
 * onLinkClick and onEllipsisClick receive the id of whichever message or reply was tapped.
 */
@Composable
fun MessageEntity(
    modifier: Modifier = Modifier,
    message: ClipsMessage = ClipsMessage(),
    showReplies: Boolean = false,
    onLinkClick: (String) -> Unit = {},
    onEllipsisClick: (String) -> Unit = {}
) {
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .semantics { this.contentDescription = "MessageEntity" },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // SpaceBetween pushes the avatar to the start of the row and the action label to the
            // end.
            MessageAvatar(
                modifier = Modifier,
                avatarPath = message.avatarPath,
                name = message.name,
                size = MessageAvatarSize.Size.Small
            )
            // The no-argument callbacks of the label are wrapped here so that they pass message.id
            // upward.
            MessageActionLabel(
                time = message.time,
                onLinkClick = {
                    onLinkClick(message.id)
                },
                onEllipsisClick = {
                    onEllipsisClick(message.id)
                }
            )
        }

        Spacer(Modifier.height(6.dp))

        Surface(
            shape = RoundedCornerShape(8.dp),
            color = colorResource(R.color.zm_v1_white_1000),
        ) {
            Text(
                text = message.text,
                modifier = Modifier.padding(10.dp),
                fontSize = 12.sp
            )
        }

        // The thread is drawn only when the caller asks for it and there is at least one reply. An
        // empty list adds no spacer or divider.
        if (showReplies && message.replies.isNotEmpty()) {
            Spacer(Modifier.height(16.dp))

            // IntrinsicSize.Min gives the row the height of its tallest child, so the
            // fillMaxHeight divider stretches to match the replies column.
            Row(
                Modifier.height(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Divider(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(2.dp),
                    color = colorResource(R.color.zm_v1_gray_400)
                )
                Spacer(Modifier.width(12.5.dp))

                Column(
                    Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    message.replies.forEachIndexed { idx, reply ->
                        // Each reply is keyed by its id
                        key(reply.id) {
                            // Replies are drawn with showReplies set to false, so nesting stops at
                            // one level even if a reply has replies of its own. Each reply's
                            // callbacks carry reply.id, not the parent id.
                            MessageEntity(
                                message = reply,
                                showReplies = false,
                                onLinkClick = {
                                    onLinkClick(reply.id)
                                },
                                onEllipsisClick = {
                                    onEllipsisClick(reply.id)
                                }
                            )
                        }
                        // A spacer goes only between replies. With three replies, idx 0 and 1 get
                        // one and idx 2 does not.
                        if (idx < message.replies.size - 1) {
                            Spacer(Modifier.height(16.dp))
                        }
                    }
                }
            }
        }
    }
}

/**
 * Previews a message holding eight copies of the same reply. Tapping the top message's ellipsis
 * toggles the thread.
 */
@Preview(name = "MessageEntity", showBackground = true, showSystemUi = false, locale = "en")
@Composable
fun PreviewMessageEntity() {
    val context = LocalContext.current
    val now = System.currentTimeMillis()
    val reply = ClipsMessage(
        id = "Steve Rogers Reply",
        time = now,
        name = "Steve Rogers",
        avatarPath = "/sdcard/captain_america.JPG",
        text = "I’m not looking for forgiveness, and I’m way past asking permission. Earth just lost her best defender, so we’re here to fight. And if you want to stand in our way, we’ll fight you too."
    )
    val message = ClipsMessage(
        id = "Steve Rogers",
        time = now - 234_567_890,
        name = "Steve Rogers",
        avatarPath = "/sdcard/captain_america.JPG",
        text = "Compromise where you can. Where you can’t, don’t. Even if everyone is telling you that something wrong is something right. Even if the whole world is telling you to move, it is your duty to plant yourself like a tree, look them in the eye, and say, 'No, you move.'",
        replies = listOf(
            reply,
            reply,
            reply,
            reply,
            reply,
            reply,
            reply,
            reply
        )
    )
    // rememberSaveable keeps the expanded state across configuration changes inside the preview.
    val showReplies = rememberSaveable {
        mutableStateOf(true)
    }
    MessageEntity(
        modifier = Modifier.padding(8.dp),
        message = message,
        showReplies = showReplies.value,
        onLinkClick = {},
        onEllipsisClick = {
            if (it == message.id) {
                showReplies.value = !showReplies.value
            }
        }
    )
}
