/*
 * Abstract base holding a past session's avatar and name views, which a subclass supplies through
 * the protected constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources.LayoutIds;

/**
 * Base for a past session's member row (avatar and name); inflate() yields UserItemBindingImpl through the mapper.
 */
public abstract class ItemPastSessionBinding extends ViewDataBinding {
    public final androidx.appcompat.widget.AppCompatImageView ivAvatar;

    public final androidx.appcompat.widget.AppCompatTextView txtName;

    protected ItemPastSessionBinding(Object _bindingComponent, View _root, int _localFieldCount
                , androidx.appcompat.widget.AppCompatImageView ivAvatar
                , androidx.appcompat.widget.AppCompatTextView txtName
            ) {
        super(_bindingComponent, _root, _localFieldCount);
        // The fields are final and set once here, so the subclass must pass the views it mapped.
        this.ivAvatar = ivAvatar;
        this.txtName = txtName;
    }

    public static ItemPastSessionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Inflates item_channel_member with the app-wide default component; the cast throws if the
        // binding returned for that layout is not an ItemPastSessionBinding.
        return (ItemPastSessionBinding) inflateInternal(inflater, LayoutIds.item_channel_member, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
