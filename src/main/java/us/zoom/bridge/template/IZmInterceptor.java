/*
 * The interceptor gets the whole Fiche request and answers through InterceptorCallback rather than
 * a return value; init supplies a Context.
 */
package us.zoom.bridge.template;

import android.content.Context;

import us.zoom.bridge.core.Fiche;
import us.zoom.proguard.InterceptorCallback;

/** A navigation interceptor: it lets a request go on, takes it over, or fails it. */
public interface IZmInterceptor {
    void init(Context ctx);

    void proceed(Fiche fiche, InterceptorCallback callback);
}
