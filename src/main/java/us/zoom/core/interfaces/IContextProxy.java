/*
 * Contract that ZmContextProxyMgr forwards to; an implementation supplies text, drawables, objects
 * built from byte buffers, activity classes, the web domain and several feature flags.
 */
package us.zoom.core.interfaces;

import android.graphics.drawable.Drawable;

public interface IContextProxy {
    String getExtDescription(int type, boolean isGroupChat);

    Drawable createGlideDrawable(int autoId, IAvatarUrlInfo avatarUrlInfo);

    Object getSafeObjectFromBuffer(final byte[] bytes);

    String[] getAuthenticator();

    boolean hasZoomMessenger();

    boolean isMainBoardInitialized();

    boolean isFilterTWEmojiEnabled();

    boolean isBlurSnapshotEnabled();

    boolean isTwEmojidLibEnable();

    Class<?> getSimpleActivityClass(int type);

    String getWebDomain();
}
