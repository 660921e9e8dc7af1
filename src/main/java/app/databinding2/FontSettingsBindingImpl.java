/*
 * Concrete data binding that fills the fields of VideoPlayerBinding from a layout with 21
 * identified views. mapBindings builds a 22-slot array, and sViewIds places each view id at one of
 * slots 1 to 21. The private constructor then casts each slot in the superclass constructor's
 * argument order, which differs from slot order. The dirty-flag methods only track whether a
 * rebind is pending, since no variables are bound.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.civilstaphimachal.courses.R;

public class FontSettingsBindingImpl extends VideoPlayerBinding  {
  private static final SparseIntArray sViewIds = new SparseIntArray();
  /**
   * Nonzero means bindings are pending; the constructor's invalidateAll sets it to 0x1 and
   * executeBindings resets it to 0.
   */
  private long mDirtyFlags = -1L;

  // Maps each view id to its index in the bindings array.
  static {
    sViewIds.put(R.id.ll_bg, 1);
    sViewIds.put(R.id.popup_heading, 2);
    sViewIds.put(R.id.font_size_label, 3);
    sViewIds.put(R.id.ll_text_size, 4);
    sViewIds.put(R.id.txt_text_size, 5);
    sViewIds.put(R.id.text_size_seek_bar, 6);
    sViewIds.put(R.id.decrease_font_btn, 7);
    sViewIds.put(R.id.text_size_label, 8);
    sViewIds.put(R.id.increase_font_btn, 9);
    sViewIds.put(R.id.line_height_small, 10);
    sViewIds.put(R.id.line_height_medium, 11);
    sViewIds.put(R.id.line_height_large, 12);
    sViewIds.put(R.id.justify_left, 13);
    sViewIds.put(R.id.justify, 14);
    sViewIds.put(R.id.justify_center, 15);
    sViewIds.put(R.id.theme_label, 16);
    sViewIds.put(R.id.white_background, 17);
    sViewIds.put(R.id.black_background, 18);
    sViewIds.put(R.id.sepia_background, 19);
    sViewIds.put(R.id.btn_cancel, 20);
    sViewIds.put(R.id.btn_resume_learning, 21);
  }

  public FontSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // 22 is the slot count: slot 0 plus the 21 ids registered in sViewIds. Adding a view id means
    // raising this count too, so that the new index fits.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, null, sViewIds));
  }

  private FontSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                         Object[] bindings) {
    // Each argument's slot must match its position in the superclass constructor. A wrong slot
    // throws ClassCastException at run time when the view types differ. When the types match, as
    // among slots 10 to 12 or 13 to 15, a wrong slot silently swaps two fields.
    super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[18]
            , (com.google.android.material.button.MaterialButton) bindings[20]
            , (com.google.android.material.button.MaterialButton) bindings[21]
            , (android.widget.Button) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (android.widget.Button) bindings[9]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[10]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[1]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.google.android.material.card.MaterialCardView) bindings[19]
            , (android.widget.TextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (com.google.android.material.card.MaterialCardView) bindings[17]
    );
    // videoPlayer is a superclass field. Its tag is cleared before setRootTag stores this binding
    // on the root view.
    this.videoPlayer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

  /** The layout declares no variables. */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Every variable id is reported as handled, so no setter call is ever refused.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
