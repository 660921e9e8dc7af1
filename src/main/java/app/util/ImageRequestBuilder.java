/*
 * Subclass of Glide's RequestBuilder whose overrides add no behaviour. Each one calls the
 * superclass method with the same arguments and casts the result to ImageRequestBuilder. That
 * keeps the static type through a call chain: a caller can chain load, transition, clone and the
 * other overridden calls and still hold an ImageRequestBuilder<TranscodeType>. The casts rely on
 * the superclass returning this object or one of the same class.
 */
package app.util;

import a5.a_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;

import java.io.File;

public class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
    /**
     * Package-private, so only code in app.util can create one. The arguments pass unchanged to
     * RequestBuilder.
     */
    ImageRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> g0(Drawable drawable) {
        // The cast is to the raw type, so the compiler does not check TranscodeType. It succeeds
        // when the superclass returns a builder of this class.
        return (ImageRequestBuilder) super.g0(drawable);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> h0(Priority priority) {
        return (ImageRequestBuilder) super.h0(priority);
    }

    @Override
    public <Y> ImageRequestBuilder<TranscodeType> m0(i4.g_2<Y> option, Y value) {
        return (ImageRequestBuilder) super.m0(option, value);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> n0(i4.f_2 key) {
        return (ImageRequestBuilder) super.n0(key);
    }

    /**
     * o0 and V0 both take a float and forward it unchanged.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> o0(float f) {
        return (ImageRequestBuilder) super.o0(f);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> p0(boolean z) {
        return (ImageRequestBuilder) super.p0(z);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> V0(float f) {
        return (ImageRequestBuilder) super.V0(f);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> q0(i4.l_2<Bitmap> transformation) {
        return (ImageRequestBuilder) super.q0(transformation);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> options) {
        return (ImageRequestBuilder) super.transition(options);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> u0(boolean z) {
        return (ImageRequestBuilder) super.u0(z);
    }

    /**
     * v0 and J0 both take an a5.g_2 of the same TranscodeType and forward it unchanged.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> v0(a5.g_2<TranscodeType> listener) {
        return (ImageRequestBuilder) super.v0(listener);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> a(a_2<?> options) {
        return (ImageRequestBuilder) super.a(options);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> d() {
        return (ImageRequestBuilder) super.d();
    }

    /**
     * The copy returned by the superclass must keep this class for the cast to pass.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        return (ImageRequestBuilder) super.clone();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> h(Class<?> c) {
        return (ImageRequestBuilder) super.h(c);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> i(k4.j_2 strategy) {
        return (ImageRequestBuilder) super.i(strategy);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> j() {
        return (ImageRequestBuilder) super.j();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> k() {
        return (ImageRequestBuilder) super.k();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> m(r4.m_2 strategy) {
        return (ImageRequestBuilder) super.m(strategy);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> n(int i) {
        return (ImageRequestBuilder) super.n(i);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> o(Drawable drawable) {
        return (ImageRequestBuilder) super.o(drawable);
    }

    /**
     * Accepts any RequestBuilder of the same TranscodeType, not only an ImageRequestBuilder, yet
     * still returns this subclass type.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> B0(RequestBuilder<TranscodeType> request) {
        return (ImageRequestBuilder) super.B0(request);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> p(int i) {
        return (ImageRequestBuilder) super.p(i);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> q() {
        return (ImageRequestBuilder) super.q();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> J0(a5.g_2<TranscodeType> listener) {
        return (ImageRequestBuilder) super.J0(listener);
    }

    /**
     * The Bitmap, Uri, File, Integer and String load overloads keep their own parameter types and
     * only narrow the return type.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> load(Bitmap bitmap) {
        return (ImageRequestBuilder) super.load(bitmap);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> L0(Drawable drawable) {
        return (ImageRequestBuilder) super.L0(drawable);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> load(Uri uri) {
        return (ImageRequestBuilder) super.load(uri);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> load(File file) {
        return (ImageRequestBuilder) super.load(file);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> load(Integer integer) {
        return (ImageRequestBuilder) super.load(integer);
    }

    /**
     * P0 takes any Object, unlike the typed load overloads, and forwards it the same way.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> P0(Object o) {
        return (ImageRequestBuilder) super.P0(o);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> load(String s) {
        return (ImageRequestBuilder) super.load(s);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> V() {
        return (ImageRequestBuilder) super.V();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> W() {
        return (ImageRequestBuilder) super.W();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> X() {
        return (ImageRequestBuilder) super.X();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> Y() {
        return (ImageRequestBuilder) super.Y();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> d0(int i) {
        return (ImageRequestBuilder) super.d0(i);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> e0(int width, int height) {
        return (ImageRequestBuilder) super.e0(width, height);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> f0(int i) {
        // Like every override here, it adds no state or side effect beyond the superclass call.
        return (ImageRequestBuilder) super.f0(i);
    }
}
