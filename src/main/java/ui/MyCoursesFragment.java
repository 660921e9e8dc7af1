/*
 * Shows the signed-in user's enrolled courses in a grid, loading them from the server when online
 * or from a locally cached JSON copy when offline, and handles taps, archiving, certificate
 * downloads and imports from a folder the user picks. Loading runs through CourseListLoadTask,
 * which first pushes queued offline reports and analytics through syncOfflineData, then requests
 * the list with the current filter JSON and search text, refills the shared courses list, and
 * updates the views in onPostExecute. Opening a course passes profile and verification checks and
 * expiry and availability rules, then either syncs online or looks for a stored table-of-contents
 * file before CourseTocActivity2 starts. Public static flags, which this class only reads and
 * clears, make onResume reload the list or patch progress values from the cache. The adapter is
 * created in onActivityCreated, so every callback that touches courseAdapter depends on that step
 * having run.
 */
package ui;

import app.adapters.CourseListAdapter2;
import app.adapters.FilterAdapter;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.CertificateTask;
import app.util.CourseApi;
import app.util.StoreKeys;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.ApiClient;
import api.ApiResponse;

import app.localdb.LocalStore;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.CourseTocActivity2;
import com.galridex.reader.activity.MyPackageCoursesActivity;
import com.galridex.reader.activity.RedeemCouponActivity;
import com.galridex.reader.customviews.ViewTooltip;
import com.galridex.reader.entities.BookEntity;
import com.galridex.reader.home.activities.HomeActivity;
import com.galridex.reader.models.LibraryFilterModel;
import com.galridex.reader.models.VerticalFilter;
import com.galridex.reader.onboarding.activities.CustomFieldsActivity;
import com.galridex.reader.onboarding.activities.EmailPhoneLoginActivity;

