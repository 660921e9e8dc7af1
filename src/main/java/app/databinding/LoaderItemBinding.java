/*
 * Inflates the loader item layout and returns its binding; the layout exposes no views as fields.
 * The inflate method supplies the default binding component and delegates to inflateWithComponent,
 * which inflates the layout by its id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources.LayoutIds;

public abstract class LoaderItemBinding extends ViewDataBinding {
    protected LoaderItemBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
    @NonNull
    public static LoaderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the inflated view is added to root; a null root means it is
        // never attached.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LoaderItemBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast depends on the layout resolving to a LoaderItemBinding subclass.
        return (LoaderItemBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.item_loader, root, attachToRoot, bindingComponent);
    }
}
