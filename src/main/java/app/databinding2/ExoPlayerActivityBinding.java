/*
 * View binding for the player activity layout. inflate creates the view tree without attaching it,
 * optionally adds it to the parent, and has bind resolve each required child by id. bind checks
 * the children in a fixed order and stops at the first one that is missing. The LinearLayout root
 * is reported both through getRoot and as the rootLayout field.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.civilstaphimachal.courses.R;

public final class ExoPlayerActivityBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootView;

    @androidx.annotation.NonNull
    public final android.widget.FrameLayout bottomSection;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout contentLayout;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout rootLayout;

    @androidx.annotation.NonNull
    public final android.widget.FrameLayout topSection;

    private ExoPlayerActivityBinding(@androidx.annotation.NonNull android.widget.LinearLayout rootView, @androidx.annotation.NonNull android.widget.FrameLayout bottomSection, @androidx.annotation.NonNull android.widget.LinearLayout contentLayout, @androidx.annotation.NonNull android.widget.LinearLayout rootLayout, @androidx.annotation.NonNull android.widget.FrameLayout topSection) {
        this.rootView = rootView;
        this.bottomSection = bottomSection;
        this.contentLayout = contentLayout;
        this.rootLayout = rootLayout;
        this.topSection = topSection;
    }

    @Override
    @androidx.annotation.NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ExoPlayerActivityBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // With no parent, LayoutInflater has no container to build layout parameters from, so the
        // root's layout attributes are not applied.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ExoPlayerActivityBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // The attach argument is false here, so inflate returns the new view rather than the
        // parent. The view is added by addView below only when asked.
        View view = inflater.inflate(R.layout.activity_exo_player, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @androidx.annotation.NonNull
    public static ExoPlayerActivityBinding bind(@androidx.annotation.NonNull View rootView) {
        // Holds the id being looked up so that a missing view can be named in the error.
        int id = R.id.bottom_section;
        // findChildViewById searches only below rootView and returns null when no descendant has
        // the id.
        FrameLayout bottomSection = ViewBindings.findChildViewById(rootView, R.id.bottom_section);
        if (bottomSection != null) {
            id = R.id.content_layout;
            // contentLayout is found by the content_layout id.
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.content_layout);
            if (contentLayout != null) {
                // The root is cast, not looked up. A root of another type throws
                // ClassCastException instead of the NullPointerException below.
                LinearLayout rootLayout = (LinearLayout) rootView;
                id = R.id.top_section;
                FrameLayout topSection = ViewBindings.findChildViewById(rootView, R.id.top_section);
                if (topSection != null) {
                    return new ExoPlayerActivityBinding(rootLayout, bottomSection, contentLayout, rootLayout, topSection);
                }
            }
        }
        // Reached when any lookup returns null, and id then holds the missing view's id. For
        // example, if top_section is absent, id was set to R.id.top_section just before that
        // search, so the message names that resource.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
