// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.ptapp;

public class IContactsSearchEventListenerUI {
    private static IContactsSearchEventListenerUI instance;
    public static synchronized IContactsSearchEventListenerUI getInstance() {
        if (instance == null) instance = new IContactsSearchEventListenerUI();
        return instance;
    }
}
