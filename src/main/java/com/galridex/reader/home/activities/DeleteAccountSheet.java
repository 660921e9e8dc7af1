/*
 * A bottom sheet that asks whether to delete the account. Its texts come localized from
 * ApplicationLevel. Cancel only dismisses it; Delete dismisses it and then calls the Listener,
 * which does the deletion itself.
 */
package com.galridex.reader.home.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.databinding2.DeleteAccountSheetBinding;

/**
 * Asks before the account is deleted (layout fragment_delete_account_sheet); "Delete" hands the decision back to
 * the settings screen.
 */
public class DeleteAccountSheet extends BottomSheetDialogFragment {

    public interface Listener {
        void onDeleteConfirmed();
    }

    /**
     * Set by the host through setListener before the sheet is shown; with no listener, Delete only
     * closes the sheet.
     */
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ApplicationLevel app = ApplicationLevel.getInstance();
        // attachToParent is false because the fragment returns the root and the framework attaches
        // it.
        DeleteAccountSheetBinding binding = DeleteAccountSheetBinding.inflate(inflater, container, false);
        binding.heading.setText(app.getLocalizedString(R.string.delete_account, "delete_account"));
        binding.description.setText(app.getLocalizedString(R.string.delete_account_message, "delete_account_message"));
        binding.cancelButton.setText(app.getLocalizedString(R.string.cancel, "cancel"));
        binding.deleteButton.setText(app.getLocalizedString(R.string.delete, "delete"));
        binding.cancelButton.setOnClickListener(v -> dismiss());
        binding.deleteButton.setOnClickListener(v -> {
            // The sheet is dismissed first, so it is already gone when the listener starts its
            // work, such as SettingsActivity's network call.
            dismiss();
            if (listener != null) listener.onDeleteConfirmed();
        });
        return binding.getRoot();
    }
}
