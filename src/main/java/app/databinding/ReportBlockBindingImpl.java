/*
 * Concrete binding that maps the five id-bearing views of its layout plus the root, casts each
 * slot and passes them to ReportBlockBinding in its parameter order. The root is kept in the
 * base's public rootLayout field rather than a private one. Its only own state is dirtyFlags,
 * which construction raises and executeBindings clears.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

public class ReportBlockBindingImpl extends ReportBlockBinding {
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // view id -> slot in the bindings array
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(app.resources.ViewIds.txt_title, 1);
    sViewsWithIds.put(app.resources.ViewIds.txt_description, 2);
    sViewsWithIds.put(app.resources.ViewIds.progress_bar, 3);
    sViewsWithIds.put(app.resources.ViewIds.rv_report_block, 4);
    sViewsWithIds.put(app.resources.ViewIds.btn_submit, 5);
  }

  private long dirtyFlags = -1;

  public ReportBlockBindingImpl(@NonNull androidx.databinding.DataBindingComponent _bindingComponent, @NonNull View _root) {
    // Six slots: the root in 0 and the five mapped views in 1 to 5.
    this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 6, null, sViewsWithIds));
  }

  private ReportBlockBindingImpl(androidx.databinding.DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
    // bindings[0], the root, goes to the base third, as rootLayout. btn_submit from slot 5 becomes
    // submitButton, and txt_title from slot 1 becomes titleText.
    super(_bindingComponent, _root, 0
        , (MaterialButton) bindings[5]
        , (ProgressBar) bindings[3]
        , (RelativeLayout) bindings[0]
        , (RecyclerView) bindings[4]
        , (AppCompatTextView) bindings[2]
        , (AppCompatTextView) bindings[1]
        );
    // Works on the inherited field that the super call has already set, clearing the root's tag
    // before setRootTag stores the binding there.
    rootLayout.setTag(null);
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
