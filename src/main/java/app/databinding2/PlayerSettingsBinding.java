/*
 * Binds the fragment_player_settings layout, a LinearLayout root, to three pairs of views, each a
 * LinearLayoutCompat row with its own text view. inflate is the only entry point besides bind and
 * always takes a parent and an attach flag. bind checks the six children in a fixed order and
 * throws NullPointerException on the first one not found.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.civilstaphimachal.courses.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PlayerSettingsBinding implements ViewBinding {
  /**
   * Set only by bind, after the cast to LinearLayout has succeeded; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayoutCompat captionsLabel;

  @NonNull
  public final AppCompatTextView captionsLabelText;

  @NonNull
  public final LinearLayoutCompat quality;

  @NonNull
  public final AppCompatTextView qualityText;

  @NonNull
  public final LinearLayoutCompat speed;

  @NonNull
  public final AppCompatTextView speedText;

  private PlayerSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayoutCompat captionsLabel, @NonNull AppCompatTextView captionsLabelText,
      @NonNull LinearLayoutCompat quality, @NonNull AppCompatTextView qualityText,
      @NonNull LinearLayoutCompat speed, @NonNull AppCompatTextView speedText) {
    this.rootView = rootView;
    this.captionsLabel = captionsLabel;
    this.captionsLabelText = captionsLabelText;
    this.quality = quality;
    this.qualityText = qualityText;
    this.speed = speed;
    this.speedText = speedText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. Returning the layout root rather than the
    // parent is what lets bind cast it. With attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.fragment_player_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerSettingsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // Each row is looked up before its text view, so with both absent the row ID is reported. For
    // example, quality is reported ahead of quality_text.
    missingId: {
      id = R.id.captions_label;
      LinearLayoutCompat captionsLabel = ViewBindings.findChildViewById(rootView, id);
      if (captionsLabel == null) {
        break missingId;
      }

      id = R.id.captions_label_text;
      AppCompatTextView captionsLabelText = ViewBindings.findChildViewById(rootView, id);
      if (captionsLabelText == null) {
        break missingId;
      }

      id = R.id.quality;
      LinearLayoutCompat quality = ViewBindings.findChildViewById(rootView, id);
      if (quality == null) {
        break missingId;
      }

      id = R.id.quality_text;
      AppCompatTextView qualityText = ViewBindings.findChildViewById(rootView, id);
      if (qualityText == null) {
        break missingId;
      }

      id = R.id.speed;
      LinearLayoutCompat speed = ViewBindings.findChildViewById(rootView, id);
      if (speed == null) {
        break missingId;
      }

      id = R.id.speed_text;
      AppCompatTextView speedText = ViewBindings.findChildViewById(rootView, id);
      if (speedText == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException after all six
      // lookups succeeded.
      return new PlayerSettingsBinding((LinearLayout) rootView, captionsLabel, captionsLabelText,
          quality, qualityText, speed, speedText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
