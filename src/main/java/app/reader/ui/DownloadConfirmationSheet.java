/*
 * Bottom sheet that confirms an action on a course download in one of three modes chosen by two
 * flags: an error notice, a prompt to delete a downloaded file, or a prompt to cancel a download.
 * The caller creates the sheet and calls configure before showing it, since onCreate requires the
 * arguments that configure sets. onCreateView fills the texts for the mode and wires both buttons,
 * and the positive button reports back through ConfirmListener.
 */
package app.reader.ui;

import app.util.AppPreferences;
import app.util.SupportContact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.civilstaphimachal.courses.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.galridex.applicationlevel.ApplicationLevel;

public class DownloadConfirmationSheet extends BottomSheetDialogFragment {
    private AppCompatTextView titleView;
    private AppCompatTextView subTitleView;
    private MaterialButton positiveButton;
    private MaterialButton negativeButton;
    private ApplicationLevel appLevel;
    /**
     * configure() keeps both flags in the arguments and onCreate reads them back, so a sheet that
     * the system recreates shows the same texts.
     */
    private Boolean isDownloaded;
    /** Not kept in the arguments: a sheet that the system recreates has none. */
    private ConfirmListener listener;
    private AppPreferences prefs;
    /**
     * Support address shown in the error text: the organisation's supportEmailBCC setting, or
     * SupportContact's default when that setting is empty.
     */
    private String supportEmail;
    /**
     * Takes priority over isDownloaded both in the texts and in the positive button.
     */
    private Boolean isError;

    /**
     * In error mode, or with no listener, the positive button only closes the sheet; otherwise
     * exactly one listener callback runs, then the sheet closes.
     */
    private void onPositiveClicked(View view) {
        if (isError || listener == null) {
            dismiss();

        } else {
            if (isDownloaded) {
                listener.onDeleteConfirmed();
            } else {
                listener.onCancelDownloadConfirmed();
            }
            dismiss();
        }
    }

    /**
     * Closes the sheet in every mode without calling the listener.
     */
    private void onNegativeClicked(View view) {
        dismiss();
    }

    @Override
    public int getTheme() {
        return R.style.CustomBottomSheetDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the flags that configure stored; requireArguments throws if configure was never
        // called, and a missing flag reads as false.
        isDownloaded = requireArguments().getBoolean("IS_DOWNLOADED");
        isError = requireArguments().getBoolean("IS_ERROR");
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottomsheet_download_confirmation, container, false);
        titleView = view.findViewById(R.id.txt_title);
        subTitleView = view.findViewById(R.id.txt_sub_title);
        positiveButton = view.findViewById(R.id.btn_delete);
        negativeButton = view.findViewById(R.id.btn_cancel);
        this.appLevel = ApplicationLevel.getInstance();

        prefs = AppPreferences.getInstance(getActivity());
        supportEmail = prefs.getOrgString("supportEmailBCC");
        if (supportEmail.isEmpty()) {
            supportEmail = SupportContact.supportEmail;
        }

        // Error mode recolours the positive button and shows the per-course download limit along
        // with the support address.
        if (isError) {
            positiveButton.setBackgroundTintList(androidx.core.content.ContextCompat.getColorStateList(getActivity(), us.zoom.videomeetings.R.color.colorPrimary));
            positiveButton.setText(appLevel.getLocalizedString(R.string.got_it, "got_it"));
            negativeButton.setText(appLevel.getLocalizedString(us.zoom.core.R.string.cancel, "cancel"));
            titleView.setText(appLevel.getLocalizedString(R.string.download_error, "download_error"));
            subTitleView.setText(appLevel.getLocalizedFormat(R.string.course_not_downloadable_alert, "course_not_downloadable_alert", prefs.getOrgString("downloadsPerCourse"), supportEmail));
        }

        else if (isDownloaded) {
            // Delete mode leaves the negative button with the text from the layout.
            positiveButton.setText(appLevel.getLocalizedString(R.string.delete, "delete"));
            titleView.setText(appLevel.getLocalizedString(R.string.this_file_is_already_downloaded_on_your_device, "this_file_is_already_downloaded_on_your_device"));
            subTitleView.setText(appLevel.getLocalizedString(R.string.do_you_wish_to_delete_this_file_you_can_always_download_it_again_later, "do_you_wish_to_delete_this_file_you_can_always_download_it_again_later"));
        } else {
            positiveButton.setText(appLevel.getLocalizedString(R.string.yes, "yes"));
            negativeButton.setText(appLevel.getLocalizedString(R.string.no, "no"));
            titleView.setText(appLevel.getLocalizedString(R.string.cancel_download_alert, "cancel_download_alert"));
            subTitleView.setText(appLevel.getLocalizedString(R.string.do_you_wish_to_cancel_this_file_you_can_always_download_it_again_later, "do_you_wish_to_cancel_this_file_you_can_always_download_it_again_later"));
        }

        positiveButton.setOnClickListener(this::onPositiveClicked);
        negativeButton.setOnClickListener(this::onNegativeClicked);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The flags go into the arguments, which survive recreation; the listener is only held.
     */
    public void configure(Boolean isDownloaded, Boolean isError, ConfirmListener listener) {
        Bundle args = new Bundle();
        args.putBoolean("IS_DOWNLOADED", isDownloaded);
        args.putBoolean("IS_ERROR", isError);
        setArguments(args);
        this.listener = listener;
    }

    /**
     * The sheet calls onDeleteConfirmed in delete mode and onCancelDownloadConfirmed in cancel
     * mode, and neither in error mode.
     */
    public interface ConfirmListener {
        void onCancelDownloadConfirmed();
        void onDeleteConfirmed();
    }
}
