/*
 * A Handler on the main looper and the active flag decide what happens to each action. pending
 * holds the deferred actions in arrival order.
 */
package us.zoom.core.event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs UI actions for one screen when it can take them: at once on the main thread while the screen is active,
 * otherwise queued until it becomes active again (setActive(true)).
 */
public class EventTaskManager {
    private final IUIElement element;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventAction> pending = new ArrayList<>();
    private boolean active;

    public EventTaskManager(IUIElement element) {
        this.element = element;
    }

    public void pushLater(EventAction action) {
        // Even a call made on the main thread is posted, so an action never runs inside pushLater
        // itself.
        handler.post(() -> {
            if (active) {
                action.run(element);
            } else {
                pending.add(action);
            }
        });
    }

    /**
     * Wraps a plain Runnable so it queues and runs like any other EventAction.
     */
    public void pushLater(String name, Runnable action) {
        pushLater(new EventAction(name) {
            @Override
            public void run(IUIElement element) {
                action.run();
            }
        });
    }

    public void setActive(boolean active) {
        this.active = active;
        // The queue is copied and cleared before any action runs, so an action that pushes more
        // work or deactivates the screen does not disturb this loop. Two queued actions run in the
        // order they were pushed.
        if (active && !pending.isEmpty()) {
            List<EventAction> toRun = new ArrayList<>(pending);
            pending.clear();
            for (EventAction action : toRun) {
                action.run(element);
            }
        }
    }
}
