/*
 * Concrete binding for the message suggestions list. mapBindings fills a two-slot array (root at
 * 0, rv_message_suggestions at 1), and the private constructor passes slot 1 to the parent as the
 * RecyclerView. dirtyFlags tracks only a pending rebind, because no variables are stored.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;

public class MessageSuggestionsBindingImpl extends MessageSuggestionsBinding {

  /**
   * Slot 0 is reserved for the LinearLayoutCompat root.
   */
  @Nullable
  private static final SparseIntArray sViewIds = new SparseIntArray();
  static {
    sViewIds.put(ViewIds.rv_message_suggestions, 1);
  }


  @NonNull
  private final LinearLayoutCompat rootLayout;

  private long dirtyFlags = -1;
  public MessageSuggestionsBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root,2, null, sViewIds));
  }
  private MessageSuggestionsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Local field count 0 means nothing is observed, which matches onFieldChange always returning
    // false.
    super(bindingComponent, root, 0
        , (RecyclerView) bindings[1]
        );
    this.rootLayout = (LinearLayoutCompat) bindings[0];
    // Clears the root's tag after mapBindings, then setRootTag links this binding to the root.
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

  /**
   * True from construction until executeBindings resets dirtyFlags to 0.
   */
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
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Returns true for any variableId and ignores the value.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variableValue)  {
    boolean variableSet = true;
      return variableSet;
  }
}
