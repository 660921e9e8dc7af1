/*
 * Binds the registration confirmation sheet's layout to typed view fields. inflate inflates the
 * layout and hands its root to bind, which looks up each required child by id and builds the
 * binding only when all of them are found. The root itself is the LinearLayoutCompat returned by
 * getRoot, and every field is final once bound.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.civilstaphimachal.courses.R;
import com.google.android.material.button.MaterialButton;

/** View binding of layout bottom_sheet_registration_success: the live-session registration confirmation sheet. */
public final class RegistrationSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView btnDismiss;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final LinearLayoutCompat container;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvHeading;

  @NonNull
  public final AppCompatTextView tvOrderId;

  @NonNull
  public final AppCompatTextView tvSupporting;

  private RegistrationSuccessBinding(@NonNull LinearLayoutCompat rootView, @NonNull AppCompatImageView btnDismiss,
      @NonNull MaterialButton btnConfirm, @NonNull LinearLayoutCompat container,
      @NonNull AppCompatTextView tvDescription, @NonNull AppCompatTextView tvHeading,
      @NonNull AppCompatTextView tvOrderId, @NonNull AppCompatTextView tvSupporting) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.btnConfirm = btnConfirm;
    this.container = container;
    this.tvDescription = tvDescription;
    this.tvHeading = tvHeading;
    this.tvOrderId = tvOrderId;
    this.tvSupporting = tvSupporting;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RegistrationSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToParent false so that bind always runs on the new layout's own root;
    // attaching is done separately by addView.
    View root = inflater.inflate(R.layout.bottom_sheet_registration_success, parent, false);
    // With attachToParent true, parent must be non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegistrationSuccessBinding bind(@NonNull View rootView) {
    // Tracks the view being looked up, so after a break it holds the id of the one that was
    // missing.
    int id;
    // The first absent view breaks out of this labelled block, and the remaining ids are not
    // checked.
    missingId: {
      id = R.id.btn_dismiss;
      AppCompatImageView btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) break missingId;
      id = R.id.btn_confirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) break missingId;
      id = R.id.container;
      LinearLayoutCompat container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) break missingId;
      id = R.id.tv_description;
      AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) break missingId;
      id = R.id.tv_heading;
      AppCompatTextView tvHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvHeading == null) break missingId;
      id = R.id.tv_order_id;
      AppCompatTextView tvOrderId = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderId == null) break missingId;
      id = R.id.tv_supporting;
      AppCompatTextView tvSupporting = ViewBindings.findChildViewById(rootView, id);
      if (tvSupporting == null) break missingId;
      // Reached only when every child was found; the cast requires the layout's root to be a
      // LinearLayoutCompat, otherwise a ClassCastException is thrown.
      return new RegistrationSuccessBinding((LinearLayoutCompat) rootView, btnDismiss, btnConfirm, container,
          tvDescription, tvHeading, tvOrderId, tvSupporting);
    }
    // Turns the missing view's id into its resource name for the message; for example, a layout
    // without btn_confirm fails here naming btn_confirm.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
