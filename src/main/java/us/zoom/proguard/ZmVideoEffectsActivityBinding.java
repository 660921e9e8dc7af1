/*
 * Holds typed references to the views of the video effects screen layout. inflate builds the
 * layout, the private constructor looks up each child once by id, and callers read the public
 * fields instead of calling findViewById. getRoot returns the layout's FrameLayout root.
 */
package us.zoom.proguard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import us.zoom.videomeetings.R;

/** View binding of the layout zm_video_effects_activity. */
public final class ZmVideoEffectsActivityBinding implements ViewBinding {
    @NonNull
    public final android.widget.FrameLayout root;
    @NonNull
    public final us.zoom.feature.video.views.ZmPreviewVideoView renderView;
    @NonNull
    public final android.widget.ImageButton closeButton;
    @NonNull
    public final android.widget.ImageButton switchCameraButton;
    @NonNull
    public final us.zoom.feature.videoeffects.ui.ZmVideoEffectsBottomView bottomView;

    /**
     * The layout must contain each of these ids, since the fields are declared NonNull.
     */
    private ZmVideoEffectsActivityBinding(android.widget.FrameLayout root) {
        this.root = root;
        this.renderView = root.findViewById(R.id.renderView);
        this.closeButton = root.findViewById(R.id.closeButton);
        this.switchCameraButton = root.findViewById(R.id.switchCameraButton);
        this.bottomView = root.findViewById(R.id.bottomView);
    }

    @NonNull
    @Override
    public android.widget.FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ZmVideoEffectsActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZmVideoEffectsActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the inflated root itself is returned rather than
        // the parent. Attaching happens through addView below, and only when asked and a parent is
        // given.
        View root = inflater.inflate(R.layout.zm_video_effects_activity, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        // The layout's root element must be a FrameLayout, or this cast throws ClassCastException.
        return new ZmVideoEffectsActivityBinding((android.widget.FrameLayout) root);
    }
}
