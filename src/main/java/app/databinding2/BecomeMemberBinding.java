/*
 * Data binding for a layout with a title, a subtitle and a membership button, and no variables to
 * bind. The public constructor maps the view tree into an array and passes the three child views
 * to the ActionButtonBaseBinding constructor. dirtyFlags records whether a rebind is pending.
 * executeBindings only clears that flag, because there is nothing to write into the views.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.civilstaphimachal.courses.R;
import com.google.android.material.button.MaterialButton;

public class BecomeMemberBinding extends ActionButtonBaseBinding {

    /**
     * Maps each child view ID to its slot in the bindings array; slot 0 holds the root, so the
     * children use slots 1 to 3.
     */
    private static final SparseIntArray VIEW_IDS;

    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.txt_title, 1);
        VIEW_IDS.put(R.id.txt_sub_title, 2);
        VIEW_IDS.put(R.id.btn_become_member, 3);
    }

    private final LinearLayoutCompat root;
    /**
     * Starts at -1 so every bit is set, which counts as pending until the first executeBindings.
     */
    private long dirtyFlags = -1;

    public BecomeMemberBinding(DataBindingComponent bindingComponent, View root) {
        // The array has four slots: the root plus the three IDs listed in VIEW_IDS.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 4, null, VIEW_IDS));

    }

    private BecomeMemberBinding(DataBindingComponent bindingComponent, View root,
                                Object[] bindings) {
        super(bindingComponent, root, 0
                , (MaterialButton) bindings[3], (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[1]
        );
        this.root = (LinearLayoutCompat) bindings[0];
        // Clears the root's tag after mapping. setRootTag then stores this binding on the root
        // view.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no expressions, so a binding pass only marks the binding clean.
            dirtyFlags = 0;
        }
    }

    /** The layout declares no variables. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields go to super, so no observed field exists and nothing here ever asks
        // for a rebind.
        return false;
    }
}
