/*
 * Shows a dialog listing tracking entries, taken from the "TRACK_ITEMS_LIST" argument, in a
 * vertical list through TrackingAdapter, under a localized heading and with a close icon. Touches
 * outside do not cancel it; the close icon calls dismiss().
 */
package app.reader.ui;

import app.adapters.TrackingAdapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;

import java.util.ArrayList;

public class TrackItemsDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_track_item, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        getDialog().setCanceledOnTouchOutside(false);

        // A transparent window background lets only the inflated layout's own drawing show,
        // without the default dialog background.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setStyle(STYLE_NO_FRAME, android.R.style.Theme);

        AppCompatTextView txtDeliveryInfo = view.findViewById(R.id.txt_delivery_info);
        ImageView closeDialog = (ImageView) view.findViewById(R.id.close_dialog);
        RecyclerView trackingRV = view.findViewById(R.id.rv_track_items);
        // getArguments() is used without a null check, so callers must always pass a bundle
        // holding this serializable list; it goes to the adapter as a raw list.
        ArrayList trackItemEntities = (ArrayList) getArguments().getSerializable("TRACK_ITEMS_LIST");
        // The heading text comes from ApplicationLevel's localized-string lookup for
        // delivery_info.
        txtDeliveryInfo.setText(ApplicationLevel.getInstance().getLocalizedString(R.string.delivery_info, "Delivery Info"));
        trackingRV.setLayoutManager(new LinearLayoutManager(requireActivity()));
        trackingRV.setAdapter(new TrackingAdapter(requireActivity(), trackItemEntities));
        closeDialog.setOnClickListener(this::onCloseClicked);

        return view;
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();

    }
}
