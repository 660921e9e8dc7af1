/*
 * Binds a list of course entities to RecyclerView rows and drives their overflow menus, imports
 * and on-device removals. Each row shows title, instructor, validity, a live chip, a membership
 * badge, a thumbnail, and either a package count or a progress bar plus a download-state icon. The
 * constructor used fixes the mode: normal, archive or unarchive. The mode decides which row
 * elements show and which menu the row icon opens, and menu picks go to the CourseActionListener
 * or into the delete flow. Import and removal run as AsyncTasks that call the server through
 * ApiClient, store results in AppPreferences, rewrite the matching entity's download status and
 * redraw the whole list; both share one lazily created ProgressDialog field.
 */
package app.adapters;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.SupportContact;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.PopupMenu;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.civilstaphimachal.courses.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.BookEntity;

import ui.MyCoursesFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiResponse;

public class CourseListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list reference passed in is kept as is, not copied. Status changes mutate its entities
     * in place, and setCourses swaps the reference.
     */
    private ArrayList<BookEntity> courses;
    /**
     * At most one of archiveMode and unarchiveMode is ever true. The first constructor leaves both
     * false (normal mode), and the second sets exactly one.
     */
    private boolean archiveMode = false;
    private boolean unarchiveMode = false;
    /**
     * Read from the "archiveCourseSupport" preference only in the first constructor; the second
     * constructor keeps the default true.
     */
    private boolean allowArchive = true;
    private final AppPreferences prefs;
    private final RequestManager requestManager;
    private final Context context;
    private final ApplicationLevel appLevel;
    /**
     * Shared by the import and removal tasks. Each task builds it only when it is null, and sets
     * it back to null after dismissing it.
     */
    private ProgressDialog progressDialog;
    private final CourseActionListener listener;
    /**
     * Inserted into the download-limit alert text.
     */
    private String supportEmailBcc;
    /**
     * Chip text for courses with live items: the "live" label in normal mode, and the "live_now"
     * label for adapters built with the mode flag.
     */
    private final String liveLabel;

    /**
     * Normal-mode constructor: neither mode flag is set, and archiving follows the stored
     * preference.
     */
    public CourseListAdapter2(CourseActionListener listener, Context context, ArrayList<BookEntity> courses) {
        this.courses = courses;
        this.listener = listener;
        this.context = context;
        prefs = AppPreferences.getInstance(context);
        requestManager = Glide.with(context);
        appLevel = ApplicationLevel.getInstance();
        allowArchive = prefs.getBoolean("archiveCourseSupport", true);
        supportEmailBcc = prefs.getString("supportEmailBCC");
        // An empty stored value falls back to the fixed support address from SupportContact.
        if (supportEmailBcc.length() == 0)
            supportEmailBcc = SupportContact.supportEmail;
        liveLabel = appLevel.getLabel(R.string.live, "live");
    }

    /**
     * Mode constructor: true gives unarchive mode and false gives archive mode, so this
     * constructor never yields normal mode. It does not read archiveCourseSupport.
     */
    public CourseListAdapter2(CourseActionListener listener, Context context, ArrayList<BookEntity> courses, boolean unarchiveMode) {
        this.courses = courses;
        this.listener = listener;
        this.context = context;
        if (unarchiveMode)
            this.unarchiveMode = true;
        else
            this.archiveMode = true;
        prefs = AppPreferences.getInstance(context);
        requestManager = Glide.with(context);
        appLevel = ApplicationLevel.getInstance();
        supportEmailBcc = prefs.getString("supportEmailBCC");
        if (supportEmailBcc.length() == 0)
            supportEmailBcc = SupportContact.supportEmail;
        liveLabel = appLevel.getLabel(R.string.live_now, "live_now");
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position itself, so a course's id changes whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return courses != null ? courses.size() : -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns a CourseViewHolder for every view
        // type.
        CourseViewHolder courseViewHolder = (CourseViewHolder) holder;
        courseViewHolder.bind(courses.get(position), position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_course_item_new, parent, false);
        return new CourseViewHolder(view);
    }

    private class CourseViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView authorView;
        TextView validityView;
        LinearLayoutCompat validityContainer;
        TextView genericText;
        ImageView archiveIcon;
        ImageView validityIcon;
        private final Chip genericChip;
        ImageView thumbnail;
        private final LinearProgressIndicator progressBar;
        private final LinearLayoutCompat membershipLayout;
        private final AppCompatTextView membershipText;

        public CourseViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.course_item_title);
            authorView = itemView.findViewById(R.id.course_item_author);
            validityView = itemView.findViewById(R.id.txt_validity);
            validityContainer = itemView.findViewById(R.id.validity_container);
            genericText = itemView.findViewById(R.id.txt_generic);
            archiveIcon = itemView.findViewById(R.id.archive_course_icon);
            validityIcon = itemView.findViewById(R.id.validity_icon);
            genericChip = itemView.findViewById(R.id.generic_chip);
            thumbnail = itemView.findViewById(R.id.course_item_thumbnail);
            progressBar = itemView.findViewById(R.id.course_progress_bar);
            membershipLayout = itemView.findViewById(R.id.membership_layout);
            membershipText = itemView.findViewById(R.id.tv_included_in_membership);
            // This label does not depend on the course, so it is set once when the holder is
            // created, not on every bind.
            membershipText.setText(appLevel.getLabel(R.string.included_in_membership, "included_in_membership"));
        }

        /**
         * Every visibility below is set on each path, so a recycled row never keeps the state of
         * the course it showed before. Later blocks may override earlier ones: the download-state
         * block can reset the archive icon and genericText after they were first set.
         */
        public void bind(final BookEntity entity, final int position) {
            titleView.setText(entity.getTitle());
            if (entity.getPublisher().isEmpty()) {
                authorView.setVisibility(View.GONE);
            } else {
                authorView.setText(appLevel.getFormattedLabel(R.string.instructor_label, "instructor_label", entity.getPublisher()));
                authorView.setVisibility(View.VISIBLE);
            }
            validityView.setText(entity.getSubject());
            // The clock row is hidden when the subject text is empty or the entity turns validity
            // display off.
            if (entity.getSubject().isEmpty() || !entity.isShowValidity()) {
                validityContainer.setVisibility(View.GONE);
            } else {
                validityContainer.setVisibility(View.VISIBLE);
                validityIcon.setImageResource(R.drawable.ic_clock_outline);
            }
            // In archive mode the icon is hidden unless the course has a certificate to download.
            // INVISIBLE rather than GONE keeps the row layout from shifting.
            if (archiveMode && !entity.isCertificate())
                archiveIcon.setVisibility(View.INVISIBLE);
            else
                archiveIcon.setVisibility(View.VISIBLE);
            // showOverflowMenu reads this tag back as the position it passes to the listener.
            archiveIcon.setTag(position);
            // An expired course swaps in the expired icon and never shows the live chip, whatever
            // its live counts.
            if (entity.isExpired()) {
                validityIcon.setImageResource(R.drawable.ic_expired);
                genericChip.setVisibility(View.GONE);
            } else {
                // Either count alone is enough, e.g. 0 live tests and 2 live classes still shows
                // the chip.
                if (entity.getLiveTestCount() > 0 || entity.getLiveClassCount() > 0) {
                    genericChip.setText(liveLabel);
                    genericChip.setVisibility(View.VISIBLE);
                } else
                    genericChip.setVisibility(View.GONE);
                validityIcon.setImageResource(R.drawable.ic_clock_outline);
            }
            // Because && binds tighter than ||, this reads as: available for membership and
            // (membership enabled or an active membership).
            if (entity.isAvailableForMembership() && prefs.isMembershipEnabled() || entity.isAvailableForMembership() && prefs.hasActiveMembership())
                membershipLayout.setVisibility(View.VISIBLE);
            else
                membershipLayout.setVisibility(View.GONE);
            AppUtils.loadImage(thumbnail, entity.getThumbnailUrl());
            // Package courses show how many courses they include, with the package icon, instead
            // of a progress bar. A count of 0 leaves the text empty but still shows the icon.
            if (entity.getCourseType().equalsIgnoreCase("package")) {
                if (entity.getCoursesCountPackage() > 0) {
                    String displayText = String.valueOf(entity.getCoursesCountPackage());
                    genericText.setText(displayText);
                } else {
                    genericText.setText("");
                }
                genericText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_package_item, 0, 0, 0);
                genericText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setProgress(entity.getCourseProgress());
                progressBar.setVisibility(View.VISIBLE);
                genericText.setVisibility(View.GONE);
            }
            // Skipped in unarchive mode and for online-only courses. When it runs with a known
            // status, it replaces any package count set above with an empty text and a
            // download-state icon.
            if (!unarchiveMode && !AppUtils.isOnlineOnlyCourse(entity.getCourseType())) {
                // "download" and "downloading" share one icon, and turning archiving off hides the
                // overflow icon in both states.
                if (entity.getDonloadStatus().equalsIgnoreCase("download") || entity.getDonloadStatus().equalsIgnoreCase("downloading")) {
                    genericText.setText("");
                    // The "remove" branch below uses a different icon, so the icon tells the two
                    // download states apart.
                    genericText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_in_download, 0, 0, 0);
                    genericText.setVisibility(View.VISIBLE);
                    if (!allowArchive)
                        archiveIcon.setVisibility(View.INVISIBLE);
                } else if (entity.getDonloadStatus().equalsIgnoreCase("remove")) {
                    genericText.setText("");
                    genericText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_remove_download, 0, 0, 0);
                    genericText.setVisibility(View.VISIBLE);
                    archiveIcon.setVisibility(View.VISIBLE);
                }
            } else {
                // Unarchive mode only comes from the mode constructor, which leaves allowArchive
                // true, so this line hides the icon only in the other modes.
                if (!allowArchive)
                    archiveIcon.setVisibility(View.INVISIBLE);
            }
            // Listeners are set again on every bind so they capture the entity currently shown by
            // this recycled holder.
            itemView.setOnClickListener(v -> onItemClick(entity, v));
            archiveIcon.setOnClickListener(v -> showOverflowMenu(entity, v));
        }

        private void onItemClick(final BookEntity entity, final View view) {
            // A tap anywhere on the row opens details, the same as the "view details" menu item.
            listener.onViewDetails(entity);
        }

        /**
         * The order of checks matters. Details and certificate are handled first in every mode;
         * then in unarchive mode any other item means unhide. Otherwise menu_remove_item archives
         * the course, and anything else opens the delete confirmation. Returning false leaves the
         * click unmarked as consumed.
         */
        private boolean onMenuItemClick(final BookEntity entity, final int position, final MenuItem menuItem) {
            if (menuItem.getItemId() == R.id.view_details) {
                listener.onViewDetails(entity);
            } else if (menuItem.getItemId() == R.id.download_certificate) {
                listener.onDownloadCertificate(entity.getBookId(), position);
            } else if (unarchiveMode) {
                listener.onUnhide(entity.getBookId(), position);
            } else if (menuItem.getItemId() == R.id.menu_remove_item) {
                listener.onRemoveItem(entity.getBookId(), position);
            } else {
                // Reached in normal and archive mode for menu_remove_course, and for any id not
                // matched above.
                confirmDeleteCourse(entity);
            }
            return false;
        }

        private void showOverflowMenu(final BookEntity entity, final View view) {
            // PopupMenu.show does not block, so the icon is enabled again as soon as the popup is
            // on screen.
            archiveIcon.setEnabled(false);
            // Position comes from the tag set at the last bind, not from the holder's current
            // adapter position.
            final int position = (Integer) view.getTag();

            final PopupMenu popupMenu = new PopupMenu(context, view);
            final MenuInflater menuInflater = popupMenu.getMenuInflater();
            // Archive mode: archiving is hidden, and delete shows only for a course that is not
            // online-only and whose status is "remove".
            if (archiveMode) {
                menuInflater.inflate(R.menu.overflow_menu_archive, popupMenu.getMenu());
                popupMenu.getMenu().findItem(R.id.view_details).setTitle(appLevel.getLabel(R.string.view_details, "view_details"));
                popupMenu.getMenu().findItem(R.id.download_certificate).setVisible(entity.isCertificate());
                popupMenu.getMenu().findItem(R.id.menu_remove_item).setVisible(false);
                popupMenu.getMenu().findItem(R.id.menu_remove_course).setTitle(appLevel.getLabel(R.string.delete_course_label, "delete_course_label"));
                popupMenu.getMenu().findItem(R.id.download_certificate).setTitle(appLevel.getLabel(R.string.download_certificate, "download_certificate"));
                if (AppUtils.isOnlineOnlyCourse(entity.getCourseType())) {
                    popupMenu.getMenu().findItem(R.id.menu_remove_course).setVisible(false);
                } else {
                    popupMenu.getMenu().findItem(R.id.menu_remove_course).setVisible(entity.getDonloadStatus().equalsIgnoreCase("remove"));
                }
            } else if (unarchiveMode) {
                menuInflater.inflate(R.menu.overflow_menu_unarchive, popupMenu.getMenu());
                popupMenu.getMenu().findItem(R.id.menu_remove_course).setVisible(false);
                popupMenu.getMenu().findItem(R.id.view_details).setTitle(appLevel.getLabel(R.string.view_details, "view_details"));
                popupMenu.getMenu().findItem(R.id.menu_remove_item).setTitle(appLevel.getLabel(R.string.unhide, "unhide"));
                popupMenu.getMenu().findItem(R.id.download_certificate).setTitle(appLevel.getLabel(R.string.download_certificate, "download_certificate"));
                popupMenu.getMenu().findItem(R.id.download_certificate).setVisible(entity.isCertificate());
            } else {
                menuInflater.inflate(R.menu.overflow_menu_archive, popupMenu.getMenu());
                popupMenu.getMenu().findItem(R.id.view_details).setTitle(appLevel.getLabel(R.string.view_details, "view_details"));
                popupMenu.getMenu().findItem(R.id.download_certificate).setVisible(entity.isCertificate());
                popupMenu.getMenu().findItem(R.id.menu_remove_item).setTitle(appLevel.getLabel(R.string.add_to_archive, "add_to_archive"));
                popupMenu.getMenu().findItem(R.id.menu_remove_course).setTitle(appLevel.getLabel(R.string.delete_course_label, "delete_course_label"));
                popupMenu.getMenu().findItem(R.id.download_certificate).setTitle(appLevel.getLabel(R.string.download_certificate, "download_certificate"));
                if (AppUtils.isOnlineOnlyCourse(entity.getCourseType()) || !entity.getDonloadStatus().equalsIgnoreCase("remove")) {
                    popupMenu.getMenu().findItem(R.id.menu_remove_course).setVisible(false);
                } else {
                    popupMenu.getMenu().findItem(R.id.menu_remove_course).setVisible(true);
                    if (!allowArchive)
                        popupMenu.getMenu().findItem(R.id.menu_remove_item).setVisible(false);
                }
            }
            popupMenu.show();
            archiveIcon.setEnabled(true);
            // The listener is attached after show; it reuses the entity and tag position captured
            // when the menu opened.
            popupMenu.setOnMenuItemClickListener(item -> onMenuItemClick(entity, position, item));
        }
    }

    /**
     * Not cancellable, so the user must pick a button. Confirming hands the entity to the
     * listener's onImportCourse through requestImport.
     */
    public void showImportDialog(final BookEntity entity) {
        new AlertDialog.Builder(context)
                .setMessage(appLevel.getLabel(R.string.import_sdcard_course_msg, "import_sdcard_course_msg"))
                .setCancelable(false)
                .setPositiveButton(appLevel.getLabel(R.string.import_course, "import_course"), (i, id) -> onImportConfirmed(entity, i, id))
                .setNegativeButton(appLevel.getLabel(us.zoom.core.R.string.cancel, "cancel"), (i, id) -> dismissImportDialog(i, id))
                .show();
    }

    private void onImportConfirmed(final BookEntity entity, final DialogInterface i, final int id) {
        i.dismiss();
        requestImport(entity);
    }

    /**
     * True while the stored download count for the course is below the "downloadsPerCourse" limit.
     * At or above it, true only if this device is already recorded for the course, e.g. limit "2"
     * and count 2 gives true only for a recorded device. A non-integer preference makes
     * Integer.parseInt throw NumberFormatException.
     */
    public boolean canDownloadCourse(final String courseId) {
        final int maxDownloads = Integer.parseInt(prefs.getString("downloadsPerCourse"));
        if (prefs.getDownloadCount(courseId) < maxDownloads) {
            return true;
        }
        return prefs.isDownloadedOnDevice(courseId, AppUtils.getDeviceId(context));
    }

    public boolean isSupportedCourse(final String courseId) {
        // Whitespace is stripped only around commas, e.g. "12, 15 ,20" gives "12", "15", "20"; a
        // space before the first entry stays. Matching is exact, so "1" does not match "15".
        return Arrays.asList(prefs.getSupportedCourses().split("\\s*,\\s*")).contains(courseId);
    }

    /**
     * Opens details for the first course whose bookId equals the id; no match does nothing.
     */
    public void openCourseDetails(final String courseId) {
        for (int i = 0; i < courses.size(); i++) {
            if (courses.get(i).bookId.equals(courseId)) {
                listener.onViewDetails(courses.get(i));
                break;
            }
        }
    }

    /**
     * The row shows "downloading" and is redrawn before the background import starts. The picked
     * URI is saved as the storage path under the "sdcard" type.
     */
    public void startCourseImport(Uri uri, String courseId) {
        updateDownloadStatus(courseId, "downloading");
        notifyDataSetChanged();
        prefs.saveStoragePath(uri.toString(), "sdcard");
        importCourse(courseId, uri);
    }

    private void importCourse(String courseId, Uri uri) {
        new AsyncTask<Void, Integer, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // An already existing dialog, possibly built by the removal task, is reused as it
                // is.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setMax(100);
                    progressDialog.setProgress(0);
                    progressDialog.setMessage(appLevel.getLabel(com.paytm.pgsdk.R.string.processing, "processing"));
                }

                if (!progressDialog.isShowing())
                    progressDialog.show();
            }

            @Override
            protected String doInBackground(Void... voids) {
                // Only the top-level entries of the picked tree are checked, by substring, so id
                // "12" also matches a file named "112".
                final DocumentFile pickedDir = DocumentFile.fromTreeUri(context, uri);
                final DocumentFile[] files = pickedDir.listFiles();
                boolean available = false;
                if (files != null) {
                    for (DocumentFile myFile : files) {
                        if (myFile.getName().contains(courseId)) {
                            available = true;
                            break;
                        }
                    }
                }
                String result;
                // The network is contacted only when a matching file is found; otherwise the
                // "no_data" marker skips straight to the error alert.
                if (available)
                    result = fetchDownloadedCourses(courseId);
                else
                    result = "no_data";
                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Cleared to null so the next task builds a dialog with its own style and message.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                // Three outcomes. "no_data" shows the import-path error. "false" or empty shows a
                // generic error. Anything else is the downloaded-courses JSON array: it is stored,
                // the course is recorded as imported, and its status becomes "remove" (on device).
                if (s.equals("no_data")) {
                    // The "sdcard" type makes deleteLocalCourseFiles return at once without
                    // touching disk, so failure here only resets the status to "download".
                    onImportFailed(courseId, "sdcard");
                    AppUtils.showAlert(context, appLevel.getLabel(R.string.import_course_error, "import_course_error"), appLevel.getLabel(R.string.import_path_error, "import_path_error"));
                } else if (s.equals("false") || s.length() <= 0) {
                    onImportFailed(courseId, "sdcard");
                    String errorMessage = appLevel.getLabel(R.string.somethingwentwrong, "somethingwentwrong");
                    AppUtils.showAlert(context, appLevel.getLabel(R.string.import_course_error, "import_course_error"), errorMessage);
                } else {
                    prefs.addImportedCourse(courseId);
                    prefs.setDownloadedCourses(s);
                    onCourseRemoved(courseId);
                    AppUtils.showAlert(context, appLevel.getLabel(R.string.import_successful, "import_successful"),
                            appLevel.getLabel(R.string.course_import_success_msg, "course_import_success_msg"));
                }
            }
        }.execute(new Void[]{null, null, null});
    }

    /**
     * Runs on the background thread. It fetches and stores the course report, then posts this
     * device's id and model to the downloaded endpoint, and returns the "downloadedCourses" array
     * as a JSON string. It returns "false" when the report call or the retried post fails. It
     * returns "" when the post fails with no network or a body lacks the array.
     */
    private String fetchDownloadedCourses(String courseIds) {
        String result = "";
        // The checks below see this response's AppUtils.DEFAULT_STATUS when the call throws.
        ApiResponse apiResponse = new ApiResponse("", AppUtils.DEFAULT_STATUS);
        Map<String, String> params = new HashMap<>();

        try {
            // The GET is sent with the still-empty params map; device fields are added only for
            // the post.
            apiResponse = ApiClient.httpGet("courses/" + courseIds + "/report/get", params);
        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
        }
        // A failed report call returns "false" without ever posting the download record.
        if (apiResponse.getStatusCode() == 200) {
            try {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("course_id", courseIds);
                // The stored object has the shape {"course_id": id, "report": body}. A body that
                // is not a JSON object only skips saving; the post still goes ahead.
                jsonObj.put("report", new JSONObject(apiResponse.getBody()));
                prefs.saveCourseReport(courseIds, jsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The same map is reused for the post and for its retry.
            params.put("deviceId", AppUtils.getDeviceId(context));
            params.put("model", appLevel.getDeviceModel());
            try {
                apiResponse = ApiClient.httpPost("/offline/courses/" + courseIds + "/downloaded", params);
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }
            if (apiResponse.getStatusCode() == 200) {
                try {
                    result = new JSONObject(apiResponse.getBody()).getJSONArray("downloadedCourses").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // retry once while the network is available
                if (AppUtils.isNetworkAvailable(context)) {
                    try {
                        apiResponse = ApiClient.httpPost("/offline/courses/" + courseIds + "/downloaded", params);
                    } catch (IllegalStateException | IOException e) {
                        e.printStackTrace();
                    }
                    // A second failure gives "false"; with no network the result stays empty.
                    // onPostExecute treats both as failure.
                    if (apiResponse.getStatusCode() == 200) {
                        try {
                            result = new JSONObject(apiResponse.getBody()).getJSONArray("downloadedCourses").toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else
                        result = "false";
                }
            }
        } else {
            result = "false";
        }
        return result;
    }

    private static void dismissImportDialog(final DialogInterface i, final int id) {
        i.dismiss();
    }

    /**
     * A single OK button, and the dialog cannot be cancelled by back press or outside touch.
     */
    public void showActivationAlert() {
        new AlertDialog.Builder(context)
                .setMessage(appLevel.getLabel(R.string.show_course_activation_alert_message, "show_course_activation_alert_message"))
                .setCancelable(false)
                .setPositiveButton(appLevel.getLabel(us.zoom.core.R.string.ok, "ok"), (i, id) -> dismissActivationDialog(i, id))
                .show();
    }

    private static void dismissActivationDialog(final DialogInterface i, final int id) {
        i.dismiss();
    }

    public void showDownloadLimitAlert() {
        String title = appLevel.getLabel(R.string.download_error, "download_error");
        // The message is formatted with the raw "downloadsPerCourse" limit string and the support
        // address.
        String alertMessage = appLevel.getFormattedLabel(R.string.course_not_downloadable_alert, "course_not_downloadable_alert", prefs.getString("downloadsPerCourse"), supportEmailBcc);
        AppUtils.showAlert(context, title, alertMessage);
    }

    /**
     * Sets status "download", the state whose row shows the in-download icon. Used after a course
     * is removed from the device.
     */
    private void markAsDownloaded(String courseId) {
        updateDownloadStatus(courseId, "download");
        notifyDataSetChanged();
    }

    /**
     * Sets status "remove", the on-device state, after a successful import, and clears the
     * fragment's static pendingRefresh flag first.
     */
    private void onCourseRemoved(String courseId) {
        MyCoursesFragment.pendingRefresh = false;
        updateDownloadStatus(courseId, "remove");
        notifyDataSetChanged();
    }

    /**
     * Deletes local files for the type, clears pendingRefresh, and puts the row back to
     * "download".
     */
    private void onImportFailed(String courseId, String courseType) {
        deleteLocalCourseFiles(courseId, courseType);
        MyCoursesFragment.pendingRefresh = false;
        updateDownloadStatus(courseId, "download");
        notifyDataSetChanged();
    }

    /**
     * Updates only the first entity with a matching id, and a missing id changes nothing. Callers
     * must call notifyDataSetChanged because the entity is changed in place.
     */
    private void updateDownloadStatus(final String courseId, final String status) {
        for (final BookEntity bookEntity : courses) {
            if (bookEntity.getBookId().equals(courseId)) {
                bookEntity.setDonloadStatus(status.trim());
                break;
            }
        }
    }

    private void requestImport(BookEntity item) {
        listener.onImportCourse(item);
    }

    public void setCourses(ArrayList<BookEntity> courses) {
        this.courses = courses;
        // Redraws every row, since the new list may differ entirely from the old one.
        notifyDataSetChanged();
    }

    /**
     * Offline, no dialog is shown, only a toast. The confirm action sits on the neutral button,
     * and the dialog can be cancelled.
     */
    private void confirmDeleteCourse(final BookEntity entity) {
        if (AppUtils.isNetworkAvailable(context)) {
            new AlertDialog.Builder(context)
                    .setTitle(appLevel.getLabel(R.string.delete_course_label, "delete_course_label"))
                    .setMessage(appLevel.getLabel(R.string.delete_course_alert, "delete_course_alert"))
                    .setCancelable(true)
                    .setNeutralButton(appLevel.getLabel(us.zoom.core.R.string.ok, "ok"), (i, id) -> onRemoveConfirmed(entity, i, id))
                    .setNegativeButton(appLevel.getLabel(us.zoom.core.R.string.cancel, "cancel"), (i, id) -> dismissDeleteDialog(i, id))
                    .show();
        } else {
            String message = appLevel.getLabel(R.string.delete_course_network_alert, "delete_course_network_alert");
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    private void onRemoveConfirmed(final BookEntity entity, final DialogInterface i, final int id) {
        // AlertDialog buttons dismiss their dialog by themselves, so only the removal is started
        // here.
        removeCourseFromDevice(entity.getBookId(), entity.getCourseType());
    }

    private static void dismissDeleteDialog(final DialogInterface i, final int id) {
        i.dismiss();
    }

    /**
     * Tells the server this device no longer holds the course, then deletes the local files. The
     * server is always contacted before local files are deleted.
     */
    private void removeCourseFromDevice(final String courseId, final String courseType) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMessage(appLevel.getLabel(R.string.removing_course_from_device, "removing_course_from_device"));
                }

                if (!progressDialog.isShowing())
                    progressDialog.show();
            }

            @Override
            protected String doInBackground(Void... voids) {
                // Result rules: the JSON array string when the server accepts and local files are
                // removed; "false" when local deletion or the retry fails; "" when the first post
                // fails while offline, or when the body lacks the array.
                String result = "";
                ApiResponse apiResponse = new ApiResponse("", AppUtils.DEFAULT_STATUS);
                final Map<String, String> params = new HashMap<>();
                // The server needs both the device id and the user id to identify which download
                // record to drop.
                params.put("deviceId", AppUtils.getDeviceId(context));
                params.put("studentUserId", appLevel.getUserId());
                try {
                    apiResponse = ApiClient.httpPost("/offline/courses/" + courseId + "/remove", params);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (apiResponse.getStatusCode() == 200) {
                    try {
                        result = new JSONObject(apiResponse.getBody()).getJSONArray("downloadedCourses").toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Local deletion is checked after the server accepted; if it fails, the server
                    // response is discarded and "false" is returned.
                    if (checkRemoved(courseId, courseType))
                        return result;
                    else
                        return "false";
                } else {
                    // retry once while the network is available
                    if (AppUtils.isNetworkAvailable(context)) {
                        try {
                            apiResponse = ApiClient.httpPost("/offline/courses/" + courseId + "/remove", params);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (apiResponse.getStatusCode() == 200) {
                            try {
                                result = new JSONObject(apiResponse.getBody()).getJSONArray("downloadedCourses").toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (checkRemoved(courseId, courseType))
                                return result;
                        }
                        // Reached when the retry also fails or its local deletion fails.
                        return "false";
                    } else
                        return "";
                }
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                String toastMessage;
                // Failure only shows a generic toast; preferences and row status stay unchanged.
                if (s.equals("false") || s.length() <= 0) {
                    toastMessage = appLevel.getLabel(R.string.somethingwentwrong, "somethingwentwrong");
                } else {
                    // On success the course is dropped from stored downloads, the server's list
                    // replaces the stored one, and the row returns to "download".
                    prefs.removeDownloadedCourse(courseId);
                    prefs.setDownloadedCourses(s);
                    markAsDownloaded(courseId);
                    toastMessage = appLevel.getLabel(R.string.course_removed_from_device, "course_removed_from_device");
                }
                Toast.makeText(context, toastMessage, Toast.LENGTH_LONG).show();
            }

            // Imported "sdcard" courses have no app-owned folder, so they count as removed without
            // touching disk.
            private boolean checkRemoved(String courseId, String courseType) {
                if (courseType.equalsIgnoreCase("sdcard"))
                    return true;
                return deleteLocalCourseFiles(courseId, courseType);
            }
        }.execute(new Void[]{null, null, null});
    }

    /**
     * Returns true for "sdcard" courses or when the course folder existed and was deleted. The folder is under
     * download path, then user id, then course id. It returns false when no download path is
     * stored or the folder is missing.
     */
    private boolean deleteLocalCourseFiles(String courseId, String courseType) {
        if (courseType.equalsIgnoreCase("sdcard"))
            return true;
        final String docDirPath = prefs.getDownloadPath("");
        if (docDirPath.length() > 0) {
            // For example, download path "/d", user "u7" and course "42" give "/d/u7/42".
            final String dirPath = docDirPath + "/" + ApplicationLevel.getInstance().getUserId() + "/" + courseId;
            final File dir = new File(dirPath);
            if (dir.exists()) {
                // The folder's contents are deleted first; success means the folder itself is gone.
                return deleteRecursively(dir);
            }
        }
        return false;
    }

    /**
     * Depth first: children are deleted before their parent. Their own results are ignored, but
     * File.delete fails on a non-empty folder, so any child left behind makes the top-level result
     * false.
     */
    private static boolean deleteRecursively(File file) {
        final File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    /**
     * Callbacks for row actions. The position passed is the one stored in the row icon's tag at
     * the last bind.
     */
    public interface CourseActionListener {
        void onViewDetails(BookEntity entity);

        void onUnhide(String bookId, int position);

        void onImportCourse(BookEntity entity);

        void onDownloadCertificate(String bookId, int position);

        void onRemoveItem(String bookId, int position);
    }
}
