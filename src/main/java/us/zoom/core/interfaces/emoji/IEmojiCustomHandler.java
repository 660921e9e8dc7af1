/*
 * Declares a store of custom emoji for one category, capped by a maximum count: its list can be
 * replaced, looked up or searched by key, and Runnable listeners can be registered and
 * unregistered for data changes.
 */
package us.zoom.core.interfaces.emoji;

import java.util.List;

import us.zoom.core.data.emoji.CommonEmoji;
import us.zoom.core.data.emoji.EmojiCategory;

public interface IEmojiCustomHandler {
    EmojiCategory getEmojiCategory();
    int getMaxEmojiCount();
    void init();
    void setEmojiList(List<CommonEmoji> emojiList);
    CommonEmoji getCommonEmojiByKey(String key);
    List<CommonEmoji> searchCommonEmojiByKey(String query);
    void registerDataChangedListener(Runnable dataChangedListener);
    void unregisterDataChangedListener(Runnable dataChangedListener);
}
