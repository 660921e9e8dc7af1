/*
 * A quick-search recycler view that drives its RecentSessionsAdapter from scroll events and stores
 * the adapter's state alongside its own. The adapter reference is kept only when it is set through
 * the typed setAdapter overload. Scroll events and state save or restore reach the adapter only
 * after that.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import us.zoom.proguard.RecentSessionsAdapter;
import us.zoom.uicommon.widget.recyclerview.ZMQuickSearchRecyclerView;

public class MMSelectRecentSessionsRecyclerView extends ZMQuickSearchRecyclerView {

  private static final String TAG = "MMSelectRecentSessionsRecyclerView";
  private static final int SESSION_LIMIT = 5;
  private RecentSessionsAdapter sessionAdapter;

  public MMSelectRecentSessionsRecyclerView(Context context) {
    super(context);
    init();
  }

  public MMSelectRecentSessionsRecyclerView(@NonNull Context context,
      @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public MMSelectRecentSessionsRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    // This is registered through the single-listener setter, so it replaces any listener set that
    // way before.
    setOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
          LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
          int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
          // Visible items are refreshed during scrolling only while position 0 is on screen and
          // children exist, that is, while the list sits at its top.
          if (firstVisible == 0 && layoutManager.getChildCount() > 0) {
            if (sessionAdapter != null) {
              sessionAdapter.refreshVisibleItems();
            }
          }
        }
      }

      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int state) {
        // When scrolling stops, visible items are refreshed before onScrollIdle runs on the
        // adapter.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
          if (sessionAdapter == null) {
            return;
          }
          sessionAdapter.refreshVisibleItems();
          sessionAdapter.onScrollIdle();
        }
      }
    });
    initQuickSearch();
  }

  public void setAdapter(RecentSessionsAdapter adapter) {
    super.setAdapter(adapter);
    // The reference is stored after super.setAdapter, so the scroll listener and state methods see
    // the same adapter the view displays.
    sessionAdapter = adapter;
  }

  @Nullable
  @Override
  public Parcelable onSaveInstanceState() {
    Bundle bundle = new Bundle();
    // The parent's state is nested under "superState", and the adapter writes its own entries into
    // the same bundle.
    bundle.putParcelable("superState", super.onSaveInstanceState());
    if (sessionAdapter != null) {
      sessionAdapter.saveState(bundle);
    }
    return bundle;
  }

  @Override
  public void onRestoreInstanceState(Parcelable state) {
    if (state instanceof Bundle) {
      Bundle bundle = (Bundle) state;
      Parcelable superState = bundle.getParcelable("superState");
      if (sessionAdapter != null) {
        // Adapter state is restored and all data reloaded before the parent's saved state is
        // applied.
        sessionAdapter.restoreState(bundle);
        sessionAdapter.reloadAll();
      }
      super.onRestoreInstanceState(superState);
    } else {
      // Any state that is not a Bundle is passed straight to the parent.
      super.onRestoreInstanceState(state);
    }
  }
}
