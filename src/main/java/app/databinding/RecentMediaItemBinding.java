/*
 * Plain view binding, without data binding, for a media card. bind looks up two image views by id
 * under the given root, and inflate creates the card and then calls bind. The root must be a
 * MaterialCardView, which getRoot returns.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class RecentMediaItemBinding implements ViewBinding {

  private final MaterialCardView root;
  public final AppCompatImageView image;
  public final AppCompatImageView selectUnselect;

  private RecentMediaItemBinding(MaterialCardView materialCardView,
      AppCompatImageView image,
      AppCompatImageView selectUnselect) {
    this.root = materialCardView;
    this.image = image;
    this.selectUnselect = selectUnselect;
  }

  public static RecentMediaItemBinding bind(View view) {
    // id tracks the view being looked up, so the exception below names whichever view was missing
    // first.
    int id = ViewIds.iv_image;
    AppCompatImageView image = ViewBindings.findChildViewById(view, id);
    if (image != null) {
      id = ViewIds.iv_select_unselect;
      AppCompatImageView selectUnselect = ViewBindings.findChildViewById(view, id);
      if (selectUnselect != null) {
        // The cast throws ClassCastException if the root is not a MaterialCardView.
        return new RecentMediaItemBinding((MaterialCardView) view, image,
            selectUnselect);
      }
    }
    throw new NullPointerException(
        "Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  public static RecentMediaItemBinding inflate(LayoutInflater layoutInflater,
      ViewGroup viewGroup, boolean attachToParent) {
    // The view is inflated unattached and added afterwards, so viewGroup must be non-null when
    // attachToParent is true.
    View inflate = layoutInflater.inflate(LayoutIds.item_recent_media, viewGroup, false);
    if (attachToParent) {
      viewGroup.addView(inflate);
    }
    return bind(inflate);
  }

  @Override
  public MaterialCardView getRoot() {
    return this.root;
  }
}
