/*
 * Binds a LinearLayoutCompat-rooted screen and passes its views to MainScreenBinding. These
 * include a collapsing app bar, a pager with dot indicators, notification and search controls, a
 * profile card and a content frame. The fifteen mapped ids are resolved once into an array, cast,
 * and passed on in the parent constructor's order. With no variables, a rebind only clears the
 * dirty flag.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.civilstaphimachal.courses.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.card.MaterialCardView;

public class StoreHomeBinding extends MainScreenBinding {
	private static final SparseIntArray viewIdMap;
	/**
	 * A value of -1 marks all bits pending until invalidateAll sets it to 1; executeBindings
	 * resets it to 0.
	 */
	private long dirtyFlags = -1L;
	private final LinearLayoutCompat rootLayout;

	// Maps view ids to their index in the bindings array
	static {
		viewIdMap = new SparseIntArray();
		viewIdMap.put(R.id.card_profile_pic, 1);
		viewIdMap.put(R.id.frame_notifications, 2);
		viewIdMap.put(R.id.ib_notifications, 3);
		viewIdMap.put(R.id.txt_notification_count, 4);
		viewIdMap.put(R.id.ib_search, 5);
		viewIdMap.put(R.id.frame_search, 6);
		viewIdMap.put(R.id.actv_search, 7);
		viewIdMap.put(R.id.ib_close_new, 8);
		viewIdMap.put(R.id.parent_container, 9);
		viewIdMap.put(R.id.app_bar, 10);
		viewIdMap.put(R.id.toolbar_layout, 11);
		viewIdMap.put(R.id.offer_container, 12);
		viewIdMap.put(R.id.store_offers_pager, 13);
		viewIdMap.put(R.id.viewPagerCountDots, 14);
		viewIdMap.put(R.id.frame_container, 15);
	}

	public StoreHomeBinding(DataBindingComponent bindingComponent, View view) {
		// Size 16 is the root at slot 0 plus fifteen ids at slots 1 to 15; any id the view lacks
		// leaves its slot, and the matching field, null.
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 16, null, viewIdMap));
	}

	private StoreHomeBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
		// Slots are passed in parameter order, not slot order: actv_search from slot 7 comes first
		// and app_bar from slot 10 second. Adding or reordering ids therefore means editing the
		// map, the array size and this argument list together. Each cast throws ClassCastException
		// if the layout's view type differs.
		super(bindingComponent, view, 0, (AppCompatAutoCompleteTextView) bindings[7], (AppBarLayout) bindings[10], (MaterialCardView) bindings[1], (FrameLayout) bindings[15], (FrameLayout) bindings[2], (FrameLayout) bindings[6], (AppCompatImageButton) bindings[8], (AppCompatImageButton) bindings[3], (AppCompatImageButton) bindings[5], (FrameLayout) bindings[12], (CoordinatorLayout) bindings[9], (ViewPager) bindings[13], (CollapsingToolbarLayout) bindings[11], (AppCompatTextView) bindings[4], (LinearLayout) bindings[14]);
		this.rootLayout = (LinearLayoutCompat) bindings[0];
		rootLayout.setTag(null);
		setRootTag(view);
		invalidateAll();
	}

	@Override
	protected void executeBindings() {
		synchronized (this) {
			this.dirtyFlags = 0L;
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			return dirtyFlags != 0L;
		}
	}

	public void invalidateAll() {
		synchronized (this) {
			this.dirtyFlags = 1L;
		}
		requestRebind();
	}

  /** The layout declares no variables. */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
