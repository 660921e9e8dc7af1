// Stand-in for Play Core's internal in-app-update service interface (the Play Store's side; not available here).
package core;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface AppUpdateServiceInterface extends IInterface {
    void requestUpdateInfo(String packageName, Bundle bundle, UpdateServiceCallback callback) throws RemoteException;
}
