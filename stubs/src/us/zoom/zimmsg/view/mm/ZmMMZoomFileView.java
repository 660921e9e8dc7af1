// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.zimmsg.view.mm;

public class ZmMMZoomFileView extends android.widget.LinearLayout {
    public android.view.View extraActionView;
    public android.view.View fileStatusView;
    public android.widget.ImageView imgFileLogo;
    public android.widget.ImageView imgIndicator;
    public us.zoom.zimmsg.view.mm.ZmMMZoomFileView.OnShareActionListener shareActionListener;
    public android.widget.TextView txtFileName;
    public android.widget.TextView txtFileOwner;
    public android.widget.TextView txtShareInfo;
    public ZmMMZoomFileView(android.content.Context context) {
        super(context);
    }
    public ZmMMZoomFileView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
    public ZmMMZoomFileView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public java.lang.CharSequence buildFileName(Object p0, Object p1) { return null; }
    public java.lang.String getShortName(Object p0) { return null; }
    public void onShareAction(Object p0, Object p1) {}
    protected void onShareActionClick(com.belrozo.videobox.view.mm.MMZoomShareAction p0, boolean p1) {}
    public java.lang.Object setImageResource(Object p0) { return null; }
    /**
     * This empty override leaves visibility unchanged, unlike View.setVisibility, which shows,
     * hides or removes the view.
     */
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
    public static interface OnShareActionListener {
        void onShareAction(java.lang.String p0, com.belrozo.videobox.view.mm.MMZoomShareAction p1);
    }
}
