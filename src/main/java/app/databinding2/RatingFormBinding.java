/*
 * Holds typed references to a form with a star rating widget, two buttons, an editable text field,
 * two row containers and a label, all final and set once. The type is abstract and has no inflate
 * or bind method. An instance therefore exists only through a subclass that passes the views to
 * the protected constructor after ViewDataBinding is initialised.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.idlestar.ratingstar.RatingStarView;

public abstract class RatingFormBinding extends ViewDataBinding {
  @NonNull
  public final RatingStarView ratingStars;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final AppCompatEditText commentInput;

  @NonNull
  public final LinearLayoutCompat formRow;

  @NonNull
  public final LinearLayoutCompat ratingRow;

  @NonNull
  public final AppCompatTextView ratingLabel;

  protected RatingFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RatingStarView ratingStars, MaterialButton submitButton, MaterialButton cancelButton,
      AppCompatEditText commentInput, LinearLayoutCompat formRow, LinearLayoutCompat ratingRow,
      AppCompatTextView ratingLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ratingStars = ratingStars;
    this.submitButton = submitButton;
    this.cancelButton = cancelButton;
    this.commentInput = commentInput;
    this.formRow = formRow;
    this.ratingRow = ratingRow;
    this.ratingLabel = ratingLabel;
  }

}
