/*
 * Declares the data-binding type for the audio room user item: six public view references set once
 * by the protected constructor, plus static inflate methods that build an instance from
 * item_audio_room_user. inflateInternal returns the instance typed as this abstract class.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources.LayoutIds;

import com.airbnb.lottie.LottieAnimationView;

public abstract class AudioRoomUserItemBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout cardMic;

  @NonNull
  public final AppCompatImageView micImage;

  @NonNull
  public final AppCompatImageView userImage;

  @NonNull
  public final LottieAnimationView micAnimation;

  @NonNull
  public final AppCompatTextView initialsText;

  @NonNull
  public final AppCompatTextView nameText;

  /**
   * Parameter names differ from the fields (ivMic becomes micImage, ivUser becomes userImage,
   * micAnim becomes micAnimation, txtInitials becomes initialsText, txtName becomes nameText), so
   * a subclass must pass the views in exactly this order.
   */
  protected AudioRoomUserItemBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, FrameLayout cardMic, AppCompatImageView ivMic,
      AppCompatImageView ivUser, LottieAnimationView micAnim, AppCompatTextView txtInitials,
      AppCompatTextView txtName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardMic = cardMic;
    this.micImage = ivMic;
    this.userImage = ivUser;
    this.micAnimation = micAnim;
    this.initialsText = txtInitials;
    this.nameText = txtName;
  }

  /**
   * Delegates to the four-argument overload, passing DataBindingUtil's default component.
   */
  @NonNull
  public static AudioRoomUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }


  /**
   * Inflates item_audio_room_user through inflateInternal, which attaches the result to root only
   * when attachToRoot is true.
   */
  @NonNull
  @Deprecated
  public static AudioRoomUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @NonNull Object component) {
    return ViewDataBinding.<AudioRoomUserItemBinding>inflateInternal(inflater, LayoutIds.item_audio_room_user, root, attachToRoot, component);
  }

}
