/*
 * Maps a Size choice to a fixed set of message bubble dimensions: inner padding, the size of
 * surrounding elements such as the avatar, text size, and spacing. The init block assigns local
 * vals in an exhaustive when and then copies them into the properties. Each property is therefore
 * assigned exactly once, and adding a Size value forces its numbers to be supplied.
 */
package us.zoom.zclips

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * @property [innerPadding] 消息气泡内部 UI 基本内边距。
 * @property [outerSize] 消息气泡周 UI 围元素基本小大， 例如头像的长宽。
 * @property [textSize] 消息气泡内部 [Text] 的文字大小的预估小大
 * @property [spacing] 消息气泡周 UI 围元素（例如头像）与主要内容之间的基本间距。
 */
class MessageAvatarSize(
    size: Size,
) {
    enum class Size {
        Normal,
        Small,
    }

    val innerPadding: Dp
    val outerSize: Dp
    val textSize: TextUnit

    val spacing: Dp

    init {
        val innerPadding: Dp
        val outerSize: Dp
        val textSize: TextUnit
        val spacing: Dp
        when (size) {
            Size.Normal -> {
                innerPadding = 12.dp
                textSize = 16.sp
                outerSize = 24.dp
                spacing = 8.dp
            }

            Size.Small -> {
                // Small shrinks every value: padding goes from 12dp to 8dp and text from 16sp to
                // 11sp.
                innerPadding = 8.dp
                textSize = 11.sp
                outerSize = 16.dp
                spacing = 5.dp
            }
        }
        this.innerPadding = innerPadding
        this.outerSize = outerSize
        this.textSize = textSize
        this.spacing = spacing
    }
}
