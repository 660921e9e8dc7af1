/*
 * getFragmentResultTargetId reads the result target from the arguments, answering null when there
 * are no arguments or no such key.
 */
package us.zoom.proguard;

/** Page-or-dialog fragment of the chat screens; results go back to the fragment with fragmentResultTargetId. */
public class BaseDialogFragment extends ZmBaseDialogFragment {
    public static final String ARG_RESULT_TARGET_ID = "fragmentResultTargetId";

    public String getFragmentResultTargetId() {
        return getArguments() != null ? getArguments().getString(ARG_RESULT_TARGET_ID) : null;
    }
}
