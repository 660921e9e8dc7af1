/*
 * Shows the user's affiliate links or affiliate codes in a paged grid, chosen by the IS_LINK
 * argument and optionally filtered by a title search. onActivityCreated builds the adapter over
 * the shared courses list and, when that list is empty, calls setLoading(false) to fetch the first
 * page, while setLoading(true) asks for the next page. Each call cancels any running
 * LoadAffiliatesTask and starts a new one. That task moves offset in onPreExecute, fetches and
 * parses one page of 12 in the background, and appends the results to courses on the main thread
 * in onPostExecute. Rows call back into onCopyLink and onShareLink.
 */
package app.reader.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.AffiliateLinksEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.AffiliateLinksAdapter;
import app.util.AppPreferences;
import app.util.AppUtils;
import api.ApiClient;
import api.ApiResponse;

public class AffiliateLinksFragment extends Fragment implements AffiliateLinksAdapter.AffiliateListener {

    private RecyclerView courseList;

    private AffiliateLinksAdapter adapter;

    private TextView emptyText;

    /**
     * True lists shareable links built from course data and false lists codes; the flag picks the
     * endpoint, the parser, the title and the adapter mode.
     */
    private boolean isLink = true;

    /**
     * Backing list handed to the adapter; only onPostExecute adds to it, and a search argument
     * clears it.
     */
    private ArrayList<AffiliateLinksEntity> courses = new ArrayList<AffiliateLinksEntity>();

    private ProgressBar progressBar;

    private ProgressBar footerProgressBar;

    private LoadAffiliatesTask task;

    private Context context;

    private boolean isSearching = false;

    /**
     * Set by setLoading: true asks the next task for the following page, false for the first page;
     * onPostExecute resets it to false.
     */
    private boolean loadingMore = false;

    private String searchQuery = "";

    private AppPreferences session;

    private ApplicationLevel appLevel;

