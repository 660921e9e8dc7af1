/*
 * Declares the holder for a blocked-user row: a card, an image, a name text and an unblock text.
 * Each is stored once by the protected constructor and exposed as a final field.
 */
package app.databinding2;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

public abstract class BlockedUserItemBinding extends ViewDataBinding {
    // views
    public final MaterialCardView cardUser;
    public final AppCompatImageView ivUser;
    public final AppCompatTextView txtName;
    public final AppCompatTextView txtUnblock;

    protected BlockedUserItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , MaterialCardView cardUser
            , AppCompatImageView ivUser
            , AppCompatTextView txtName
            , AppCompatTextView txtUnblock
      ) {
        // The subclass passes 0 here, so ViewDataBinding observes no fields for this layout.
        super(_bindingComponent, _root, _localFieldCount);
        this.cardUser = cardUser;
        this.ivUser = ivUser;
        this.txtName = txtName;
        this.txtUnblock = txtUnblock;
    }
}
