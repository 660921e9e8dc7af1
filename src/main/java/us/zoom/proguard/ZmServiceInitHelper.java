/*
 * Writes one debug log line naming the service's runtime class, which is the only record kept.
 */
package us.zoom.proguard;

import android.content.Context;

import us.zoom.core.helper.ZMLog;

/** Called by router services and interceptors from init(); records that the service was initialised. */
public class ZmServiceInitHelper {
    public static void init(Object service, Context context) {
        // A null service throws NullPointerException at getClass.
        ZMLog.d("ZmServiceInitHelper", "init %s", service.getClass().getName());
    }
}
