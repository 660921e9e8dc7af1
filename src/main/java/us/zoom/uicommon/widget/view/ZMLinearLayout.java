package us.zoom.uicommon.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ZMLinearLayout extends LinearLayout {
    /**
     * False by default in every constructor; only setIsDarkUI changes it.
     */
    protected boolean darkUI;

    public ZMLinearLayout(Context context) {
        super(context);
        this.darkUI = false;
    }

    public ZMLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.darkUI = false;
    }

    public ZMLinearLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.darkUI = false;
    }

    public ZMLinearLayout(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
        this.darkUI = false;
    }

    public void setIsDarkUI(boolean z) {
        this.darkUI = z;
    }
}
