/*
 * Final subclass of a5.h_2 that adds no state or behaviour. Every override calls the superclass
 * method with the same arguments and casts the returned object to ImageRequestOptions, so chained
 * calls keep this static type from start to finish.
 */
package app.util;

import a5.a_2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;

/**
 * Being final, the class cannot be subclassed further. The casts succeed when the superclass
 * returns this object or one of the same class.
 */
public final class ImageRequestOptions extends a5.h_2 {
    @Override
    public ImageRequestOptions a(a_2<?> options) {
        return (ImageRequestOptions) super.a(options);
    }

    @Override
    public ImageRequestOptions b() {
        return (ImageRequestOptions) super.b();
    }

    @Override
    public ImageRequestOptions d() {
        return (ImageRequestOptions) super.d();
    }

    @Override
    public ImageRequestOptions e() {
        return (ImageRequestOptions) super.e();
    }

    /**
     * The copy must keep the ImageRequestOptions class, otherwise this cast throws
     * ClassCastException.
     */
    @Override
    public ImageRequestOptions clone() {
        return (ImageRequestOptions) super.clone();
    }

    @Override
    public ImageRequestOptions h(Class<?> c) {
        return (ImageRequestOptions) super.h(c);
    }

    @Override
    public ImageRequestOptions i(k4.j_2 strategy) {
        return (ImageRequestOptions) super.i(strategy);
    }

    @Override
    public ImageRequestOptions j() {
        return (ImageRequestOptions) super.j();
    }

    @Override
    public ImageRequestOptions k() {
        return (ImageRequestOptions) super.k();
    }

    @Override
    public ImageRequestOptions m(r4.m_2 strategy) {
        return (ImageRequestOptions) super.m(strategy);
    }

    @Override
    public ImageRequestOptions n(int i) {
        return (ImageRequestOptions) super.n(i);
    }

    @Override
    public ImageRequestOptions o(Drawable drawable) {
        return (ImageRequestOptions) super.o(drawable);
    }

    @Override
    public ImageRequestOptions p(int i) {
        return (ImageRequestOptions) super.p(i);
    }

    @Override
    public ImageRequestOptions q() {
        return (ImageRequestOptions) super.q();
    }

    /**
     * r takes a long and, like the other overrides, forwards it unchanged and only narrows the
     * return type.
     */
    @Override
    public ImageRequestOptions r(long l) {
        return (ImageRequestOptions) super.r(l);
    }

    @Override
    public ImageRequestOptions V() {
        return (ImageRequestOptions) super.V();
    }

    @Override
    public ImageRequestOptions W() {
        return (ImageRequestOptions) super.W();
    }

    @Override
    public ImageRequestOptions X() {
        return (ImageRequestOptions) super.X();
    }

    @Override
    public ImageRequestOptions Y() {
        return (ImageRequestOptions) super.Y();
    }

    @Override
    public ImageRequestOptions e0(int width, int height) {
        return (ImageRequestOptions) super.e0(width, height);
    }

    @Override
    public ImageRequestOptions f0(int i) {
        return (ImageRequestOptions) super.f0(i);
    }

    /**
     * g0 through u0 follow the same forward-and-cast pattern as the overrides of the same names in
     * ImageRequestBuilder.
     */
    @Override
    public ImageRequestOptions g0(Drawable drawable) {
        return (ImageRequestOptions) super.g0(drawable);
    }

    @Override
    public ImageRequestOptions h0(Priority priority) {
        return (ImageRequestOptions) super.h0(priority);
    }

    @Override
    public <Y> ImageRequestOptions m0(i4.g_2<Y> option, Y value) {
        return (ImageRequestOptions) super.m0(option, value);
    }

    @Override
    public ImageRequestOptions n0(i4.f_2 key) {
        return (ImageRequestOptions) super.n0(key);
    }

    @Override
    public ImageRequestOptions o0(float f) {
        return (ImageRequestOptions) super.o0(f);
    }

    @Override
    public ImageRequestOptions p0(boolean z) {
        return (ImageRequestOptions) super.p0(z);
    }

    @Override
    public ImageRequestOptions q0(i4.l_2<Bitmap> transformation) {
        return (ImageRequestOptions) super.q0(transformation);
    }

    /**
     * u0 takes a boolean, as p0 does, and passes it to the superclass unchanged.
     */
    @Override
    public ImageRequestOptions u0(boolean z) {
        return (ImageRequestOptions) super.u0(z);
    }
}
