// Stand-in for the meeting SDK's missing EmojiCategory (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.core.data.emoji;

public class EmojiCategory {
}
