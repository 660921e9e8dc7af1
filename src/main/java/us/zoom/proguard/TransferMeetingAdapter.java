/*
 * Shows transferable meetings as plain text rows. setTransferMeeting replaces the whole list from
 * the protobuf message and redraws it. Each row displays its entry's string form, and a tap sends
 * that same string to the listener as the meeting ID, with no password.
 */
package us.zoom.proguard;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.ptapp.MeetingInfoProtos;

import java.util.ArrayList;
import java.util.List;

/** The meetings that can be transferred to this device; a tap asks to transfer that meeting. */
public class TransferMeetingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface TransferMeetingListener {
        void onTransferClick(@Nullable String meetingID, @Nullable String meetingPassword);
    }

    private final boolean accessible;
    private final TransferMeetingListener listener;
    private final List<Object> meetings = new ArrayList<>();

    public TransferMeetingAdapter(boolean accessible, TransferMeetingListener listener) {
        this.accessible = accessible;
        this.listener = listener;
    }

    public void setTransferMeeting(@Nullable MeetingInfoProtos.arrTransferMeeting transferMeeting) {
        // Clearing first makes a null message empty the list instead of keeping the old entries.
        meetings.clear();
        if (transferMeeting != null) {
            meetings.addAll(transferMeeting.getTransferMeetingInfoList());
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract; each row
        // is a bare TextView.
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object meeting = meetings.get(position);
        ((TextView) holder.itemView).setText(String.valueOf(meeting));
        // The lambda captures this position's entry, so a recycled row gets a fresh listener on
        // each bind.
        holder.itemView.setOnClickListener(v -> listener.onTransferClick(String.valueOf(meeting), null));
    }

    @Override
    public int getItemCount() {
        return meetings.size();
    }
}