import errors.ApiError;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.fragments.LibraryFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCoursesFragment extends Fragment implements CourseListAdapter2.CourseActionListener {

    /**
     * The single list instance wrapped by the adapter, refilled by CourseListLoadTask.parseCourses
     * on a background thread, patched by onResume, and shrunk by index in ArchiveCourseTask.
     */
    private final ArrayList<BookEntity> courses = new ArrayList<>();

    private Context context;
    private RecyclerView coursesList;
    private RelativeLayout parentContainer;
    private RecyclerView selectedFiltersList;
    private CourseListAdapter2 courseAdapter;
    private ProgressBar progressBar;

    private LinearLayoutCompat emptyLayout;
    private AppCompatTextView coursesCountText;
    private AppCompatTextView filtersLabel;
    private TextView noDataText;
    private Button primaryEmptyButton;
    private TextView noDataSubtext;
    private Button storeButton;
    private ImageView emptyIcon;
    private LinearLayout separatorOne;
    private TextView noDataExtraText;
    private Button discussButton;
    private LinearLayout separatorTwo;

    private View tooltipAnchor;
    private SwipeRefreshLayout swipeRefresh;

    private ApplicationLevel app;
    private AppPreferences userSession;
    private CertificateTask coverTask;
    private OpenCourseTask openTask;
    private ArchiveCourseTask archiveTask;
    private CourseListLoadTask courseListTask;
    private Activity activity;

    /**
     * When true at onResume, the flag is cleared and a fresh load starts, so it triggers at most
     * one reload per resume.
     */
    public static boolean reloadCourses = false;
    /**
     * When true at onResume, the flag is cleared and progress values are copied from the cached
     * course JSON into the matching loaded items, without a network request.
     */
    public static boolean refreshProgress = false;
    public static boolean pendingRefresh = false;

    /**
     * Read only in showCourses, so the count label, filter label and parent search button are made
     * visible at most once, on the first successful load.
     */
    private Boolean firstLoad = true;
    private ArrayList<VerticalFilter> verticalFilters;

    public String listType = "courses";

    /**
     * Set by reloadWithSearch; it is sent as the searchQuery parameter only when non-empty, so an
     * empty query loads the full list.
     */
    private String searchQuery;
    /**
     * True when the arguments carry StoreKeys.isFromSearch; then fetchCourses does nothing,
     * swipe-to-refresh just stops, and only reloadWithSearch starts a load.
     */
    boolean embedded = false;
    /**
     * Downloaded course ids from preferences, passed unchanged to parseEnrolledBook for every
     * parsed item.
     */
    private List<String> skippedCourseIds = new ArrayList<>();

    /**
     * Archived-course text for this user; parseCourses drops any item whose _id occurs anywhere in
     * this text, so matching is by substring rather than by exact id.
     */
    private String skipIdsText;
    /**
     * Set when the coupon screen is opened from the empty-state button, so that onResume refetches
     * on return, and only if the list is still empty then.
     */
    private boolean redeemPending = false;
    /**
     * Course id kept between onImportCourse and onActivityResult, because the folder picker result
     * carries only the chosen tree Uri.
     */
    private String selectedDocumentId = "";

    // ------------------------------------------------------------------
    // Filter helpers
    // ------------------------------------------------------------------

    private void loadFilters() {
        // The spinner shows while filters may be fetched; showFilterSheetIfAny hides it in both of
        // its branches and onError hides it too.
        progressBar.setVisibility(View.VISIBLE);
        // Filters already loaded are reused, so the request runs only while verticalFilters is
        // null or empty; the callback stores the response and retries, and an empty response
        // leaves the sheet closed.
        if (!showFilterSheetIfAny()) {
            CourseApi.INSTANCE.fetchFilters(new CourseApi.FiltersCallback() {
                @Override public void onResponse(LibraryFilterModel model) {
                    verticalFilters = (ArrayList<VerticalFilter>) model.getVerticalFilters();
                    showFilterSheetIfAny();
                }
                @Override public void onError(ApiError error) {
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Builds the filter JSON from the selected vertical filters. Example: two selected filters
     * give {"galridex:resource.galridex:filter1":[id1,id2]}. With no selection the result is "{}", and
     * a JSON failure yields "".
     */
    private String buildFilterQuery() {
        try {
            JSONObject root = new JSONObject();
            JSONArray tags  = new JSONArray();
            // verticalFilters stays null until loadFilters gets a response, so every load before
            // that sends "{}" as queryData.
            if (verticalFilters != null && !verticalFilters.isEmpty()) {
                for (VerticalFilter f : verticalFilters) {
                    if (f.isSelected()) tags.put(f.getId().getGalridexResourceGalridexFilter1());
                }
                if (tags.length() >= 1) root.put("galridex:resource.galridex:filter1", tags);
            }
            return root.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    // ------------------------------------------------------------------
    // Lifecycle
    // ------------------------------------------------------------------

    @Override
    public void onAttach(@NonNull Context ctx) {
        super.onAttach(ctx);
        // Context and activity are kept for the tasks and click handlers; activity stays null when
        // the host is not an Activity, while several handlers cast it to HomeActivity.
        context = ctx;
        app = ApplicationLevel.getInstance();
        if (ctx instanceof Activity) activity = (Activity) ctx;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds views, localizes static labels and wires click handlers; the adapter is created
        // later in onActivityCreated, which runs after this method.
        View rootView = inflater.inflate(R.layout.my_courses_fragment, container, false);

        swipeRefresh        = rootView.findViewById(R.id.swipe_refresh_layout);
        parentContainer     = rootView.findViewById(R.id.parent_container);
        selectedFiltersList = rootView.findViewById(R.id.rv_selected_filters);
        coursesList         = rootView.findViewById(R.id.course_items_list);
        progressBar         = rootView.findViewById(R.id.course_progress_bar);

        noDataText          = rootView.findViewById(R.id.no_data_text);
        primaryEmptyButton  = rootView.findViewById(R.id.no_content_button);
        emptyLayout         = rootView.findViewById(R.id.ll_empty);
        coursesCountText    = rootView.findViewById(R.id.txt_courses);
        noDataSubtext       = rootView.findViewById(R.id.no_data_text2);
        storeButton         = rootView.findViewById(R.id.no_content_button2);
        separatorOne        = rootView.findViewById(R.id.seprator);
        emptyIcon           = rootView.findViewById(R.id.empty_list_icon);
        noDataExtraText     = rootView.findViewById(R.id.no_data_text3);
        discussButton       = rootView.findViewById(R.id.no_content_button3);
        separatorTwo        = rootView.findViewById(R.id.seprator2);
        tooltipAnchor       = rootView.findViewById(R.id.tooltip_view);
        filtersLabel        = rootView.findViewById(R.id.txt_filters);

        TextView txtNoResultTitle   = emptyLayout.findViewById(R.id.txt_no_result_title);
        TextView txtNoResultMessage = emptyLayout.findViewById(R.id.txt_no_result_message);
        txtNoResultTitle.setText(app.getLocalizedString(R.string.no_results_found, "no_results_found"));
        txtNoResultMessage.setText(app.getLocalizedString(R.string.we_couldnt_find_what_youre_looking_for, "we_couldnt_find_what_youre_looking_for"));
        filtersLabel.setText(app.getLocalizedString(R.string.filters, "filters"));

        // The column count comes from an integer resource, so it can differ by screen
        // configuration.
        coursesList.setLayoutManager(new GridLayoutManager(getActivity(),
                getResources().getInteger(R.integer.store_courses_columns_count_list)));
        emptyIcon.setVisibility(View.GONE);
        noDataText.setVisibility(View.GONE);
        primaryEmptyButton.setVisibility(View.GONE);
        // userSession is first assigned here, and onActivityCreated, onResume and all tasks read
        // it afterwards.
        userSession = AppPreferences.getInstance(context);

        swipeRefresh.setOnRefreshListener(() -> onRefreshRequested());

        // The button has two roles told apart by its current label: with the localized try-again
        // text it refetches when online (offline taps do nothing), otherwise it opens coupon
        // redemption and sets redeemPending so onResume can reload.
        primaryEmptyButton.setOnClickListener(v -> {
            if (primaryEmptyButton.getText().toString().equalsIgnoreCase(
                    app.getLocalizedString(R.string.try_again, "try_again"))) {
                if (AppUtils.isNetworkConnected(context)) fetchCourses();
            } else {
                redeemPending = true;
                startActivity(new Intent(activity, RedeemCouponActivity.class));
            }
        });

        filtersLabel.setOnClickListener(v -> loadFilters());
        // Opens the organization's default course URL in the course landing screen when one is
        // set; with an empty URL the host HomeActivity switches to its home tab.
        storeButton.setOnClickListener(v -> {
            String url = userSession.getOrgString("defaultCourseURL");
            if (!url.isEmpty()) {
                Intent intent = AppUtils.getCourseLandingIntent(getActivity());
                intent.putExtra("COURSE_WEB_URL", url);
                startActivity(intent);
            } else {
                ((HomeActivity) activity).selectHomeTab();
            }
        });
        discussButton.setOnClickListener(v -> ((HomeActivity) activity).selectCommunityTab());

        // Without arguments embedded keeps its default of false, so the count and filter labels
        // keep their layout visibility.
        if (getArguments() != null) {
            embedded = getArguments().getBoolean(StoreKeys.isFromSearch, false);
        }
        if (embedded) {
            coursesCountText.setVisibility(View.GONE);
            filtersLabel.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // redeem coupon return
        if (redeemPending) {
            redeemPending = false;
            if (courses.size() == 0) {
                fetchCourses();
            }
        }

        if (reloadCourses) {
            reloadCourses = false;
            fetchCourses();
        }

        if (refreshProgress) {
            refreshProgress = false;
            // Each cached entry is matched by _id against the loaded items and its progress
            // copied, 0 when missing. Example: cache [{_id:"c1",progress:40}] with loaded c1 and
            // c2 gives c1 progress 40 and leaves c2 unchanged. A JSONException stops the loop
            // partway and skips the rebind.
            try {
                JSONArray arr = new JSONObject(LocalStore.getMyCoursesJson(app.getUserId(), activity))
                        .getJSONObject("data").getJSONArray("data");
                for (int i = 0; i < arr.length(); i++) {
                    String id = arr.getJSONObject(i).getString("_id");
                    int progress = arr.getJSONObject(i).optInt("progress", 0);
                    for (BookEntity item : courses) {
                        if (item.getBookId().equals(id)) { item.setCourseProgress(progress); break; }
                    }
                }
                courseAdapter.setCourses(courses);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart() {
        // Rebinds the retained list when the fragment starts again, for instance after returning
        // from another screen; while the list is empty nothing is rebound.
        if (courses.size() > 0) courseAdapter.setCourses(courses);
        super.onStart();
    }

    // ------------------------------------------------------------------
    // Course list callbacks
    // ------------------------------------------------------------------

    @Override
    public void onViewDetails(BookEntity item) {
        // Profile and verification checks come before every other rule, so an incomplete user is
        // redirected and nothing opens.
        if (redirectIfProfileIncomplete()) return;

        // Packages open a sub-list screen with their id and title, before the availability and
        // expiry checks apply.
        if (item.getCourseType().equalsIgnoreCase("package")) {
            Intent intent = new Intent(context, MyPackageCoursesActivity.class);
            intent.putExtra("PACKAGE_ID", item.getBookId());
            intent.putExtra("PACKAGE_TITLE", item.getTitle());
            context.startActivity(intent);
            return;
        }

        if (!item.isAvailableOnAndroid()) {
            Toast.makeText(context, app.getLocalizedString(R.string.course_not_available_on_device_alert, "course_not_available_on_device_alert"), Toast.LENGTH_SHORT).show();
            return;
        }

        String connectionMsg = app.getLocalizedString(R.string.nointernet, "nointernet");

        // Expired courses never open: without market availability only a toast shows, otherwise a
        // dialog offers the store page through openCourseOrError.
        if (item.isExpired()) {
            if (!item.isAvailableForMarket()) {
                Toast.makeText(context, app.getLocalizedString(R.string.course_expired_msg, "course_expired_msg"), Toast.LENGTH_SHORT).show();
            } else {
                new AlertDialog.Builder(context)
                        .setTitle(item.getTitle())
                        .setMessage(app.getLocalizedString(R.string.course_validity_expired_msg, "course_validity_expired_msg"))
                        .setCancelable(true)
                        .setNegativeButton(app.getLocalizedString(us.zoom.core.R.string.cancel, "cancel"),
                                (d, w) -> dismissDialog(d, w))
                        .setPositiveButton(app.getLocalizedString(R.string.gotostore, "gotostore"),
                                (d, w) -> openCourseOrError(item, d, w))
                        .show();
            }
            return;
        }

        // SD-card courses open in offline mode when the adapter supports the id; otherwise an
        // import dialog shows if a download is allowed and the device is online, an activation
        // alert if offline, and a download-limit alert when no download is allowed.
        if (item.getCourseType().equalsIgnoreCase("sdcard")) {
            if (courseAdapter.isSupportedCourse(item.getBookId())) {
                openCourseToc(item, true);
            } else if (courseAdapter.canDownloadCourse(item.getBookId())) {
                if (AppUtils.isNetworkConnected(context)) {
                    courseAdapter.showImportDialog(item);
                } else {
                    courseAdapter.showActivationAlert();
                }
            } else {
                courseAdapter.showDownloadLimitAlert();
            }
        } else {
            if (AppUtils.isNetworkConnected(getActivity())) {
                // A running open task is cancelled first so rapid taps leave only the latest
                // course pending; the task syncs offline data before opening.
                if (openTask != null) openTask.cancel(true);
                openTask = new OpenCourseTask(item);
                openTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                // Offline fallback looks for <downloadPath>/<userId>/<courseId>/course_toc.json;
                // for downloadPath "/d", user "u7" and course "c3" that is
                // "/d/u7/c3/course_toc.json". If it exists the table of contents opens with
                // IS_DOWNLOADED false.
                String downloadPath = userSession.getDownloadPath("normal");
                if (downloadPath.length() > 0) {
                    String tocPath = downloadPath
                            + File.separator + app.getUserId() + File.separator + item.getBookId()
                            + File.separator + "course_toc.json";
                    if (new File(tocPath).exists()) {
                        openCourseToc(item, false);
                        return;
                    }
                }
                // Reached when no download path is stored or the table-of-contents file is
                // missing.
                showToast(connectionMsg);
            }
        }
    }

    /**
     * Returns true if a redirect was triggered (incomplete profile or unverified contact).
     */
    private boolean redirectIfProfileIncomplete() {
        // Checks run in order profile, phone, email, so a user missing several is sent to the
        // first; phone and email checks apply only when the organization flag enables them.
        if (!AppUtils.hasCompletedProfile(getActivity())) {
            Intent intent = new Intent(getActivity(), CustomFieldsActivity.class);
            intent.putExtra("IS_PART_OF_COURSES", true);
            startActivity(intent);
            return true;
        }
        if (userSession.isOrgFlag("userMobileVerify") && !userSession.getUserBoolean("phoneVerified")) {
            Intent intent = new Intent(getActivity(), EmailPhoneLoginActivity.class);
            intent.putExtra("IS_VERIFY_PHONE", true);
            startActivity(intent);
            return true;
        }
        if (userSession.isOrgFlag("userEmailVerify") && !userSession.getUserBoolean("emailVerified")) {
            Intent intent = new Intent(getActivity(), EmailPhoneLoginActivity.class);
            intent.putExtra("IS_VERIFY_EMAIL", true);
            startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public void onImportCourse(BookEntity item) {
        selectedDocumentId = item.getBookId();
        // onActivityResult treats any OK result as an import for selectedDocumentId, so the id
        // must be stored before the picker opens.
        startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 42);
    }

    @Override
    public void onUnhide(String courseId, int index) {
    }

    @Override
    public void onDownloadCertificate(String courseId, int index) {
        // At most one certificate task is tracked: a running one is cancelled before the new one
        // starts on the thread pool, in parallel with load and archive tasks.
        if (coverTask != null) coverTask.cancel(true);
        coverTask = new CertificateTask(context, courseId);
        coverTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onRemoveItem(String courseId, int index) {
        // The list index is captured now and used on success to remove the item by position.
        if (archiveTask != null) archiveTask.cancel(true);
        archiveTask = new ArchiveCourseTask(index, courseId);
        archiveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // From API 33 (TIRAMISU) the notification permission is requested instead of storage; the
        // request is made only when the permissions are not all granted, with request code 1.
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.POST_NOTIFICATIONS};
        }

        if (getActivity() != null && !AppUtils.hasPermissions(getActivity(), permissions)) {
            ActivityCompat.requestPermissions(getActivity(), permissions, 1);
        }

        if (getActivity() != null) {
            getActivity().setTitle(app.getLocalizedString(R.string.mycourses, "mycourses"));
        }

        if (!userSession.getDownloadedCoursesIds().isEmpty()) {
            // Splits on commas with optional surrounding whitespace, so "a, b ,c" gives [a, b, c].
            skippedCourseIds = Arrays.asList(userSession.getDownloadedCoursesIds().split("\\s*,\\s*"));
        }

        String userId = app.getUserId();
        // skipIdsText is assigned only here, so courses archived later in this fragment's life are
        // removed from the list by ArchiveCourseTask rather than filtered by parseCourses.
        if (!userSession.getArchivedCourseValue(userId).isEmpty()) {
            skipIdsText = userSession.getArchivedCourseValue(userId);
        }

        // The adapter wraps the same courses instance that the tasks mutate.
        courseAdapter = new CourseListAdapter2(this, context, courses);
        coursesList.setAdapter(courseAdapter);

        // The first load starts only when the list is empty, so a recreated view with retained
        // items reuses them.
        if (courses.size() == 0) fetchCourses();
    }

    // ------------------------------------------------------------------
    // OnActivityResult — import from SD card picker
    // ------------------------------------------------------------------

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The grant is taken as persistable read and write permission so the adapter can keep
        // accessing the picked tree after this result, including across restarts.
        if (resultCode == Activity.RESULT_OK && courseAdapter != null) {
            Uri treeUri = data.getData();
            context.grantUriPermission(context.getPackageName(), treeUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            context.getContentResolver().takePersistableUriPermission(treeUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            courseAdapter.startCourseImport(treeUri, selectedDocumentId);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // ------------------------------------------------------------------
    // Private helpers
    // ------------------------------------------------------------------

    private void onRefreshRequested() {
        // In embedded mode a swipe only stops the spinner, because its loads come from
        // reloadWithSearch.
        if (embedded) {
            swipeRefresh.setRefreshing(false);
        } else {
            fetchCourses();
        }
    }

    /**
     * Cancelling the previous task means its onPostExecute is not delivered; execute() uses
     * AsyncTask's serial executor, unlike the other tasks here, which run on the thread pool.
     */
    private void fetchCourses() {
        if (!embedded) {
            if (courseListTask != null) courseListTask.cancel(true);
            courseListTask = new CourseListLoadTask();
            courseListTask.execute();
        }
    }

    /**
     * Opens a course named by the host intent's COURSE_ID once, then replaces the extra with "" so
     * later loads skip it; it applies the same conditions as redirectIfProfileIncomplete but
     * returns silently, and any exception is only logged.
     */
    private void openPendingCourse() {
        if (!AppUtils.hasCompletedProfile(getActivity())) return;
        if (userSession.isOrgFlag("userMobileVerify") && !userSession.getUserBoolean("phoneVerified")) return;
        if (userSession.isOrgFlag("userEmailVerify") && !userSession.getUserBoolean("emailVerified")) return;

        try {
            if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("COURSE_ID"))) {
                courseAdapter.openCourseDetails(getActivity().getIntent().getStringExtra("COURSE_ID"));
                getActivity().getIntent().putExtra("COURSE_ID", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the sheet was shown; the spinner is hidden in both cases, which
     * loadFilters relies on.
     */
    private boolean showFilterSheetIfAny() {
        progressBar.setVisibility(View.GONE);
        if (verticalFilters == null || verticalFilters.size() <= 0) return false;

        LibraryFilterSheet sheet = LibraryFilterSheet.newInstance(verticalFilters);
        sheet.show(getChildFragmentManager(), "tag_sheet_transaction_fragment");
        return true;
    }

    private void showUnarchiveTooltip() {
        // In embedded mode no tooltip shows; otherwise it hides after 3000 ms or on tap.
        if (embedded) return;
        ViewTooltip.make(activity, tooltipAnchor)
                .autoHide(true, 3000L)
                .textColor(getResources().getColor(R.color.textColorPrimary))
                .cornerRadius(30)
                .clickToHide(true)
                .position(ViewTooltip.Position.BOTTOM)
                .text(app.getLocalizedString(R.string.unarchive_course_tooltip_msg, "unarchive_course_tooltip_msg"))
                .show();
    }

    private void showFlexibleLoginWarning(String message) {
        // Cancelable warning whose OK button only dismisses it.
        new AlertDialog.Builder(context)
                .setTitle(app.getLocalizedString(R.string.time_error_label, "time_error_label"))
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(app.getLocalizedString(us.zoom.core.R.string.ok, "ok"),
                        (d, w) -> dismissDialogQuietly(d, w))
                .show();
    }

    private void showForcedLoginWarning(String message) {
        // Not cancelable: the only exit is OK, which finishes the activity and sends the user to
        // the home screen.
        new AlertDialog.Builder(context)
                .setTitle(app.getLocalizedString(R.string.time_error_label, "time_error_label"))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(app.getLocalizedString(us.zoom.core.R.string.ok, "ok"),
                        (d, w) -> finishAndGoHome(d, w))
                .show();
    }

    private void showEmptyState(int userCount) {
        // Search mode shows the no-results layout; otherwise the large empty icon shows along with
        // store, coupon and community actions chosen by organization flags.
        if (getArguments() != null && getArguments().getBoolean(StoreKeys.isFromSearch, false)) {
            emptyLayout.setVisibility(View.VISIBLE);
            coursesList.setVisibility(View.GONE);
        } else {
            coursesList.setVisibility(View.GONE);
            emptyIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_data_large));
            emptyIcon.setVisibility(View.VISIBLE);

            // Store actions show only on course platforms or when the storeCourses flag is set;
            // otherwise the store button, its subtext and the first separator are hidden.
            if (userSession.isCoursePlatform() || userSession.isOrgFlag("storeCourses")) {
                storeButton.setText(app.getLocalizedString(R.string.gotostore, "gotostore"));
                noDataSubtext.setText(app.getLocalizedString(R.string.donthavecourse, "donthavecourse"));
                storeButton.setVisibility(View.VISIBLE);
                noDataSubtext.setVisibility(View.VISIBLE);

                String pkg = getResources().getString(R.string.packageName);
                // Builds whose packageName resource contains this marker also show the access-code
                // button and a community prompt that includes userCount.
                if (pkg.contains("exampleacademy")) {
                    noDataText.setText(getResources().getString(R.string.no_course_message));
                    primaryEmptyButton.setText(app.getLocalizedString(R.string.apply_access_code, "apply_access_code"));
                    noDataText.setVisibility(View.VISIBLE);
                    primaryEmptyButton.setVisibility(View.VISIBLE);
                    separatorOne.setVisibility(View.VISIBLE);
                    noDataExtraText.setText(getString(R.string.discuss_with_learners_msg, userCount));
                    discussButton.setVisibility(View.VISIBLE);
                    noDataExtraText.setVisibility(View.VISIBLE);
                    separatorTwo.setVisibility(View.VISIBLE);
                } else {
                    noDataText.setVisibility(View.GONE);
                    primaryEmptyButton.setVisibility(View.GONE);
                    separatorOne.setVisibility(View.GONE);
                    discussButton.setVisibility(View.GONE);
                    noDataExtraText.setVisibility(View.GONE);
                    separatorTwo.setVisibility(View.GONE);
                }
            } else {
                storeButton.setVisibility(View.GONE);
                noDataSubtext.setVisibility(View.GONE);
                separatorOne.setVisibility(View.GONE);
            }
        }
    }

    private void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void openCourseOrError(BookEntity item, DialogInterface dialog, int which) {
        dialog.dismiss();
        // The store page is reached through the course's web URL id; an empty id gives an error
        // toast instead.
        if (!item.getWebUrlId().isEmpty()) {
            Intent intent = AppUtils.getCourseLandingIntent(getActivity());
            intent.putExtra("COURSE_WEB_URL", item.getWebUrlId());
            startActivity(intent);
        } else {
            showToast(app.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"));
        }
    }

    private static void dismissDialogQuietly(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void finishAndGoHome(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The activity is finished before the launcher intent starts; NEW_TASK puts the home
        // screen in its own task.
        if (getActivity() != null) getActivity().finish();
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(homeIntent);
    }

    private void openCourseToc(BookEntity item, boolean isOfflineMode) {
        Intent intent = new Intent(getActivity(), CourseTocActivity2.class);
        // IS_SAMPLE is always false here, and IS_DOWNLOADED carries the caller's offline flag.
        intent.putExtra("IS_DOWNLOADED", isOfflineMode);
        intent.putExtra("IS_ITEM_DOWNLOADABLE", item.isAllowOffLine());
        intent.putExtra("TITLE", item.getTitle());
        intent.putExtra("COURSE_ID", item.getBookId());
        intent.putExtra("COURSE_TYPE", item.getCourseType());
        intent.putExtra("IS_SAMPLE", false);
        intent.putExtra("VALIDITY_TYPE", item.getValidityType());
        startActivity(intent);
    }

    /**
     * Runs on a background thread, called from doInBackground of both the open and load tasks,
     * because it performs network calls.
     */
    private void syncOfflineData() {
        // Without a session id a login is attempted first so the uploads below can authenticate; a
        // JSONException there is only logged and the steps still run.
        if (app.getSessionId().isEmpty()) {
            try { ApiClient.login(); } catch (JSONException e) { e.printStackTrace(); }
        }

        JSONArray localReports = userSession.getCourseReportJsonArray();
        if (localReports != null && localReports.length() > 0) {
            try {
                for (int i = 0; i < localReports.length(); i++) {
                    JSONObject entry = localReports.getJSONObject(i);
                    // Only reports marked IS_REPORT_UPDATED are pushed; one malformed entry stops
                    // the loop for the rest.
                    if (entry.optBoolean("IS_REPORT_UPDATED", false)) {
                        AppUtils.syncCourseReport(entry.getJSONObject("report"),
                                entry.getString("course_id"), userSession);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Map<String, String> params = new HashMap<>();
        String analyticsJson = userSession.getCourseAnalyticsJson();

        // Analytics are posted only when stored as a JSON object (not starting with "["), and
        // cleared only after HTTP 200, so failed uploads stay queued for the next sync.
        if (!analyticsJson.isEmpty() && !analyticsJson.startsWith("[")) {
            try {
                params.put("data", AppUtils.getJsonValues(new JSONObject(analyticsJson)).toString());
                ApiResponse response = ApiClient.httpPost("courses/offline/sync", params);
                if (response != null && response.getStatusCode() == HttpURLConnection.HTTP_OK) {
                    userSession.clearCourseAnalytics();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showCourses() {
        if (firstLoad) {
            firstLoad = false;
            // The count label, filter label and parent search button appear only when more than 10
            // courses load: 11 shows them, 10 leaves them as they were. The parent is cast to
            // LibraryFragment.
            if (courses.size() > 10) {
                coursesCountText.setVisibility(View.VISIBLE);
                filtersLabel.setVisibility(View.VISIBLE);
                if (getParentFragment() != null) {
                    ((LibraryFragment) getParentFragment()).searchButton.setVisibility(View.VISIBLE);
                    ((LibraryFragment) getParentFragment()).redeemCouponButton.setVisibility(View.GONE);
                }
            }
        }
        // The count text is updated on every successful load, even when the label stays hidden.
        coursesCountText.setText(app.getLocalizedFormat(R.string.your_courses, "your_courses", courses.size()));
        courseAdapter.setCourses(courses);
        // Runs after the rebind so a pending COURSE_ID can be found among the loaded items.
        openPendingCourse();
    }

    // -----------------------------------------------------------------------
    // Filter and list helpers
    // -----------------------------------------------------------------------

    public void clearFilterSelection() {
        // Iterates verticalFilters directly, so it needs filters to have been loaded through
        // loadFilters.
        for (VerticalFilter f : verticalFilters) f.setSelected(false);
        selectedFiltersList.setVisibility(View.GONE);
        fetchCourses();
    }

    /**
     * The chip strip is shown only when at least one filter is selected; a new FilterAdapter is
     * built each time and the list reloads with the new filter JSON.
     */
    public void applyFilterSelection() {
        selectedFiltersList.setVisibility(View.GONE);

        ArrayList<VerticalFilter> selected = new ArrayList<>();
        for (VerticalFilter f : verticalFilters) {
            if (f.isSelected()) selected.add(f);
        }
        if (!selected.isEmpty()) selectedFiltersList.setVisibility(View.VISIBLE);

        FilterAdapter filtersAdapter = new FilterAdapter(this, selected);
        selectedFiltersList.setLayoutManager(
                new LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false));
        selectedFiltersList.setAdapter(filtersAdapter);
        fetchCourses();
    }

    public void removeFilter(VerticalFilter filter, ArrayList<VerticalFilter> fromList) {
        for (VerticalFilter f : verticalFilters) {
            // Filters are matched by id equality and the first match is cleared; the strip hides
            // when fromList holds one entry or none.
            if (f.getId().equals(filter.getId())) { f.setSelected(false); break; }
        }
        if (fromList.size() <= 1) selectedFiltersList.setVisibility(View.GONE);
        fetchCourses();
    }

    /**
     * Clears the list and shows the empty list view without starting a load.
     */
    public void resetCourseList() {
        emptyLayout.setVisibility(View.GONE);
        coursesList.setVisibility(View.VISIBLE);
        courses.clear();
        courseAdapter.setCourses(courses);
    }

    /**
     * Unlike fetchCourses this ignores embedded, so it is the way loads start in search mode.
     */
    public void reloadWithSearch(String query) {
        emptyLayout.setVisibility(View.GONE);
        coursesList.setVisibility(View.VISIBLE);
        searchQuery = query;
        if (courseListTask != null) courseListTask.cancel(true);
        courseListTask = new CourseListLoadTask();
        courseListTask.execute();
    }

    // -----------------------------------------------------------------------
    // Inner task — open course
    // -----------------------------------------------------------------------

    private class OpenCourseTask extends AsyncTask<Void, Void, String> {
        /**
         * The course captured at tap time, opened in online mode after the sync finishes.
         */
        BookEntity course;

        public OpenCourseTask(BookEntity course) {
            this.course = course;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Offline data is synced before the course opens, so queued progress reaches the
            // server first; the returned string is not used.
            syncOfflineData();
            return "true";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The fragment may have detached or the activity may be finishing while the sync ran;
            // then nothing opens.
            if (!isAdded() || requireActivity().isFinishing()) return;
            progressBar.setVisibility(View.GONE);
            openCourseToc(course, false);
        }
    }

    // -----------------------------------------------------------------------
    // Inner task — archive course
    // -----------------------------------------------------------------------

    public class ArchiveCourseTask extends AsyncTask<Void, Void, String> {
        int courseIndex;
        String courseId;

        public ArchiveCourseTask(int index, String id) {
            this.courseIndex = index;
            this.courseId = id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Result codes read by onPostExecute: "true", "false", "Auth token do not match" and
            // "no_internet".
            String result = "false";
            if (AppUtils.isNetworkConnected(context)) {
                Map<String, String> params = new HashMap<>();
                ApiResponse response;
                try {
                    // A request exception ends the task as "false" before the body is read.
                    response = ApiClient.httpPost("courses/" + courseId + "/archive", params);
                } catch (IllegalStateException | IOException e) {
                    e.printStackTrace();
                    return "false";
                }
                // The body is checked before the status, so an auth mismatch wins even with a 200
                // status.
                if (response.getBody().equals("Auth token do not match")) {
                    result = "Auth token do not match";
                } else if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
                    result = "true";
                }
                return result;
            }
            return "no_internet";
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            if (!isAdded()) return;

            switch (result) {
                case "Auth token do not match":
                    // An auth mismatch shows the second-login message and finishes the host
                    // activity.
                    cancel(true);
                    AppUtils.showSecondLoginMessage(context);
                    if (getActivity() != null) getActivity().finish();
                    break;
                case "true":
                    try {
                        // The archived id is stored per user; a JSON failure there is only logged
                        // and the item is still removed from the list.
                        userSession.addArchivedCourse(app.getUserId(), courseId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    courses.remove(courseIndex);
                    courseAdapter.setCourses(courses);
                    // When the last course is archived the empty state shows with a user count of
                    // 0.
                    if (courses.size() == 0) showEmptyState(0);

                    showToast(app.getLocalizedString(R.string.archive_course_success_msg, "archive_course_success_msg"));
                    // The unarchive tooltip shows only for the first archive ever, since the flag
                    // is set right after.
                    if (!userSession.isArchivedCourseFlag()) showUnarchiveTooltip();
                    userSession.setArchivedCourseFlag();
                    break;
                case "false":
                    showToast(app.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"));
                    break;
                case "no_internet":
                    showToast(app.getLocalizedString(R.string.nointernet, "nointernet"));
                    break;
                default:
                    break;
            }
        }
    }

    // -----------------------------------------------------------------------
    // Inner task — load course list
    // -----------------------------------------------------------------------

    public class CourseListLoadTask extends AsyncTask<Void, String, String> {
        /**
         * Status string returned to onPostExecute; activeUserCount is filled only for empty
         * results and feeds the empty-state message.
         */
        String resultStatus = "";
        int activeUserCount = 0;

        private void parseCourses(String jsonResponse) {
            try {
                JSONObject data = new JSONObject(jsonResponse).getJSONObject("data");
                JSONArray list  = data.getJSONArray("data");
                // Clears the shared list from the background thread after both arrays are read; a
                // later JSON error leaves it partly filled.
                courses.clear();

                if (skipIdsText != null && !skipIdsText.isEmpty()) {
                    for (int i = 0; i < list.length(); i++) {
                        // Items whose _id occurs in skipIdsText are skipped; for example
                        // skipIdsText containing "abc123" drops an item with _id "abc123" and also
                        // one with _id "abc". Items are added only while the fragment has an
                        // activity.
                        if (!skipIdsText.contains(list.getJSONObject(i).getString("_id"))
                                && getActivity() != null) {
                            courses.add(AppUtils.parseEnrolledBook(userSession, list.getJSONObject(i), skippedCourseIds));
                        }
                    }
                } else {
                    for (int i = 0; i < list.length(); i++) {
                        if (getActivity() != null) {
                            courses.add(AppUtils.parseEnrolledBook(userSession, list.getJSONObject(i), skippedCourseIds));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            if (AppUtils.isNetworkConnected(context)) {
                syncOfflineData();

                // Assigned before the request so that response is non-null for the checks below if
                // the call throws.
                ApiResponse response = new ApiResponse("", AppUtils.retryCount);
                Map<String, String> params = new HashMap<>();
                params.put("type", "courses");
                params.put("queryData", buildFilterQuery());
                params.put("categoryLevel", "1");
                params.put("isVerticalFilters", "false");
                // One request of up to 500 items from offset 0; no further pages are requested.
                params.put("limit", "500");
                params.put("skip", "0");
                params.put("apiVersion", "5");
                if (!TextUtils.isEmpty(searchQuery)) params.put("searchQuery", searchQuery);

                try {
                    response = ApiClient.httpGetAuthenticated("v1/users/circleData/get", params, true);
                } catch (IllegalStateException | IOException e) {
                    e.printStackTrace();
                    resultStatus = "false";
                }

                if (response.getBody().equals("Auth token do not match")) {
                    resultStatus = "Auth token do not match";
                } else if (response.getStatusCode() != HttpURLConnection.HTTP_OK) {
                    resultStatus = "false";
                } else {
                    parseCourses(response.getBody());

                    // An empty result fetches the organization's active-user count for the
                    // empty-state message; failures leave it at 0, and the empty body is not
                    // cached.
                    if (courses.size() <= 0) {
                        params.clear();
                        try {
                            ApiResponse countResp = ApiClient.httpGetAuthenticated(
                                    "organizations/" + app.getOrganisationId() + "/activeUsers/count",
                                    params, true);
                            if (countResp.getStatusCode() == HttpURLConnection.HTTP_OK) {
                                activeUserCount = new JSONObject(countResp.getBody()).getInt("count");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        resultStatus = "no_data";
                    } else {
                        // Only non-empty results are cached; the cache feeds offline loads and the
                        // progress patch in onResume.
                        LocalStore.saveMyCoursesJson(app.getUserId(), activity, response.getBody());
                        resultStatus = "true";
                    }
                }
            } else {
                // Offline: load from local cache
                resultStatus = LocalStore.getMyCoursesJson(app.getUserId(), activity).trim();

                // An empty cache means no data; otherwise the cache is parsed and the status then
                // depends only on whether courses ended up non-empty.
                if (resultStatus.isEmpty()) {
                    resultStatus = "no_data";
                } else {
                    parseCourses(resultStatus);
                }

                if (courses.size() <= 0) {
                    resultStatus = "no_data";
                } else {
                    resultStatus = "true";
                }
            }

            return resultStatus;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            noDataText.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String status) {
            // The spinner is hidden even when the fragment has detached, before the isAdded check
            // skips the rest.
            progressBar.setVisibility(View.GONE);
            if (!isAdded()) return;
            swipeRefresh.setRefreshing(false);

            switch (status) {
                case "no_data":
                    parentContainer.setBackground(null);
                    showEmptyState(activeUserCount);
                    break;

                case "no_internet":
                    parentContainer.setBackground(null);
                    coursesList.setVisibility(View.GONE);
                    emptyIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_connection_large));
                    noDataText.setText(app.getLocalizedString(R.string.no_internet_connection2, "no_internet_connection2"));
                    primaryEmptyButton.setText(app.getLocalizedString(R.string.try_again, "try_again"));
                    emptyIcon.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.VISIBLE);
                    primaryEmptyButton.setVisibility(View.VISIBLE);
                    storeButton.setVisibility(View.GONE);
                    noDataSubtext.setVisibility(View.GONE);
                    separatorOne.setVisibility(View.GONE);
                    discussButton.setVisibility(View.GONE);
                    noDataExtraText.setVisibility(View.GONE);
                    separatorTwo.setVisibility(View.GONE);
                    break;

                case "Auth token do not match":
                    cancel(true);
                    AppUtils.showSecondLoginMessage(context);
                    if (getActivity() != null) getActivity().finish();
                    break;

                case "true":
                    showCourses();
                    coursesList.setVisibility(View.VISIBLE);
                    emptyIcon.setVisibility(View.GONE);
                    noDataText.setVisibility(View.GONE);
                    primaryEmptyButton.setVisibility(View.GONE);
                    storeButton.setText(app.getLocalizedString(R.string.gotostore, "gotostore"));
                    noDataSubtext.setText(app.getLocalizedString(R.string.donthavecourse, "donthavecourse"));
                    storeButton.setVisibility(View.GONE);
                    noDataSubtext.setVisibility(View.GONE);
                    separatorOne.setVisibility(View.GONE);

                    if (AppUtils.isNetworkConnected(context)) {
                        // Online loads refresh the stored sync date before it is read below.
                        userSession.updateLastSyncedDate();
                    }

                    String lastSyncStr = userSession.getLastSyncedDate();
                    if (!lastSyncStr.isEmpty()) {
                        // Days since the last online sync, truncated to whole days.
                        long lastSyncedMs   = Long.parseLong(lastSyncStr);
                        long diffDays       = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - lastSyncedMs);
                        String daysStr      = userSession.getOrgString("daysWithoutOnline");
                        int maxDays         = daysStr.isEmpty() ? 0 : Integer.parseInt(daysStr);

                        // A missing or zero daysWithoutOnline turns the check off; break leaves
                        // the switch.
                        if (maxDays == 0) break; // no restriction configured

                        // With maxDays 30: 31 days forces the blocking warning, 26 to 30 days show
                        // the cancelable one, 25 or fewer show nothing. With maxDays 3, maxDays -
                        // 5 is -2, so every load under the limit shows the cancelable warning.
                        if (diffDays > maxDays) {
                            showForcedLoginWarning(app.getLocalizedString(
                                    R.string.days_without_login_forced_msg, "days_without_login_forced_msg"));
                        } else if (diffDays > maxDays - 5) {
                            showFlexibleLoginWarning(app.getLocalizedString(
                                    R.string.days_without_login_flexible_msg, "days_without_login_flexible_msg"));
                        }
                    }
                    break;

                default:
                    // Covers "false" and any other status string.
                    Toast.makeText(context, app.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
