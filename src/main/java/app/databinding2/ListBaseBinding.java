/*
 * Holds a list screen's ProgressBar, RecyclerView and the nested NoResultBinding for its empty
 * state as public final fields. emptyState is null when a subclass finds no empty-state view.
 */
package app.databinding2;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListBaseBinding extends ViewDataBinding {
	public final ProgressBar progressBar;
	public final NoResultBinding emptyState;
	public final RecyclerView recyclerView;

	protected ListBaseBinding(Object bindingComponent, View view, int localFieldCount, NoResultBinding emptyState, ProgressBar progressBar, RecyclerView recyclerView) {
		super(bindingComponent, view, localFieldCount);
		this.emptyState = emptyState;
		this.progressBar = progressBar;
		this.recyclerView = recyclerView;
	}
}
