/*
 * Bottom sheet listing video quality options taken from the QUALITY_URLS argument, with a check
 * mark on the checked entries. Tapping a different quality makes it the only checked one, records
 * it and reports it through QualityListener, and every tap closes the sheet. The listener also
 * hears each dismissal. The sheet is forced fully open after layout and is closed whenever the
 * configuration changes.
 */
package app.reader.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.FiltersEntity;

import java.util.ArrayList;

public class VideoQualityDialog extends BottomSheetDialogFragment {

    /**
     * Entity objects from the arguments; selection state is written onto them directly.
     */
    private ArrayList<FiltersEntity> filters;
    /**
     * Label of the current quality, compared case-insensitively with tapped rows.
     */
    private String selectedQuality;
    private QualityListener qualityListener;

    // Opens the sheet fully and removes the collapsed peek state
    private void expandSheet() {
        BottomSheetBehavior behavior = BottomSheetBehavior.from((FrameLayout) ((BottomSheetDialog) getDialog())
                .findViewById(R.id.design_bottom_sheet));
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setPeekHeight(0);
    }

    public void setQualityListener(QualityListener listener) {
        qualityListener = listener;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change closes the sheet rather than keeping it open.
        if (getDialog() != null) getDialog().dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_quality_bottom_sheet, container, false);
        RecyclerView bookMarksList = (RecyclerView) view.findViewById(R.id.course_items_list);
        bookMarksList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        Bundle args = getArguments();
        if (args != null) {
            selectedQuality = args.getString("QUALITY");
            filters = (ArrayList<FiltersEntity>) args.getSerializable("QUALITY_URLS");
        }
        bookMarksList.setAdapter(new QualityAdapter());
        TextView txtBookmarks = (TextView) view.findViewById(R.id.txt_quality);
        txtBookmarks.setText(ApplicationLevel.getInstance().getLocalizedString(R.string.quality, "quality"));
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener is told before the superclass finishes dismissing, and only if one was set.
        if (qualityListener != null) qualityListener.onDismissed();
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewTreeObserver observer = view.getViewTreeObserver();
        // The listener stays registered, so expandSheet runs again on each later layout pass and
        // keeps the sheet expanded.
        observer.addOnGlobalLayoutListener(() -> expandSheet());
    }

    public interface QualityListener {
        void onQualitySelected(FiltersEntity filterEntity);

        void onDismissed();
    }

    private class QualityViewHolder extends RecyclerView.ViewHolder {
        ImageView checkedIcon;

        TextView qualityLabel;

        private void selectItem(FiltersEntity entity, View view) {
            // Tapping the current quality, or tapping with no listener set, changes nothing but
            // still dismisses.
            if (!selectedQuality.equalsIgnoreCase(entity.getLabel()) && (qualityListener != null)) {
                // Clears every check so only the tapped entry stays checked.
                for (FiltersEntity item : filters) item.setChecked(false);
                entity.setChecked(true);
                selectedQuality = entity.getLabel();
                qualityListener.onQualitySelected(entity);
            }
            dismiss();
        }

        private QualityViewHolder(View v) {
            super(v);
            qualityLabel = (TextView) v.findViewById(R.id.quality_label);
            checkedIcon = (ImageView) v.findViewById(R.id.checked_icon);
        }

        public void bind(FiltersEntity entity) {
            qualityLabel.setText(entity.getLabel());
            // INVISIBLE keeps the icon's space, so labels stay aligned whether or not a row is
            // checked.
            checkedIcon.setVisibility(entity.isChecked() ? View.VISIBLE : View.INVISIBLE);
            // The click listener is set again on each bind, so a recycled row acts on its current
            // entity.
            itemView.setOnClickListener(view -> selectItem(entity, view));
        }
    }

    private class QualityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // Row count follows the filters list from the arguments.
            return filters.size();
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            ((QualityViewHolder) holder).bind(filters.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.video_quality_item, parent, false);
            return new QualityViewHolder(view);
        }
    }

}
