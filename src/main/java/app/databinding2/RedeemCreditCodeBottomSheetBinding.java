/*
 * Typed access to redeem_credit_code_bottom_sheet, whose root must be a CoordinatorLayout. inflate
 * builds the tree unattached, adds it to the parent if asked, and calls bind. bind finds the four
 * required children in order and throws a NullPointerException naming the first id with no view.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.civilstaphimachal.courses.R;
import com.google.android.material.button.MaterialButton;

public final class RedeemCreditCodeBottomSheetBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  /**
   * Found under btn_apply and passed in as the constructor's applyButton parameter.
   */
  public final MaterialButton btnApply;

  /**
   * Found under edt_redeem_credit_code.
   */
  public final AppCompatEditText creditCodeInput;

  public final FrameLayout topContainer;

  public final AppCompatTextView titleText;

  private RedeemCreditCodeBottomSheetBinding(CoordinatorLayout rootView,
      MaterialButton applyButton, AppCompatEditText creditCodeInput,
      FrameLayout topContainer, AppCompatTextView titleText) {
    this.rootView = rootView;
    this.btnApply = applyButton;
    this.creditCodeInput = creditCodeInput;
    this.topContainer = topContainer;
    this.titleText = titleText;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static RedeemCreditCodeBottomSheetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // A null parent works only with attachToParent false, because the true branch calls addView on
    // it.
    View root = inflater.inflate(R.layout.redeem_credit_code_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RedeemCreditCodeBottomSheetBinding bind(View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_apply;
      MaterialButton applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.edt_redeem_credit_code;
      AppCompatEditText creditCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (creditCodeInput == null) {
        break missingId;
      }

      id = R.id.top_container;
      FrameLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.txt_title;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // All four children exist at this point. The root cast throws ClassCastException if the
      // layout's root is not a CoordinatorLayout.
      return new RedeemCreditCodeBottomSheetBinding((CoordinatorLayout) rootView, applyButton,
          creditCodeInput, topContainer, titleText);
    }
    // For example, with btn_apply found and edt_redeem_credit_code absent, id still holds
    // R.id.edt_redeem_credit_code and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
