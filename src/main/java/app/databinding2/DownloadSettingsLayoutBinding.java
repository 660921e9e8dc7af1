/*
 * Concrete binding that has mapBindings fill a thirteen-slot array, with slot 0 holding the
 * RelativeLayout root and slots 1 to 12 holding the views listed in the id table. It then forwards
 * the views to the superclass in its parameter order. The layout has no variables or observed
 * fields, so executeBindings only clears the dirty flag that invalidateAll set during
 * construction.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.civilstaphimachal.courses.R;
import com.google.android.material.button.MaterialButton;

public class DownloadSettingsLayoutBinding extends DownloadSettingsBinding {
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final RelativeLayout rootLayout;

  private long mDirtyFlags = -1L;
  static {
    // Slots follow the quality rows: 2 to 4 are the low parent, radio and size, 5 to 7 are medium
    // and 8 to 10 are high. The space text sits at 1, and the checkbox and button at 11 and 12.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.available_space_text_view, 1);
    sViewsWithIds.put(R.id.quality_low_parent, 2);
    sViewsWithIds.put(R.id.radio_low, 3);
    sViewsWithIds.put(R.id.size_low, 4);
    sViewsWithIds.put(R.id.quality_medium_parent, 5);
    sViewsWithIds.put(R.id.radio_medium, 6);
    sViewsWithIds.put(R.id.size_medium, 7);
    sViewsWithIds.put(R.id.quality_high_parent, 8);
    sViewsWithIds.put(R.id.radio_high, 9);
    sViewsWithIds.put(R.id.size_high, 10);
    sViewsWithIds.put(R.id.download_setting_checkbox, 11);
    sViewsWithIds.put(R.id.download_video, 12);
  }

  public DownloadSettingsLayoutBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
  }
  private DownloadSettingsLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot order and parameter order differ. For example, the first quality argument is the high
    // parent from slot 8 and the first radio is radio_high from slot 9, because the superclass
    // takes each widget type as high, low, medium.
    super(bindingComponent, root, 0
        , (AppCompatTextView) bindings[1]
        , (AppCompatCheckBox) bindings[11]
        , (MaterialButton) bindings[12]
        , (LinearLayoutCompat) bindings[8]
        , (LinearLayoutCompat) bindings[2]
        , (LinearLayoutCompat) bindings[5]
        , (AppCompatRadioButton) bindings[9]
        , (AppCompatRadioButton) bindings[3]
        , (AppCompatRadioButton) bindings[6]
        , (AppCompatTextView) bindings[10]
        , (AppCompatTextView) bindings[4]
        , (AppCompatTextView) bindings[7]
        );
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  // Marks all bindings dirty and schedules a rebind.
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0L;
    }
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
