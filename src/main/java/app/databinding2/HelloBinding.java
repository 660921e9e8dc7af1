/*
 * Binds a LinearLayoutCompat root with a single text view, which bind finds by id. There is no
 * inflate method, so callers supply an already inflated view. A missing text view ends in a
 * NullPointerException that names its resource.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.civilstaphimachal.courses.R;

public final class HelloBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView helloText;

  private HelloBinding(@NonNull LinearLayoutCompat rootView, @NonNull AppCompatTextView helloText) {
    this.rootView = rootView;
    this.helloText = helloText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static HelloBinding bind(@NonNull View rootView) {
    // Looks up each required view; a missing one breaks out with its id for the error.
    int id;
    missingId: {
      id = R.id.txt_hello;
      AppCompatTextView helloText = ViewBindings.findChildViewById(rootView, id);
      if (helloText == null) {
        break missingId;
      }

      // The root is cast only after the lookup succeeds, so a missing view is reported before any
      // wrong root type.
      return new HelloBinding((LinearLayoutCompat) rootView, helloText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
