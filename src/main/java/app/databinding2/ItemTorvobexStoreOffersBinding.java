/*
 * Binds the store-offers item layout, with a LinearLayout root, to typed fields. inflate loads the
 * layout without attaching it, optionally adds it to the parent, then calls bind. bind looks up
 * each child by ID in order. Two of those children are included layouts, which it wraps in their
 * own NoInternetBinding and HelloBinding before building this binding.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.civilstaphimachal.courses.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public final class ItemTorvobexStoreOffersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DotsIndicator dotsIndicator;

  /**
   * Nested binding over the view found at layout_no_content.
   */
  @NonNull
  public final NoInternetBinding layoutNoContent;

  @NonNull
  public final LinearLayout offerContainer;

  @NonNull
  public final ViewPager storeOffersPager;

  /**
   * Nested binding over the view found at title_layout, whose type is HelloBinding.
   */
  @NonNull
  public final HelloBinding titleLayout;

  private ItemTorvobexStoreOffersBinding(@NonNull LinearLayout rootView,
      @NonNull DotsIndicator dotsIndicator, @NonNull NoInternetBinding layoutNoContent,
      @NonNull LinearLayout offerContainer, @NonNull ViewPager storeOffersPager,
      @NonNull HelloBinding titleLayout) {
    this.rootView = rootView;
    this.dotsIndicator = dotsIndicator;
    this.layoutNoContent = layoutNoContent;
    this.offerContainer = offerContainer;
    this.storeOffersPager = storeOffersPager;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTorvobexStoreOffersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the inflated root, which bind casts to LinearLayout. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_torvobex_store_offers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTorvobexStoreOffersBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being checked, so breaking out leaves it naming the first view not
    // found. With dots_indicator missing, nothing further is looked up.
    missingId: {
      id = R.id.dots_indicator;
      DotsIndicator dotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotsIndicator == null) {
        break missingId;
      }

      id = R.id.layout_no_content;
      View layoutNoContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoContent == null) {
        break missingId;
      }
      // NoInternetBinding.bind checks the included layout's own children and can throw before this
      // method finishes.
      NoInternetBinding binding_layoutNoContent = NoInternetBinding.bind(layoutNoContent);

      id = R.id.offer_container;
      LinearLayout offerContainer = ViewBindings.findChildViewById(rootView, id);
      if (offerContainer == null) {
        break missingId;
      }

      id = R.id.store_offers_pager;
      ViewPager storeOffersPager = ViewBindings.findChildViewById(rootView, id);
      if (storeOffersPager == null) {
        break missingId;
      }

      id = R.id.title_layout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      // HelloBinding.bind runs its own lookups on the title layout.
      HelloBinding binding_titleLayout = HelloBinding.bind(titleLayout);

      return new ItemTorvobexStoreOffersBinding((LinearLayout) rootView, dotsIndicator,
          binding_layoutNoContent, offerContainer, storeOffersPager, binding_titleLayout);
    }
    // getResourceName gives the readable resource name of the ID that stopped the lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
