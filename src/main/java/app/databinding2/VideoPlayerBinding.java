/*
 * Abstract data-binding holder for a video player layout's 22 views, covering playback buttons,
 * six image views, a seek bar, time and label text and three cards, which a subclass passes once
 * to the constructor and exposes as final public fields.
 */
package app.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public abstract class VideoPlayerBinding extends ViewDataBinding {

  /**
   * rb is a MaterialCardView, one of three along with cardTwo and cardThree.
   */
  public final MaterialCardView rb;

  public final MaterialButton btnForward;

  public final MaterialButton btnPause;

  /**
   * Typed as a plain Button, like btnRewind, while btnForward and btnPause are MaterialButtons, so
   * MaterialButton methods need a cast here.
   */
  public final Button btnPlay;

  public final AppCompatTextView txtLabel;

  public final Button btnRewind;

  public final ImageView imageOne;

  public final ImageView imageTwo;

  public final ImageView imageThree;

  public final ImageView imageFour;

  public final ImageView imageFive;

  public final ImageView imageSix;

  public final LinearLayoutCompat llButtons;

  public final LinearLayoutCompat llControls;

  public final AppCompatTextView txtTime;

  public final RelativeLayout videoPlayer;

  public final MaterialCardView cardTwo;

  public final TextView textView;

  public final AppCompatSeekBar seekBar;

  public final AppCompatTextView txtPrimary;

  public final AppCompatTextView txtSecondary;

  public final MaterialCardView cardThree;

  /**
   * Arguments bind by position; several neighbours share a type, such as the six ImageViews and
   * four AppCompatTextViews, so a swapped argument still compiles and stores the wrong view.
   */
  protected VideoPlayerBinding(Object _bindingComponent, View _root, int localFieldCount,
      MaterialCardView rb, MaterialButton btnForward, MaterialButton btnPause, Button btnPlay,
      AppCompatTextView txtLabel, Button btnRewind, ImageView imageOne, ImageView imageTwo,
      ImageView imageThree, ImageView imageFour, ImageView imageFive, ImageView imageSix,
      LinearLayoutCompat llButtons, LinearLayoutCompat llControls, AppCompatTextView txtTime,
      RelativeLayout videoPlayer, MaterialCardView cardTwo, TextView textView,
      AppCompatSeekBar seekBar, AppCompatTextView txtPrimary, AppCompatTextView txtSecondary,
      MaterialCardView cardThree) {
    // localFieldCount goes to ViewDataBinding, which sizes its tracking of observable local fields
    // with it, before any view field is set.
    super(_bindingComponent, _root, localFieldCount);
    this.rb = rb;
    this.btnForward = btnForward;
    this.btnPause = btnPause;
    this.btnPlay = btnPlay;
    this.txtLabel = txtLabel;
    this.btnRewind = btnRewind;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.imageFour = imageFour;
    this.imageFive = imageFive;
    this.imageSix = imageSix;
    this.llButtons = llButtons;
    this.llControls = llControls;
    this.txtTime = txtTime;
    this.videoPlayer = videoPlayer;
    this.cardTwo = cardTwo;
    this.textView = textView;
    this.seekBar = seekBar;
    this.txtPrimary = txtPrimary;
    this.txtSecondary = txtSecondary;
    this.cardThree = cardThree;
  }


}
