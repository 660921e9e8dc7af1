/*
 * A vertical, centered LinearLayout whose constructor adds an ImageView and then a TextView, so
 * the icon always sits above the label; the setters and getText reach those two children directly.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A big toolbar button: an icon over its label. */
public class ZmToolbarButton extends LinearLayout {
    private final ImageView icon;
    private final TextView label;

    public ZmToolbarButton(Context context) {
        this(context, null);
    }

    public ZmToolbarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        label = new TextView(context);
        // The label's own gravity centers multi-line text, not just the view as a whole.
        label.setGravity(Gravity.CENTER);
        addView(icon);
        addView(label);
    }

    public void setImageResource(int resId) {
        icon.setImageResource(resId);
    }

    /**
     * Takes a string resource id; the CharSequence overload below takes the text as it is.
     */
    public void setText(int resId) {
        label.setText(resId);
    }

    public void setText(CharSequence text) {
        label.setText(text);
    }

    public CharSequence getText() {
        return label.getText();
    }
}
