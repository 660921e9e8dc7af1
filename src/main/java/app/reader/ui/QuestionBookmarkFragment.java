/*
 * Lists the user's bookmarked questions in a grid, each shown as its own small HTML page in a
 * WebView. onActivityCreated reads script and style resources into a shared page head and foot,
 * then starts BookmarkLoadTask. That task fetches pages of 100 bookmarks from bookmark/get off the
 * main thread and appends them to items. Binding the last row through BookmarkAdapter asks for the
 * next page, and skip and pageRequested keep to one request per page. Tapping a rendered question
 * calls back through a JavaScript bridge into openQuestion, which starts an AssessmentLoader.
 */
package app.reader.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.QuestionBookMarkEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiResponse;
import app.util.AppUtils;
import app.util.AssessmentLoader;

public class QuestionBookmarkFragment extends Fragment {

    private RecyclerView questionList;
    private ProgressBar progressBar;
    private Context context;
    /**
     * Set by loadBookmarks before a task starts and read in onPreExecute to choose between
     * resetting and advancing skip; cleared when the task posts its result.
     */
    private boolean loadingMore = false;
    private ProgressBar footerProgressBar;
    /**
     * Offset of the page being requested, in steps of 100: 0 for the first page, 100 for the
     * second, 200 for the third.
     */
    private int skip = 0;
    private TextView emptyText;
    private String searchQuery = "";
    private String assessmentId = "";
    /**
     * True only when the arguments carry SEARCH_QUERY; the request then adds an assessmentId
     * filter.
     */
    private boolean searching = false;
    private BookmarkAdapter adapter;
    /**
     * All bookmarks fetched so far, in server order, and also the adapter's data; only
     * onPostExecute appends to it, on the main thread.
     */
    private ArrayList<QuestionBookMarkEntity> items = new ArrayList<>();
    /**
     * The latest list request; starting a new one cancels this one.
     */
    private BookmarkLoadTask loadTask;
    private String bookmarkStyle = "";
    private ApplicationLevel appLevel;
    private String questionScript = "";
    private String jqueryScript = "";
    private String mathjaxScript = "";
    /**
     * The latest question-opening task; each tap replaces it, and onDestroy cancels it.
     */
    private AssessmentLoader openTask;
    private String htmlHead;
    private String htmlFoot;
    /**
     * Stops a second next-page request while one is pending: requestNextPage sets it and every
     * load result clears it, success or not.
     */
    private boolean pageRequested = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.store_courses_fragment, container, false);
        questionList = (RecyclerView) view.findViewById(R.id.course_items_list);
        progressBar = (ProgressBar) view.findViewById(R.id.course_progress_bar);
        footerProgressBar = (ProgressBar) view.findViewById(R.id.course_footer_progress_bar);
        emptyText = (TextView) view.findViewById(R.id.no_data_text);
        // The column count comes from an integer resource, so it can differ by configuration.
        questionList.setLayoutManager(new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.store_courses_columns_count_list)));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        appLevel = ApplicationLevel.getInstance();
        Resources res = getResources();

        try {
            Bundle bundle = getArguments();
            // In search mode the assessment id becomes a filter; a missing ASSESSMENT_id falls
            // back to "".
            if (bundle != null && bundle.containsKey("SEARCH_QUERY")) {
                searching = true;
                searchQuery = bundle.getString("SEARCH_QUERY");
                assessmentId = bundle.getString("ASSESSMENT_id", "");
                items.clear();
            }

            // Each raw resource is read into a byte array sized by available() and wrapped in a
            // script or style tag. All four reads share one try, so a failure leaves that resource
            // and every later one as "" and the page is built without them.
            InputStream inputStream = res.openRawResource(R.raw.question_bookmark);
            byte[] b = new byte[inputStream.available()];
            inputStream.read(b);
            questionScript = "\n\n<script type=\"text/javascript\">\n\n" + new String(b) + "\n</script>\n\n";
            inputStream.close();

            InputStream jqueryStream = res.openRawResource(R.raw.jquery_min);
            byte[] jqueryBytes = new byte[jqueryStream.available()];
            jqueryStream.read(jqueryBytes);
            jqueryScript = "\n\n<script type=\"text/javascript\">\n\n" + new String(jqueryBytes) + "\n</script>\n\n";
            jqueryStream.close();

            InputStream mathjaxStream = res.openRawResource(R.raw.mathjax);
            byte[] mathjaxBytes = new byte[mathjaxStream.available()];
            mathjaxStream.read(mathjaxBytes);
            mathjaxScript = "\n<script type=\"text/javascript\">\n" + new String(mathjaxBytes) + "\n</script>\n";
            mathjaxStream.close();

            InputStream bookmarkStream = res.openRawResource(R.raw.bookmark);
            byte[] bookmarkBytes = new byte[bookmarkStream.available()];
            bookmarkStream.read(bookmarkBytes);
            bookmarkStyle = "<style type=\"text/css\">\n\n" + new String(bookmarkBytes) + "\n\n</style>";
            bookmarkStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The head holds the bookmark style, jQuery, the bookmark script, then MathJax loaded from
        // the app's assets with a TeX and MathML config; each item's markup follows the opened
        // body.
        htmlHead = "<html> <head>\n\n<meta name=\"viewport\" content=\"width=device-width, user-scalable=no, initial-scale=1\"/ http-equiv=\"Content-type\" value=\"text/html; charset=utf-8\">\n\n" + bookmarkStyle + "\n\n\n\n" + jqueryScript + "\n\n" + questionScript
                + "\n\n\n\n<script type=\"text/javascript\" src=\"file:///android_asset/mathjax/MathJax.js?config=TeX-AMS-MML_HTMLorMML\"></script>" +
                "\n\n\n\n</head><body>";

        // The mathjax raw script sits after the body content, so it runs once the question markup
        // has been parsed.
        htmlFoot = mathjaxScript + "</body>\n\n</html>";
        adapter = new BookmarkAdapter();
        questionList.setAdapter(adapter);

        // Loads only when nothing has been fetched yet, so bookmarks already held in items are
        // kept.
        if (items.size() == 0)
            loadBookmarks(false);
    }

    /**
     * Offset of the last page requested; requestNextPage compares it with the item count.
     */
    public int getSkip() {
        return skip;
    }

    /**
     * true fetches the page after the current one, and false restarts at offset 0. Any running
     * load is cancelled first, and a cancelled AsyncTask gets onCancelled instead of
     * onPostExecute, so only the newest task's page reaches items.
     */
    public void loadBookmarks(boolean loadingMore) {
        this.loadingMore = loadingMore;
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        (loadTask = new BookmarkLoadTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onDestroy() {
        if (openTask != null)
            openTask.cancel(true);
        super.onDestroy();
    }

    /**
     * Cancels any earlier open before it starts a new AssessmentLoader, so quick taps leave only
     * the last one running.
     */
    public void openQuestion(String qId) {
        if (openTask != null)
            openTask.cancel(true);
        (openTask = new AssessmentLoader(getActivity(), qId))
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fetches one page into its own pageItems on a background thread; onPostExecute then merges it
     * into items on the main thread.
     */
    private class BookmarkLoadTask extends AsyncTask<Void, Void, String> {

        private final ArrayList<QuestionBookMarkEntity> pageItems = new ArrayList<>();

        @Override
        protected String doInBackground(Void... params) {
            // Returns a status string: "true" for a parsed 200 response, "no_internet" with no
            // connection, and "false" when detached, on another status code, or on an IO or JSON
            // error.
            if (getActivity() == null)
                return "false";

            if (AppUtils.isNetworkConnected(getActivity())) {

                Map<String, String> queryParams = new HashMap<>();
                queryParams.put("type", "question");
                // The page size of 100 must match the 100 added to skip in onPreExecute and the
                // full-page check in requestNextPage.
                queryParams.put("limit", "100");
                queryParams.put("skip", "" + skip);

                if (assessmentId == null)
                    assessmentId = "";

                // Search mode sends the filter as a JSON string, for example
                // {"assessmentId":"a1"}, in the queries parameter.
                if (searching) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("assessmentId", assessmentId);
                        queryParams.put("queries", json.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                try {

                    ApiResponse resp = ApiClient.httpGet("bookmark/get", queryParams);
                    if (resp.getStatusCode() == 200) {
                        JSONObject dataJson = new JSONObject(resp.getBody());
                        JSONArray jsonA = dataJson.getJSONArray("data");
                        // A missing key throws JSONException and fails the whole page; entries
                        // already parsed stay in pageItems and are never merged.
                        for (int i = 0; i < jsonA.length(); i++) {
                            JSONObject obj = jsonA.getJSONObject(i);
                            QuestionBookMarkEntity info = new QuestionBookMarkEntity();
                            info.setCourseId(obj.getString("courseId"));
                            // The date comes from the nested createdDate.$date value and is stored
                            // after AppUtils formats it.
                            info.setCreatedDate(AppUtils.formatIsoDateTime(obj.getJSONObject("createdDate").getString("$date")));
                            info.setId(obj.getString("_id"));
                            // itemId becomes the question id and assessmentId the quiz id; the
                            // bookmark's own _id is stored as id.
                            info.setQuestionId(obj.getString("itemId"));
                            info.setQuestionText(obj.getString("textSummary"));
                            info.setQuizId(obj.getString("assessmentId"));
                            info.setQuizTitle(obj.getString("quizeTitle"));
                            pageItems.add(info);
                        }

                        return "true";
                    }

                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }

                return "false";
            } else {
                return "no_internet";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Skips the UI update if the fragment was detached while the request ran, since its
            // views and context may be gone.
            if (!isAdded() || getActivity() == null) return;

            // Both spinners are hidden for every result.
            footerProgressBar.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            loadingMore = false;

            if (result.equals("Auth token do not match")) {
                cancel(true);
                AppUtils.showSecondLoginMessage(context);
                getActivity().finish();
            } else if (result.equalsIgnoreCase("true")) {
                // Appends the page and redraws every row. The empty message shows only when no
                // bookmarks exist at all, not when a later page comes back empty.
                items.addAll(pageItems);
                adapter.refresh();
                if (adapter.getItemCount() == 0) {
                    emptyText.setText(appLevel.getLocalizedString(R.string.no_data_found, "no_data_found"));
                    emptyText.setVisibility(View.VISIBLE);
                }
            } else {
                // Any result other than "true" or "no_internet" shows the generic error toast.
                if (result.equals("no_internet"))
                    Toast.makeText(getContext(), appLevel.getLocalizedString(R.string.nointernet, "nointernet"), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getContext(), appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
            }

            // Cleared for every outcome, so a failed next-page load is retried when the last row
            // is bound again.
            if (pageRequested)
                pageRequested = false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            emptyText.setVisibility(View.GONE);
            // Runs on the main thread before doInBackground, so the new skip is in place before it
            // is read. A first load uses 0, and each load-more adds 100: 0, then 100, then 200.
            if (loadingMore) {
                skip += 100;
                progressBar.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);
            } else {
                skip = 0;
                progressBar.setVisibility(View.VISIBLE);
                footerProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows one bookmark per row, and each row's WebView holds a full HTML document.
     */
    private class BookmarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((BookmarkViewHolder) holder).bind(items.get(position), position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.bookmark_webview_item, parent, false);
            return new BookmarkViewHolder(view);
        }

        public void refresh() {
            notifyDataSetChanged();
        }

        private class BookmarkViewHolder extends RecyclerView.ViewHolder {

            private final WebView webView;

            public BookmarkViewHolder(View itemView) {
                super(itemView);
                webView = (WebView) itemView.findViewById(R.id.webview);
            }

            public void bind(QuestionBookMarkEntity question, int position) {

                // Binding the final row starts the next page once; pageRequested stops a rebind of
                // that row from repeating the request.
                if (isLastItem(position) && !pageRequested) {
                    requestNextPage();
                }

                // JavaScript is needed for the bookmark script, jQuery and MathJax, and for the
                // tap bridge.
                WebSettings settings = webView.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setLoadWithOverviewMode(true);
                settings.setLoadsImagesAutomatically(true);
                webView.setHorizontalScrollBarEnabled(false);
                webView.setVerticalScrollBarEnabled(false);

                settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

                // The base URL is set per quiz, so relative links and images in the question text
                // resolve under that quiz's assessment path.
                String baseUrl = "https://reader-host.example/readerapi/assessments/" + question.getQuizId() + "/";

                // Title, date and ids go through encode; the question text is inserted as markup.
                // The onclick calls the Java object registered below under the name bookmark.
                String newQuestionText = "<div onclick=\"bookmark.performClick()\" class=\"question_text\" data-id='" + encode(question.getId()) + "' data-quizid='" + encode(question.getQuizId()) + "'>\n" +
                        encode(question.getQuizTitle()) + "<div class=\"date\">" + encode(question.getCreatedDate()) + "</div>" +
                        "<div class=\"question\">" + question.getQuestionText() + "</div>\n" +
                        "</div> ";

                // Head, item markup and foot together make one complete document per row.
                webView.loadDataWithBaseURL(baseUrl, htmlHead + newQuestionText + htmlFoot, "text/html", "UTF-8", null);

                // Called from the page when the question block is tapped
                webView.addJavascriptInterface(new Object() {
                    // Passes the bookmark's stored id to openQuestion.
                    @JavascriptInterface
                    public void performClick() {
                        openQuestion(question.getId());
                    }
                }, "bookmark");
            }

            /**
             * Null becomes ""; other text has its HTML special characters escaped by
             * TextUtils.htmlEncode.
             */
            private String encode(String value) {
                return value == null ? "" : TextUtils.htmlEncode(value);
            }


        }

        /**
         * True only for the final row of items.
         */
        private boolean isLastItem(int position) {
            return items.size() - 1 == position;
        }

        // Only asks for another page when the last one came back full
        private void requestNextPage() {
            // With skip 0, 100 items pass the check and the next page is requested; with skip 100,
            // 140 items are under 200, so paging stops.
            if (items.size() < getSkip() + 100)
                return;

            pageRequested = true;
            loadBookmarks(true);
        }
    }
}
