/*
 * Binds a layout rooted in a LinearLayoutCompat to its card, text input layout, auto-complete
 * field and error text, and hands them to the parent binding class. The public constructor
 * collects the views into an array, and the private one casts and distributes them and marks the
 * binding dirty. Since nothing is bound, a rebind only clears the flag.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.civilstaphimachal.courses.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;

public class AutoCompleteFieldBinding extends BillingDetailsItemBinding {
	private static final SparseIntArray viewIdMap;
	/**
	 * Starts at -1, with all bits set, so the binding reads as pending; invalidateAll sets it to 1
	 * and executeBindings resets it to 0.
	 */
	private long dirtyFlags = -1L;
	private final LinearLayoutCompat rootLayout;

	// Maps view ids to their index in the bindings array
	static {
		viewIdMap = new SparseIntArray();
		viewIdMap.put(R.id.card_main, 1);
		viewIdMap.put(R.id.textInputLayout, 2);
		viewIdMap.put(R.id.actv, 3);
		viewIdMap.put(R.id.txt_error, 4);
	}

	public AutoCompleteFieldBinding(DataBindingComponent bindingComponent, View view) {
		// Size 5 is slot 0 for the root plus slots 1 to 4 from viewIdMap; an id the view lacks
		// leaves its slot null.
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, viewIdMap));
	}

	private AutoCompleteFieldBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
		super(bindingComponent, view, 0, (AppCompatAutoCompleteTextView) bindings[3], (MaterialCardView) bindings[1], (TextInputLayout) bindings[2], (AppCompatTextView) bindings[4]);
		this.rootLayout = (LinearLayoutCompat) bindings[0];
		rootLayout.setTag(null);
		setRootTag(view);
		invalidateAll();
	}

	@Override
	protected void executeBindings() {
		synchronized (this) {
			this.dirtyFlags = 0L;
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			return dirtyFlags != 0L;
		}
	}

	public void invalidateAll() {
		synchronized (this) {
			this.dirtyFlags = 1L;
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
