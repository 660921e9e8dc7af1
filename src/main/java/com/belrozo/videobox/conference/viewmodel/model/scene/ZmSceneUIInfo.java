/*
 * Picks and describes which conference video scene to show (drive, main, sign language or gallery)
 * along with a scene-specific payload. A static table filled by initSceneTypes maps page positions
 * to scene types; getSceneUIInfo reads it to build the scene for a page, and indexOfSceneType and
 * hasSignLanguageScene query it, so initSceneTypes must run before them. For the main position
 * getSceneUIInfo, like restoreScene, first asks detectSceneUIInfo whether meeting state forces a
 * main subtype, and only otherwise falls back to defaults driven by share, thumbnail and gallery
 * preferences. Instances are compared by scene type and payload, and their query methods branch on
 * the scene type and on the payload's class.
 */
package com.belrozo.videobox.conference.viewmodel.model.scene;

import android.content.Context;
import android.util.SparseIntArray;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Objects;

import us.zoom.core.helper.ZMLog;
import us.zoom.libtools.ZmBaseApplication;
import us.zoom.proguard.AppEnvironmentChecker;
import us.zoom.proguard.ZmLiveStreamHelper;
import us.zoom.proguard.ZmMeetingSceneHelper;
import us.zoom.proguard.ZmSceneConfigHelper;
import us.zoom.videomeetings.R;

/**
 * T is the scene payload type; the query methods below check it with instanceof at runtime, so a
 * payload of the wrong class makes them answer false, 0 or null instead of throwing.
 */
public class ZmSceneUIInfo<T> {
    public static final int SCENE_DRIVE = 1;
    public static final int SCENE_MAIN = 2;
    public static final int SCENE_SIGN_LANGUAGE = 3;
    public static final int SCENE_GALLERY = 4;
    public static final int SCENE_GALLERY_ALT = 4;

    // page position -> scene UI type
    private static SparseIntArray sceneTypes = new SparseIntArray();

    /**
     * One of the SCENE_* constants; fixed for the instance's lifetime and the first thing equals,
     * hashCode and every query method look at.
     */
    private final int sceneUIType;

    // scene specific info, e.g. ZmMainSceneUIInfo for the main scene
    private T data;

    public ZmSceneUIInfo(int type, T data) {
        sceneUIType = type;
        this.data = data;
    }

    /**
     * 从给定的 ui type, 返回索引值，对应从 pod 到 ui type 的映射
     * @param uiType ui type
     */
    public static int indexOfSceneType(int uiType) {
        // Returns -1 when the type is absent, including before initSceneTypes. Keys are filled as
        // 0, 1, 2(, 3), so the array index equals the page position: SCENE_GALLERY gives 3 with
        // sign language enabled and 2 without.
        return sceneTypes.indexOfValue(uiType);
    }

