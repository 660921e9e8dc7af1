/*
 * Binds a FrameLayout root with two image views. inflate builds the layout resource, adds it to
 * the parent only when asked and passes it to bind. bind finds both views by id and throws with
 * the resource name of the first missing id.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.civilstaphimachal.courses.R;

public final class SliderFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView playVideoIcon;

  @NonNull
  public final AppCompatImageView sliderIcon;

  private SliderFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView playVideoIcon, @NonNull AppCompatImageView sliderIcon) {
    this.rootView = rootView;
    this.playVideoIcon = playVideoIcon;
    this.sliderIcon = sliderIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SliderFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that inflate returns the new root rather than the parent, and
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_slider, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SliderFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required view; a missing one breaks out with its id for the error.
    int id;
    missingId: {
      id = R.id.iv_play_video;
      AppCompatImageView playVideoIcon = ViewBindings.findChildViewById(rootView, id);
      if (playVideoIcon == null) {
        break missingId;
      }

      id = R.id.iv_slider;
      AppCompatImageView sliderIcon = ViewBindings.findChildViewById(rootView, id);
      if (sliderIcon == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after both lookups pass.
      return new SliderFragmentBinding((FrameLayout) rootView, playVideoIcon, sliderIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
