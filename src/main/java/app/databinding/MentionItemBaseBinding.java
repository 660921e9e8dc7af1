/*
 * Exposes the six views of a mention row as public final fields: a channel card, a user card with
 * an image and initials, a name and a description. It can also inflate that row from
 * LayoutIds.item_mentions. MentionItemBinding supplies the views in order to the protected
 * constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources.LayoutIds;

public abstract class MentionItemBaseBinding extends ViewDataBinding {
    /**
     * Typed as a MaterialCardView and filled from cardChannelHere, which is slot 4 in
     * MentionItemBinding.
     */
    public final com.google.android.material.card.MaterialCardView ivMentionIcon;

    /**
     * Filled from cardUser, which is slot 1.
     */
    public final com.google.android.material.card.MaterialCardView avatarContainer;

    public final androidx.appcompat.widget.AppCompatImageView ivAvatar;

    public final androidx.appcompat.widget.AppCompatTextView txtInitials;

    public final androidx.appcompat.widget.AppCompatTextView txtName;

    /**
     * Filled from txtSubText, which is slot 6.
     */
    public final androidx.appcompat.widget.AppCompatTextView txtDescription;

    protected MentionItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
                , com.google.android.material.card.MaterialCardView cardChannelHere
                , com.google.android.material.card.MaterialCardView cardUser
                , androidx.appcompat.widget.AppCompatImageView ivUser
                , androidx.appcompat.widget.AppCompatTextView txtInitials
                , androidx.appcompat.widget.AppCompatTextView txtName
                , androidx.appcompat.widget.AppCompatTextView txtSubText
            ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivMentionIcon = cardChannelHere;
        this.avatarContainer = cardUser;
        this.ivAvatar = ivUser;
        this.txtInitials = txtInitials;
        this.txtName = txtName;
        this.txtDescription = txtSubText;
    }

    /**
     * Uses DataBindingUtil's default component, which is null unless one was registered for the
     * whole app.
     */
    public static MentionItemBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast assumes that inflateInternal builds a MentionItemBaseBinding for item_mentions.
     * When attachToRoot is true, the row is added to root.
     */
    @Deprecated
    public static MentionItemBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot
            , Object component) {
        return (MentionItemBaseBinding)inflateInternal(inflater, LayoutIds.item_mentions, root, attachToRoot
                , component);
    }

}
