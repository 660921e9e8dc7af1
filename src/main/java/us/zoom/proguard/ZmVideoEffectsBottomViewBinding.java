/*
 * Holds typed references to the controls of the video effects bottom panel. Calling inflate
 * inflates the LinearLayout root, the private constructor resolves every child once by id, and
 * callers then use the fields directly. The tab layout and view pager are separate fields, so any
 * linking between them happens in the code that uses this binding.
 */
package us.zoom.proguard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import us.zoom.videomeetings.R;

/** View binding of the layout zm_video_effects_bottom_view. */
public final class ZmVideoEffectsBottomViewBinding implements ViewBinding {
    @NonNull
    public final android.widget.LinearLayout root;
    @NonNull
    public final android.widget.Button editButton;
    @NonNull
    public final android.widget.LinearLayout fullScreenPanel;
    @NonNull
    public final android.widget.Button settingsButton;
    @NonNull
    public final android.widget.CheckBox settingsIndicator;
    @NonNull
    public final com.google.android.material.tabs.TabLayout tabLayout;
    @NonNull
    public final android.widget.CheckBox toggleButton;
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 viewPager;

    /**
     * Every id must exist in the layout, because the fields are NonNull and are assigned whatever
     * findViewById returns.
     */
    private ZmVideoEffectsBottomViewBinding(android.widget.LinearLayout root) {
        this.root = root;
        this.editButton = root.findViewById(R.id.editButton);
        this.fullScreenPanel = root.findViewById(R.id.fullScreenPanel);
        this.settingsButton = root.findViewById(R.id.settingsButton);
        // settingsIndicator and toggleButton are CheckBoxes, so their state is read and set
        // through isChecked and setChecked rather than click handling alone.
        this.settingsIndicator = root.findViewById(R.id.settingsIndicator);
        this.tabLayout = root.findViewById(R.id.tabLayout);
        this.toggleButton = root.findViewById(R.id.toggleButton);
        this.viewPager = root.findViewById(R.id.viewPager);
    }

    @NonNull
    @Override
    public android.widget.LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ZmVideoEffectsBottomViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout params from the layout file are not
        // applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZmVideoEffectsBottomViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the layout root, not the parent, is returned. addView
        // below attaches it only when attachToParent is true and a parent is given.
        View root = inflater.inflate(R.layout.zm_video_effects_bottom_view, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        // The root element must be a LinearLayout, or this cast throws ClassCastException.
        return new ZmVideoEffectsBottomViewBinding((android.widget.LinearLayout) root);
    }
}
