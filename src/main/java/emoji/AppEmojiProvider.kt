/*
 * Supplies a single emoji category to the vanniktech emoji library, built once from code point and
 * shortcode pairs. Every emoji and the category icon reuse the platform star drawable, and the
 * category name is the platform's untitled string.
 */
package emoji

import com.vanniktech.emoji.EmojiProvider
import com.vanniktech.emoji.emoji.Emoji
import com.vanniktech.emoji.emoji.EmojiCategory

/**
 * The emoji set of the chat's emoji picker and reactions: one category of the common reaction emojis
 * (no emoji image pack is bundled; the platform's glyph images stand in for the picker icons).
 */
class AppEmojiProvider : EmojiProvider {
    override fun getCategories(): Array<EmojiCategory> = arrayOf(Reactions)

    private object Reactions : EmojiCategory {
        // Built when the object is first used; each pair becomes one Emoji whose name is its only
        // shortcode.
        private val emojis = arrayOf(
            0x1F44D to "thumbsup", 0x2764 to "heart", 0x1F602 to "joy", 0x1F60A to "blush",
            0x1F62E to "open_mouth", 0x1F622 to "cry", 0x1F64F to "pray", 0x1F389 to "tada",
            0x1F525 to "fire", 0x1F44F to "clap", 0x1F914 to "thinking", 0x2705 to "white_check_mark",
        ).map { (code, name) -> Emoji(code, arrayOf(name), android.R.drawable.btn_star, false) }.toTypedArray()

        override fun getEmojis(): Array<Emoji> = emojis
        override fun getIcon(): Int = android.R.drawable.btn_star
        override fun getCategoryName(): Int = android.R.string.untitled
    }
}
