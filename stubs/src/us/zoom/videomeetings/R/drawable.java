// Stand-in for the meeting SDK's missing drawable (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.videomeetings.R;

public class drawable {
}
