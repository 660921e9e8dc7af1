/*
 * Inflates the virtual_background_item layout and looks up its child views once, so an adapter can
 * read them as fields instead of calling findViewById on each bind. Both inflate methods end in
 * the private constructor.
 */
package us.zoom.proguard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import us.zoom.videomeetings.R;

/** View binding of the layout virtual_background_item. */
public final class VirtualBackgroundItemBinding implements ViewBinding {
    @NonNull
    public final android.widget.FrameLayout root;
    @NonNull
    public final android.widget.FrameLayout contentContainer;
    @NonNull
    public final android.widget.ImageButton deleteButton;
    @NonNull
    public final android.view.View extraIndicator;
    @NonNull
    public final android.widget.ImageView iconImage;
    @NonNull
    public final android.widget.TextView labelText;
    @NonNull
    public final android.view.View selectedIndicator;
    @NonNull
    public final android.widget.ImageView thumbnailImage;

    private VirtualBackgroundItemBinding(android.widget.FrameLayout root) {
        this.root = root;
        // Each lookup needs that id in the layout; a missing id leaves the field null despite its
        // @NonNull mark.
        this.contentContainer = root.findViewById(R.id.contentContainer);
        this.deleteButton = root.findViewById(R.id.deleteButton);
        this.extraIndicator = root.findViewById(R.id.extraIndicator);
        this.iconImage = root.findViewById(R.id.iconImage);
        this.labelText = root.findViewById(R.id.labelText);
        this.selectedIndicator = root.findViewById(R.id.selectedIndicator);
        this.thumbnailImage = root.findViewById(R.id.thumbnailImage);
    }

    @NonNull
    @Override
    public android.widget.FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static VirtualBackgroundItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout attributes from the file are not turned into layout
        // parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VirtualBackgroundItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent with attach false gives the root layout parameters from
        // that parent, while the add is left to the next step.
        View root = inflater.inflate(R.layout.virtual_background_item, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        // The layout's root must be a FrameLayout, otherwise this cast throws a
        // ClassCastException.
        return new VirtualBackgroundItemBinding((android.widget.FrameLayout) root);
    }
}
