/*
 * Shows the user's PDF page bookmarks in a paged list and opens a tapped bookmark in the PDF
 * player at its saved page. LoadBookmarksTask fetches pages of twelve from the bookmark endpoint
 * and appends them to the bookmarks list that the adapter displays, and the adapter asks for more
 * through getPageCount and setLoadingMore. A tap runs a background step that checks the item's
 * time-based availability online or offline, resolves the downloaded course file and decrypts the
 * item's metadata for its password and flags. That step then launches the player, shows the
 * availability window, or falls back to the course contents screen. Deleting asks for confirmation
 * and runs DeleteBookmarkTask, which removes either the note or the whole bookmark from the same
 * list.
 */
package app.reader.ui;

import app.adapters.BookmarkAdapter2;
import app.util.AppPreferences;
import app.util.AppUtils;
import api.ApiClient;
import api.ApiResponse;
import androidx.documentfile.provider.DocumentFile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.CoursePdfPlayerActivity;
import com.galridex.reader.activity.CourseTocActivity2;
import com.galridex.reader.entities.BookmarkEntity;
import com.galridex.reader.utility.CourseDecryptManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseBookmarksFragment extends Fragment implements BookmarkAdapter2.BookmarkListener {

    /**
     * Full-screen spinner, used both for a fresh page load and while a tapped bookmark is being
     * checked.
     */
    private ProgressBar loadingProgress;
    /**
     * Footer spinner, shown only while a further page is loading.
     */
    private ProgressBar footerProgress;
    private TextView emptyText;
    private Context context;
    private ApplicationLevel appLevel;
    private AppPreferences prefs;
    private LoadBookmarksTask loadTask;
    /**
     * The adapter is built on this same list, so additions and removals here show after
     * notifyDataSetChanged; the load task appends to it from its background thread and the delete
     * task removes from it.
     */
    private ArrayList<BookmarkEntity> bookmarks;
    private BookmarkAdapter2 adapter;
    /**
     * True when the next load should append the following page rather than start over;
     * onPreExecute reads it to choose the offset and the spinner.
     */
    private boolean isLoadingMore;
    /**
     * Offset sent as the skip query value, moved in steps of 12: 0 for the first page, 12 after
     * one more page, and taken back by 12 when a further page fails.
     */
    private int skip;
    /**
     * allowDownload, allowWatermark, password and filePath are set from the decrypted item
     * metadata in checkAndOpenPdf and passed on to the player by openPdfPlayer.
     */
    private boolean allowDownload;
    private boolean allowWatermark;
    private String password;
    private String filePath;
    /**
     * Course location found by findBookFile: the tree URI itself for content storage, or a file
     * path that ends in the course file's name.
     */
    private String resolvedPath;
    /**
     * Reused while tapped bookmarks belong to decryptCourseId; rebuilt when a bookmark of another
     * course is tapped.
     */
    private CourseDecryptManager decryptManager;
    private String decryptCourseId;
    private DeleteBookmarkTask deleteTask;

    /**
     * Static, so it can be set from outside this instance; the next onResume then clears the list
     * and reloads from the first page.
     */
    public static boolean pendingRefresh = false;

    public CourseBookmarksFragment() {
        this.bookmarks = new ArrayList<>();
        this.isLoadingMore = false;
        this.skip = 0;
        this.allowDownload = false;
        this.allowWatermark = false;
        this.password = "";
        this.filePath = "";
        this.resolvedPath = "";
    }

    /**
     * Runs after onAttach has stored the context that the preferences need; the first page is
     * fetched only when the list holds no bookmarks yet.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prefs = AppPreferences.getInstance(context);
        appLevel = ApplicationLevel.getInstance();
        if (bookmarks.size() == 0) {
            setLoadingMore(false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter wraps this fragment's own bookmarks list and reports taps, deletes and page
        // requests back through the BookmarkListener methods below.
        View view = inflater.inflate(R.layout.store_courses_fragment, container, false);
        loadingProgress = view.findViewById(R.id.course_progress_bar);
        footerProgress = view.findViewById(R.id.course_footer_progress_bar);
        emptyText = view.findViewById(R.id.no_data_text);
        RecyclerView listView = view.findViewById(R.id.course_items_list);
        listView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BookmarkAdapter2(context, bookmarks, this);
        listView.setAdapter(adapter);
        return view;
    }

    /**
     * Cancelling the page load means AsyncTask calls onCancelled instead of onPostExecute, so its
     * result does not touch views that are being torn down.
     */
    @Override
    public void onDestroyView() {
        if (loadTask != null) loadTask.cancel(true);
        super.onDestroyView();
    }

    /**
     * Fetches one page and reports the outcome as a string that onPostExecute switches on: "true",
     * "no_internet", the auth mismatch text, or "false".
     */
    private class LoadBookmarksTask extends AsyncTask<Void, Void, String> {
        String errorResult = "";

        @Override
        protected String doInBackground(Void... params) {
            if (AppUtils.isNetworkConnected(context)) {
                ApiResponse httpResult = new ApiResponse("", AppUtils.retryCount);
                Map<String, String> queryParams = new HashMap<>();
                // Page size 12 matches the step that onPreExecute adds to skip and onPostExecute
                // takes back.
                queryParams.put("limit", "12");
                queryParams.put("skip", "" + CourseBookmarksFragment.this.skip);
                queryParams.put("type", "pdfPage");
                try {
                    httpResult = ApiClient.httpGet("bookmark/get", queryParams);
                    // Any status other than 200 falls through to the checks below and ends as
                    // "false" unless the body is the auth mismatch text.
                    if (httpResult.getStatusCode() == 200) {
                        JSONObject json = new JSONObject(httpResult.getBody());
                        JSONArray res = json.getJSONArray("data");
                        for (int i = 0; i < res.length(); i++) {
                            JSONObject item = res.getJSONObject(i);
                            BookmarkEntity bookmark = new BookmarkEntity();
                            bookmark.setCourseId(item.getString("courseId"));
                            JSONObject dateObj = item.getJSONObject("createdDate");
                            String date = dateObj.getString("$date");
                            bookmark.setCreatedDate(AppUtils.formatIsoDateTime(date));
                            bookmark.setId(item.getString("_id"));
                            bookmark.setNotes(item.getString("notes"));
                            bookmark.setItemTitle(item.getString("title"));
                            bookmark.setItemId(item.getString("itemId"));
                            bookmark.setPageNumber(item.getInt("pdfPage"));
                            bookmark.setThumbnailUrl("https://reader-content.example/readerapi/courses/" + item.getString("courseId") + "/cover?v=99");
                            // Items are appended as they parse, so if a later item throws
                            // JSONException the earlier ones stay in the list while the result is
                            // "false".
                            bookmarks.add(bookmark);
                        }
                        return "true";
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    errorResult = "false";
                }
                // Reached after a non-200 status or a caught exception; if the request itself
                // threw, httpResult is still the ApiResponse built with an empty body above.
                if (httpResult.getBody().equals("Auth token do not match")) {
                    errorResult = "Auth token do not match";
                    return errorResult;
                }
                errorResult = "false";
            } else {
                errorResult = "no_internet";
            }
            return errorResult;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!isAdded() || getActivity() == null) return;
            footerProgress.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.GONE);
            // A failed further page undoes the 12 added in onPreExecute, e.g. skip 24 goes back to
            // 12 so the same page is asked for next time.
            if (isLoadingMore && !result.equals("true")) {
                skip = skip - 12;
            }
            isLoadingMore = false;
            switch (result) {
                case "true":
                    adapter.notifyDataSetChanged();
                    // Counts the whole list, so an empty further page keeps the existing rows and
                    // the empty text stays hidden.
                    if (adapter.getItemCount() == 0) {
                        emptyText.setText(appLevel.getLocalizedString(R.string.no_data_found, "no_data_found"));
                        emptyText.setVisibility(View.VISIBLE);
                    } else {
                        emptyText.setVisibility(View.GONE);
                    }
                    break;
                case "no_data":
                    emptyText.setVisibility(View.GONE);
                    break;
                case "Auth token do not match":
                    // On an auth mismatch the user sees the second-login message and the hosting
                    // activity closes.
                    cancel(true);
                    AppUtils.showSecondLoginMessage(context);
                    getActivity().finish();
                    break;
                case "no_internet":
                    Toast.makeText(context, appLevel.getLocalizedString(R.string.nointernet, "nointernet"), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(context, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
                    break;
            }
            // Clears the adapter's static flag so that it can ask for another page.
            if (BookmarkAdapter2.loadMoreRequested) {
                BookmarkAdapter2.loadMoreRequested = false;
            }
        }

        /**
         * Runs on the main thread before the request, so skip is final when doInBackground reads
         * it: a further page adds 12 and shows the footer spinner, a fresh load sets 0 and shows
         * the full spinner.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            emptyText.setVisibility(View.GONE);
            if (CourseBookmarksFragment.this.isLoadingMore) {
                CourseBookmarksFragment.this.skip = CourseBookmarksFragment.this.skip + 12;
                loadingProgress.setVisibility(View.GONE);
                footerProgress.setVisibility(View.VISIBLE);
            } else {
                CourseBookmarksFragment.this.skip = 0;
                loadingProgress.setVisibility(View.VISIBLE);
                footerProgress.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBookmarkClick(BookmarkEntity bookmark) {
        // Goes through the availability, file and decryption checks in checkAndOpenPdf rather than
        // opening the player directly.
        checkAndOpenPdf(bookmark.getItemTitle(), bookmark.getItemId(), bookmark.getCourseId(), bookmark.getPageNumber());
    }

    /**
     * With no note, asks to delete the bookmark; with a note, shows the note text and offers
     * deleting note and bookmark (positive button) or only the note (negative button).
     */
    @Override
    public void onBookmarkDelete(BookmarkEntity bookmark) {
        String notes = bookmark.getNotes();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setCancelable(true);
        if (notes.isEmpty()) {
            alertDialogBuilder.setMessage(appLevel.getLocalizedString(R.string.delete_bookmark_confirmation_msg, "delete_bookmark_confirmation_msg"))
                    .setPositiveButton(appLevel.getLocalizedString(R.string.delete, "delete"), (dialog, which) -> onDeleteBookmarkConfirmed(bookmark, dialog, which))
                    .setNegativeButton(appLevel.getLocalizedString(us.zoom.core.R.string.cancel, "cancel"), (dialog, which) -> dialog.dismiss());
        } else {
            alertDialogBuilder.setMessage(notes)
                    .setPositiveButton(appLevel.getLocalizedString(R.string.delete_note_and_bookmark, "delete_note_and_bookmark"), (dialog, which) -> onDeleteNoteAndBookmark(bookmark, dialog, which))
                    .setNegativeButton(appLevel.getLocalizedString(R.string.delete_note, "delete_note"), (dialog, which) -> onDeleteNoteOnly(bookmark, dialog, which));
        }
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE; the dialog creates
        // its buttons on show(), so this must come after it.
        alertDialog.getButton(-1).setAllCaps(false);
        alertDialog.getButton(-2).setAllCaps(false);
    }

    private void onDeleteBookmarkConfirmed(BookmarkEntity bookmark, DialogInterface dialog, int which) {
        dialog.dismiss();
        startDeleteBookmark(false, bookmark);
    }

    /**
     * Sends the same full delete as a plain bookmark delete, which takes the note with it.
     */
    private void onDeleteNoteAndBookmark(BookmarkEntity bookmark, DialogInterface dialog, int which) {
        dialog.dismiss();
        startDeleteBookmark(false, bookmark);
    }

    /**
     * Deletes only the note; on success the bookmark stays in the list with empty notes.
     */
    private void onDeleteNoteOnly(BookmarkEntity bookmark, DialogInterface dialog, int which) {
        dialog.dismiss();
        startDeleteBookmark(true, bookmark);
    }

    /**
     * Returns the current offset, not a number of pages: 0 for the first page, 12 after one more.
     */
    @Override
    public int getPageCount() {
        return skip;
    }

    /**
     * Used for a fresh load (false) and for a further page (true); a running load is cancelled
     * first so that its onPostExecute is skipped.
     */
    @Override
    public void setLoadingMore(boolean loadingMore) {
        isLoadingMore = loadingMore;
        if (loadTask != null) loadTask.cancel(true);
        loadTask = new LoadBookmarksTask();
        loadTask.execute();
    }

    /**
     * Cancels an earlier delete that is still running and starts the new one on the thread pool,
     * so it does not wait behind a page load on AsyncTask's default serial executor.
     */
    private void startDeleteBookmark(boolean isNote, BookmarkEntity bookmark) {
        if (deleteTask != null) {
            deleteTask.cancel(true);
        }
        deleteTask = new DeleteBookmarkTask(isNote, bookmark);
        deleteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sets resolvedPath for initDecryptManager. For a file path it points at
     * storage/folder/assetId, or, if that file is missing, at the first entry in that folder whose
     * name contains assetId.
     */
    private void findBookFile(String storagePath, String assetId) {
        if (storagePath.startsWith("content")) {
            Uri treeUri = Uri.parse(storagePath);
            DocumentFile directory = DocumentFile.fromTreeUri(context, treeUri);
            DocumentFile bookFile = directory.findFile(assetId);
            if (bookFile == null) {
                DocumentFile[] files = directory.listFiles();
                if (files != null) {
                    for (DocumentFile file : files) {
                        if (file.getName().contains(assetId)) {
                            bookFile = directory.findFile(file.getName());
                            break;
                        }
                    }
                }
            }
            // Only the tree URI is kept here; initDecryptManager repeats the document lookup on
            // it.
            resolvedPath = storagePath;
        } else {
            resolvedPath = storagePath + File.separator + appLevel.getStorageFolderName() + File.separator + assetId;
            File bookFile = new File(resolvedPath);
            // If neither the direct path nor any folder entry matches, resolvedPath stays at the
            // direct path.
            if (!bookFile.exists()) {
                // Fall back to any entry whose name contains the asset id
                File[] files = new File(storagePath + File.separator + appLevel.getStorageFolderName()).listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file.getName().contains(assetId)) {
                            // This fallback path includes the storage folder name, as the
                            // direct path above does.
                            resolvedPath = storagePath + File.separator + appLevel.getStorageFolderName() + File.separator + file.getName();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the decrypt manager from resolvedPath. For a tree URI it passes the document named
     * assetId, or else the first whose name contains assetId; for a file path it passes the path.
     */
    private void initDecryptManager(String assetId) {
        if (resolvedPath.startsWith("content")) {
            Uri treeUri = Uri.parse(resolvedPath);
            DocumentFile directory = DocumentFile.fromTreeUri(context, treeUri);
            DocumentFile bookFile = directory.findFile(assetId);
            if (bookFile == null) {
                DocumentFile[] files = directory.listFiles();
                if (files != null) {
                    for (DocumentFile file : files) {
                        if (file.getName().contains(assetId)) {
                            bookFile = directory.findFile(file.getName());
                            break;
                        }
                    }
                }
            }
            decryptManager = CourseDecryptManager.getInstance(context, assetId, bookFile);
        } else {
            // An empty resolvedPath, its initial value, is rebuilt from the stored storage path in
            // the same form as findBookFile's direct path.
            if (resolvedPath.isEmpty()) {
                resolvedPath = prefs.getStoragePath("") + File.separator + appLevel.getStorageFolderName() + File.separator + assetId;
            }
            decryptManager = CourseDecryptManager.getInstanceFromFile(assetId, resolvedPath);
        }
    }

    /**
     * Decides in the background whether the bookmark can open and hands the result to
     * onPostExecute: "not_availabe" shows the time window, "true" launches the player, "ERROR"
     * opens the course contents screen at the page, and other results show a toast. It runs on
     * AsyncTask's default serial executor, so it waits behind a running page load.
     */
    private void checkAndOpenPdf(String title, String itemId, String courseId, int pageNumber) {
        new AsyncTask<Void, Void, String>() {
            String availableFrom;
            String availableUntil;

            @Override
            protected String doInBackground(Void... voids) {
                // Set once the server answered; the offline time window check is then skipped
                boolean connectionPassed = false;
                // Online, the server's answer wins: a 200 for a time-based item with isAvailable
                // false stops here, and a missing isAvailable counts as available. A failure or a
                // non-200 leaves connectionPassed false, so the stored window below is checked
                // instead.
                if (AppUtils.isNetworkConnected(context)) {
                    try {
                        HashMap<String, String> requestParams = new HashMap<>();
                        String url = "v1/courses/" + courseId + "/pdfs/" + itemId + "/get";
                        ApiResponse httpResult = ApiClient.httpGetAuthenticated(url, requestParams, true);
                        if (httpResult.getStatusCode() == 200) {
                            connectionPassed = true;
                            try {
                                JSONObject res = new JSONObject(httpResult.getBody());
                                if (res.has("availability")) {
                                    String availability = res.getString("availability");
                                    if (availability.equalsIgnoreCase("timebased")) {
                                        boolean isAvailable = res.optBoolean("isAvailable", true);
                                        if (!isAvailable) {
                                            long startTime = res.getLong("startTime");
                                            long endTime = res.getLong("endTime");
                                            availableFrom = AppUtils.formatTimestamp(startTime, "dd/MM/yyyy hh:mm aaa");
                                            availableUntil = AppUtils.formatTimestamp(endTime, "dd/MM/yyyy hh:mm aaa");
                                            return "not_availabe";
                                        }
                                    }
                                }
                            } catch (Exception ignored) {}
                        }
                    } catch (Exception ignored) {
                    }
                }
                // The decrypt manager is created once per course and reused while bookmarks of
                // that same course are tapped.
                if (decryptManager == null || !courseId.equals(decryptCourseId)) {
                    String storagePath = prefs.getStoragePath("");
                    // With no storage path set, "ERROR" routes the user to the course contents
                    // screen instead of the player.
                    if (storagePath == null || storagePath.length() <= 0) {
                        return "ERROR";
                    }
                    findBookFile(storagePath, courseId);
                    initDecryptManager(courseId);
                    // Recording the course only after the manager is built lets the next tap on
                    // the same course skip the lookup.
                    decryptCourseId = courseId;
                }
                try {
                    // An empty decrypted JSON for the item also routes to the contents screen.
                    String json = decryptManager.readDecryptedJson(itemId);
                    if (json.isEmpty()) {
                        return "ERROR";
                    }
                    JSONObject obj = new JSONObject(json);
                    if (!connectionPassed && obj.has("availability")) {
                        String availability = obj.getString("availability");
                        if (availability.equalsIgnoreCase("timebased")) {
                            long today = System.currentTimeMillis();
                            long startTime = obj.getLong("startTime");
                            long endTime = obj.getLong("endTime");
                            // Offline check against the stored window, with both ends excluded:
                            // for startTime 1000 and endTime 2000, a clock of 1000 or 2000 is
                            // blocked and 1500 opens.
                            if (today <= startTime || today >= endTime) {
                                availableFrom = AppUtils.formatTimestamp(startTime, "dd/MM/yyyy hh:mm aaa");
                                availableUntil = AppUtils.formatTimestamp(endTime, "dd/MM/yyyy hh:mm aaa");
                                return "not_availabe";
                            }
                        }
                    }
                    // The password comes from key p, or else from the nested galridex:resource
                    // object; if neither exists, the JSONException yields "false".
                    if (obj.has("p")) {
                        password = obj.getString("p");
                    } else {
                        JSONObject specificAttributes = obj.getJSONObject("galridex:resource");
                        password = specificAttributes.getString("galridex:password");
                    }
                    // These fields are not reset here, so a flag missing from this item's metadata
                    // keeps the value of the last item opened.
                    if (obj.has("allowDownload")) {
                        allowDownload = obj.getBoolean("allowDownload");
                    }
                    if (obj.has("allowWatermark")) {
                        allowWatermark = obj.getBoolean("allowWatermark");
                    }
                    filePath = decryptManager.getBookPath(itemId);
                    File test = new File(filePath);
                    // Only a plain file path is checked on disk; a content URI is passed on as it
                    // is, and a missing file gives "ERROR".
                    if (!filePath.startsWith("content") && !test.exists()) {
                        return "ERROR";
                    }
                    return "true";
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return "false";
                }
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // The result is dropped when the fragment is no longer added, since the context
                // and views may be gone.
                if (!isAdded() || getActivity() == null) return;
                if (result.equals("not_availabe")) {
                    loadingProgress.setVisibility(View.GONE);
                    String alertMsg = appLevel.getLocalizedFormat(R.string.item_availability_alert, "item_availability_alert", availableFrom, availableUntil);
                    new AlertDialog.Builder(context)
                            .setMessage(alertMsg)
                            .setCancelable(true)
                            .setPositiveButton(appLevel.getLocalizedString(us.zoom.core.R.string.ok, "ok"), (dialog, which) -> dialog.dismiss())
                            .show();
                } else if (result.equals("true")) {
                    loadingProgress.setVisibility(View.GONE);
                    openPdfPlayer(title, itemId, courseId, pageNumber);
                } else if (result.equals("ERROR")) {
                    loadingProgress.setVisibility(View.GONE);
                    // Opens the course contents screen at this item and page, marked as not
                    // downloaded and not a sample.
                    Intent intent = new Intent(context, CourseTocActivity2.class);
                    intent.putExtra("OPEN_ITEM", itemId);
                    intent.putExtra("IS_DOWNLOADED", false);
                    intent.putExtra("IS_ITEM_DOWNLOADABLE", false);
                    intent.putExtra("TITLE", "");
                    intent.putExtra("COURSE_ID", courseId);
                    intent.putExtra("COURSE_TYPE", "normal");
                    intent.putExtra("IS_SAMPLE", false);
                    intent.putExtra("GO_TO_PAGE", pageNumber);
                    context.startActivity(intent);
                } else if (result.equals("no_internet")) {
                    loadingProgress.setVisibility(View.GONE);
                    Toast.makeText(context, appLevel.getLocalizedString(R.string.nointernet, "nointernet"), Toast.LENGTH_SHORT).show();
                } else {
                    loadingProgress.setVisibility(View.GONE);
                    Toast.makeText(context, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingProgress.setVisibility(View.VISIBLE);
            }
        }.execute(null, null, null);
    }

    /**
     * Reads the password, path and flags that checkAndOpenPdf's background step just stored in
     * fields, so it must run only after a "true" result; the player opens at pageNumber and is
     * marked as coming from bookmarks.
     */
    private void openPdfPlayer(String title, String itemId, String courseId, int pageNumber) {
        Intent intent = new Intent(context, CoursePdfPlayerActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("ITEM_ID", itemId);
        intent.putExtra("IS_DOWNLOADED", true);
        intent.putExtra("ALLOW_DOWNLOAD", allowDownload);
        intent.putExtra("ALLOW_WATER_MARK", allowWatermark);
        intent.putExtra("IS_ITEM_DOWNLOADABLE", false);
        intent.putExtra("PASS", password);
        intent.putExtra("PATH", filePath);
        intent.putExtra("COURSE_ID", courseId);
        intent.putExtra("COURSE_TYPE", "normal");
        intent.putExtra("INDEX", "");
        intent.putExtra("IS_SAMPLE", false);
        intent.putExtra("ALLOW_DISCUSSION", false);
        intent.putExtra("IS_COMPLETED", true);
        intent.putExtra("BOOKMARK_SUPPORT", true);
        intent.putExtra("FROM_BOOKMARKS", true);
        intent.putExtra("GO_TO_PAGE", pageNumber);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag first makes the reload happen once; the list is emptied here because a
        // fresh load only resets skip and does not clear it.
        if (pendingRefresh) {
            pendingRefresh = false;
            this.skip = 0;
            bookmarks.clear();
            setLoadingMore(false);
        }
    }

    /**
     * Posts the bookmark id to bookmark/delNote when isNote is set and to bookmark/delete
     * otherwise; only status 200 counts as success.
     */
    private class DeleteBookmarkTask extends AsyncTask<String, Void, String> {
        boolean isNote;
        BookmarkEntity bookmark;

        public DeleteBookmarkTask(boolean isNote, BookmarkEntity bookmark) {
            this.isNote = isNote;
            this.bookmark = bookmark;
        }

        @Override
        protected String doInBackground(String... params) {
            ApiResponse httpResult = new ApiResponse("", AppUtils.retryCount);
            Map<String, String> requestParams = new HashMap<>();
            String bookmarkId = bookmark.getId();
            // A bookmark without an id fails without sending a request.
            if (bookmarkId == null) {
                return "false";
            }
            requestParams.put("id", bookmarkId);
            try {
                if (isNote) {
                    httpResult = ApiClient.httpPost("bookmark/delNote", requestParams);
                } else {
                    httpResult = ApiClient.httpPost("bookmark/delete", requestParams);
                }
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }
            if (httpResult.getStatusCode() == 200) {
                return "true";
            }
            return "false";
        }

        /**
         * Changes the local list only after the server succeeded: a note delete blanks the note,
         * so the row and the next delete dialog show no note, and a full delete removes the entity
         * from the shared list.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.equalsIgnoreCase("true")) {
                if (isNote) {
                    bookmark.setNotes("");
                    Toast.makeText(context, appLevel.getLocalizedString(R.string.note_removed, "note_removed"), Toast.LENGTH_SHORT).show();
                } else {
                    bookmarks.remove(bookmark);
                    Toast.makeText(context, appLevel.getLocalizedString(R.string.bookmark_removed_msg, "bookmark_removed_msg"), Toast.LENGTH_SHORT).show();
                }
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(context, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
