/*
 * Concrete channel item binding: mapBindings fills an array from the sViewIds slots, the private
 * constructor casts each slot into the matching parent field, and dirtyFlags tracks only a pending
 * rebind, because there are no variables or observed fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.ViewIds;

public class ChannelItemBindingImpl extends ChannelItemBinding {

  /**
   * Slot 0 is the RelativeLayout root, and slots 1 to 4 hold emoji, title, description and unread
   * count.
   */
  @Nullable
  private static final SparseIntArray sViewIds = new SparseIntArray();
  static {
    sViewIds.put(ViewIds.txt_emoji, 1);
    sViewIds.put(ViewIds.txt_channel_title, 2);
    sViewIds.put(ViewIds.txt_channel_description, 3);
    sViewIds.put(ViewIds.txt_unread_count, 4);
  }


  @NonNull
  private final RelativeLayout rootLayout;

  private long dirtyFlags = -1;
  /**
   * Array size 5 is the root plus four children.
   */
  public ChannelItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root,5, null, sViewIds));
  }
  private ChannelItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 3 is passed first because the parent expects the description first; slot 1 (emoji) goes
    // third.
    super(bindingComponent, root, 0
        , (AppCompatTextView) bindings[3]
        , (AppCompatTextView) bindings[2]
        , (AppCompatTextView) bindings[1]
        , (AppCompatTextView) bindings[4]
        );
    this.rootLayout = (RelativeLayout) bindings[0];
    // Drops the root's tag after mapping, then setRootTag ties this binding to the root.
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
   * Nothing is bound, so this only sets dirtyFlags to 0, which makes hasPendingBindings return
   * false.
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
   * Ignores both arguments and returns true.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variableValue)  {
    boolean variableSet = true;
      return variableSet;
  }
}
