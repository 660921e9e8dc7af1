/*
 * Holds a toolbar and its title text view, each set once by a subclass's constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarTitleBinding extends ViewDataBinding {

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * The toolbar is passed before the title, matching the field order.
     */
    protected ToolbarTitleBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            Toolbar toolbar,
            AppCompatTextView titleText
    ) {
        // The base constructor must run before the fields are assigned.
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.titleText = titleText;
    }
}
