/*
 * Concrete binding for item_message_file. It uses mapBindings to place the thirteen id-bearing
 * views into slots 1 to 13, casts each slot to the type the ItemMessageFileBinding constructor
 * expects, and passes them in that constructor's order. With no variables, its only state is
 * dirtyFlags, which construction raises and executeBindings clears.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

public class ItemMessageFileBindingImpl extends ItemMessageFileBinding {
  /**
   * Id-to-slot table shared by all instances and read by mapBindings. Slot 0 has no entry and is
   * taken as the root.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // view id -> slot in the bindings array
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(app.resources.ViewIds.card_image, 1);
    sViewsWithIds.put(app.resources.ViewIds.iv_image, 2);
    sViewsWithIds.put(app.resources.ViewIds.card_video, 3);
    sViewsWithIds.put(app.resources.ViewIds.iv_thumbnail, 4);
    sViewsWithIds.put(app.resources.ViewIds.txt_duration, 5);
    sViewsWithIds.put(app.resources.ViewIds.card_other_attachments, 6);
    sViewsWithIds.put(app.resources.ViewIds.iv_file_icon, 7);
    sViewsWithIds.put(app.resources.ViewIds.txt_file_name, 8);
    sViewsWithIds.put(app.resources.ViewIds.txt_file_size, 9);
    // Trace: the card_audio view lands in slot 10. The constructor passes it as cardAudio, and the
    // base stores it as audioLayout.
    sViewsWithIds.put(app.resources.ViewIds.card_audio, 10);
    sViewsWithIds.put(app.resources.ViewIds.ib_play_pause, 11);
    // The audio_seekbar id fills slot 12, which is passed first to the base as audioSeekBar.
    sViewsWithIds.put(app.resources.ViewIds.audio_seekbar, 12);
    sViewsWithIds.put(app.resources.ViewIds.txt_audio_duration, 13);
  }

  @NonNull
  private final LinearLayoutCompat rootLayout;

  private long dirtyFlags = -1;

  public ItemMessageFileBindingImpl(@NonNull androidx.databinding.DataBindingComponent _bindingComponent, @NonNull View _root) {
    // 14 is the largest slot, 13, plus one for the root in slot 0.
    this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 14, null, sViewsWithIds));
  }

  private ItemMessageFileBindingImpl(androidx.databinding.DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
    super(_bindingComponent, _root, 0
        , (AppCompatSeekBar) bindings[12]
        , (MaterialCardView) bindings[10]
        , (MaterialCardView) bindings[1]
        , (MaterialCardView) bindings[6]
        , (MaterialCardView) bindings[3]
        , (AppCompatImageButton) bindings[11]
        , (AppCompatImageView) bindings[7]
        , (AppCompatImageView) bindings[2]
        , (AppCompatImageView) bindings[4]
        , (AppCompatTextView) bindings[13]
        , (AppCompatTextView) bindings[5]
        , (AppCompatTextView) bindings[8]
        , (AppCompatTextView) bindings[9]
        );
    // The root is a LinearLayoutCompat here; a root of any other class would fail this cast.
    rootLayout = (LinearLayoutCompat) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(_root);
    // Leaves the binding pending with a rebind requested, so hasPendingBindings stays true until
    // executeBindings clears the flag.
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
    // Accepts any id and value without storing either.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
