/*
 * Builds an OTP dialog in code and relays the user's actions to an OtpListener, which decides what
 * happens next. Status text can be set before or after the dialog exists, because the message is
 * stored and reapplied when the view is built. The dialog never dismisses itself on submit, so the
 * listener must close it once a code is accepted. A resend shows a spinner that only onOtpResent
 * hides.
 */
package app.reader.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;

/**
 * Asks for the OTP sent to the user's phone. "Submit" hands the typed code to the listener, which checks it;
 * "Resend code" asks the listener to send a new one and shows a progress bar until onOtpResent() is called.
 */
public class OtpDialogFragment extends DialogFragment {

    public interface OtpListener {
        void onOtpEntered(String otp);

        void onOtpRetry();
    }

    /**
     * Set through setOtpListener, not from arguments, so a recreated dialog has no listener until
     * it is set again. While it is null, the buttons report nothing.
     */
    private OtpListener listener;
    private EditText otpEdit;
    private TextView statusText;
    private ProgressBar progressBar;
    private String statusMessage;

    public void setOtpListener(OtpListener listener) {
        this.listener = listener;
    }

    /** The status line (e.g. "OTP sent on ..."); kept until the view exists. */
    public void setStatusMessage(String message) {
        statusMessage = message;
        if (statusText != null) statusText.setText(message);
    }

    /** A new code was sent: the progress bar goes away. */
    public void onOtpResent() {
        // Before onCreateDialog the bar does not exist yet, so the call does nothing.
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ApplicationLevel app = ApplicationLevel.getInstance();
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels, so at density 2.0 this is 32 px. The bottom gets no padding because the
        // button bar follows.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, 0);
        statusText = new TextView(requireContext());
        statusText.setText(statusMessage);
        otpEdit = new EditText(requireContext());
        otpEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        progressBar = new ProgressBar(requireContext());
        progressBar.setVisibility(View.GONE);
        layout.addView(statusText);
        layout.addView(otpEdit);
        layout.addView(progressBar);

        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setView(layout)
                .setPositiveButton(app.getLocalizedString(R.string.submit, "submit"), null)
                .setNeutralButton(app.getLocalizedString(R.string.resend_code, "resend_code"), null)
                .create();
        // The buttons are wired after show so that a wrong code keeps the dialog open.
        dialog.setOnShowListener(d -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                // The code is trimmed, so surrounding spaces are dropped; an empty field still
                // reaches the listener as an empty string.
                if (listener != null) listener.onOtpEntered(otpEdit.getText().toString().trim());
            });
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(v -> {
                // The spinner appears before the listener is called and stays up until
                // onOtpResent, whatever the resend's outcome.
                progressBar.setVisibility(View.VISIBLE);
                if (listener != null) listener.onOtpRetry();
            });
        });
        return dialog;
    }
}
