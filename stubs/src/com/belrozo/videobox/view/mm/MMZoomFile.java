// Stand-in for the meeting SDK's missing MMZoomFile (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.view.mm;

public class MMZoomFile {
}
