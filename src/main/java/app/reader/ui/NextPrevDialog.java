/*
 * Shows a bottom sheet with "next" and "previous" labels whose text comes from the arguments, and
 * passes taps on them to a NextPrevListener set through setListener. After each layout pass the
 * sheet is forced fully open with a peek height of zero, so it is never left half-visible. A
 * configuration change dismisses the sheet, and every dismissal calls the listener's onDismissed.
 */
package app.reader.ui;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.civilstaphimachal.courses.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class NextPrevDialog extends BottomSheetDialogFragment {

    /**
     * Must be set before the user can tap a label: the click handlers call it without a null
     * check, while onDismiss checks for null.
     */
    private NextPrevListener listener;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.next_prev_bottom_shteet, container, false);
        TextView nextItemLabel = (TextView) view.findViewById(R.id.next_item_label);
        TextView prevItemLabel = (TextView) view.findViewById(R.id.prev_item_label);

        Bundle args = getArguments();
        // With no arguments the labels keep whatever text the layout gives them.
        if (args != null) {
            nextItemLabel.setText(args.getString("NEXT_LABEL"));
            prevItemLabel.setText(args.getString("PREV_LABEL"));
        }

        nextItemLabel.setOnClickListener(this::onNextClicked);

        prevItemLabel.setOnClickListener(this::onPrevClicked);

        return view;
    }

    private void onNextClicked(View view) {
        listener.onNextItem();

    }

    private void onPrevClicked(View view) {
        listener.onPrevItem();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        // Runs for every way the sheet closes, including a swipe down and the configuration-change
        // path above.
        if (listener != null) {
            listener.onDismissed();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is never removed, so expandBottomSheet runs on every global layout pass and
        // sets the sheet back to expanded each time.
        view.getViewTreeObserver().addOnGlobalLayoutListener(this::expandBottomSheet);


    }

    private void expandBottomSheet() {

        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();

        // design_bottom_sheet is the id of the container the material library's BottomSheetDialog
        // uses for its sheet content.
        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);

        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // With a peek height of zero a collapsed sheet shows nothing, so together with the
        // expanded state the sheet is either fully shown or gone.
        behavior.setPeekHeight(0);
    }


    public void setListener(NextPrevListener listener) {
        this.listener = listener;
    }

    public interface NextPrevListener {
        void onNextItem();

        void onPrevItem();

        void onDismissed();
    }
}
