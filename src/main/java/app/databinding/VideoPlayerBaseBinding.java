/*
 * Holds a video player layout's close card, progress bar and VideoView as public final fields. A
 * subclass finds the three views and passes them, in that order, to the protected constructor.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class VideoPlayerBaseBinding extends ViewDataBinding {
    /**
     * Typed as a MaterialCardView and filled from the ibClose parameter.
     */
    public final com.google.android.material.card.MaterialCardView ibClose;

    public final android.widget.ProgressBar progressBar;

    public final android.widget.VideoView videoView;

    protected VideoPlayerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
                , com.google.android.material.card.MaterialCardView ibClose
                , android.widget.ProgressBar progressBar
                , android.widget.VideoView videoView
            ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ibClose = ibClose;
        this.progressBar = progressBar;
        this.videoView = videoView;
    }

}
