/*
 * Provides a web view pool owned by one FragmentActivity, with the same obtain and recycle rules
 * as the process-wide pool, but with views built on a MutableContextWrapper over the activity that
 * is never rebound. The pool follows the activity's lifecycle: once the activity is destroyed,
 * idle views are destroyed, the component callbacks are unregistered, and views recycled
 * afterwards are destroyed instead of parked. Each ActivityPooledWebView keeps a reference to its
 * pool so finalization can return it there. activeCount and the usage alerts to PoolListener work
 * as in the process-wide pool, with a pool size of four.
 */
package us.zoom.uicommon.safeweb.core;

import android.content.ComponentCallbacks2;
import android.content.MutableContextWrapper;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.TaskRunner;

public class WebViewPoolInActivity implements ComponentCallbacks2, DefaultLifecycleObserver {
    public static final int LEVEL_HIGH = 3;
    public static final int LEVEL_LOW = 1;
    public static final int LEVEL_MEDIUM = 2;
    public static final int LEVEL_NORMAL = 0;
    private static final int MAX_POOL_SIZE = getMaxPoolSize();
    private static final String TAG = "WebViewPoolInActivity";
    private final FragmentActivity activity;
    /**
     * Views handed out and not yet recycled; raised in obtainWebView and lowered in
     * recycleWebViewInternal.
     */
    private int activeCount = 0;
    /**
     * Stack of parked views capped at MAX_POOL_SIZE; push and pop act on the head, so the last
     * parked view is reused first.
     */
    private final LinkedList<ActivityPooledWebView> idleWebViews = new LinkedList<>();
    private final Object poolLock = new Object();
    private final List<PoolListener> poolListeners = new ArrayList<>();

    /**
     * Keeps the base releaseWebView, which destroys the view outright, so only recycleWebView
     * returns it to this pool and lowers activeCount.
     */
    public static class ActivityPooledWebView extends ZmSafeWebView {
        private String tag;
        private final WebViewPoolInActivity owner;

        public ActivityPooledWebView(WebViewPoolInActivity webViewPoolInActivity, MutableContextWrapper mutableContextWrapper) {
            super(mutableContextWrapper);
            this.owner = webViewPoolInActivity;
        }

        private boolean isRecycled() {
            // Null means parked or never handed out; obtainWebView sets the caller's tag and
            // recycle clears it.
            return this.tag == null;
        }

