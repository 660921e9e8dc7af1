/*
 * Gives dialog fragments the same fragment-manager lookup and finish behaviour as ZmBaseFragment,
 * reusing its constants and its static finish routine.
 */
package us.zoom.proguard;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/** Base dialog fragment of the module: fragment managers by type (1 own, 2 child) and finishFragment. */
public class ZmBaseDialogFragment extends DialogFragment {
    @Nullable
    public FragmentManager getFragmentManagerByType(int type) {
        // Returns null when the fragment is not attached; any type other than 2 returns the parent
        // manager.
        if (!isAdded()) {
            return null;
        }
        return type == ZmBaseFragment.FRAGMENT_MANAGER_CHILD ? getChildFragmentManager() : getParentFragmentManager();
    }

    /** Closes the dialog, or the page when the fragment is not shown as a dialog. */
    public void finishFragment(boolean animate) {
        if (getShowsDialog() && getDialog() != null) {
            // The state-loss variant avoids an IllegalStateException when the dialog is dismissed
            // after its state was saved.
            dismissAllowingStateLoss();
        } else {
            ZmBaseFragment.finishFragment(this, animate);
        }
    }
}
