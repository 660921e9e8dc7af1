// Stand-in for the meeting SDK's missing SortMode (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.uicommon.widget.recyclerview;

public class SortMode {
}
