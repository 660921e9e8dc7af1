// Stand-in for the meeting SDK's native camera preview view of the clips recorder (us.*), outside code that can't be had: renders nothing.
package us.zoom.common.ps.render.view;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.belrozo.videobox.view.video.VideoRenderer;

public class ZmPSCameraView extends View {
    private boolean mirror;
    private Integer displayRotation;

    public ZmPSCameraView(Context context) { super(context); }

    public void init(Context context, VideoRenderer.Type type, boolean p2, boolean p3) {}
    public void setRoundRadius(float radiusPx) {}
    public boolean isMirror() { return mirror; }
    public void setMirror(boolean mirror) { this.mirror = mirror; }
    public void setLifecycleOwner(LifecycleOwner owner) {}
    public void startPreview() {}
    public Integer getCurrentDisplayRotation() { return displayRotation; }
    public void setDisplayRotation(int rotation) { displayRotation = rotation; }
}
