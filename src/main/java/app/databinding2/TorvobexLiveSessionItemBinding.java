/*
 * Binds a live-session card layout, with a MaterialCardView root, to typed fields. inflate loads
 * the layout without attaching it, optionally adds it to the parent, then calls bind. bind looks
 * up each child by ID in a fixed order, casting the root for rootCard. It builds the binding only
 * when every view exists, and otherwise throws a NullPointerException naming the first missing ID.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.civilstaphimachal.courses.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;

public final class TorvobexLiveSessionItemBinding implements ViewBinding {
  /**
   * The inflated card. bind requires the root to be a MaterialCardView, and getRoot returns it.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageView cover;

  @NonNull
  public final AppCompatTextView discount;

  @NonNull
  public final AppCompatTextView discountPercent;

  @NonNull
  public final Chip genericChip;

  @NonNull
  public final AppCompatTextView heading;

  @NonNull
  public final FrameLayout imageRoot;

  /**
   * Found under the ll_price ID, so the field name does not match its ID.
   */
  @NonNull
  public final LinearLayoutCompat priceLayout;

  @NonNull
  public final AppCompatTextView price;

  @NonNull
  public final Chip registeredChip;

  /**
   * The same object as rootView, taken by casting the root with no ID lookup.
   */
  @NonNull
  public final MaterialCardView rootCard;

  @NonNull
  public final AppCompatTextView txtDate;

  @NonNull
  public final AppCompatTextView txtTime;

  /**
   * Only stores references. The argument order must match the call at the end of bind, where
   * rootView and rootCard receive the same card.
   */
  private TorvobexLiveSessionItemBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView cover, @NonNull AppCompatTextView discount,
      @NonNull AppCompatTextView discountPercent, @NonNull Chip genericChip,
      @NonNull AppCompatTextView heading, @NonNull FrameLayout imageRoot,
      @NonNull LinearLayoutCompat priceLayout, @NonNull AppCompatTextView price,
      @NonNull Chip registeredChip, @NonNull MaterialCardView rootCard,
      @NonNull AppCompatTextView txtDate, @NonNull AppCompatTextView txtTime) {
    this.rootView = rootView;
    this.cover = cover;
    this.discount = discount;
    this.discountPercent = discountPercent;
    this.genericChip = genericChip;
    this.heading = heading;
    this.imageRoot = imageRoot;
    this.priceLayout = priceLayout;
    this.price = price;
    this.registeredChip = registeredChip;
    this.rootCard = rootCard;
    this.txtDate = txtDate;
    this.txtTime = txtTime;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvobexLiveSessionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the inflated card rather than the parent, so the cast in
    // bind works. A non-null parent is needed when attachToParent is true.
    View root = inflater.inflate(R.layout.torvobex_live_session_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvobexLiveSessionItemBinding bind(@NonNull View rootView) {
    int id;
    // Every step writes its ID to id before the lookup, so on a break id names the first missing
    // view. For example, if cover through heading exist but image_root does not, the exception
    // names image_root and ll_price is never checked.
    missingId: {
      id = R.id.cover;
      AppCompatImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.discount;
      AppCompatTextView discount = ViewBindings.findChildViewById(rootView, id);
      if (discount == null) {
        break missingId;
      }

      id = R.id.discount_percent;
      AppCompatTextView discountPercent = ViewBindings.findChildViewById(rootView, id);
      if (discountPercent == null) {
        break missingId;
      }

      id = R.id.generic_chip;
      Chip genericChip = ViewBindings.findChildViewById(rootView, id);
      if (genericChip == null) {
        break missingId;
      }

      id = R.id.heading;
      AppCompatTextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.image_root;
      FrameLayout imageRoot = ViewBindings.findChildViewById(rootView, id);
      if (imageRoot == null) {
        break missingId;
      }

      id = R.id.ll_price;
      LinearLayoutCompat priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.price;
      AppCompatTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.registered_chip;
      Chip registeredChip = ViewBindings.findChildViewById(rootView, id);
      if (registeredChip == null) {
        break missingId;
      }

      // A root of another type fails here with ClassCastException instead of the missing-view
      // message.
      MaterialCardView rootCard = (MaterialCardView) rootView;

      id = R.id.txt_date;
      AppCompatTextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txt_time;
      AppCompatTextView txtTime = ViewBindings.findChildViewById(rootView, id);
      if (txtTime == null) {
        break missingId;
      }

      return new TorvobexLiveSessionItemBinding((MaterialCardView) rootView, cover, discount,
          discountPercent, genericChip, heading, imageRoot, priceLayout, price, registeredChip,
          rootCard, txtDate, txtTime);
    }
    // Turns the stored numeric ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
