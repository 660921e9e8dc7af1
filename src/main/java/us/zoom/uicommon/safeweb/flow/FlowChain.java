/*
 * Holds at most one pending FlowTask: setTask replaces it, proceed runs it with a value, and clear
 * drops it, after which proceed only logs.
 */
package us.zoom.uicommon.safeweb.flow;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.FlowCallback;
import us.zoom.proguard.FlowTask;

public final class FlowChain {
    private static final String TAG = "ZmFlowChain";

    private FlowTask task;

    void clear() {
        this.task = null;
    }

    <T> void proceed(T t) {
        if (task == null) {
            ZMLog.i(TAG, "no task can proceed");
            return;
        }
        task.execute(t);
    }

    void setTask(FlowCallback flowCallback) {
        this.task = new FlowTask(flowCallback);
    }
}
