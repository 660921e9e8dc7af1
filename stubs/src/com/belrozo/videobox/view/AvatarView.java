// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.view;

public class AvatarView extends android.widget.ImageView {
    public AvatarView(android.content.Context context) {
        super(context);
    }
    public AvatarView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
    public AvatarView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public void show(com.belrozo.videobox.view.AvatarView.ParamsBuilder p0) {}
    public static class ParamsBuilder {
        public ParamsBuilder(int p0, boolean p1) {
        }
        public com.belrozo.videobox.view.AvatarView.ParamsBuilder setResource(int p0, Object p1) { return this; }
    }
}
