// Stand-in for the meeting SDK's missing IZmBuddyMetaInfo (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.business.buddy.model;

public class IZmBuddyMetaInfo {
}
