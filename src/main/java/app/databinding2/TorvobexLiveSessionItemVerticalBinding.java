/*
 * Holds the views of one vertical live-session card through view binding: there is no rebind
 * cycle, only final references resolved once. inflate inflates the layout unattached, optionally
 * adds it to the parent, and passes the root to bind. bind looks up each required child by ID in a
 * fixed order and throws on the first one it cannot find. The root MaterialCardView is kept twice,
 * privately as rootCard for getRoot and publicly as liveCard.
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

import com.civilstaphimachal.courses.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class TorvobexLiveSessionItemVerticalBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootCard;

  @NonNull
  public final AppCompatImageView cover;

  @NonNull
  public final AppCompatTextView discount;

  @NonNull
  public final AppCompatTextView discountPercent;

  /**
   * A plain View, so bind accepts any view type under R.id.divider without a cast failure.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final Chip genericChip;

  @NonNull
  public final AppCompatTextView heading;

  @NonNull
  public final FrameLayout imageRoot;

  @NonNull
  public final MaterialButton joinDiscussion;

  @NonNull
  public final LinearLayoutCompat llBottom;

  @NonNull
  public final LinearLayoutCompat llDateTime;

  @NonNull
  public final LinearLayoutCompat llPrice;

  @NonNull
  public final AppCompatTextView price;

  @NonNull
  public final Chip registeredChip;

  /**
   * Same object as rootCard: bind casts root for both instead of finding a child by ID.
   */
  @NonNull
  public final MaterialCardView liveCard;

  @NonNull
  public final AppCompatTextView txtDate;

  @NonNull
  public final AppCompatTextView txtTime;

  @NonNull
  public final MaterialButton viewRecordingButton;

  /**
   * Private, so instances come only from bind, which reaches this call only after every lookup has
   * succeeded.
   */
  private TorvobexLiveSessionItemVerticalBinding(@NonNull MaterialCardView rootCard,
      @NonNull AppCompatImageView cover, @NonNull AppCompatTextView discount,
      @NonNull AppCompatTextView discountPercent, @NonNull View divider,
      @NonNull Chip genericChip, @NonNull AppCompatTextView heading,
      @NonNull FrameLayout imageRoot, @NonNull MaterialButton joinDiscussion,
      @NonNull LinearLayoutCompat llBottom, @NonNull LinearLayoutCompat llDateTime,
      @NonNull LinearLayoutCompat llPrice, @NonNull AppCompatTextView price,
      @NonNull Chip registeredChip, @NonNull MaterialCardView liveCard,
      @NonNull AppCompatTextView txtDate, @NonNull AppCompatTextView txtTime,
      @NonNull MaterialButton viewRecordingButton) {
    this.rootCard = rootCard;
    this.cover = cover;
    this.discount = discount;
    this.discountPercent = discountPercent;
    this.divider = divider;
    this.genericChip = genericChip;
    this.heading = heading;
    this.imageRoot = imageRoot;
    this.joinDiscussion = joinDiscussion;
    this.llBottom = llBottom;
    this.llDateTime = llDateTime;
    this.llPrice = llPrice;
    this.price = price;
    this.registeredChip = registeredChip;
    this.liveCard = liveCard;
    this.txtDate = txtDate;
    this.txtTime = txtTime;
    this.viewRecordingButton = viewRecordingButton;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootCard;
  }

  @NonNull
  public static TorvobexLiveSessionItemVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Passing parent still lets it supply layout params for the
    // root, and the addView below does any attaching.
    final View root = inflater.inflate(R.layout.torvobex_live_session_item_vertical, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // When attached, the view is already in parent before bind runs, so a missing child still
    // throws with the view left added.
    return TorvobexLiveSessionItemVerticalBinding.bind(root);
  }

  @NonNull
  public static TorvobexLiveSessionItemVerticalBinding bind(@NonNull final View root) {
    // Every break reassigns childId before leaving the block, so the message always names the
    // first missing view, not this starting value.
    int childId = R.id.cover;
    // A labeled block with two ways out: the return inside it when all lookups succeed, and a
    // break to the exception below otherwise.
    missingId:
    {
      // findChildViewById searches below root, and lookups run in this fixed order. If both cover
      // and price are missing, the error names cover.
      final AppCompatImageView cover = ViewBindings.findChildViewById(root, R.id.cover);
      if (cover == null) {
        childId = R.id.cover;
        break missingId;
      }
      final AppCompatTextView discount = ViewBindings.findChildViewById(root, R.id.discount);
      if (discount == null) {
        childId = R.id.discount;
        break missingId;
      }
      final AppCompatTextView discountPercent = ViewBindings.findChildViewById(root, R.id.discount_percent);
      if (discountPercent == null) {
        childId = R.id.discount_percent;
        break missingId;
      }
      final View divider = ViewBindings.findChildViewById(root, R.id.divider);
      if (divider == null) {
        childId = R.id.divider;
        break missingId;
      }
      final Chip genericChip = ViewBindings.findChildViewById(root, R.id.generic_chip);
      if (genericChip == null) {
        childId = R.id.generic_chip;
        break missingId;
      }
      final AppCompatTextView heading = ViewBindings.findChildViewById(root, R.id.heading);
      if (heading == null) {
        childId = R.id.heading;
        break missingId;
      }
      final FrameLayout imageRoot = ViewBindings.findChildViewById(root, R.id.image_root);
      if (imageRoot == null) {
        childId = R.id.image_root;
        break missingId;
      }
      final MaterialButton joinDiscussion = ViewBindings.findChildViewById(root, R.id.join_discussion);
      if (joinDiscussion == null) {
        childId = R.id.join_discussion;
        break missingId;
      }
      final LinearLayoutCompat llBottom = ViewBindings.findChildViewById(root, R.id.ll_bottom);
      if (llBottom == null) {
        childId = R.id.ll_bottom;
        break missingId;
      }
      final LinearLayoutCompat llDateTime = ViewBindings.findChildViewById(root, R.id.ll_date_time);
      if (llDateTime == null) {
        childId = R.id.ll_date_time;
        break missingId;
      }
      final LinearLayoutCompat llPrice = ViewBindings.findChildViewById(root, R.id.ll_price);
      if (llPrice == null) {
        childId = R.id.ll_price;
        break missingId;
      }
      final AppCompatTextView price = ViewBindings.findChildViewById(root, R.id.price);
      if (price == null) {
        childId = R.id.price;
        break missingId;
      }
      final Chip registeredChip = ViewBindings.findChildViewById(root, R.id.registered_chip);
      if (registeredChip == null) {
        childId = R.id.registered_chip;
        break missingId;
      }
      // root is cast with no lookup, so a root that is not a MaterialCardView throws
      // ClassCastException here, before the remaining lookups run.
      final MaterialCardView liveCard = (MaterialCardView) root;
      final AppCompatTextView txtDate = ViewBindings.findChildViewById(root, R.id.txt_date);
      if (txtDate == null) {
        childId = R.id.txt_date;
        break missingId;
      }
      final AppCompatTextView txtTime = ViewBindings.findChildViewById(root, R.id.txt_time);
      if (txtTime == null) {
        childId = R.id.txt_time;
        break missingId;
      }
      final MaterialButton viewRecordingButton = ViewBindings.findChildViewById(root, R.id.view_recording_button);
      if (viewRecordingButton == null) {
        childId = R.id.view_recording_button;
        break missingId;
      }
      // root is cast again for rootCard, so rootCard and liveCard refer to the same view.
      return new TorvobexLiveSessionItemVerticalBinding((MaterialCardView) root, cover, discount, discountPercent, divider, genericChip, heading, imageRoot, joinDiscussion, llBottom, llDateTime, llPrice, price, registeredChip, liveCard, txtDate, txtTime, viewRecordingButton);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message. It
    // throws Resources.NotFoundException if the ID is unknown.
    final String resourceName = root.getResources().getResourceName(childId);
    // Throwing rather than returning null means callers never get a holder with missing views.
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
