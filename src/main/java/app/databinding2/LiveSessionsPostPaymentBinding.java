/*
 * Binds the activity_live_sessions_post_payment layout, whose LinearLayoutCompat root holds two
 * buttons and a terms text view. The one-argument inflate delegates with no parent; the
 * three-argument form inflates without attaching and adds the root itself when asked, and both end
 * in bind. bind checks the three IDs in order and fails with a NullPointerException naming the
 * first one absent, so no binding is created with a view missing.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.civilstaphimachal.courses.R;
import com.google.android.material.button.MaterialButton;

public final class LiveSessionsPostPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton btnLoginEmailOtp;

  @NonNull
  public final MaterialButton btnLoginGoogle;

  @NonNull
  public final AppCompatTextView txtTermsAndPrivacy;

  private LiveSessionsPostPaymentBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton btnLoginEmailOtp, @NonNull MaterialButton btnLoginGoogle,
      @NonNull AppCompatTextView txtTermsAndPrivacy) {
    this.rootView = rootView;
    this.btnLoginEmailOtp = btnLoginEmailOtp;
    this.btnLoginGoogle = btnLoginGoogle;
    this.txtTermsAndPrivacy = txtTermsAndPrivacy;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveSessionsPostPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveSessionsPostPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's root; with true the inflater would return
    // parent instead, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.activity_live_sessions_post_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveSessionsPostPaymentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      id = R.id.txt_terms_and_privacy;
      AppCompatTextView txtTermsAndPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (txtTermsAndPrivacy == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast throws ClassCastException unless
      // the root is a LinearLayoutCompat.
      return new LiveSessionsPostPaymentBinding((LinearLayoutCompat) rootView, btnLoginEmailOtp,
          btnLoginGoogle, txtTermsAndPrivacy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
