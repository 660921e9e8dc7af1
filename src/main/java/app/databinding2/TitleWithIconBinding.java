/*
 * Binds a title row, a LinearLayoutCompat root with two icons and a title text, to typed fields.
 * It has only bind, so the view tree is inflated elsewhere and its root passed in. bind checks the
 * three children in order and throws NullPointerException with the resource name of the first one
 * not found.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.civilstaphimachal.courses.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TitleWithIconBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView titleIcon;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatImageView viewMoreIcon;

  private TitleWithIconBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView titleIcon, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatImageView viewMoreIcon) {
    this.rootView = rootView;
    this.titleIcon = titleIcon;
    this.titleText = titleText;
    this.viewMoreIcon = viewMoreIcon;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleWithIconBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // id is reassigned before each lookup, so the error path after the block can report the exact
    // view. For example, it reports R.id.view_more when only that view is absent.
    missingId: {
      id = R.id.title_icon;
      AppCompatImageView titleIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleIcon == null) {
        break missingId;
      }

      id = R.id.txt_title;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view_more;
      AppCompatImageView viewMoreIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewMoreIcon == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat or this cast throws ClassCastException, even though
      // all three children were found.
      return new TitleWithIconBinding((LinearLayoutCompat) rootView, titleIcon, titleText,
          viewMoreIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
