/*
 * View binding for a shimmer placeholder containing four card includes. The first card uses a
 * thumbnail binding and the other three use a cover-image card binding. bind looks up each include
 * by ID in order, wraps it in its own binding immediately, and stops at the first missing include,
 * throwing with that resource name.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.civilstaphimachal.courses.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class ShimmerCardsBinding implements ViewBinding {
  @NonNull
  private final ShimmerFrameLayout rootView;

  /**
   * The only card typed as CoverThumbnailBinding; cards 2 to 4 share another binding type.
   */
  @NonNull
  public final CoverThumbnailBinding card1;

  @NonNull
  public final CoverImageCardBinding card2;

  @NonNull
  public final CoverImageCardBinding card3;

  @NonNull
  public final CoverImageCardBinding card4;

  /**
   * This is the same object as rootView.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerView;

  private ShimmerCardsBinding(@NonNull ShimmerFrameLayout rootView,
      @NonNull CoverThumbnailBinding card1, @NonNull CoverImageCardBinding card2,
      @NonNull CoverImageCardBinding card3, @NonNull CoverImageCardBinding card4,
      @NonNull ShimmerFrameLayout shimmerLayout) {
    this.rootView = rootView;
    this.card1 = card1;
    this.card2 = card2;
    this.card3 = card3;
    this.card4 = card4;
    this.shimmerView = shimmerLayout;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerCardsBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its resource name.
    int id;
    missingId: {
      id = R.id.card_1;
      // The include is fetched as a plain View and wrapped by its binding on the next step.
      View card1 = ViewBindings.findChildViewById(rootView, id);
      if (card1 == null) {
        break missingId;
      }
      // Binding happens right after each lookup, so a fault inside card 1 throws before card 2 is
      // even looked up.
      CoverThumbnailBinding bindingCard1 = CoverThumbnailBinding.bind(card1);

      id = R.id.card_2;
      View card2 = ViewBindings.findChildViewById(rootView, id);
      if (card2 == null) {
        break missingId;
      }
      CoverImageCardBinding bindingCard2 = CoverImageCardBinding.bind(card2);

      id = R.id.card_3;
      View card3 = ViewBindings.findChildViewById(rootView, id);
      if (card3 == null) {
        break missingId;
      }
      CoverImageCardBinding bindingCard3 = CoverImageCardBinding.bind(card3);

      id = R.id.card_4;
      View card4 = ViewBindings.findChildViewById(rootView, id);
      if (card4 == null) {
        break missingId;
      }
      CoverImageCardBinding bindingCard4 = CoverImageCardBinding.bind(card4);

      // The root is reused instead of being looked up, so this step has no missing-ID case.
      ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) rootView;

      // The cast requires the layout root to be a ShimmerFrameLayout.
      return new ShimmerCardsBinding((ShimmerFrameLayout) rootView, bindingCard1, bindingCard2,
          bindingCard3, bindingCard4, shimmerLayout);
    }
    // id holds the card ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
