/*
 * View binding for a small image-attachment layout whose root is a FrameLayout holding an image
 * view, a text view and a plain view. inflate builds the view tree and passes it to bind, which
 * looks up each required child by id and fails at once if one is absent. The resulting object only
 * holds references and has no binding state to update.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ImageAttachmentSmallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final AppCompatTextView countText;

  @NonNull
  public final View blackView;

  @NonNull
  public final AppCompatImageView imageView;

  private ImageAttachmentSmallBinding(@NonNull FrameLayout root,
      @NonNull AppCompatImageView imageView, @NonNull AppCompatTextView countText,
      @NonNull View blackView) {
    this.root = root;
    this.countText = countText;
    this.blackView = blackView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ImageAttachmentSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent so that its layout params apply, but never attaches here. Attaching
    // happens below, so bind always gets the layout root and not the parent.
    View root = inflater.inflate(LayoutIds.item_image_attachment_small, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageAttachmentSmallBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so the error below names the first child that was
    // missing.
    int id;
    // A missing required child view breaks out to the error below.
    missingId: {
      id = ViewIds.iv_image;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.txt_count;
      AppCompatTextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = ViewIds.view_black;
      View blackView = ViewBindings.findChildViewById(rootView, id);
      if (blackView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a FrameLayout.
      return new ImageAttachmentSmallBinding((FrameLayout) rootView, imageView, countText,
          blackView);
    }
    // getResourceName turns the int id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
