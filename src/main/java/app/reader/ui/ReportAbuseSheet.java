/*
 * Bottom sheet that collects a free-text abuse report and hands it to the host through
 * ReportListener. A text watcher keeps the submit button enabled only while the field has text.
 * Submitting disables the button until the host calls enableSubmit, and the sheet is forced fully
 * open whenever it is laid out.
 */
package app.reader.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.civilstaphimachal.courses.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galridex.applicationlevel.ApplicationLevel;

public class ReportAbuseSheet extends BottomSheetDialogFragment {
    private EditText reportEditText;
    private Button submitButton;
    /**
     * Must be set by the host before submit is tapped, because onSubmitClicked calls it directly.
     */
    private ReportListener reportListener;

    public interface ReportListener {
        void onReportSubmitted(String text);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so it applies when the dialog is created afterwards.
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ApplicationLevel applicationLevel = ApplicationLevel.getInstance();
        View view = inflater.inflate(R.layout.report_abuse_bottom_sheet, container, false);
        reportEditText = view.findViewById(R.id.report_abuse_edit_text);
        submitButton = view.findViewById(R.id.submit_error_button);
        submitButton.setText(applicationLevel.getLocalizedString(com.paytm.pgsdk.R.string.submit, "submit"));
        reportEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button's enabled state and color follow the field after every edit, so
                // clearing the text disables submit again.
                if (reportEditText.length() > 0) {
                    submitButton.setTextColor(getResources().getColor(us.zoom.videomeetings.R.color.colorPrimary));
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                    submitButton.setTextColor(getResources().getColor(R.color.imgColorGray));
                }
            }
        });

        submitButton.setOnClickListener(view1 -> onSubmitClicked(applicationLevel, view1));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewTreeObserver vto = view.getViewTreeObserver();
        // This listener stays registered, so every layout pass expands the sheet again.
        vto.addOnGlobalLayoutListener(() -> expandBottomSheet());
    }

    private void onSubmitClicked(ApplicationLevel applicationLevel, View view1) {
        // Covers taps made before any edit, when the watcher has not yet had a chance to disable
        // the button; a toast is shown instead of submitting.
        if (reportEditText.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), applicationLevel.getLocalizedString(R.string.report_error_alert, "report_error_alert"), Toast.LENGTH_SHORT).show();
        } else {
            submitButton.setTextColor(getResources().getColor(R.color.colorPrimaryLight));
            // Disabling here blocks repeat submissions of the same report until enableSubmit is
            // called.
            submitButton.setEnabled(false);
            reportListener.onReportSubmitted(reportEditText.getText().toString());
        }
    }

    private void expandBottomSheet() {
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // A zero peek height makes the collapsed state show no content, so the sheet is either
        // fully open or shows nothing.
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        sheetBehavior.setPeekHeight(0);
    }

    /**
     * Lets the host undo the disabling done in onSubmitClicked, restoring the button's enabled
     * color and state.
     */
    public void enableSubmit() {
        submitButton.setTextColor(getResources().getColor(us.zoom.videomeetings.R.color.colorPrimary));
        submitButton.setEnabled(true);
    }

    public void setReportListener(ReportListener reportListener) {
        this.reportListener = reportListener;
    }
}
