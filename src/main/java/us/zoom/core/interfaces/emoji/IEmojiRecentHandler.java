/*
 * Declares tracking of frequently used emoji keys for one category, where each recorded use
 * carries a flag marking animated emoji.
 */
package us.zoom.core.interfaces.emoji;

import java.util.List;

import us.zoom.core.data.emoji.EmojiCategory;

public interface IEmojiRecentHandler {
    EmojiCategory getEmojiCategory();
    void getFrequentUsedEmoji();
    List<String> getFrequentUsedEmojiKeys();
    void addFrequentUsedEmoji(String emojiKey, boolean isAnimated);
}
