/*
 * Describes one gallery scene option as an integer type plus an arbitrary payload. Each of the two
 * gallery types is checked against the app environment to decide whether it is offered, and
 * equality in collections is by type alone.
 */
package com.belrozo.videobox.conference.viewmodel.model.scene;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Objects;

import us.zoom.proguard.AppEnvironmentChecker;

public class ZmGallerySceneUIInfo <T> {
    @ZmGallerySceneUIType
    private int type;
    private T data;

    public static final int TYPE_GALLERY_FIRST = 1;
    public static final int TYPE_GALLERY_SECOND = 2;

    public ZmGallerySceneUIInfo(@ZmGallerySceneUIType int type, T data) {
        this.type = type;
        this.data = data;
    }

    @ZmGallerySceneUIType
    public int getType() {
        return type;
    }

    public void setType(@ZmGallerySceneUIType int type) {
        this.type = type;
    }

    /**
     * The type number is passed straight to isSceneTypeEnabled, so type 1 checks scene 1 and type
     * 2 checks scene 2; any other value is unavailable.
     */
    public boolean isAvailable() {
        if (type == TYPE_GALLERY_FIRST) {
            return AppEnvironmentChecker.isSceneTypeEnabled(1);
        } else if (type == TYPE_GALLERY_SECOND) {
            return AppEnvironmentChecker.isSceneTypeEnabled(2);
        }
        return false;
    }

    public T getData() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Data is not compared, so infos that differ only in payload are equal and hash the same.
        ZmGallerySceneUIInfo<?> that = (ZmGallerySceneUIInfo<?>) o;
        return type == that.type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type);
    }

    @Override
    public String toString() {
        // String concatenation prints "null" for a null payload.
        return "ZmGallerySceneUIInfo{" +
                "mGallerySceneUITypee=" + type +
                ", data=" + data +
                '}';
    }


    @IntDef(value = {
            TYPE_GALLERY_FIRST,
            TYPE_GALLERY_SECOND,
    })
    @Target( { ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ZmGallerySceneUIType {
    }
}
