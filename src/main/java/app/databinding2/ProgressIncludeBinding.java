/*
 * Wraps an included RelativeLayout that must contain a progress_bar child; bind checks for that
 * child and the binding exposes both views. The root and container fields refer to the same layout
 * object.
 */
package app.databinding2;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.civilstaphimachal.courses.R;

public final class ProgressIncludeBinding implements ViewBinding {
	public final ProgressBar progressBar;
	public final RelativeLayout container;
	private final RelativeLayout root;

	private ProgressIncludeBinding(RelativeLayout root, ProgressBar progressBar, RelativeLayout container) {
		this.root = root;
		this.progressBar = progressBar;
		this.container = container;
	}

	public static ProgressIncludeBinding bind(View view) {
		ProgressBar progressBar = ViewBindings.findChildViewById(view, R.id.progress_bar);

		if (progressBar == null) {
			String missingId = view.getResources().getResourceName(R.id.progress_bar);
			// Fails fast with the resource's full name, so a layout without the bar breaks at bind
			// time rather than at first use.
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}
		RelativeLayout layout = (RelativeLayout) view;
		return new ProgressIncludeBinding(layout, progressBar, layout);
	}

	@Override
	public RelativeLayout getRoot() {
		return root;
	}
}
