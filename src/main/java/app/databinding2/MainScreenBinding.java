/*
 * Keeps references to the main screen's views: a coordinator with a collapsing app bar; a title
 * with back, cart and menu buttons; a search card with an autocomplete input; a view pager; and
 * frames for content, bottom content and a bottom sheet. Fields are final and are set once by a
 * subclass constructor that passes the views and the values for ViewDataBinding. Fields are
 * declared in one order and accepted in another, so a subclass must follow the constructor's
 * parameter list, not the field list.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.card.MaterialCardView;

public abstract class MainScreenBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FrameLayout bottomFrame;

  @NonNull
  public final FrameLayout bottomSheetFrame;

  @NonNull
  public final AppCompatImageButton buttonBack;

  @NonNull
  public final AppCompatImageButton buttonCart;

  @NonNull
  public final AppCompatImageButton buttonMenu;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final MaterialCardView searchCard;

  @NonNull
  public final FrameLayout searchFrame;

  @NonNull
  public final AppCompatAutoCompleteTextView searchInput;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Passing views in the wrong sequence would still compile, because contentFrame,
   * bottomSheetFrame, bottomFrame and searchFrame share one type, as do the three image buttons.
   * Only the parameter position decides which field each view lands in.
   */
  protected MainScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatAutoCompleteTextView searchInput, AppBarLayout appBar, MaterialCardView searchCard,
      FrameLayout contentFrame, FrameLayout bottomSheetFrame, FrameLayout bottomFrame,
      AppCompatImageButton buttonBack, AppCompatImageButton buttonCart,
      AppCompatImageButton buttonMenu, FrameLayout searchFrame, CoordinatorLayout coordinator,
      ViewPager viewPager, CollapsingToolbarLayout collapsingToolbar, AppCompatTextView title,
      LinearLayout contentLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchInput = searchInput;
    this.appBar = appBar;
    this.searchCard = searchCard;
    this.contentFrame = contentFrame;
    this.bottomSheetFrame = bottomSheetFrame;
    this.bottomFrame = bottomFrame;
    this.buttonBack = buttonBack;
    this.buttonCart = buttonCart;
    this.buttonMenu = buttonMenu;
    this.searchFrame = searchFrame;
    this.coordinator = coordinator;
    this.viewPager = viewPager;
    this.collapsingToolbar = collapsingToolbar;
    this.title = title;
    this.contentLayout = contentLayout;
  }
}
