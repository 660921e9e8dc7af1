/*
 * Base activity that keeps a static weak reference to the most recently resumed instance. An
 * active flag set in onResume and cleared in onPause is mirrored into the activity's
 * EventTaskManager, and onDestroy clears the static reference only if it still points here. It
 * also holds a flag about finishing by gesture that other code reads and sets, and a thin wrapper
 * for permission requests.
 */
package us.zoom.uicommon.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import us.zoom.core.event.EventTaskManager;
import us.zoom.core.event.IUIElement;
import us.zoom.proguard.ToastHelper;

/**
 * Base activity of the module: knows the front (last resumed) activity, whether it is active (resumed and not
 * finishing), and runs deferred UI actions through its event task manager once it is active.
 */
public class ZMActivity extends AppCompatActivity implements IUIElement {
    /**
     * Weak, so this static field never keeps a destroyed activity alive. get() can return null
     * once the instance is collected.
     */
    private static WeakReference<Activity> frontActivity = new WeakReference<>(null);

    private final EventTaskManager eventTaskManager = new EventTaskManager(this);
    private boolean active;
    private boolean finishByGestureDisabled;

    @Nullable
    public static Activity getFrontActivity() {
        return frontActivity.get();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToastHelper.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume replaces the reference, so the front activity is whichever instance resumed
        // last. Pausing does not clear it.
        frontActivity = new WeakReference<>(this);
        active = true;
        eventTaskManager.setActive(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag and the manager are both switched off together, so isActive and the task
        // manager agree once onPause returns.
        active = false;
        eventTaskManager.setActive(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if this instance is still the front one. Destroying an older activity after
        // a newer one resumed leaves the newer reference in place.
        if (frontActivity.get() == this) {
            frontActivity = new WeakReference<>(null);
        }
    }

    public boolean isActive() {
        // isFinishing is checked as well, because an activity can still be resumed after finish()
        // was called.
        return active && !isFinishing();
    }

    /**
     * Never null: the manager is created with the activity and lives as long as it does.
     */
    public EventTaskManager getNonNullEventTaskManagerOrThrowException() {
        return eventTaskManager;
    }

    public void disableFinishActivityByGesture(boolean disable) {
        finishByGestureDisabled = disable;
    }

    public boolean isFinishActivityByGestureDisabled() {
        return finishByGestureDisabled;
    }

    public void zm_requestPermissions(String[] permissions, int requestCode) {
        // Results arrive in onRequestPermissionsResult with this requestCode.
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void updateUIElement() {
    }
}
