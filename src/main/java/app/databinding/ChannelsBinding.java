/*
 * Base binding for a layout with a frame container and a channel list; the generated subclass
 * supplies both views, and the constructor stores them in public final fields.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ChannelsBinding extends ViewDataBinding {

  public final FrameLayout frameContainer;

  public final RecyclerView rvChannels;

  protected ChannelsBinding(Object bindingComponent, View view, int localFieldCount, FrameLayout frameLayout,
      RecyclerView recyclerView) {
    super(bindingComponent, view, localFieldCount);
    this.frameContainer = frameLayout;
    this.rvChannels = recyclerView;
  }
}
