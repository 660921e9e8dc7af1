/*
 * Declares an abstract data-binding holder for a card with a button, an image, and title, subtitle
 * and footer texts, each stored once by the protected constructor.
 */
package app.databinding2;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class CardActionBinding extends ViewDataBinding {
    // views
    public final MaterialButton button;
    public final AppCompatImageView image;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView footerText;

    /**
     * Parameters are stored in the order they arrive, so a subclass must pass the views in exactly
     * this order. Swapping two of the three AppCompatTextView arguments would still compile but
     * bind the wrong views.
     */
    protected CardActionBinding(Object _bindingComponent, View _root, int _localFieldCount
            , MaterialButton button
            , AppCompatImageView image
            , AppCompatTextView titleText
            , AppCompatTextView subtitleText
            , AppCompatTextView footerText
      ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.image = image;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
    }
}
