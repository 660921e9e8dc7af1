/*
 * Two accessibility helpers. isAccessibilityEnabled answers false when the system gives no
 * AccessibilityManager. announceForAccessibility does nothing when the view or the text is null,
 * and otherwise asks the view to announce the text.
 */
package us.zoom.proguard;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

/** Accessibility helpers: whether a service is on, and announcing a text for a view. */
public class AccessibilityUtils {
    public static boolean isAccessibilityEnabled(Context context) {
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return am != null && am.isEnabled();
    }

    public static void announceForAccessibility(View view, CharSequence text) {
        if (view != null && text != null) {
            view.announceForAccessibility(text);
        }
    }
}
