// Stand-in for the meeting SDK's missing LobbyAdapter (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class LobbyAdapter {
    public LobbyAdapter() {
    }
    public LobbyAdapter(Object p0) {
    }
    public void setLobbyParams(Object p0) {}
    public static class LobbyListener {
    }
}
