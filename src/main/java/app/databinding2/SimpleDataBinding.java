/*
 * Adds nothing to ViewDataBinding; its only constructor forwards the binding component, root and
 * local field count unchanged.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

@SuppressWarnings("unused")
public abstract class SimpleDataBinding extends ViewDataBinding {
  protected SimpleDataBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
