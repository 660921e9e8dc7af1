/*
 * View binding for the item_promo_code row. inflate creates the row from the layout, and bind
 * resolves five required text views below the root LinearLayoutCompat and returns a holder that
 * keeps them with the root. If any of them is absent, bind throws a NullPointerException whose
 * message gives the missing id's resource name. A layout change that drops one of these ids
 * therefore fails at bind time rather than later.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.civilstaphimachal.courses.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PromoCodeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView txtApply;

  @NonNull
  public final AppCompatTextView txtCouponCode;

  @NonNull
  public final AppCompatTextView txtCouponDiscount;

  @NonNull
  public final AppCompatTextView txtDescription;

  @NonNull
  public final AppCompatTextView txtRecommended;

  private PromoCodeItemBinding(@NonNull final LinearLayoutCompat rootView,
      @NonNull final AppCompatTextView txtApply, @NonNull final AppCompatTextView txtCouponCode,
      @NonNull final AppCompatTextView txtCouponDiscount,
      @NonNull final AppCompatTextView txtDescription,
      @NonNull final AppCompatTextView txtRecommended) {
    this.rootView = rootView;
    this.txtApply = txtApply;
    this.txtCouponCode = txtCouponCode;
    this.txtCouponDiscount = txtCouponDiscount;
    this.txtDescription = txtDescription;
    this.txtRecommended = txtRecommended;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoCodeItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The parent is passed only so inflation can build layout params for it. The row is attached
    // afterwards when attachToParent is true, which requires a non-null parent.
    final View root = inflater.inflate(R.layout.item_promo_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoCodeItemBinding bind(@NonNull final View rootView) {
    int id;
    // Lookups run in field order and stop at the first miss. For example, if txt_coupan_discount
    // is absent, id still holds that id when the block is left and the message reports its name,
    // while later ids are never searched.
    missingId: {
      id = R.id.txt_apply;
      final AppCompatTextView txtApply = ViewBindings.findChildViewById(rootView, id);
      if (txtApply == null) {
        break missingId;
      }

      id = R.id.txt_coupan_code;
      final AppCompatTextView txtCouponCode = ViewBindings.findChildViewById(rootView, id);
      if (txtCouponCode == null) {
        break missingId;
      }

      id = R.id.txt_coupan_discount;
      final AppCompatTextView txtCouponDiscount = ViewBindings.findChildViewById(rootView, id);
      if (txtCouponDiscount == null) {
        break missingId;
      }

      id = R.id.txt_description;
      final AppCompatTextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txt_recommended;
      final AppCompatTextView txtRecommended = ViewBindings.findChildViewById(rootView, id);
      if (txtRecommended == null) {
        break missingId;
      }

      // The root is cast without a check, so a root of another type throws ClassCastException even
      // when all five children exist.
      return new PromoCodeItemBinding((LinearLayoutCompat) rootView, txtApply, txtCouponCode, txtCouponDiscount, txtDescription, txtRecommended);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
