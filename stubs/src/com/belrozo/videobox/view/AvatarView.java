// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// An avatar shows its params' picture resource (callers name the params Params and ParamsBuilder).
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
    public void show(com.belrozo.videobox.view.AvatarView.ParamsBuilder p0) { setAvatar(p0); }
    public void setAvatar(Params params) {
        if (params != null && params.resource != 0) setImageResource(params.resource);
    }
    public static class Params {
        int resource;
        public Params(int p0, boolean p1) {
        }
        public Params setResource(int p0, Object p1) { resource = p0; return this; }
    }
    public static class ParamsBuilder extends Params {
        public ParamsBuilder(int p0, boolean p1) {
            super(p0, p1);
        }
        @Override
        public com.belrozo.videobox.view.AvatarView.ParamsBuilder setResource(int p0, Object p1) { super.setResource(p0, p1); return this; }
    }
}