        @Override
        protected void finalize() throws Throwable {
            // A view collected while still handed out is logged and then recycled with reuse off,
            // which destroys it and still lowers activeCount.
            if (!isRecycled()) {
                TaskRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        ZMLog.e(WebViewPoolInActivity.TAG, "please call recycleWebView manually. webview tag is " + ActivityPooledWebView.this.tag);
                    }
                });
                TaskRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        ActivityPooledWebView.this.owner.recycleWebViewInternal(ActivityPooledWebView.this, false);
                    }
                });
            }
            super.finalize();
        }
    }

    public interface PoolListener {
        void onPoolUsageChanged(int activeCount, int usageLevel);
    }

    public WebViewPoolInActivity(FragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
        // Registered on the Application so trim-memory callbacks arrive; this registration is
        // removed in onDestroy.
        fragmentActivity.getApplication().registerComponentCallbacks(this);
        // Observing the lifecycle is what lets onDestroy unregister the callbacks and free the
        // idle views.
        fragmentActivity.getLifecycle().addObserver(this);
    }

    /**
     * Destroys and drops every parked view under the pool lock; handed-out views are left alone.
     */
    private void destroyIdleWebViews() {
        synchronized (this.poolLock) {
            Iterator<ActivityPooledWebView> it = this.idleWebViews.iterator();
            while (it.hasNext()) {
                it.next().destroy();
            }
            this.idleWebViews.clear();
        }
    }

    /**
     * Public entry point; parking is allowed here, unlike on the finalization path.
     */
    public void recycleWebView(ZmSafeWebView zmSafeWebView) {
        recycleWebViewInternal(zmSafeWebView, true);
    }

    /**
     * reuse=false forces destroy instead of pooling. Already-recycled views and foreign views are
     * ignored, so a double recycle does not decrement activeCount twice.
     */
    private void recycleWebViewInternal(ZmSafeWebView zmSafeWebView, boolean reuse) {
        ZMLog.d(TAG, "recycle webview to pool: " + zmSafeWebView);
        if (zmSafeWebView instanceof ActivityPooledWebView) {
            ActivityPooledWebView activityPooledWebView = (ActivityPooledWebView) zmSafeWebView;
            if (!activityPooledWebView.isRecycled()) {
                ViewParent parent = activityPooledWebView.getParent();
                if (parent == null || (parent instanceof ViewGroup)) {
                    activityPooledWebView.setAppId(null);
                    activityPooledWebView.stopLoading();
                    // Loading an empty page replaces the old document so the next user does not
                    // see it.
                    activityPooledWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                    activityPooledWebView.destroyDrawingCache();
                    activityPooledWebView.removeAllViews();
                    activityPooledWebView.setSafeWebClient(null);
                    activityPooledWebView.setSafeWebChromeClient(null);
                    activityPooledWebView.getBuilderParams().reset();
                    activityPooledWebView.removeJsInterfaces();
                    activityPooledWebView.clearCache(true);
                    activityPooledWebView.clearHistory();
                    if (parent != null) {
                        ((ViewGroup) parent).removeView(activityPooledWebView);
                    }
                    // Cleared before the pool lock is taken, so from here on a second recycle of
                    // this view is a no-op.
                    activityPooledWebView.tag = null;
                    synchronized (this.poolLock) {
                        // Once the activity is destroyed, destroyIdleWebViews has already run, so
                        // a view parked now would never be freed and is destroyed instead.
                        // Example: with four parked views, a fifth is destroyed as well.
                        if (this.idleWebViews.size() >= MAX_POOL_SIZE || !reuse || this.activity.isDestroyed()) {
                            activityPooledWebView.destroy();
                        } else {
                            this.idleWebViews.push(activityPooledWebView);
                        }
                        this.activeCount--;
                    }
                    return;
                }
                ZMLog.w(TAG, "recycle webview from a view parent but not a ViewGroup, the view parent is " + parent);
                return;
            }
            return;
        }
        ZMLog.w(TAG, "recycle webveiw failed, this webview(" + zmSafeWebView + ") is not created from this pool.");
    }

    private static int getMaxPoolSize() {
        return 4;
    }

    /**
     * A view with the same tag is preferred; otherwise any idle view is used, and a new one is
     * created only when the pool is empty. Returns null if creation throws; tag must not be null.
     */
    public ActivityPooledWebView obtainWebView(String tag) {
        ActivityPooledWebView activityPooledWebView;
        synchronized (this.poolLock) {
            Iterator<ActivityPooledWebView> it = this.idleWebViews.iterator();
            while (true) {
                if (!it.hasNext()) {
                    activityPooledWebView = null;
                    break;
                }
                activityPooledWebView = it.next();
                if (tag.equals(activityPooledWebView.tag)) {
                    this.idleWebViews.remove(activityPooledWebView);
                    break;
                }
            }
            if (activityPooledWebView == null) {
                // With no tag match, the head of the stack is reused before paying for a new view.
                if (this.idleWebViews.size() > 0) {
                    activityPooledWebView = this.idleWebViews.pop();
                } else {
                    try {
                        // The new view runs under this activity's context for its whole life.
                        activityPooledWebView = new ActivityPooledWebView(this, new MutableContextWrapper(this.activity));
                    } catch (Throwable e) {
                        ZMLog.e(TAG, "create webview failed!!!", e);
                        return null;
                    }
                }
            }
        }
        activityPooledWebView.tag = tag;
        // Reapplied on every handout so settings changed by the previous user do not carry over.
        activityPooledWebView.applySecureSettings();
        // Compared before the increment: with pool size 4, the fifth handout reports count 4 at
        // level 1, the seventh reports 6 at level 2, and the ninth reports 8 at level 3.
        if (this.activeCount >= MAX_POOL_SIZE) {
            for (PoolListener poolListener : this.poolListeners) {
                int count = this.activeCount;
                // usage level relative to the pool size
                poolListener.onPoolUsageChanged(count, count >= MAX_POOL_SIZE * 2 ? 3 : count >= MAX_POOL_SIZE * 1.5d ? 2 : count >= MAX_POOL_SIZE ? 1 : 0);
            }
        }
        this.activeCount++;
        ZMLog.d(TAG, "obtain webview from pool: " + activityPooledWebView);
        return activityPooledWebView;
    }

    public FragmentActivity getActivity() {
        return this.activity;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        // These lifecycle overrides only call the interface defaults; onDestroy is the one that
        // does work.
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Drops the Application's reference to this pool, which would otherwise keep the pool and
        // its activity reachable, then frees the idle views.
        this.activity.getApplication().unregisterComponentCallbacks(this);
        destroyIdleWebViews();
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    @Override
    public void onTrimMemory(int level) {
        // Any level, even a mild one, destroys every parked view; views in use are not touched.
        synchronized (this.poolLock) {
            Iterator<ActivityPooledWebView> it = this.idleWebViews.iterator();
            while (it.hasNext()) {
                it.next().destroy();
            }
            this.idleWebViews.clear();
        }
    }

    public void registerPoolListener(PoolListener poolListener) {
        // Guarded by the list itself; duplicates are skipped, so each listener is called once per
        // alert.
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
