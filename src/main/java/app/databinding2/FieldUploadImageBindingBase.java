/*
 * Holds the five views of the upload-image field as final fields that a subclass constructor
 * fills, and inflates that layout through the data binding runtime. Both inflate overloads end in
 * ViewDataBinding.inflateInternal with no parent and no attachment; the one-argument form supplies
 * the default binding component.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.civilstaphimachal.courses.R;
import com.google.android.material.card.MaterialCardView;

public abstract class FieldUploadImageBindingBase extends ViewDataBinding {

    @NonNull
    public final MaterialCardView uploadFrame;
    @NonNull
    public final AppCompatImageView iconImage;
    @NonNull
    public final AppCompatImageView uploadImage;
    @NonNull
    public final AppCompatTextView errorText;
    @NonNull
    public final AppCompatTextView titleText;

    protected FieldUploadImageBindingBase(Object bindingComponent, View root, int localFieldCount,
          com.google.android.material.card.MaterialCardView frameUpload,
          androidx.appcompat.widget.AppCompatImageView ivIcon,
          androidx.appcompat.widget.AppCompatImageView ivImage,
          androidx.appcompat.widget.AppCompatTextView txtError,
          androidx.appcompat.widget.AppCompatTextView txtTitleUpload) {
        super(bindingComponent, root, localFieldCount);
        this.uploadFrame = frameUpload;
        this.iconImage = ivIcon;
        this.uploadImage = ivImage;
        this.errorText = txtError;
        this.titleText = txtTitleUpload;
    }

    public static FieldUploadImageBindingBase inflate(LayoutInflater inflater) {
        // Uses whatever component DataBindingUtil holds as its default, which is null if none has
        // been set.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FieldUploadImageBindingBase inflate(LayoutInflater inflater,
          @Nullable Object bindingComponent) {
        // Inflates with a null parent and no attachment, so the caller must add the root to a
        // container itself; the returned binding is cast to this base type.
        return (FieldUploadImageBindingBase) ViewDataBinding.inflateInternal(inflater, R.layout.item_field_upload_image, null, false, bindingComponent);
    }

}
