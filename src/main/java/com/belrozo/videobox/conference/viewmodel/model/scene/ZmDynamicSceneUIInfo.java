/*
 * Holds one dynamic scene option for the meeting UI as an integer type plus an arbitrary payload.
 * Only the sign language type is defined. Availability and the accessibility description both come
 * from that type, and equality ignores the payload.
 */
package com.belrozo.videobox.conference.viewmodel.model.scene;

import android.content.Context;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Objects;

import us.zoom.libtools.ZmBaseApplication;
import us.zoom.proguard.AppEnvironmentChecker;
import us.zoom.videomeetings.R;

public class ZmDynamicSceneUIInfo<T> {
    public static final int TYPE_SIGN_LANGUAGE = 1;

    @ZmDynamicSceneUIType
    private int type;
    private T data;

    public ZmDynamicSceneUIInfo(@ZmDynamicSceneUIType int type, T data) {
        this.type = type;
        this.data = data;
    }

    public void setType(@ZmDynamicSceneUIType int type) {
        this.type = type;
    }

    /**
     * Only the sign language type can be available, and then only when the app environment enables
     * that scene; any other value gives false.
     */
    public boolean isSignLanguageAvailable() {
        if (type == TYPE_SIGN_LANGUAGE) {
            return AppEnvironmentChecker.isSignLanguageSceneEnabled();
        }
        return false;
    }

    public String getDescription() {
        Context context = ZmBaseApplication.getAppContext();
        // No app context means no description; a type other than sign language also gives null.
        if (context == null) {
            return null;
        }

        String description = null;
        if (type == TYPE_SIGN_LANGUAGE) {
            description = context.getString(R.string.zm_description_scene_sign_language);
        }
        return description;
    }

    public T getData() {
        return data;
    }

    @ZmDynamicSceneUIType
    public int getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Two infos with the same type are equal even when their data differs; hashCode hashes
        // only the type to stay consistent with this.
        ZmDynamicSceneUIInfo<?> that = (ZmDynamicSceneUIInfo<?>) o;
        return type == that.type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type);
    }

    @IntDef(value = {
            TYPE_SIGN_LANGUAGE,
    })
    @Target( { ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ZmDynamicSceneUIType {
    }
}
