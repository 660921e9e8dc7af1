/*
 * Wraps a view that is itself a ShimmerFrameLayout. bind checks the view is non-null and casts it,
 * then returns a binding whose root and shimmerLayout field are the same object.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.Objects;

import androidx.viewbinding.ViewBinding;

public final class ShimmerLayoutBinding implements ViewBinding {

    @NonNull
    private final ShimmerFrameLayout rootView;

    @NonNull
    public final ShimmerFrameLayout shimmerLayout;

    /**
     * Both arguments receive the same view when built through bind.
     */
    private ShimmerLayoutBinding(@NonNull ShimmerFrameLayout rootView, @NonNull ShimmerFrameLayout shimmerLayout) {
        this.rootView = rootView;
        this.shimmerLayout = shimmerLayout;
    }

    @NonNull
    @Override
    public ShimmerFrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShimmerLayoutBinding bind(@NonNull View rootView) {
        // A null view throws NullPointerException with the message "rootView"; a view that is not
        // a ShimmerFrameLayout fails with ClassCastException on the next line.
        Objects.requireNonNull(rootView, "rootView");
        ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) rootView;
        return new ShimmerLayoutBinding(shimmerLayout, shimmerLayout);
    }
}
