/*
 * Concrete binding that finds the nine course settings views by id, casts them to their widget
 * types and passes them to CourseSettingsBinding. The root LinearLayoutCompat is kept privately.
 * The static table, the constructor and the flag methods together tag the root, schedule one pass
 * and clear the dirty flag; there are no variables to bind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.tabs.TabLayout;

import app.resources.ViewIds;

public class CourseSettingsBindingImpl extends CourseSettingsBinding {
  /**
   * Slots follow layout order, from tool_bar at 1 through view_pager at 9, leaving 0 for the root.
   */
  private static final SparseIntArray viewsWithIds;

  private long dirtyFlags;

  private final LinearLayoutCompat rootLayout;

  static {
    SparseIntArray sparseIntArray = new SparseIntArray();
    viewsWithIds = sparseIntArray;
    sparseIntArray.put(ViewIds.tool_bar, 1);
    sparseIntArray.put(ViewIds.txt_emoji, 2);
    sparseIntArray.put(ViewIds.txt_title, 3);
    sparseIntArray.put(ViewIds.txt_course_name, 4);
    sparseIntArray.put(ViewIds.txt_description, 5);
    sparseIntArray.put(ViewIds.txt_created_at, 6);
    sparseIntArray.put(ViewIds.switch_notifications, 7);
    sparseIntArray.put(ViewIds.tab_layout, 8);
    sparseIntArray.put(ViewIds.view_pager, 9);
  }

  public CourseSettingsBindingImpl(DataBindingComponent bindingComponent, View view) {
    // Ten slots: the root plus the nine ids above.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, null, viewsWithIds));
  }

  private CourseSettingsBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    // Reorders slots into the base constructor's order: 7 (switch), 8 (tabs) and 1 (toolbar), then
    // 4, 6, 5, 2 and 3 for the text views, and 9 for the pager. Swapping two text slots would
    // still compile but would wire the wrong view.
    super(bindingComponent, view, 0, (SwitchMaterial) bindings[7], (TabLayout) bindings[8], (Toolbar) bindings[1],
        (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[6],
        (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[3],
        (ViewPager) bindings[9]);
    this.dirtyFlags = -1L;
    LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) bindings[0];
    this.rootLayout = linearLayoutCompat;
    // Clearing the root's marker tag and then calling setRootTag lets DataBindingUtil.getBinding
    // find this binding from the view.
    linearLayoutCompat.setTag(null);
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
      return this.dirtyFlags != 0;
    }
  }

  // Flags every binding as dirty and schedules a rebind.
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
