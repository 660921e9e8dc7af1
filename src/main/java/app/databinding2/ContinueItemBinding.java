/*
 * Holds the views of one continue-item row: inflate loads the layout and hands its root to bind,
 * which finds each required child by ID and builds the holder. bind either returns a binding with
 * every view present or throws naming the first missing ID. The root LinearLayout is kept twice,
 * as the private root returned by getRoot and as the public rootLayout.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.civilstaphimachal.courses.R;
import com.google.android.material.card.MaterialCardView;

public final class ContinueItemBinding implements ViewBinding {

  public final AppCompatImageView cover;

  public final AppCompatTextView heading;

  private final LinearLayout root;

  public final AppCompatTextView liveStatus;

  public final AppCompatTextView membershipLabel;

  public final LinearLayoutCompat membershipLayout;

  public final RoundCornerProgressBar progress;

  public final AppCompatTextView progressText;

  public final MaterialCardView rootCard;

  public final LinearLayout rootLayout;

  public final AppCompatTextView subHeading;

  public final LinearLayoutCompat textLayout;

  public final LinearLayout watchingLayout;

  /**
   * Private, so instances come only from bind, which has already checked every looked-up view for
   * null.
   */
  private ContinueItemBinding(LinearLayout root, AppCompatImageView cover,
      AppCompatTextView heading, AppCompatTextView liveStatus, AppCompatTextView membershipLabel,
      LinearLayoutCompat membershipLayout, RoundCornerProgressBar progress,
      AppCompatTextView progressText, MaterialCardView rootCard, LinearLayout rootLayout,
      AppCompatTextView subHeading, LinearLayoutCompat textLayout, LinearLayout watchingLayout) {
    this.root = root;
    this.cover = cover;
    this.heading = heading;
    this.liveStatus = liveStatus;
    this.membershipLabel = membershipLabel;
    this.membershipLayout = membershipLayout;
    this.progress = progress;
    this.progressText = progressText;
    this.rootCard = rootCard;
    this.rootLayout = rootLayout;
    this.subHeading = subHeading;
    this.textLayout = textLayout;
    this.watchingLayout = watchingLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Requires rootView to be a LinearLayout that contains every child ID below; lookups run in a
   * fixed order and the first absent one ends the method.
   */
  public static ContinueItemBinding bind(View rootView) {
    // Holds the ID of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Any break leaves this block, skipping the return and reaching the throw; for example, if
    // heading is absent, id is still R.id.heading and the message names that resource.
    missingId: {
      id = R.id.cover;
      AppCompatImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.heading;
      AppCompatTextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.live_status;
      AppCompatTextView liveStatus = ViewBindings.findChildViewById(rootView, id);
      if (liveStatus == null) {
        break missingId;
      }

      id = R.id.membership_label;
      AppCompatTextView membershipLabel = ViewBindings.findChildViewById(rootView, id);
      if (membershipLabel == null) {
        break missingId;
      }

      id = R.id.membership_layout;
      LinearLayoutCompat membershipLayout = ViewBindings.findChildViewById(rootView, id);
      if (membershipLayout == null) {
        break missingId;
      }

      id = R.id.progress;
      RoundCornerProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_text;
      AppCompatTextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.root_card;
      MaterialCardView rootCard = ViewBindings.findChildViewById(rootView, id);
      if (rootCard == null) {
        break missingId;
      }

      // Not looked up: the root itself serves as rootLayout, and a root that is not a LinearLayout
      // fails here with ClassCastException rather than the missing-view error.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.sub_heading;
      AppCompatTextView subHeading = ViewBindings.findChildViewById(rootView, id);
      if (subHeading == null) {
        break missingId;
      }

      id = R.id.text_layout;
      LinearLayoutCompat textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      id = R.id.watching_layout;
      LinearLayout watchingLayout = ViewBindings.findChildViewById(rootView, id);
      if (watchingLayout == null) {
        break missingId;
      }

      return new ContinueItemBinding((LinearLayout) rootView, cover, heading, liveStatus,
          membershipLabel, membershipLayout, progress, progressText, rootCard, rootLayout,
          subHeading, textLayout, watchingLayout);
    }
    // The numeric ID is turned into its resource name only on this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ContinueItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Always inflated unattached so the root can be passed to bind either way; attaching is done
    // by hand below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_torvobex_continue_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // When attachToParent is true, bind runs after addView, so a missing view throws with the root
    // already in the parent.
    return bind(root);
  }
}
