/*
 * Binds the activity_checkout_v2_post_payment layout, whose root is a LinearLayoutCompat, to one
 * button and four text views. Both inflate overloads end in bind, which resolves each child by ID
 * in a fixed order. It either returns a fully populated binding or throws NullPointerException
 * naming the first ID not found. Nothing is cached between calls, so every inflate or bind yields
 * a fresh binding over the given tree.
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
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CheckoutPostPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton loginButton;

  @NonNull
  public final AppCompatTextView successMessage;

  @NonNull
  public final AppCompatTextView keepLearningText;

  @NonNull
  public final AppCompatTextView orderIdText;

  @NonNull
  public final AppCompatTextView priceText;

  private CheckoutPostPaymentBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton loginButton, @NonNull AppCompatTextView successMessage,
      @NonNull AppCompatTextView keepLearningText, @NonNull AppCompatTextView orderIdText,
      @NonNull AppCompatTextView priceText) {
    this.rootView = rootView;
    this.loginButton = loginButton;
    this.successMessage = successMessage;
    this.keepLearningText = keepLearningText;
    this.orderIdText = orderIdText;
    this.priceText = priceText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutPostPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root gets no layout parameters from a container and is
    // returned detached, so placing getRoot() is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckoutPostPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, which bind casts to
    // LinearLayoutCompat. Attaching is done separately through addView, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_checkout_v2_post_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckoutPostPaymentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path. id still holds the
    // ID that was being searched, for example R.id.txt_order_id when that view is absent but the
    // three before it were found.
    missingId: {
      id = R.id.btn_login;
      MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.txt_has_been_successfully_received;
      AppCompatTextView successMessage = ViewBindings.findChildViewById(rootView, id);
      if (successMessage == null) {
        break missingId;
      }

      id = R.id.txt_keep_learning;
      AppCompatTextView keepLearningText = ViewBindings.findChildViewById(rootView, id);
      if (keepLearningText == null) {
        break missingId;
      }

      id = R.id.txt_order_id;
      AppCompatTextView orderIdText = ViewBindings.findChildViewById(rootView, id);
      if (orderIdText == null) {
        break missingId;
      }

      id = R.id.txt_price;
      AppCompatTextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      // A root of any other class than LinearLayoutCompat fails this cast with ClassCastException.
      return new CheckoutPostPaymentBinding((LinearLayoutCompat) rootView, loginButton,
          successMessage, keepLearningText, orderIdText, priceText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
