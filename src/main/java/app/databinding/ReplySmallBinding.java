/*
 * View binding for a small reply layout whose root is a MaterialCardView holding an image view and
 * a text view. inflate builds the tree and hands it to bind, which resolves both children by id
 * and throws if either is missing. getRoot returns the card itself.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ReplySmallBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootCard;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatTextView initialsText;

  private ReplySmallBinding(@NonNull MaterialCardView rootCard, @NonNull AppCompatImageView image,
      @NonNull AppCompatTextView initialsText) {
    this.rootCard = rootCard;
    this.image = image;
    this.initialsText = initialsText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootCard;
  }

  @NonNull
  public static ReplySmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for its layout params; attaching happens below, so bind always
    // receives the card root.
    View root = inflater.inflate(LayoutIds.item_reply_small, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReplySmallBinding bind(@NonNull View rootView) {
    // id tracks the current lookup, so the exception names the first missing view. For example, it
    // names txt_initials if the image was found but the text view was not.
    int id;
    // A missing required child view breaks out to the error below.
    missingId: {
      id = ViewIds.iv_image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.txt_initials;
      AppCompatTextView initialsText = ViewBindings.findChildViewById(rootView, id);
      if (initialsText == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a MaterialCardView.
      return new ReplySmallBinding((MaterialCardView) rootView, image, initialsText);
    }
    // getResourceName turns the int id into its readable package:type/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
