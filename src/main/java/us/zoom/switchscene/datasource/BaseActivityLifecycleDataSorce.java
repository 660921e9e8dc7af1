/*
 * Lifecycle observer base that holds a FragmentActivity for subclasses and drops the reference
 * when the observed owner is destroyed. After onDestroy, activity is null. This happens only if
 * the instance is registered with a lifecycle.
 */
package us.zoom.switchscene.datasource;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public class BaseActivityLifecycleDataSorce implements DefaultLifecycleObserver {

    protected FragmentActivity activity;

    public BaseActivityLifecycleDataSorce(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        activity = null;
    }


}
