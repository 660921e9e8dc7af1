/*
 * Shows one library tab as a grid of books, picked by the TAB_TITLE argument: "Recent" reads the
 * recent list from preferences, "Downloaded" reads locally stored JSON filtered by the
 * downloaded-book IDs, and "All eBooks" pages through the server 12 books at a time, with an
 * optional search query and a horizontal row of subject tags. Background AsyncTasks refill the
 * shared books list, and their onPostExecute pushes that list to BookListAdapter and switches the
 * empty-state icon, message and action button. The offset field is moved by 12 in onPreExecute
 * when more books are requested, and moved back when that request fails or is cancelled. onAttach,
 * onCreateView and onActivityCreated must run in that order: the first stores the context, the
 * second binds the views and the third reads the arguments, builds the adapter and starts the
 * first load. Tapping a book opens a reader activity chosen by the book's format and records the
 * book in the recent list.
 */
package app.reader.ui;

import app.adapters.BookListAdapter;
import app.localdb.LocalStore;
import app.util.AppPreferences;
import app.util.AppUtils;

import api.ApiClient;
import api.ApiResponse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.FixedFormatReaderActivity;
import com.galridex.reader.activity.MainPdfReaderActivity;
import com.galridex.reader.activity.RedeemCouponActivity;
import com.galridex.reader.activity.ReflowReaderActivity;
import com.galridex.reader.customviews.NpaLinearLayoutManager;
import com.galridex.reader.entities.BookEntity;
import com.galridex.reader.entities.SubjectCategoryEntity;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LibraryFragment extends Fragment implements BookListAdapter.BookClickListener {

    /**
     * Static, so every instance shares it; onAttach overwrites it whenever the attaching context
     * is an Activity, so it holds the most recently attached host.
     */
    public static Activity hostActivity;
    ApplicationLevel appLevel;
    private Context context;
    private RecyclerView bookGrid;
    private TextView noBookMessage;
    private TextView searchResultLabel;
    private ImageView emptyIcon;
    private Button actionButton;
    private LinearLayout searchResultContainer;
    private BookListAdapter bookGridAdapter;
    private ProgressBar progressBar;
    private ProgressBar footerProgressBar;
    /**
     * Built by splitting the preference string on commas with any surrounding whitespace, e.g.
     * "a1, b2,c3" gives ["a1","b2","c3"]. It is replaced with a fresh fixed-size list each time it
     * is re-read, and it decides both the Downloaded filter and each book's "Remove" or "Download"
     * label.
     */
    private List<String> downloadedIds = new ArrayList<>();
    private AppPreferences sessionPrefs;
    private SubjectTagAdapter subjectAdapter;
    /**
     * Written by background tasks in doInBackground and read on the UI thread in onPostExecute and
     * the lifecycle methods. Each load clears it before refilling it, and parseSearchBooks,
     * parseSubjectBooks and the tag click handler hold the fragment's monitor while they change
     * it.
     */
    private final ArrayList<BookEntity> books = new ArrayList<>();
    private RecyclerView subjectList;
    private BooksLoadTask booksLoadTask;
    private SubjectsLoadTask subjectsLoadTask;
    private SubjectBooksLoadTask subjectBooksLoadTask;
    /**
     * Compared with exact strings ("Recent", "Downloaded", "All eBooks") to choose the load
     * branch, the empty-state content and the refresh behaviour.
     */
    public String tabTitle = "";
    /**
     * Set when a reader is opened from the Recent tab, so that onResume reloads the recent list on
     * return; it is kept across instance-state saves under "refresh_recent_books".
     */
    private boolean refreshRecent = false;
    /**
     * A non-empty value adds the searchQuery request parameter and shows the "showing results for"
     * banner instead of the subject row.
     */
    private String searchQuery = "";
    /**
     * Set when the action button opens the coupon screen; onResume clears it and reloads from the
     * first page if the grid is still empty.
     */
    private boolean awaitingAccessCode = false;
    /**
     * The skip value for "All eBooks" paging. It moves in steps of 12, which matches the limit
     * sent with each request: page one is 0, page two 12, page three 24.
     */
    private int offset = 0;
    /**
     * Copied from loadBooks' argument before the task starts, because onPreExecute reads it to
     * decide between advancing the offset and resetting it to 0.
     */
    private boolean loadingMore = false;
    /**
     * Created with the looper of the thread that constructs the fragment; the reader-opening
     * methods post their recent-book recording to it.
     */
    Handler handler = new Handler();

    /**
     * Loads the current tab's books into the shared list. The result is a status string: "true",
     * "no_data", "no_internet", "false" or the auth-mismatch text. onPostExecute reads it from the
     * loadStatus field, which holds the same value as the returned result.
     */
    private class BooksLoadTask extends AsyncTask<Void, Void, String> {

        String loadStatus = "";
        /**
         * True only when onPreExecute advanced offset for this task. Either onPostExecute or
         * cancelBooksLoad uses it to undo the advance once, and then clears it so the undo cannot
         * run twice.
         */
        boolean advanced = false;

        /**
         * Runs off the UI thread and only fills the books list and sets loadStatus; every view
         * change waits for onPostExecute.
         */
        @Override
        protected String doInBackground(Void... voids) {
            // The Recent tab needs no network: books come from the JSON kept in preferences, and
            // the status is based only on how many were read.
            if (tabTitle.equals("Recent")) {
                loadRecentBooks();
                if (books.size() <= 0) {
                    loadStatus = "no_data";
                } else {
                    loadStatus = "true";
                }
            } else if (tabTitle.equals("Downloaded")) {
                // Stored data comes in two shapes. A JSON array of subject groups is expanded by
                // fetchSubjectBooks into downloaded book objects, which are written back in the
                // object shape. Any other non-empty string is treated as an object with a "data"
                // array of books.
                String offlineBooksJsonStr = LocalStore.getLibraryBooksJson(appLevel.getUserId(), hostActivity);
                loadStatus = offlineBooksJsonStr.trim();

                if (loadStatus.isEmpty()) {
                    loadStatus = "no_data";
                } else if (loadStatus.startsWith("[")) {
                    parseBooksArray(fetchSubjectBooks(loadStatus));
                } else {
                    parseDownloadedBooks(loadStatus);
                }
                // The status is based only on the resulting list size, so stored JSON that fails
                // to parse gives the same outcome as an empty library.
                if (books.size() <= 0) {
                    loadStatus = "no_data";
                } else {
                    loadStatus = "true";
                }

            } else if (!tabTitle.equals("All eBooks") || !AppUtils.isNetworkConnected(context)) {
                loadStatus = "no_internet";
            } else {
                // If the request below throws, this placeholder response is what the status checks
                // that follow read.
                ApiResponse response = new ApiResponse("", AppUtils.retryCount);

                Map<String, String> params = new HashMap<>();
                params.put("type", "books");

                // Always sent empty, so the queryData parameter is the string "{}".
                JSONObject queryData = new JSONObject();

                params.put("queryData", queryData.toString());
                params.put("categoryLevel", "1");
                params.put("isVerticalFilters", "false");
                // This page size must stay equal to the step of 12 used in onPreExecute,
                // onPostExecute and cancelBooksLoad, or pages would overlap or skip books.
                params.put("limit", "12");

                // For example, the third page has offset 24, so the request is sent with skip
                // "24".
                params.put("skip", offset + "");

                if (searchQuery != null && searchQuery.length() > 0) {
                    params.put("searchQuery", searchQuery);
                }

                try {
                    response = ApiClient.httpGetAuthenticated("v1/users/circleData/get", params, true);
                } catch (IllegalStateException e) {
                    loadStatus = "false";
                    e.printStackTrace();
                } catch (IOException e) {
                    loadStatus = "false";
                    e.printStackTrace();
                }

                // The auth-mismatch body is tested before the status code, so it takes priority
                // whatever the code is.
                if (response.getBody().equals("Auth token do not match")) {
                    loadStatus = "Auth token do not match";
                } else if (response.getStatusCode() != 200) {
                    loadStatus = "false";
                } else {
                    // Expects books nested as {"data":{"data":[...]}}; every page replaces the
                    // list, and onPostExecute appends it to the adapter when offset is above 0.
                    parseSearchBooks(response.getBody());

                    if (books.size() <= 0) {
                        loadStatus = "no_data";
                    } else {
                        loadStatus = "true";
                    }
                }
            }
            return loadStatus;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Both spinners are hidden first, whatever the outcome, so neither one is left
            // spinning after an error.
            progressBar.setVisibility(View.GONE);
            footerProgressBar.setVisibility(View.GONE);
            // Undoes the page advance on failure, missing network or auth mismatch, so that
            // retrying asks for the same page: offset 12 goes to 24 in onPreExecute, the request
            // fails, and it returns to 12. An empty page ("no_data") keeps the advanced offset.
            if (advanced && !loadStatus.equals("true") && !loadStatus.equals("no_data")) {
                offset -= 12;
                advanced = false;
            }


            // On an auth mismatch the shared handler is called and the host activity is finished,
            // so no grid update happens.
            if (loadStatus.equals("Auth token do not match")) {
                this.cancel(true);
                AppUtils.handleAuthTokenMismatch(hostActivity);
                getActivity().finish();
            } else if (loadStatus.equals("true")) {
                // Later "All eBooks" pages are appended to the grid; the first page and the other
                // tabs replace the whole grid.
                if (tabTitle.equals("All eBooks") && offset > 0) {
                    bookGridAdapter.appendBooks(books);
                } else {
                    bookGridAdapter.updateBookList(books);
                }
                emptyIcon.setVisibility(View.GONE);
                noBookMessage.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);

                // Shows either the search banner or the subject row, never both.
                if (searchQuery != null && searchQuery.length() > 0) {
                    searchResultContainer.setVisibility(View.VISIBLE);
                    searchResultLabel.setText("showing results for \"" + searchQuery + "\"");
                } else {
                    searchResultContainer.setVisibility(View.GONE);
                    subjectList.setVisibility(View.VISIBLE);
                }
            } else if (loadStatus.equals("no_data")) {
                // Each tab gets its own empty-state icon, message and button label.
                // handleActionButton later dispatches on that label text, so the labels set here
                // act as the button's state.
                if (tabTitle.equals("Recent")) {
                    emptyIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_recent_large));
                    noBookMessage.setText(getResources().getString(R.string.no_book_message2));
                    actionButton.setText(appLevel.getLocalizedString(R.string.apply_access_code, "apply_access_code"));
                    emptyIcon.setVisibility(View.VISIBLE);
                    noBookMessage.setVisibility(View.VISIBLE);
                    actionButton.setVisibility(View.VISIBLE);
                } else if (tabTitle.equals("Downloaded")) {
                    emptyIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_download_large));
                    noBookMessage.setText(getString(R.string.no_data_message));
                    actionButton.setText(getString(R.string.download_now));
                    emptyIcon.setVisibility(View.VISIBLE);
                    noBookMessage.setVisibility(View.VISIBLE);
                    actionButton.setVisibility(View.VISIBLE);
                } else if (tabTitle.equals("All eBooks") && offset == 0) {
                    if (searchQuery != null && searchQuery.length() > 0) {
                        noBookMessage.setText(appLevel.getLocalizedFormat(R.string.no_result_found, "no_result_found", searchQuery));
                        actionButton.setText(getString(R.string.back_to_library));
                    } else {
                        noBookMessage.setText(getResources().getString(R.string.no_book_message));
                        actionButton.setText(getString(R.string.gotostore));
                    }
                    emptyIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_data_large));
                    emptyIcon.setVisibility(View.VISIBLE);
                    noBookMessage.setVisibility(View.VISIBLE);
                    actionButton.setVisibility(View.VISIBLE);
                    subjectList.setVisibility(View.GONE);
                    searchResultContainer.setVisibility(View.GONE);
                }
            } else if (loadStatus.equals("no_internet")) {
                emptyIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_connection_large));
                noBookMessage.setText(appLevel.getLocalizedString(R.string.no_internet_connection2, "no_internet_connection2"));
                actionButton.setText(appLevel.getLocalizedString(R.string.try_again, "try_again"));
                emptyIcon.setVisibility(View.VISIBLE);
                noBookMessage.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.VISIBLE);
                searchResultContainer.setVisibility(View.GONE);
            } else {
                // Covers "false" and any other status that none of the branches above handle.
                Toast.makeText(hostActivity, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
            }

            // Resets BookListAdapter's static autoLoadPending flag after every completed load,
            // whatever the status.
            if (BookListAdapter.autoLoadPending) {
                BookListAdapter.autoLoadPending = false;
            }
        }

        /**
         * Runs on the UI thread before doInBackground, so the offset is already changed when the
         * request reads it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only "All eBooks" pages: loading more moves to the next block of 12 and shows the
            // footer spinner, while a fresh load starts again from 0 with the main spinner.
            if (tabTitle.equalsIgnoreCase("All eBooks")) {
                if (loadingMore) {
                    offset += 12;
                    advanced = true;
                    progressBar.setVisibility(View.GONE);
                    footerProgressBar.setVisibility(View.VISIBLE);
                } else {
                    offset = 0;
                    progressBar.setVisibility(View.VISIBLE);
                    footerProgressBar.setVisibility(View.GONE);
                }
            } else {
                // Other tabs always load in one go, so only the main spinner is shown and offset
                // is left alone.
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fetches the subject list and turns it into tag entities, putting a selected "All eBooks" tag
     * first. It returns null on a non-200 status, a JSON error or an auth mismatch, and keeps the
     * body in lastResponse so onPostExecute can tell the mismatch apart.
     */
    private class SubjectsLoadTask extends AsyncTask<String, String, ArrayList<SubjectCategoryEntity>> {

        String lastResponse = "";

        @Override
        protected ArrayList<SubjectCategoryEntity> doInBackground(String... params) {
            // If the request throws, this placeholder response is what the status check below
            // reads.
            ApiResponse response = new ApiResponse("", AppUtils.retryCount);

            HashMap<String, String> queryParams = new HashMap<>();
            try {
                response = ApiClient.httpGetAuthenticated("v1/users/books/circles", queryParams, true);
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }

            if (response.getStatusCode() == 200) {
                lastResponse = response.getBody();
                if (lastResponse.trim().equals("Auth token do not match")) {
                    return null;
                } else {
                    ArrayList<SubjectCategoryEntity> entities = new ArrayList<>();

                    try {
                        JSONArray subjectObjArr = new JSONArray(lastResponse);
                        entities.clear();
                        // The first tag shows the whole library
                        SubjectCategoryEntity allBooks = new SubjectCategoryEntity();
                        allBooks.setTitle("All eBooks");
                        allBooks.setSelected(true);
                        entities.add(allBooks);

                        // Each array element must have an "_id" object with a "subject" string.
                        // One malformed element throws and makes the whole result null, so no tags
                        // are shown.
                        for (int i = 0; i < subjectObjArr.length(); i++) {
                            JSONObject subjectObj = subjectObjArr.getJSONObject(i);
                            SubjectCategoryEntity entity = new SubjectCategoryEntity();
                            entity.setTitle(subjectObj.getJSONObject("_id").getString("subject"));
                            entity.setSelected(false);
                            entities.add(entity);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return null;
                    }
                    return entities;
                }
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<SubjectCategoryEntity> entities) {
            super.onPostExecute(entities);
            // On an auth mismatch the shared handler is called and the host activity is finished,
            // as the book tasks do.
            if (lastResponse.equals("Auth token do not match")) {
                this.cancel(true);
                AppUtils.handleAuthTokenMismatch(hostActivity);
                hostActivity.finish();
            } else if (entities != null && entities.size() > 1 && subjectAdapter != null) {
                subjectList.setVisibility(View.VISIBLE);
                subjectAdapter.setSubjects(entities);
            }
        }
    }

    /**
     * Keeps exactly one tag selected. Selecting a tag cancels the running book loads, clears the
     * grid and the list, resets offset, and starts either the paged "All eBooks" load or a single
     * load for that subject.
     */
    private class SubjectTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<SubjectCategoryEntity> subjects = new ArrayList<>();

        public void setSubjects(ArrayList<SubjectCategoryEntity> subjects) {
            // Keeps the caller's list itself and redraws every tag.
            this.subjects = subjects;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return subjects.size();
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            TagViewHolder tagHolder = (TagViewHolder) holder;
            final SubjectCategoryEntity entry = subjects.get(position);
            tagHolder.label.setText(entry.getTitle());
            // A selected tag gets the highlighted rounded background; the others get the gray one.
            if (!entry.isSelected()) {
                tagHolder.label.setBackgroundResource(R.drawable.bg_rounded_left_right_gray);
            } else {
                tagHolder.label.setBackgroundResource(R.drawable.bg_rounded_left_right);
            }
            tagHolder.label.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position is captured when the tag is bound, and tapping the tag that is
                    // already selected does nothing.
                    if (subjects.get(position).isSelected()) {
                        return;
                    }

                    // Clears every selection before marking the tapped tag, so only one tag stays
                    // selected.
                    for (SubjectCategoryEntity entity : subjects) {
                        entity.setSelected(false);
                    }

                    subjects.get(position).setSelected(true);

                    // Both loaders are cancelled before the list is cleared. Cancelled AsyncTasks
                    // get onCancelled instead of onPostExecute, so an older load's result cannot
                    // reach the grid afterwards.
                    cancelBooksLoad();
                    if (subjectBooksLoadTask != null) {
                        subjectBooksLoadTask.cancel(true);
                    }
                    synchronized (LibraryFragment.this) {
                        books.clear();
                    }
                    bookGridAdapter.clearBooks();
                    offset = 0;

                    // The "All eBooks" tag goes back to the paged loader starting at offset 0; any
                    // other tag loads that subject's books in one request.
                    if (subjects.get(position).getTitle().equals("All eBooks")) {
                        loadBooks(false);
                    } else {
                        getLibraryFragment().loadSubjectBooks(subjects.get(position).getTitle());
                    }

                    // Rebinding every tag applies the new selection backgrounds.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_category_tags_view, parent, false);
            return new TagViewHolder(view);
        }

        private class TagViewHolder extends RecyclerView.ViewHolder {

            private final TextView label;

            public TagViewHolder(View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.store_category_tag_text);
            }
        }

        /**
         * Returns the outer fragment so the click handler can call its private loader.
         */
        private LibraryFragment getLibraryFragment() {
            return LibraryFragment.this;
        }
    }

    /**
     * Loads every book of one subject, up to 500, in a single request with no paging. Its status
     * is "no_internet", "true", "false" or the auth-mismatch body, and onPostExecute handles each
     * of them.
     */
    private class SubjectBooksLoadTask extends AsyncTask<String, String, String> {

        String lastResponse = "";

        @Override
        protected String doInBackground(String... params) {
            // Checks the network before any request, so being offline shows a toast instead of
            // sending a request that would fail.
            if (!AppUtils.isNetworkConnected(context)) {
                lastResponse = "no_internet";
            } else {
                ApiResponse response = new ApiResponse("", AppUtils.retryCount);

                Map<String, String> queryParams = new HashMap<>();
                queryParams.put("limit", "500");
                queryParams.put("skip", "0");

                try {
                    // URLEncoder writes spaces as '+', which this path segment cannot use, so they
                    // are changed to "%20". For example, "Civil Engineering" becomes
                    // "Civil%20Engineering". A literal '+' is already encoded as "%2B", so only
                    // spaces are affected.
                    response = ApiClient.httpGetAuthenticated("/books/subjects/" + URLEncoder.encode(params[0]).replace("+", "%20"), queryParams, true);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // If the request threw, the placeholder response is checked here, and anything
                // other than 200 becomes "false".
                if (response.getStatusCode() == 200) {
                    lastResponse = response.getBody();
                    if (lastResponse.trim().equals("Auth token do not match")) {
                        return lastResponse;
                    } else {
                        // Expects {"data":[...]}. A parse error is only printed, and the status is
                        // still "true".
                        parseSubjectBooks(lastResponse);
                        lastResponse = "true";
                    }
                } else {
                    lastResponse = "false";
                }
            }
            return lastResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            if (lastResponse.equals("Auth token do not match")) {
                this.cancel(true);
                AppUtils.handleAuthTokenMismatch(hostActivity);
                getActivity().finish();
            } else if (lastResponse.equals("true")) {
                // Always replaces the whole grid, since subject results are never paged.
                bookGridAdapter.updateBookList(books);
            } else {
                if (lastResponse.equals("no_internet")) {
                    Toast.makeText(hostActivity, getString(R.string.nointernet), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(hostActivity, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds books from the recent list in preferences, taking the "book_json" object of each
     * entry. The list is cleared even if reading fails, so a read error leaves it empty. A
     * malformed entry stops the loop and keeps the entries read before it. It runs in
     * BooksLoadTask's background thread and also directly on the UI thread from onResume and
     * setUserVisibleHint.
     */
    private void loadRecentBooks() {
        String recent_books = "";

        try {
            // If reading throws, recent_books stays empty and the list ends up empty.
            recent_books = sessionPrefs.getRecentBooksJson();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        books.clear();

        if (recent_books.length() > 0) {
            try {
                JSONArray jsonArray = new JSONArray(recent_books);

                for (byte i = 0; i < jsonArray.length(); i++) {
                    books.add(toBookEntity(jsonArray.getJSONObject(i).getJSONObject("book_json")));
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Chooses the action by comparing the button's current label, ignoring case, with the labels
     * that BooksLoadTask.onPostExecute sets. A change to one of those strings changes which branch
     * runs.
     */
    private void handleActionButton(ViewGroup container, View v) {
        final String action = actionButton.getText().toString();
        if (action.equalsIgnoreCase(appLevel.getLocalizedString(R.string.try_again, "try_again"))) {
            // "Try again" reloads the books and subjects only if the network is up now; if not,
            // the tap does nothing.
            if (AppUtils.isNetworkConnected(context)) {
                loadBooks(false);
                loadSubjects();
            }
        } else if (action.equalsIgnoreCase(appLevel.getLocalizedString(R.string.apply_access_code, "apply_access_code"))) {
            // Marks the coupon screen as launched, so onResume reloads the list if it is still
            // empty on return.
            awaitingAccessCode = true;
            startActivity(new Intent(hostActivity, RedeemCouponActivity.class));
        } else if (action.equalsIgnoreCase(getString(R.string.back_to_library))) {
            resetLibrary();
        } else if (action.equalsIgnoreCase(getString(R.string.gotostore))) {
            // The store label currently leads to no action.
            return;
        } else if (action.equalsIgnoreCase("START READING NOW") || action.equalsIgnoreCase(getString(R.string.download_now))) {
            if (container != null) {
                ViewPager viewPager = (ViewPager) container.findViewById(R.id.organizationLibraryViewPager);
                if (viewPager != null) {
                    if (viewPager.getAdapter().getCount() == 3) {
                        viewPager.setCurrentItem(2);
                    }
                }
            }
        }
    }

    /**
     * Clearing the search works the same as going back to the full library.
     */
    private void onClearSearchClicked(View v) {
        resetLibrary();
    }

    /**
     * Adds the book to the recent list with the current time. A book whose stored JSON string is
     * empty is skipped, and a JSON error is only printed.
     */
    private void recordBookAccess(final BookEntity entity) {
        if (entity.getBookJsonObject().length() > 0) {
            try {
                sessionPrefs.addRecentBook(new JSONObject(entity.getBookJsonObject()), entity.getBookIdExist(), System.currentTimeMillis());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Runs on the thread-pool executor so the subject request can run at the same time as the book
     * load, which uses the default serial executor. Any earlier subject task is cancelled first.
     * When offline, the tag row is hidden.
     */
    private void loadSubjects() {
        if (AppUtils.isNetworkConnected(context)) {
            if (subjectsLoadTask != null) {
                subjectsLoadTask.cancel(true);
            }
            subjectsLoadTask = new SubjectsLoadTask();
            subjectsLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        } else {
            subjectList.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels any earlier subject load so only the latest tag's books are applied. execute() uses
     * AsyncTask's default serial executor, so this task waits behind any other task started with
     * execute().
     */
    private void loadSubjectBooks(String subject) {
        if (subjectBooksLoadTask != null) {
            subjectBooksLoadTask.cancel(true);
        }
        subjectBooksLoadTask = new SubjectBooksLoadTask();
        subjectBooksLoadTask.execute(subject);
    }

    /**
     * Fills books from a plain array of book objects. If the string is not a JSON array, the list
     * is left untouched; a bad element stops the loop and keeps the books added before it.
     */
    private void parseBooksArray(String jsonArrStr) {
        try {
            JSONArray jsonStrArr = new JSONArray(jsonArrStr);
            books.clear();
            for (int x = 0; x < jsonStrArr.length(); x++) {
                JSONObject jsonObj = jsonStrArr.getJSONObject(x);
                books.add(toBookEntity(jsonObj));
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Reads the {"data":[...]} shape and keeps only books whose resource ID is in downloadedIds.
     * Every other book is removed from the local store through the adapter, so the stored JSON
     * shrinks toward the set of downloaded books.
     */
    private void parseDownloadedBooks(String jsonStr) {
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            JSONArray jsonStrArr = jsonObj.getJSONArray("data");

            books.clear();
            for (int x = 0; x < jsonStrArr.length(); x++) {
                JSONObject jObj = jsonStrArr.getJSONObject(x);
                BookEntity entity = toBookEntity(jObj);
                if (downloadedIds.contains(entity.getBookIdExist())) {
                    books.add(entity);
                } else {
                    this.bookGridAdapter.removeBookJsonFromDb(entity.getBookIdExist());
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Synchronized on the fragment, like the tag click handler that clears the same list. It
     * expects {"data":{"data":[...]}}, and a parse failure after the clear leaves the list partly
     * filled.
     */
    private synchronized void parseSearchBooks(String jsonStr) {
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONObject object1 = jsonObj.getJSONObject("data");
            JSONArray jsonStrArr = object1.getJSONArray("data");
            books.clear();

            for (int x = 0; x < jsonStrArr.length(); x++) {
                JSONObject jObj = jsonStrArr.getJSONObject(x);
                books.add(toBookEntity(jObj));
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Same as parseSearchBooks, but for subject responses, where the book array sits directly
     * under "data".
     */
    private synchronized void parseSubjectBooks(String jsonStr) {
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            JSONArray jsonStrArr = jsonObj.getJSONArray("data");
            books.clear();

            for (int x = 0; x < jsonStrArr.length(); x++) {
                JSONObject jObj = jsonStrArr.getJSONObject(x);
                books.add(toBookEntity(jObj));
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Returns the tab to the unfiltered library: it clears the search, re-reads the downloaded IDs
     * and reloads from offset 0. A new tag adapter is built when there is none or the current one
     * holds tags; an existing empty adapter is kept. The subjects are then fetched again.
     */
    private void resetLibrary() {
        searchQuery = "";
        searchResultContainer.setVisibility(View.GONE);
        downloadedIds = Arrays.asList(sessionPrefs.getDownloadedBooksIds().split("\\s*,\\s*"));
        books.clear();
        loadBooks(false);
        if (subjectAdapter == null || subjectAdapter.subjects.size() != 0) {
            subjectAdapter = new SubjectTagAdapter();
            subjectList.setLayoutManager(new NpaLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            subjectList.setAdapter(subjectAdapter);
        }
        loadSubjects();
    }

    /**
     * Turns stored subject groups into a flat array of downloaded books. For each group's
     * _id.subject it reads that subject's cached JSON and keeps the books whose resource ID is
     * downloaded. Two subjects holding 3 books, 2 of them downloaded, give an array of 2. The
     * result is saved back as {"data":[...]} so later loads take the object branch. On a JSON
     * error, the books gathered so far are returned without being saved.
     */
    private String fetchSubjectBooks(String libraryBooksJsonStr) {
        JSONObject jObj = new JSONObject();

        JSONArray dataObjArr = new JSONArray();

        try {
            JSONArray jsonStrArr = new JSONArray(libraryBooksJsonStr);

            for (int i = 0; i < jsonStrArr.length(); i++) {
                JSONObject jsonObj = jsonStrArr.getJSONObject(i);
                JSONObject idObj = jsonObj.getJSONObject("_id");
                String subjectJsonStr = LocalStore.getSubjectJson(ApplicationLevel.getInstance().getUserId(), hostActivity, idObj.getString("subject"));
                // A subject with no cached JSON adds no books.
                if (!subjectJsonStr.equals("")) {
                    JSONObject subjectObj = new JSONObject(subjectJsonStr);
                    JSONArray bookObjArr = subjectObj.getJSONArray("data");
                    for (int x = 0; x < bookObjArr.length(); x++) {
                        JSONObject bookObj = bookObjArr.getJSONObject(x);
                        JSONObject resourceObj = bookObj.getJSONObject("galridex:resource");
                        if (downloadedIds.contains(resourceObj.getString("id"))) {
                            dataObjArr.put(bookObjArr.getJSONObject(x));
                        }
                    }
                }
            }
            jObj.put("data", dataObjArr);
            LocalStore.saveLibraryBooksJson(appLevel.getUserId(), hostActivity, jObj.toString());
        } catch (JSONException e1) {
        }

        return dataObjArr.toString();
    }

    /**
     * Builds a grid entry from one book object. The "galridex:resource" and "galridex:authors" objects
     * and the "_id" field are required; the format and the title are optional.
     */
    private BookEntity toBookEntity(JSONObject jObj) throws JSONException {

        // The full source object is kept as a string so the reader methods can later store it in
        // the recent list.
        BookEntity entity = new BookEntity();
        entity.setBookJsonObject(jObj.toString());
        entity.setBookIdExist(jObj.getJSONObject("galridex:resource").getString("id"));
        // A missing format means the book is treated as "reflow"; onBookClick uses this value to
        // pick the reader.
        entity.setBookType(jObj.getJSONObject("galridex:resource").has("galridex:format") ? jObj.getJSONObject("galridex:resource").optString("galridex:format") : "reflow");

        String authorNames;
        // The author may be a single value or an array; both are turned into an array and joined
        // with commas. ["A","B"] first builds ",A,B", and the leading comma is then cut, giving
        // "A,B". A single "A" gives "A". A missing author gives "".
        if (jObj.getJSONObject("galridex:resource").getJSONObject("galridex:authors").has("galridex:author")) {
            JSONArray authorsArray;
            if (jObj.getJSONObject("galridex:resource").getJSONObject("galridex:authors").get("galridex:author") instanceof JSONArray) {
                authorsArray = jObj.getJSONObject("galridex:resource").getJSONObject("galridex:authors").getJSONArray("galridex:author");
            } else {
                String author_str = jObj.getJSONObject("galridex:resource").getJSONObject("galridex:authors").getString("galridex:author");
                authorsArray = new JSONArray();
                authorsArray.put(author_str);
            }
            String author = "";
            for (byte y = 0; y < authorsArray.length(); y++) {
                author += "," + authorsArray.getString(y);
            }
            authorNames = author.isEmpty() ? "" : author.substring(1, author.length());
        } else {
            authorNames = "";
        }
        entity.setAuthor(authorNames);

        entity.setBookId(jObj.getString("_id"));
        // The label shows "Remove" for books whose resource ID is in downloadedIds, and "Download"
        // for the rest.
        entity.setDonloadStatus(downloadedIds.contains(jObj.getJSONObject("galridex:resource").getString("id")) ? "Remove" : "Download");
        // The cover URL is built from the resource ID, so two entries for the same resource share
        // one cover.
        entity.setThumbnailUrl("https://bookserver.example/readerapi//books/" + jObj.getJSONObject("galridex:resource").getString("id") + "/cover");
        // A missing title becomes "" rather than throwing, unlike the required fields above.
        entity.setTitle(jObj.getJSONObject("galridex:resource").optString("galridex:title", ""));
        return entity;
    }

    /**
     * Passing true requests the next "All eBooks" page, and false restarts from the first page.
     * The flag is stored before the task starts because onPreExecute reads it. Any running load is
     * cancelled first, which also undoes its offset advance.
     */
    public void loadBooks(boolean isLoadingMore) {
        loadingMore = isLoadingMore;
        cancelBooksLoad();
        booksLoadTask = new BooksLoadTask();
        booksLoadTask.execute();
    }

    /**
     * The offset is undone only for a task that advanced it and has not finished, because a
     * finished task has already either kept its advance or undone it in onPostExecute. For
     * example, a page load at 24 that is cancelled returns offset to 12, and the next load-more
     * moves it back to 24, so the same page is requested again.
     */
    private void cancelBooksLoad() {
        if (booksLoadTask != null) {
            if (booksLoadTask.advanced && booksLoadTask.getStatus() != AsyncTask.Status.FINISHED) {
                offset -= 12;
                booksLoadTask.advanced = false;
            }
            booksLoadTask.cancel(true);
        }
    }

    /**
     * "fixed" and "pdf" books open only when downloaded, and a tap on one that is not does
     * nothing. Every other format opens the downloaded copy, or the online copy when connected,
     * and otherwise shows an error dialog.
     */
    @Override
    public void onBookClick(BookEntity entity) {
        if (entity.getBookType().equalsIgnoreCase("fixed")) {
            if (bookGridAdapter.isBookDownloaded(entity.getBookIdExist())) {
                openFixedReader(entity, true);
            }
        } else if (entity.getBookType().equalsIgnoreCase("pdf")) {
            if (bookGridAdapter.isBookDownloaded(entity.getBookIdExist())) {
                openPdfReader(entity);
            }
        } else if (bookGridAdapter.isBookDownloaded(entity.getBookIdExist())) {
            openReflowReader(entity, true);
        } else if (AppUtils.isNetworkConnected(hostActivity)) {
            // not downloaded yet, so read it online
            openReflowReader(entity, false);
        } else {
            AppUtils.showAlertDialog(hostActivity, getString(R.string.error), "No internet connection.This book is not yet downloaded. Please connect to internet to read the book.");
        }
    }

    /**
     * The recent-list update is posted to the handler, so it runs after this method returns and
     * after the reader has been started. Opening from the Recent tab sets refreshRecent, so
     * onResume rebuilds that list in its new order.
     */
    public void openReflowReader(final BookEntity entity, final boolean isDownloaded) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (entity.getBookJsonObject().length() > 0) {
                    try {
                        JSONObject bookJson = new JSONObject(entity.getBookJsonObject());
                        AppPreferences prefs = sessionPrefs;
                        prefs.addRecentBook(bookJson, entity.getBookIdExist(), System.currentTimeMillis());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });

        if (tabTitle.equals("Recent")) {
            refreshRecent = true;
        }

        Intent intent = new Intent(hostActivity, ReflowReaderActivity.class);
        intent.putExtra("BOOK_ID_EXIST", entity.getBookIdExist());
        intent.putExtra("BOOK_TITLE", entity.getTitle());
        intent.putExtra("BOOK_DOWNLOAD_FLAG", isDownloaded);
        intent.putExtra("IS_SAMPLE", false);
        intent.putExtra("BOOK_WEB_URL", entity.getWebUrlId());
        startActivity(intent);
    }

    /**
     * Works like openReflowReader but starts the fixed-format reader; callers pass true only for
     * downloaded books.
     */
    public void openFixedReader(final BookEntity entity, final boolean isDownloaded) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (entity.getBookJsonObject().length() > 0) {
                    try {
                        JSONObject bookJson = new JSONObject(entity.getBookJsonObject());
                        AppPreferences prefs = sessionPrefs;
                        prefs.addRecentBook(bookJson, entity.getBookIdExist(), System.currentTimeMillis());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });

        if (tabTitle.equals("Recent")) {
            refreshRecent = true;
        }
        Intent intent = new Intent(hostActivity, FixedFormatReaderActivity.class);
        intent.putExtra("BOOK_ID_EXIST", entity.getBookIdExist());
        intent.putExtra("BOOK_TITLE", entity.getTitle());
        intent.putExtra("BOOK_DOWNLOAD_FLAG", isDownloaded);
        intent.putExtra("IS_SAMPLE", false);
        intent.putExtra("BOOK_WEB_URL", entity.getWebUrlId());
        startActivity(intent);
    }

    /**
     * Records the book through recordBookAccess and starts the PDF reader without the download or
     * sample extras that the other readers receive.
     */
    public void openPdfReader(final BookEntity entity) {
        handler.post(() -> recordBookAccess(entity));

        if (tabTitle.equals("Recent")) {
            refreshRecent = true;
        }

        Intent intent = new Intent(hostActivity, MainPdfReaderActivity.class);
        intent.putExtra("BOOK_ID_EXIST", entity.getBookIdExist());
        intent.putExtra("BOOK_TITLE", entity.getTitle());
        intent.putExtra("BOOK_WEB_URL", entity.getWebUrlId());
        startActivity(intent);
    }

    /**
     * Only changes visibility, so the icon, message and button show whatever content was set on
     * them last.
     */
    public void showEmptyViews() {
        emptyIcon.setVisibility(View.VISIBLE);
        noBookMessage.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the current skip value, which already counts a page whose load is still running.
     */
    public int getOffset() {
        return offset;
    }

    /**
     * The adapter has to exist before loadBooks runs, because onPostExecute writes to it. The
     * books field belongs to the fragment instance, so when the view is recreated for an instance
     * that already holds books, no load starts and only the spinner is hidden.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        appLevel = ApplicationLevel.getInstance();
        if (savedInstanceState != null) {
            refreshRecent = savedInstanceState.getBoolean("refresh_recent_books");
        }
        Bundle args = getArguments();
        if (args != null) {
            // TAB_TITLE and SEARCH_QUERY choose the branch for every later load and decide whether
            // the tag row is shown.
            tabTitle = args.getString("TAB_TITLE");
            searchQuery = args.getString("SEARCH_QUERY");
        }
        sessionPrefs = AppPreferences.getInstance(context);
        downloadedIds = Arrays.asList(sessionPrefs.getDownloadedBooksIds().split("\\s*,\\s*"));

        bookGridAdapter = new BookListAdapter(getActivity(), new ArrayList<BookEntity>(), this, this);
        bookGrid.setAdapter(bookGridAdapter);

        if (books.size() == 0) {
            loadBooks(false);
        } else {
            progressBar.setVisibility(View.GONE);
        }

        // The subject tag row is shown only for "All eBooks" without a search; other tabs and
        // search results hide it.
        if (tabTitle.equals("All eBooks") && searchQuery.isEmpty()) {
            subjectList.setVisibility(View.VISIBLE);
            subjectAdapter = new SubjectTagAdapter();
            subjectList.setLayoutManager(new NpaLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            subjectList.setAdapter(subjectAdapter);
            if (subjectAdapter.subjects.size() == 0) {
                loadSubjects();
            }
        } else {
            subjectList.setVisibility(View.GONE);
        }

        AppUtils.checkEmailVerification(context);
    }

    /**
     * Stores the context for network checks and preferences, and makes the host available through
     * the static field.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof Activity) {
            hostActivity = (Activity) context;
        }
    }

    /**
     * Binds the views and sets the grid's column count from an integer resource. The empty-state
     * views start hidden. The pager lookup in handleActionButton uses the container parameter
     * captured here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.library_book_category_fragment, container, false);
        bookGrid = (RecyclerView) view.findViewById(R.id.org_book_gridview);

        subjectList = view.findViewById(R.id.book_subject_category_list);

        noBookMessage = (TextView) view.findViewById(R.id.library_no_book_message);
        emptyIcon = (ImageView) view.findViewById(R.id.empty_list_icon);
        actionButton = (Button) view.findViewById(R.id.no_content_button);
        Button clearSearch = (Button) view.findViewById(R.id.clear_search_button);
        searchResultLabel = (TextView) view.findViewById(R.id.search_result_label);
        searchResultContainer = (LinearLayout) view.findViewById(R.id.search_result_label_container);
        progressBar = (ProgressBar) view.findViewById(R.id.book_progress_bar);
        footerProgressBar = (ProgressBar) view.findViewById(R.id.library_footer_progress_bar);

        bookGrid.setLayoutManager(new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.assessment_catagory_columns)));

        emptyIcon.setVisibility(View.GONE);
        noBookMessage.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);

        actionButton.setOnClickListener(v -> handleActionButton(container, v));
        clearSearch.setOnClickListener(v -> onClearSearchClicked(v));
        return view;
    }

    /**
     * Cancels all three tasks before the views go away; cancelled tasks skip onPostExecute, so
     * they do not touch views that have been destroyed.
     */
    @Override
    public void onDestroyView() {
        if (booksLoadTask != null) {
            booksLoadTask.cancel(true);
        }
        if (subjectsLoadTask != null) {
            subjectsLoadTask.cancel(true);
        }
        if (subjectBooksLoadTask != null) {
            subjectBooksLoadTask.cancel(true);
        }
        super.onDestroyView();
    }

    /**
     * After the coupon screen, an empty grid is reloaded from offset 0 and nothing else runs. The
     * Recent tab is rebuilt when a reader was opened from it, and the grid and empty views change
     * only if the rebuilt list is not empty. "All eBooks" re-reads the downloaded IDs when a
     * LibraryFragment2 flag is set.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (awaitingAccessCode) {
            awaitingAccessCode = false;
            if (books.size() == 0) {
                bookGridAdapter.clearBooks();
                offset = 0;
                loadBooks(false);
                return;
            }
        }

        if (tabTitle.equals("Recent") && refreshRecent) {
            refreshRecent = false;
            downloadedIds = Arrays.asList(sessionPrefs.getDownloadedBooksIds().split("\\s*,\\s*"));
            books.clear();
            loadRecentBooks();
            if (books.size() > 0) {
                bookGridAdapter.updateBookList(books);
                emptyIcon.setVisibility(View.GONE);
                noBookMessage.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
            }
        } else if (tabTitle.equals("All eBooks")) {
            if (books.size() > 0 && (LibraryFragment2.downloadingFlag || LibraryFragment2.downloadBookFlag)) {
                downloadedIds = Arrays.asList(sessionPrefs.getDownloadedBooksIds().split("\\s*,\\s*"));

                // When downloadingFlag is clear, downloadBookFlag is consumed and the labels are
                // recomputed from downloadedIds; while downloadingFlag is set, only refreshList
                // runs.
                if (!LibraryFragment2.downloadingFlag) {
                    if (!LibraryFragment2.downloadBookFlag) {
                        return;
                    }
                    LibraryFragment2.downloadBookFlag = false;
                    bookGridAdapter.updateDownloadStatuses(downloadedIds);
                }
                bookGridAdapter.refreshList();
            }
        }
    }

    /**
     * Keeps the pending Recent refresh across recreation; onActivityCreated reads it back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("refresh_recent_books", refreshRecent);
    }

    /**
     * Receivers are registered in onStart and unregistered in onStop, so the adapter only gets
     * broadcasts between those two calls.
     */
    @Override
    public void onStart() {
        bookGridAdapter.registerReceivers();
        super.onStart();
    }

    @Override
    public void onStop() {
        bookGridAdapter.unregisterReceivers();
        super.onStop();
    }

    /**
     * The Downloaded and Recent tabs always hide the tag row and the search banner. The Downloaded
     * tab reloads when it becomes visible while LibraryFragment2.allBookFlag is set, and clears
     * that flag. The Recent tab rebuilds its list on becoming visible unless refreshRecent is
     * pending, which leaves the rebuild to onResume.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (tabTitle.equals("Downloaded") || tabTitle.equals("Recent")) {
            subjectList.setVisibility(View.GONE);
            searchResultContainer.setVisibility(View.GONE);
        }
        if (tabTitle.equals("Downloaded") && isVisibleToUser && LibraryFragment2.allBookFlag) {
            LibraryFragment2.allBookFlag = false;
            downloadedIds = Arrays.asList(sessionPrefs.getDownloadedBooksIds().split("\\s*,\\s*"));
            books.clear();
            loadBooks(false);
        } else if (isVisibleToUser && tabTitle.equals("Recent")) {
            if (!refreshRecent) {
                refreshRecent = false;
                downloadedIds = Arrays.asList(sessionPrefs.getDownloadedBooksIds().split("\\s*,\\s*"));
                books.clear();
                loadRecentBooks();
                if (books.size() > 0) {
                    bookGridAdapter.updateBookList(books);
                    emptyIcon.setVisibility(View.GONE);
                    noBookMessage.setVisibility(View.GONE);
                    actionButton.setVisibility(View.GONE);
                }
            }
        } else if (isVisibleToUser && tabTitle.equals("All eBooks")) {
            // When "All eBooks" becomes visible with books shown, the banner state is applied
            // again and download labels are refreshed using the same flag handling as onResume.
            if (books.size() > 0) {
                if (searchQuery != null && searchQuery.length() > 0) {
                    searchResultContainer.setVisibility(View.VISIBLE);
                } else {
                    searchResultContainer.setVisibility(View.GONE);
                }
                downloadedIds = Arrays.asList(sessionPrefs.getDownloadedBooksIds().split("\\s*,\\s*"));

                if (!LibraryFragment2.downloadingFlag) {
                    if (!LibraryFragment2.downloadBookFlag) {
                        return;
                    }
                    LibraryFragment2.downloadBookFlag = false;
                    bookGridAdapter.updateDownloadStatuses(downloadedIds);
                }
                bookGridAdapter.refreshList();
            }
        }
    }
}
