/*
 * Holds a FrameLayout, a RelativeLayout and a title text as public final fields that a subclass
 * sets once through the protected constructor; it keeps no binding state of its own.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class FrameRelativeBaseBinding extends ViewDataBinding {
	public final RelativeLayout relativeLayout;
	public final FrameLayout frameLayout;
	public final AppCompatTextView titleText;

	protected FrameRelativeBaseBinding(Object bindingComponent, View view, int localFieldCount, FrameLayout frameLayout, RelativeLayout relativeLayout, AppCompatTextView titleText) {
		super(bindingComponent, view, localFieldCount);

		this.frameLayout = frameLayout;
		this.relativeLayout = relativeLayout;
		this.titleText = titleText;
	}
}
