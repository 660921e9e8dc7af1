/*
 * Walks a view's context chain to find the hosting FragmentActivity.
 */
package us.zoom.proguard;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

/** Finds the activity a view lives in. */
public class ZmContextUtils {
    @Nullable
    public static FragmentActivity getFragmentActivity(View view) {
        Context context = view != null ? view.getContext() : null;
        // A view may hold a wrapper around the activity rather than the activity itself, so each
        // ContextWrapper is unwrapped through getBaseContext until a FragmentActivity appears. A
        // null view, or a chain that ends in a plain context, yields null.
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