    /**
     * Skip value of the last page requested, stepped by 12 per page: 0 for the first page, 12
     * after one load-more, and so on.
     */
    private int offset = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // A bundle without IS_LINK yields false here, while no bundle at all leaves the
            // field's default of true.
            isLink = bundle.getBoolean("IS_LINK");
            if (bundle.containsKey("SEARCH_QUERY")) {
                isSearching = true;
                searchQuery = bundle.getString("SEARCH_QUERY");
                courses.clear();
            }
        }

        appLevel = ApplicationLevel.getInstance();
        if (getActivity() != null)
            getActivity().setTitle(isLink ? appLevel.getLocalizedString(R.string.affiliatelinks, "affiliatelinks") : appLevel.getLocalizedString(R.string.affiliatecodes, "affiliatecodes"));
        session = AppPreferences.getInstance(getActivity());

        adapter = new AffiliateLinksAdapter(getActivity(), courses, this, isLink);
        courseList.setAdapter(adapter);
        // Only an empty list triggers the first fetch, so a list that already holds items is shown
        // without reloading.
        if (courses.size() == 0)
            setLoading(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the login message shown after an auth failure in onPostExecute.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_courses_fragment, container, false);
        courseList = (RecyclerView) view.findViewById(R.id.course_items_list);
        progressBar = (ProgressBar) view.findViewById(R.id.course_progress_bar);
        footerProgressBar = (ProgressBar) view.findViewById(R.id.course_footer_progress_bar);
        emptyText = (TextView) view.findViewById(R.id.no_data_text);
        courseList.setLayoutManager(new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.store_courses_columns_count_list)));
        return view;
    }

    @Override
    public void onCopyLink(String data) {
        // Copies the row's link or code as plain text under the label "Copied" and confirms with a
        // short toast.
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied", data);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getActivity(), appLevel.getLocalizedString(R.string.copied_to_clipboard, "copied_to_clipboard"), Toast.LENGTH_SHORT).show();
    }

    /**
     * Reports the skip value of the latest page, not the number of items held; after the first
     * page and one load-more it returns 12.
     */
    @Override
    public int getLoadedCount() {
        return offset;
    }

    @Override
    public void onShareLink(String data) {
        // Hands the text to any app accepting ACTION_SEND plain text, through a system chooser
        // titled with the localized share string.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, data);
        startActivity(Intent.createChooser(sharingIntent, appLevel.getLocalizedString(R.string.share, "share")));
    }

    @Override
    public void setLoading(boolean isLoading) {
        // The flag must be set before the task starts because onPreExecute reads it to choose
        // between the first and the next page. A cancelled AsyncTask delivers to onCancelled
        // instead of onPostExecute, so a superseded request never appends its items.
        this.loadingMore = isLoading;
        if (task != null)
            task.cancel(true);
        task = new LoadAffiliatesTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Turns one affiliate code record into an entity: the code itself becomes the link, the course
     * id comes from contentId, else _id, else empty, and the title comes from the course array.
     */
    private AffiliateLinksEntity parseCodeEntity(JSONObject dataObj) throws JSONException {
        AffiliateLinksEntity affiliateLinksEntity = new AffiliateLinksEntity();
        affiliateLinksEntity.setLink(dataObj.getString("code"));
        // optString falls back to an empty string, which below marks the code as one for all
        // courses.
        String courseId = dataObj.has("contentId") ? dataObj.getString("contentId") : dataObj.optString("_id", "");
        affiliateLinksEntity.setCourseId(courseId);
        // Only the first of several comma-separated ids is used for the cover
        if (courseId.contains(","))
            courseId = courseId.split(",")[0];
        affiliateLinksEntity.setThumbnailUrl("https://covers.example/readerapi/courses/" + courseId + "/cover?v=99");
        // An empty course id means the code is tied to no course, so a fixed title replaces the
        // course titles.
        if (courseId.isEmpty())
            affiliateLinksEntity.setTitle("All courses");
        else {
            // When course is missing or is not an array, the title is left unset.
            if (dataObj.has("course") && dataObj.get("course") instanceof JSONArray) {
                JSONArray resourceArray = dataObj.getJSONArray("course");
                String titleString = "";
                if (resourceArray.length() > 1) {
                    // Each title is prefixed with ", " and substring(1) then drops only the first
                    // comma, so titles A and B give " A, B".
                    for (byte b = 0; b < resourceArray.length(); b = (byte) (b + 1))
                        titleString = titleString + ", " + resourceArray.getJSONObject(b).getJSONObject("galridex:resource").getString("galridex:title");
                    titleString = titleString.substring(1);
                } else {
                    // A single-element array uses its title as is; an empty array throws
                    // JSONException, which makes the whole page fail.
                    titleString = resourceArray.getJSONObject(0).getJSONObject("galridex:resource").getString("galridex:title");
                }
                affiliateLinksEntity.setTitle(titleString);
            }
        }
        return affiliateLinksEntity;
    }

    private AffiliateLinksEntity parseLinkEntity(JSONObject dataObj, String domainName, String referCode) throws JSONException {
        AffiliateLinksEntity affiliateLinksEntity = new AffiliateLinksEntity();
        affiliateLinksEntity.setCourseId(dataObj.getString("_id"));
        affiliateLinksEntity.setTitle(dataObj.getJSONObject("galridex:resource").getString("galridex:title"));
        affiliateLinksEntity.setLink((domainName.startsWith("http") ? "" : "https://") + domainName + "/s/store/courses/description/" + affiliateLinksEntity.getCourseId() + "--" +
                dataObj.getJSONObject("galridex:resource").getString("galridex:courseUrl") + "?affCode=" + referCode);
        affiliateLinksEntity.setThumbnailUrl("https://covers.example/readerapi/courses/" + dataObj.getString("_id") + "/cover?v=99");
        return affiliateLinksEntity;
    }

    /**
     * Loads one page in the background; the parsed items wait in loaded until onPostExecute.
     */
    public class LoadAffiliatesTask extends AsyncTask<Void, String, String> {

        private final ArrayList<AffiliateLinksEntity> loaded = new ArrayList<AffiliateLinksEntity>();

        @Override
        protected String doInBackground(Void... params) {
            // Starts as an empty-bodied response so the checks below still run when the request
            // throws.
            ApiResponse response = new ApiResponse("", AppUtils.retryCount);
            Map<String, String> arguments = new HashMap<String, String>();
            // Requests 12 items per page, newest first by createdDate, skipping offset items.
            arguments.put("limit", "12");
            arguments.put("skip", offset + "");
            arguments.put("sortBy", "createdDate");
            arguments.put("sortDir", "-1");
            if (isSearching) {
                try {
                    JSONObject qryJson = new JSONObject();
                    // The search matches on the resource title field, sent as a JSON object in the
                    // queries argument.
                    qryJson.put("galridex:resource.galridex:title", searchQuery);
                    arguments.put("queries", qryJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            String url = isLink ? "users/affiliatelinks/get" : "users/affiliatecodes/get";
            try {
                response = ApiClient.httpGet(url, arguments);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // This body is passed through as the result so onPostExecute can end the session.
            if (response.getBody().equals("Auth token do not match"))
                return "Auth token do not match";

            // The refer code is appended to every generated link; codes do not use it.
            String referCode = session.getUserJsonValue("referCode");

            // Any status other than 200, or a parse error, yields "false".
            if (response.getStatusCode() == 200) {
                try {
                    JSONObject dataSetObject = new JSONObject(response.getBody());
                    JSONArray dataArray = dataSetObject.getJSONArray("data");
                    // Items are collected in a task-local list on the background thread; they are
                    // added to the adapter's list and the adapter is refreshed in onPostExecute.
                    for (byte b = 0; b < dataArray.length(); b = (byte) (b + 1)) {
                        if (isLink)
                            loaded.add(parseLinkEntity(dataArray.getJSONObject(b), session.getOrgDomainName(), referCode));
                        else
                            loaded.add(parseCodeEntity(dataArray.getJSONObject(b)));
                    }
                    return "true";
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return "false";
        }

        @Override
        protected void onPostExecute(String result) {
            // Skips all UI work when the fragment has left its activity while the request ran.
            if (!isAdded() || getActivity() == null) return;
            footerProgressBar.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            // Only load-more requests stepped offset, so only they are stepped back; a failed
            // first page leaves offset at 0.
            if (loadingMore && !result.equalsIgnoreCase("true")) offset -= 12;
            loadingMore = false;
            if (result.equals("Auth token do not match")) {
                cancel(true);
                // An auth mismatch shows the second-login message and closes the hosting activity.
                AppUtils.showSecondLoginMessage(context);
                getActivity().finish();
            } else if (result.equalsIgnoreCase("true")) {
                courses.addAll(loaded);
                adapter.refresh();
                // The empty message appears only when the adapter holds nothing after a successful
                // load; a later page that adds nothing keeps the rows already shown.
                if (adapter.getItemCount() == 0) {
                    emptyText.setText(appLevel.getLocalizedString(R.string.no_data_found, "no_data_found"));
                    emptyText.setVisibility(View.VISIBLE);
                }
            } else
                Toast.makeText(getActivity(), appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_LONG).show();
            // Clears the adapter's static pendingLoad flag on every outcome except the early
            // return above.
            if (AffiliateLinksAdapter.pendingLoad) AffiliateLinksAdapter.pendingLoad = false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides any earlier empty message before a new request.
            emptyText.setVisibility(View.GONE);
            if (loadingMore) {
                // The offset moves on before the request is sent; onPostExecute moves it back if
                // the page fails, so it is asked for again on the next load.
                offset += 12;
                progressBar.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);
            } else {
                // A first-page load restarts paging from zero and shows the central progress bar
                // instead of the footer one.
                offset = 0;
                progressBar.setVisibility(View.VISIBLE);
                footerProgressBar.setVisibility(View.GONE);
            }
        }
    }
}
