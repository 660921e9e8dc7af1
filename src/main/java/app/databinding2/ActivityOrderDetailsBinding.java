/*
 * Holds direct references to the views of the order-details screen layout, so callers reach each
 * view through a field instead of repeated id lookups. Either inflate overload inflates the layout
 * and hands the root to bind. bind looks up every required view under that root in a fixed order
 * and passes them all to the private constructor. The first id that finds nothing stops the
 * lookups and raises a NullPointerException naming that id, so every instance that gets built has
 * all its fields set. The shimmer area is kept as its own ShimmerItemBinding rather than as a
 * plain view.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.civilstaphimachal.courses.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class ActivityOrderDetailsBinding implements ViewBinding {
  /**
   * The inflated root itself, not a looked-up child, so it has no resource id check of its own and
   * is exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnProceed;

  @NonNull
  public final AppCompatTextView excludingTaxes;

  @NonNull
  public final FrameLayout frameBillingDetails;

  @NonNull
  public final AppCompatImageButton ibBack;

  @NonNull
  public final AppCompatImageView ivCover;

  @NonNull
  public final LinearLayoutCompat llAppliedCoupon;

  @NonNull
  public final LinearLayoutCompat llOrderDetails;

  @NonNull
  public final LinearLayoutCompat llRecurring;

  @NonNull
  public final LinearLayoutCompat llWalletCoins;

  @NonNull
  public final ProgressBar progressBilling;

  @NonNull
  public final RelativeLayout rlCoupons;

  @NonNull
  public final RelativeLayout rlCourse;

  @NonNull
  public final RelativeLayout rlGst;

  @NonNull
  public final RelativeLayout rlHandlingFee;

  /**
   * Looked up by id among the root's descendants, so it is a different view from the private root
   * even though both are RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout rlMain;

  @NonNull
  public final RelativeLayout rlSetUpFee;

  @NonNull
  public final RelativeLayout rlTrialDays;

  @NonNull
  public final RecyclerView rvUpsell;

  /**
   * Unlike the other fields, this is a nested binding built from the included shimmer view, so the
   * views inside that area are reached through it rather than through fields here.
   */
  @NonNull
  public final ShimmerItemBinding shimmerLayout;

  @NonNull
  public final SwitchMaterial switchWallet;

  @NonNull
  public final AppCompatTextView txtAppliedCoupon;

  @NonNull
  public final AppCompatTextView txtApplyCodeLabel;

  @NonNull
  public final AppCompatTextView txtCouponCodeLabel;

  @NonNull
  public final AppCompatTextView txtCouponDiscount;

  @NonNull
  public final AppCompatTextView txtCoursePrice;

  @NonNull
  public final AppCompatTextView txtCoursePrice2;

  @NonNull
  public final AppCompatTextView txtCoursePriceLabel;

  @NonNull
  public final AppCompatTextView txtEachSubscriptionLabel;

  @NonNull
  public final AppCompatTextView txtEachSubscriptionPrice;

  @NonNull
  public final AppCompatTextView txtGstAmount;

  @NonNull
  public final AppCompatTextView txtGstLabel;

  @NonNull
  public final AppCompatTextView txtInternetHandlingFee;

  @NonNull
  public final AppCompatTextView txtInternetHandlingFeeLabel;

  @NonNull
  public final AppCompatTextView txtLogin;

  @NonNull
  public final AppCompatTextView txtNetPay;

  @NonNull
  public final AppCompatTextView txtOrderDetailsLabel;

  @NonNull
  public final AppCompatTextView txtPendingWallet;

  @NonNull
  public final AppCompatTextView txtSetUpFee;

  @NonNull
  public final AppCompatTextView txtSetUpFeeLabel;

  @NonNull
  public final AppCompatTextView txtTitle;

  @NonNull
  public final AppCompatTextView txtTrialDays;

  @NonNull
  public final AppCompatTextView txtTrialDaysLabel;

  @NonNull
  public final AppCompatTextView txtWalletCoins;

  @NonNull
  public final AppCompatTextView txtYouPayLabel;

  /**
   * Private, so bind is the only way to build an instance, and bind calls it only after every
   * lookup has returned non-null. Arguments are positional and must stay in the same order as the
   * call in bind. Swapping two arguments of the same type, such as two text views, would still
   * compile but would wire the wrong views to the fields.
   */
  private ActivityOrderDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton btnProceed, @NonNull AppCompatTextView excludingTaxes,
      @NonNull FrameLayout frameBillingDetails, @NonNull AppCompatImageButton ibBack,
      @NonNull AppCompatImageView ivCover, @NonNull LinearLayoutCompat llAppliedCoupon,
      @NonNull LinearLayoutCompat llOrderDetails, @NonNull LinearLayoutCompat llRecurring,
      @NonNull LinearLayoutCompat llWalletCoins, @NonNull ProgressBar progressBilling,
      @NonNull RelativeLayout rlCoupons, @NonNull RelativeLayout rlCourse,
      @NonNull RelativeLayout rlGst, @NonNull RelativeLayout rlHandlingFee,
      @NonNull RelativeLayout rlMain, @NonNull RelativeLayout rlSetUpFee,
      @NonNull RelativeLayout rlTrialDays, @NonNull RecyclerView rvUpsell,
      @NonNull ShimmerItemBinding shimmerLayout, @NonNull SwitchMaterial switchWallet,
      @NonNull AppCompatTextView txtAppliedCoupon, @NonNull AppCompatTextView txtApplyCodeLabel,
      @NonNull AppCompatTextView txtCouponCodeLabel, @NonNull AppCompatTextView txtCouponDiscount,
      @NonNull AppCompatTextView txtCoursePrice, @NonNull AppCompatTextView txtCoursePrice2,
      @NonNull AppCompatTextView txtCoursePriceLabel,
      @NonNull AppCompatTextView txtEachSubscriptionLabel,
      @NonNull AppCompatTextView txtEachSubscriptionPrice, @NonNull AppCompatTextView txtGstAmount,
      @NonNull AppCompatTextView txtGstLabel, @NonNull AppCompatTextView txtInternetHandlingFee,
      @NonNull AppCompatTextView txtInternetHandlingFeeLabel, @NonNull AppCompatTextView txtLogin,
      @NonNull AppCompatTextView txtNetPay, @NonNull AppCompatTextView txtOrderDetailsLabel,
      @NonNull AppCompatTextView txtPendingWallet, @NonNull AppCompatTextView txtSetUpFee,
      @NonNull AppCompatTextView txtSetUpFeeLabel, @NonNull AppCompatTextView txtTitle,
      @NonNull AppCompatTextView txtTrialDays, @NonNull AppCompatTextView txtTrialDaysLabel,
      @NonNull AppCompatTextView txtWalletCoins, @NonNull AppCompatTextView txtYouPayLabel) {
    // Every field is final and set once here, so a binding never points at a different view after
    // construction.
    this.rootView = rootView;
    this.btnProceed = btnProceed;
    this.excludingTaxes = excludingTaxes;
    this.frameBillingDetails = frameBillingDetails;
    this.ibBack = ibBack;
    this.ivCover = ivCover;
    this.llAppliedCoupon = llAppliedCoupon;
    this.llOrderDetails = llOrderDetails;
    this.llRecurring = llRecurring;
    this.llWalletCoins = llWalletCoins;
    this.progressBilling = progressBilling;
    this.rlCoupons = rlCoupons;
    this.rlCourse = rlCourse;
    this.rlGst = rlGst;
    this.rlHandlingFee = rlHandlingFee;
    this.rlMain = rlMain;
    this.rlSetUpFee = rlSetUpFee;
    this.rlTrialDays = rlTrialDays;
    this.rvUpsell = rvUpsell;
    this.shimmerLayout = shimmerLayout;
    this.switchWallet = switchWallet;
    this.txtAppliedCoupon = txtAppliedCoupon;
    this.txtApplyCodeLabel = txtApplyCodeLabel;
    this.txtCouponCodeLabel = txtCouponCodeLabel;
    this.txtCouponDiscount = txtCouponDiscount;
    this.txtCoursePrice = txtCoursePrice;
    this.txtCoursePrice2 = txtCoursePrice2;
    this.txtCoursePriceLabel = txtCoursePriceLabel;
    this.txtEachSubscriptionLabel = txtEachSubscriptionLabel;
    this.txtEachSubscriptionPrice = txtEachSubscriptionPrice;
    this.txtGstAmount = txtGstAmount;
    this.txtGstLabel = txtGstLabel;
    this.txtInternetHandlingFee = txtInternetHandlingFee;
    this.txtInternetHandlingFeeLabel = txtInternetHandlingFeeLabel;
    this.txtLogin = txtLogin;
    this.txtNetPay = txtNetPay;
    this.txtOrderDetailsLabel = txtOrderDetailsLabel;
    this.txtPendingWallet = txtPendingWallet;
    this.txtSetUpFee = txtSetUpFee;
    this.txtSetUpFeeLabel = txtSetUpFeeLabel;
    this.txtTitle = txtTitle;
    this.txtTrialDays = txtTrialDays;
    this.txtTrialDaysLabel = txtTrialDaysLabel;
    this.txtWalletCoins = txtWalletCoins;
    this.txtYouPayLabel = txtYouPayLabel;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, the type bind casts the root to, so
   * callers get the concrete layout without a cast of their own.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no LayoutParams from a parent
   * and the view is not attached anywhere.
   */
  @NonNull
  public static ActivityOrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is used directly in addView
   * with no check.
   */
  @NonNull
  public static ActivityOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout's own root
    // rather than the parent, and bind relies on getting that root. A non-null parent is still
    // passed so it can supply LayoutParams for the root.
    View root = inflater.inflate(R.layout.activity_order_details, parent, false);
    // Attaching is done here, after inflation, to get the same tree as inflating with attachToRoot
    // true while still keeping the layout root in hand for bind.
    if (attachToParent) {
      // addView appends the root as the last child of parent, using the LayoutParams it received
      // during inflation.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view that already holds this layout, including one inflated elsewhere. The root
   * must be a RelativeLayout, because it is cast just before the constructor call. Any other root
   * type throws ClassCastException, and only after every lookup has already succeeded.
   */
  @NonNull
  public static ActivityOrderDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block to the error path below, and reaching the return
    // inside means all views were found. Lookups run in field order, so when two views are
    // missing, only the one checked first is named.
    missingId: {
      id = R.id.btn_proceed;
      // ViewBindings.findChildViewById searches the root's descendants and returns null when no
      // view has the id. Its result is cast to the declared type, so a view of another class
      // carrying this id throws ClassCastException here instead of being reported as missing.
      MaterialButton btnProceed = ViewBindings.findChildViewById(rootView, id);
      if (btnProceed == null) {
        break missingId;
      }

      id = R.id.excluding_taxes;
      AppCompatTextView excludingTaxes = ViewBindings.findChildViewById(rootView, id);
      if (excludingTaxes == null) {
        break missingId;
      }

      id = R.id.frame_billing_details;
      FrameLayout frameBillingDetails = ViewBindings.findChildViewById(rootView, id);
      if (frameBillingDetails == null) {
        break missingId;
      }

      id = R.id.ib_back;
      AppCompatImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      AppCompatImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ll_applied_coupon;
      LinearLayoutCompat llAppliedCoupon = ViewBindings.findChildViewById(rootView, id);
      if (llAppliedCoupon == null) {
        break missingId;
      }

      id = R.id.ll_order_details;
      LinearLayoutCompat llOrderDetails = ViewBindings.findChildViewById(rootView, id);
      if (llOrderDetails == null) {
        break missingId;
      }

      id = R.id.ll_recurring;
      LinearLayoutCompat llRecurring = ViewBindings.findChildViewById(rootView, id);
      if (llRecurring == null) {
        break missingId;
      }

      id = R.id.ll_wallet_coins;
      LinearLayoutCompat llWalletCoins = ViewBindings.findChildViewById(rootView, id);
      if (llWalletCoins == null) {
        break missingId;
      }

      id = R.id.progress_billing;
      ProgressBar progressBilling = ViewBindings.findChildViewById(rootView, id);
      if (progressBilling == null) {
        break missingId;
      }

      id = R.id.rl_coupons;
      RelativeLayout rlCoupons = ViewBindings.findChildViewById(rootView, id);
      if (rlCoupons == null) {
        break missingId;
      }

      id = R.id.rl_course;
      RelativeLayout rlCourse = ViewBindings.findChildViewById(rootView, id);
      if (rlCourse == null) {
        break missingId;
      }

      id = R.id.rl_gst;
      RelativeLayout rlGst = ViewBindings.findChildViewById(rootView, id);
      if (rlGst == null) {
        break missingId;
      }

      id = R.id.rl_handling_fee;
      RelativeLayout rlHandlingFee = ViewBindings.findChildViewById(rootView, id);
      if (rlHandlingFee == null) {
        break missingId;
      }

      id = R.id.rl_main;
      RelativeLayout rlMain = ViewBindings.findChildViewById(rootView, id);
      if (rlMain == null) {
        break missingId;
      }

      id = R.id.rl_set_up_fee;
      RelativeLayout rlSetUpFee = ViewBindings.findChildViewById(rootView, id);
      if (rlSetUpFee == null) {
        break missingId;
      }

      id = R.id.rl_trial_days;
      RelativeLayout rlTrialDays = ViewBindings.findChildViewById(rootView, id);
      if (rlTrialDays == null) {
        break missingId;
      }

      id = R.id.rv_upsell;
      RecyclerView rvUpsell = ViewBindings.findChildViewById(rootView, id);
      if (rvUpsell == null) {
        break missingId;
      }

      id = R.id.shimmer_layout;
      // Found as a plain View, because its concrete type comes from the included layout; it is
      // wrapped only once it is known to exist.
      View shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }
      // Any exception thrown inside ShimmerItemBinding.bind propagates straight out of this method
      // and does not go through the missing-id path below.
      ShimmerItemBinding binding_shimmerLayout = ShimmerItemBinding.bind(shimmerLayout);

      id = R.id.switch_wallet;
      SwitchMaterial switchWallet = ViewBindings.findChildViewById(rootView, id);
      if (switchWallet == null) {
        break missingId;
      }

      id = R.id.txt_applied_coupon;
      AppCompatTextView txtAppliedCoupon = ViewBindings.findChildViewById(rootView, id);
      if (txtAppliedCoupon == null) {
        break missingId;
      }

      id = R.id.txt_apply_code_label;
      AppCompatTextView txtApplyCodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtApplyCodeLabel == null) {
        break missingId;
      }

      id = R.id.txt_coupon_code_label;
      AppCompatTextView txtCouponCodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtCouponCodeLabel == null) {
        break missingId;
      }

      id = R.id.txt_coupon_discount;
      AppCompatTextView txtCouponDiscount = ViewBindings.findChildViewById(rootView, id);
      if (txtCouponDiscount == null) {
        break missingId;
      }

      id = R.id.txt_course_price;
      AppCompatTextView txtCoursePrice = ViewBindings.findChildViewById(rootView, id);
      if (txtCoursePrice == null) {
        break missingId;
      }

      id = R.id.txt_course_price_2;
      AppCompatTextView txtCoursePrice2 = ViewBindings.findChildViewById(rootView, id);
      if (txtCoursePrice2 == null) {
        break missingId;
      }

      id = R.id.txt_course_price_label;
      AppCompatTextView txtCoursePriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtCoursePriceLabel == null) {
        break missingId;
      }

      id = R.id.txt_each_subscription_label;
      AppCompatTextView txtEachSubscriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtEachSubscriptionLabel == null) {
        break missingId;
      }

      id = R.id.txt_each_subscription_price;
      AppCompatTextView txtEachSubscriptionPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtEachSubscriptionPrice == null) {
        break missingId;
      }

      id = R.id.txt_gst_amount;
      AppCompatTextView txtGstAmount = ViewBindings.findChildViewById(rootView, id);
      if (txtGstAmount == null) {
        break missingId;
      }

      id = R.id.txt_gst_label;
      AppCompatTextView txtGstLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtGstLabel == null) {
        break missingId;
      }

      id = R.id.txt_internet_handling_fee_;
      AppCompatTextView txtInternetHandlingFee = ViewBindings.findChildViewById(rootView, id);
      if (txtInternetHandlingFee == null) {
        break missingId;
      }

      id = R.id.txt_internet_handling_fee_label;
      AppCompatTextView txtInternetHandlingFeeLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtInternetHandlingFeeLabel == null) {
        break missingId;
      }

      id = R.id.txt_login;
      AppCompatTextView txtLogin = ViewBindings.findChildViewById(rootView, id);
      if (txtLogin == null) {
        break missingId;
      }

      id = R.id.txt_net_pay;
      AppCompatTextView txtNetPay = ViewBindings.findChildViewById(rootView, id);
      if (txtNetPay == null) {
        break missingId;
      }

      id = R.id.txt_order_details_label;
      AppCompatTextView txtOrderDetailsLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtOrderDetailsLabel == null) {
        break missingId;
      }

      id = R.id.txt_pending_wallet;
      AppCompatTextView txtPendingWallet = ViewBindings.findChildViewById(rootView, id);
      if (txtPendingWallet == null) {
        break missingId;
      }

      id = R.id.txt_set_up_fee;
      AppCompatTextView txtSetUpFee = ViewBindings.findChildViewById(rootView, id);
      if (txtSetUpFee == null) {
        break missingId;
      }

      id = R.id.txt_set_up_fee_label;
      AppCompatTextView txtSetUpFeeLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtSetUpFeeLabel == null) {
        break missingId;
      }

      id = R.id.txt_title;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txt_trial_days;
      AppCompatTextView txtTrialDays = ViewBindings.findChildViewById(rootView, id);
      if (txtTrialDays == null) {
        break missingId;
      }

      id = R.id.txt_trial_days_label;
      AppCompatTextView txtTrialDaysLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtTrialDaysLabel == null) {
        break missingId;
      }

      id = R.id.txt_wallet_coins;
      AppCompatTextView txtWalletCoins = ViewBindings.findChildViewById(rootView, id);
      if (txtWalletCoins == null) {
        break missingId;
      }

      // The last lookup; once it passes, every required id has been found and the instance can be
      // built.
      id = R.id.txt_you_pay_label;
      AppCompatTextView txtYouPayLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtYouPayLabel == null) {
        break missingId;
      }

      // The nested binding_shimmerLayout, not the raw shimmer view, is passed here, so the field
      // holds the binding. The cast of rootView is the only check on the root's type.
      return new ActivityOrderDetailsBinding((RelativeLayout) rootView, btnProceed, excludingTaxes,
          frameBillingDetails, ibBack, ivCover, llAppliedCoupon, llOrderDetails, llRecurring,
          llWalletCoins, progressBilling, rlCoupons, rlCourse, rlGst, rlHandlingFee, rlMain,
          rlSetUpFee, rlTrialDays, rvUpsell, binding_shimmerLayout, switchWallet, txtAppliedCoupon,
          txtApplyCodeLabel, txtCouponCodeLabel, txtCouponDiscount, txtCoursePrice, txtCoursePrice2,
          txtCoursePriceLabel, txtEachSubscriptionLabel, txtEachSubscriptionPrice, txtGstAmount,
          txtGstLabel, txtInternetHandlingFee, txtInternetHandlingFeeLabel, txtLogin, txtNetPay,
          txtOrderDetailsLabel, txtPendingWallet, txtSetUpFee, txtSetUpFeeLabel, txtTitle,
          txtTrialDays, txtTrialDaysLabel, txtWalletCoins, txtYouPayLabel);
    }
    // Reached only through a break, so id still holds the id whose lookup returned null.
    // getResourceName turns it into the package:type/entry form. For example, with the net-pay
    // view absent, the message ends in :id/txt_net_pay.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is signalled with a NullPointerException whose message carries the resource
    // name, so a caller sees exactly which view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
