/*
 * Builds a one-button alert whose message comes from the TITLE argument and whose localized OK
 * button closes it.
 */
package app.reader.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.galridex.applicationlevel.ApplicationLevel;
import com.civilstaphimachal.courses.R;

/** Tells the learner why the course certificate is not available yet (the TITLE argument). */
public class CertificateDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no arguments or no TITLE the message is null, and the dialog shows only the button.
        Bundle args = getArguments();
        String message = args != null ? args.getString("TITLE") : null;
        return new AlertDialog.Builder(requireContext())
                .setMessage(message)
                .setPositiveButton(ApplicationLevel.getInstance().getLocalizedString(R.string.ok, "ok"), (d, w) -> dismiss())
                .create();
    }
}
