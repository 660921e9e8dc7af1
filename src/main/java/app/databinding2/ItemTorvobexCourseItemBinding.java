/*
 * Gives typed fields for the 21 child views of item_torvobex_course_item, plus the root, which
 * appears twice: once through getRoot and once as innerLayout. inflate produces the tree without
 * attaching it, adds it to the parent on request, and calls bind. bind resolves each child id in a
 * fixed order, and the first one that yields nothing ends the labeled block and is reported as a
 * NullPointerException naming the resource. The constructor is called only after every lookup
 * succeeds, so a returned binding never holds a null field.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.civilstaphimachal.courses.R;
import com.google.android.material.card.MaterialCardView;

/**
 * View binding for item_torvobex_course_item; all 21 child views are required, and innerLayout is
 * the root itself.
 */
public final class ItemTorvobexCourseItemBinding implements ViewBinding {
  /**
   * Same object as innerLayout; getRoot returns it typed as LinearLayout.
   */
  private final LinearLayout rootView;

  public final ProgressBar chapterProgress;

  public final AppCompatTextView courseCount;

  public final AppCompatTextView courseRating;

  public final AppCompatTextView courseUserCount;

  public final AppCompatImageView coverImage;

  /**
   * Found under the id discount, while discountPercent comes from discount_percent.
   */
  public final AppCompatTextView discountText;

  public final AppCompatTextView discountPercent;

  public final AppCompatTextView excludingTaxesText;

  public final LinearLayoutCompat freeLayout;

  public final AppCompatTextView freeTrialLabel;

  public final AppCompatTextView headingText;

  /**
   * Found under image_root; it is a RelativeLayout, while the other containers are
   * LinearLayoutCompat.
   */
  public final RelativeLayout imageRoot;

  /**
   * Found under ll_bottom_container; pricingContainer below comes from ll_pricing_container.
   */
  public final LinearLayoutCompat bottomContainer;

  public final LinearLayoutCompat pricingContainer;

  public final AppCompatTextView membershipLabel;

  public final LinearLayoutCompat membershipLayout;

  public final AppCompatTextView plansText;

  public final AppCompatTextView priceText;

  /**
   * A child looked up under root_card, not the binding's root, which is rootView.
   */
  public final MaterialCardView rootCard;

  public final LinearLayout innerLayout;

  public final AppCompatTextView subHeadingText;

  public final LinearLayoutCompat textLayout;

