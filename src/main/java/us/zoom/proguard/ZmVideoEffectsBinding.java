/*
 * Holds a typed reference to the single RecyclerView of the video effects list layout. inflate
 * creates the view tree and the private constructor finds the child once by id.
 */
package us.zoom.proguard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import us.zoom.videomeetings.R;

/** View binding of the layout zm_video_effects. */
public final class ZmVideoEffectsBinding implements ViewBinding {
    @NonNull
    public final android.widget.FrameLayout root;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    private ZmVideoEffectsBinding(android.widget.FrameLayout root) {
        this.root = root;
        this.recyclerView = root.findViewById(R.id.recyclerView);
    }

    @NonNull
    @Override
    public android.widget.FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ZmVideoEffectsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root keeps no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZmVideoEffectsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attaches inside inflate, so the returned view is always the layout root. Attaching
        // is done by addView only when it is requested and a parent exists.
        View root = inflater.inflate(R.layout.zm_video_effects, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        // The root element must be a FrameLayout, or this cast throws.
        return new ZmVideoEffectsBinding((android.widget.FrameLayout) root);
    }
}
