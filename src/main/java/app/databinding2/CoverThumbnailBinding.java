/*
 * Binds a thumbnail layout whose LinearLayoutCompat root contains an image view under cover and a
 * card under thumbnail_root. Only bind exists, so callers pass a view already inflated elsewhere,
 * and a failed lookup raises a NullPointerException naming the missing ID.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.civilstaphimachal.courses.R;
import com.google.android.material.card.MaterialCardView;

public final class CoverThumbnailBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView cover;

  @NonNull
  public final LinearLayoutCompat thumbnail;

  @NonNull
  public final MaterialCardView thumbnailRoot;

  private CoverThumbnailBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView cover, @NonNull LinearLayoutCompat thumbnail,
      @NonNull MaterialCardView thumbnailRoot) {
    this.rootView = rootView;
    this.cover = cover;
    this.thumbnail = thumbnail;
    this.thumbnailRoot = thumbnailRoot;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CoverThumbnailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cover;
      AppCompatImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so the root is taken by a cast instead,
      // which makes thumbnail and rootView the same object; a root of another type throws
      // ClassCastException here, after cover was already found.
      LinearLayoutCompat thumbnail = (LinearLayoutCompat) rootView;

      id = R.id.thumbnail_root;
      MaterialCardView thumbnailRoot = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailRoot == null) {
        break missingId;
      }

      return new CoverThumbnailBinding((LinearLayoutCompat) rootView, cover, thumbnail,
          thumbnailRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
