/*
 * Offers six fixed playback speeds in a bottom sheet and reports the choice to a SpeedListener.
 * The caller sets the listener and the current speed before showing it. onCreateView ticks the row
 * that matches that speed and wires each row to a handler that reports its rate and then
 * dismisses. Any dismissal, by choice or otherwise, calls onDismissed, and onViewCreated forces
 * the sheet fully open on layout.
 */
package app.reader.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.civilstaphimachal.courses.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galridex.applicationlevel.ApplicationLevel;

public class VideoSpeedBottomSheet extends BottomSheetDialogFragment {

    /**
     * On a tap, onSpeedSelected comes first and onDismissed follows through onDismiss.
     */
    public interface SpeedListener {
        void onSpeedSelected(float speed);

        void onDismissed();
    }

    /**
     * Only decides which row gets the tick; defaults to normal speed.
     */
    private float speed = 1.0f;
    /**
     * May be null, in which case a choice only closes the sheet.
     */
    private SpeedListener listener;

    public void setSpeedListener(SpeedListener listener) {
        this.listener = listener;
    }

    /**
     * Each handler reports one fixed rate and then dismisses the sheet.
     */
    private void setSpeed175(View view) {
        if (listener != null) listener.onSpeedSelected(1.75f);
        dismiss();
    }

    private void setSpeed200(View view) {
        if (listener != null) listener.onSpeedSelected(2.0f);
        dismiss();
    }

    private void setSpeed075(View view) {
        if (listener != null) listener.onSpeedSelected(0.75f);
        dismiss();
    }

    private void setSpeed100(View view) {
        if (listener != null) listener.onSpeedSelected(1.0f);
        dismiss();
    }

    private void setSpeed150(View view) {
        if (listener != null) listener.onSpeedSelected(1.5f);
        dismiss();
    }

    private void setSpeed125(View view) {
        if (listener != null) listener.onSpeedSelected(1.25f);
        dismiss();
    }

    /**
     * Takes effect only if called before onCreateView, since the tick is drawn there once.
     */
    public void setCurrentSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The style is set before super.onCreate so it is in place when the dialog is created.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetDialog);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.video_speed_bottom_sheet, container, false);
        // Ids run speed0 to speed5, but speed4 is the 2x row and speed5 the 1.75x row, so the
        // variables here follow the rate rather than the id order.
        TextView speed075 = (TextView) view.findViewById(R.id.speed0);
        TextView speed1 = (TextView) view.findViewById(R.id.speed1);
        TextView speed125 = (TextView) view.findViewById(R.id.speed2);
        TextView speed150 = (TextView) view.findViewById(R.id.speed3);
        TextView speed200 = (TextView) view.findViewById(R.id.speed4);
        TextView speed175 = (TextView) view.findViewById(R.id.speed5);

        TextView speedTxt = (TextView) view.findViewById(R.id.txt_speed);

        ApplicationLevel applicationLevel = ApplicationLevel.getInstance();
        speedTxt.setText(applicationLevel.getLocalizedString(R.string.speed, "speed"));
        speed1.setText(applicationLevel.getLocalizedString(R.string.normal, "normal"));

        ImageView speed0_icon = (ImageView) view.findViewById(R.id.speed_icon0);
        ImageView speed1_icon = (ImageView) view.findViewById(R.id.speed_icon1);
        ImageView speed125_icon = (ImageView) view.findViewById(R.id.speed_icon2);
        ImageView speed150_icon = (ImageView) view.findViewById(R.id.speed_icon3);
        ImageView speed200_icon = (ImageView) view.findViewById(R.id.speed_icon4);
        ImageView speed175_icon = (ImageView) view.findViewById(R.id.speed_icon5);

        // Exact float comparison: only the six listed values tick a row, and any other speed, say
        // 1.1, leaves no row ticked.
        if (speed == 0.75f)
            speed0_icon.setImageResource(R.drawable.ic_right_gray);
        else if (speed == 1f)
            speed1_icon.setImageResource(R.drawable.ic_right_gray);
        else if (speed == 1.25f)
            speed125_icon.setImageResource(R.drawable.ic_right_gray);
        else if (speed == 1.5f)
            speed150_icon.setImageResource(R.drawable.ic_right_gray);
        else if (speed == 1.75f)
            speed175_icon.setImageResource(R.drawable.ic_right_gray);
        else if (speed == 2f)
            speed200_icon.setImageResource(R.drawable.ic_right_gray);

        speed075.setOnClickListener(v -> setSpeed075(v));
        speed1.setOnClickListener(v -> setSpeed100(v));
        speed125.setOnClickListener(v -> setSpeed125(v));
        speed150.setOnClickListener(v -> setSpeed150(v));
        speed175.setOnClickListener(v -> setSpeed175(v));
        speed200.setOnClickListener(v -> setSpeed200(v));
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (listener != null)
            listener.onDismissed();
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The listener is never removed, so the sheet is expanded again on every layout pass, not
        // just the first.
        view.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            expandSheet();
        });
    }

    private void expandSheet() {
        // Expanded opens the whole sheet; a peek height of 0 means the collapsed state shows none
        // of it.
        final int sheetPeekHeight = 0;
        // design_bottom_sheet is the Material sheet container inside the dialog; getDialog must
        // return the BottomSheetDialog for this cast to work.
        FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) getDialog())
                .findViewById(R.id.design_bottom_sheet);

        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setPeekHeight(sheetPeekHeight);
    }
}
