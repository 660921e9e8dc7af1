/*
 * One dialog serves three modes, chosen from its arguments: a plain acknowledgement after a
 * report, or a confirmation for blocking or unblocking a user. Confirming posts to the block or
 * unblock endpoint on a background thread. It then returns to the UI thread either to tell the
 * BlockListener, show a toast and close, or to re-enable the button after a failure. The listener
 * is handed over through Factory.newInstance rather than through arguments.
 */
package app.reader.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;

import java.util.HashMap;

import api.ApiClient;
import api.ApiResponse;

/**
 * The shared report/block dialog (layout dialog_report_block). Arguments: userID and NAME with
 * IS_BLOCK_USER (confirm blocking the user) or IS_UNBLOCK_USER (confirm unblocking), or
 * IS_USER_REPORTED_SUCCESS (a report was sent: just OK). A confirmed block/unblock is sent to the
 * server (users/{id}/block | users/{id}/unblock) and reported to the listener.
 */
public class ReportBlockDialog extends DialogFragment {

    public interface BlockListener {
        void onBlockChanged(String userId, boolean blocked);
    }

    /** Creates the dialog with the listener told about a block/unblock. */
    public static final class Factory {
        private Factory() {
        }

        public ReportBlockDialog newInstance(BlockListener listener) {
            ReportBlockDialog dialog = new ReportBlockDialog();
            dialog.listener = listener;
            return dialog;
        }
    }

    /**
     * The only Factory instance, since Factory's constructor is private.
     */
    public static final Factory Companion = new Factory();

    @Nullable private BlockListener listener;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_report_block, container, false);
        ApplicationLevel app = ApplicationLevel.getInstance();
        // Missing arguments count as an empty bundle, so both flags are false and the
        // acknowledgement mode is shown.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String userId = args.getString("userID");
        String name = args.getString("NAME", "");
        boolean unblock = args.getBoolean("IS_UNBLOCK_USER");
        boolean block = args.getBoolean("IS_BLOCK_USER");
        TextView title = view.findViewById(R.id.txt_title);
        TextView description = view.findViewById(R.id.txt_description);
        TextView submit = view.findViewById(R.id.btn_submit);
        TextView cancel = view.findViewById(R.id.txt_cancel);
        cancel.setText(app.getLocalizedString(R.string.cancel, "cancel"));
        cancel.setOnClickListener(v -> dismiss());

        // With neither flag set the dialog is acknowledgement only: OK closes it, cancel is hidden
        // and no request is sent.
        if (!block && !unblock) {
            title.setText(app.getLocalizedString(R.string.reportuser, "reportuser"));
            description.setText(app.getLocalizedString(R.string.report_remark_note, "report_remark_note"));
            submit.setText(app.getLocalizedString(R.string.ok, "ok"));
            cancel.setVisibility(View.GONE);
            submit.setOnClickListener(v -> dismiss());
            return view;
        }
        // unblock is tested first, so if both flags are true the texts and the request treat it as
        // an unblock.
        title.setText(unblock ? app.getLocalizedString(R.string.unblock, "unblock") + " " + name
                : app.getLocalizedString(R.string.block_user, "block_user") + " " + name);
        description.setText(unblock ? app.getLocalizedString(R.string.unblock_them, "unblock_them")
                : app.getLocalizedString(R.string.block_user_message, "block_user_message"));
        submit.setText(unblock ? app.getLocalizedString(R.string.unblock, "unblock")
                : app.getLocalizedString(R.string.block_user, "block_user"));
        submit.setOnClickListener(v -> {
            // Disabled at once so a second tap cannot post the request again while the first is
            // still running.
            submit.setEnabled(false);
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                boolean ok = false;
                try {
                    // For userId u1 and a block, this posts users/u1/block with an empty form.
                    // Only status 200 counts as success, and any exception counts as failure.
                    ApiResponse response = ApiClient.httpPost("users/" + userId + (unblock ? "/unblock" : "/block"), new HashMap<String, String>());
                    ok = response.getStatusCode() == 200;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into an effectively final local so the UI lambda can read it.
                boolean done = ok;
                // A detached fragment gets no UI update: the result is dropped and the dialog
                // stays as it is.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    if (done) {
                        // The listener is told blocked = true for a block and false for an
                        // unblock; the toast is shown only for a block.
                        if (listener != null) listener.onBlockChanged(userId, !unblock);
                        if (!unblock) Toast.makeText(getActivity(), app.getLocalizedString(R.string.blocked_success, "blocked_success"), Toast.LENGTH_SHORT).show();
                        // Allows state loss because the reply can arrive after the activity has
                        // saved its state, where a plain dismiss would throw.
                        dismissAllowingStateLoss();
                    } else {
                        // On failure the button is enabled again so the user can retry.
                        submit.setEnabled(true);
                        Toast.makeText(getActivity(), app.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
                    }
                });
            });
        });
        return view;
    }
}
