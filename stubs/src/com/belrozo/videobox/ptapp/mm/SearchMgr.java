// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.ptapp.mm;

public class SearchMgr {
    public SearchMgr() {
    }
    public SearchMgr(Object p0) {
    }
    public int getAllFilesSortType() { return 0; }
    public int getSearchMessageSortType() { return 0; }
    public java.lang.String localSearchContact(Object p0) { return null; }
    public java.lang.String searchChannelMember(Object p0) { return null; }
    public java.lang.String searchFilesContent(com.belrozo.videobox.ptapp.IMProtos.FileSearchFilter p0) { return null; }
    public void setAllFilesSortType(int p0) {}
    public void setSearchMessageSortType(int p0) {}
}
