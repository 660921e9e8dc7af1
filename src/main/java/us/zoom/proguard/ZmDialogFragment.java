/*
 * A base dialog fragment with a guard that callers check before showing a tagged dialog, and a
 * fallback dialog with no content.
 */
package us.zoom.proguard;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

/** A dialog fragment shown once per tag. */
public class ZmDialogFragment extends ZmBaseDialogFragment {
    /** Whether a dialog with this tag may be shown: the manager is usable and holds none under that tag. */
    public static boolean shouldShow(@Nullable FragmentManager fm, @NonNull String tag, @Nullable Bundle args) {
        // isStateSaved is checked because committing a show after state is saved throws. The tag
        // lookup stops a second copy from stacking when show is requested twice.
        return fm != null && !fm.isStateSaved() && fm.findFragmentByTag(tag) == null;
    }

    /** A dialog with no content, for when the fragment has nothing to show. */
    @NonNull
    protected Dialog createEmptyDialog() {
        // requireContext throws when the fragment is not attached, so call this only once it is
        // attached, such as from onCreateDialog.
        return new Dialog(requireContext());
    }
}
