/*
 * Declares typed fields for the item_field_date layout (a card plus three text views) on top of
 * ViewDataBinding. The static inflate methods obtain the concrete instance through
 * ViewDataBinding.inflateInternal.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.civilstaphimachal.courses.R;
import com.google.android.material.card.MaterialCardView;

public abstract class ItemFieldDateBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final AppCompatTextView dateText;

  @NonNull
  public final AppCompatTextView errorText;

  @NonNull
  public final AppCompatTextView titleDateText;

  /**
   * _localFieldCount is forwarded to ViewDataBinding as the number of observable fields the
   * subclass tracks; ItemFieldDateBindingImpl passes 0.
   */
  protected ItemFieldDateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView card, AppCompatTextView dateText, AppCompatTextView errorText,
      AppCompatTextView titleDateText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.card = card;
    this.dateText = dateText;
    this.errorText = errorText;
    this.titleDateText = titleDateText;
  }

  @NonNull
  public static ItemFieldDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFieldDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The layout is inflated with a null parent and without attaching, so the root comes back
    // detached with no container layout parameters.
    return ViewDataBinding.<ItemFieldDateBinding>inflateInternal(inflater, R.layout.item_field_date, null, false, component);
  }
}
