// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.ptapp;

public class ABContactsHelper {
    public ABContactsHelper() {
    }
    public ABContactsHelper(Object p0) {
    }
    public java.lang.String getVerifiedPhoneNumber() { return null; }
}
