/*
 * Bottom sheet that lets the user pick low, medium or high download quality for one item. The
 * arguments supply the item id, title and type, an optional preselected quality, and a JSON string
 * with a byte size for each quality. A quality row is shown only when its key is present. The
 * download button compares free storage with 2.2 times the chosen size, reports either a
 * confirmation or insufficient space to the listener, and dismisses. Dismissing any other way
 * reports a cancellation instead. setListener must be called before the sheet can be dismissed or
 * clicked, because the listener is called without a null check.
 */
package app.reader.ui;

import app.util.DownloadUtils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.civilstaphimachal.courses.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.galridex.applicationlevel.ApplicationLevel;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadQualityBottomSheet extends BottomSheetDialogFragment {

    /**
     * Each radio's click handler checks its own button and clears the other two, which keeps the
     * selection single.
     */
    private RadioButton radioLow, radioMedium, radioHigh;
    private AppCompatTextView sizeLowText, sizeMediumText, sizeHighText;
    private AppCompatTextView availableSpaceText;
    private AppCompatCheckBox downloadSettingCheckbox;
    private MaterialButton downloadButton;

    private LinearLayoutCompat qualityLowParent, qualityMediumParent, qualityHighParent;

    /**
     * Sizes in bytes. They stay 0 when the quality key is absent or has no "size".
     */
    private long lowSize;
    private long mediumSize;
    private long highSize;
    /**
     * Free storage in bytes. A value of 0 or less turns off the space check in onDownloadClicked.
     */
    private long availableSpace;

    private String itemId;
    private String itemType;
    private String itemTitle;
    private DownloadListener listener;
    private ApplicationLevel appLevel;
    /**
     * Set only by the download button, so onDismiss can tell a confirmed choice from a
     * cancellation.
     */
    private boolean actionTaken = false;

    /**
     * Exactly one of these is called for each sheet: cancel on plain dismissal, or either confirm
     * or insufficient-space after the download button.
     */
    public interface DownloadListener {
        void onCancelled(String itemId);
        void onDownloadConfirmed(String itemId, String itemTitle, String itemType, String quality, boolean saveSetting);
        void onInsufficientSpace(String itemId);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Replacing the outside-touch handler with null stops taps outside the sheet from
        // dismissing it.
        getDialog().getWindow().getDecorView().findViewById(R.id.touch_outside)
            .setOnClickListener(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.download_quality_bottom_sheet, container, false);

        radioLow = view.findViewById(R.id.radio_low);
        radioMedium = view.findViewById(R.id.radio_medium);
        radioHigh = view.findViewById(R.id.radio_high);
        sizeLowText = view.findViewById(R.id.size_low);
        sizeMediumText = view.findViewById(R.id.size_medium);
        sizeHighText = view.findViewById(R.id.size_high);
        availableSpaceText = view.findViewById(R.id.available_space_text_view);
        downloadSettingCheckbox = view.findViewById(R.id.download_setting_checkbox);
        downloadButton = view.findViewById(R.id.download_video);

        qualityLowParent = view.findViewById(R.id.quality_low_parent);
        qualityMediumParent = view.findViewById(R.id.quality_medium_parent);
        qualityHighParent = view.findViewById(R.id.quality_high_parent);

        appLevel = ApplicationLevel.getInstance();
        downloadButton.setText(appLevel.getLocalizedString(R.string.download_now, "download_now"));
        radioLow.setText(appLevel.getLocalizedString(R.string.low, "low"));
        radioMedium.setText(appLevel.getLocalizedString(R.string.medium, "medium"));
        radioHigh.setText(appLevel.getLocalizedString(R.string.high, "high"));

        downloadButton.setOnClickListener(this::onDownloadClicked);
        radioLow.setOnClickListener(this::selectLowQuality);
        radioMedium.setOnClickListener(this::selectMediumQuality);
        radioHigh.setOnClickListener(this::selectHighQuality);

        Bundle arguments = getArguments();

        if (arguments != null) {
            itemId = arguments.getString("ITEM_ID");
            itemTitle = arguments.getString("ITEM_TITLE");
            itemType = arguments.getString("ITEM_TYPE");
            // "medium" and "high" select their own radio, and any other value selects low. Without
            // the key, the checked state comes from the layout.
            if (arguments.containsKey("QUALITY")) {
                String quality = arguments.getString("QUALITY");
                if(quality.equals("medium")){
                    radioLow.setChecked(false);
                    radioMedium.setChecked(true);
                    radioHigh.setChecked(false);
                }else if(quality.equals("high")){
                    radioLow.setChecked(false);
                    radioMedium.setChecked(false);
                    radioHigh.setChecked(true);
                }else{
                    radioLow.setChecked(true);
                    radioMedium.setChecked(false);
                    radioHigh.setChecked(false);
                }
            }
            try {
                // A parse error stops at the first bad entry: the rows after it keep the layout's
                // visibility, and their sizes stay 0.
                JSONObject qualityData = new JSONObject(arguments.getString("QUERY_DATA"));

                if (qualityData.has("low")) {
                    lowSize = qualityData.getJSONObject("low").optLong("size");
                    String lowSizeText = DownloadUtils.formatBytes(lowSize);
                    sizeLowText.setText(lowSizeText);
                    qualityLowParent.setVisibility(View.VISIBLE);
                } else {
                    qualityLowParent.setVisibility(View.GONE);
                }

                if (qualityData.has("medium")) {
                    mediumSize = qualityData.getJSONObject("medium").optLong("size");
                    String mediumSizeText = DownloadUtils.formatBytes(mediumSize);
                    sizeMediumText.setText(mediumSizeText);
                    qualityMediumParent.setVisibility(View.VISIBLE);
                } else {
                    qualityMediumParent.setVisibility(View.GONE);
                }

                if (qualityData.has("high")) {
                    highSize = qualityData.getJSONObject("high").optLong("size");
                    String highSizeText = DownloadUtils.formatBytes(highSize);
                    sizeHighText.setText(highSizeText);
                    qualityHighParent.setVisibility(View.VISIBLE);
                } else {
                    qualityHighParent.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Storage is read only when arguments exist. An empty formatted string hides the label
            // instead of showing it blank.
            availableSpace = DownloadUtils.getAvailableStorageBytes();
            String availableSpaceString = DownloadUtils.getAvailableStorageFormatted();
            if (!availableSpaceString.isEmpty()) {
                availableSpaceText.setText(appLevel.getLocalizedFormat(R.string.available_space, "available_space", availableSpaceString));
                availableSpaceText.setVisibility(View.VISIBLE);
            }else{
                availableSpaceText.setVisibility(View.GONE);
            }
        }

        return view;
    }

    private void onDownloadClicked(View view) {
        actionTaken = true;
        // If no radio is checked, the quality stays "" and the size 0, so the space check passes
        // and "" is reported as the quality.
        String selectedQuality = "";
        long selectedSize = 0;

        if (radioLow.isChecked()) {
            selectedQuality = "low";
            selectedSize = lowSize;
        } else if (radioMedium.isChecked()) {
            selectedQuality = "medium";
            selectedSize = mediumSize;
        } else if (radioHigh.isChecked()) {
            selectedQuality = "high";
            selectedSize = highSize;
        }

        // The space check requires 2.2 times the file size. For a 500 MB file it needs 1100 MB, so
        // with 1000 MB free the listener hears insufficient space.
        if (availableSpace > 0 && availableSpace < (selectedSize * 2.2)) {
            listener.onInsufficientSpace(itemId);
        } else {
            listener.onDownloadConfirmed(itemId, itemTitle, itemType, selectedQuality, downloadSettingCheckbox.isChecked());
        }
        // actionTaken is already true here, so the onDismiss that follows does not also report a
        // cancel.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!actionTaken) {
            listener.onCancelled(itemId);
        }
    }
    private void selectLowQuality(View view) {
        radioLow.setChecked(true);
        radioMedium.setChecked(false);
        radioHigh.setChecked(false);
    }

    private void selectMediumQuality(View view) {
        radioLow.setChecked(false);
        radioMedium.setChecked(true);
        radioHigh.setChecked(false);
    }

    private void selectHighQuality(View view) {
        radioLow.setChecked(false);
        radioMedium.setChecked(false);
        radioHigh.setChecked(true);
    }

    /**
     * Must be set before the sheet is shown, since every outcome calls this listener directly.
     */
    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
