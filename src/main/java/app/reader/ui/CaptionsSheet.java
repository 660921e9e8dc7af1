/*
 * Shows a bottom sheet listing caption choices passed in the fragment arguments, marks the current
 * one with a check icon and reports a new pick to a registered listener. onCreateView reads the
 * selected label and the caption list from the arguments and attaches an adapter whose rows are
 * bound by an inner view holder. A row click clears every check flag, sets the clicked one,
 * updates the selected label, calls the listener and closes the sheet. Selections and dismissals
 * reach the listener only if setCaptionListener was called, and any configuration change closes
 * the sheet.
 */
package app.reader.ui;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.FiltersEntity;

import java.util.ArrayList;

public class CaptionsSheet extends BottomSheetDialogFragment {

    private CaptionListener listener;
    private ArrayList<FiltersEntity> captions;
    private String selectedLabel;

    /**
     * Opens the sheet fully and sets the peek height to zero, so the collapsed state shows none of
     * the sheet; it needs the dialog's design_bottom_sheet container to exist.
     */
    private void expandBottomSheet() {
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();

        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setPeekHeight(0);
    }

    /**
     * Holds one row built from video_quality_item: the caption label and the check icon that shows
     * whether that entry is selected.
     */
    private class CaptionViewHolder extends RecyclerView.ViewHolder {

        TextView label;
        ImageView checkIcon;

        private CaptionViewHolder(View v) {
            super(v);
            label = v.findViewById(R.id.quality_label);
            checkIcon = v.findViewById(R.id.checked_icon);
        }

        /**
         * Tapping the label that is already selected only closes the sheet, and the compare
         * ignores case, so "English" and "english" match. With no listener set, the flags and
         * selectedLabel stay unchanged. Otherwise the second argument to onCaptionSelected is true
         * when the entry has a non-empty language key, e.g. key "en" gives true and key "" gives
         * false.
         */
        private void onItemClicked(FiltersEntity filter, View v) {
            if (!selectedLabel.equalsIgnoreCase(filter.getLabel())) {
                if (listener != null) {
                    // Clears every entry first, so only the clicked one shows its check when rows
                    // are bound again.
                    for (FiltersEntity f : captions) {
                        f.setChecked(false);
                    }
                    filter.setChecked(true);
                    selectedLabel = filter.getLabel();
                    if (filter.getLanguageKey().isEmpty()) {
                        listener.onCaptionSelected(filter, false);
                    } else {
                        listener.onCaptionSelected(filter, true);
                    }
                }
            }
            // Runs on every path, including a tap on the current caption or when no listener is
            // set.
            dismiss();
        }

        public void bind(FiltersEntity filter) {
            label.setText(filter.getLabel());
            checkIcon.setVisibility(filter.isChecked() ? View.VISIBLE : View.INVISIBLE);
            // The click handler is set again on each bind, so a recycled row always acts on the
            // entry it now shows.
            itemView.setOnClickListener(v -> onItemClicked(filter, v));
        }
    }

    /**
     * Reads the outer captions field directly, so the row count and the bound entries follow that
     * list.
     */
    private class CaptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return captions.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CaptionViewHolder viewHolder = (CaptionViewHolder) holder;
            viewHolder.bind(captions.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.video_quality_item, parent, false);
            return new CaptionViewHolder(view);
        }
    }

    public void setCaptionListener(CaptionListener listener) {
        this.listener = listener;
    }

    /**
     * Closes the sheet instead of laying it out again for the new configuration.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The style is set before the base class builds the dialog, so the BottomSheetDialog theme
        // applies to it.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.captions_bottom_sheet, container, false);
        RecyclerView captionsList = view.findViewById(R.id.captions_list);
        TextView captionsLabel = view.findViewById(R.id.captions_label);
        captionsLabel.setText(ApplicationLevel.getInstance().getLocalizedString(R.string.captions, "captions"));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        captionsList.setLayoutManager(layoutManager);

        // "CAPTION" holds the label currently in use and "CAPTIONS" the serialized list of entries
        // shown as rows.
        Bundle data = getArguments();
        if (data != null) {
            selectedLabel = data.getString("CAPTION");
            captions = (ArrayList<FiltersEntity>) data.getSerializable("CAPTIONS");
        }

        CaptionAdapter captionAdapter = new CaptionAdapter();
        captionsList.setAdapter(captionAdapter);
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The listener is told before the base class handles the dismissal, for every close,
        // including the one after a selection.
        if (listener != null) {
            listener.onDismissed();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // expandBottomSheet runs after each layout pass of the view, by which point the dialog
        // holds its sheet container.
        view.getViewTreeObserver().addOnGlobalLayoutListener(() -> expandBottomSheet());
    }

    /**
     * Listener to propagate user selected caption.
     */
    public interface CaptionListener {
        /**
         * builtIn is true when the chosen entry carries a non-empty language key.
         */
        void onCaptionSelected(FiltersEntity filter, boolean builtIn);
        void onDismissed();
    }
}
