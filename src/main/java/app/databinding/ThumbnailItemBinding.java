/*
 * Base binding for a thumbnail row with an image view, a title and a subtitle. A generated
 * subclass passes the three views to the constructor, subtitle before title, and they are stored
 * as public final fields.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ThumbnailItemBinding extends ViewDataBinding {

  public final AppCompatImageView ivImage;

  public final AppCompatTextView txtSubTitle;

  public final AppCompatTextView txtTitle;

  protected ThumbnailItemBinding(Object bindingComponent, View view, int localFieldCount,
      AppCompatImageView ivImage,
      AppCompatTextView txtSubTitle, AppCompatTextView txtTitle) {
    super(bindingComponent, view, localFieldCount);
    this.ivImage = ivImage;
    this.txtSubTitle = txtSubTitle;
    this.txtTitle = txtTitle;
  }
}
