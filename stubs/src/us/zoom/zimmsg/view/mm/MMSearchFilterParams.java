// Stand-in for a missing piece of the meeting SDK (us.*): written from its callers.
package us.zoom.zimmsg.view.mm;

/** The chat search filter: where to search, sent by whom, which file type and time range. */
public class MMSearchFilterParams {
    private String searchInSelectedSessionId;
    private boolean ignoreSelectedSession;
    private boolean pbxOnly;
    private String sentBySelectedJid;
    private int fileType;
    private long startTime;
    private long endTime;

    public String getSearchInSelectedSessionId() { return searchInSelectedSessionId; }
    public void setSearchInSelectedSessionId(String v) { searchInSelectedSessionId = v; }
    public boolean isIgnoreSelectedSession() { return ignoreSelectedSession; }
    public void setIgnoreSelectedSession(boolean v) { ignoreSelectedSession = v; }
    public boolean isPbxOnly() { return pbxOnly; }
    public void setPbxOnly(boolean v) { pbxOnly = v; }
    public String getSentBySelectedJid() { return sentBySelectedJid; }
    public void setSentBySelectedJid(String v) { sentBySelectedJid = v; }
    public int getFileType() { return fileType; }
    public void setFileType(int v) { fileType = v; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long v) { startTime = v; }
    public long getEndTime() { return endTime; }
    public void setEndTime(long v) { endTime = v; }
}
