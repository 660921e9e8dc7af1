// Stand-in for the meeting SDK's missing ZmBuddyExtendInfo (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.model;

public class ZmBuddyExtendInfo {
}
