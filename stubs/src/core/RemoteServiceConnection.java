// Stand-in for Play Core's internal service-connection manager (obfuscated in the served app-update). The Play Store's
// update service cannot be bound here, so no service is ever connected and tasks are only tracked until released.
package core;

import android.os.IInterface;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.HashSet;
import java.util.Set;

public class RemoteServiceConnection {
    private final Set<TaskCompletionSource<?>> pending = new HashSet<>();
    private IInterface service;

    public IInterface getService() { return service; }

    public synchronized void bindAndRun(RemoteTask task, TaskCompletionSource<?> taskCompletionSource) {
        pending.add(taskCompletionSource);
        if (service != null) task.run();
    }

    public synchronized void releaseTask(TaskCompletionSource<?> taskCompletionSource) {
        pending.remove(taskCompletionSource);
    }
}
