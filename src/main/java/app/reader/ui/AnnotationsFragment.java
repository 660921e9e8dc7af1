/*
 * Lists a book's highlights and notes from the server and lets the user delete one or jump to it.
 * onCreateView builds the list. onActivityCreated reads the book id and starts
 * LoadAnnotationsTask, which fills the annotations field through parseAnnotations on a background
 * thread. The task returns a status string that onPostExecute turns into a list refresh, an empty
 * message or a toast. Each row's delete button runs DeleteAnnotationTask, which removes the row at
 * its bound position only after the server answers 200. Tapping a row hands its section id and
 * segments back to the host activity as its result and closes that activity.
 */
package app.reader.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.AnnotationsActivity2;
import com.galridex.reader.entities.AnnotationEntity;

import api.ApiClient;
import api.ApiResponse;
import app.util.AppUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnnotationsFragment extends Fragment {

    /**
     * Set in onAttach, which runs before onCreateView, so it is ready for the layout manager and
     * for the toasts in the task callbacks.
     */
    private Context appContext;
    private TextView emptyMessageView;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private AnnotationAdapter adapter;
    /**
     * Instance field that outlives the view, and the adapter reads it directly, so every change
     * must be followed by a notify call on the UI thread.
     */
    private ArrayList<AnnotationEntity> annotations = new ArrayList<>();

    /**
     * Read from the BOOK_ID_EXIST argument and placed in the load request's path.
     */
    private String bookId;
    /**
     * Kept so that a new load or the view's teardown can cancel the one before it.
     */
    private LoadAnnotationsTask loadTask;
    /**
     * Starting a delete cancels any earlier delete still held here, so at most one runs from this
     * fragment.
     */
    private DeleteAnnotationTask deleteTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.annotations_fragment, container, false);
        emptyMessageView = rootView.findViewById(R.id.no_data_message);
        recyclerView = rootView.findViewById(R.id.annotations_recycler_view);
        progressBar = rootView.findViewById(R.id.annotation_progress_bar);

        LinearLayoutManager layoutManager = new LinearLayoutManager(appContext);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new AnnotationAdapter();
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle data = getArguments();
        if (data != null) {
            bookId = data.getString("BOOK_ID_EXIST");
        }

        // A list left from an earlier view of the same fragment instance is shown as it is, not
        // fetched again.
        if (annotations.size() == 0) {
            loadAnnotations();
        } else {
            progressBar.setVisibility(View.GONE);
        }

    }

    private void loadAnnotations() {

        // Cancelling first means only the newest task delivers results into the shared list.
        if (loadTask != null)
            loadTask.cancel(true);

        loadTask = new LoadAnnotationsTask();
        loadTask.execute();

    }

    /**
     * Reads the data array into the annotations list and throws if the body is not JSON or has no
     * data key. An empty array leaves the current list unchanged, and the caller's size check then
     * decides between true and no_data from whatever is already there. Runs on the load task's
     * background thread.
     */
    private void parseAnnotations(String response) throws JSONException {

        JSONObject jsonObject = new JSONObject(response);
        JSONArray jsonArray = jsonObject.getJSONArray("data");

        if (jsonArray != null && jsonArray.length() > 0) {

            // Existing entries are replaced, not merged, so a reload never shows a row twice.
            if (annotations != null && annotations.size() > 0)
                annotations.clear();
            else
                annotations = new ArrayList<>();


            SimpleDateFormat sdf;
            // Timestamps are parsed as UTC in a fixed ISO pattern with literal T and Z. Locale.US
            // keeps the parsing independent of the device language.
            sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

            for (int i = 0; i < jsonArray.length(); i++) {

                AnnotationEntity annotation = new AnnotationEntity();

                JSONObject annotationObj = jsonArray.getJSONObject(i);

                // Every annotation gets this same fixed color, whatever the server sent.
                annotation.setColor("fee087");

                // createdDate is an object whose $date string AppUtils.timeAgo turns into relative
                // text before it is stored, so the entity holds display text, not a timestamp.
                JSONObject objDate = annotationObj.getJSONObject("createdDate");
                String createdDate = objDate.getString("$date");
                String time = AppUtils.timeAgo(createdDate, sdf);

                annotation.setCreatedDate(time);

                // _id, documentId, segments and selected-text are required. A missing one throws
                // JSONException, which ends the loop with only the earlier entries added.
                annotation.setId(annotationObj.getString("_id"));
                annotation.setSectionId(annotationObj.getString("documentId"));
                // Segments are kept as the raw JSON array text, and openAnnotation passes them on
                // unchanged.
                annotation.setSegments(annotationObj.getJSONArray("segments").toString());
                annotation.setSelectedText(annotationObj.getString("selected-text"));

                // The presence of post-text is what makes an entry a note. Without it the entry is
                // a highlight, and its row shows the selected text instead.
                if (annotationObj.has("post-text")) {
                    annotation.setIsNote(true);
                    annotation.setPostText(annotationObj.getString("post-text"));
                } else {
                    annotation.setIsNote(false);
                }

                annotations.add(annotation);

            }
        }
    }

    /**
     * position is the adapter index captured when the row was bound; that index is removed from
     * the list on success.
     */
    private void deleteAnnotation(final String annotationId, int position) {

        if (deleteTask != null)
            deleteTask.cancel(true);

        deleteTask = new DeleteAnnotationTask(position);
        // Runs on the thread pool, so it is not queued behind tasks on the default serial
        // executor.
        deleteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, annotationId);
    }

    /**
     * Returns through the activity result: result code 1, with GO_TO_PAGE holding the section id
     * plus SEGMENTS when the annotation has any. The host activity is then finished.
     */
    public void openAnnotation(AnnotationEntity annotation) {

        Intent data = new Intent();
        data.putExtra("GO_TO_PAGE", annotation.getSectionId());

        if (annotation.getSegments() != null && !annotation.getSegments().isEmpty()) {
            data.putExtra("SEGMENTS", annotation.getSegments());
        }

        getActivity().setResult(1, data);

        getActivity().finish();

    }

    private class DeleteAnnotationTask extends AsyncTask<String, Void, String> {

        String annotationId;
        int position;

        public DeleteAnnotationTask(int position) {
            this.position = position;
        }

        @Override
        protected String doInBackground(String... params) {

            String response = "false";
            ApiResponse httpResponse = new ApiResponse("", AppUtils.retryCount);
            HashMap<String, String> queryParams = new HashMap<String, String>();

            annotationId = params[0];

            try {
                httpResponse = ApiClient.httpPost("activities/" + params[0] + "/delete", queryParams);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Success is decided only by a 200 status; in every other case the returned string
            // stays false.
            if (httpResponse.getStatusCode() == 200) {
                response = "true";
            }

            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressBar.setVisibility(View.GONE);

            if (result.equalsIgnoreCase("true")) {

                // Removal happens only after the server confirms, so a failed delete leaves the
                // row in place.
                annotations.remove(position);

                updateEmptyState();

                adapter.notifyDataSetChanged();

                AnnotationsActivity2 activity = (AnnotationsActivity2) getActivity();
                // The host activity is expected to be AnnotationsActivity2 so it can record
                // deleted ids; once the fragment is detached there is none to tell.
                if (activity != null)
                    activity.appendDeletedAnnotation(annotationId);

                Toast.makeText(appContext, "Annotation removed.", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(appContext, appContext.getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows the empty message when the list is null or empty and hides it otherwise. It is called
     * after a successful load, a no_data result and a successful delete.
     */
    public void updateEmptyState() {

        if (!(annotations != null && annotations.size() > 0)) {
            emptyMessageView.setVisibility(View.VISIBLE);
        } else {
            emptyMessageView.setVisibility(View.GONE);
        }

    }

    private class LoadAnnotationsTask extends AsyncTask<Void, Void, String> {

        /**
         * Set on every return path, including the early auth return. onPostExecute branches on
         * this field instead of its argument.
         */
        String status = "";

        @Override
        protected String doInBackground(Void... params) {

            ApiResponse httpResponse = new ApiResponse("", AppUtils.retryCount);
            String response = "false";

            if (AppUtils.isNetworkConnected(appContext)) {
                Map<String, String> queryParams = new HashMap<String, String>();

                // Requests at most 200 annotations, starting from the first.
                queryParams.put("limit", "200");
                queryParams.put("skip", "0");

                try {
                    httpResponse = ApiClient.httpGet("activities/books/" + bookId, queryParams);
                } catch (IllegalStateException e) {
                    status = "false";
                    e.printStackTrace();
                } catch (IOException e) {
                    status = "false";
                    e.printStackTrace();
                }

                String jsonString = httpResponse.getBody();

                // This exact body text is handled as a login mismatch. It is checked before the
                // status code, so it takes priority over any other outcome.
                if (jsonString.equals("Auth token do not match")) {
                    status = "Auth token do not match";
                    return status;
                }

                if (httpResponse.getStatusCode() == 200) {

                    try {
                        parseAnnotations(httpResponse.getBody());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // A 200 with an empty data array gives no_data. After a parse failure the
                    // result is true or no_data, depending on whether any entries were added
                    // before the failure.
                    response = (annotations.size() > 0) ? "true" : "no_data";
                }
            } else {
                response = "no_internet";
            }

            status = response;
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressBar.setVisibility(View.GONE);

            // Any other status, including false from a failed or non-200 request, falls through to
            // the generic error toast.
            if (status.equals("Auth token do not match")) {
                // For the auth case the task shows the second-login message and closes the host
                // activity.
                cancel(true);
                AppUtils.showSecondLoginMessage(appContext);
                getActivity().finish();
            } else if (status.equals("true")) {
                adapter.notifyDataSetChanged();
                updateEmptyState();
            } else if (status.equals("no_data")) {

                updateEmptyState();

            } else if (status.equals("no_internet")) {

                Toast.makeText(appContext, getString(R.string.nointernet), Toast.LENGTH_SHORT).show();

            } else {

                Toast.makeText(appContext, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroyView() {

        // Cancelling the load keeps its onPostExecute from touching views of the destroyed layout.
        if (loadTask != null)
            loadTask.cancel(true);

        super.onDestroyView();

    }

    //A custom view holder class to represent our view
    private class AnnotationViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView textView, dateView;
        private Button deleteButton;

        public AnnotationViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.annotation_icon);
            textView = view.findViewById(R.id.annotation_text);
            dateView = view.findViewById(R.id.annotation_date);
            deleteButton = view.findViewById(R.id.annotation_delete_btn);
        }

        /**
         * Picks the icon and the text by note type. Listeners are set again on each bind, so a
         * recycled holder acts on the annotation and position it was last bound to.
         */
        public void bind(final AnnotationEntity annotation, final int position) {

            if (annotation.isNote()) {
                icon.setImageResource(R.drawable.ic_note);
                textView.setText(annotation.getPostText());
            } else {
                icon.setImageResource(R.drawable.ic_highlight);
                textView.setText(annotation.getSelectedText());
            }

            dateView.setText(annotation.getCreatedDate());

            deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    deleteAnnotation(annotation.getId(), position);
                }

            });

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    openAnnotation(annotation);
                }

            });
        }
    }

    //An adapter class for annotations recycler view
    private class AnnotationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder creates only AnnotationViewHolder.
            AnnotationViewHolder annotationHolder = (AnnotationViewHolder) holder;
            AnnotationEntity annotation = annotations.get(position);
            annotationHolder.bind(annotation, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.annotation_item_view, parent, false);
            return new AnnotationViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // Reads the shared list live, so its size must match what the adapter was last
            // notified of.
            return annotations.size();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        appContext = context;

    }
}
