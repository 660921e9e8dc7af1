// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class AddrBookItemBaseView {
    public us.zoom.proguard.AddrBookItemBaseView.AccessoryViewValue accessoryView;
    public us.zoom.proguard.AddrBookItemBaseView.AvatarViewValue avatarView;
    public us.zoom.proguard.AddrBookItemBaseView.SecondaryViewValue secondaryView;
    public us.zoom.proguard.AddrBookItemBaseView.TxtScreenNameValue txtScreenName;
    public AddrBookItemBaseView() {
    }
    public AddrBookItemBaseView(Object p0, Object p1, Object p2) {
    }
    public AddrBookItemBaseView(Object p0, Object p1, Object p2, Object p3) {
    }
    public java.lang.Object getAvatarParams(Object p0) { return null; }
    public static class SecondaryViewValue {
        public void setVisibility(int p0) {}
    }
    public static class AccessoryViewValue {
        public void setVisibility(int p0) {}
    }
    public static class TxtScreenNameValue {
        public void setText(Object p0) {}
    }
    public static class AvatarViewValue {
        public void show(Object p0) {}
    }
}
