/*
 * Gives its subclasses shared plumbing. The event task manager is created with the fragment and
 * switched on and off by the resume and pause callbacks. The static finishFragment is also reused
 * by ZmBaseDialogFragment.
 */
package us.zoom.proguard;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import us.zoom.core.event.EventTaskManager;
import us.zoom.core.event.IUIElement;

/**
 * Base fragment of the module. Fragment managers by type: 1 is the one this fragment lives in, 2 its child
 * manager. finishFragment closes the fragment: it pops it, or finishes its host activity when it is the host's
 * only content. Deferred UI actions run through the event task manager while the fragment is resumed.
 */
public class ZmBaseFragment extends Fragment implements IUIElement {
    public static final int FRAGMENT_MANAGER_PARENT = 1;
    public static final int FRAGMENT_MANAGER_CHILD = 2;

    private final EventTaskManager eventTaskManager = new EventTaskManager(this);

    @Nullable
    public FragmentManager getFragmentManagerByType(int type) {
        // Returns null before attachment or after removal, because isAdded is false then.
        if (!isAdded()) {
            return null;
        }
        return type == FRAGMENT_MANAGER_CHILD ? getChildFragmentManager() : getParentFragmentManager();
    }

    public void finishFragment(boolean animate) {
        finishFragment(this, animate);
    }

    static void finishFragment(Fragment fragment, boolean animate) {
        // A detached fragment has no manager or activity to act on, so the call is ignored.
        if (!fragment.isAdded()) {
            return;
        }
        FragmentManager fm = fragment.getParentFragmentManager();
        // For example, one back-stack entry means the last transaction is popped. Zero entries
        // means the fragment is the base content, so the activity finishes.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.finish();
                if (!animate) {
                    // Called right after finish, the zero animation resources suppress the exit
                    // transition.
                    activity.overridePendingTransition(0, 0);
                }
            }
        }
    }

    public EventTaskManager getNonNullEventTaskManagerOrThrowException() {
        // Created with the fragment, so this never returns null.
        return eventTaskManager;
    }

    @Override
    public void onResume() {
        super.onResume();
        eventTaskManager.setActive(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        eventTaskManager.setActive(false);
    }

    @Override
    public void updateUIElement() {
    }
}
