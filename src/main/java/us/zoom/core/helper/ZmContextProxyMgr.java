/*
 * Static facade that forwards each query to one IContextProxy registered through setChecker, so
 * core code can ask for these values without depending on the implementation. Every method checks
 * the shared field first. While no proxy is set, strings and objects come back as null, except
 * that getExtDescription returns an empty string, and flags come back false. setChecker must
 * therefore run before callers expect real answers, and a later call replaces the proxy for all
 * callers. Most methods also log the proxy or the result at debug level.
 */
package us.zoom.core.helper;

import android.graphics.drawable.Drawable;

import us.zoom.core.interfaces.IAvatarUrlInfo;
import us.zoom.core.interfaces.IContextProxy;

public class ZmContextProxyMgr {
    private static final String TAG = "ZmContextProxyMgr";

    /**
     * Single proxy shared by all methods; it is null until setChecker runs, and setting it back to
     * null restores the fallback results.
     */
    private static IContextProxy mChecker = null;

    public static void setChecker(IContextProxy checker) {
        mChecker = checker;
    }

    public static String getExtDescription(int type, boolean isGroupChat) {
        ZMLog.d(TAG, "getExtDescription mChecker=" + mChecker);
        if (mChecker != null) {
            return mChecker.getExtDescription(type, isGroupChat);
        }
        // The fallback is an empty string rather than null, so the result can be appended or
        // compared without a null check.
        return "";
    }

    public static Drawable createGlideDrawable(int autoId, IAvatarUrlInfo avatarUrlInfo) {
        ZMLog.d(TAG, "createGlideDrawable mChecker=" + mChecker);
        if (mChecker != null) {
            return mChecker.createGlideDrawable(autoId, avatarUrlInfo);
        }
        return null;
    }

    public static Object getSafeObjectFromBuffer(final byte[] bytes) {
        ZMLog.d(TAG, "getSafeObjectFromBuffer mChecker=" + mChecker);
        if (mChecker != null) {
            return mChecker.getSafeObjectFromBuffer(bytes);
        }
        return null;
    }

    public static String[] getAuthenticator() {
        ZMLog.d(TAG, "getAuthenticator mChecker=" + mChecker);
        if (mChecker != null) {
            return mChecker.getAuthenticator();
        }
        return null;
    }

    public static boolean hasZoomMessenger() {
        // The result is logged after the lookup, so the log shows the value actually returned,
        // which is false when no proxy is set.
        boolean ret = false;
        if (mChecker != null) {
            ret = mChecker.hasZoomMessenger();
        }
        ZMLog.d(TAG, "hasZoomMessenger: " + ret);
        return ret;
    }

    public static boolean isMainBoardInitialized() {
        boolean ret = false;
        if (mChecker != null) {
            ret = mChecker.isMainBoardInitialized();
        }
        ZMLog.d(TAG, "isMainBoardInitialized: " + ret);
        return ret;
    }

    /**
     * Unlike the other flag getters, this one writes no log line.
     */
    public static boolean isFilterTWEmojiEnabled() {
        if (mChecker != null) {
            return mChecker.isFilterTWEmojiEnabled();
        }
        return false;
    }

    public static boolean isBlurSnapshotEnabled() {
        boolean ret = false;
        if (mChecker != null) {
            ret = mChecker.isBlurSnapshotEnabled();
        }
        ZMLog.d(TAG, "isBlurSnapshotEnabled: " + ret);
        return ret;
    }

    public static boolean isTwEmojidLibEnable() {
        boolean ret = false;
        if (mChecker != null) {
            ret = mChecker.isTwEmojidLibEnable();
        }
        ZMLog.d(TAG, "isTwEmojidLibEnable: " + ret);
        return ret;
    }

    public static Class<?> getSimpleActivityClass(int type) {
        ZMLog.d(TAG, "getSimpleActivityClass mChecker=" + mChecker);
        if (mChecker != null) {
            return mChecker.getSimpleActivityClass(type);
        }
        return null;
    }

    public static String getWebDomain() {
        ZMLog.d(TAG, "getWebDomain mChecker=" + mChecker);
        if (mChecker != null) {
            return mChecker.getWebDomain();
        }
        return null;
    }
}
