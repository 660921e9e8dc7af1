/*
 * Declares the abstract data-binding holder for the billing details screen. It holds views for the
 * back button, the title, the total, offer, coupon, wallet-credit, handling-fee and payable-amount
 * rows, a proceed-to-payment button, and a progress bar with its container. The protected
 * constructor is the only place these fields are set: a subclass resolves every view first and
 * passes them all in one call. The views then stay fixed for the life of the binding. The binding
 * component, root and observed-field count go straight to ViewDataBinding, so this class only adds
 * direct, typed access to the views.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

public abstract class BillingDetailsBinding extends ViewDataBinding {
    // views
    public final MaterialButton proceedToPayment;
    public final AppCompatTextView creditsAmount;
    /**
     * A SwitchMaterial, so its on/off state is read and set through the CompoundButton
     * checked-state methods.
     */
    public final SwitchMaterial creditsCheckbox;
    public final AppCompatTextView creditsRemarks;
    public final AppCompatImageButton ibBack;
    /**
     * Each declared type must match the view the layout actually inflates. The subclass casts each
     * array slot to the declared type, and a mismatch throws ClassCastException at construction.
     */
    public final LinearLayoutCompat llAppliedCoupon;
    public final LinearLayoutCompat llInternetHandlingFee;
    public final LinearLayoutCompat llWalletCoins;
    public final LinearLayoutCompat offerAmountLayout;
    public final AppCompatTextView offerAmountText;
    public final AppCompatTextView offerDiscountLabel;
    public final AppCompatTextView payableAmount;
    public final ProgressBar progressBar;
    public final RelativeLayout rlCoupons;
    public final RelativeLayout rlProgress;
    public final AppCompatTextView totalAmountLabel;
    public final LinearLayoutCompat totalAmountLayout;
    public final AppCompatTextView totalAmountText;
    /**
     * totalPayableAmountLayout is the only plain LinearLayout; the other row containers are
     * LinearLayoutCompat.
     */
    public final LinearLayout totalPayableAmountLayout;
    public final AppCompatTextView totalPayableAmountText;
    /**
     * These two are plain TextView rather than AppCompatTextView, and the subclass casts its slots
     * 21 and 20 to android.widget.TextView to match.
     */
    public final TextView tvInternetHandlingFee;
    public final TextView tvInternetHandlingFeeLabel;
    public final AppCompatTextView txtAppliedCoupon;
    public final AppCompatTextView txtApplyCodeLabel;
    public final AppCompatTextView txtCouponCodeLabel;
    public final AppCompatTextView txtCouponDiscount;
    public final AppCompatTextView txtTitle;

    /**
     * Parameter order is fixed and differs from the layout's index order.
     * BillingDetailsBindingImpl passes its array slots in exactly this sequence, so reordering,
     * adding or removing a parameter here must be matched there. Otherwise views of the same type
     * silently land in the wrong field.
     */
    protected BillingDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount
            , MaterialButton btnProceedToPayment
            , AppCompatTextView creditsAmount
            , SwitchMaterial creditsCheckbox
            , AppCompatTextView creditsRemarks
            , AppCompatImageButton ibBack
            , LinearLayoutCompat llAppliedCoupon
            , LinearLayoutCompat llInternetHandlingFee
            , LinearLayoutCompat llWalletCoins
            , LinearLayoutCompat offerAmountLayout
            , AppCompatTextView offerAmountText
            , AppCompatTextView offerDiscountLabel
            , AppCompatTextView payableAmount
            , ProgressBar progressBar
            , RelativeLayout rlCoupons
            , RelativeLayout rlProgress
            , AppCompatTextView totalAmountLabel
            , LinearLayoutCompat totalAmountLayout
            , AppCompatTextView totalAmountText
            , LinearLayout totalPayableAmountLayout
            , AppCompatTextView totalPayableAmountText
            , TextView tvInternetHandlingFee
            , TextView tvInternetHandlingFeeLabel
            , AppCompatTextView txtAppliedCoupon
            , AppCompatTextView txtApplyCodeLabel
            , AppCompatTextView txtCouponCodeLabel
            , AppCompatTextView txtCouponDiscount
            , AppCompatTextView txtTitle
      ) {
        // super must run first; it keeps the component and root and reserves one listener slot per
        // observed local field, of which the subclass asks for 0.
        super(_bindingComponent, _root, _localFieldCount);
        // The one field whose name differs from its parameter: the button arrives as
        // btnProceedToPayment and is exposed as proceedToPayment.
        this.proceedToPayment = btnProceedToPayment;
        this.creditsAmount = creditsAmount;
        this.creditsCheckbox = creditsCheckbox;
        this.creditsRemarks = creditsRemarks;
        this.ibBack = ibBack;
        this.llAppliedCoupon = llAppliedCoupon;
        this.llInternetHandlingFee = llInternetHandlingFee;
        this.llWalletCoins = llWalletCoins;
        this.offerAmountLayout = offerAmountLayout;
        this.offerAmountText = offerAmountText;
        this.offerDiscountLabel = offerDiscountLabel;
        this.payableAmount = payableAmount;
        this.progressBar = progressBar;
        this.rlCoupons = rlCoupons;
        this.rlProgress = rlProgress;
        this.totalAmountLabel = totalAmountLabel;
        this.totalAmountLayout = totalAmountLayout;
        this.totalAmountText = totalAmountText;
        this.totalPayableAmountLayout = totalPayableAmountLayout;
        this.totalPayableAmountText = totalPayableAmountText;
        this.tvInternetHandlingFee = tvInternetHandlingFee;
        this.tvInternetHandlingFeeLabel = tvInternetHandlingFeeLabel;
        this.txtAppliedCoupon = txtAppliedCoupon;
        this.txtApplyCodeLabel = txtApplyCodeLabel;
        this.txtCouponCodeLabel = txtCouponCodeLabel;
        this.txtCouponDiscount = txtCouponDiscount;
        this.txtTitle = txtTitle;
    }
}
