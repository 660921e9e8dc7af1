/*
 * Base binding for a recent reaction item with an add button and a text view, plus static
 * factories that inflate item_recent_reactions. inflate fills in the default binding component and
 * delegates to inflateWithComponent, whose result is cast to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources.LayoutIds;

public abstract class ReactionItemBinding extends ViewDataBinding {

  public final AppCompatImageButton addReactionButton;

  public final AppCompatTextView reactionText;

  /**
   * The button comes before the text view here, so the subclass passes slot 2 ahead of slot 1.
   */
  protected ReactionItemBinding(Object bindingComponent, View view, int localFieldCount,
      AppCompatImageButton appCompatImageButton,
      AppCompatTextView appCompatTextView) {
    super(bindingComponent, view, localFieldCount);
    this.addReactionButton = appCompatImageButton;
    this.reactionText = appCompatTextView;
  }

  public static ReactionItemBinding inflate(LayoutInflater layoutInflater,
      ViewGroup viewGroup, boolean attachToParent) {
    return inflateWithComponent(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ReactionItemBinding inflateWithComponent(LayoutInflater layoutInflater,
      ViewGroup viewGroup, boolean attachToParent, Object bindingComponent) {
    // When attachToParent is true, the inflated root is added to viewGroup; when it is false,
    // viewGroup only supplies layout parameters.
    return (ReactionItemBinding) ViewDataBinding.inflateInternal(layoutInflater,
        LayoutIds.item_recent_reactions, viewGroup, attachToParent, bindingComponent);
  }
}