    /**
     * @param lastScene 上一次保存的 scene 类型
     * @return 实际需要恢复的视频场景
     */
    public static ZmSceneUIInfo restoreScene(ZmSceneUIInfo lastScene, boolean hasPreSubtypeSceneVideoData) {

        // The log argument calls canRestore, so with a non-null lastScene that check runs here and
        // again in step 2.
        ZMLog.d("ZmSceneUIInfo", "LastScene = %s canRestore=%b", lastScene == null ? "" : lastScene.toString(), lastScene != null ? lastScene.canRestore(hasPreSubtypeSceneVideoData) : false);

        // 1. check the currently detected scene
        ZmSceneUIInfo newScene = detectSceneUIInfo();
        if (newScene != null) {
            return newScene;
        }

        // 2. return last scene if it can be restored
        if (lastScene != null && lastScene.canRestore(hasPreSubtypeSceneVideoData)) {
            return lastScene;
        }

        // 3. create a default one
        if (AppEnvironmentChecker.getShareSourceUserId() > 0) {
            // With a share source present the default is TYPE_SHARE unless there is no pre-subtype
            // video data and the thumbnail layout is preferred, in which case it is TYPE_SPEAKER.
            if (hasPreSubtypeSceneVideoData || !ZmSceneConfigHelper.isThumbnailLayoutPreferred()) {
                return new ZmSceneUIInfo<>(ZmSceneUIInfo.SCENE_MAIN, new ZmMainSceneUIInfo<>(ZmMainSceneUIInfo.TYPE_SHARE, null));
            } else {
                return new ZmSceneUIInfo<>(ZmSceneUIInfo.SCENE_MAIN, new ZmMainSceneUIInfo<>(ZmMainSceneUIInfo.TYPE_SPEAKER, null));
            }
        } else {
            // Gallery pod state is reset before building the default whenever gallery video is
            // preferred, even if hasPreSubtypeSceneVideoData then selects TYPE_NORMAL.
            if (ZmSceneConfigHelper.isGalleryVideoPreferred()) {
                ZmMeetingSceneHelper.resetGalleryPodState();
            }
            // Example: gallery preferred and no pre-subtype data gives TYPE_SPEAKER; gallery
            // preferred with that data, or gallery not preferred, gives TYPE_NORMAL.
            return new ZmSceneUIInfo<>(ZmSceneUIInfo.SCENE_MAIN, new ZmMainSceneUIInfo<>(ZmSceneConfigHelper.isGalleryVideoPreferred() && !hasPreSubtypeSceneVideoData
                    ? ZmMainSceneUIInfo.TYPE_SPEAKER
                    : ZmMainSceneUIInfo.TYPE_NORMAL
                    , null));
        }
    }

    /**
     * 根据传入的 ui type, 返回对应的 scene 信息
     *
     * @param uiType ui type
     */
    public static ZmSceneUIInfo getSceneUIInfo(int uiType) {


        // The argument is used as a page position key; a position missing from the table, or any
        // position before initSceneTypes runs, falls back to SCENE_MAIN.
        int lastUIType = sceneTypes.get(uiType, SCENE_MAIN);

        ZMLog.d("ZmSceneUIInfo", "getSceneUIInfo mainPagePo = %d sceneUIType=%d", uiType, lastUIType);

        // 1. drive mode
        if (lastUIType == SCENE_DRIVE) {
            return new ZmSceneUIInfo<>(SCENE_DRIVE, null);
        }

        // 2. main mode
        if (lastUIType == SCENE_MAIN) {
            ZmSceneUIInfo sceneUIInfo = detectSceneUIInfo();
            if (sceneUIInfo != null) {
                return sceneUIInfo;
            }

            // resetGalleryPodState is only called when the thumbnail layout is preferred, because
            // && stops early; its boolean result then decides between TYPE_SPEAKER and
            // TYPE_NORMAL.
            return new ZmSceneUIInfo<>(SCENE_MAIN, new ZmMainSceneUIInfo<>(ZmSceneConfigHelper.isThumbnailLayoutPreferred() && !ZmMeetingSceneHelper.resetGalleryPodState()
                    ? ZmMainSceneUIInfo.TYPE_SPEAKER
                    : ZmMainSceneUIInfo.TYPE_NORMAL, null));
        }

        // 3. dynamic sign language mode
        if(lastUIType == SCENE_SIGN_LANGUAGE) {
            return new ZmSceneUIInfo<>(SCENE_SIGN_LANGUAGE, new ZmDynamicSceneUIInfo<>(ZmDynamicSceneUIInfo.TYPE_SIGN_LANGUAGE, null));
        }

        // Any position that is not drive, main or sign language ends here as a gallery scene, the
        // preference choosing between the second and first gallery types.
        if (ZmSceneConfigHelper.isGalleryVideoPreferred()) {
            return new ZmSceneUIInfo<>(SCENE_GALLERY, new ZmGallerySceneUIInfo<>(ZmGallerySceneUIInfo.TYPE_GALLERY_SECOND, null));
        }

        return new ZmSceneUIInfo<>(SCENE_GALLERY, new ZmGallerySceneUIInfo<>(ZmGallerySceneUIInfo.TYPE_GALLERY_FIRST, null));
    }

