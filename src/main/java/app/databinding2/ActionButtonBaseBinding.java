/*
 * Holds typed references to a button and two text views of one data-binding layout, so that a
 * concrete subclass can fill them in from the views it maps.
 */
package app.databinding2;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class ActionButtonBaseBinding extends ViewDataBinding {

    public final MaterialButton actionButton;

    public final AppCompatTextView primaryText;

    public final AppCompatTextView secondaryText;

    protected ActionButtonBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
                                      , MaterialButton actionButton
                                      , AppCompatTextView primaryText
                                      , AppCompatTextView secondaryText
                                      ) {
        // The view fields are final and set only here, so a subclass must locate all three views
        // before it calls this constructor.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;

        this.primaryText = primaryText;

        this.secondaryText = secondaryText;

    }

}
