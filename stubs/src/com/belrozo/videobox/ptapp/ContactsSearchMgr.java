// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.ptapp;

public class ContactsSearchMgr {
    public ContactsSearchMgr() {
    }
    public ContactsSearchMgr(Object p0) {
    }
    public void setListener(Object p0) {}
}
