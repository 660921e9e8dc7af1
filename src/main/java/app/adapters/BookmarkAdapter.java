/*
 * Shows a list of bookmarks, each row with its notes text, creation date, a tap handler and a
 * delete button. A tap passes the bookmark to the listener. Delete starts a background POST to the
 * activity delete endpoint and cancels any earlier pending removal. A non-cancelable spinner
 * dialog shows while the request runs; on a 200 response the entry is removed from the list, the
 * listener is told and every row is redrawn.
 */
package app.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;
import api.ApiResponse;

import app.util.AppUtils;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.entities.BookmarkEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class BookmarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Holds the most recent removal task so a new delete can cancel one still pending; only one
     * removal is tracked at a time.
     */
    private RemoveBookmarkTask removeTask;
    /**
     * Shared by every removal task: created in onPreExecute and reused while non-null, then
     * dismissed and set to null when a task reaches onPostExecute, so the next delete builds a
     * fresh dialog.
     */
    public ProgressDialog progressDialog;
    private final BookmarkListener listener;

    boolean deleting = false;
    private ArrayList<BookmarkEntity> annotationEntities;

    public interface BookmarkListener {
        void onBookmarkClicked(BookmarkEntity bookmarkEntity);

        void onBookmarksChanged();

        void onBookmarkDeleted(String bookmarkId);
    }

    /**
     * The list is kept by reference, so successful deletions remove entries from the caller's list
     * as well.
     */
    public BookmarkAdapter(Context context, ArrayList<BookmarkEntity> annotationEntities, BookmarkListener listener) {
        this.annotationEntities = annotationEntities;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.annotation_item_view, parent, false);
        return new AnnotationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AnnotationViewHolder annotationViewHolder = (AnnotationViewHolder) holder;
        final BookmarkEntity annotationEntity = annotationEntities.get(position);

        annotationViewHolder.text.setText(annotationEntity.getNotes());
        annotationViewHolder.date.setText(annotationEntity.getCreatedDate());

        // The click handler captures the position from this bind call, and deleteBookmark hands it
        // to the task, which removes the entry at that index once the server confirms.
        annotationViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteBookmark(annotationEntity.getId(), position);
            }
        });

        annotationViewHolder.bind(annotationEntity, listener);
    }

    private void deleteBookmark(String id, int position) {
        // Cancelling makes AsyncTask run onCancelled instead of onPostExecute for the earlier
        // task, so only the newest delete updates the list and shows a toast.
        if (removeTask != null)
            removeTask.cancel(true);
        removeTask = new RemoveBookmarkTask(position);
        // Runs on the shared thread pool instead of AsyncTask's default serial executor, so it
        // does not queue behind other AsyncTasks.
        removeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, id);
    }

    private class RemoveBookmarkTask extends AsyncTask<String, Void, String> {
        int position;
        String bookmarkId;

        public RemoveBookmarkTask(int position) {
            this.position = position;
        }

        @Override
        protected String doInBackground(String... params) {

            // If httpPost throws, this placeholder is what gets checked below; only a status of
            // exactly 200 yields "true", and any other code or an exception yields "false".
            ApiResponse response = new ApiResponse("", AppUtils.retryCount);
            HashMap<String, String> requestBody = new HashMap<>();
            bookmarkId = params[0];
            try {
                response = ApiClient.httpPost("activities/" + params[0] + "/delete", requestBody);
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }

            if (response.getStatusCode() == 200) {
                return "true";
            } else {
                return "false";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (progressDialog.isShowing() && progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            // On success the entry at the stored index is removed first, then onBookmarksChanged
            // is called before onBookmarkDeleted, and the whole list is redrawn; on failure the
            // list is untouched and a generic error toast appears.
            if (result.equalsIgnoreCase("true")) {
                annotationEntities.remove(position);
                listener.onBookmarksChanged();
                listener.onBookmarkDeleted(bookmarkId);
                notifyDataSetChanged();
                Toast.makeText(context, context.getString(R.string.bookmark_removed_msg), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, context.getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reuses a dialog left by an earlier task instead of stacking a second one, and skips
            // show when it is already visible.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(context.getString(R.string.removing_bookmark_msg));
            }
            if (!progressDialog.isShowing())
                progressDialog.show();
        }
    }

    @Override
    public int getItemCount() {
        return annotationEntities.size();
    }

    /**
     * A null or empty list is ignored and the current one kept, so this cannot clear the adapter;
     * a non-empty list replaces the reference and redraws everything.
     */
    public void setBookmarks(ArrayList<BookmarkEntity> annotationEntities) {
        if (annotationEntities != null && annotationEntities.size() > 0) {
            this.annotationEntities = annotationEntities;
            this.notifyDataSetChanged();
        }
    }

    private class AnnotationViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView text;
        private TextView date;
        private Button deleteButton;

        public AnnotationViewHolder(@NonNull View view) {
            super(view);
            icon = view.findViewById(R.id.annotation_icon);
            text = view.findViewById(R.id.annotation_text);
            date = view.findViewById(R.id.annotation_date);
            deleteButton = view.findViewById(R.id.annotation_delete_btn);
        }

        public void bind(final BookmarkEntity bookmark, final BookmarkListener listener) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBookmarkClicked(bookmark);
                }
            });
        }
    }
}
