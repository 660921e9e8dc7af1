/*
 * Holds a dialog's button, checkbox and message text as final fields, which a subclass constructor
 * fills once and passes on to ViewDataBinding together with the binding component, root view and
 * observed-field count.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class CheckboxDialogBindingBase extends ViewDataBinding {

    @NonNull
    public final MaterialButton actionButton;
    @NonNull
    public final AppCompatCheckBox checkBox;
    @NonNull
    public final AppCompatTextView messageText;

    protected CheckboxDialogBindingBase(Object bindingComponent, View root, int localFieldCount,
          com.google.android.material.button.MaterialButton btnBottom1,
          androidx.appcompat.widget.AppCompatCheckBox cbDoNotShowAgain,
          androidx.appcompat.widget.AppCompatTextView txtMessage) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = btnBottom1;
        this.checkBox = cbDoNotShowAgain;
        this.messageText = txtMessage;
    }

}
