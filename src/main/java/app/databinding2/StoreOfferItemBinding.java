/*
 * View binding for one store offer item whose root is a LinearLayoutCompat containing an offer
 * image. inflate creates the view tree and then calls bind, which checks for the image by id, so
 * both entry points run the same check.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.civilstaphimachal.courses.R;

public final class StoreOfferItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView offerImage;

  private StoreOfferItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView offerImage) {
    this.rootView = rootView;
    this.offerImage = offerImage;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreOfferItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated without attaching, so attachment is decided only by the flag below.
    View root = inflater.inflate(R.layout.fragment_store_offers_item, parent, false);
    if (attachToParent) {
      // Inflating with attach set to false returns the item's own root rather than the parent, and
      // bind needs that root. The root is then added to the parent here only when requested.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreOfferItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.offer_image;
      AppCompatImageView offerImage = ViewBindings.findChildViewById(rootView, id);
      if (offerImage == null) {
        break missingId;
      }

      return new StoreOfferItemBinding((LinearLayoutCompat) rootView, offerImage);
    }
    // Reached only when the image is missing; the message names its resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
