/*
 * Holds a layout's RelativeLayout root in a public final field that a subclass sets once, with no
 * other views or state.
 */
package app.databinding2;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

public abstract class RelativeRootBinding extends ViewDataBinding {
	public final RelativeLayout root;

	protected RelativeRootBinding(Object bindingComponent, View view, int localFieldCount, RelativeLayout root) {
		super(bindingComponent, view, localFieldCount);
		this.root = root;
	}
}
