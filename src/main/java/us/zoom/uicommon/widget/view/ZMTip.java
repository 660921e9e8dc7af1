/*
 * A FrameLayout whose background is one GradientDrawable. The color, border and corner setters
 * change that drawable in place, and the anchor view and its side are stored for the code that
 * positions the tip.
 */
package us.zoom.uicommon.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The frame of a tip pop-up: a rounded, bordered box with a shadow, anchored next to a view of the screen
 * (position: one of the Gravity sides of the anchor).
 */
public class ZMTip extends FrameLayout {
    /**
     * Shared by the fill, border and corner setters, so their effects combine rather than replace
     * one another.
     */
    private final GradientDrawable background = new GradientDrawable();
    private View anchor;
    private int anchorPosition;
    private boolean forceEnableMargin;

    public ZMTip(Context context) {
        super(context);
        background.setColor(Color.WHITE);
        setBackground(background);
    }

    @Override
    public void setBackgroundColor(int color) {
        background.setColor(color);
    }

    public void setBorderColor(int color) {
        // The stroke is 1 pixel wide, not 1 dp, so it looks thinner on dense screens.
        background.setStroke(1, color);
    }

    public void setCornerArcSize(int radius) {
        background.setCornerRadius(radius);
    }

    public void setShadow(float radius, int dx, int dy, int color) {
        // The radius becomes the view's elevation, in pixels.
        setElevation(radius);
    }

    public void setForceEnableMargin(boolean force) {
        forceEnableMargin = force;
    }

    public void setAnchor(View anchor, int position) {
        this.anchor = anchor;
        this.anchorPosition = position;
    }

    public View getAnchor() {
        return anchor;
    }

    public int getAnchorPosition() {
        return anchorPosition;
    }
}
