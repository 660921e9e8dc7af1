/*
 * Binds a shimmer placeholder whose ShimmerFrameLayout root contains four included cards under
 * card_1 to card_4. bind finds each card's root, wraps it at once with CoverImageCardBinding.bind
 * and only then moves on to the next card, so the cards are processed strictly in order. A missing
 * card ID aborts with a NullPointerException naming it. The root is exposed both by getRoot and by
 * the shimmer field, which refer to the same object.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;

import com.civilstaphimachal.courses.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ShimmerCardsBinding2 implements ViewBinding {
  @NonNull
  private final ShimmerFrameLayout rootView;

  @NonNull
  public final CoverImageCardBinding card1;

  @NonNull
  public final CoverImageCardBinding card2;

  @NonNull
  public final CoverImageCardBinding card3;

  @NonNull
  public final CoverImageCardBinding card4;

  @NonNull
  public final ShimmerFrameLayout shimmer;

  private ShimmerCardsBinding2(@NonNull ShimmerFrameLayout rootView,
      @NonNull CoverImageCardBinding card1, @NonNull CoverImageCardBinding card2,
      @NonNull CoverImageCardBinding card3, @NonNull CoverImageCardBinding card4,
      @NonNull ShimmerFrameLayout shimmer) {
    this.rootView = rootView;
    this.card1 = card1;
    this.card2 = card2;
    this.card3 = card3;
    this.card4 = card4;
    this.shimmer = shimmer;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerCardsBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.card_1;
      // Found as a plain View because only the include's root is needed; typed access comes from
      // the nested binding built just below.
      View card1 = ViewBindings.findChildViewById(rootView, id);
      if (card1 == null) {
        break missingId;
      }
      CoverImageCardBinding binding_card1 = CoverImageCardBinding.bind(card1);

      id = R.id.card_2;
      View card2 = ViewBindings.findChildViewById(rootView, id);
      if (card2 == null) {
        break missingId;
      }
      CoverImageCardBinding binding_card2 = CoverImageCardBinding.bind(card2);

      id = R.id.card_3;
      View card3 = ViewBindings.findChildViewById(rootView, id);
      if (card3 == null) {
        break missingId;
      }
      CoverImageCardBinding binding_card3 = CoverImageCardBinding.bind(card3);

      id = R.id.card_4;
      View card4 = ViewBindings.findChildViewById(rootView, id);
      if (card4 == null) {
        break missingId;
      }
      CoverImageCardBinding binding_card4 = CoverImageCardBinding.bind(card4);

      // findChildViewById does not match rootView itself, so the shimmer field is the root cast,
      // done only after all four cards are bound; a root of another type throws ClassCastException
      // here.
      ShimmerFrameLayout shimmer = (ShimmerFrameLayout) rootView;

      return new ShimmerCardsBinding2((ShimmerFrameLayout) rootView, binding_card1, binding_card2,
          binding_card3, binding_card4, shimmer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
