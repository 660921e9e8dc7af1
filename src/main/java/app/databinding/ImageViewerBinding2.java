/*
 * Holds the single zoomable image view of an image viewer layout, set once by a subclass's
 * constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.community.activities.ZoomImageView;

public abstract class ImageViewerBinding2 extends ViewDataBinding {

    @NonNull
    public final ZoomImageView imageView;

    /**
     * The base constructor runs first; the view is then stored and never reassigned.
     */
    protected ImageViewerBinding2(Object bindingComponent, View root, int localFieldCount, ZoomImageView imageView) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
    }
}
