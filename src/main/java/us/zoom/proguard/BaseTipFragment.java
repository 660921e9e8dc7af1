/*
 * A dialog fragment base whose view is the ZMTip a subclass builds. onCreateView passes
 * onCreateTip the attached context, the inflater and any saved state, and returns the tip as the
 * root view. A subclass therefore implements only onCreateTip; requireContext holds because
 * onCreateView runs while attached.
 */
package us.zoom.proguard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.uicommon.widget.view.ZMTip;

/** A tip pop-up: a dialog fragment whose content is the ZMTip built by onCreateTip. */
public abstract class BaseTipFragment extends ZmBaseDialogFragment {
    public abstract ZMTip onCreateTip(Context context, LayoutInflater inflater, Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return onCreateTip(requireContext(), inflater, savedInstanceState);
    }
}
