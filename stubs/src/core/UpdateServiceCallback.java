// Stand-in for Play Core's internal update-service callback (obfuscated in the served app-update): the binder the
// Play Store answers on.
package core;

import android.os.Binder;
import android.os.Bundle;

public abstract class UpdateServiceCallback extends Binder {
    public abstract void onCompleteUpdate(Bundle bundle);

    public abstract void onRequestInfo(Bundle bundle);
}
