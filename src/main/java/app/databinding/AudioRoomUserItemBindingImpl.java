/*
 * Concrete binding for the audio room user item. The public constructor maps the inflated tree
 * into an array indexed by the numbers in sViewIds, and the private constructor casts those
 * entries into the parent's fields. The binding holds no variables and observes no fields, so
 * dirtyFlags only records whether a rebind is pending, and executeBindings just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.ViewIds;

import com.airbnb.lottie.LottieAnimationView;

public class AudioRoomUserItemBindingImpl extends AudioRoomUserItemBinding {

  /**
   * Maps each child view ID to its slot in the bindings array; slot 0 is reserved for the root
   * layout, so the six children fill slots 1 to 6.
   */
  @Nullable
  private static final SparseIntArray sViewIds = new SparseIntArray();
  static {
    sViewIds.put(ViewIds.iv_user, 1);
    sViewIds.put(ViewIds.txt_initials, 2);
    sViewIds.put(ViewIds.card_mic, 3);
    sViewIds.put(ViewIds.iv_mic, 4);
    sViewIds.put(ViewIds.mic_anim, 5);
    sViewIds.put(ViewIds.txt_name, 6);
  }


  @NonNull
  private final LinearLayoutCompat rootLayout;

  /**
   * Starts at -1 (all bits set) and is overwritten to 1 by invalidateAll in the constructor; any
   * non-zero value means a rebind is pending.
   */
  private long dirtyFlags = -1;
  /**
   * The 7 passed to mapBindings is the array size: the root at index 0 plus six mapped children.
   */
  public AudioRoomUserItemBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root,7, null, sViewIds));
  }
  private AudioRoomUserItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots are passed in the parent's parameter order, not in slot order; for example, slot 3
    // (card_mic) goes first as cardMic and slot 1 (iv_user) goes third as the user image.
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[3]
        , (AppCompatImageView) bindings[4]
        , (AppCompatImageView) bindings[1]
        , (LottieAnimationView) bindings[5]
        , (AppCompatTextView) bindings[2]
        , (AppCompatTextView) bindings[6]
        );
    this.rootLayout = (LinearLayoutCompat) bindings[0];
    // Clears the root's tag once mapBindings has used it, then setRootTag links this binding to
    // the root view.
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

  @Override
  protected void executeBindings() {
    // No views are updated, so running the bindings only resets dirtyFlags to 0, and
    // hasPendingBindings stays false until the next invalidateAll.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Stores nothing and returns true for any variableId and value.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variableValue)  {
    boolean variableSet = true;
      return variableSet;
  }
}
