/*
 * Shows a list of books as a RecyclerView, where each row has a Read button and a button whose
 * label, "Download", "Downloading" or "Remove", is both the row's state and the action it offers.
 * A download is queued with Android's DownloadManager into the app's external files folder, and
 * its id and book JSON are saved in preferences so the download can be picked up again after a
 * restart. Completion reaches the adapter through the broadcast receivers, or through refreshList
 * and refreshPendingDownload, which re-read the DownloadManager status. On success a background
 * task unpacks the .spk archive, except for PDFs, and reports the download to the server. It then
 * records the book in preferences and in the locally stored library JSON, and switches the row to
 * "Remove". Removal runs in the opposite order: the server is told first, then local data is
 * deleted. The pending-download fields, the static flags on LibraryFragment2 and the single
 * progressDialog are shared by all of these paths.
 */
package app.adapters;

import util.PreferenceHelper;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.BookEntity;

import app.reader.ui.LibraryFragment;
import app.reader.ui.LibraryFragment2;
import app.util.AppUtils;
import app.util.DownloadUtils;
import app.util.Logger;
import app.util.SupportContact;
import app.localdb.LocalStore;
import api.ApiClient;
import api.ApiResponse;
import imaging.ImageOptions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so it is shared by every adapter instance. requestMoreBooks sets it to true before
     * asking the fragment for the next page, and while it is true bind makes no further page
     * requests and updateBookList skips refreshList. This class only ever sets it to true.
     */
    public static boolean autoLoadPending=false;
    /**
     * Obtained once in the constructor and used for every enqueue, status query and removal.
     */
    private DownloadManager mDownloadManager;
    private PreferenceHelper prefs;
    /**
     * One dialog shared by the download-status task and the removal task. Each task creates it if
     * it is null, and dismisses and nulls it when it finishes.
     */
    ProgressDialog progressDialog;

    private ArrayList<BookEntity> books;
    private Context context;
    private ApplicationLevel appLevel;
    private boolean readOnlineEnabled = true;
    /**
     * Filled from the organisation preference supportEmailBCC, or from SupportContact when that
     * preference is empty. It is appended to the device-limit alert texts.
     */
    private String supportEmail = "";
    /**
     * pendingBookId, pendingDownloadId and pendingBookJson are the in-memory copy of the pending
     * download saved in preferences. "" and -1 mean nothing is pending; restorePendingDownload
     * fills them and clearPendingState resets them.
     */
    String pendingBookId = "";
    long pendingDownloadId = -1;
    /**
     * Book JSON kept from onDownloadStart until it is written into the saved pending entry and
     * into the offline library by addOfflineBook.
     */
    private String pendingBookJson = "";
    /**
     * Id of the book most recently queued by startDownload in this instance. The download-complete
     * receiver uses it, not pendingBookId, to decide which row to update.
     */
    private String currentBookId;
    private LibraryFragment libraryFragment;
    private BroadcastReceiver downloadCompleteReceiver;
    private BroadcastReceiver notificationClickReceiver;
    /**
     * Id of the book whose success handling is running. onDownloadSuccess uses it to ignore a
     * second success call for the same book.
     */
    private String mProcessingbookId = "";
    private String downloadUrl = "";
    /**
     * DownloadManager id of the last download this instance queued, or -1 if it queued none. The
     * receivers read -1 as "look at the saved pending entry instead".
     */
    private long mDownloadId=-1L;
    private final BookClickListener listener;

    private RequestManager requestManager;

    /**
     * Callback for a tap on a whole row, as opposed to the Read and Download buttons.
     */
    public interface BookClickListener {
        public void onBookClick(BookEntity item);
    }

    /**
     * Both buttons carry the adapter position in their tag, so the click handlers look the book up
     * in books when the click happens rather than keeping a reference.
     */
    private class BookViewHolder extends RecyclerView.ViewHolder {
        TextView bookName;
        TextView authorName;
        ImageView image;
        Button readButton;
        Button downloadButton;

        BookViewHolder(View itemview) {
            super(itemview);
            bookName = (TextView) itemview.findViewById(R.id.library_book_title);
            image = (ImageView) itemview.findViewById(R.id.library_book_thumbnail);
            authorName = (TextView) itemview.findViewById(R.id.library_book_author);
            readButton = (Button) itemview.findViewById(R.id.library_button_read);
            downloadButton = (Button) itemview.findViewById(R.id.library_button_download);
        }

        /**
         * Chooses a reader by book type. Fixed books open offline when downloaded, otherwise
         * online if allowed and connected. PDF books open only once downloaded. Every other type
         * is treated as reflowable: offline when downloaded, otherwise online when connected.
         */
        private void onReadClick(View view){
            Integer index = (Integer) view.getTag();
            // The tag holds the position from the last bind, so an index outside the current list
            // is ignored rather than throwing.
            if (index < 0 || index >= books.size())
                return;

            // Types are compared ignoring case, so "Fixed" and "FIXED" also match. Every path in
            // this branch returns, so a fixed book never reaches the reflowable handling below.
            if (books.get(index).getBookType().equalsIgnoreCase("fixed")) {

                if (isBookDownloaded(books.get(index).getBookIdExist())) {
                    libraryFragment.openFixedReader(books.get(index),true);
                    return;
                }

                // Online reading of a fixed book is allowed when this device is within the
                // per-book device limit, or when the organisation flag readOnlineOnApp is set
                // whatever the limit. Either way a network connection is still needed.
                if (isWithinDeviceLimit(books.get(index).getBookIdExist()) || readOnlineEnabled) {
                    if (AppUtils.isNetworkConnected(context)) {
                        libraryFragment.openFixedReader(books.get(index),false);
                        return;
                    } else {
                        AppUtils.showAlertDialog(context, "Error", "No internet connection.This book is not yet downloaded. Please connect to internet to read the book.");
                        return;
                    }
                } else {
                    AppUtils.showAlertDialog(context, "", "You can read the book on one device. Please remove the book from another device to read here. If you have any doubt, write to us on: " + supportEmail);
                    return;
                }
            }

            // An undownloaded PDF over the device limit gets the one-device alert.
            if (books.get(index).getBookType().equalsIgnoreCase("pdf")) {

                if (isBookDownloaded(books.get(index).getBookIdExist())) {
                    libraryFragment.openPdfReader(books.get(index));
                    return;
                } else {

                    if (isWithinDeviceLimit(books.get(index).getBookIdExist())) {
                        return;
                    } else {
                        AppUtils.showAlertDialog(context, "", "You can read the book on one device. Please remove the book from another device to read here. If you have any doubt, write to us on: " + supportEmail);
                        return;
                    }
                }
            }

            // Any type other than fixed or pdf reaches this point. Unlike fixed books, reflowable
            // books face no device-limit check before reading online.
            if (isBookDownloaded(books.get(index).getBookIdExist())) {
                Logger.logWarning("Reflowreader", "Read Reflow book offline");
                libraryFragment.openReflowReader(books.get(index),true);
                return;
            } else { // book is reflowable
                if (AppUtils.isNetworkConnected(context)) {
                    Logger.logWarning("Reflowreader", "Read Reflow book onLine");
                    libraryFragment.openReflowReader(books.get(index),false);
                    return;
                } else {
                    AppUtils.showAlertDialog(context, "Error", "No internet connection.This book is not yet downloaded. Please connect to internet to read the book.");
                    return;
                }
            }

        }

        /**
         * Runs again every time a recycled view is shown for a position, so all listeners are
         * rebuilt here. Those listeners read the tags set below, which are refreshed on each call.
         */
        public void bind(final BookEntity item, int position, BookClickListener listener) {

            // Paging happens only on the "All eBooks" tab: binding the last row asks for the next
            // page, unless a page request is already marked pending.
            if(libraryFragment.tabTitle.equalsIgnoreCase("All eBooks")&&isLastItem(position) && !autoLoadPending){
                requestMoreBooks();
            }
            bookName.setText(item.getTitle());
            // The placeholder is set before the Glide request so a recycled row does not show the
            // previous book's cover while the new one loads.
            image.setImageResource(R.drawable.book_background);
            // An author is shown only when it is non-null, non-empty and not the literal "{}".
            if (item.getAuthor() != null && !item.getAuthor().equals("{}") && item.getAuthor().length() > 0) {
                authorName.setText(item.getAuthor());
            }
            // Both tags box the same position. The download handler unboxes it with intValue, and
            // the read handler compares the Integer directly.
            readButton.setTag(Integer.valueOf(position));
            downloadButton.setTag(position);
            // The label is the entity's status string as it stands. The click handler below
            // branches on this text, so "Download" and "Remove" must match exactly.
            downloadButton.setText(item.getDonloadStatus());
            if (item.getDonloadStatus().equals("Remove")) {
                // A "Remove" button is drawn at 0.75 alpha, every other state at 0.99.
                downloadButton.setAlpha(0.75f);
            }else{
                downloadButton.setAlpha(0.99f);
            }
            // Fixed and PDF books hide Read until their status is "Remove", that is, until they
            // are downloaded. Reflowable books always show it because they can be read online.
            if ((item.getBookType().equalsIgnoreCase("fixed") || item.getBookType().equalsIgnoreCase("pdf")) && !item.getDonloadStatus().equals("Remove")) {
                readButton.setVisibility(View.GONE);
            } else {
                readButton.setVisibility(View.VISIBLE);
            }

            requestManager.load(item.getThumbnailUrl())
                    .error(R.drawable.book_background)
                    .transition(ImageOptions.defaults()).into(image);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onBookClick(item);
                }
            });
            readButton.setOnClickListener(view -> onReadClick(view));
            downloadButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    int index = ((Integer) view.getTag()).intValue();
                    // Only one download may run at a time. While a download is in progress, both
                    // Download and Remove clicks just show a toast.
                    if (isDownloadInProgress()) {
                        Toast.makeText(context, context.getString(R.string.download_in_progress_alert), Toast.LENGTH_SHORT).show();

                    } else if (downloadButton.getText().equals("Download")) {

                        // The limit check runs before the network check, so an over-limit book
                        // shows the limit alert even when offline.
                        if (isWithinDeviceLimit(books.get(index).getBookIdExist())) {

                            if (AppUtils.isNetworkConnected(context)) {
                                // The button text and the entity's status both change to
                                // "Downloading" before the request is queued, so a rebind during
                                // the download keeps showing "Downloading".
                                downloadButton.setPressed(true);
                                downloadButton.setText("Downloading");
                                books.get(index).setDonloadStatus("Downloading");
                                Logger.logWarning("MyBookListAdapter", "onDownLoadButtonclicked");
                                onDownloadStart(books.get(index));
                            } else {
                                Toast.makeText(context, "No internet connection.", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // downloadsPerBook must hold an integer string, or parseInt throws
                            // NumberFormatException. The number is shown only in the message; the
                            // check itself is done in isWithinDeviceLimit.
                            int count = Integer.parseInt(prefs.getOrgString("downloadsPerBook"));
                            String message = " You have exceeded device limit for this book. You can download this book on " + count + " device only. If you have any doubt, write to us on: " + supportEmail;
                            AppUtils.showAlertDialog(context, "Download failed", message);
                        }
                    } else if (downloadButton.getText().equals("Remove")) {
                        // Removal needs a connection because removeBookFromDevice tells the server
                        // first and deletes local data only after the server answers 200.
                        if (AppUtils.isNetworkConnected(context)) {
                            new AlertDialog.Builder(context).setTitle("Delete Book").setMessage("Do you really want to remove this eBook from this device ?").setCancelable(true).setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Runs only after the user confirms with Ok. The index was
                                    // captured when the button was clicked.
                                    if (books != null && books.size() > 0)
                                        removeBookFromDevice(books.get(index).getBookIdExist());
                                }
                            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                        } else {
                            Toast.makeText(context, "No internet connection. You need internet connection to remove book from the device.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * readOnlineOnApp and the support address are read once here, so preference changes made later
     * are not seen by this instance.
     */
    public BookListAdapter(Context context, ArrayList<BookEntity> items, LibraryFragment fregment, BookClickListener listener) {
        this.books = items;
        this.context = context;
        this.libraryFragment = fregment;
        this.listener = listener;
        this.prefs = PreferenceHelper.getInstance(context);
        this.readOnlineEnabled = this.prefs.isOrgFlag("readOnlineOnApp");
        this.supportEmail = this.prefs.getOrgString("supportEmailBCC");
        if (supportEmail.length() == 0) supportEmail = SupportContact.supportEmail;

        // The Glide request manager is tied to the given context and reused for every thumbnail
        // load.
        this.requestManager = Glide.with(context);
        this.appLevel = ApplicationLevel.getInstance();
        this.mDownloadManager=(DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Assumes pages of 12. If the list holds fewer than getOffset()+12 books, the last page was
     * short and nothing more is requested. Example: with getOffset() returning 24, a list of 30
     * books is below 36 and stops, while 36 books trigger loadBooks(true).
     */
    private void requestMoreBooks(){
        int loadedCount=libraryFragment.getOffset()+12;
        if(books.size()<loadedCount) return;
        autoLoadPending=true;
        libraryFragment.loadBooks(true);
    }
    private boolean isLastItem(int position){
        return books.size()-1==position;
    }

    /**
     * Saves {"book_id_exist", "download_id" as a string, "book_json"} into preferences, which is
     * the form restorePendingDownload parses. If a put throws, the fields already added are still
     * saved.
     */
    private void savePendingDownload(String bookId, long downloadId) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("book_id_exist", bookId);
            jsonObject.put("download_id", downloadId + "");
            // pendingBookJson is normally already set by onDownloadStart. The search through books
            // is only used when it is empty.
            if (pendingBookJson.equals("")) {
                for (BookEntity book : books) {
                    if (book.getBookIdExist().equals(bookId)) {
                        pendingBookJson = book.getBookJsonObject();
                        break;
                    }
                }
            }
            jsonObject.put("book_json", pendingBookJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        prefs.setPendingDownloadId(jsonObject.toString());
    }

    /**
     * Clears only the in-memory fields. Callers clear the saved entry separately with
     * setPendingDownloadId("").
     */
    private void clearPendingState() {
        pendingBookId = "";
        pendingDownloadId = -1;
        currentBookId = "";
        pendingBookJson = "";
    }

    /**
     * Trusts the static downloadingFlag when it is set. Otherwise it reloads the saved pending
     * entry and cleans it up if DownloadManager reports it dead. The value returned is always the
     * static flag: this method can lower it but never raises it. startDownload and the refresh
     * methods are the ones that raise it.
     */
    private boolean isDownloadInProgress() {
        boolean downloading = LibraryFragment2.downloadingFlag;
        if (downloading) return downloading;

        // The saved entry is read only when the in-memory copy is missing a field.
        if (pendingDownloadId == -1 || pendingBookId.equals("")) {
            restorePendingDownload();
        }

        if (pendingDownloadId > 0 && pendingBookId.length() > 0) {
            int status = getDownloadStatus(pendingDownloadId);
            // A dead download is cleared: the flag drops, partial files are deleted and the saved
            // entry is emptied, so the next click can start a new download.
            if (status == DownloadManager.STATUS_FAILED || ((status == DownloadManager.STATUS_RUNNING || status == DownloadManager.STATUS_PENDING) && getDownloadError(pendingDownloadId).equals("error"))) {
                LibraryFragment2.downloadingFlag = false;
                deleteBookFiles(pendingBookId);
                prefs.setPendingDownloadId("");
                pendingDownloadId = -1;
                pendingBookId = "";
            }
        }
        return LibraryFragment2.downloadingFlag;

    }

    private String getDownloadError(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);

        Cursor c = mDownloadManager.query(query);

        if (c != null && c.moveToFirst()) {
            String receivedMsg;
            switch (c.getColumnIndex(DownloadManager.COLUMN_REASON)) {
                case DownloadManager.ERROR_CANNOT_RESUME:
                    receivedMsg = "ERROR_CANNOT_RESUME";
                    break;
                case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                    receivedMsg = "ERROR_DEVICE_NOT_FOUND";
                    break;
                case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                    receivedMsg = "ERROR_FILE_ALREADY_EXISTS";
                    break;

                case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                    receivedMsg = "ERROR_INSUFFICIENT_SPACE";
                    break;

                default:
                    receivedMsg = "";
                    break;
            }
            if (receivedMsg.length() > 0) {
                Logger.logInfo("DOWNLOAD_ERROR", receivedMsg);
                return "error";
            } else return "";
        }
        return "";
    }

    /**
     * An empty saved value means nothing is pending and lowers the flag. download_id is stored as
     * a string and parsed with Long.parseLong, which throws NumberFormatException on a non-numeric
     * value; a JSONException is only logged.
     */
    private void restorePendingDownload() {
        String json = prefs.getPendingDownloadId();
        if (json.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                pendingDownloadId = Long.parseLong(jsonObject.getString("download_id"));
                pendingBookId = jsonObject.getString("book_id_exist");
                pendingBookJson = jsonObject.getString("book_json");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else LibraryFragment2.downloadingFlag = false;
    }

    /**
     * Returns true when fewer devices than downloadsPerBook have downloaded the book, or when this
     * device is already one of them, so downloading again on the same device is allowed. Example:
     * with a limit of 2 and two devices recorded, the result is true only if this device's id is
     * one of them.
     */
    private boolean isWithinDeviceLimit(String bookId) {

        int count = Integer.parseInt(prefs.getOrgString("downloadsPerBook"));

        if (prefs.getDownloadedBookDeviceCount(bookId) < count) {
            return true;
        }

        if (prefs.isBookDownloadedOnDevice(bookId, AppUtils.getDeviceId(context))) {
            return true;
        }
        return false;

    }

    /**
     * Looks only at the books in the current list. A book not in the list counts as not a PDF, so
     * an extraction is attempted.
     */
    private boolean isPdfBook(String bookId) {
        boolean isPdf = false;
        for (BookEntity book : books) {
            if (book.getBookIdExist().equals(bookId) && book.getBookType().equalsIgnoreCase("pdf")) {
                isPdf = true;
                break;
            }
        }
        return isPdf;
    }

    /**
     * Runs in the background. It unpacks the archive, then posts /downloaded with the device id
     * and uuid, retrying once if the device is online. It returns the server's downloadedBooks
     * array as a string on success, "false" if the retry also fails, and "" if the first call
     * fails while offline or the body cannot be parsed. onPostExecute treats both "" and "false"
     * as failure.
     */
    private void updateBookDownloadStatus(final String bookId, final String filePath) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {

                try {
                    // Extraction runs before the server call. An IOException is only logged, and
                    // the server is still told the book was downloaded.
                    if (!isPdfBook(bookId))
                        extractSpk(filePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                String bookJson = "";
                int retryCount = AppUtils.retryCount;
                ApiResponse response = new ApiResponse("", retryCount);
                Map<String, String> params = new HashMap<String, String>();
                params.put("deviceId", AppUtils.getDeviceId(context));
                params.put("model", appLevel.getDeviceUuid());

                try {

                    response = ApiClient.httpPost("/offline/bookId/" + bookId + "/downloaded", params);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // On 200 the book is also added to the stored offline library. addOfflineBook runs
                // on this background thread, which is why it posts its error handling to the main
                // looper.
                if (response.getStatusCode() == 200) {
                    Logger.logWarning("MyBookListAdapter", "updateBookDowloadStatusInBackground response 200" + libraryFragment.tabTitle);
                    try {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        JSONArray jsonArray = jsonObject.getJSONArray("downloadedBooks");
                        bookJson = jsonArray.toString();
                        addOfflineBook(bookId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (AppUtils.isNetworkConnected(context)) { // if download failes , retry
                    Logger.logWarning("MyBookListAdapter", "Retry updateBookDowloadStatusInBackground" + libraryFragment.tabTitle);
                    try {
                        response = ApiClient.httpPost("/offline/bookId/" + bookId + "/downloaded", params);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (response.getStatusCode() == 200) {
                        Logger.logWarning("MyBookListAdapter", "Retry updateBookDowloadStatusInBackground response 200");
                        try {
                            JSONObject jsonObject = new JSONObject(response.getBody());
                            JSONArray jsonArray = jsonObject.getJSONArray("downloadedBooks");
                            bookJson = jsonArray.toString();
                            addOfflineBook(bookId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return bookJson;
                    } else {
                        bookJson = "false";
                        return bookJson;
                    }
                }

                // Reached after a first-call success, or after a first failure while offline, in
                // which case bookJson is still "".
                return bookJson;
            }

            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);

                // If the fragment is detached, nothing is updated, not even mProcessingbookId.
                if (libraryFragment.isAdded()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    if (!response.equals("false") && response.length() > 0) {
                        Logger.logWarning("MyBookListAdapter", "updateBookDowloadStatusInBackground onPostExecute success");
                        // addDownloadedBook feeds the comma-separated list that isBookDownloaded
                        // reads. The server's array is stored through setDownloadedBooksCount.
                        prefs.addDownloadedBook(bookId);
                        prefs.setDownloadedBooksCount(response);
                        onDownloadCompleted(bookId);
                    } else {
                        Logger.logWarning("MyBookListAdapter", "updateBookDowloadStatusInBackground onPostExecute Failure");
                        String message = context.getResources().getString(R.string.somethingwentwrong);
                        // On failure, the library JSON entry and the files are removed and the
                        // label goes back to "Download".
                        onDownloadFailed(bookId);
                        AppUtils.showAlertDialog(context, "Download Error", message);
                    }
                    mProcessingbookId = "";
                }

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // The dialog is reused if another task left it in place, and shown only if it is
                // not already showing.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMessage("Processing... ");
                }
                if (!progressDialog.isShowing()) {
                    progressDialog.show();

                }
            }
        }.execute(null, null, null);
    }

    /**
     * Server first, local data second. Local deletion happens only after the /remove call returns
     * 200, with one retry while online. The result string follows the same rule as the download
     * task: the downloadedBooks array on success, otherwise "false" or "".
     */
    private void removeBookFromDevice(final String bookId) {
        new AsyncTask<Void, Void, String>() {
            // Always removes the entry from the library JSON first. It then tries file storage,
            // meaning the .spk file or the unpacked folder, and if neither exists, LocalStore
            // records keyed by the TOC, the CSS and each chapter id. It returns true when one of
            // these stores had data to delete.
            private boolean removeBookData(String bookId) {
                removeBookJsonFromDb(bookId);
                if (deleteBookFiles(bookId)) {
                    Logger.logWarning("REMOVE_BOOK_CALL", "doInBackground status 200 within removeBookData(bookId) book found and deleted on file system");
                    return true;
                }

                String tocBookJson = LocalStore.getBookTocJson(bookId, context);
                if (tocBookJson.length() > 0) {
                    Logger.logWarning("REMOVE_BOOK_CALL", "doInBackground status 200 within removeBookData(bookId) old download code deleting file from database");
                    JSONObject tocObj;
                    JSONArray chapterIdsArray = null;
                    try {
                        tocObj = new JSONObject(tocBookJson);
                        chapterIdsArray = tocObj.getJSONArray("chapterIds");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return false;
                    }

                    // The chapter ids were already parsed from the TOC JSON above, so deleting the
                    // TOC record first does not lose them.
                    LocalStore.deleteBookContent(bookId + "_toc", context);
                    LocalStore.deleteBookContent(bookId + "_css", context);
                    for (int i = 0; i < chapterIdsArray.length(); i++) {
                        String chapterId = null;
                        try {
                            chapterId = chapterIdsArray.getString(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return false;
                        }
                        LocalStore.deleteBookContent(chapterId, context);
                    }
                    return true;
                }
                return false;
            }


            @Override
            protected String doInBackground(Void... voids) {
                String responseString = "";
                int retryCount = AppUtils.retryCount;
                ApiResponse response = new ApiResponse("", retryCount);
                Map<String, String> params = new HashMap<String, String>();
                params.put("deviceId", AppUtils.getDeviceId(context));
                try {

                    Logger.logWarning("REMOVE_BOOK_CALL", "doInBackground remove call 1");
                    response = ApiClient.httpPost("/offline/bookId/" + bookId + "/remove", params);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (response.getStatusCode() == 200) {
                    Logger.logWarning("REMOVE_BOOK_CALL", "doInBackground status 200 ");
                    try {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        JSONArray downloadedBookArray = jsonObject.getJSONArray("downloadedBooks");
                        responseString = downloadedBookArray.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // If the server accepted the removal but no local data was found or deleted,
                    // the result is "false". The failure toast is then shown and the book stays in
                    // the preferences list.
                    if (removeBookData(bookId)) {
                        Logger.logWarning("REMOVE_BOOK_CALL", "doInBackground status 200 removeBookData(bookId) returned true");
                        return responseString;
                    } else {
                        Logger.logWarning("REMOVE_BOOK_CALL", "doInBackground status 200 removeBookData(bookId) returned false ");
                        responseString = "false";
                    }
                } else if (AppUtils.isNetworkConnected(context)) {

                    try {
                        response = ApiClient.httpPost("/offline/bookId/" + bookId + "/remove", params);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (response.getStatusCode() == 200) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.getBody());
                            JSONArray downloadedBookArray = jsonObject.getJSONArray("downloadedBooks");
                            responseString = downloadedBookArray.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (removeBookData(bookId)) {
                            return responseString;
                        } else {
                            responseString = "false";
                        }
                    } else {
                        responseString = "false";
                    }
                }

                return responseString;
            }

            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);
                // Unlike the download task, this task does not check whether the fragment is still
                // added.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                if (!response.equals("false") && response.length() > 0) {
                    // Success removes the id from the downloaded list, stores the server's array,
                    // then updates the list according to the current tab.
                    prefs.removeDownloadedBook(bookId);
                    prefs.setDownloadedBooksCount(response);
                    response = "Book removed from the device.";
                    onCheckIncompleted(bookId);
                } else {
                    response = context.getResources().getString(R.string.somethingwentwrong);
                }
                Toast.makeText(context, response, Toast.LENGTH_LONG).show();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Logger.logWarning("delete book Task", "Task onPreExecute ");
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMessage("Removing book from device... ");
                }
                if (!progressDialog.isShowing()) {
                    progressDialog.show();

                }
            }
        }.execute(null, null, null);
    }

    /**
     * The root folder comes from the download path saved by onDownloadSuccess, and files sit under
     * root/userId/. It returns true when the .spk file existed (whatever the result of delete),
     * otherwise the result of deleting the unpacked folder. It returns false when no root is saved
     * or neither exists.
     */
    private boolean deleteBookFiles(String bookId) {

        String path = prefs.getDownloadPath("");
        if (path.length() > 0) {
            String filePath = path + "/" + ApplicationLevel.getInstance().getUserId() + "/" + bookId + ".spk";
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
                return true;
            }
            String dirPath = path + "/" + ApplicationLevel.getInstance().getUserId() + "/" + bookId;
            File dir = new File(dirPath);
            if (dir.exists()) {
                return deleteRecursively(dir);
            }
        }
        return false;
    }

    /**
     * Depth-first. The results of deleting children are ignored; the return value is whether f
     * itself was deleted, which fails if any child remains.
     */
    private boolean deleteRecursively(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) deleteRecursively(child);
        }
        return f.delete();
    }

    /**
     * Checks by a plain substring search over the stored JSON text rather than by parsing it.
     */
    private boolean isBookInOfflineList(String bookId) {
        boolean isPresent = false;
        String booksJson = LocalStore.getLibraryBooksJson(appLevel.getUserId(), context).trim();
        if (booksJson.length() > 0 && booksJson.contains(bookId)) {
            isPresent = true;
        }
        return isPresent;
    }

    /**
     * Adds the book's JSON to the stored library unless the id already appears there, trying the
     * save twice. If both saves return a negative result, a toast and a server-side removal are
     * posted to the main thread. pendingBookJson is cleared only after a successful save.
     */
    private void addOfflineBook(String bookId) {
        Logger.logWarning("MyBookListAdapter", "Within addBookJsonToOfflineBookList ");
        if (isBookInOfflineList(bookId)) return;
        if (pendingBookJson.equals("")) {
            for (BookEntity book : books) {
                if (book.getBookIdExist().equals(bookId)) {
                    pendingBookJson = book.getBookJsonObject();
                    break;
                }
            }
        }

        if (pendingBookJson.length() > 0) {
            if (saveBookJson(pendingBookJson) < 0) {
                if (saveBookJson(pendingBookJson) < 0) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        Toast.makeText(context, context.getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_LONG).show();
                        removeBookFromDevice(bookId);
                    });
                    return;
                }
            }
            pendingBookJson = "";
        }

    }

    /**
     * Reads the stored {"data":[...]} object, appends the book and writes the whole object back.
     * It starts a new array when nothing is stored yet. It does not check for duplicates;
     * addOfflineBook does that. It returns LocalStore's result, or -1 when the JSON cannot be
     * parsed.
     */
    public long saveBookJson(final String bookJson) {
        Logger.logWarning("MyBookListAdapter", "Within addBookJsonToDb ");
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;
        JSONObject bookJsonObj = null;
        String booksJson = LocalStore.getLibraryBooksJson(appLevel.getUserId(), context).trim();
        JSONObject booksObject = null;
        try {
            if (booksJson != null && booksJson.length() > 0) {
                booksObject = new JSONObject(booksJson);
                jsonArray = booksObject.getJSONArray("data");
            } else {
                jsonArray = new JSONArray();
            }
            bookJsonObj = new JSONObject(bookJson);
            jsonArray.put(bookJsonObj);
            jsonObject.put("data", jsonArray);
            return LocalStore.saveLibraryBooksJson(appLevel.getUserId(), context, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Empties the shared list in place, so any other holder of the same ArrayList sees it empty
     * too.
     */
    public void clearBooks() {
        if (books != null) {
            books.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Turns DownloadManager's local URI column into a filesystem path. It returns "" for an id of
     * -1 or when no row matches. The cursor is closed in finally on every path.
     */
    public String getDownloadedFilePath(long downloadId) {

        if (downloadId == -1)
            return "";
        String filePath = "";
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = mDownloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                int uriIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                filePath = Uri.parse(cursor.getString(uriIndex)).getPath();
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return filePath;
    }

    /**
     * Returns a DownloadManager STATUS_ value, -1 for an id of -1, and 0 when no row matches. 0
     * equals none of the STATUS_ constants, so every caller's status branches are skipped in that
     * case.
     */
    public int getDownloadStatus(long downloadId) {
        if (downloadId == -1)
            return -1;
        int dlStatus = 0;
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = mDownloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                dlStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return dlStatus;
    }

    /**
     * Preferences hold a comma-separated id list, and the regex allows spaces around commas.
     * Example: "12, 34,56" becomes [12, 34, 56]; "3" does not match, because only whole elements
     * are compared.
     */
    public boolean isBookDownloaded(String bookId) {
        ArrayList<String> list = new ArrayList<>();
        Logger.logWarning("Reflowreader prefs.getDownloadedBookList()", prefs.getDownloadedBooksIds());
        list = new ArrayList<>(Arrays.asList(prefs.getDownloadedBooksIds().split("\\s*,\\s*")));
        if (list.contains(bookId))
            return true;
        else
            return false;
    }

    /**
     * Caches the book JSON before startDownload, so savePendingDownload and addOfflineBook can use
     * it later without searching the list.
     */
    public void onDownloadStart(BookEntity book) {
        LibraryFragment2.downloadBookFlag = true;
        if (AppUtils.isNetworkConnected(context)) {
            pendingBookJson = book.getBookJsonObject();
            Logger.logWarning("MyBookListAdapter", "onDownLoadStart");

            startDownload(book);

        } else {

            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Undoes a download: removes the library entry, deletes any files and resets the row label,
     * then redraws every row.
     */
    public void onDownloadFailed(String bookId) {

        Logger.logWarning("MyBookListAdapter", "within onDownloadFailed >> removeBookJsonFromDb" + libraryFragment.tabTitle);
        removeBookJsonFromDb(bookId);
        Logger.logWarning("MyBookListAdapter", "within onDownloadFailed >> deleteBookOnFileSystem" + libraryFragment.tabTitle);
        deleteBookFiles(bookId);
        Logger.logWarning("MyBookListAdapter", "within onDownloadFailed >> updateBookDownloadStatusInListItem" + libraryFragment.tabTitle);
        updateBookStatusInList(bookId, "Download");
        notifyDataSetChanged();
    }

    /**
     * Called once the file is on disk. It saves the download root and starts the background
     * extraction and server update. The success handling for a book finishes in onPostExecute,
     * which clears mProcessingbookId.
     */
    public void onDownloadSuccess(String bookId, String filePath) {

        // A second call for the same book while its handling is running is dropped, and it also
        // clears the marker.
        if (mProcessingbookId.equals(bookId)) {
            mProcessingbookId = "";
            return;
        } else {
            mProcessingbookId = bookId;
        }
        // strip the file name and the user folder to get the download root
        String directory = filePath.substring(0, filePath.lastIndexOf('/'));
        // Example: ".../Download/42/abc.spk" becomes ".../Download/42" and then ".../Download". A
        // path with no '/' makes substring throw.
        directory = directory.substring(0, directory.lastIndexOf('/'));

        prefs.setDownloadPath(directory, "");

        Logger.logWarning("MyBookListAdapter", "within onDownloadSuccess, init updateBookDowloadStatusInBackground" + libraryFragment.tabTitle);
        updateBookDownloadStatus(bookId, filePath);

    }

    /**
     * Marks the book as downloaded in the list and clears the in-memory pending state. The saved
     * entry is cleared by the callers.
     */
    public void onDownloadCompleted(String bookId) {
        Logger.logWarning("MyBookListAdapter", "Within onDownloadcompleted " + libraryFragment.tabTitle);
        LibraryFragment2.allBookFlag = true;

        updateBookStatusInList(bookId, "Remove");
        clearPendingState();
        notifyDataSetChanged();
    }

    /**
     * Runs after a removal succeeds. On "Downloaded" the row is dropped, on "Recent" and "All
     * eBooks" it goes back to "Download", and the LibraryFragment2 static flags are raised for the
     * tab. An emptied Downloaded tab shows its empty views.
     */
    private void onCheckIncompleted(String bookId) {
        Logger.logWarning("MyBookListAdapter", "Within onCheckIncompleted " + libraryFragment.tabTitle);
        if (libraryFragment.tabTitle.equals("Downloaded")) {
            LibraryFragment2.downloadBookFlag = true;
            removeBookFromList(bookId);
        } else if (libraryFragment.tabTitle.equals("Recent")) {
            LibraryFragment2.allBookFlag = true;
            LibraryFragment2.downloadBookFlag = true;
            updateBookStatusInList(bookId, "Download");
        } else if (libraryFragment.tabTitle.equals("All eBooks")) {
            LibraryFragment2.allBookFlag = true;
            updateBookStatusInList(bookId, "Download");
        }
        clearPendingState();
        notifyDataSetChanged();
        if (libraryFragment.tabTitle.equals("Downloaded") && books.size() == 0) {
            libraryFragment.showEmptyViews();
        }
    }

    /**
     * Removes only the first row with a matching id.
     */
    private void removeBookFromList(final String bookId) {
        for (int i = 0; i < books.size(); i++) {
            if (books.get(i).getBookIdExist().equals(bookId)) {
                books.remove(i);
                break;
            }
        }
    }

    /**
     * Updates the first matching book only. The status is trimmed because it later becomes button
     * text that is compared exactly.
     */
    private void updateBookStatusInList(String bookId, String status) {
        Logger.logWarning("MyBookListAdapter", "Within updateBookDownloadStatusInListItem" + status);
        for (BookEntity book : books) {
            if (book.getBookIdExist().equals(bookId)) {
                book.setDonloadStatus(status.trim());
                break;
            }
        }
    }

    /**
     * The query string carries the device, organisation, user and session ids. The download is
     * allowed over Wi-Fi or mobile data and notifies when done. It is saved as
     * Downloads/userId/bookId.spk in the app's external files folder.
     */
    private void startDownload(BookEntity book) {

        currentBookId = book.getBookIdExist();
        downloadUrl="https://reader-server.example/readerapi/v3/offline/book/" + currentBookId + "/download?" + "deviceId=" + AppUtils.getDeviceId(context) + "&orgId=" + appLevel.getOrganisationId() + "&userId=" + appLevel.getUserId() + "&authToken=" + appLevel.getSessionId();
        Uri uri = Uri.parse(downloadUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setDescription("").setTitle(book.getTitle());
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(false);
        File file = new File(Environment.DIRECTORY_DOWNLOADS + "/" + appLevel.getUserId().trim() + "/" + currentBookId +".spk");
        if (file.exists()) {
            file.delete();
        }
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS+"/"+appLevel.getUserId().trim(), currentBookId+".spk");

        // The returned id becomes mDownloadId, and the receivers use it to match the completion
        // broadcast.
        mDownloadId = mDownloadManager.enqueue(request);
        LibraryFragment2.downloadingFlag = true;
        Logger.logWarning("MyBookListAdapter", "mDownloadManager Starting download Id>>" + mDownloadId);
        Toast.makeText(context, "Starting download...", Toast.LENGTH_SHORT).show();
        Logger.logWarning("MyBookListAdapter", "savePendingDownloadId>>");
        // Saved after enqueue so the id is known. refreshList can then finish the download after a
        // restart.
        savePendingDownload(currentBookId, mDownloadId);

    }

    /**
     * A .spk is read as a zip. Each entry is unpacked into a folder named after the file without
     * its extension, for example ".../abc.spk" into ".../abc", and the archive is then deleted, so
     * deleteBookFiles later finds the folder. An entry that fails is logged and skipped.
     */
    private void extractSpk(String spkPath) throws IOException{

        if(!spkPath.endsWith(".spk"))return;

        File spkFile=new File(spkPath);
        ZipFile zipfile = new ZipFile(spkFile);

        spkPath=spkPath.replace(".spk","");
        File outDir=new File(spkPath);

        for (Enumeration e = zipfile.entries();
             e.hasMoreElements(); ) {
            ZipEntry entry = (ZipEntry) e.nextElement();
            try {
                DownloadUtils.extractEntry(zipfile,entry, outDir,spkPath);
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
        }
        zipfile.close();
        spkFile.delete();
    }

    /**
     * Used by the receivers when this instance queued nothing. On success it marks the row
     * "Remove" directly, without extraction or a server call, unlike refreshList. On failure it
     * resets the label and the saved entry. While running or pending it raises the flag and shows
     * "Downloading".
     */
    public void refreshPendingDownload() {

        Logger.logWarning("MyBookListAdapter", "within refreshList2");
        restorePendingDownload();
        int done = getDownloadStatus(pendingDownloadId);
        if (done == DownloadManager.STATUS_SUCCESSFUL) {
            Logger.logWarning("MyBookListAdapter", "within refreshList2 STATUS_SUCCESSFUL & starting onDownloadcompleted(), pendingBookId" + pendingBookId);
            onDownloadCompleted(pendingBookId);
            return;
        } else if (done == DownloadManager.STATUS_FAILED) {
            Logger.logWarning("MyBookListAdapter", "within refreshList2 STATUS_FAILED " + libraryFragment.tabTitle);
            updateBookStatusInList(pendingBookId, "Download");
            prefs.setPendingDownloadId("");
        } else if ((done == DownloadManager.STATUS_RUNNING || done == DownloadManager.STATUS_PENDING)) {
            Logger.logWarning("MyBookListAdapter", "within refreshList2 STATUS_RUNNING || STATUS_PENDING " + libraryFragment.tabTitle);
            LibraryFragment2.downloadingFlag = true;
            updateBookStatusInList(pendingBookId, "Downloading");
        }
        notifyDataSetChanged();
    }

    /**
     * Full reconciliation against DownloadManager. Success goes through onDownloadSuccess, which
     * unpacks and reports to the server; failure rolls back. In both cases the saved entry is
     * cleared. A running or pending download keeps the flag up and the row at "Downloading".
     */
    public void refreshList() {

        Logger.logWarning("MyBookListAdapter", "within refreshList " + libraryFragment.tabTitle);
        restorePendingDownload();
        int done = getDownloadStatus(pendingDownloadId);
        if (done == DownloadManager.STATUS_SUCCESSFUL) {
            Logger.logWarning("MyBookListAdapter", "within refreshList STATUS_SUCCESSFUL" + libraryFragment.tabTitle);
            LibraryFragment2.downloadingFlag = false;
            String filePath = getDownloadedFilePath(pendingDownloadId);
            onDownloadSuccess(pendingBookId, filePath);
            prefs.setPendingDownloadId("");
            return;

        } else if (done == DownloadManager.STATUS_FAILED) {
            Logger.logWarning("MyBookListAdapter", "within refreshList STATUS_FAILED" + libraryFragment.tabTitle);
            LibraryFragment2.downloadingFlag = false;
            onDownloadFailed(pendingBookId);
            clearPendingState();
            prefs.setPendingDownloadId("");
        } else if ((done == DownloadManager.STATUS_RUNNING || done == DownloadManager.STATUS_PENDING)) {
            Logger.logWarning("MyBookListAdapter", "within refreshList STATUS_RUNNING || STATUS_PENDING");
            LibraryFragment2.downloadingFlag = true;
            updateBookStatusInList(pendingBookId, "Downloading");
        }
        notifyDataSetChanged();
    }

    /**
     * Registers two receivers on the adapter's context. unregisterReceivers must be called later
     * to release them.
     */
    public void registerReceivers() {

        final IntentFilter notificationClickFilter = new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        notificationClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
                // Acts only when this instance has not queued a download of its own.
                if (mDownloadId == -1) {
                    refreshPendingDownload();
                }
            }
        };
        context.registerReceiver(notificationClickReceiver, notificationClickFilter);

        final IntentFilter downloadCompleteFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        downloadCompleteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long completedDownload = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // With mDownloadId at -1 any completion triggers reconciliation from the saved
                // entry. Otherwise only the broadcast for this instance's own id is handled.
                if (mDownloadId == -1) {
                    Logger.logWarning("MyBookListAdapter", "within mDownloadCompleteReciever -1" + libraryFragment.tabTitle);
                    LibraryFragment2.allBookFlag = true;
                    refreshPendingDownload();
                } else if (mDownloadId == completedDownload) {
                    Logger.logWarning("MyBookListAdapter", "within mDownloadCompleteReciever" + libraryFragment.tabTitle);
                    LibraryFragment2.downloadingFlag = false;
                    int dlSTATUS = 0;
                    String filePath = null;
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(completedDownload);
                    Cursor c = mDownloadManager.query(query);
                    c.moveToFirst();
                    // When DownloadManager has no row for the id, the request is removed, the row
                    // is reset to "Download" and the saved entry is cleared.
                    if (c.getCount() == 0) {
                        mDownloadManager.remove(mDownloadId);
                        updateBookStatusInList(currentBookId, "Download");
                        prefs.setPendingDownloadId("");
                        notifyDataSetChanged();
                        return;
                    }
                    int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    dlSTATUS = c.getInt(columnIndex);
                    int uriIndex = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                    String downloadFileLocalUri = c.getString(uriIndex);
                    // The local URI is used when present. Below API 24 the code falls back to the
                    // "local_filename" column.
                    if (downloadFileLocalUri != null) {
                        filePath = Uri.parse(downloadFileLocalUri).getPath();
                    } else if (Build.VERSION.SDK_INT < 24) {
                        int fileNameIndex = c.getColumnIndex("local_filename");
                        filePath = c.getString(fileNameIndex);
                    }
                    // Without a file path, even a reported success is handled as a failure.
                    if (filePath == null) {
                        onDownloadFailed(currentBookId);
                        prefs.setPendingDownloadId("");
                        c.close();
                        return;
                    }
                    // Statuses other than successful or failed leave the saved entry and the row
                    // as they are.
                    if (dlSTATUS == DownloadManager.STATUS_SUCCESSFUL) {
                        Logger.logWarning("MyBookListAdapter", "within mDownloadCompleteReciever active tab >> STATUS_SUCCESSFUL" + libraryFragment.tabTitle);
                        onDownloadSuccess(currentBookId, filePath);
                        prefs.setPendingDownloadId("");
                    } else if (dlSTATUS == DownloadManager.STATUS_FAILED) {
                        Logger.logWarning("MyBookListAdapter", "within mDownloadCompleteReciever active tab >> STATUS_FAILED" + libraryFragment.tabTitle);
                        onDownloadFailed(currentBookId);
                        prefs.setPendingDownloadId("");
                    }
                    c.close();
                }
            }
        };
        context.registerReceiver(downloadCompleteReceiver, downloadCompleteFilter);
    }

    /**
     * Rewrites the stored library keeping every entry whose "galridex:resource" id differs from
     * bookId. Entries lacking that object throw, and the whole rewrite is then abandoned.
     */
    public void removeBookJsonFromDb(String bookId) {
        JSONObject jsonObject = new JSONObject();
        JSONArray newBookArrays = new JSONArray();

        // When nothing is stored, nothing is written. Otherwise the library is rewritten even if
        // no entry matched.
        String booksJson = LocalStore.getLibraryBooksJson(appLevel.getUserId(), context).trim();
        if (booksJson != null && booksJson.length() > 0) {
            try {
                JSONObject booksObj = new JSONObject(booksJson);
                JSONArray booksArray = booksObj.getJSONArray("data");
                JSONObject bookItem = null;
                JSONObject bookObj = null;
                for (int ndx = 0; ndx < booksArray.length(); ndx++) {

                    bookItem = booksArray.getJSONObject(ndx);
                    bookObj = bookItem.getJSONObject("galridex:resource");
                    if (!bookObj.getString("id").equals(bookId)) newBookArrays.put(bookItem);
                }

                jsonObject.put("data", newBookArrays);
                LocalStore.saveLibraryBooksJson(appLevel.getUserId(), context, jsonObject.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both calls share one try block, so an exception from the first, for example when it was
     * never registered, skips the second. Exceptions are swallowed.
     */
    public void unregisterReceivers() {
        // Unregister receiver
        try {
            context.unregisterReceiver(downloadCompleteReceiver);
            context.unregisterReceiver(notificationClickReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    @Override
    public long getItemId(int position) {
        // The item id is the position itself, so ids shift when rows are inserted or removed.
        return position;
    }

    /**
     * The "All eBooks" tab adds each page to the existing list, while other tabs replace the list.
     * On "All eBooks", outside a page load, refreshList also checks the pending download and
     * redraws; otherwise the list is only redrawn.
     */
    public void updateBookList(ArrayList<BookEntity> bookEntities) {

        if(libraryFragment.tabTitle.equalsIgnoreCase("All eBooks")){
             if(books==null)books=new ArrayList<>();
            books.addAll(bookEntities);
        }else{
            this.books = bookEntities;
        }

        if(libraryFragment.tabTitle.equalsIgnoreCase("All eBooks")&& !autoLoadPending){
            refreshList();
        }else{
            notifyDataSetChanged();
        }

    }

    /**
     * Does nothing on tabs other than "All eBooks".
     */
    public void appendBooks(ArrayList<BookEntity> bookEntities) {
        if(libraryFragment.tabTitle.equalsIgnoreCase("All eBooks")){
            books.addAll(bookEntities);
            notifyDataSetChanged();
        }
    }

    /**
     * Sets every book to "Remove" or "Download" by exact id membership. It does not call
     * notifyDataSetChanged.
     */
    public void updateDownloadStatuses(List<String> offlineBooks) {
        for (BookEntity book : books) {
            book.setDonloadStatus(offlineBooks.contains(book.getBookIdExist()) ? "Remove" : "Download");
        }
    }
    /**
     * The cast holds because onCreateViewHolder only ever builds BookViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BookViewHolder)holder).bind(books.get(position), position,listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false, so the RecyclerView adds the row itself. The parent is passed
        // only so the row's layout parameters are resolved.
        View view = layoutInflater.inflate(R.layout.library_book_list_row_view, parent, false);
        return new BookViewHolder(view);
    }


}
