/*
 * Extends the styled ExoPlayer view with screen-level controls. setPlayerEventsListener stores the
 * item's flags, shows or hides the next, previous and subtitle buttons, and attaches click
 * handlers that forward to the listener. The other methods later adjust those controller buttons
 * by id, skipping any id missing from the layout, and switch the resize mode when the orientation
 * changes.
 */
package com.galridex.reader.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.R;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.google.android.exoplayer2.ui.StyledPlayerView;

/**
 * The course video player view: ExoPlayer's styled view whose controller buttons (next/previous
 * item, settings, subtitles, full screen) report to the screen's
 * {@link GraphyStyledPlayerControlView.PlayerEventsListener}.
 */
public class GraphyStyledPlayerView extends StyledPlayerView {

    @Nullable private GraphyStyledPlayerControlView.PlayerEventsListener listener;
    private boolean portraitMode = true;
    private boolean isAudio;
    private boolean isVideoLink;
    private boolean hasCaptions;

    public GraphyStyledPlayerView(Context context) {
        this(context, null);
    }

    public GraphyStyledPlayerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GraphyStyledPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run after the controller views are inflated, because a button not found by id gets no
     * handler.
     */
    public void setPlayerEventsListener(GraphyStyledPlayerControlView.PlayerEventsListener listener,
                                        boolean isPortrait, boolean showNextPrev, boolean isVideoLink,
                                        @Nullable String title, boolean isAudio, boolean hasCaptions) {
        this.listener = listener;
        this.portraitMode = isPortrait;
        this.isVideoLink = isVideoLink;
        this.isAudio = isAudio;
        this.hasCaptions = hasCaptions;
        setContentDescription(title);
        setShowNextButton(showNextPrev);
        setShowPreviousButton(showNextPrev);
        setShowSubtitleButton(hasCaptions);
        // The handlers call the listener passed in here, so a later call replaces all of them with
        // new ones.
        setFullscreenButtonClickListener(isFullScreen -> listener.onFullscreenClicked());
        onClick(R.id.exo_next, v -> listener.onNextClicked());
        onClick(R.id.exo_prev, v -> listener.onPrevClicked());
        onClick(R.id.exo_subtitle, v -> listener.onCaptionsClicked());
        // Reads the fields at click time, so setCaptionsEnabled changes the first argument later.
        // Quality is offered only for video that is neither audio nor an external link; for
        // example, audio with captions gives (true, false).
        onClick(R.id.exo_settings, v -> listener.onMoreOptionsClicked(this.hasCaptions, !this.isAudio && !this.isVideoLink));
    }

    private void onClick(int id, View.OnClickListener clickListener) {
        View view = findViewById(id);
        if (view != null) view.setOnClickListener(clickListener);
    }

    public void setPortraitMode(boolean portrait) {
        this.portraitMode = portrait;
    }

    public void setControllerViewForPortrait() {
        portraitMode = true;
        // Both orientations use fit mode, so only portraitMode differs between them.
        setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
    }

    public void setControllerViewForLandscape() {
        portraitMode = false;
        setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
    }

    public void setNextPrevButtonLabel(@Nullable String nextLabel, @Nullable String prevLabel) {
        View next = findViewById(R.id.exo_next);
        View prev = findViewById(R.id.exo_prev);
        if (next != null) next.setContentDescription(nextLabel);
        if (prev != null) prev.setContentDescription(prevLabel);
    }

    public void hideNextPrevious() {
        setShowNextButton(false);
        setShowPreviousButton(false);
    }

    /**
     * A disabled button stays visible; hideNextPrevious removes the buttons from the bar instead.
     */
    public void disableNext() {
        View next = findViewById(R.id.exo_next);
        if (next != null) next.setEnabled(false);
    }

    public void disablePrevious() {
        View prev = findViewById(R.id.exo_prev);
        if (prev != null) prev.setEnabled(false);
    }

    public void hideOrientationToggle() {
        View fullscreen = findViewById(R.id.exo_fullscreen);
        if (fullscreen != null) fullscreen.setVisibility(View.GONE);
    }

    public void setCaptionsEnabled(boolean enabled) {
        this.hasCaptions = enabled;
        View subtitle = findViewById(R.id.exo_subtitle);
        // Marks the subtitle button as selected to show the current caption state.
        if (subtitle != null) subtitle.setSelected(enabled);
    }

    /** Hides the controller at once, without the fade-out. */
    public void hideControllerNow() {
        View controller = findViewById(R.id.exo_controller);
        // Falls back to the ordinary hide when the controller view is absent or is not a
        // StyledPlayerControlView.
        if (controller instanceof StyledPlayerControlView) {
            ((StyledPlayerControlView) controller).hideImmediately();
        } else {
            hideController();
        }
    }

    @Nullable
    public AspectRatioFrameLayout getContentFrame() {
        // Returns null when the layout has no content frame.
        return findViewById(R.id.exo_content_frame);
    }
}
