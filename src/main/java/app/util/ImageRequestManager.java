/*
 * A Glide request manager that returns ImageRequestBuilder and ImageRequestOptions in place of
 * Glide's base types, so every as… and load… call gives callers the app's typed builder. as() is
 * the one place builders are created. The other overrides call the superclass, which builds
 * through as(), and cast its result to the narrower return type.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class ImageRequestManager extends com.bumptech.glide.RequestManager {

    public ImageRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override // com.bumptech.glide.RequestManager
    public <ResourceType> ImageRequestBuilder<ResourceType> as(Class<ResourceType> cls) {
        // Each builder the superclass creates passes through here, which is what makes the casts
        // in the overrides below valid.
        return new ImageRequestBuilder<>(glide, this, cls, context);
    }

    @Override // com.bumptech.glide.RequestManager
    protected void setRequestOptions(RequestOptions glideOptions) {
        // Plain RequestOptions are applied onto a fresh ImageRequestOptions, so the stored default
        // options always have the app's type.
        if (!(glideOptions instanceof ImageRequestOptions)) glideOptions = new ImageRequestOptions().apply(glideOptions);
        super.setRequestOptions(glideOptions);
    }

    @Override // com.bumptech.glide.RequestManager
    public ImageRequestBuilder<Bitmap> asBitmap() {
        return (ImageRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override // com.bumptech.glide.RequestManager
    public ImageRequestBuilder<Drawable> asDrawable() {
        return (ImageRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override // com.bumptech.glide.RequestManager
    public ImageRequestBuilder<GifDrawable> asGif() {
        return (ImageRequestBuilder<GifDrawable>) super.asGif();
    }

    @Override // com.bumptech.glide.RequestManager
    public ImageRequestBuilder<File> g() {
        return (ImageRequestBuilder<File>) super.g();
    }

    /**
     * Each load overload calls the superclass, which starts from asDrawable() and therefore yields
     * an ImageRequestBuilder of Drawable.
     */
    @Override // com.bumptech.glide.RequestManager
    public ImageRequestBuilder<Drawable> load(Bitmap bitmap) {
        return (ImageRequestBuilder<Drawable>) super.load(bitmap);
    }

    @Override // com.bumptech.glide.RequestManager
    public ImageRequestBuilder<Drawable> load(Drawable drawable) {
        return (ImageRequestBuilder<Drawable>) super.load(drawable);
    }

    @Override // com.bumptech.glide.RequestManager
    public ImageRequestBuilder<Drawable> load(Uri uri) {
        return (ImageRequestBuilder<Drawable>) super.load(uri);
    }

    @Override // com.bumptech.glide.RequestManager
    public ImageRequestBuilder<Drawable> load(File file) {
        return (ImageRequestBuilder<Drawable>) super.load(file);
    }

    @Override // com.bumptech.glide.RequestManager
    public ImageRequestBuilder<Drawable> load(Integer num) {
        return (ImageRequestBuilder<Drawable>) super.load(num);
    }

    @Override // com.bumptech.glide.RequestManager
    public ImageRequestBuilder<Drawable> load(Object obj) {
        return (ImageRequestBuilder<Drawable>) super.load(obj);
    }

    @Override // com.bumptech.glide.RequestManager
    public ImageRequestBuilder<Drawable> load(String str) {
        return (ImageRequestBuilder<Drawable>) super.load(str);
    }

    @Override // com.bumptech.glide.RequestManager
    public synchronized ImageRequestManager v(RequestOptions options) {
        return (ImageRequestManager) super.v(options);
    }

}
