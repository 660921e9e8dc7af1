/*
 * Abstract data-binding holder for an image-viewer layout: three image buttons, an image view, a
 * linear layout, three text views and a CustomImageViewPager, each kept as a public final field.
 * No factory is declared here. Instances come from a concrete subclass that resolves the views and
 * passes them to the protected constructor in its parameter order.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.community.utils.CustomImageViewPager;

public abstract class ImageViewerBinding extends ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageButton backButton;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageButton nextButton;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageButton prevButton;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView userImage;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat topLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView initialsText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView nameText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView timeText;
    @NonNull
    public final CustomImageViewPager viewPager;
    protected ImageViewerBinding(Object _bindingComponent, View _root,
                                 int _localFieldCount, androidx.appcompat.widget.AppCompatImageButton backButton,
                                 androidx.appcompat.widget.AppCompatImageButton nextButton,
                                 androidx.appcompat.widget.AppCompatImageButton prevButton,
                                 androidx.appcompat.widget.AppCompatImageView userImage, androidx.appcompat.widget.LinearLayoutCompat topLayout,
                                 androidx.appcompat.widget.AppCompatTextView initialsText, androidx.appcompat.widget.AppCompatTextView nameText,
                                 androidx.appcompat.widget.AppCompatTextView timeText, CustomImageViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.nextButton = nextButton;
        this.prevButton = prevButton;
        this.userImage = userImage;
        this.topLayout = topLayout;
        this.initialsText = initialsText;
        this.nameText = nameText;
        this.timeText = timeText;
        this.viewPager = viewPager;

    }

}
