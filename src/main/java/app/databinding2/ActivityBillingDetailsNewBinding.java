/*
 * Declares the data-binding holder for the activity_billing_details_new layout and exposes its one
 * FrameLayout as a final field. inflate supplies the default binding component and delegates to
 * inflateWithOptions. That method inflates the layout through ViewDataBinding.inflateInternal and
 * casts the result to this type.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.civilstaphimachal.courses.R;

public abstract class ActivityBillingDetailsNewBinding extends ViewDataBinding {

  // views
  public final FrameLayout frameRoot;

  protected ActivityBillingDetailsNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout frameRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameRoot = frameRoot;
  }

  // inflate
  @NonNull
  public static ActivityBillingDetailsNewBinding inflate(@NonNull final LayoutInflater inflater) {
    // Uses the default component from DataBindingUtil.getDefaultComponent().
    return inflateWithOptions(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBillingDetailsNewBinding inflateWithOptions(@NonNull final LayoutInflater inflater,
      @Nullable final Object bindingComponent) {
    // No parent is given and attachToRoot is false, so the returned binding's root is detached and
    // the caller must add it to a view hierarchy.
    return (ActivityBillingDetailsNewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_billing_details_new,
                null, false, bindingComponent);
  }
}
