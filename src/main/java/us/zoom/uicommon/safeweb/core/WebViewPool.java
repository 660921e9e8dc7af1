/*
 * Keeps a process-wide pool of PooledWebView instances so pages can reuse a prepared web view
 * instead of building a new one each time. Each pooled view sits on a MutableContextWrapper:
 * obtaining it points the wrapper at the caller's context, and recycling resets the view, detaches
 * it, points it back at the application context and either parks it in the idle list or destroys
 * it. init must run first, since it stores the application context new views are built on.
 * activeCount counts views handed out and not yet recycled, and listeners hear about it once it
 * reaches the pool size; any trim-memory call destroys every idle view.
 */
package us.zoom.uicommon.safeweb.core;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.ExceptionReporter;
import us.zoom.proguard.TaskRunner;

public class WebViewPool implements ComponentCallbacks2 {
    public static final int LEVEL_LOW = 1;
    public static final int LEVEL_MEDIUM = 2;
    public static final int LEVEL_NORMAL = 0;
    private static final int MAX_POOL_SIZE = getMaxPoolSize();
    private static final WebViewPool INSTANCE = new WebViewPool();
    public static final int LEVEL_HIGH = 3;
    private static final String TAG = "WebViewPool";
    /**
     * Incremented per handout and decremented per successful recycle, including the one run after
     * finalization.
     */
    private int activeCount = 0;
    private Context appContext;
    /**
     * Used as a stack: push and pop both work at the head, so the most recently parked view is
     * handed out first.
     */
    private LinkedList<PooledWebView> idleWebViews = new LinkedList<>();
    private Object poolLock = new Object();
    private List<PoolListener> poolListeners = new ArrayList<>();

    private static class PooledWebView extends ZmSafeWebView {
        private MutableContextWrapper contextWrapper;
        private String webTag;

        public PooledWebView(MutableContextWrapper mutableContextWrapper) {
            super(mutableContextWrapper);
            this.contextWrapper = mutableContextWrapper;
        }

        /**
         * A null webTag marks a view as parked or never handed out; obtain sets it and recycle
         * clears it.
         */
        private boolean isRecycled() {
            return this.webTag == null;
        }

        @Override
        public void releaseWebView() {
            // Routes release back to the pool instead of the base class teardown, so releasing a
            // pooled view counts as recycling it.
            WebViewPool.getInstance().recycleWebView(this);
        }

        public MutableContextWrapper getContextWrapper() {
            return this.contextWrapper;
        }

