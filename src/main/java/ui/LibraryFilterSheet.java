/*
 * The sheet receives its filters through newInstance and shows them at once in a vertical list. It
 * reports the user's choice only by calling the parent fragment when a button is pressed. The
 * selection itself is carried by the VerticalFilter objects handed to the adapter, not by the
 * sheet. Both buttons dismiss the sheet after notifying the parent.
 */
package ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.models.VerticalFilter;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import app.adapters.LibraryFilterAdapter;

/**
 * The my-courses filter sheet (layout bottomsheet_library_filter): the vertical filters with check
 * boxes (LibraryFilterAdapter); Apply / Cancel go back to the hosting MyCoursesFragment.
 */
public class LibraryFilterSheet extends BottomSheetDialogFragment {

    /**
     * Starts empty so that a sheet made without newInstance still hands the adapter a list.
     */
    private ArrayList<VerticalFilter> filters = new ArrayList<>();

    public static LibraryFilterSheet newInstance(ArrayList<VerticalFilter> filters) {
        LibraryFilterSheet sheet = new LibraryFilterSheet();
        // The sheet keeps the caller's list itself, not a copy, so the caller and the adapter
        // share the same VerticalFilter objects.
        sheet.filters = filters;
        return sheet;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottomsheet_library_filter, container, false);
        ApplicationLevel app = ApplicationLevel.getInstance();
        RecyclerView list = view.findViewById(R.id.rv_filters);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new LibraryFilterAdapter(getContext(), filters));
        // The filters are already in hand, so the progress bar is hidden straight away.
        view.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        TextView cancel = view.findViewById(R.id.btn_cancel);
        TextView apply = view.findViewById(R.id.btn_apply);
        // Labels come from ApplicationLevel's localized strings, each given a resource id and a
        // fallback key.
        cancel.setText(app.getLocalizedString(R.string.cancel, "cancel"));
        apply.setText(app.getLocalizedString(R.string.apply, "apply"));
        // The parent is notified only when it is a MyCoursesFragment. Shown from anywhere else,
        // either button just dismisses the sheet.
        cancel.setOnClickListener(v -> {
            if (getParentFragment() instanceof MyCoursesFragment) ((MyCoursesFragment) getParentFragment()).clearFilterSelection();
            dismiss();
        });
        apply.setOnClickListener(v -> {
            if (getParentFragment() instanceof MyCoursesFragment) ((MyCoursesFragment) getParentFragment()).applyFilterSelection();
            dismiss();
        });
        return view;
    }
}
