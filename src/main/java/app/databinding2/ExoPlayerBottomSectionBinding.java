/*
 * Holds references to the views of a bottom-section layout: a tab bar, a title, a view pager and a
 * divider under a LinearLayout root. inflate hands the root to bind. bind checks each required id
 * in order and throws a NullPointerException naming the first one it cannot find.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.civilstaphimachal.courses.R;
import com.google.android.material.tabs.TabLayout;

public final class ExoPlayerBottomSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final View viewpagerDivider;

  /**
   * The parameters title and videoItemViewpager fill the fields txtTitle and viewPager.
   */
  private ExoPlayerBottomSectionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerLayout, @NonNull TabLayout tabLayout, @NonNull TextView title,
      @NonNull ViewPager videoItemViewpager, @NonNull View viewpagerDivider) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.tabLayout = tabLayout;
    this.txtTitle = title;
    this.viewPager = videoItemViewpager;
    this.viewpagerDivider = viewpagerDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExoPlayerBottomSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the layout root rather than the parent is returned.
    // When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_exo_player_bottom_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExoPlayerBottomSectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      // Not a lookup: this is the root itself, so it cannot be missing and is the same object as
      // rootView. A root that is not a LinearLayout throws ClassCastException here.
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = R.id.tabs;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The id constant comes from com.razorpay.R rather than the app's R, so both the lookup and
      // any error message use that class's value.
      id = com.razorpay.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.video_item_viewpager;
      ViewPager videoItemViewpager = ViewBindings.findChildViewById(rootView, id);
      if (videoItemViewpager == null) {
        break missingId;
      }

      id = R.id.viewpager_divider;
      View viewpagerDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerDivider == null) {
        break missingId;
      }

      return new ExoPlayerBottomSectionBinding((LinearLayout) rootView, containerLayout, tabLayout,
          title, videoItemViewpager, viewpagerDivider);
    }
    // Reached only through a break, so id is the id whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
