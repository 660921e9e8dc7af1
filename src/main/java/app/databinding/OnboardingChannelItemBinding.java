/*
 * Base binding for a channel onboarding list item with one text view, plus static factories that
 * inflate the item_channels_onboarding_main layout. inflate passes the default binding component
 * to inflateWithComponent, which has the data binding library inflate the layout and build the
 * matching concrete binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources.LayoutIds;

public abstract class OnboardingChannelItemBinding extends ViewDataBinding {

  public final AppCompatTextView messageText;

  protected OnboardingChannelItemBinding(Object bindingComponent, View view, int localFieldCount,
      AppCompatTextView appCompatTextView) {
    super(bindingComponent, view, localFieldCount);
    this.messageText = appCompatTextView;
  }

  public static OnboardingChannelItemBinding inflate(LayoutInflater layoutInflater,
      ViewGroup viewGroup, boolean attachToParent) {
    return inflateWithComponent(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OnboardingChannelItemBinding inflateWithComponent(
      LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object bindingComponent) {
    // The cast holds only while the library maps this layout id to a subclass of this type;
    // otherwise it throws ClassCastException.
    return (OnboardingChannelItemBinding) ViewDataBinding.inflateInternal(layoutInflater,
        LayoutIds.item_channels_onboarding_main, viewGroup, attachToParent, bindingComponent);
  }
}