        @Override
        protected void finalize() throws Throwable {
            // Runs when a view that was handed out and never recycled is garbage collected: a
            // report is posted, then a recycle with reuse off, so the view is destroyed and
            // activeCount still drops.
            if (!isRecycled()) {
                TaskRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        ExceptionReporter.report(new IllegalStateException("please call recycleWebView manually. webview tag is " + PooledWebView.this.webTag));
                    }
                });
                TaskRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        WebViewPool.getInstance().recycleWebViewInternal(PooledWebView.this, false);
                    }
                });
            }
            super.finalize();
        }
    }

    public interface PoolListener {
        void onPoolUsageChanged(int activeCount, int usageLevel);
    }

    private WebViewPool() {
    }

    public static final WebViewPool getInstance() {
        return INSTANCE;
    }

    private static int getMaxPoolSize() {
        return 4;
    }

    public void init(final int count, Application application) {
        this.appContext = application.getApplicationContext();
        application.registerComponentCallbacks(this);
        TaskRunner.postLater(new Runnable() {
            @Override
            public void run() {
                // Clamps the requested count to 0..4: a count of 10 creates four views and -1
                // creates none; a view whose construction throws is logged and skipped, leaving a
                // smaller pool.
                int max = Math.max(0, Math.min(WebViewPool.MAX_POOL_SIZE, count));
                synchronized (WebViewPool.this.poolLock) {
                    for (int i = 0; i < max; i++) {
                        try {
                            PooledWebView pooledWebView = new PooledWebView(new MutableContextWrapper(WebViewPool.this.appContext));
                            WebViewPool.this.idleWebViews.push(pooledWebView);
                        } catch (Throwable e) {
                            ZMLog.e(WebViewPool.TAG, "create webview failed!!!", e);
                        }
                    }
                }
            }
        });
    }

    /**
     * Prefers an idle view whose tag equals webTag, then any idle view, then a new one; returns
     * null only if creating a new view throws. webTag must not be null.
     */
    private ZmSafeWebView obtainWebView(Context context, String webTag) {
        PooledWebView pooledWebView;
        synchronized (this.poolLock) {
            Iterator<PooledWebView> it = this.idleWebViews.iterator();
            while (true) {
                if (!it.hasNext()) {
                    pooledWebView = null;
                    break;
                }
                pooledWebView = it.next();
                if (webTag.equals(pooledWebView.webTag)) {
                    this.idleWebViews.remove(pooledWebView);
                    break;
                }
            }
            if (pooledWebView == null) {
                if (this.idleWebViews.size() > 0) {
                    pooledWebView = this.idleWebViews.pop();
                } else {
                    try {
                        pooledWebView = new PooledWebView(new MutableContextWrapper(this.appContext));
                    } catch (Throwable e) {
                        ZMLog.e(TAG, "create webview failed!!!", e);
                        return null;
                    }
                }
            }
        }
        pooledWebView.webTag = webTag;
        // Rebinding the wrapper makes the reused view run under the caller's context until recycle
        // restores the application context.
        pooledWebView.getContextWrapper().setBaseContext(context);
        // Settings are reapplied on every handout so nothing a previous user enabled carries over.
        pooledWebView.applySecureSettings();
        // Checked before the increment, so the first alert comes on the fifth handout with
        // activeCount 4; levels are 1 for 4 or 5, 2 for 6 or 7 (6 is at least 4 x 1.5), and 3 for
        // 8 and up.
        if (this.activeCount >= MAX_POOL_SIZE) {
            for (PoolListener poolListener : this.poolListeners) {
                int count = this.activeCount;
                // usage level relative to the pool size
                poolListener.onPoolUsageChanged(count, count >= MAX_POOL_SIZE * 2 ? 3 : count >= MAX_POOL_SIZE * 1.5d ? 2 : count >= MAX_POOL_SIZE ? 1 : 0);
            }
        }
        this.activeCount++;
        ZMLog.d(TAG, "obtain webview from pool: " + pooledWebView);
        return pooledWebView;
    }

    public void recycleWebView(ZmSafeWebView zmSafeWebView) {
        recycleWebViewInternal(zmSafeWebView, true);
    }

    private void recycleWebViewInternal(ZmSafeWebView zmSafeWebView, boolean reuse) {
        ZMLog.d(TAG, "recycle webview to pool: " + zmSafeWebView);
        if (zmSafeWebView instanceof PooledWebView) {
            PooledWebView pooledWebView = (PooledWebView) zmSafeWebView;
            // An already recycled view is ignored, so recycling twice does not decrement
            // activeCount twice; a view whose parent is not a ViewGroup is only logged and stays
            // handed out.
            if (!pooledWebView.isRecycled()) {
                ViewParent parent = pooledWebView.getParent();
                if (parent == null || (parent instanceof ViewGroup)) {
                    pooledWebView.setAppId(null);
                    pooledWebView.stopLoading();
                    pooledWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                    pooledWebView.destroyDrawingCache();
                    pooledWebView.removeAllViews();
                    pooledWebView.setSafeWebClient(null);
                    pooledWebView.setSafeWebChromeClient(null);
                    pooledWebView.getBuilderParams().reset();
                    pooledWebView.removeJsInterfaces();
                    pooledWebView.clearCache(true);
                    pooledWebView.clearHistory();
                    if (parent != null) {
                        ((ViewGroup) parent).removeView(pooledWebView);
                    }
                    // Pointing the wrapper back at the application context stops the parked view
                    // from holding the caller's context.
                    pooledWebView.getContextWrapper().setBaseContext(this.appContext);
                    pooledWebView.webTag = null;
                    synchronized (this.poolLock) {
                        // Example: with four idle views already parked, a fifth recycled view is
                        // destroyed rather than kept.
                        if (this.idleWebViews.size() >= MAX_POOL_SIZE || !reuse) {
                            pooledWebView.destroy();
                        } else {
                            this.idleWebViews.push(pooledWebView);
                        }
                        this.activeCount--;
                    }
                } else {
                    ZMLog.w(TAG, "recycle webview from a view parent but not a ViewGroup, the view parent is " + parent);
                }
            }
        } else {
            ZMLog.w(TAG, "recycle webveiw failed, this webview(" + zmSafeWebView + ") is not created from this pool.");
        }
    }

    public Context getAppContext() {
        return this.appContext;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
        // Ignores the level: any trim request destroys every idle view, while handed-out views are
        // untouched.
        synchronized (this.poolLock) {
            Iterator<PooledWebView> it = this.idleWebViews.iterator();
            while (it.hasNext()) {
                it.next().destroy();
            }
            this.idleWebViews.clear();
        }
    }

    public void registerPoolListener(PoolListener poolListener) {
        // Duplicates are ignored, so a listener registered twice is called once per alert.
        synchronized (this.poolListeners) {
            if (!this.poolListeners.contains(poolListener)) {
                this.poolListeners.add(poolListener);
            }
        }
    }

    public void unregisterPoolListener(PoolListener poolListener) {
        synchronized (this.poolListeners) {
            this.poolListeners.remove(poolListener);
        }
    }
}
