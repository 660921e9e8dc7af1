/*
 * Reports soft-keyboard show and hide changes to registered listeners by watching the global
 * layout passes of an Activity's content view. register keeps one observer per listener in a
 * static map and replaces any earlier one; unregister detaches it from the view tree and removes
 * it.
 */
package app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.HashMap;

public class KeyboardVisibilityObserver implements ViewTreeObserver.OnGlobalLayoutListener {

    private View contentView;
    private Boolean wasOpen = null;
    private KeyboardToggleListener listener;
    private static HashMap<KeyboardToggleListener, KeyboardVisibilityObserver> listeners = new HashMap<>();
    private float density;

    private KeyboardVisibilityObserver(Activity activity, KeyboardToggleListener listener) {
        this.listener = listener;
        // Measures the first child of the content frame, so the activity must already have its
        // content view set.
        contentView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        density = activity.getResources().getDisplayMetrics().density;
    }

    public static void register(Activity activity, KeyboardToggleListener listener) {
        unregister(listener);
        listeners.put(listener, new KeyboardVisibilityObserver(activity, listener));
    }

    public static void unregister(KeyboardToggleListener listener) {
        if (listeners.containsKey(listener)) {
            listeners.get(listener).detach();
            listeners.remove(listener);
        }
    }

    private void detach() {
        listener = null;
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);

        // The hidden height in pixels is converted to dp. For example, a root of 2400 px with a
        // visible frame of 1500 px at density 3 gives 900 px, or 300 dp, which counts as open
        // because the cutoff is 200 dp.
        int sh = contentView.getRootView().getHeight() - (rect.bottom - rect.top);
        float dp = sh / density;
        boolean isOpen = dp > 200;

        // The first callback always reports because wasOpen starts null; after that only changes
        // are passed on.
        if (listener != null && (wasOpen == null || isOpen != wasOpen)) {
            wasOpen = isOpen;
            listener.onKeyboardVisibilityChanged(isOpen);
        }
    }

    public interface KeyboardToggleListener {
        void onKeyboardVisibilityChanged(boolean visible);
    }
}
