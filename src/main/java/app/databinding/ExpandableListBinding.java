/*
 * Base binding that exposes an image button, a linear layout, an ExpandableRecyclerView and two
 * text views as public final fields. Each field is set once in the constructor from views a
 * subclass finds. Nothing here is bound to data; the fields only give callers typed access to the
 * views.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import pokercc.android.expandablerecyclerview.ExpandableRecyclerView;

public abstract class ExpandableListBinding extends ViewDataBinding {

  public final AppCompatImageButton imageButton;

  public final LinearLayoutCompat linearLayout;

  public final ExpandableRecyclerView recyclerView;

  public final AppCompatTextView firstTextView;

  public final AppCompatTextView secondTextView;

  /**
   * Parameters are positional, so a caller must pass the two text views in first-then-second
   * order. Both have the same type, so a swap would not fail to compile.
   */
  protected ExpandableListBinding(Object bindingComponent, View view, int localFieldCount,
      AppCompatImageButton appCompatImageButton,
      LinearLayoutCompat linearLayoutCompat, ExpandableRecyclerView expandableRecyclerView,
      AppCompatTextView firstTextView,
      AppCompatTextView secondTextView) {
    super(bindingComponent, view, localFieldCount);
    this.imageButton = appCompatImageButton;
    this.linearLayout = linearLayoutCompat;
    this.recyclerView = expandableRecyclerView;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
  }
}
