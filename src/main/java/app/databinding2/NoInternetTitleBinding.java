/*
 * View binding for a no-connection layout with an icon and an included title layout. bind finds
 * the icon, then the included layout's root, and wraps that root with HelloBinding.bind so its
 * views are reached through titleLayout. A missing id ends the lookup and is reported by resource
 * name.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.civilstaphimachal.courses.R;

public final class NoInternetTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView noInternetIcon;

  @NonNull
  public final HelloBinding titleLayout;

  private NoInternetTitleBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView noInternetIcon, @NonNull HelloBinding titleLayout) {
    this.rootView = rootView;
    this.noInternetIcon = noInternetIcon;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoInternetTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.no_internet_layout;
      AppCompatImageView noInternetIcon = ViewBindings.findChildViewById(rootView, id);
      if (noInternetIcon == null) {
        break missingId;
      }

      id = R.id.title_layout;
      // Looked up as a plain View because it is the root of an included layout, whose own children
      // are resolved by the nested binding.
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      HelloBinding binding_titleLayout = HelloBinding.bind(titleLayout);

      // The root must be a LinearLayout for this cast to succeed.
      return new NoInternetTitleBinding((LinearLayout) rootView, noInternetIcon,
          binding_titleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
