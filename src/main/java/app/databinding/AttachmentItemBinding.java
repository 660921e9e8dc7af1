/*
 * Wraps an inflated attachment item whose root is a RelativeLayout, without data binding. inflate
 * builds the view tree and hands it to bind. bind looks up each required child by ID and either
 * returns a binding that holds all seventeen of them or throws at the first one it cannot find.
 * The public fields are fixed at construction, so callers read views straight from the binding
 * rather than searching the tree again.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class AttachmentItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The two audio fields come from the IDs audio_linear_progress_bar and audio_seekbar;
   * linearProgressBar further down is a separate indicator with its own ID.
   */
  @NonNull
  public final LinearProgressIndicator audioProgressBar;

  @NonNull
  public final AppCompatSeekBar audioSeekBar;

  @NonNull
  public final View blackView;

  @NonNull
  public final MaterialCardView cardAdd;

  @NonNull
  public final MaterialCardView cardAudio;

  @NonNull
  public final MaterialCardView cardImage;

  @NonNull
  public final MaterialCardView cardOtherAttachments;

  @NonNull
  public final FrameLayout frameImage;

  @NonNull
  public final AppCompatImageButton ibClose;

  @NonNull
  public final AppCompatImageButton ibPlayPause;

  @NonNull
  public final AppCompatImageView ivFileIcon;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final LinearProgressIndicator linearProgressBar;

  @NonNull
  public final AppCompatTextView txtAudioDuration;

  @NonNull
  public final AppCompatTextView txtFileName;

  @NonNull
  public final AppCompatTextView txtFileSize;

  @NonNull
  public final AppCompatTextView txtVideoDuration;

  /**
   * Private, so instances come only from bind; the arguments arrive in bind's lookup order and are
   * stored unchanged.
   */
  private AttachmentItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearProgressIndicator audioProgressBar, @NonNull AppCompatSeekBar audioSeekbar,
      @NonNull View blackView, @NonNull MaterialCardView cardAdd, @NonNull MaterialCardView cardAudio,
      @NonNull MaterialCardView cardImage, @NonNull MaterialCardView cardOtherAttachments,
      @NonNull FrameLayout frameImage, @NonNull AppCompatImageButton ibClose,
      @NonNull AppCompatImageButton ibPlayPause, @NonNull AppCompatImageView ivFileIcon,
      @NonNull AppCompatImageView ivImage, @NonNull LinearProgressIndicator linearProgressBar,
      @NonNull AppCompatTextView txtAudioDuration, @NonNull AppCompatTextView txtFileName,
      @NonNull AppCompatTextView txtFileSize, @NonNull AppCompatTextView txtVideoDuration) {
    this.rootView = rootView;
    this.audioProgressBar = audioProgressBar;
    this.audioSeekBar = audioSeekbar;
    this.blackView = blackView;
    this.cardAdd = cardAdd;
    this.cardAudio = cardAudio;
    this.cardImage = cardImage;
    this.cardOtherAttachments = cardOtherAttachments;
    this.frameImage = frameImage;
    this.ibClose = ibClose;
    this.ibPlayPause = ibPlayPause;
    this.ivFileIcon = ivFileIcon;
    this.ivImage = ivImage;
    this.linearProgressBar = linearProgressBar;
    this.txtAudioDuration = txtAudioDuration;
    this.txtFileName = txtFileName;
    this.txtFileSize = txtFileSize;
    this.txtVideoDuration = txtVideoDuration;
  }

  /**
   * Returns the same RelativeLayout that bind received and cast, so this is the view to hand to
   * whatever hosts the item.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates item_attachment with attachToRoot false, so the inflater returns the layout's own
   * root and not parent, while parent still shapes the root's layout params. When attachToParent
   * is true the root is added to parent afterwards, so parent must then be non-null or addView
   * fails.
   */
  @NonNull
  public static AttachmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.item_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's RelativeLayout root, or the final cast throws
   * ClassCastException.
   */
  @NonNull
  public static AttachmentItemBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one ends in an exception naming its ID.
    int id;
    // id is set before each lookup, so any break leaves it holding the ID that was not found. For
    // example, if card_add is absent, the three earlier lookups succeed, id equals
    // ViewIds.card_add, and the message below names that resource.
    missingId: {
      id = ViewIds.audio_linear_progress_bar;
      // The result is cast to the declared type on assignment, so a view with the right ID but the
      // wrong class fails with ClassCastException here, not at the null check.
      LinearProgressIndicator audioProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (audioProgressBar == null) {
        break missingId;
      }

      id = ViewIds.audio_seekbar;
      AppCompatSeekBar audioSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (audioSeekbar == null) {
        break missingId;
      }

      id = ViewIds.black_view;
      View blackView = ViewBindings.findChildViewById(rootView, id);
      if (blackView == null) {
        break missingId;
      }

      id = ViewIds.card_add;
      MaterialCardView cardAdd = ViewBindings.findChildViewById(rootView, id);
      if (cardAdd == null) {
        break missingId;
      }

      id = ViewIds.card_audio;
      MaterialCardView cardAudio = ViewBindings.findChildViewById(rootView, id);
      if (cardAudio == null) {
        break missingId;
      }

      id = ViewIds.card_image;
      MaterialCardView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = ViewIds.card_other_attachments;
      MaterialCardView cardOtherAttachments = ViewBindings.findChildViewById(rootView, id);
      if (cardOtherAttachments == null) {
        break missingId;
      }

      id = ViewIds.frame_image;
      FrameLayout frameImage = ViewBindings.findChildViewById(rootView, id);
      if (frameImage == null) {
        break missingId;
      }

      id = ViewIds.ib_close;
      AppCompatImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = ViewIds.ib_play_pause;
      AppCompatImageButton ibPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (ibPlayPause == null) {
        break missingId;
      }

      id = ViewIds.iv_file_icon;
      AppCompatImageView ivFileIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFileIcon == null) {
        break missingId;
      }

      id = ViewIds.iv_image;
      AppCompatImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = ViewIds.linear_progress_bar;
      LinearProgressIndicator linearProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (linearProgressBar == null) {
        break missingId;
      }

      id = ViewIds.txt_audio_duration;
      AppCompatTextView txtAudioDuration = ViewBindings.findChildViewById(rootView, id);
      if (txtAudioDuration == null) {
        break missingId;
      }

      id = ViewIds.txt_file_name;
      AppCompatTextView txtFileName = ViewBindings.findChildViewById(rootView, id);
      if (txtFileName == null) {
        break missingId;
      }

      id = ViewIds.txt_file_size;
      AppCompatTextView txtFileSize = ViewBindings.findChildViewById(rootView, id);
      if (txtFileSize == null) {
        break missingId;
      }

      id = ViewIds.txt_video_duration;
      AppCompatTextView txtVideoDuration = ViewBindings.findChildViewById(rootView, id);
      if (txtVideoDuration == null) {
        break missingId;
      }

      // The cast of the root runs only after every child is found, so a missing child is reported
      // before a wrong root type.
      return new AttachmentItemBinding((RelativeLayout) rootView, audioProgressBar, audioSeekbar,
          blackView, cardAdd, cardAudio, cardImage, cardOtherAttachments, frameImage, ibClose,
          ibPlayPause, ivFileIcon, ivImage, linearProgressBar, txtAudioDuration, txtFileName,
          txtFileSize, txtVideoDuration);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
