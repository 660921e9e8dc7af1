/*
 * Wraps the platform WebView CookieManager as a process-wide singleton: reads, writes and flushes
 * pass straight through, and each removal tells registered listeners before it starts and again
 * from the completion callback. The caller of a removal can pass its own listener to be left out
 * of both notifications. Every method first fetches CookieManager and does nothing, or returns
 * null, if that yields null. The listener set is shared state guarded by this instance's lock.
 */
package us.zoom.uicommon.safeweb;

import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import java.util.HashSet;
import java.util.Set;

import us.zoom.core.helper.ZMLog;

public final class ZmCookiesManagerWrapper {
    private static final String TAG = "ZmCookiesManagerWrapper";
    /**
     * Guarded by this object's monitor, since every access goes through a synchronized method; a
     * HashSet, so adding the same listener twice keeps one entry.
     */
    private final Set<CookieListener> listeners = new HashSet<>();

    public enum CookieType {
        SESSION,
        ALL
    }

    public interface CookieListener {
        void onCookiesCleared(CookieType cookieType);

        void onCookiesClearing(CookieType cookieType);
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first loads this class, and JVM class
     * initialization makes that creation happen once across threads.
     */
    private static class SingletonHolder {
        private static final ZmCookiesManagerWrapper INSTANCE = new ZmCookiesManagerWrapper();
    }

    private ZmCookiesManagerWrapper() {
    }

    public static ZmCookiesManagerWrapper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public String getCookie(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager == null) {
            return null;
        }
        return cookieManager.getCookie(url);
    }

    public void setCookie(String url, String value) {
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager == null) {
            return;
        }
        cookieManager.setCookie(url, value);
    }

    public void flushCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager == null) {
            return;
        }
        cookieManager.flush();
    }

    /**
     * Removes all cookies; the given listener is skipped when the other listeners are notified.
     */
    public void removeAllCookies(CookieListener cookieListener) {
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager == null) {
            return;
        }
        // Clearing is announced synchronously, before the removal is requested; the cleared event
        // follows only when the callback runs.
        notifyCookiesClearing(CookieType.ALL, cookieListener);
        cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                ZMLog.i(ZmCookiesManagerWrapper.TAG, "removeAllCookies ==> value:" + value);
                // The same excluded listener is captured here, so it is skipped in both phases.
                ZmCookiesManagerWrapper.this.notifyCookiesCleared(CookieType.ALL, cookieListener);
            }
        });
    }

    /**
     * A null listener excludes nobody, since with standard equals no registered listener equals
     * null.
     */
    public void clearAllCookies() {
        removeAllCookies(null);
    }

    /**
     * Removes session cookies; the given listener is skipped when the other listeners are notified.
     */
    public void removeSessionCookies(CookieListener cookieListener) {
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager == null) {
            return;
        }
        notifyCookiesClearing(CookieType.SESSION, cookieListener);
        cookieManager.removeSessionCookies(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                ZMLog.i(ZmCookiesManagerWrapper.TAG, "removeSessionCookies ==> value:" + value);
                ZmCookiesManagerWrapper.this.notifyCookiesCleared(CookieType.SESSION, cookieListener);
            }
        });
    }

    public void clearSessionCookies() {
        removeSessionCookies(null);
    }

    public synchronized void addListener(CookieListener cookieListener) {
        this.listeners.add(cookieListener);
    }

    public synchronized void removeListener(CookieListener cookieListener) {
        this.listeners.remove(cookieListener);
    }

    private synchronized void notifyCookiesClearing(CookieType cookieType, CookieListener cookieListener) {
        // Iterates a copy so a listener may add or remove listeners from inside its callback
        // without disturbing this loop.
        for (CookieListener listener : new HashSet<>(this.listeners)) {
            if (!listener.equals(cookieListener)) {
                listener.onCookiesClearing(cookieType);
            }
        }
    }

    private synchronized void notifyCookiesCleared(CookieType cookieType, CookieListener cookieListener) {
        for (CookieListener listener : new HashSet<>(this.listeners)) {
            if (!listener.equals(cookieListener)) {
                listener.onCookiesCleared(cookieType);
            }
        }
    }
}
