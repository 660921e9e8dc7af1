/*
 * Shows the courses or the e-books of the current store package in a grid, depending on the
 * ITEM_TYPE argument. onActivityCreated binds a BookAdapter to the books list and starts
 * LoadBooksTask when that list is empty. The task builds the request path from the item type,
 * parses the results into a task-local list in the background, and merges them into books on the
 * UI thread before passing them to the adapter. onDestroyView empties the list and cancels the
 * task, so each new view loads again.
 */
package app.reader.ui;

import app.adapters.BookAdapter;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.StorePackageDetailActivity;
import com.galridex.reader.entities.BookEntity;

import api.ApiClient;
import api.ApiResponse;
import app.util.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BooksFragment extends Fragment {

    /**
     * List owned by this instance; cleared in onDestroyView so the next view reloads.
     */
    public ArrayList<BookEntity> books = new ArrayList<BookEntity>();
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public Activity activity;
    /**
     * Taken from the static current package id when the instance is created.
     */
    String packageId = StorePackageDetailActivity.currentPackageId;
    LoadBooksTask loadTask;

    /**
     * Null when ITEM_TYPE is absent. The load task compares it against courses and eBooks by
     * calling methods on it, so the argument must be present.
     */
    private String itemType;
    private BookAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bookstore_books_fragment, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.bs_books_gridview);
        progressBar = (ProgressBar) rootView.findViewById(R.id.bookstore_progress_bar);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), this.getResources().getInteger(R.integer.assessment_catagory_columns));
        recyclerView.setLayoutManager(layoutManager);

        return rootView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle data = getArguments();
        if (data != null) {
            if (data.containsKey("ITEM_TYPE")) {
                itemType = data.getString("ITEM_TYPE");
            }
        }

        // The adapter gets the item type and the same list object that the task later fills.
        adapter = new BookAdapter(activity, books, itemType);
        recyclerView.setAdapter(adapter);

        // Loads only when the list is empty; otherwise the existing items are shown at
        // once.
        if (books.size() == 0) {
            loadTask = new LoadBooksTask();
            loadTask.execute(packageId);
        } else {
            progressBar.setVisibility(View.GONE);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onDestroyView() {

        recyclerView = null;

        // A task still running is cancelled below, so it never adds its items to the emptied list.
        books.clear();

        if (loadTask != null)
            loadTask.cancel(true);

        super.onDestroyView();
    }

    private class LoadBooksTask extends AsyncTask<String, Void, String> {

        private final ArrayList<BookEntity> loaded = new ArrayList<BookEntity>();

        @Override
        protected String doInBackground(String... params) {

            ApiResponse httpResponse = new ApiResponse("", AppUtils.retryCount);
            String url = null;
            HashMap<String, String> queryParams = new HashMap<String, String>();

            // The match ignores case, so COURSES or ebooks select the same paths.
            if (itemType.equalsIgnoreCase("courses")) {
                url = "/packages/" + params[0] + "/courses";
            } else if (itemType.equalsIgnoreCase("eBooks")) {
                url = "/packages/" + params[0] + "/books";
            }

            try {
                httpResponse = ApiClient.httpGet(url, queryParams);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (httpResponse.getStatusCode() == 200) {

                try {
                    JSONObject jsonObj = new JSONObject(httpResponse.getBody());
                    JSONArray jsonArray = jsonObj.getJSONArray("data");
                    JSONObject json = null;

                    for (int i = 0; i < jsonArray.length(); i++) {

                        BookEntity book = new BookEntity();

                        json = jsonArray.getJSONObject(i);
                        // The title always comes from the resource object; the id and the other
                        // fields depend on the type.
                        JSONObject jsonResource = json.getJSONObject("galridex:resource");
                        book.setTitle(jsonResource.getString("galridex:title"));

                        if (itemType.equalsIgnoreCase("courses")) {
                            // Courses use the outer _id both as their id and in the cover path,
                            // and show the subject category in the publisher field.
                            book.setBookId(json.getString("_id"));

                            book.setPublisher(jsonResource.optString("galridex:subject-category", ""));

                            String thumbUrl = "https://reader-server.example/readerapi/courses/" + json.getString("_id") + "/cover";
                            book.setThumbnailUrl(thumbUrl);
                        } else if (itemType.equalsIgnoreCase("eBooks")) {
                            // E-books use the resource's id for both, and take authors and
                            // publisher as optional text that defaults to empty.
                            book.setBookId(jsonResource.getString("id"));
                            book.setAuthor(jsonResource.optString("galridex:authors", ""));
                            book.setPublisher(jsonResource.optString("galridex:publisher", ""));
                            String thumbUrl = "https://reader-server.example/readerapi/books/" + jsonResource.getString("id") + "/cover";
                            book.setThumbnailUrl(thumbUrl);
                        }

                        // The price is fixed at zero for every item.
                        book.setPrice("0");

                        loaded.add(book);

                    }

                } catch (JSONException e) {
                    // A parse error ends the loop, and the items parsed before it are still
                    // delivered to the list.
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            books.addAll(loaded);

            progressBar.setVisibility(View.GONE);

            // With no results the adapter is not updated.
            if (books != null && books.size() > 0)
                adapter.setBooks(books);
        }
    }

}