  /**
   * Twelve parameters are AppCompatTextView and five are LinearLayoutCompat. Swapping two
   * arguments of the same type still compiles but binds a field to the wrong view, so the call in
   * bind must keep this exact order.
   */
  private ItemTorvobexCourseItemBinding(LinearLayout rootView,
      ProgressBar chapterProgress, AppCompatTextView courseCount,
      AppCompatTextView courseRating, AppCompatTextView courseUserCount,
      AppCompatImageView coverImage, AppCompatTextView discountText,
      AppCompatTextView discountPercent, AppCompatTextView excludingTaxesText,
      LinearLayoutCompat freeLayout, AppCompatTextView freeTrialLabel,
      AppCompatTextView headingText, RelativeLayout imageRoot,
      LinearLayoutCompat bottomContainer, LinearLayoutCompat pricingContainer,
      AppCompatTextView membershipLabel, LinearLayoutCompat membershipLayout,
      AppCompatTextView plansText, AppCompatTextView priceText,
      MaterialCardView rootCard, LinearLayout innerLayout,
      AppCompatTextView subHeadingText, LinearLayoutCompat textLayout) {
    this.rootView = rootView;
    this.chapterProgress = chapterProgress;
    this.courseCount = courseCount;
    this.courseRating = courseRating;
    this.courseUserCount = courseUserCount;
    this.coverImage = coverImage;
    this.discountText = discountText;
    this.discountPercent = discountPercent;
    this.excludingTaxesText = excludingTaxesText;
    this.freeLayout = freeLayout;
    this.freeTrialLabel = freeTrialLabel;
    this.headingText = headingText;
    this.imageRoot = imageRoot;
    this.bottomContainer = bottomContainer;
    this.pricingContainer = pricingContainer;
    this.membershipLabel = membershipLabel;
    this.membershipLayout = membershipLayout;
    this.plansText = plansText;
    this.priceText = priceText;
    this.rootCard = rootCard;
    this.innerLayout = innerLayout;
    this.subHeadingText = subHeadingText;
    this.textLayout = textLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemTorvobexCourseItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent only for layout params, and adding happens afterwards. So
    // attachToParent true with a null parent fails at addView, while false accepts a null parent.
    View root = inflater.inflate(R.layout.item_torvobex_course_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemTorvobexCourseItemBinding bind(View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    missingId: {
      // Lookups run in the declared order and stop at the first miss, so only one missing view is
      // reported per call even when several are absent.
      id = R.id.chapter_progress;
      ProgressBar chapterProgress = ViewBindings.findChildViewById(rootView, id);
      if (chapterProgress == null) {
        break missingId;
      }

      id = R.id.course_count;
      AppCompatTextView courseCount = ViewBindings.findChildViewById(rootView, id);
      if (courseCount == null) {
        break missingId;
      }

      id = R.id.course_rating;
      AppCompatTextView courseRating = ViewBindings.findChildViewById(rootView, id);
      if (courseRating == null) {
        break missingId;
      }

      id = R.id.course_user_count;
      AppCompatTextView courseUserCount = ViewBindings.findChildViewById(rootView, id);
      if (courseUserCount == null) {
        break missingId;
      }

      id = R.id.cover;
      AppCompatImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.discount;
      AppCompatTextView discountText = ViewBindings.findChildViewById(rootView, id);
      if (discountText == null) {
        break missingId;
      }

      id = R.id.discount_percent;
      AppCompatTextView discountPercent = ViewBindings.findChildViewById(rootView, id);
      if (discountPercent == null) {
        break missingId;
      }

      id = R.id.excluding_taxes;
      AppCompatTextView excludingTaxesText = ViewBindings.findChildViewById(rootView, id);
      if (excludingTaxesText == null) {
        break missingId;
      }

      // The result is assigned to LinearLayoutCompat, so a view of another type under this id
      // throws ClassCastException rather than the missing-view error.
      id = R.id.free_layout;
      LinearLayoutCompat freeLayout = ViewBindings.findChildViewById(rootView, id);
      if (freeLayout == null) {
        break missingId;
      }

      id = R.id.free_trial_label;
      AppCompatTextView freeTrialLabel = ViewBindings.findChildViewById(rootView, id);
      if (freeTrialLabel == null) {
        break missingId;
      }

      id = R.id.heading;
      AppCompatTextView headingText = ViewBindings.findChildViewById(rootView, id);
      if (headingText == null) {
        break missingId;
      }

      id = R.id.image_root;
      RelativeLayout imageRoot = ViewBindings.findChildViewById(rootView, id);
      if (imageRoot == null) {
        break missingId;
      }

      id = R.id.ll_bottom_container;
      LinearLayoutCompat bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.ll_pricing_container;
      LinearLayoutCompat pricingContainer = ViewBindings.findChildViewById(rootView, id);
      if (pricingContainer == null) {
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

      id = R.id.plans;
      AppCompatTextView plansText = ViewBindings.findChildViewById(rootView, id);
      if (plansText == null) {
        break missingId;
      }

      id = R.id.price;
      AppCompatTextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.root_card;
      MaterialCardView rootCard = ViewBindings.findChildViewById(rootView, id);
      if (rootCard == null) {
        break missingId;
      }

      // No lookup is made here because the inner layout is the root. The cast throws
      // ClassCastException, not the NullPointerException below, if the root is some other view
      // type.
      LinearLayout innerLayout = (LinearLayout) rootView;

      id = R.id.sub_heading;
      AppCompatTextView subHeadingText = ViewBindings.findChildViewById(rootView, id);
      if (subHeadingText == null) {
        break missingId;
      }

      id = R.id.text_layout;
      LinearLayoutCompat textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      // Reached only when all 21 lookups returned a view, so every field of the new binding is
      // non-null.
      return new ItemTorvobexCourseItemBinding((LinearLayout) rootView, chapterProgress, courseCount,
          courseRating, courseUserCount, coverImage, discountText, discountPercent,
          excludingTaxesText, freeLayout, freeTrialLabel, headingText, imageRoot, bottomContainer,
          pricingContainer, membershipLabel, membershipLayout, plansText, priceText, rootCard,
          innerLayout, subHeadingText, textLayout);
    }
    // id holds the id whose lookup failed. For example, with everything up to heading found and
    // image_root absent, the message names image_root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
