/*
 * Shows a list of assignment history entries in a RecyclerView, one row per entity in the caller's
 * list. Each row has a message, a date, a colored status tag, an optional attached file and an
 * optional notes button. onCreateViewHolder inflates the row layout, and onBindViewHolder hands
 * the position to the holder's bind, which reads the entity at that index from the shared list.
 * Tapping a file passes its path and name to the listener given at construction, and tapping the
 * notes button opens a dialog with the entity's notes.
 */
package app.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.AssignmentHistoryEntity;

import java.util.ArrayList;

public class AssignmentHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is kept as given and read directly by getItemCount and bind, so the caller
     * must notify the adapter after changing it.
     */
    private final ArrayList<AssignmentHistoryEntity> items;
    private final Context context;
    private final ApplicationLevel appLevel;
    /**
     * Gets file taps with the row's file path and name; bind attaches the click only when the name
     * is non-empty, so it is never called for a row without a file.
     */
    private final OnFileClickListener listener;

    public AssignmentHistoryAdapter(Context context, ArrayList<AssignmentHistoryEntity> items, OnFileClickListener listener) {

        this.items = items;
        this.context = context;
        this.listener = listener;
        appLevel = ApplicationLevel.getInstance();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates AssignmentViewHolder,
        // whatever the view type.
        AssignmentViewHolder vh = (AssignmentViewHolder) holder;
        vh.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.assignment_history_item, parent, false);

        return new AssignmentViewHolder(v);
    }

    /**
     * Implemented by the host to open an attachment; the adapter does no file handling itself.
     */
    public interface OnFileClickListener {
        void onFileClick(String filePath, String fileName);
    }

    private class AssignmentViewHolder extends RecyclerView.ViewHolder {
        private final TextView messageView;
        private final TextView dateView;
        private final TextView statusView;
        private final TextView fileView;
        private final Button notesButton;

        public AssignmentViewHolder(View parent) {
            super(parent);
            messageView = parent.findViewById(R.id.message_text_view);
            dateView = parent.findViewById(R.id.date_text_view);
            statusView = parent.findViewById(R.id.status_tag_text);
            fileView = parent.findViewById(R.id.file_text_view);
            notesButton = parent.findViewById(R.id.view_notes_button);
        }

        private void showNotes(AssignmentHistoryEntity item, View v) {
            // The dialog is not cancelable, so back presses and outside taps leave it open and
            // only the OK button dismisses it.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

            alertDialogBuilder.setMessage(item.getNotes())
                    .setCancelable(false)
                    .setPositiveButton(ApplicationLevel.getInstance().getLocalizedString(us.zoom.core.R.string.ok, "ok"), (dialog, id) -> {
                        dialog.dismiss();
                    })
            ;

            alertDialogBuilder.show();
        }

        private void openFile(AssignmentHistoryEntity item, View v) {
            listener.onFileClick(item.getFilePath(), item.getFileName());
        }

        /**
         * Holders are recycled, so every view touched here, including visibility and click
         * listeners, is set on both branches and no state from an earlier row survives.
         */
        public void bind(int pos) {
            AssignmentHistoryEntity item = items.get(pos);
            messageView.setText(item.getMessage());
            dateView.setText(item.getDate());
            String status = item.getStatus();
            statusView.setText(item.getStatus());
            notesButton.setText(appLevel.getLocalizedString(R.string.view_notes, "view_notes"));

            // getNotes must not be null here because isEmpty is called on it directly; an empty
            // string hides the button.
            if (item.getNotes().isEmpty()) {
                notesButton.setVisibility(View.GONE);
            } else {
                notesButton.setVisibility(View.VISIBLE);
            }

            // set tag colors based on status
            if (status.equalsIgnoreCase("rejected")) {
                statusView.setBackground(context.getResources().getDrawable(R.drawable.bg_rounded_end_red));
                statusView.setVisibility(View.VISIBLE);
            } else if(status.equalsIgnoreCase("reviewed")) {
                statusView.setBackground(context.getResources().getDrawable(R.drawable.bg_rounded_end_light_green));
                statusView.setVisibility(View.VISIBLE);
            } else if(status.equalsIgnoreCase("under review")) {
                statusView.setBackground(context.getResources().getDrawable(R.drawable.bg_rounded_end_yellow));
                statusView.setVisibility(View.VISIBLE);
            } else {
                // The background is reset even though the tag is hidden, so a recycled view does
                // not keep a red or green tag when it is shown again later.
                statusView.setBackground(context.getResources().getDrawable(R.drawable.bg_rounded_end_yellow));
                statusView.setVisibility(View.GONE);
            }

            // An empty file name clears the file text and listener left from any earlier row on a
            // recycled view.
            if (!item.getFileName().isEmpty()) {
                // For example, a file named "essay.pdf" with a size of "2 MB" shows "essay.pdf (2
                // MB)"; the size is appended exactly as returned.
                fileView.setText(item.getFileName() + " (" + item.getFileSize() + ")");
                fileView.setOnClickListener(v -> openFile(item, v));
            } else {
                fileView.setText("");
                fileView.setOnClickListener(null);
            }

            // The listener is set even when the button is hidden, but a GONE view gets no taps.
            notesButton.setOnClickListener(v -> showNotes(item, v));

        }

    }
}
