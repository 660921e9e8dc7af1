/*
 * Declares, as an abstract ViewDataBinding, the typed view references for a screen with a header
 * include, a footer include, five image buttons, seven linear rows, a progress bar and eleven text
 * views. Its protected constructor forwards the binding component, root and local field count to
 * ViewDataBinding and then stores every view reference it is given, so instances come from a
 * concrete subclass that has already located the views. The two include fields hold
 * RootViewOnlyBinding objects rather than views, so the included layouts are reached through their
 * own bindings.
 */
package app.databinding2;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

@SuppressWarnings("unused")
public abstract class ContentScreenBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton actionButton;

  /**
   * A nested binding rather than a view, like headerInclude below, so this field is typed by the
   * included layout's binding class.
   */
  @NonNull
  public final RootViewOnlyBinding footerInclude;

  @NonNull
  public final RootViewOnlyBinding headerInclude;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final AppCompatImageButton menuButton;

  @NonNull
  public final AppCompatImageButton shareButton;

  @NonNull
  public final AppCompatImageButton bookmarkButton;

  @NonNull
  public final AppCompatImageButton moreButton;

  @NonNull
  public final LinearLayoutCompat rowOne;

  @NonNull
  public final LinearLayoutCompat rowTwo;

  @NonNull
  public final LinearLayoutCompat rowThree;

  @NonNull
  public final LinearLayoutCompat rowFour;

  @NonNull
  public final LinearLayoutCompat rowFive;

  @NonNull
  public final LinearLayoutCompat rowSix;

  @NonNull
  public final LinearLayoutCompat rowSeven;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView detailText;

  @NonNull
  public final AppCompatTextView priceText;

  @NonNull
  public final AppCompatTextView ratingText;

  @NonNull
  public final AppCompatTextView subInfoText;

  @NonNull
  public final AppCompatTextView dateText;

  @NonNull
  public final AppCompatTextView statusText;

  @NonNull
  public final AppCompatTextView noteText;

  @NonNull
  public final AppCompatTextView footerText;

  @NonNull
  public final AppCompatTextView captionText;

  /**
   * Parameters arrive in field order after the three ViewDataBinding arguments, and since the
   * super call must come first, the fields are assigned only after ViewDataBinding's constructor
   * has run.
   */
  protected ContentScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton actionButton, RootViewOnlyBinding footerInclude,
      RootViewOnlyBinding headerInclude, AppCompatImageButton backButton,
      AppCompatImageButton menuButton, AppCompatImageButton shareButton,
      AppCompatImageButton bookmarkButton, AppCompatImageButton moreButton,
      LinearLayoutCompat rowOne, LinearLayoutCompat rowTwo, LinearLayoutCompat rowThree,
      LinearLayoutCompat rowFour, LinearLayoutCompat rowFive, LinearLayoutCompat rowSix,
      LinearLayoutCompat rowSeven, ProgressBar progressBar, AppCompatTextView titleText,
      AppCompatTextView subtitleText, AppCompatTextView detailText, AppCompatTextView priceText,
      AppCompatTextView ratingText, AppCompatTextView subInfoText, AppCompatTextView dateText,
      AppCompatTextView statusText, AppCompatTextView noteText, AppCompatTextView footerText,
      AppCompatTextView captionText) {
    // All three values are forwarded unchanged; this class neither reads nor keeps them itself.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.footerInclude = footerInclude;
    this.headerInclude = headerInclude;
    this.backButton = backButton;
    this.menuButton = menuButton;
    this.shareButton = shareButton;
    this.bookmarkButton = bookmarkButton;
    this.moreButton = moreButton;
    this.rowOne = rowOne;
    this.rowTwo = rowTwo;
    this.rowThree = rowThree;
    this.rowFour = rowFour;
    this.rowFive = rowFive;
    this.rowSix = rowSix;
    this.rowSeven = rowSeven;
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
    this.priceText = priceText;
    this.ratingText = ratingText;
    this.subInfoText = subInfoText;
    this.dateText = dateText;
    this.statusText = statusText;
    this.noteText = noteText;
    this.footerText = footerText;
    this.captionText = captionText;
  }
}
