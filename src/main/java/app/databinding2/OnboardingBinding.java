/*
 * Binds a RelativeLayout-rooted screen and hands its views to CustomFieldsBinding: a title, a
 * subtitle, a main and a bottom container, a submit button, a skip text and an included progress
 * view. Views are gathered once into an array indexed by the static id map. The included progress
 * view is wrapped in its own ProgressIncludeBinding.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.civilstaphimachal.courses.R;
import com.google.android.material.button.MaterialButton;

public class OnboardingBinding extends CustomFieldsBinding {
	private static final SparseIntArray viewIdMap;

	// Maps view ids to their index in the bindings array
	static {
		viewIdMap = new SparseIntArray();
		viewIdMap.put(R.id.rl_progress, 1);
		viewIdMap.put(R.id.txt_title, 2);
		viewIdMap.put(R.id.txt_sub_title, 3);
		viewIdMap.put(R.id.ll_main, 4);
		viewIdMap.put(R.id.ll_bottom, 5);
		viewIdMap.put(R.id.btn_submit, 6);
		viewIdMap.put(R.id.txt_skip, 7);
	}

	private long dirtyFlags = -1L;
	private final RelativeLayout rootLayout;


	public OnboardingBinding(DataBindingComponent bindingComponent, View view) {
		// Size 8 is the root at slot 0 plus the seven mapped ids at slots 1 to 7.
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, null, viewIdMap));
	}

	private OnboardingBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
		// If rl_progress is absent, slot 1 is null and the progress binding is passed as null. If
		// it is present but has no progress_bar child, ProgressIncludeBinding.bind throws a
		// NullPointerException during construction.
		super(bindingComponent, view, 0, (MaterialButton) bindings[6], (LinearLayoutCompat) bindings[5], (LinearLayoutCompat) bindings[4], (bindings[1] != null) ? ProgressIncludeBinding.bind((View) bindings[1]) : null, (AppCompatTextView) bindings[7], (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[2]);
		this.rootLayout = (RelativeLayout) bindings[0];
		rootLayout.setTag(null);
		setRootTag(view);
		invalidateAll();
	}

	@Override
	protected void executeBindings() {
		synchronized (this) {
			dirtyFlags = 0L;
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
			dirtyFlags = 1L;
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
