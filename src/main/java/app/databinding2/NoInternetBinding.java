/*
 * View binding for a no-connection screen whose root is a LinearLayout holding a heading, an icon
 * and a subheading. bind looks up each child by id in turn and builds the binding only when all
 * three are found. Otherwise it reports the first missing id by resource name.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.civilstaphimachal.courses.R;

public final class NoInternetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView heading;

  @NonNull
  public final AppCompatImageView noInternetIcon;

  @NonNull
  public final AppCompatTextView subHeading;

  private NoInternetBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView heading,
      @NonNull AppCompatImageView noInternetIcon, @NonNull AppCompatTextView subHeading) {
    this.rootView = rootView;
    this.heading = heading;
    this.noInternetIcon = noInternetIcon;
    this.subHeading = subHeading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoInternetBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id looked up, so after a break it names the view that was missing.
    // For example, if the heading is found but no view has no_internet_layout, the message names
    // that id.
    missingId: {
      id = R.id.heading;
      AppCompatTextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.no_internet_layout;
      AppCompatImageView noInternetIcon = ViewBindings.findChildViewById(rootView, id);
      if (noInternetIcon == null) {
        break missingId;
      }

      id = R.id.sub_heading;
      AppCompatTextView subHeading = ViewBindings.findChildViewById(rootView, id);
      if (subHeading == null) {
        break missingId;
      }

      // The cast requires the root passed in to be a LinearLayout.
      return new NoInternetBinding((LinearLayout) rootView, heading, noInternetIcon, subHeading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
