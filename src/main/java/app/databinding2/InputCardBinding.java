/*
 * Concrete BillingDetailsFieldInputBinding for a layout with a title, a card, a text input and an
 * error text under a LinearLayoutCompat root. The constructor maps ids to slots, casts them into
 * the superclass order and calls invalidateAll. With no layout variables, a bind only clears the
 * dirty flag that hasPendingBindings reads.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;

public class InputCardBinding extends BillingDetailsFieldInputBinding {
  // Maps view ids to their slots in the bindings array.
  private static final SparseIntArray VIEW_IDS = new SparseIntArray();
  static {VIEW_IDS.put(com.civilstaphimachal.courses.R.id.txt_title, 1);
    VIEW_IDS.put(com.civilstaphimachal.courses.R.id.card_main, 2);
    VIEW_IDS.put(com.civilstaphimachal.courses.R.id.edt, 3);
    VIEW_IDS.put(com.civilstaphimachal.courses.R.id.txt_error, 4);
  }
  /**
   * Starts nonzero, so a bind is reported as pending until executeBindings first runs.
   */
  private long mDirtyFlags = -1L;
  @NonNull
  private final LinearLayoutCompat root;

  public InputCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: the four ids plus slot 0 for the root, which is read back as bindings[0].
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, VIEW_IDS));
  }
  private InputCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // card_main (slot 2) becomes card, edt (3) becomes edt, txt_error (4) becomes errorText and
    // txt_title (1) becomes titleText.
    super(bindingComponent, root, 0
        , (com.google.android.material.card.MaterialCardView) bindings[2]
        , (com.google.android.material.textfield.TextInputEditText) bindings[3]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        );
    this.root = (LinearLayoutCompat) bindings[0];
    this.root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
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
        mDirtyFlags = 0;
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
