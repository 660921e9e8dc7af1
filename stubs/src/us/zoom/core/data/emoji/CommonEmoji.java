// Stand-in for the meeting SDK's missing CommonEmoji (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.core.data.emoji;

public class CommonEmoji {
}
