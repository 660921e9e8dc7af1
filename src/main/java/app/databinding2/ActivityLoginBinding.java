/*
 * Wraps the login screen's inflated view tree and holds a typed reference to each required child,
 * so callers reach views without looking them up again. Either inflate overload loads
 * activity_login and hands the new root to bind, or bind can be called directly on a view inflated
 * elsewhere. bind looks up each child in a fixed order, and the first one not found aborts the
 * whole binding with a NullPointerException naming that ID, so every looked-up view is checked for
 * null before construction. The child under rl_progress is an included layout, so it is wrapped in
 * its own ProgressIncludeBinding rather than kept as a bare view.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.civilstaphimachal.courses.R;
import com.google.android.material.button.MaterialButton;

/**
 * Instances come only from bind, because the constructor is private, and every field is final and
 * set exactly once.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The same object passed to bind, cast to RelativeLayout, and returned by getRoot with that
   * narrower type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field below is filled from one lookup in bind, and the lookups run in the same
   * order as the fields are declared.
   */
  @NonNull
  public final MaterialButton btnLoginEmailBig;

  @NonNull
  public final MaterialButton btnLoginEmailSmall;

  @NonNull
  public final MaterialButton btnLoginFacebookBig;

  @NonNull
  public final MaterialButton btnLoginFacebookSmall;

  @NonNull
  public final MaterialButton btnLoginGoogleBig;

  @NonNull
  public final MaterialButton btnLoginGoogleSmall;

  @NonNull
  public final MaterialButton btnLoginKakaoBig;

  @NonNull
  public final MaterialButton btnLoginPhoneNumber;

  @NonNull
  public final MaterialButton btnLoginSuggestion;

  @NonNull
  public final LinearLayoutCompat divider;

  @NonNull
  public final View ivPostPayment;

  @NonNull
  public final LinearLayoutCompat llBottom;

  @NonNull
  public final LinearLayoutCompat llEmailNotVerified;

  @NonNull
  public final LinearLayoutCompat llLoginSignupLabel;

  @NonNull
  public final LinearLayoutCompat llOrContinueWith;

  @NonNull
  public final LinearLayoutCompat llSignUpOrSkip;

  @NonNull
  public final LinearLayoutCompat llSuggestLogin;

  @NonNull
  public final LinearLayoutCompat llTop;

  /**
   * Holds the binding built from the view found under rl_progress, not that view itself.
   */
  @NonNull
  public final ProgressIncludeBinding rlProgress;

  @NonNull
  public final AppCompatTextView txtContinueWith;

  @NonNull
  public final AppCompatTextView txtDescEmailVerify;

  @NonNull
  public final AppCompatTextView txtLoginSignup;

  @NonNull
  public final AppCompatTextView txtLoginSignupLabel;

  @NonNull
  public final AppCompatTextView txtMessageSuggestion;

  @NonNull
  public final AppCompatTextView txtSignUp;

  @NonNull
  public final AppCompatTextView txtSkipLogin;

  @NonNull
  public final AppCompatTextView txtTermsAndPrivacy;

  @NonNull
  public final AppCompatTextView txtTitle;

  @NonNull
  public final AppCompatTextView txtTitleEmailVerify;

  /**
   * Private so that bind is the only way in; bind passes only references it has already checked
   * for null, and they are stored unchanged.
   */
  private ActivityLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton btnLoginEmailBig, @NonNull MaterialButton btnLoginEmailSmall,
      @NonNull MaterialButton btnLoginFacebookBig, @NonNull MaterialButton btnLoginFacebookSmall,
      @NonNull MaterialButton btnLoginGoogleBig, @NonNull MaterialButton btnLoginGoogleSmall,
      @NonNull MaterialButton btnLoginKakaoBig, @NonNull MaterialButton btnLoginPhoneNumber,
      @NonNull MaterialButton btnLoginSuggestion, @NonNull LinearLayoutCompat divider,
      @NonNull View ivPostPayment, @NonNull LinearLayoutCompat llBottom,
      @NonNull LinearLayoutCompat llEmailNotVerified,
      @NonNull LinearLayoutCompat llLoginSignupLabel,
      @NonNull LinearLayoutCompat llOrContinueWith, @NonNull LinearLayoutCompat llSignUpOrSkip,
      @NonNull LinearLayoutCompat llSuggestLogin, @NonNull LinearLayoutCompat llTop,
      @NonNull ProgressIncludeBinding rlProgress, @NonNull AppCompatTextView txtContinueWith,
      @NonNull AppCompatTextView txtDescEmailVerify, @NonNull AppCompatTextView txtLoginSignup,
      @NonNull AppCompatTextView txtLoginSignupLabel,
      @NonNull AppCompatTextView txtMessageSuggestion, @NonNull AppCompatTextView txtSignUp,
      @NonNull AppCompatTextView txtSkipLogin, @NonNull AppCompatTextView txtTermsAndPrivacy,
      @NonNull AppCompatTextView txtTitle, @NonNull AppCompatTextView txtTitleEmailVerify) {
    this.rootView = rootView;
    this.btnLoginEmailBig = btnLoginEmailBig;
    this.btnLoginEmailSmall = btnLoginEmailSmall;
    this.btnLoginFacebookBig = btnLoginFacebookBig;
    this.btnLoginFacebookSmall = btnLoginFacebookSmall;
    this.btnLoginGoogleBig = btnLoginGoogleBig;
    this.btnLoginGoogleSmall = btnLoginGoogleSmall;
    this.btnLoginKakaoBig = btnLoginKakaoBig;
    this.btnLoginPhoneNumber = btnLoginPhoneNumber;
    this.btnLoginSuggestion = btnLoginSuggestion;
    this.divider = divider;
    this.ivPostPayment = ivPostPayment;
    this.llBottom = llBottom;
    this.llEmailNotVerified = llEmailNotVerified;
    this.llLoginSignupLabel = llLoginSignupLabel;
    this.llOrContinueWith = llOrContinueWith;
    this.llSignUpOrSkip = llSignUpOrSkip;
    this.llSuggestLogin = llSuggestLogin;
    this.llTop = llTop;
    this.rlProgress = rlProgress;
    this.txtContinueWith = txtContinueWith;
    this.txtDescEmailVerify = txtDescEmailVerify;
    this.txtLoginSignup = txtLoginSignup;
    this.txtLoginSignupLabel = txtLoginSignupLabel;
    this.txtMessageSuggestion = txtMessageSuggestion;
    this.txtSignUp = txtSignUp;
    this.txtSkipLogin = txtSkipLogin;
    this.txtTermsAndPrivacy = txtTermsAndPrivacy;
    this.txtTitle = txtTitle;
    this.txtTitleEmailVerify = txtTitleEmailVerify;
  }

  /**
   * Narrows ViewBinding's View return type to RelativeLayout, so callers get RelativeLayout
   * methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching; with a null parent the inflater has no container to
   * build layout params from, so the root's layout_ attributes are not turned into params.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true, because inflating with true would return the
    // parent instead of the layout's root and bind would then search the wrong tree; the parent,
    // when given, still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // parent is dereferenced only on this branch, so it must be non-null when attachToParent is
    // true and may be null when it is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, when a lookup fails and control leaves the block, it still
    // holds the ID that was not found.
    int id;
    // Any break out of this labeled block skips the return and falls through to the error path
    // below; the block can only end normally through its return.
    missingId: {
      // Order matters for the error: if both btn_login_email_big and divider were absent, only
      // btn_login_email_big is reported, because the first break ends the search.
      id = R.id.btn_login_email_big;
      // findChildViewById infers its return type from the assignment, so a view of the wrong class
      // fails with ClassCastException here rather than returning null; null means no descendant
      // has this ID.
      MaterialButton btnLoginEmailBig = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginEmailBig == null) {
        break missingId;
      }

      id = R.id.btn_login_email_small;
      MaterialButton btnLoginEmailSmall = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginEmailSmall == null) {
        break missingId;
      }

      id = R.id.btn_login_facebook_big;
      MaterialButton btnLoginFacebookBig = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginFacebookBig == null) {
        break missingId;
      }

      id = R.id.btn_login_facebook_small;
      MaterialButton btnLoginFacebookSmall = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginFacebookSmall == null) {
        break missingId;
      }

      id = R.id.btn_login_google_big;
      MaterialButton btnLoginGoogleBig = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginGoogleBig == null) {
        break missingId;
      }

      id = R.id.btn_login_google_small;
      MaterialButton btnLoginGoogleSmall = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginGoogleSmall == null) {
        break missingId;
      }

      id = R.id.btn_login_kakao_big;
      MaterialButton btnLoginKakaoBig = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginKakaoBig == null) {
        break missingId;
      }

      id = R.id.btn_login_phone_number;
      MaterialButton btnLoginPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginPhoneNumber == null) {
        break missingId;
      }

      id = R.id.btn_login_suggestion;
      MaterialButton btnLoginSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginSuggestion == null) {
        break missingId;
      }

      id = R.id.divider;
      LinearLayoutCompat divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_post_payment;
      // Typed as a plain View, unlike the other lookups, matching the View field type.
      View ivPostPayment = ViewBindings.findChildViewById(rootView, id);
      if (ivPostPayment == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayoutCompat llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_email_not_verified;
      LinearLayoutCompat llEmailNotVerified = ViewBindings.findChildViewById(rootView, id);
      if (llEmailNotVerified == null) {
        break missingId;
      }

      id = R.id.ll_login_signup_label;
      LinearLayoutCompat llLoginSignupLabel = ViewBindings.findChildViewById(rootView, id);
      if (llLoginSignupLabel == null) {
        break missingId;
      }

      id = R.id.ll_or_continue_with;
      LinearLayoutCompat llOrContinueWith = ViewBindings.findChildViewById(rootView, id);
      if (llOrContinueWith == null) {
        break missingId;
      }

      id = R.id.ll_sign_up_or_skip;
      LinearLayoutCompat llSignUpOrSkip = ViewBindings.findChildViewById(rootView, id);
      if (llSignUpOrSkip == null) {
        break missingId;
      }

      id = R.id.ll_suggest_login;
      LinearLayoutCompat llSuggestLogin = ViewBindings.findChildViewById(rootView, id);
      if (llSuggestLogin == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayoutCompat llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.rl_progress;
      // Found as a plain View because only the include's root is needed for the null check.
      View rlProgress = ViewBindings.findChildViewById(rootView, id);
      if (rlProgress == null) {
        break missingId;
      }
      // The include is bound in the middle of the sequence, before the text views after it are
      // looked up.
      ProgressIncludeBinding binding_rlProgress = ProgressIncludeBinding.bind(rlProgress);

      id = R.id.txt_continue_with;
      AppCompatTextView txtContinueWith = ViewBindings.findChildViewById(rootView, id);
      if (txtContinueWith == null) {
        break missingId;
      }

      id = R.id.txt_desc_email_verify;
      AppCompatTextView txtDescEmailVerify = ViewBindings.findChildViewById(rootView, id);
      if (txtDescEmailVerify == null) {
        break missingId;
      }

      id = R.id.txt_login_signup;
      AppCompatTextView txtLoginSignup = ViewBindings.findChildViewById(rootView, id);
      if (txtLoginSignup == null) {
        break missingId;
      }

      id = R.id.txt_login_signup_label;
      AppCompatTextView txtLoginSignupLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtLoginSignupLabel == null) {
        break missingId;
      }

      id = R.id.txt_message_suggestion;
      AppCompatTextView txtMessageSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (txtMessageSuggestion == null) {
        break missingId;
      }

      id = R.id.txt_sign_up;
      AppCompatTextView txtSignUp = ViewBindings.findChildViewById(rootView, id);
      if (txtSignUp == null) {
        break missingId;
      }

      id = R.id.txt_skip_login;
      AppCompatTextView txtSkipLogin = ViewBindings.findChildViewById(rootView, id);
      if (txtSkipLogin == null) {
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

      id = R.id.txt_title_email_verify;
      AppCompatTextView txtTitleEmailVerify = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleEmailVerify == null) {
        break missingId;
      }

      // Reached only after all lookups succeed; the cast throws ClassCastException if rootView is
      // not a RelativeLayout.
      return new ActivityLoginBinding((RelativeLayout) rootView, btnLoginEmailBig,
          btnLoginEmailSmall, btnLoginFacebookBig, btnLoginFacebookSmall, btnLoginGoogleBig,
          btnLoginGoogleSmall, btnLoginKakaoBig, btnLoginPhoneNumber, btnLoginSuggestion, divider,
          ivPostPayment, llBottom, llEmailNotVerified, llLoginSignupLabel, llOrContinueWith,
          llSignUpOrSkip, llSuggestLogin, llTop, binding_rlProgress, txtContinueWith,
          txtDescEmailVerify, txtLoginSignup, txtLoginSignupLabel, txtMessageSuggestion, txtSignUp,
          txtSkipLogin, txtTermsAndPrivacy, txtTitle, txtTitleEmailVerify);
    }
    // Turns the numeric ID into its resource name in package:type/entry form, so a missing
    // txt_title gives a message ending in id/txt_title.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding object exists when this is thrown, so a caller never gets one with some fields
    // unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
