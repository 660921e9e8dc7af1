/*
 * Drives an expandable course table of contents in which each row carries a download button, and
 * each item moves through a text status (NONE, QUEUED, PROCESSING, DOWNLOADING, DOWNLOADED) stored
 * on the item objects of the shared parents list. A tap on an idle row checks the per-course
 * device limit, the download queue, the network and the storage permission. It then resolves a
 * source URL on a background task and hands the job to DownloadService through startDownload.
 * Every status change, made here or by the host through the public setDownloadStatus, rewrites the
 * matching item and notifies only that row, or all parents for a top-level item. Deleting a
 * downloaded item removes its files, and once the course folder holds no item folders the course
 * is also released on the server; all local paths sit under the download directory as
 * userId/courseId.
 */
package app.adapters;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.DownloadUtils;
import app.util.SupportContact;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.civilstaphimachal.courses.R;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.CourseTocItem;
import com.galridex.reader.entities.CourseTocParent;
import com.galridex.reader.reciever.DownloadService;

import api.ApiClient;
import api.ApiResponse;

import app.reader.ui.DownloadConfirmationSheet;

import di.FirebaseEventLogger;

import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseTocAdapter2 extends ExpandableRecyclerAdapter<CourseTocParent, CourseTocItem, CourseTocAdapter2.ParentViewHolder, CourseTocAdapter2.ChildViewHolder> {

    /**
     * The list handed to the base adapter; statuses and progress are written into its items in
     * place, and the notify calls then redraw from those same objects.
     */
    private final List<CourseTocParent> parents;
    private final LayoutInflater inflater;
    /**
     * Host callbacks for scrolling, permissions, progress display and quality choice; used without
     * a null check everywhere except the auto-advance branch of setDownloadStatus.
     */
    private final CourseTocListener listener;
    private final Context context;
    /**
     * Set true only by the first constructor; in that mode download taps are ignored, completion
     * ticks stay hidden, and any non-label item missing from downloadedIds shows the lock icon.
     */
    private boolean offlineMode = false;
    /**
     * Set only by the first constructor and read only after offlineMode is confirmed true, so the
     * second constructor leaving it null is not reached through the bind checks.
     */
    private ArrayList<String> downloadedIds;
    private final ApplicationLevel appLevel;
    private final AppPreferences store;
    /**
     * When false, updateStatusViews hides the download container after drawing it; the offline
     * constructor always passes false.
     */
    private final boolean hideIdleLayout;
    private final String courseId;
    /**
     * Shared by every holder, so a download tap, or a child title tap, within 1000 ms of the last
     * accepted one is dropped whichever row it came from.
     */
    private long lastClickTime = 0;
    private String supportEmail;
    /**
     * Armed by setPendingNavigation, consumed when the host's target item reaches DOWNLOADED, and
     * cleared when a new download is refused for a full queue.
     */
    private boolean pendingNavigation = false;

    /**
     * Offline constructor: download taps do nothing and items absent from downloadedIds are shown
     * locked.
     */
    public CourseTocAdapter2(Context context, String courseId, List<CourseTocParent> parents, CourseTocListener listener, ArrayList<String> downloadedIds) {
        super(parents);
        inflater = LayoutInflater.from(context);
        this.parents = parents;
        this.context = context;
        this.listener = listener;
        this.downloadedIds = downloadedIds;
        this.courseId = courseId;
        this.offlineMode = true;
        this.hideIdleLayout = false;

        store = AppPreferences.getInstance(context);
        appLevel = ApplicationLevel.getInstance();
        // The organisation's BCC address is used when set; an empty value falls back to the
        // built-in support contact. isEmpty is called directly, so the store must return a
        // non-null string.
        supportEmail = store.getOrgString("supportEmailBCC");
        if (supportEmail.isEmpty()) {
            supportEmail = SupportContact.supportEmail;
        }
    }

    /**
     * Online constructor: offlineMode keeps its false default, downloadedIds stays null, and the
     * caller chooses hideIdleLayout.
     */
    public CourseTocAdapter2(Context context, String courseId, List<CourseTocParent> parents, CourseTocListener listener, boolean hideIdleLayout) {
        super(parents);
        inflater = LayoutInflater.from(context);
        this.parents = parents;
        this.context = context;
        this.listener = listener;
        this.hideIdleLayout = hideIdleLayout;

        this.courseId = courseId;

        store = AppPreferences.getInstance(context);
        appLevel = ApplicationLevel.getInstance();
        supportEmail = store.getOrgString("supportEmailBCC");
        if (supportEmail.isEmpty()) {
            supportEmail = SupportContact.supportEmail;
        }
    }

    /**
     * Allows a download while the number of devices recorded for this course is below the
     * organisation's downloadsPerCourse limit; once the limit is reached, it allows one only if
     * this device is already among them. Example: with a limit of 2 and 2 devices recorded, a
     * listed device gets true and a new device gets false. The setting must parse as an integer,
     * or parseInt throws NumberFormatException.
     */
    private boolean canDownload(String courseId) {
        int limit = Integer.parseInt(store.getOrgString("downloadsPerCourse"));
        int allowedDevices = store.getDownloadedCourseDeviceCount(courseId);
        if (allowedDevices < limit) {
            return true;
        } else {
            return store.isCourseDownloadedOnDevice(courseId, AppUtils.getDeviceId(context));
        }
    }

    @Override
    public CourseTocAdapter2.ParentViewHolder onCreateParentViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.course_toc_item_parent, parent, false);
        return new ParentViewHolder(view);
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.course_toc_item_child, parent, false);
        return new ChildViewHolder(view);
    }

    @Override
    public void onBindChildViewHolder(final ChildViewHolder holder, int parentPosition, int childPosition, final CourseTocItem child) {
        holder.bind(child);
    }

    @Override
    public void onBindParentViewHolder(final CourseTocAdapter2.ParentViewHolder holder, final int parentPosition, final CourseTocParent parent) {
        holder.bind(parent, parentPosition);
    }

    // True when the course folder holds no item sub-folders any more
    private boolean isCourseDirFlat() {
        // A null or empty course id gives false. A missing path, or a path that is a plain file,
        // gives true, because only a directory is scanned.
        if (courseId != null && !courseId.isEmpty()) {
            String filePath = DownloadUtils.getDownloadDirectory(context) + "/" + ApplicationLevel.getInstance().getUserId() + "/" + courseId;
            File file = new File(filePath);
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (File f : files) {
                    if (f.isDirectory()) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Reached only from the bind lock checks, after offlineMode has been confirmed true.
     */
    private boolean isInDownloadedList(String id) {
        return downloadedIds.contains(id);
    }

    /**
     * Clears the stored download record and the downloaded-video entry, then resets the row
     * through setDownloadStatus with NONE and -1, which also puts its progress back to 0. A null
     * or empty id does nothing, not even the toast.
     */
    private void deleteItem(String id) {
        if (id != null && !id.isEmpty()) {
            DownloadUtils.removeDownloadStatus(store, courseId, id);
            store.removeDownloadedVideo(id);
            setDownloadStatus(id, "NONE", -1);
            Toast.makeText(context,appLevel.getLocalizedString(R.string.delete_success_message, "delete_success_message"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes the whole folder <downloadDir>/<userId>/<courseID>, recursively when it is a
     * directory. Returns false when nothing exists there or the recursive delete throws. For a
     * plain file the result of delete() is not checked and true is returned.
     */
    private boolean deleteFiles(String courseID) {
        String filePath = DownloadUtils.getDownloadDirectory(context) + "/" + ApplicationLevel.getInstance().getUserId() + "/" + courseID;
        File fileOrDirectory = new File(filePath);
        if (fileOrDirectory.exists()) {
            if (fileOrDirectory.isDirectory()) {
                try {
                    FileUtils.deleteDirectory(fileOrDirectory);
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            } else {
                fileOrDirectory.delete();
            }
            return true;
        }
        return false;
    }

    /**
     * Every failing status routes here, and the toast always shows the localized generic failure
     * text.
     */
    private void showError(String errorReason) {
        Toast.makeText(context,appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
    }


    /**
     * Shown when canDownload refuses a new download. Both callbacks are empty, so either choice on
     * the sheet leaves adapter state untouched. The cast requires the adapter's context to be an
     * AppCompatActivity.
     */
    private void showConfirmDialog() {
        final DownloadConfirmationSheet downloadConfirmationSheet = new DownloadConfirmationSheet();
        downloadConfirmationSheet.configure(false, true, new DownloadConfirmationSheet.ConfirmListener() {
            @Override
            public void onCancelDownloadConfirmed() {
            }

            @Override
            public void onDeleteConfirmed() {
            }
        });
        downloadConfirmationSheet.show(((AppCompatActivity) context).getSupportFragmentManager(), downloadConfirmationSheet.getTag());
    }

    /**
     * Single entry point for status changes. QUEUED and DOWNLOADING keep the given progress, while
     * PROCESSING and DOWNLOADED clear it. Every failure, cancel or removal status collapses to
     * NONE so the download button returns, most of them with a toast. Strings not listed here,
     * such as PAUSED, change nothing.
     */
    public void setDownloadStatus(String id, String status, int progress) {
        switch (status) {
            case "QUEUED":
                updateItemStatus(id, "QUEUED", progress);
                break;
            case "PROCESSING":
                updateItemStatus(id, "PROCESSING", -1);
                break;
            case "DOWNLOADING":
                updateItemStatus(id, "DOWNLOADING", progress);
                break;
            case "DOWNLOADED":
                updateItemStatus(id, "DOWNLOADED", -1);
                // auto Navigation
                if (pendingNavigation) {
                    // The listener is null-checked only here; without one the auto-advance is
                    // skipped and the flag stays armed.
                    CourseTocListener listener = this.listener;
                    if (listener == null) {
                        return;
                    }

                    // Only the host-chosen target consumes the flag; a finished download of any
                    // other item leaves it armed.
                    if (listener.isAutoAdvanceTarget(id)) {
                        pendingNavigation = false;
                        // The tag follows the title-tap logic: "first" for the first top-level
                        // item, "last" for the final entry of the last group (its last child, or
                        // the item itself when it has none), otherwise an empty string.
                        if (parents.get(0).getItem().getId().equalsIgnoreCase(id)) {
                            this.listener.scrollToItem(parents.get(0).getItem(), "first");
                        } else if (isLastItem(parents.get(parents.size() - 1), id)) {
                            CourseTocItem torun = findItem(id);
                            if (torun == null) {
                                return;
                            }
                            this.listener.scrollToItem(torun, "last");
                        } else {
                            CourseTocItem torun = findItem(id);
                            if (torun == null) {
                                return;
                            }
                            this.listener.scrollToItem(torun, "");
                        }
                    }
                }
                break;
            case "FAILED":
                updateItemStatus(id, "NONE", -1);
                showError("FAILED");
                break;
            // Cancel and delete share one outcome: the row is reset and the cancelled toast
            // appears.
            case "CANCELLED":
            case "DELETED":
                updateItemStatus(id, "NONE", -1);
                Toast.makeText(context,appLevel.getLocalizedString(R.string.download_cancelled, "download_cancelled"), Toast.LENGTH_SHORT).show();
                break;
            case "PROCESSING_ERROR":
                updateItemStatus(id, "NONE", -1);
                showError("PROCESSING_ERROR");
                break;
            case "ERROR":
                updateItemStatus(id, "NONE", -1);
                showError("ERROR");
                break;
            case "NONE":
                updateItemStatus(id, "NONE", -1);
                break;
            case "REMOVED":
                updateItemStatus(id, "NONE", -1);
                showError("REMOVED");
                break;
        }
    }

    /**
     * Depth-first search over each top-level item and then its children. Returns the first exact,
     * case-sensitive id match, or null when the id is absent or the list is empty.
     */
    private CourseTocItem findItem(String id) {
        if (parents.size() == 0) {
            return null;
        }
        for (CourseTocParent parent : parents) {

            if (parent.getItem().getId().equals(id)) {
                return parent.getItem();
            }

            if (parent.getChildList().size() > 0) {
                List<CourseTocItem> children = parent.getChildList();
                for (CourseTocItem child : children) {
                    if (child.getId().equals(id)) {
                        return child;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Writes status and progress into the matching item in place, then redraws only what changed.
     * Progress above 0 is stored, -1 resets it to 0, and 0 or other negatives keep the old value.
     * Example: DOWNLOADING with 0 after an earlier 40 leaves 40 stored.
     */
    private void updateItemStatus(String id, String status, int progress) {
        int indexA = -1;
        int indexB = -1;
        boolean isFound = false;
        // Ids are compared ignoring case here. A top-level match breaks straight out; a child
        // match sets isFound so the outer loop stops after the inner break.
        for (int parentIndex = 0; parentIndex < parents.size(); parentIndex++) {
            CourseTocParent parent = parents.get(parentIndex);
            CourseTocItem parentItem = parent.getItem();
            if (parentItem.getId().equalsIgnoreCase(id)) {
                parentItem.setDownloadStatus(status);
                if (progress > 0) {
                    parentItem.setDownloadProgress(progress);
                } else if (progress == -1) {
                    parentItem.setDownloadProgress(0);
                }
                indexA = parentIndex;
                break;
            } else {
                if (parent.getChildList().size() > 0) {
                    List<CourseTocItem> children = parent.getChildList();
                    for (int childIndex = 0; childIndex < children.size(); childIndex++) {
                        CourseTocItem child = children.get(childIndex);
                        if (child.getId().equalsIgnoreCase(id)) {
                            isFound = true;
                            child.setDownloadStatus(status);
                            if (progress > 0) {
                                child.setDownloadProgress(progress);
                            } else if (progress == -1) {
                                child.setDownloadProgress(0);
                            }
                            indexA = parentIndex;
                            indexB = childIndex;
                            break;
                        }
                    }
                }
            }

            if (isFound) {
                break;
            }
        }

        // A child hit fills both indices and refreshes that one child row. A top-level hit fills
        // only indexA and refreshes all parents while preserving their expansion state. No match
        // notifies nothing.
        if (indexA >= 0 && indexB >= 0) {
            notifyChildChanged(indexA, indexB);
        } else if (indexA >= 0) {
            notifyParentDataSetChanged(true);
        }
    }

    /**
     * Maps a status to the button's look. NONE and DOWNLOADED show a 30 dp icon with the ring
     * hidden and zeroed. DOWNLOADING shows a 10 dp stop icon inside a determinate ring out of 100.
     * QUEUED and PROCESSING spin the ring indeterminately. Any other status, such as PAUSED, hides
     * the whole container.
     */
    private void updateStatusViews(String status, int progress, ImageView downloadIcon, CircularProgressBar progressBar, FrameLayout iconLayout) {
        if (status.equalsIgnoreCase("NONE")) {
            downloadIcon.setImageResource(R.drawable.ic_download_new);
            setIconSize(30,downloadIcon);
            progressBar.setVisibility(View.GONE);
            progressBar.setProgress(0);
            progressBar.setIndeterminateMode(false);
        } else if (status.equalsIgnoreCase("DOWNLOADING")) {
            downloadIcon.setImageResource(R.drawable.ic_stop_download);
            setIconSize(10,downloadIcon);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
            progressBar.setProgressMax(100f);
            progressBar.setIndeterminateMode(false);
        } else if (status.equalsIgnoreCase("QUEUED") || status.equalsIgnoreCase("PROCESSING")) {
            downloadIcon.setImageResource(R.drawable.ic_stop_download);
            setIconSize(10,downloadIcon);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminateMode(true);
        } else if (status.equalsIgnoreCase("DOWNLOADED")) {
            downloadIcon.setImageResource(R.drawable.ic_downloaded_new);
            setIconSize(30,downloadIcon);
            progressBar.setVisibility(View.GONE);
            progressBar.setProgress(0);
            progressBar.setIndeterminateMode(false);
        } else {
            iconLayout.setVisibility(View.GONE);
        }

        // Runs last, so with hideIdleLayout false the container ends hidden whatever the status;
        // in bind only the later lock branch can make it visible again.
        if (!hideIdleLayout) {
            iconLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the icon's layout params with a square of the given dp size, centred in its
     * FrameLayout.
     */
    private void setIconSize(int iconSize, ImageView icon){
        int px = AppUtils.dpToPx(context, iconSize);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(px,px,Gravity.CENTER);
        icon.setLayoutParams(params);
    }

    /**
     * Routes a download-button press by the item's current status; statuses not listed do nothing.
     */
    public void handleItemClick(CourseTocItem item) {
        switch (item.getDownloadStatus()) {
            case "DOWNLOADED":
                // Removing a download needs the network, because emptying the course folder
                // triggers the server release in removeCourseRemote.
                if (AppUtils.isNetworkConnected(context)) {
                    final DownloadConfirmationSheet downloadConfirmationSheet = new DownloadConfirmationSheet();
                    downloadConfirmationSheet.configure(true, false, new DownloadConfirmationSheet.ConfirmListener() {
                        @Override
                        public void onCancelDownloadConfirmed() {
                        }

                        @Override
                        public void onDeleteConfirmed() {
                            // Item files are deleted first so that isCourseDirFlat can tell
                            // whether this was the last item folder. If it was, the whole course
                            // is released remotely; otherwise only the local records are cleared.
                            DownloadUtils.deleteCourseFiles(courseId, item.getId(), context);
                            if (isCourseDirFlat()) {
                                removeCourseRemote(item.getId());
                            } else {
                                deleteItem(item.getId());
                            }
                        }
                    });
                    downloadConfirmationSheet.show(((AppCompatActivity) context).getSupportFragmentManager(), downloadConfirmationSheet.getTag());
                } else {
                    Toast.makeText(context, appLevel.getLocalizedString(R.string.delete_course_network_alert, "delete_course_network_alert"), Toast.LENGTH_LONG).show();
                }
                break;

            case "DOWNLOADING":
            case "QUEUED":
            case "PROCESSING":
            case "PAUSED":

                final DownloadConfirmationSheet downloadConfirmationSheet = new DownloadConfirmationSheet();
                downloadConfirmationSheet.configure(false, false, new DownloadConfirmationSheet.ConfirmListener() {
                    @Override
                    public void onCancelDownloadConfirmed() {
                        try {
                            FirebaseEventLogger downloadManager = FirebaseEventLogger.Holder.getInstance();
                            // -1 means no download id is recorded for this item; then nothing is
                            // cancelled and the row keeps its status.
                            int downloadId = DownloadUtils.getDownloadId(store, courseId, item.getId());
                            if (downloadId != -1) {
                                downloadManager.cancel(downloadId);
                                deleteItem(item.getId());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDeleteConfirmed() {
                    }
                });
                downloadConfirmationSheet.show(((AppCompatActivity) context).getSupportFragmentManager(), downloadConfirmationSheet.getTag());
                break;
            case "NONE":
                // The device limit is reached for a device that does not hold this course yet: the
                // sheet appears and nothing is queued.
                if (!canDownload(courseId)) {
                    showConfirmDialog();
                    return;
                }

                if (DownloadUtils.isQueueFull(store)) {
                    // A refused download cannot finish, so an armed auto-advance is dropped
                    // instead of firing on some later completion.
                    if (pendingNavigation) {
                        pendingNavigation = false;
                    }
                    Toast.makeText(context,appLevel.getLocalizedString(R.string.download_in_progress_alert, "download_in_progress_alert"), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (AppUtils.isNetworkConnected(context)) {

                    // If the permission is missing, the host is asked to request it and this tap
                    // goes no further; the user has to press the button again.
                    String[] permissions = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    if (AppUtils.hasPermissions(context, permissions)) {

                        // PDF rows are marked downloading before their task starts; the video task
                        // marks its row itself in onPreExecute.
                        if (item.getType().equalsIgnoreCase("pdf")) {
                            setDownloadStatus(item.getId(), "DOWNLOADING", 0);
                            new PdfDownloadTask(item.getId(), item.getTitle()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            new VideoDownloadTask(item).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    } else {
                        listener.requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE});
                    }
                } else {
                    Toast.makeText(context,appLevel.getLocalizedString(R.string.nointernet, "nointernet"), Toast.LENGTH_LONG).show();
                }
                break;

        }
    }

    /**
     * Marks the row downloading, resolves the URL and target path, and starts DownloadService with
     * the job. An empty url means the server endpoint is built here, for example
     * .../courses/<courseId>/videos/<id>/download/v1?deviceId=... for type "video", where type
     * plus "s" forms the path segment. Video and audio use /download/v1 and add &quality= only
     * when a quality was chosen; other types use /download.
     */
    public void startDownload(String id, String title, String type, String url, String quality) {

        setDownloadStatus(id, "DOWNLOADING", 0);

        String downloadUrl = url;
        if (url.isEmpty()) {
            if (type.equalsIgnoreCase("video") || type.equalsIgnoreCase("audio")) {
                store.addDownloadedVideo(id);
                if (!quality.isEmpty()) {
                    downloadUrl = "https://courses-api.example/readerapi/courses" + java.io.File.separator + courseId + java.io.File.separator + type + "s" + java.io.File.separator + id
                            + "/download/v1?deviceId=" + AppUtils.getDeviceId(context) + "&quality=" + quality;
                } else {
                    downloadUrl = "https://courses-api.example/readerapi/courses" + java.io.File.separator + courseId + java.io.File.separator + type + "s" + java.io.File.separator + id
                            + "/download/v1?deviceId=" + AppUtils.getDeviceId(context);
                }
            } else {
                downloadUrl = "https://courses-api.example/readerapi/courses" + java.io.File.separator + courseId + java.io.File.separator + type + "s" + java.io.File.separator + id
                        + "/download?deviceId=" + AppUtils.getDeviceId(context);
            }
            // Organisation, user and session values are appended only to URLs built here; a url
            // passed in is used unchanged.
            downloadUrl = downloadUrl + "&orgId=" + appLevel.getOrganisationId() + "&userId=" + appLevel.getUserId() + "&authToken=" + appLevel.getSessionId()
                    + "&mobile=mobile&apiVersion=2";
        }

        // set download status
        DownloadUtils.updateDownloadStatus(store, courseId, id, "NONE", -1);

        //set source path
        String dataPath;
        // An empty url gives one zip file, <dir>/<userId>/<courseId>/<id>.zip. A given url gives
        // <dir>/.../<id>/<type>; PdfDownloadTask passes its file name as type, so the path is
        // .../<id>/book.pdf.
        if (url.isEmpty()) {
            dataPath = DownloadUtils.getDownloadDirectory(context) + "/" + appLevel.getUserId() + "/" + courseId + "/" + id + ".zip";
        } else {
            dataPath = DownloadUtils.getDownloadDirectory(context) + "/" + appLevel.getUserId() + "/" + courseId + "/" + id + "/" + type;
        }

        // start download service
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("COURSE_ID", courseId);
        intent.putExtra("ITEM_ID", id);
        intent.putExtra("COURSE_PATH", dataPath);
        intent.putExtra("DOWNLOAD_URL", downloadUrl);
        intent.putExtra("COURSE_TYPE", "normal");
        intent.putExtra("ITEM_TITLE", title);
        intent.putExtra("ITEM_TYPE", type);
        intent.putExtra("QUALITY", quality);
        intent.putExtra("ALLOW_DISCUSSION", listener.isDiscussionEnabled()); // allow discussion
        // The row stays DOWNLOADING at progress 0 until setDownloadStatus is called again.
        context.startService(intent);
    }

    /**
     * Pivot type 1 is Animation.RELATIVE_TO_SELF, so the arrow turns about its centre. Turning 180
     * to 360 over 300 ms brings it back to the collapsed pose, and fillAfter holds it there.
     */
    private void collapseArrow(ImageView imageView) {
        RotateAnimation rotate = new RotateAnimation(180, 360, 1, 0.5f, 1, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        imageView.setAnimation(rotate);
    }

    /**
     * The reverse turn, 360 to 180, leaves the arrow flipped for an expanded group.
     */
    private void expandArrow(ImageView imageView) {
        RotateAnimation rotate = new RotateAnimation(360, 180, 1, 0.5f, 1, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        imageView.setAnimation(rotate);
    }

    /**
     * Same end pose as expandArrow but over 10 ms, so a recycled row bound to an expanded group
     * shows the flipped arrow almost at once.
     */
    private void resetArrow(ImageView imageView) {
        RotateAnimation rotate = new RotateAnimation(360, 180, 1, 0.5f, 1, 0.5f);
        rotate.setDuration(10);
        rotate.setFillAfter(true);
        imageView.setAnimation(rotate);
    }

    /**
     * True when the id belongs to the last entry of the given group: its last child, or the group
     * item itself when it has no children. Ids are matched exactly.
     */
    private boolean isLastItem(CourseTocParent item, String id) {
        CourseTocItem itemToCheck;
        if (item.getChildList().size() > 0) {
            List<CourseTocItem> childItems = item.getChildList();
            itemToCheck = childItems.get(childItems.size() - 1);
        } else {
            itemToCheck = item.getItem();
        }

        if (itemToCheck.getId().equals(id)) {
            return true;
        }
        return false;
    }

    /**
     * Arms a one-shot auto-advance, which setDownloadStatus fires when the host's target item
     * reaches DOWNLOADED.
     */
    public void setPendingNavigation() {
        pendingNavigation = true;
    }

    /**
     * Holder for a top-level row; it can carry children and toggles them through the arrow or, for
     * labels, the title.
     */
    public class ParentViewHolder extends com.bignerdranch.expandablerecyclerview.ParentViewHolder {

        private final TextView titleView;
        private final TextView subTitleView;
        private final TextView liveNowIcon;
        private final TextView newIcon;
        private final ImageView courseIcon;
        private final View alternateView;
        private final AppCompatImageView arrowIcon;
        private final LinearLayout expandField;
        private final FrameLayout downloadIconContainer;
        private final ImageView downloadIcon;
        private final CircularProgressBar progressBar;
        private final AppCompatImageView completedIcon;
        private final AppCompatImageView lockIcon;
        private final LinearLayout titleContainer;
        private final TextView prerequisiteText;

        private ParentViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.course_toc_title);
            subTitleView = (TextView) itemView.findViewById(R.id.course_toc_sub_title);
            liveNowIcon = (TextView) itemView.findViewById(R.id.live_now_icon);
            newIcon = (TextView)itemView.findViewById(R.id.new_icon);
            courseIcon = (ImageView) itemView.findViewById(R.id.course_toc_icon);
            alternateView = (View) itemView.findViewById(R.id.alternate_view);
            arrowIcon = (AppCompatImageView) itemView.findViewById(R.id.image_view);
            expandField = (LinearLayout) itemView.findViewById(R.id.expand_field);
            downloadIconContainer = (FrameLayout) itemView.findViewById(R.id.download_icon_container);
            downloadIcon = (ImageView) itemView.findViewById(R.id.download_course_imageview);
            progressBar = (CircularProgressBar) itemView.findViewById(R.id.circular_progress_bar);
            completedIcon = (AppCompatImageView) itemView.findViewById(R.id.iv_item_completed);
            lockIcon = (AppCompatImageView) itemView.findViewById(R.id.iv_lock);
            titleContainer = (LinearLayout) itemView.findViewById(R.id.title_container);
            prerequisiteText = (TextView)itemView.findViewById(R.id.txt_prerequisite);

            // The arrow always toggles expansion, because whole-row taps are switched off below.
            arrowIcon.setOnClickListener(v -> {
                onArrowClick(v);
            });
        }

        @Override
        public boolean shouldItemViewClickToggleExpansion() {
            return false;
        }

        /**
         * Sets every view on each call because holders are recycled, and visibility left from an
         * earlier item would otherwise carry over.
         */
        public void bind(CourseTocParent parent, int position) {

            final CourseTocItem item = parent.getItem();

            // Top-level rows hide alternateView, while child rows show it.
            alternateView.setVisibility(View.GONE);

            titleView.setText(item.getTitle());

            if (item.getTestStatus() != null && item.getTestStatus().equalsIgnoreCase("live")) {
                liveNowIcon.setText(appLevel.getLocalizedString(R.string.nowlive, "nowlive"));
                liveNowIcon.setVisibility(View.VISIBLE);
            } else {
                liveNowIcon.setVisibility(View.GONE);
            }

            if(item.isNewItem())
                newIcon.setVisibility(View.VISIBLE);
            else
                newIcon.setVisibility(View.GONE);

            if(item.isPrerequisite())
                prerequisiteText.setVisibility(View.VISIBLE);
            else
                prerequisiteText.setVisibility(View.GONE);

            if (item.getSubTitle() == null || item.getSubTitle().isEmpty()) {
                subTitleView.setVisibility(View.GONE);
            } else {
                subTitleView.setText(item.getSubTitle());
                subTitleView.setVisibility(View.VISIBLE);
            }

            // Groups without children get no arrow. An expanded group re-runs the 10 ms reset so
            // that a recycled arrow faces the right way.
            if (parent.getChildList().size() == 0) {
                arrowIcon.setVisibility(View.GONE);
            } else {
                if (isExpanded()) {
                    resetArrow(arrowIcon);
                }
                arrowIcon.setVisibility(View.VISIBLE);
            }

            courseIcon.setVisibility(item.getType().equals("label") ? View.GONE : View.VISIBLE);
            courseIcon.setImageResource(item.getResourceId());

            // Visibility follows the item flag here, but updateStatusViews below may hide it, and
            // the lock check after that runs last.
            downloadIconContainer.setVisibility(item.isShowDownloadIcon() ? View.VISIBLE : View.GONE);

            final CourseTocItem finalItem = item;
            final CourseTocParent finalParent = parent;
            titleContainer.setOnClickListener(v -> onTitleClick(finalItem, finalParent, v));

            updateStatusViews(finalItem.getDownloadStatus(), finalItem.getDownloadProgress(), downloadIcon, progressBar, downloadIconContainer);

            downloadIcon.setOnClickListener(v -> onDownloadClick(finalItem, v));

            // Completion ticks are never shown in offline mode.
            if (!offlineMode && item.isCompleted()) {
                completedIcon.setVisibility(View.VISIBLE);
            } else {
                completedIcon.setVisibility(View.GONE);
            }

            lockIcon.setVisibility(View.GONE);
            downloadIcon.setVisibility(View.VISIBLE);
            // By operator precedence this reads (offline and not downloaded and not a label) or
            // ((locked or locked2) and not a label). Either way the ring and the button give way
            // to a visible lock, overriding the status drawn above.
            if ((offlineMode && !isInDownloadedList(item.getId()) && !item.getType().equals("label")) ||
                    (item.isLocked() || item.isLocked2()) && !item.getType().equals("label")) {
                progressBar.setVisibility(View.GONE);
                downloadIcon.setVisibility(View.GONE);
                lockIcon.setVisibility(View.VISIBLE);
                downloadIconContainer.setVisibility(View.VISIBLE);
            }

        }

        /**
         * Labels act as section headers: with children they toggle, and without children they
         * ignore the tap. Other items ask the host to scroll, tagged "first", "last" or empty.
         * This path has no tap debounce.
         */
        private void onTitleClick(CourseTocItem item, CourseTocParent parent, View view) {

            if (item.getType().equalsIgnoreCase("label")) {
                if(parent.getChildList().size() == 0) {
                    return;
                }
                if (isExpanded()) {
                    collapseArrow(arrowIcon);
                    expandField.invalidate();
                    collapseView();
                } else {
                    expandArrow(arrowIcon);
                    expandField.invalidate();
                    expandView();
                }
            } else {
                if (parents.size() > 0) {
                    if (parents.get(0).getItem().getId().equalsIgnoreCase(item.getId())) {
                        listener.scrollToItem(item, "first");
                    } else if (isLastItem(parents.get(parents.size() - 1), item.getId())) {
                        listener.scrollToItem(item, "last");
                    } else {
                        listener.scrollToItem(item, "");
                    }
                }
            }
        }

        /**
         * The debounce uses the adapter-wide lastClickTime, so fast taps on any rows within a
         * second count as one. The timestamp is taken before the offline and lock checks, so
         * swallowed taps still reset the window.
         */
        private void onDownloadClick(CourseTocItem item, View v) {

            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            // offline mode click handling
            if (offlineMode) {
                return;
            }

            if (!item.isLocked() && !item.isLocked2()) {
                // normal mode click handling
                handleItemClick(item);
            }
        }

        /**
         * Same toggle as a label-title tap. No children check is needed, because the arrow is only
         * visible for groups with children.
         */
        private void onArrowClick(View v) {

            if (isExpanded()) {
                collapseArrow(arrowIcon);
                expandField.invalidate();
                collapseView();
            } else {
                expandArrow(arrowIcon);
                expandField.invalidate();
                expandView();
            }
        }

    }

    /**
     * Checks any non-PDF item through the videos endpoint before downloading, then either asks the
     * host to pick a quality or starts the download directly.
     */
    private class VideoDownloadTask extends AsyncTask<String, Void, String> {

        /**
         * Set only when the resource lists more than one download variant; downloadVariants then
         * holds that JSON object as text for the picker.
         */
        boolean hasVariants = false;
        String downloadVariants;

        CourseTocItem item;

        private VideoDownloadTask(CourseTocItem item) {
            this.item = item;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // update views
            setDownloadStatus(item.getId(), "DOWNLOADING", 0);
        }

        @Override
        protected String doInBackground(String... strings) {

            // Returns a result word ("true", "false", "no_internet", "underProcess",
            // "not_completed" or the auth-mismatch text), and each one is handled in
            // onPostExecute.
            if (AppUtils.isNetworkConnected(context)) {
                // This default response is kept when the request throws, and its status code then
                // decides the branch.
                ApiResponse response = new ApiResponse("", AppUtils.retryCount);
                Map<String, String> additionalHeaders = new HashMap<>();
                try {
                    additionalHeaders.put("apiVersion", "2");
                    response = ApiClient.httpGetAuthenticated("courses/" + courseId + "/videos/" + item.getId() + "/get", additionalHeaders, true);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // An exact match of the auth-mismatch body is checked before the status code.
                if (response.getBody().equals("Auth token do not match")) {
                    return "Auth token do not match";
                } else if (response.getStatusCode() == 200) {
                    try {
                        // store json for later use
                        JSONObject obj = new JSONObject(response.getBody());
                        obj = obj.getJSONObject("galridex:resource");
                        try {
                            // write json to file
                            File file = new File(DownloadUtils.getDownloadDirectory(context) + "/" + appLevel.getUserId() + "/" + courseId, item.getId() + ".json");
                            FileUtils.writeStringToFile(file, obj.toString());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // check if still processing
                        boolean isProcessing = obj.optBoolean("galridex:underProcess", false);
                        if (isProcessing) {
                            return "underProcess";
                        }

                        // check if completed
                        boolean isCompleted = obj.optBoolean("galridex:completed", true);
                        if (!isCompleted) {
                            return "not_completed";
                        }

                        // check if download variants exist
                        if (obj.has("galridex:downloadVariants")) {
                            JSONObject variants = obj.getJSONObject("galridex:downloadVariants");
                            // A single variant needs no choice, so the picker appears only when
                            // there are two or more.
                            if (variants.length() > 1) {
                                hasVariants = true;
                                downloadVariants = variants.toString();
                            }
                        }

                        return "true";
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return "false";
                    }
                } else {
                    return "false";
                }
            } else {
                return "no_internet";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Toast toast;
            switch (result) {
                case "true":
                    if (hasVariants) {
                        // Nothing starts here; the row stays DOWNLOADING at 0 until startDownload
                        // or setDownloadStatus runs again.
                        listener.showQualityPicker(item.getId(), item.getTitle(), item.getType(), downloadVariants);
                    } else {
                        try {
                            // An empty url and quality make startDownload build the API URL
                            // without a quality parameter. An IllegalStateException is reported as
                            // a storage error and leaves the row in DOWNLOADING.
                            startDownload(item.getId(), item.getTitle(), item.getType(), "", "");
                        } catch (IllegalStateException e) {
                            toast = Toast.makeText(context, appLevel.getLocalizedString(R.string.storage_error, "storage_error"), Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }
                    break;

                case "false":
                    setDownloadStatus(item.getId(), "NONE", 0);
                    toast = Toast.makeText(context, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT);
                    toast.show();
                    break;
                case "Auth token do not match":
                    cancel(true);
                    setDownloadStatus(item.getId(), "NONE", 0);
                    toast = Toast.makeText(context, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT);
                    toast.show();
                    break;
                case "no_internet":
                    setDownloadStatus(item.getId(), "NONE", 0);
                    toast = Toast.makeText(context, appLevel.getLocalizedString(R.string.nointernet, "nointernet"), Toast.LENGTH_SHORT);
                    toast.show();
                    break;
                case "not_completed":
                    setDownloadStatus(item.getId(), "NONE", 0);
                    toast = Toast.makeText(context, appLevel.getLocalizedString(R.string.video_processing_failed_error, "video_processing_failed_error"), Toast.LENGTH_LONG);
                    toast.show();
                    break;
                case "underProcess":
                    setDownloadStatus(item.getId(), "NONE", 0);
                    toast = Toast.makeText(context, appLevel.getLocalizedString(R.string.video_in_process_error, "video_in_process_error"), Toast.LENGTH_LONG);
                    toast.show();
                    break;
            }
        }
    }

    /**
     * Resolves a PDF item's source URL. It first downloads and extracts the item's zip, whose info
     * JSON decides between its own url and a second API lookup. fileName is then passed as the
     * type, and so becomes the file name, in startDownload.
     */
    private class PdfDownloadTask extends AsyncTask<Void, Void, String> {

        String itemId;
        String itemTitle;
        /**
         * Kept when the info says downloading is not allowed; changed to "open_book.pdf" when it
         * is allowed.
         */
        String fileName = "book.pdf";

        private PdfDownloadTask(String itemId, String itemTitle) {
            this.itemId = itemId;
            this.itemTitle = itemTitle;
        }

        @Override
        protected String doInBackground(Void... params) {
            String downloadUrl = null;
            try {
                // The device id is URL-encoded here, unlike the values appended after it.
                String baseUrl = "https://courses-api.example/readerapi/" + "courses/" + courseId + "/pdfs/" + itemId + "/download/zip" + "?deviceId=" +
                        URLEncoder.encode(AppUtils.getDeviceId(context), "UTF-8") + "&orgId=" + appLevel.getOrganisationId() + "&userId=" + appLevel.getUserId() +
                        "&authToken=" + appLevel.getSessionId() + "&mobile=mobile";
                String filePath = DownloadUtils.getDownloadDirectory(context) + "/" + ApplicationLevel.getInstance().getUserId() + "/" + courseId + "/" + itemId + ".zip";
                // A null result returns null, which onPostExecute reports as a failure.
                String downloadInfo = DownloadUtils.downloadAndExtractCourse(context, baseUrl, filePath, courseId, itemId);
                if (downloadInfo == null) {
                    return null;
                }
                JSONObject infoJson = new JSONObject(downloadInfo);
                boolean allowDownload = infoJson.optBoolean("allowDownload", false);
                // A missing allowDownload counts as false, and the url is then taken from the
                // extracted info itself.
                if (!allowDownload) {
                    return infoJson.getString("url");
                } else {
                    fileName = "open_book.pdf";
                    ApiResponse response = new ApiResponse("", AppUtils.retryCount);
                    Map<String, String> additionalHeaders = new HashMap<>();
                    try {
                        // When downloading is allowed, the url comes from this second request
                        // instead; a non-200 status or unparseable JSON returns null.
                        response = ApiClient.httpGet("courses/" + courseId + "/pdfs/" + itemId + "/download", additionalHeaders);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (response.getStatusCode() == 200) {
                        try {
                            JSONObject obj = new JSONObject(response.getBody());
                            return obj.getString("url");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return downloadUrl;
                        }
                    } else {
                        return downloadUrl;
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return downloadUrl;
        }

        @Override
        protected void onPostExecute(String downloadUrl) {
            super.onPostExecute(downloadUrl);
            if (downloadUrl != null) {
                startDownload(itemId, itemTitle, fileName, downloadUrl, "");
            } else {
                setDownloadStatus(itemId, "NONE", 0);
                showError("null");
            }
        }
    }

    /**
     * Holder for a child row, drawn with the alternate view shown and the expand area hidden;
     * children never expand.
     */
    public class ChildViewHolder extends com.bignerdranch.expandablerecyclerview.ChildViewHolder {

        private final TextView titleView;
        private final ImageView courseIcon;
        private final LinearLayout expandField;
        private final View alternateView;
        private final TextView subTitleView;
        private final TextView liveNowIcon;
        private final TextView newIcon;
        private final FrameLayout downloadIconContainer;
        private final ImageView downloadIcon;
        private final CircularProgressBar progressBar;
        private final AppCompatImageView completedIcon;
        private final AppCompatImageView lockIcon;
        private final LinearLayout titleContainer;
        private final TextView prerequisiteText;

        private ChildViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.course_toc_title);
            subTitleView = (TextView) itemView.findViewById(R.id.course_toc_sub_title);
            liveNowIcon = (TextView) itemView.findViewById(R.id.live_now_icon);
            newIcon = (TextView)itemView.findViewById(R.id.new_icon);
            courseIcon = (ImageView) itemView.findViewById(R.id.course_toc_icon);
            expandField = (LinearLayout) itemView.findViewById(R.id.expand_field);
            alternateView = (View) itemView.findViewById(R.id.alternate_view);
            downloadIconContainer = (FrameLayout) itemView.findViewById(R.id.download_icon_container);
            downloadIcon = (ImageView) itemView.findViewById(R.id.download_course_imageview);
            progressBar = (CircularProgressBar) itemView.findViewById(R.id.circular_progress_bar);
            completedIcon = (AppCompatImageView) itemView.findViewById(R.id.iv_item_completed);
            lockIcon = (AppCompatImageView) itemView.findViewById(R.id.iv_lock);
            titleContainer = (LinearLayout) itemView.findViewById(R.id.title_container);
            prerequisiteText = (TextView)itemView.findViewById(R.id.txt_prerequisite);
        }

        public void bind(CourseTocItem item) {

            // The opposite of the top-level layout, which hides alternateView.
            expandField.setVisibility(View.GONE);

            alternateView.setVisibility(View.VISIBLE);

            titleView.setText(item.getTitle());

            if (item.getTestStatus() != null && item.getTestStatus().equalsIgnoreCase("live")) {
                liveNowIcon.setText(appLevel.getLocalizedString(R.string.nowlive, "nowlive"));
                liveNowIcon.setVisibility(View.VISIBLE);
            } else {
                liveNowIcon.setVisibility(View.GONE);
            }

            if (item.getSubTitle() == null || item.getSubTitle().isEmpty()) {
                subTitleView.setVisibility(View.GONE);
            } else {
                subTitleView.setText(item.getSubTitle());
                subTitleView.setVisibility(View.VISIBLE);
            }

            if(item.isNewItem())
                newIcon.setVisibility(View.VISIBLE);
            else
                newIcon.setVisibility(View.GONE);

            if(item.isPrerequisite())
                prerequisiteText.setVisibility(View.VISIBLE);
            else
                prerequisiteText.setVisibility(View.GONE);

            // Unlike top-level rows, the type icon is shown even for labels.
            courseIcon.setImageResource(item.getResourceId());
            downloadIconContainer.setVisibility(item.isShowDownloadIcon() ? View.VISIBLE : View.GONE);

            final CourseTocItem finalItem = item;

            titleContainer.setOnClickListener(v -> {
                onTitleClick(finalItem, v);
            });

            updateStatusViews(finalItem.getDownloadStatus(), finalItem.getDownloadProgress(), downloadIcon, progressBar, downloadIconContainer);

            downloadIcon.setOnClickListener(v -> {
                onDownloadClick(finalItem, v);
            });

            if (!offlineMode && item.isCompleted()) {
                completedIcon.setVisibility(View.VISIBLE);
            } else {
                completedIcon.setVisibility(View.GONE);
            }

            lockIcon.setVisibility(View.GONE);
            downloadIcon.setVisibility(View.VISIBLE);
            // Same lock rule as top-level rows; it runs after updateStatusViews, so it wins.
            if ((offlineMode && !isInDownloadedList(item.getId()) && !item.getType().equals("label")) ||
                    (item.isLocked() || item.isLocked2()) && !item.getType().equals("label")) {
                progressBar.setVisibility(View.GONE);
                downloadIcon.setVisibility(View.GONE);
                lockIcon.setVisibility(View.VISIBLE);
                downloadIconContainer.setVisibility(View.VISIBLE);
            }

        }

        /**
         * Debounced with the shared lastClickTime, unlike top-level title taps. parents.get(0) is
         * safe here, since a child row exists only inside a top-level entry.
         */
        private void onTitleClick(CourseTocItem item, View view) {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            if (parents.get(0).getItem().getId().equalsIgnoreCase(item.getId())) {
                listener.scrollToItem(item, "first");
            } else if (isLastItem(parents.get(parents.size() - 1), item.getId())) {
                listener.scrollToItem(item, "last");
            } else {
                listener.scrollToItem(item, "");
            }
        }

        /**
         * Same gate as the top-level download button: the debounce first, then the offline and
         * lock checks.
         */
        private void onDownloadClick(CourseTocItem item, View view) {

            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            // offline mode click handling
            if (offlineMode) {
                return;
            }

            if (!item.isLocked() && !item.isLocked2()) {
                // normal mode click handling
                handleItemClick(item);
            }

        }
    }

    /**
     * Callbacks the host screen implements. scrollToItem receives "first", "last" or an empty tag,
     * and showQualityPicker gets the variants JSON as text. isAutoAdvanceTarget decides which
     * finished download fires the pending auto-advance.
     */
    public interface CourseTocListener {
        void requestPermissions(String[] plist);
        void showProgress(String message);
        void hideProgress();
        void scrollToItem(CourseTocItem item, String position);
        void showQualityPicker(String id, String title, String type, String variants);
        boolean isDiscussionEnabled();
        boolean isAutoAdvanceTarget(String id);
    }

    /**
     * Runs once the last item folder is gone: it releases this course for this device on the
     * server, then deletes the whole course folder.
     */
    private void removeCourseRemote(String itemId) {

        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            // Stays empty unless a 200 response contains a parseable downloadedCourses array.
            String downloadedCoursesJson = "";

            @Override
            protected String doInBackground(Void... params) {
                ApiResponse response = new ApiResponse("", AppUtils.retryCount);
                Map<String, String> additionalHeaders = new HashMap<>();
                // The device and the student are identified through request headers, not the path.
                additionalHeaders.put("deviceId", AppUtils.getDeviceId(context));
                additionalHeaders.put("studentUserId", appLevel.getUserId());
                try {
                    response = ApiClient.httpPost("/offline/courses/" + courseId + "/remove", additionalHeaders);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (response.getStatusCode() == 200) {
                    try {
                        JSONObject object = new JSONObject(response.getBody());
                        JSONArray json = object.getJSONArray("downloadedCourses");
                        downloadedCoursesJson = json.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The local folder is removed only after the server returns 200, and "true"
                    // requires both steps to succeed.
                    if (deleteFiles(courseId)) {
                        return "true";
                    } else {
                        return "false";
                    }
                } else {
                    return "false";
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the UI thread before the request, so the host's progress display covers
                // the whole call.
                listener.showProgress(appLevel.getLocalizedString(R.string.removing_item_please_wait, "removing_item_please_wait"));
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                listener.hideProgress();
                // The course count is stored only on full success with data. The course record and
                // the item row are cleared whatever the result, so a failed server call still
                // resets the row to NONE.
                if (result.equals("true")) {
                    if (!downloadedCoursesJson.isEmpty()) {
                        store.setDownloadedCoursesCount(downloadedCoursesJson);
                    }
                }
                store.removeDownloadedCourse(courseId);
                deleteItem(itemId);
            }
        };
        // execute uses AsyncTask's default serial executor, unlike the download tasks, so this
        // task waits behind other serially run tasks.
        task.execute(null, null, null);
    }

}
