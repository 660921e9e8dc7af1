/*
 * Concrete binding for the user card. mapBindings places the root and five id-bearing views into
 * six slots, and the private constructor casts them and passes them in UserCardBinding's order.
 * The layout declares no variables, so executeBindings only clears dirtyFlags, which construction
 * leaves raised.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

public class UserCardBindingImpl extends UserCardBinding {
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // view id -> slot in the bindings array
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(app.resources.ViewIds.iv_close, 1);
    sViewsWithIds.put(app.resources.ViewIds.iv_user, 2);
    sViewsWithIds.put(app.resources.ViewIds.txt_name, 3);
    // Trace: txt_email takes slot 4, which is passed third and stored as emailText. txt_join_date
    // in slot 5 becomes joinDateText, and txt_name in slot 3, passed last, stays txtName.
    sViewsWithIds.put(app.resources.ViewIds.txt_email, 4);
    sViewsWithIds.put(app.resources.ViewIds.txt_join_date, 5);
  }

  @NonNull
  private final LinearLayoutCompat rootLayout;

  private long dirtyFlags = -1;

  public UserCardBindingImpl(@NonNull androidx.databinding.DataBindingComponent _bindingComponent, @NonNull View _root) {
    // Six is the highest slot, 5, plus one for the root.
    this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 6, null, sViewsWithIds));
  }

  private UserCardBindingImpl(androidx.databinding.DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
    // Slots are passed out of numeric order (1, 2, 4, 5, 3) to follow the base constructor's
    // parameter order, not the table.
    super(_bindingComponent, _root, 0
        , (ImageView) bindings[1]
        , (ShapeableImageView) bindings[2]
        , (AppCompatTextView) bindings[4]
        , (AppCompatTextView) bindings[5]
        , (AppCompatTextView) bindings[3]
        );
    // Slot 0 has no table entry and is taken as the root layout.
    rootLayout = (LinearLayoutCompat) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(_root);
    invalidateAll();
  }
  @Override
  protected void executeBindings() {
    synchronized(this) {
        dirtyFlags = 0;
    }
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

  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 1;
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
