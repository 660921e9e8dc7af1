// Stand-in for the meeting SDK's missing SelectContactsItemComparator (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class SelectContactsItemComparator {
    public SelectContactsItemComparator() {
    }
    public SelectContactsItemComparator(Object p0) {
    }
}