    /**
     * Checks the conditions in a fixed priority order, the first that holds deciding the main
     * subtype; returns null when none hold, which callers treat as "nothing forced".
     */
    private static ZmSceneUIInfo detectSceneUIInfo() {

        ZmSceneUIInfo newScene = null;
        if (AppEnvironmentChecker.isEduSpeakerMode()) {
            newScene = new ZmSceneUIInfo<>(SCENE_MAIN, new ZmMainSceneUIInfo<>(ZmMainSceneUIInfo.TYPE_NORMAL_LATE, null));
        }
        else if (AppEnvironmentChecker.isVoiceOnlyMode()) {

            newScene = new ZmSceneUIInfo<>(SCENE_MAIN, new ZmMainSceneUIInfo<>(ZmMainSceneUIInfo.TYPE_OFF_AIR, null));
        }
        else if (ZmMeetingSceneHelper.isShareSceneActive()) {

            newScene = new ZmSceneUIInfo<>(SCENE_MAIN, new ZmMainSceneUIInfo<>(ZmMainSceneUIInfo.TYPE_SHARE_SCREEN, null));
        }
        else if (ZmLiveStreamHelper.isLiveStreamActive()) {

            newScene = new ZmSceneUIInfo<>(SCENE_MAIN, new ZmMainSceneUIInfo<>(ZmMainSceneUIInfo.TYPE_RESERVED, null));
        }
        else if (AppEnvironmentChecker.isCaptionPodShown()) {

            newScene = new ZmSceneUIInfo<>(SCENE_MAIN, new ZmMainSceneUIInfo<>(ZmMainSceneUIInfo.TYPE_HOST_BACK, null));
        }
        else if (AppEnvironmentChecker.getShareSourceUserId() > 0 && !ZmSceneConfigHelper.isThumbnailLayoutPreferred()) {
            newScene = new ZmSceneUIInfo<>(SCENE_MAIN, new ZmMainSceneUIInfo<>(ZmMainSceneUIInfo.TYPE_SHARE, null));
        }
        else if (AppEnvironmentChecker.hasInterpretationModBit(3)) {
            newScene = new ZmSceneUIInfo<>(SCENE_MAIN, new ZmMainSceneUIInfo<>(ZmMainSceneUIInfo.TYPE_NORMAL_ALT, null));
        }
        return newScene;
    }

    /**
     * Used only by toString; an unknown type prints as an empty string.
     */
    private String getSceneTypeName(int uiType) {
        switch (uiType) {
            case SCENE_DRIVE:
                return "DriveUI";
            case SCENE_MAIN:
                return "MainUI";
            case SCENE_SIGN_LANGUAGE:
                return "SignLanguageUI";
            case SCENE_GALLERY:
                return "GalleryUI";
        }
        return "";
    }

    public static boolean hasSignLanguageScene() {
        // False until initSceneTypes has run with sign language enabled, since only that branch
        // stores SCENE_SIGN_LANGUAGE.
        return sceneTypes.indexOfValue(SCENE_SIGN_LANGUAGE) != -1;
    }

    /**
     * Rebuilds the position table from scratch; clear() matters because turning sign language off
     * shrinks the table from four entries to three, and a leftover key 3 would otherwise stay
     * mapped.
     */
    public static void initSceneTypes() {
        sceneTypes.clear();
        sceneTypes.put(0, SCENE_DRIVE);
        sceneTypes.put(1, SCENE_MAIN);
        // With sign language the layout is 0 drive, 1 main, 2 sign language, 3 gallery; without it
        // gallery moves to position 2.
        if (AppEnvironmentChecker.isSignLanguageEnabled()) {
            sceneTypes.put(2, SCENE_SIGN_LANGUAGE);
            sceneTypes.put(3, SCENE_GALLERY);
        } else {
            sceneTypes.put(2, SCENE_GALLERY);
        }
    }

