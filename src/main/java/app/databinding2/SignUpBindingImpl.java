/*
 * Builds a CreateAccountBinding for the sign-up screen from its inflated root. The screen has
 * name, email, password and referral fields with their input layouts, a marketing consent
 * checkbox, a back button, a start button and an included progress layout. Each id has a slot in a
 * static table. The private constructor casts the slots into the base fields, wraps the included
 * layout in its own binding, clears the root's layout tag, records this binding on the root and
 * requests one rebind. Afterwards the dirty flag tells only whether that rebind has run.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingComponent;

import com.civilstaphimachal.courses.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class SignUpBindingImpl extends CreateAccountBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 1 is the included progress layout's root, not a plain widget; the constructor turns
        // it into a ProgressIncludeBinding.
        sViewsWithIds.put(R.id.rl_progress, 1);
        sViewsWithIds.put(R.id.ib_back, 2);
        sViewsWithIds.put(R.id.input_layout_name, 3);
        sViewsWithIds.put(R.id.edt_name, 4);
        sViewsWithIds.put(R.id.input_layout_email, 5);
        sViewsWithIds.put(R.id.edt_email, 6);
        sViewsWithIds.put(R.id.input_layout_password, 7);
        sViewsWithIds.put(R.id.edt_password, 8);
        sViewsWithIds.put(R.id.input_layout_referral, 9);
        sViewsWithIds.put(R.id.edt_referral_code, 10);
        sViewsWithIds.put(R.id.cb_marketing_consent, 11);
        sViewsWithIds.put(R.id.btn_get_started, 12);
    }

    // views
    @NonNull
    private final RelativeLayout rootLayout;
    // stays non-zero until executeBindings clears it
    private long mDirtyFlags = -1L;

    public SignUpBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots: the root plus twelve ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }

    private SignUpBindingImpl(DataBindingComponent bindingComponent, View root,
                              Object[] bindings) {
        // The base order puts the button and checkbox first, then the edit texts as email, name,
        // password, referral, then the input layouts as email, name, password, referral.
        super(bindingComponent, root, 0, (MaterialButton) bindings[12],
                (AppCompatCheckBox) bindings[11], (TextInputEditText) bindings[6],
                (TextInputEditText) bindings[4], (TextInputEditText) bindings[8],
                (TextInputEditText) bindings[10], (AppCompatImageButton) bindings[2],
                (TextInputLayout) bindings[5], (TextInputLayout) bindings[3],
                (TextInputLayout) bindings[7], (TextInputLayout) bindings[9],
                bindings[1] != null ? ProgressIncludeBinding.bind((View) bindings[1]) : null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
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
