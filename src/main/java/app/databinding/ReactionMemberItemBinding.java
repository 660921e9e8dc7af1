/*
 * Data-binding type for a reaction member item that holds a reaction card, the member's name and
 * avatar, the reaction text and a count. The inflate overloads build it from item_reaction_member
 * and return it typed as this abstract class.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources.LayoutIds;

import com.google.android.material.card.MaterialCardView;

public abstract class ReactionMemberItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView countText;

  @NonNull
  public final MaterialCardView reactionCard;

  @NonNull
  public final AppCompatImageView memberAvatarImage;

  @NonNull
  public final AppCompatTextView memberNameText;

  @NonNull
  public final AppCompatTextView reactionText;

  /**
   * The parameter order (card, name, avatar, reaction, count) differs from the field declaration
   * order, so a subclass must pass the views by this position.
   */
  protected ReactionMemberItemBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, MaterialCardView reactionCard, AppCompatTextView memberNameText,
      AppCompatImageView memberAvatarImage, AppCompatTextView reactionText,
      AppCompatTextView countText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.reactionCard = reactionCard;
    this.memberNameText = memberNameText;
    this.memberAvatarImage = memberAvatarImage;
    this.reactionText = reactionText;
    this.countText = countText;
  }

  /**
   * Supplies DataBindingUtil's default component and delegates to the overload below.
   */
  @NonNull
  public static ReactionMemberItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }


  /**
   * inflateInternal inflates item_reaction_member and attaches the result to root only when
   * attachToRoot is true.
   */
  @NonNull
  @Deprecated
  public static ReactionMemberItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @NonNull Object component) {
    return ViewDataBinding.<ReactionMemberItemBinding>inflateInternal(inflater, LayoutIds.item_reaction_member, root, attachToRoot, component);
  }

}
