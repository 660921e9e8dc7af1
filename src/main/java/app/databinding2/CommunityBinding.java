/*
 * Binds the activity_community layout, a RelativeLayout root, to eight typed child fields covering
 * toolbar, tab, pager, animation and button views. The single-argument inflate delegates to the
 * three-argument one, which inflates the layout and passes its root to bind. bind can also be used
 * directly on a tree inflated elsewhere. The first absent ID aborts the whole lookup, so a
 * partially populated binding is never returned.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.civilstaphimachal.courses.R;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CommunityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final LottieAnimationView headphoneAnimation;

  @NonNull
  public final AppCompatImageButton audioRoomButton;

  @NonNull
  public final LinearLayoutCompat pagerLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final ViewPager viewPager;

  private CommunityBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout frameContainer, @NonNull LottieAnimationView headphoneAnimation,
      @NonNull AppCompatImageButton audioRoomButton, @NonNull LinearLayoutCompat pagerLayout,
      @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar, @NonNull AppCompatTextView titleText,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
    this.headphoneAnimation = headphoneAnimation;
    this.audioRoomButton = audioRoomButton;
    this.pagerLayout = pagerLayout;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.titleText = titleText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root carries no layout parameters from a container and is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view equal to the layout root, which bind
    // casts to RelativeLayout. A true attachToParent with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_community, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // Lookups run in the order shown, so when several views are absent the exception names the
    // earliest. For example, missing both tabs and view_pager reports tabs.
    missingId: {
      id = R.id.frame_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.headphone_anim;
      // findChildViewById is generic, so the cast to LottieAnimationView happens at this
      // assignment. A view of another class carrying this ID fails here with ClassCastException.
      LottieAnimationView headphoneAnimation = ViewBindings.findChildViewById(rootView, id);
      if (headphoneAnimation == null) {
        break missingId;
      }

      id = R.id.ib_audio_room;
      AppCompatImageButton audioRoomButton = ViewBindings.findChildViewById(rootView, id);
      if (audioRoomButton == null) {
        break missingId;
      }

      id = R.id.ll_pager;
      LinearLayoutCompat pagerLayout = ViewBindings.findChildViewById(rootView, id);
      if (pagerLayout == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_title;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new CommunityBinding((RelativeLayout) rootView, frameContainer, headphoneAnimation,
          audioRoomButton, pagerLayout, tabLayout, toolbar, titleText, viewPager);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message shows a
    // name such as package:id/tabs instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
