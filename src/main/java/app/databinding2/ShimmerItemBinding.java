/*
 * View binding for a layout made of a single shimmer frame, which serves as both the root and the
 * shimmerLayout field. Only bind is offered, so the caller inflates the view and passes it in.
 */
package app.databinding2;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import java.util.Objects;

public final class ShimmerItemBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final com.facebook.shimmer.ShimmerFrameLayout rootView;

    @androidx.annotation.NonNull
    public final com.facebook.shimmer.ShimmerFrameLayout shimmerLayout;

    private ShimmerItemBinding(@androidx.annotation.NonNull com.facebook.shimmer.ShimmerFrameLayout rootView, @androidx.annotation.NonNull com.facebook.shimmer.ShimmerFrameLayout shimmerLayout) {
        this.rootView = rootView;
        this.shimmerLayout = shimmerLayout;
    }

    @Override
    @androidx.annotation.NonNull
    public com.facebook.shimmer.ShimmerFrameLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ShimmerItemBinding bind(@androidx.annotation.NonNull View rootView) {
        // Null is rejected by name. A root of any other type fails the cast with
        // ClassCastException.
        Objects.requireNonNull(rootView, "rootView");

        return new ShimmerItemBinding((com.facebook.shimmer.ShimmerFrameLayout) rootView, (com.facebook.shimmer.ShimmerFrameLayout) rootView);
    }
}