    public String getDescription() {
        Context context = ZmBaseApplication.getAppContext();
        // No application context yields an empty string, whereas an unmatched case below yields
        // null, so callers can see either.
        if (context == null) {
            return "";
        }
        switch (sceneUIType) {
            case SCENE_DRIVE:
                return context.getString(R.string.zm_description_scene_driving);
            case SCENE_MAIN:
                if (data instanceof ZmMainSceneUIInfo) {
                    // Main scenes take their text from the payload; a main scene without a
                    // ZmMainSceneUIInfo payload falls through to null.
                    return ((ZmMainSceneUIInfo) data).getContentDescription();
                }
                break;
            case SCENE_SIGN_LANGUAGE:
                return context.getString(R.string.zm_description_scene_sign_language);
            case SCENE_GALLERY:
                return context.getString(R.string.zm_description_scene_gallery_video);
        }

        return null;
    }

    /**
     * Delegates to the payload matching the scene type, except drive, which depends only on
     * whether drive mode is enabled.
     */
    public boolean canRestore(boolean hasPreSubtypeSceneVideoData) {
        switch (sceneUIType) {
            case SCENE_DRIVE:
                return AppEnvironmentChecker.isDriveModeEnabled();
            case SCENE_MAIN:
                if (data instanceof ZmMainSceneUIInfo) {
                    return ((ZmMainSceneUIInfo) data).shouldShow(hasPreSubtypeSceneVideoData);
                }
                break;
            case SCENE_SIGN_LANGUAGE:
                if (data instanceof ZmDynamicSceneUIInfo) {
                    return ((ZmDynamicSceneUIInfo) data).isSignLanguageAvailable();
                }
                break;
            case SCENE_GALLERY:
                if (data instanceof ZmGallerySceneUIInfo) {
                    return ((ZmGallerySceneUIInfo) data).isAvailable();
                }
                break;
        }
        // Reached for an unknown scene type or a payload whose class does not match the scene
        // type.
        return false;
    }

    /**
     * 是否处于可切换的场景
     * @return 是否可切换
     */
    public boolean isSwitchableScene(boolean hasPreSubtypeSceneVideoData, boolean hasThumbVideoData) {
        // Only a main scene with a ZmMainSceneUIInfo payload can be switchable.
        if (sceneUIType != SCENE_MAIN || !(data instanceof ZmMainSceneUIInfo)) {
            return false;
        }
        ZmMainSceneUIInfo mainSceneUIInfo = (ZmMainSceneUIInfo) data;
        // TYPE_SHARE is switchable when there is no pre-subtype video data, or when a share source
        // user is present regardless of that data.
        boolean mixedAndFlag = mainSceneUIInfo.getType() == ZmMainSceneUIInfo.TYPE_SHARE && (!hasPreSubtypeSceneVideoData || AppEnvironmentChecker.getShareSourceUserId() > 0);

        // TYPE_SPEAKER is switchable only while a share source user is present.
        boolean speakerSitFlag = mainSceneUIInfo.getType() == ZmMainSceneUIInfo.TYPE_SPEAKER &&
                AppEnvironmentChecker.getShareSourceUserId() > 0;

        return mixedAndFlag || speakerSitFlag;
    }

    public T getData() {
        return data;
    }

    /**
     * 所在场景是否被认为是可切换场景
     * @return 是否可切换
     */
    public boolean isSwitchable(boolean hasCascadeOutLinkVideo) {
        // Passes true for hasPreSubtypeSceneVideoData, so TYPE_SHARE here also needs a share
        // source user id above 0; the argument goes to the thumb video flag.
        return isSwitchableScene(true, hasCascadeOutLinkVideo);
    }

    /**
     * 获取当前场景的视图模式
     * @return 视图模式 (0 - 3)
     */
    public int getSceneViewMode() {
        // Mapping: main TYPE_NORMAL_ALT gives 3, gallery TYPE_GALLERY_SECOND gives 2, any other
        // gallery payload type gives 1, and everything else, including a gallery scene without a
        // gallery payload, gives 0.
        if (isMainSceneSubtype4()) {
            return 3;
        } else if (isGalleryScene() && data instanceof ZmGallerySceneUIInfo) {
            final int type = ((ZmGallerySceneUIInfo) data).getType();
            switch (type) {
                case ZmGallerySceneUIInfo.TYPE_GALLERY_SECOND:
                    return 2;
                case ZmGallerySceneUIInfo.TYPE_GALLERY_FIRST:
                default:
                    return 1;
            }
        }
        return 0;
    }

