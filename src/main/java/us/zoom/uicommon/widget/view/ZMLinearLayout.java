/*
 * A LinearLayout with a protected darkUI flag for subclasses. Each of the four constructors passes
 * its arguments to the matching LinearLayout constructor and sets the flag to false; setIsDarkUI
 * overwrites it.
 */
package us.zoom.uicommon.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ZMLinearLayout extends LinearLayout {
    protected boolean darkUI;

    public ZMLinearLayout(Context context) {
        super(context);
        this.darkUI = false;
    }

    public ZMLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.darkUI = false;
    }

    public ZMLinearLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.darkUI = false;
    }

    public ZMLinearLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.darkUI = false;
    }

    /**
     * Only stores the value; this method triggers no redraw or relayout.
     */
    public void setIsDarkUI(boolean darkUI) {
        this.darkUI = darkUI;
    }
}
