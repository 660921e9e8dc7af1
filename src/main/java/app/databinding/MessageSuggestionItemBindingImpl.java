/*
 * Concrete message suggestion item binding. mapBindings puts the root in slot 0 and txt_message in
 * slot 1, and the private constructor casts slot 1 into txtMessage. dirtyFlags tracks only whether
 * a rebind is pending, since no variables are stored.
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

import app.resources.ViewIds;

public class MessageSuggestionItemBindingImpl extends MessageSuggestionItemBinding {

  @Nullable
  private static final SparseIntArray sViewIds = new SparseIntArray();
  static {
    sViewIds.put(ViewIds.txt_message, 1);
  }


  @NonNull
  private final LinearLayoutCompat rootLayout;

  private long dirtyFlags = -1;
  /**
   * Array size 2 covers the root and the one text view.
   */
  public MessageSuggestionItemBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root,2, null, sViewIds));
  }
  private MessageSuggestionItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatTextView) bindings[1]
        );
    this.rootLayout = (LinearLayoutCompat) bindings[0];
    // Removes the root's tag after mapping, then setRootTag links the binding to the root.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Sets dirtyFlags to 1 under the lock, then requestRebind asks the base class to run the
   * bindings again.
   */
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
   * Has nothing to push into views, so it only clears dirtyFlags.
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
   * Accepts any variable id by returning true without storing anything.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variableValue)  {
    boolean variableSet = true;
      return variableSet;
  }
}
