/*
 * Exposes the views of the custom-fields screen: a save button, a container for field rows, an
 * empty-state container, three texts, and a nested binding for the included progress toolbar.
 * Instances come from inflate, which inflates the activity layout through the data binding
 * machinery. The one-argument form passes the default binding component to the two-argument form.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.civilstaphimachal.courses.R;
import com.google.android.material.button.MaterialButton;

public abstract class CustomFieldsBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final LinearLayoutCompat fieldsContainer;

  @NonNull
  public final LinearLayoutCompat emptyContainer;

  /**
   * This is a binding object for the included layout rather than a view, so its own views are
   * reached through it.
   */
  @NonNull
  public final ProgressIncludeBinding toolbar;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView hint;

  protected CustomFieldsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton saveButton, LinearLayoutCompat fieldsContainer,
      LinearLayoutCompat emptyContainer, ProgressIncludeBinding toolbar,
      AppCompatTextView title, AppCompatTextView subtitle, AppCompatTextView hint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.saveButton = saveButton;
    this.fieldsContainer = fieldsContainer;
    this.emptyContainer = emptyContainer;
    this.toolbar = toolbar;
    this.title = title;
    this.subtitle = subtitle;
    this.hint = hint;
  }

  @NonNull
  public static CustomFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CustomFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // The layout is inflated with no parent and no attachment, so the caller sets the returned
    // binding's root as content or adds it to a parent.
    return (CustomFieldsBinding)inflateInternal(inflater, R.layout.activity_custom_fields, null, false, bindingComponent);
  }
}
