/*
 * Holds a filter sheet's label, apply and cancel buttons, ProgressBar and RecyclerView of filters
 * as public final fields that a subclass fills through the protected constructor.
 */
package app.databinding2;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

public abstract class FilterSheetBaseBinding extends ViewDataBinding {
	public final MaterialButton applyButton;
	public final MaterialButton cancelButton;
	public final AppCompatTextView applyFiltersLabel;
	public final ProgressBar progressBar;
	public final RecyclerView filtersList;

	/**
	 * The apply button comes before the cancel button in the parameters. Swapping them at a call
	 * site still compiles, since both are MaterialButton, but wires the wrong views.
	 */
	protected FilterSheetBaseBinding(Object bindingComponent, View view, int localFieldCount, AppCompatTextView applyFiltersLabel, MaterialButton applyButton, MaterialButton cancelButton, ProgressBar progressBar, RecyclerView filtersList) {
		super(bindingComponent, view, localFieldCount);
		this.applyFiltersLabel = applyFiltersLabel;
		this.applyButton = applyButton;
		this.cancelButton = cancelButton;
		this.progressBar = progressBar;
		this.filtersList = filtersList;
	}
}
