/*
 * Declares a source of animated emoji keys for one category, with separate init and refresh steps.
 */
package us.zoom.core.interfaces.emoji;

import java.util.List;

import us.zoom.core.data.emoji.EmojiCategory;

public interface IEmojiAnimatedHandler {
    EmojiCategory getEmojiCategory();
    void init();
    void refresh();
    List<String> getAnimatedEmojiKeys();
}
