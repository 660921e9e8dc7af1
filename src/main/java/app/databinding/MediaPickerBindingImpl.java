/*
 * Concrete media picker binding. The public constructor maps the inflated tree into nine slots
 * through sViewIds, and the private one casts the slots into the parent's eight fields while
 * keeping slot 0 as the root. No variables or observed fields exist, so dirtyFlags only marks
 * whether a rebind pass is still due.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;

import com.google.android.material.button.MaterialButton;

public class MediaPickerBindingImpl extends MediaPickerBinding {

  /**
   * Slots run from 1 (txt_recent_title) to 8 (ll_add_file); slot 0 is the root layout.
   */
  @Nullable
  private static final SparseIntArray sViewIds = new SparseIntArray();
  static {
    sViewIds.put(ViewIds.txt_recent_title, 1);
    sViewIds.put(ViewIds.rv_recent_media, 2);
    sViewIds.put(ViewIds.ll_take_photo, 3);
    sViewIds.put(ViewIds.ll_choose_from_lib, 4);
    sViewIds.put(ViewIds.add_audio, 5);
    sViewIds.put(ViewIds.add_video, 6);
    sViewIds.put(ViewIds.btn_upload, 7);
    sViewIds.put(ViewIds.ll_add_file, 8);
  }


  @NonNull
  private final LinearLayoutCompat rootLayout;

  /**
   * Any non-zero value means a rebind is pending; the constructor's invalidateAll replaces the
   * initial -1 with 1.
   */
  private long dirtyFlags = -1;
  /**
   * 9 is the array size: one root plus eight children.
   */
  public MediaPickerBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root,9, null, sViewIds));
  }
  private MediaPickerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are reordered to the parent's parameter list; for example, slot 7 (btn_upload) becomes
    // doneButton in third position, and slot 1 (txt_recent_title) comes last.
    super(bindingComponent, root, 0
        , (LinearLayoutCompat) bindings[5]
        , (LinearLayoutCompat) bindings[6]
        , (MaterialButton) bindings[7]
        , (LinearLayoutCompat) bindings[8]
        , (LinearLayoutCompat) bindings[4]
        , (LinearLayoutCompat) bindings[3]
        , (RecyclerView) bindings[2]
        , (AppCompatTextView) bindings[1]
        );
    this.rootLayout = (LinearLayoutCompat) bindings[0];
    // Clears the root's tag after mapBindings, then setRootTag registers this binding on the root.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Only resets dirtyFlags to 0, since no view takes a bound value.
   */
  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Returns true for any variableId without keeping the value.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variableValue)  {
    boolean variableSet = true;
      return variableSet;
  }
}
