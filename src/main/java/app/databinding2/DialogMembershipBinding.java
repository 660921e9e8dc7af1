/*
 * Declares the typed view fields of the membership dialog layout for use with the data-binding
 * library. The class is abstract. Both inflate methods hand the dialog_membership layout ID to
 * ViewDataBinding.inflateInternal, which returns the binding object that the data-binding library
 * creates for that layout. That object fills every field once through the protected constructor
 * here, and the fields are final, so they never change afterwards.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.google.android.material.card.MaterialCardView;

public abstract class DialogMembershipBinding extends ViewDataBinding {
  /**
   * Four cards, firstCard to fourthCard, are held as separate fields in that order.
   */
  @NonNull
  public final MaterialCardView firstCard;

  @NonNull
  public final MaterialCardView secondCard;

  @NonNull
  public final MaterialCardView thirdCard;

  @NonNull
  public final MaterialCardView fourthCard;

  @NonNull
  public final LinearLayoutCompat firstLayout;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final LinearLayoutCompat secondLayout;

  /**
   * The RelativeLayout that contentLayout refers to; like every field here, it is set only through
   * the constructor.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final RecyclerView plansList;

  /**
   * Twenty-three text views follow, firstText through twentyThirdText. The constructor takes them
   * in this same order, so adding or removing a view means changing the field list and the
   * parameter list together, or the references shift onto the wrong fields.
   */
  @NonNull
  public final AppCompatTextView firstText;

  @NonNull
  public final AppCompatTextView secondText;

  @NonNull
  public final AppCompatTextView thirdText;

  @NonNull
  public final AppCompatTextView fourthText;

  @NonNull
  public final AppCompatTextView fifthText;

  @NonNull
  public final AppCompatTextView sixthText;

  @NonNull
  public final AppCompatTextView seventhText;

  @NonNull
  public final AppCompatTextView eighthText;

  @NonNull
  public final AppCompatTextView ninthText;

  @NonNull
  public final AppCompatTextView tenthText;

  @NonNull
  public final AppCompatTextView eleventhText;

  @NonNull
  public final AppCompatTextView twelfthText;

  @NonNull
  public final AppCompatTextView thirteenthText;

  @NonNull
  public final AppCompatTextView fourteenthText;

  @NonNull
  public final AppCompatTextView fifteenthText;

  @NonNull
  public final AppCompatTextView sixteenthText;

  @NonNull
  public final AppCompatTextView seventeenthText;

  @NonNull
  public final AppCompatTextView eighteenthText;

  @NonNull
  public final AppCompatTextView nineteenthText;

  @NonNull
  public final AppCompatTextView twentiethText;

  @NonNull
  public final AppCompatTextView twentyFirstText;

  @NonNull
  public final AppCompatTextView twentySecondText;

  @NonNull
  public final AppCompatTextView twentyThirdText;

  protected DialogMembershipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView firstCard, MaterialCardView secondCard, MaterialCardView thirdCard,
      MaterialCardView fourthCard, LinearLayoutCompat firstLayout, AppCompatImageView image,
      LinearLayoutCompat secondLayout, RelativeLayout contentLayout, RecyclerView plansList,
      AppCompatTextView firstText, AppCompatTextView secondText, AppCompatTextView thirdText,
      AppCompatTextView fourthText, AppCompatTextView fifthText, AppCompatTextView sixthText,
      AppCompatTextView seventhText, AppCompatTextView eighthText, AppCompatTextView ninthText,
      AppCompatTextView tenthText, AppCompatTextView eleventhText, AppCompatTextView twelfthText,
      AppCompatTextView thirteenthText, AppCompatTextView fourteenthText,
      AppCompatTextView fifteenthText, AppCompatTextView sixteenthText,
      AppCompatTextView seventeenthText, AppCompatTextView eighteenthText,
      AppCompatTextView nineteenthText, AppCompatTextView twentiethText,
      AppCompatTextView twentyFirstText, AppCompatTextView twentySecondText,
      AppCompatTextView twentyThirdText) {
    // ViewDataBinding keeps the component and root, and uses the field count for the observable
    // variables it tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.firstCard = firstCard;
    this.secondCard = secondCard;
    this.thirdCard = thirdCard;
    this.fourthCard = fourthCard;
    this.firstLayout = firstLayout;
    this.image = image;
    this.secondLayout = secondLayout;
    this.contentLayout = contentLayout;
    this.plansList = plansList;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
    this.seventhText = seventhText;
    this.eighthText = eighthText;
    this.ninthText = ninthText;
    this.tenthText = tenthText;
    this.eleventhText = eleventhText;
    this.twelfthText = twelfthText;
    this.thirteenthText = thirteenthText;
    this.fourteenthText = fourteenthText;
    this.fifteenthText = fifteenthText;
    this.sixteenthText = sixteenthText;
    this.seventeenthText = seventeenthText;
    this.eighteenthText = eighteenthText;
    this.nineteenthText = nineteenthText;
    this.twentiethText = twentiethText;
    this.twentyFirstText = twentyFirstText;
    this.twentySecondText = twentySecondText;
    this.twentyThirdText = twentyThirdText;
  }

  /**
   * Uses the default binding component from DataBindingUtil, which is null unless one has been set
   * with setDefaultComponent.
   */
  @NonNull
  public static DialogMembershipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the three-argument form but with an explicit component. The layout is always
   * dialog_membership.
   */
  @NonNull
  @Deprecated
  public static DialogMembershipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot go straight to the inflation call, so when attachToRoot is true the
    // inflater attaches the view itself, unlike the view-binding classes that call addView by
    // hand.
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_membership, root, attachToRoot, component);
  }

}
