/*
 * Scrolls a set of render units by shifting each unit's area, either directly through moveBy or
 * moveTo or through an animated fling. The view keeps its own scroll position in mCurrentX and
 * mCurrentY, and setScrollMode decides which axes may move. A fling starts a Scroller and posts
 * FlingRunnable, which on each run reads the scroller's position and calls moveTo, so every fling
 * step becomes a delta applied by moveBy. Subclasses supply the units through onGetUnits and may
 * change the fling bounds by overriding getMaxScrollX and getMaxScrollY.
 */
package com.belrozo.videobox.confapp.meeting.scene;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Scroller;

import java.util.List;

import us.zoom.common.meeting.render.views.ZmMultipleRenderView;
import us.zoom.proguard.RenderUnit;

public abstract class ZmScrollableRenderView extends ZmMultipleRenderView {
    
    private static final String TAG = "ZmScrollableRenderView";
    
    public static final int SCROLL_DISABLE = 0; 
    public static final int SCROLL_X = 1; 
    public static final int SCROLL_Y = 2; 
    public static final int SCROLL_X_Y = 3; 
    
    private static final long FLING_INTERVAL = 0L;
    private static final int DEFAULT_MAX_SCROLL = 5000;
    
    private Scroller mScroller;
    private FlingRunnable mFlingRunnable;
    private Handler mHandler;
    
    private boolean mAllowScrollX = false;
    private boolean mAllowScrollY = false;
    
    /**
     * Absolute scroll position, starting at 0; moveTo measures deltas from it and fling starts
     * from it.
     */
    private int mCurrentX = 0;
    private int mCurrentY = 0;
    
    private class FlingRunnable implements Runnable {

        @Override
        public void run() {
            // While the scroller is still animating, each run moves to the scroller's current
            // point and reposts itself with zero delay; once computeScrollOffset returns false the
            // loop ends.
            if (mScroller.computeScrollOffset()) {
                moveTo(mScroller.getCurrX(), mScroller.getCurrY());
                mHandler.postDelayed(mFlingRunnable, FLING_INTERVAL);
            }
        }
    }
    
    public ZmScrollableRenderView(Context context) {
        super(context);
        preprocess(context);
    }

    public ZmScrollableRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preprocess(context);
    }

    public ZmScrollableRenderView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        preprocess(context);
    }
    
    private void preprocess(Context context) {
        mScroller = new Scroller(context);
        mFlingRunnable = new FlingRunnable();
        // The no-argument Handler binds to the looper of the thread running the constructor, so
        // fling steps run on that thread.
        mHandler = new Handler();
    }
    
    /**
     * Values other than the four constants leave both axis flags as they were.
     */
    public void setScrollMode(int mode) {
        switch(mode) {
        case SCROLL_X:
            mAllowScrollX = true;
            mAllowScrollY = false;
            break;
        case SCROLL_Y:
            mAllowScrollX = false;
            mAllowScrollY = true;
            break;
        case SCROLL_X_Y:
            mAllowScrollX = true;
            mAllowScrollY = true;
            break;
        case SCROLL_DISABLE:
            mAllowScrollX = false;
            mAllowScrollY = false;
            break;
        default:
            break;
        }
    }

    public void fling(int velocityX, int velocityY) {
        if (!mAllowScrollX) {
            velocityX = 0;
        }
        if (!mAllowScrollY) {
            velocityY = 0;
        }
        
        // A fling whose only velocity lies on locked axes does nothing and leaves any running
        // fling going.
        if (velocityX == 0 && velocityY == 0) {
            return;
        }
        
        // Stopping the previous animation and then removing any pending runnable keeps a single
        // fling loop alive.
        mScroller.forceFinished(true);
        // Bounds are symmetric around zero, so with the default 5000 the fling can reach anywhere
        // from -5000 to 5000 on each axis.
        mScroller.fling(mCurrentX, mCurrentY, velocityX, velocityY, -getMaxScrollX(), getMaxScrollX(), -getMaxScrollY(), getMaxScrollY());
        mHandler.removeCallbacks(mFlingRunnable);
        mHandler.post(mFlingRunnable);
    }

    protected int getMaxScrollX() {
        return DEFAULT_MAX_SCROLL;
    }
    
    protected int getMaxScrollY() {
        return DEFAULT_MAX_SCROLL;
    }
    
    public void moveBy(int dx, int dy) {
        int moveX = mAllowScrollX ? dx : 0;
        int moveY = mAllowScrollY ? dy : 0;
        if (moveX == 0 && moveY == 0) {
            return;
        }
        
        // Example: with mCurrentX at 100, moveTo(140, y) gives dx 40, and every unit's area is
        // offset by 40 on x.
        List<? extends RenderUnit> units = onGetUnits();
        for (RenderUnit u : units) {
            u.updateRenderInfo(u.getRenderUnitArea().offset(moveX, moveY, 0, 0));
        }
        // The tracked position follows the requested offset, also along a locked axis.
        mCurrentX += dx;
        mCurrentY += dy;
    }
    
    public void moveTo(int x, int y) {
        moveBy(x - mCurrentX, y - mCurrentY);
    }
    
    protected abstract List<? extends RenderUnit> onGetUnits();

    @Override
    protected void onDetachedFromWindow() {
        // Clearing all pending callbacks stops a running fling loop once the view leaves the
        // window.
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
