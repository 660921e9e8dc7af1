/*
 * Binds a screen layout with a CoordinatorLayout root: an app bar, a toolbar, search, notification
 * and profile views, a renew row with its text and button, a list, and an included layout wrapped
 * as NoInternetTitleBinding. inflate builds the view tree and hands it to bind, which looks up
 * sixteen ids in a fixed order. bind stops at the first missing id and reports it by resource name
 * in a NullPointerException. The root is cast and the binding built only when every lookup passes,
 * so a layout with only some of the views found never yields an object.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.civilstaphimachal.courses.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class StoreFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * An autocomplete text view, and the first id that bind checks.
   */
  @NonNull
  public final AppCompatAutoCompleteTextView searchInput;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialButton renewButton;

  @NonNull
  public final MaterialCardView profileCard;

  @NonNull
  public final RelativeLayout notificationFrame;

  @NonNull
  public final FrameLayout searchFrame;

  @NonNull
  public final AppCompatImageButton closeSearchButton;

  @NonNull
  public final AppCompatImageView notificationIcon;

  @NonNull
  public final AppCompatImageView searchIcon;

  /**
   * A child binding over the included layout rather than a view, so that layout's own views are
   * reached through it.
   */
  @NonNull
  public final NoInternetTitleBinding noInternetLayout;

  @NonNull
  public final RecyclerView storeList;

  @NonNull
  public final LinearLayoutCompat renewLayout;

  @NonNull
  public final AppCompatImageView profileImage;

  /**
   * The androidx.appcompat Toolbar, not the platform android.widget.Toolbar.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView notificationCount;

  @NonNull
  public final AppCompatTextView renewText;

  private StoreFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatAutoCompleteTextView searchInput, @NonNull AppBarLayout appBar,
      @NonNull MaterialButton renewButton, @NonNull MaterialCardView profileCard,
      @NonNull RelativeLayout notificationFrame, @NonNull FrameLayout searchFrame,
      @NonNull AppCompatImageButton closeSearchButton, @NonNull AppCompatImageView notificationIcon,
      @NonNull AppCompatImageView searchIcon, @NonNull NoInternetTitleBinding noInternetLayout,
      @NonNull RecyclerView storeList, @NonNull LinearLayoutCompat renewLayout,
      @NonNull AppCompatImageView profileImage, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView notificationCount, @NonNull AppCompatTextView renewText) {
    this.rootView = rootView;
    this.searchInput = searchInput;
    this.appBar = appBar;
    this.renewButton = renewButton;
    this.profileCard = profileCard;
    this.notificationFrame = notificationFrame;
    this.searchFrame = searchFrame;
    this.closeSearchButton = closeSearchButton;
    this.notificationIcon = notificationIcon;
    this.searchIcon = searchIcon;
    this.noInternetLayout = noInternetLayout;
    this.storeList = storeList;
    this.renewLayout = renewLayout;
    this.profileImage = profileImage;
    this.toolbar = toolbar;
    this.notificationCount = notificationCount;
    this.renewText = renewText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; with attach off, inflate returns the new
    // root that bind needs instead of the parent.
    View root = inflater.inflate(R.layout.fragment_store, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required view; a missing one breaks out with its id for the error.
    int id;
    missingId: {
      // Ids are checked in this order, alphabetical by id name. With both list and toolbar absent,
      // the error names list, since it comes first.
      id = R.id.actv_search;
      // findChildViewById searches below rootView for the id and returns null when nothing
      // matches, which ends the block.
      AppCompatAutoCompleteTextView searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_renew;
      MaterialButton renewButton = ViewBindings.findChildViewById(rootView, id);
      if (renewButton == null) {
        break missingId;
      }

      id = R.id.card_profile_pic;
      MaterialCardView profileCard = ViewBindings.findChildViewById(rootView, id);
      if (profileCard == null) {
        break missingId;
      }

      id = R.id.frame_notifications;
      RelativeLayout notificationFrame = ViewBindings.findChildViewById(rootView, id);
      if (notificationFrame == null) {
        break missingId;
      }

      id = R.id.frame_search;
      // findChildViewById is generic, so the target variable's type sets the cast; a view of
      // another type with this id throws ClassCastException here.
      FrameLayout searchFrame = ViewBindings.findChildViewById(rootView, id);
      if (searchFrame == null) {
        break missingId;
      }

      id = R.id.ib_close_new;
      AppCompatImageButton closeSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (closeSearchButton == null) {
        break missingId;
      }

      id = R.id.ib_notifications;
      AppCompatImageView notificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationIcon == null) {
        break missingId;
      }

      id = R.id.ib_search;
      AppCompatImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.layout_no_internet;
      // Looked up as a plain View, since only its wrapper binding is kept. A null result still
      // ends the block before wrapping.
      View noInternetLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetLayout == null) {
        break missingId;
      }
      // Wrapping runs before the later ids are checked, so NoInternetTitleBinding.bind is called
      // even if a later lookup then fails and no StoreFragmentBinding is returned.
      NoInternetTitleBinding binding_noInternetLayout = NoInternetTitleBinding.bind(noInternetLayout);

      id = R.id.list;
      RecyclerView storeList = ViewBindings.findChildViewById(rootView, id);
      if (storeList == null) {
        break missingId;
      }

      id = R.id.ll_renew_membership;
      LinearLayoutCompat renewLayout = ViewBindings.findChildViewById(rootView, id);
      if (renewLayout == null) {
        break missingId;
      }

      id = R.id.profile_pic;
      AppCompatImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_notification_count;
      AppCompatTextView notificationCount = ViewBindings.findChildViewById(rootView, id);
      if (notificationCount == null) {
        break missingId;
      }

      id = R.id.txt_renew_membership;
      AppCompatTextView renewText = ViewBindings.findChildViewById(rootView, id);
      if (renewText == null) {
        break missingId;
      }

      // The CoordinatorLayout cast comes after all sixteen lookups, so a root of another type
      // throws ClassCastException here instead of a missing-view error.
      return new StoreFragmentBinding((CoordinatorLayout) rootView, searchInput, appBar,
          renewButton, profileCard, notificationFrame, searchFrame, closeSearchButton,
          notificationIcon, searchIcon, binding_noInternetLayout, storeList, renewLayout,
          profileImage, toolbar, notificationCount, renewText);
    }
    // Reached only by a break, so id still holds the last id tried, which is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix joined to the resource name, for example ending in
    // id/toolbar when the toolbar is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
