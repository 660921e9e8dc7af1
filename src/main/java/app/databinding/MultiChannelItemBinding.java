/*
 * Data-binding type for a multi-channel item. Unlike the other item bindings here, it makes its
 * RelativeLayout root public next to a channel text, an unread count text and an unread
 * FrameLayout. inflate builds it from item_multi_channel and returns it typed as this abstract
 * class.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources.LayoutIds;

public abstract class MultiChannelItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView txtChannel;

  @NonNull
  public final AppCompatTextView txtUnreadCount;

  @NonNull
  public final FrameLayout txtUnreadView;

  protected MultiChannelItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, AppCompatTextView txtChannel, AppCompatTextView txtUnreadCount,
      FrameLayout txtUnreadView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.txtChannel = txtChannel;
    this.txtUnreadCount = txtUnreadCount;
    this.txtUnreadView = txtUnreadView;
  }

  /**
   * Forwards to the four-argument overload with DataBindingUtil's default component.
   */
  @NonNull
  public static MultiChannelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }


  /**
   * inflateInternal inflates item_multi_channel and attaches it to root only when attachToRoot is
   * true.
   */
  @NonNull
  @Deprecated
  public static MultiChannelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @NonNull Object component) {
    return ViewDataBinding.<MultiChannelItemBinding>inflateInternal(inflater, LayoutIds.item_multi_channel, root, attachToRoot, component);
  }

  /**
   * Declared last, but it is still assigned in the constructor before any subclass code runs.
   */
  @NonNull
  public final RelativeLayout rootLayout;
}
