/*
 * Exposes a RecyclerTabLayout and an InfiniteViewPager as public final fields, set once from the
 * constructor in that order. It has no inflate helpers, so instances come only from a subclass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import cc.cuichanghao.library.InfiniteViewPager;
import cc.cuichanghao.library.RecyclerTabLayout;

public abstract class TabLayoutBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final RecyclerTabLayout tabLayout;

  @NonNull
  public final InfiniteViewPager viewPager;

  protected TabLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerTabLayout tabLayout, InfiniteViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }
}
