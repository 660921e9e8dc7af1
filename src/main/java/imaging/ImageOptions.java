/*
 * Builds Glide transition options that cross-fade a loaded drawable in. crossFade creates a fresh
 * instance on each call, set to a DrawableCrossFadeFactory with the builder's default settings.
 * Every other static method is an alias that returns crossFade() unchanged, so all of them give
 * the same effect. As a TransitionOptions subclass typed for Drawable, it fits
 * RequestBuilder<Drawable>.transition.
 */
package imaging;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

/**
 * The app's Glide transition options: a cross-fade for loaded drawables (as DrawableTransitionOptions.withCrossFade()),
 * passed to RequestBuilder.transition(...). One class for the names the callers use.
 */
public final class ImageOptions extends TransitionOptions<ImageOptions, Drawable> {

    public static ImageOptions crossFade() {
        return new ImageOptions().transition(new DrawableCrossFadeFactory.Builder().build());
    }

    public static ImageOptions defaultTransition() {
        return crossFade();
    }

    public static ImageOptions defaultOptions() {
        return crossFade();
    }

    public static ImageOptions getDefaultOptions() {
        return crossFade();
    }

    public static ImageOptions getTransitionOptions() {
        return crossFade();
    }

    public static ImageOptions defaults() {
        return crossFade();
    }

    public static ImageOptions create() {
        return crossFade();
    }

    public static ImageOptions crossFadeOptions() {
        return crossFade();
    }
}
