/*
 * A callback through which an interceptor passes a Fiche on or reports an error.
 */
package us.zoom.proguard;

import us.zoom.bridge.core.Fiche;

/** How an interceptor answers: continued (next interceptor), proceeded (navigate now) or failed (stop). */
public interface InterceptorCallback {
    void onContinued(Fiche fiche);

    void onProceeded(Fiche fiche);

    void onFailed(Throwable error);
}
