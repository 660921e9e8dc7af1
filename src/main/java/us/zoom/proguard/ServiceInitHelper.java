/*
 * A static forwarder that hands a service and its context to ZmServiceInitHelper.init.
 */
package us.zoom.proguard;

import android.content.Context;

/** Java callers' name for ZmServiceInitHelper. */
public class ServiceInitHelper {
    public static void onInit(Object service, Context context) {
        ZmServiceInitHelper.init(service, context);
    }
}
