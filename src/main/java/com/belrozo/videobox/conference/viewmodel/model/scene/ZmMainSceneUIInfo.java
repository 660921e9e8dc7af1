/*
 * Describes one main scene option as a fixed integer type plus an arbitrary payload. The type
 * drives the accessibility description, looked up from string resources through the application
 * context. It also drives shouldShow, which asks the app environment or the speaker scene helper
 * whether that scene should be offered right now. Equality and hashing use only the type, so a
 * scene can be found in a collection by type whatever its payload.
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
import us.zoom.proguard.SpeakerSceneHelper;
import us.zoom.videomeetings.R;

public class ZmMainSceneUIInfo <T> {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_SHARE = 2;
    public static final int TYPE_SHARE_SCREEN = 3;
    public static final int TYPE_NORMAL_ALT = 4;
    public static final int TYPE_SPEAKER = 5;
    public static final int TYPE_OFF_AIR = 6;
    public static final int TYPE_HOST_BACK = 7;
    public static final int TYPE_RESERVED = 8;
    public static final int TYPE_NORMAL_LATE = 9;

    @ZmMainSceneUIType
    private final int type;
    private T data;

    public ZmMainSceneUIInfo(@ZmMainSceneUIType int type, T data) {
        this.type = type;
        this.data = data;
    }

    public String getContentDescription() {
        Context context = ZmBaseApplication.getAppContext();
        if (context == null) {
            return null;
        }

        // Zero marks a type with no description; TYPE_NONE and TYPE_RESERVED keep it and get null.
        int resId = 0;
        // The speaker, alternate normal and late normal scenes share the normal description, and
        // both share types share the share description.
        if (type == TYPE_NORMAL || type == TYPE_NORMAL_ALT || type == TYPE_SPEAKER
                || type == TYPE_NORMAL_LATE) {
            resId = R.string.zm_description_scene_normal;
        } else if (type == TYPE_SHARE || type == TYPE_SHARE_SCREEN) {
            resId = R.string.zm_description_scene_share;
        } else if (type == TYPE_OFF_AIR) {
            resId = R.string.zm_description_offair_267913;
        } else if (type == TYPE_HOST_BACK) {
            resId = R.string.zm_description_host_will_be_back_267913;
        }
        if (resId == 0) {
            return null;
        } else {
            return context.getString(resId);
        }
    }

    /**
     * inSpotlight matters only for the speaker scene, which stays hidden while in spotlight even
     * when enabled.
     */
    public boolean shouldShow(boolean inSpotlight){
        if (type == TYPE_SHARE) {
            // A share scene shows only while the active share source id is positive; with 0 it
            // falls through to false.
            if (AppEnvironmentChecker.getActiveShareSourceId() > 0) {
                return true;
            }
        } else if (type == TYPE_NORMAL_ALT) {
            return AppEnvironmentChecker.isSceneTypeEnabled(3);
        } else if (type == TYPE_SPEAKER) {
            if (!inSpotlight && SpeakerSceneHelper.isSpeakerSceneEnabled()) {
                return true;
            }
        } else if (type == TYPE_NORMAL) {
            return true;
        } else if (type == TYPE_OFF_AIR) {
            return AppEnvironmentChecker.isOffAirSceneEnabled();
        } else if (type == TYPE_HOST_BACK) {
            return AppEnvironmentChecker.isHostWillBeBackSceneEnabled();
        } else if (type == TYPE_NORMAL_LATE) {
            return AppEnvironmentChecker.isNormalLateSceneEnabled();
        }
        // TYPE_NONE, TYPE_SHARE_SCREEN, TYPE_RESERVED and unknown values are never shown, and
        // neither are share or speaker scenes whose conditions fail.
        return false;
    }

    public T getData() {
        return data;
    }

    @ZmMainSceneUIType
    public int getType() {
        return type;
    }

    /**
     * True only for TYPE_SHARE_SCREEN, not for TYPE_SHARE.
     */
    public boolean isShareScene() {
        return getType() == TYPE_SHARE_SCREEN;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ZmMainSceneUIInfo<?> that = (ZmMainSceneUIInfo<?>) o;
        return type == that.type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type);
    }

    @Override
    public String toString() {
        // Includes getContentDescription, so printing reads string resources and shows null when
        // no app context is available.
        return "ZmMainSceneUIInfo{" +
                "mMainSceneUIType=" + type +
                ", data=" + (data == null? "" : data.toString()) +
                ", contentDescription= " + getContentDescription() +
                '}';
    }

    @IntDef(value = {
        TYPE_NONE,
        TYPE_NORMAL,
        TYPE_SHARE,
        TYPE_SHARE_SCREEN,
        TYPE_NORMAL_ALT,
        TYPE_SPEAKER,
        TYPE_OFF_AIR,
            TYPE_RESERVED,
            TYPE_NORMAL_LATE,
            TYPE_HOST_BACK
    })
    @Target( { ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ZmMainSceneUIType {
    }
}
