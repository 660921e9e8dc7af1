/*
 * Builds a new RequestOptions on each call: a circle-crop transform with DiskCacheStrategy.ALL,
 * which caches both the original and the cropped image. avatarOptions is an alias.
 */
package requestoptions;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/** The Glide request options of the app's round profile pictures. */
public final class GlideRequestOptions {
    private GlideRequestOptions() {}

    public static RequestOptions create() {
        return RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public static RequestOptions avatarOptions() {
        return create();
    }
}
