/*
 * Data-binding holder for a layout with two image views and two text views, kept as public final
 * fields so callers reach them without findViewById. Both static factories end in
 * ViewDataBinding.inflateInternal with the item_files layout id, and the data-binding runtime
 * builds the binding object for that layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources.LayoutIds;

public abstract class FileItemBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView thumbnail;
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatTextView timeText;
    /**
     * Only subclasses call this. The four views arrive already resolved and are stored unchanged,
     * while the first three arguments go to ViewDataBinding.
     */
    protected FileItemBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView thumbnail, AppCompatImageView icon, AppCompatTextView titleText, AppCompatTextView timeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.thumbnail = thumbnail;
        this.icon = icon;
        this.titleText = titleText;
        this.timeText = timeText;
    }

    public static FileItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The default component is whatever DataBindingUtil.setDefaultComponent last set, and it
        // may be null.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FileItemBinding inflateWithComponent(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                                       Object component) {
        // attachToRoot decides whether the inflated view is added to root; otherwise root, when
        // given, only supplies layout params.
        return inflateInternal(inflater, LayoutIds.item_files,
                root, attachToRoot, component);
    }
}
