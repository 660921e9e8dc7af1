/*
 * Binds the otp_registration_bottom_sheet layout, rooted at a CoordinatorLayout, to typed
 * references for two buttons, a FrameLayout container and three text views. Only the
 * three-argument inflate exists: it inflates without attaching, adds the root to parent when
 * attachToParent is true, and then calls bind. bind resolves the six IDs in a fixed order,
 * recording each one in id before its lookup, and on the first null it leaves the labeled block to
 * throw a NullPointerException carrying that ID's resource name.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.civilstaphimachal.courses.R;
import com.google.android.material.button.MaterialButton;

public final class OtpRegistrationBottomSheetBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnLoginEmailOtp;

  @NonNull
  public final MaterialButton btnLoginGoogle;

  @NonNull
  public final FrameLayout topContainer;

  @NonNull
  public final AppCompatTextView txtSubTitle;

  @NonNull
  public final AppCompatTextView txtTermsAndPrivacy;

  @NonNull
  public final AppCompatTextView txtTitle;

  private OtpRegistrationBottomSheetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnLoginEmailOtp, @NonNull MaterialButton btnLoginGoogle,
      @NonNull FrameLayout topContainer, @NonNull AppCompatTextView txtSubTitle,
      @NonNull AppCompatTextView txtTermsAndPrivacy, @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.btnLoginEmailOtp = btnLoginEmailOtp;
    this.btnLoginGoogle = btnLoginGoogle;
    this.topContainer = topContainer;
    this.txtSubTitle = txtSubTitle;
    this.txtTermsAndPrivacy = txtTermsAndPrivacy;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtpRegistrationBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the sheet's own root; parent, if non-null,
    // only supplies its layout params.
    View root = inflater.inflate(R.layout.otp_registration_bottom_sheet, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so with a null parent only attachToParent set to false can be
      // used.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtpRegistrationBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // IDs are checked in the order listed; if top_container and txt_title were both absent, the
      // error names top_container, because the first failure ends the search.
      id = R.id.btn_login_email_otp;
      MaterialButton btnLoginEmailOtp = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginEmailOtp == null) {
        break missingId;
      }

      id = R.id.btn_login_google;
      MaterialButton btnLoginGoogle = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginGoogle == null) {
        break missingId;
      }

      id = R.id.top_container;
      FrameLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.txt_sub_title;
      AppCompatTextView txtSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSubTitle == null) {
        break missingId;
      }

      id = R.id.txt_terms_and_privacy;
      AppCompatTextView txtTermsAndPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (txtTermsAndPrivacy == null) {
        break missingId;
      }

      id = R.id.txt_title;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // All six lookups have succeeded by this point; the cast throws ClassCastException if the
      // root is not a CoordinatorLayout.
      return new OtpRegistrationBottomSheetBinding((CoordinatorLayout) rootView, btnLoginEmailOtp,
          btnLoginGoogle, topContainer, txtSubTitle, txtTermsAndPrivacy, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
