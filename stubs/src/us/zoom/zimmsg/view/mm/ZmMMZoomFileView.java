// Stand-in for the meeting SDK's missing ZmMMZoomFileView (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.zimmsg.view.mm;

public class ZmMMZoomFileView {
    public us.zoom.zimmsg.view.mm.ZmMMZoomFileView.ExtraActionViewValue extraActionView;
    public us.zoom.zimmsg.view.mm.ZmMMZoomFileView.FileStatusViewValue fileStatusView;
    public Object imgFileLogo;
    public Object imgIndicator;
    public Object shareActionListener;
    public us.zoom.zimmsg.view.mm.ZmMMZoomFileView.TxtFileNameValue txtFileName;
    public us.zoom.zimmsg.view.mm.ZmMMZoomFileView.TxtFileOwnerValue txtFileOwner;
    public us.zoom.zimmsg.view.mm.ZmMMZoomFileView.TxtShareInfoValue txtShareInfo;
    public Object zm_image_download_error;
    public Object zm_lbl_content_no_share;
    public Object zm_lbl_content_share_by_me_with_size;
    public Object zm_lbl_content_share_in_group;
    public Object zm_lbl_content_you;
    public ZmMMZoomFileView() {
    }
    public ZmMMZoomFileView(Object p0) {
    }
    public ZmMMZoomFileView(Object p0, Object p1) {
    }
    public java.lang.CharSequence buildFileName(Object p0, Object p1) { return null; }
    public android.content.Context getContext() { return null; }
    public java.lang.String getShortName(Object p0) { return null; }
    public void onShareAction(Object p0, Object p1) {}
    protected void onShareActionClick(com.belrozo.videobox.view.mm.MMZoomShareAction p0, boolean p1) {}
    public java.lang.Object setImageResource(Object p0) { return null; }
    public void setVisibility(int p0) {}
    public static class TxtFileNameValue {
        public void setText(Object p0) {}
    }
    public static class FileStatusViewValue {
        public void setVisibility(int p0) {}
    }
    public static class TxtFileOwnerValue {
        public java.lang.Object getPaint() { return null; }
        public java.lang.Object setText(Object p0) { return null; }
    }
    public static class TxtShareInfoValue {
        public void setMovementMethod(Object p0) {}
        public void setText(Object p0) {}
    }
    public static class ExtraActionViewValue {
        public void setVisibility(int p0) {}
    }
}
