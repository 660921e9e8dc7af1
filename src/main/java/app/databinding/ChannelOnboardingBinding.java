/*
 * Base binding for a layout holding a title text view and a RecyclerView; a generated subclass
 * finds both views and passes them up, so callers reach them as public final fields.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ChannelOnboardingBinding extends ViewDataBinding {

  public final RecyclerView rvOnboarding;

  public final AppCompatTextView txtChannelTitle;

  protected ChannelOnboardingBinding(Object bindingComponent, View view, int localFieldCount, RecyclerView recyclerView,
      AppCompatTextView appCompatTextView) {
    super(bindingComponent, view, localFieldCount);
    this.rvOnboarding = recyclerView;
    this.txtChannelTitle = appCompatTextView;
  }
}
