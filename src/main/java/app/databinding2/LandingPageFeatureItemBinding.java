/*
 * Binds the landing_page_feature_item layout, whose root is itself a MaterialCardView, to a title,
 * a description and an IcoMoonFont icon view. The root is exposed twice, through getRoot() and
 * through cardView, both referencing the same object. inflate hands its result to bind, which
 * resolves the three children or throws naming the first absent ID.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.civilstaphimachal.courses.R;
import com.google.android.material.card.MaterialCardView;
import com.galridex.reader.customviews.IcoMoonFont;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LandingPageFeatureItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final AppCompatTextView outcomeDescription;

  @NonNull
  public final IcoMoonFont outcomeIcon;

  @NonNull
  public final AppCompatTextView outcomeTitle;

  private LandingPageFeatureItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardView, @NonNull AppCompatTextView outcomeDescription,
      @NonNull IcoMoonFont outcomeIcon, @NonNull AppCompatTextView outcomeTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.outcomeDescription = outcomeDescription;
    this.outcomeIcon = outcomeIcon;
    this.outcomeTitle = outcomeTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LandingPageFeatureItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandingPageFeatureItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the card root rather than the parent. Attaching
    // happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.landing_page_feature_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandingPageFeatureItemBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root that is not a MaterialCardView fails with
    // ClassCastException even if all children exist. The same reference later fills both rootView
    // and cardView.
    MaterialCardView cardView = (MaterialCardView) rootView;

    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.outcome_description;
      AppCompatTextView outcomeDescription = ViewBindings.findChildViewById(rootView, id);
      if (outcomeDescription == null) {
        break missingId;
      }

      id = R.id.outcome_icon;
      IcoMoonFont outcomeIcon = ViewBindings.findChildViewById(rootView, id);
      if (outcomeIcon == null) {
        break missingId;
      }

      id = R.id.outcome_title;
      AppCompatTextView outcomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (outcomeTitle == null) {
        break missingId;
      }

      return new LandingPageFeatureItemBinding((MaterialCardView) rootView, cardView,
          outcomeDescription, outcomeIcon, outcomeTitle);
    }
    // Reached only through a break. id then holds, for example, R.id.outcome_icon when the icon
    // lookup returned null after the description was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
