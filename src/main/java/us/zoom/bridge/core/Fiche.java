/*
 * A request keeps a fixed path, context and extras. Only overridePath can change after
 * construction, through setOverridePath.
 */
package us.zoom.bridge.core;

import android.content.Context;
import android.os.Bundle;

/** One navigation request of the module router: the target path, an optional override path, the context and extras. */
public class Fiche {
    private final String path;
    /**
     * Null until setOverridePath is called.
     */
    private String overridePath;
    private final Context context;
    private final Bundle extras;

    public Fiche(Context context, String path, Bundle extras) {
        this.context = context;
        this.path = path;
        // A null extras argument becomes an empty Bundle, so extras() never returns null.
        this.extras = extras != null ? extras : new Bundle();
    }

    public String path() {
        return path;
    }

    public String overridePath() {
        return overridePath;
    }

    public void setOverridePath(String overridePath) {
        this.overridePath = overridePath;
    }

    public Context context() {
        return context;
    }

    public Bundle extras() {
        return extras;
    }
}
