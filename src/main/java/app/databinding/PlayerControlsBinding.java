/*
 * Abstract data-binding type for player controls that holds a play button, a progress seek bar and
 * a time text, each set once by the protected constructor; a subclass supplies the views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class PlayerControlsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageButton playButton;

  @NonNull
  public final AppCompatSeekBar progressSeekBar;

  @NonNull
  public final AppCompatTextView timeText;

  /**
   * Arguments come in the order seek bar, play button, then time text, which differs from the
   * field order; seekBar becomes progressSeekBar, ibPlay becomes playButton and txtTime becomes
   * timeText.
   */
  protected PlayerControlsBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, AppCompatSeekBar seekBar, AppCompatImageButton ibPlay,
      AppCompatTextView txtTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressSeekBar = seekBar;
    this.playButton = ibPlay;
    this.timeText = txtTime;
  }
}