    public int getSceneUIType() {
        return sceneUIType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so a subclass instance never equals a plain
        // ZmSceneUIInfo; the generic argument plays no part at runtime.
        if (o == null || getClass() != o.getClass()) return false;
        ZmSceneUIInfo that = (ZmSceneUIInfo) o;
        return sceneUIType == that.sceneUIType &&
                Objects.equals(data, that.data);
    }

    public boolean isMainSceneSubtype8() {
        // Each isMainSceneSubtypeN check requires the main scene, a ZmMainSceneUIInfo payload and
        // one payload type constant; this one matches TYPE_RESERVED, the subtype detectSceneUIInfo
        // picks for an active live stream.
        return sceneUIType == SCENE_MAIN && data instanceof ZmMainSceneUIInfo && ((ZmMainSceneUIInfo) data).getType() == ZmMainSceneUIInfo.TYPE_RESERVED;
    }

    public boolean isDriveScene() {
        return sceneUIType == SCENE_DRIVE;
    }

    @Override
    public int hashCode() {

        // Hashes the same two fields equals compares, keeping equal scenes in the same hash
        // bucket.
        return Objects.hash(sceneUIType, data);
    }

    /**
     * 是否属于画廊场景
     * @return 是/否
     */
    public boolean isGalleryScene() {
        return sceneUIType == SCENE_GALLERY;
    }

    /**
     * 是否属于画廊场景的视频模式
     * @return 是/否
     */
    public boolean isGalleryVideoMode() {
        // Same test that makes getSceneViewMode return 2.
        return sceneUIType == SCENE_GALLERY && data instanceof ZmGallerySceneUIInfo &&
                ((ZmGallerySceneUIInfo) data).getType() == ZmGallerySceneUIInfo.TYPE_GALLERY_SECOND;
    }

    public boolean isMainSceneSubtype5() {
        return sceneUIType == SCENE_MAIN && data instanceof ZmMainSceneUIInfo && ((ZmMainSceneUIInfo) data).getType() == ZmMainSceneUIInfo.TYPE_SPEAKER;
    }

    public boolean isMainSceneSubtype3() {
        return sceneUIType == SCENE_MAIN && data instanceof ZmMainSceneUIInfo && ((ZmMainSceneUIInfo) data).getType() == ZmMainSceneUIInfo.TYPE_SHARE_SCREEN;
    }

    public boolean isMainSceneSubtype9() {
        return sceneUIType == SCENE_MAIN && data instanceof ZmMainSceneUIInfo && ((ZmMainSceneUIInfo) data).getType() == ZmMainSceneUIInfo.TYPE_NORMAL_LATE;
    }

    /**
     * 是否处于手语场景
     * @return 是/否
     */
    public boolean isSignLanguageScene() {
        return sceneUIType == SCENE_SIGN_LANGUAGE;
    }

    public boolean isMainSceneSubtype1() {
        return sceneUIType == SCENE_MAIN && data instanceof ZmMainSceneUIInfo && ((ZmMainSceneUIInfo) data).getType() == ZmMainSceneUIInfo.TYPE_NORMAL;
    }

    public boolean isMainSceneSubtype4() {
        return sceneUIType == SCENE_MAIN && data instanceof ZmMainSceneUIInfo && ((ZmMainSceneUIInfo) data).getType() == ZmMainSceneUIInfo.TYPE_NORMAL_ALT;
    }

    @Override
    public String toString() {
        // A null payload prints as an empty string rather than "null".
        return "ZmSceneUIInfo{" +
                "mSceneUIType=" + getSceneTypeName(sceneUIType) +
                ", data=" + ((data == null) ? "" : data.toString()) +
                '}';
    }

    /**
     * Source retention only: the marker is dropped at compile time and has no members, so it has
     * no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
    public @interface ZmSceneUIType {

    }
}
