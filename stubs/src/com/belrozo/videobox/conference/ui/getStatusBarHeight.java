// Stand-in for the meeting SDK's missing getStatusBarHeight (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.conference.ui;

public class getStatusBarHeight {
}
