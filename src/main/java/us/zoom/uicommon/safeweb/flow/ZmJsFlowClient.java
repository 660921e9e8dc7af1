/*
 * Keeps FlowChain objects keyed by name and ties their lifetime to a LifecycleOwner. The
 * constructor registers as an observer, and ON_DESTROY empties the map and unregisters, with owner
 * set to null so a repeat release skips that step. A caller creates a chain by name; proceedChain
 * then replaces that chain's task with the given callback and runs it on the value, and
 * consumeChain removes the chain.
 */
package us.zoom.uicommon.safeweb.flow;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.HashMap;
import java.util.Map;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.FlowCallback;

public final class ZmJsFlowClient implements LifecycleEventObserver {
    private static final String TAG = "ZmJsFlowClient";
    private final Map<String, FlowChain> chains = new HashMap<>();
    private LifecycleOwner owner;

    public ZmJsFlowClient(LifecycleOwner owner) {
        this.owner = owner;
        owner.getLifecycle().addObserver(this);
    }

    private void release() {
        chains.clear();
        if (this.owner != null) {
            this.owner.getLifecycle().removeObserver(this);
            this.owner = null;
        }
    }

    public void createChain(String name) {
        // A duplicate name is ignored, so the existing chain and its current task are kept.
        if (chains.containsKey(name)) {
            ZMLog.i(TAG, "There are same chains in map");
            return;
        }
        chains.put(name, new FlowChain());
    }

    public <T> void proceedChain(String name, T t, FlowCallback flowCallback) {
        FlowChain flowChain = chains.get(name);
        if (flowChain == null) {
            ZMLog.i(TAG, "don't exist flow chain");
            return;
        }
        flowChain.setTask(flowCallback);
        flowChain.proceed(t);
    }

    public void consumeChain(String name) {
        // Removing before clearing means a second consume, or a proceedChain on that name, finds
        // nothing and only logs.
        FlowChain flowChain = chains.remove(name);
        if (flowChain == null) {
            ZMLog.i(TAG, "flow chain has been cosumed");
            return;
        }
        flowChain.clear();
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_DESTROY:
                release();
                break;
        }
    }
}
