/*
 * Builds a one-off tooltip popup. make captures the activity and anchor, the chained setters
 * record style and behaviour, and show creates a new white rounded TextView in a PopupWindow
 * anchored to the view. Each show call makes a new popup and returns it so the caller can dismiss
 * it.
 */
package com.galridex.reader.customviews;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A short hint shown next to a view in a popup: built with make(activity, view), then show().
 */
public class ViewTooltip {

    public enum Position { LEFT, RIGHT, TOP, BOTTOM }

    private final Activity activity;
    private final View anchor;
    private boolean autoHide;
    private long duration;
    private int textColor = Color.BLACK;
    private int cornerRadius;
    private boolean clickToHide;
    private boolean withShadow = true;
    private Position position = Position.BOTTOM;
    private CharSequence text = "";

    private ViewTooltip(Activity activity, View anchor) {
        this.activity = activity;
        this.anchor = anchor;
    }

    public static ViewTooltip make(Activity activity, View anchor) {
        return new ViewTooltip(activity, anchor);
    }

    public ViewTooltip autoHide(boolean autoHide, long duration) {
        this.autoHide = autoHide;
        this.duration = duration;
        return this;
    }

    public ViewTooltip textColor(int color) {
        this.textColor = color;
        return this;
    }

    public ViewTooltip cornerRadius(int radius) {
        this.cornerRadius = radius;
        return this;
    }

    public ViewTooltip clickToHide(boolean clickToHide) {
        this.clickToHide = clickToHide;
        return this;
    }

    public ViewTooltip withShadow(boolean withShadow) {
        this.withShadow = withShadow;
        return this;
    }

    public ViewTooltip position(Position position) {
        this.position = position;
        return this;
    }

    public ViewTooltip text(CharSequence text) {
        this.text = text;
        return this;
    }

    public PopupWindow show() {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(textColor);
        // Padding scales with screen density: at density 2 it is 24 px left and right and 12 px
        // top and bottom.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // The radius is used as given, in pixels.
        background.setCornerRadius(cornerRadius);
        view.setBackground(background);
        if (withShadow) view.setElevation(4 * activity.getResources().getDisplayMetrics().density);
        PopupWindow popup = new PopupWindow(view, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        if (clickToHide) view.setOnClickListener(v -> popup.dismiss());
        // TOP lifts the drop-down by two anchor heights, so a 48 px anchor puts the popup's top 48
        // px above the anchor's top edge. LEFT, RIGHT and BOTTOM all fall through to the plain
        // drop-down below the anchor.
        if (position == Position.TOP) {
            popup.showAsDropDown(anchor, 0, -anchor.getHeight() * 2, Gravity.START);
        } else {
            popup.showAsDropDown(anchor);
        }
        // Dismisses after duration milliseconds on the main thread, even if the popup was already
        // closed.
        if (autoHide) new Handler(Looper.getMainLooper()).postDelayed(popup::dismiss, duration);
        return popup;
    }
}
