/*
 * Typed view holder for the item_message_file layout, with cards for image, video, generic file
 * and audio attachments and the controls inside them. The constructor copies positional views into
 * public final fields and renames several on the way. The two inflate methods build the concrete
 * binding through the library for LayoutIds.item_message_file.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources.LayoutIds;

import com.google.android.material.card.MaterialCardView;

public abstract class ItemMessageFileBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final AppCompatSeekBar audioSeekBar;

  @NonNull
  public final MaterialCardView audioLayout;

  @NonNull
  public final MaterialCardView imageLayout;

  @NonNull
  public final MaterialCardView fileLayout;

  @NonNull
  public final MaterialCardView videoLayout;

  @NonNull
  public final AppCompatImageButton ibPlayPause;

  @NonNull
  public final AppCompatImageView ivFileIcon;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final AppCompatImageView ivVideoThumbnail;

  @NonNull
  public final AppCompatTextView txtAudioDuration;

  @NonNull
  public final AppCompatTextView txtDuration;

  @NonNull
  public final AppCompatTextView txtFileName;

  @NonNull
  public final AppCompatTextView txtFileSize;

  /**
   * Several parameters feed fields with different names: cardAudio goes to audioLayout, cardImage
   * to imageLayout, cardOtherAttachments to fileLayout, cardVideo to videoLayout, and ivThumbnail
   * to ivVideoThumbnail. The four MaterialCardView parameters sit side by side, so swapping two of
   * them still compiles.
   */
  protected ItemMessageFileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatSeekBar audioSeekBar, MaterialCardView cardAudio, MaterialCardView cardImage,
      MaterialCardView cardOtherAttachments, MaterialCardView cardVideo,
      AppCompatImageButton ibPlayPause, AppCompatImageView ivFileIcon, AppCompatImageView ivImage,
      AppCompatImageView ivThumbnail, AppCompatTextView txtAudioDuration,
      AppCompatTextView txtDuration, AppCompatTextView txtFileName,
      AppCompatTextView txtFileSize) {
    // The subclass passes 0 here, so no observable field is tracked.
    super(_bindingComponent, _root, _localFieldCount);
    this.audioSeekBar = audioSeekBar;
    this.audioLayout = cardAudio;
    this.imageLayout = cardImage;
    this.fileLayout = cardOtherAttachments;
    this.videoLayout = cardVideo;
    this.ibPlayPause = ibPlayPause;
    this.ivFileIcon = ivFileIcon;
    this.ivImage = ivImage;
    this.ivVideoThumbnail = ivThumbnail;
    this.txtAudioDuration = txtAudioDuration;
    this.txtDuration = txtDuration;
    this.txtFileName = txtFileName;
    this.txtFileSize = txtFileSize;
  }

  @NonNull
  public static ItemMessageFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the library's default component. When attachToRoot is false, root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMessageFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Throws ClassCastException if the binding built for LayoutIds.item_message_file is not an
    // ItemMessageFileBinding.
    return (ItemMessageFileBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.item_message_file, root, attachToRoot, component);
  }
}
