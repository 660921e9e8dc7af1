/*
 * Control bar view that adds no behaviour of its own; it carries the PlayerEventsListener callback
 * interface that the player screens implement.
 */
package com.galridex.reader.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;

/**
 * The player's control bar; its buttons report to a {@link PlayerEventsListener}
 * (set through {@link GraphyStyledPlayerView#setPlayerEventsListener}).
 */
public class GraphyStyledPlayerControlView extends StyledPlayerControlView {

    /**
     * Callbacks from the player controls to the screen; GraphyStyledPlayerView wires the
     * fullscreen, next, previous, subtitle and settings buttons to them.
     */
    public interface PlayerEventsListener {
        void onOrientationChanged();

        void onNextClicked();

        void onPrevClicked();

        void onBackClicked();

        void onPipClicked();

        void onSpeedClicked();

        void onCaptionsClicked();

        /**
         * showCaptions and showQuality tell the screen which entries its options menu should
         * offer.
         */
        void onMoreOptionsClicked(boolean showCaptions, boolean showQuality);

        void onFullscreenClicked();

        void onOptionClicked();

        void onNoInternet();

        void onError(@Nullable String error);

        void showQualityDialog();
    }

    public GraphyStyledPlayerControlView(Context context) {
        super(context);
    }

    public GraphyStyledPlayerControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
