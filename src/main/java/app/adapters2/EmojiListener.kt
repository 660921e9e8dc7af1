/*
 * Only the emoji tap carries data, the emoji as a string; the add tap carries none.
 */
package app.adapters2

/** Taps on the recent-reactions row: the "+" button, or one of the recent emojis. */
interface EmojiListener {
    fun onAddClicked()
    fun onReactionClicked(reaction: String)
}
