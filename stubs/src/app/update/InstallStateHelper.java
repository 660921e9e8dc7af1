// Stand-in for Play Core's install-state listener registry (part of the served app-update's internals); nothing
// reports install states here.
package app.update;

import android.content.Context;

final class InstallStateHelper {
    private final Context context;

    InstallStateHelper(Context context) { this.context = context; }
}
