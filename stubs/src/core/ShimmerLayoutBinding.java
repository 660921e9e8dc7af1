// Stand-in for Play Core's internal context helper (obfuscated in the served app-update).
package core;

import android.content.Context;

public final class ShimmerLayoutBinding {
    private ShimmerLayoutBinding() { }

    public static Context getApplicationContext(Context context) {
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }
}
