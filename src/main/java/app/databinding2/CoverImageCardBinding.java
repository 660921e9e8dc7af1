/*
 * Wraps an already inflated view whose root is a LinearLayout. It checks for three required
 * descendants by id and exposes them together with the root. Only bind is offered, so callers pass
 * a view they built elsewhere.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.civilstaphimachal.courses.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CoverImageCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView coverImage;

  @NonNull
  public final RelativeLayout imageRoot;

  @NonNull
  public final MaterialCardView rootCard;

  @NonNull
  public final LinearLayout rootLayout;

  private CoverImageCardBinding(@NonNull final LinearLayout rootView,
      @NonNull final AppCompatImageView coverImage, @NonNull final RelativeLayout imageRoot,
      @NonNull final MaterialCardView rootCard, @NonNull final LinearLayout rootLayout) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.imageRoot = imageRoot;
    this.rootCard = rootCard;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoverImageCardBinding bind(@NonNull final View rootView) {
    int id;
    // Lookups run in the order cover, image_root, root_card, and the first one that returns null
    // ends the block with id still set to it. For example, a layout lacking image_root reports
    // that name.
    missingId: {
      id = R.id.cover;
      final AppCompatImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.image_root;
      final RelativeLayout imageRoot = ViewBindings.findChildViewById(rootView, id);
      if (imageRoot == null) {
        break missingId;
      }

      id = R.id.root_card;
      final MaterialCardView rootCard = ViewBindings.findChildViewById(rootView, id);
      if (rootCard == null) {
        break missingId;
      }

      // rootLayout needs no lookup because it is the root view itself, so it and getRoot return
      // the same object. A root that is not a LinearLayout fails here with ClassCastException.
      final LinearLayout rootLayout = (LinearLayout) rootView;

      return new CoverImageCardBinding((LinearLayout) rootView, coverImage, imageRoot, rootCard,
          rootLayout);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
