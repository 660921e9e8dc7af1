// Stand-in for Play Core's internal remote task (obfuscated in the served app-update): work run once the Play Store
// service is bound; a failure ends the task's Task with the exception.
package core;

import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class RemoteTask implements Runnable {
    private final TaskCompletionSource<?> taskCompletionSource;

    protected RemoteTask(TaskCompletionSource<?> taskCompletionSource) { this.taskCompletionSource = taskCompletionSource; }

    protected abstract void execute();

    @Override
    public final void run() {
        try {
            execute();
        } catch (Exception e) {
            if (taskCompletionSource != null) taskCompletionSource.trySetException(e);
        }
    }
}
