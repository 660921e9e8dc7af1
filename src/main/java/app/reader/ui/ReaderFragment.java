/*
 * Shows one page of a fixed-layout book in a WebView and manages the reader's highlights and notes
 * on that page. onActivityCreated reads the page id, book id and width arguments. It then starts
 * background loading of the page's annotations and of its HTML, and configures the WebView, whose
 * client keeps the view hidden behind a progress bar until loading ends. The page HTML comes
 * either from the downloaded copy through the host activity or from a server endpoint. Saved
 * annotations are kept in one list and redrawn through JavaScript calls once both the page and the
 * list have arrived, whichever comes last. Page scripts call back through a bridge to save a
 * highlight, open the note editor or show a note.
 */
package app.reader.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.FixedFormatReaderActivity;
import com.galridex.reader.entities.AnnotationEntity;

import api.ApiClient;
import api.ApiResponse;
import app.util.AppUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that displays one page of the document in the fixed format reader.
 */
public class ReaderFragment extends Fragment {
    /**
     * Width used by TapListener to split taps into left, middle and right zones. It stays 0 when
     * no arguments are given; then any tap with a positive x falls into the right-edge branch and
     * is ignored.
     */
    private int totalWidth = 0;
    private String bookId = "";
    private String pageId = "";
    private WebView webView;
    private TextView watermarkText1, watermarkText2, watermarkText3;
    private ProgressBar progressBar;
    private ViewStub notesStub;
    private View notesView;
    private FixedFormatReaderActivity activity;
    private LoadPageTask loadPageTask;
    private LoadAnnotationsTask loadAnnotationsTask;
    private SaveHighlightTask saveHighlightTask;
    /**
     * Static, so it is shared by every instance of this fragment. It is set to true when the note
     * editor is long-pressed and is never reset in this class.
     */
    public static boolean longPressed;
    /**
     * pageLoaded and redirecting carry navigation state between shouldOverrideUrlLoading,
     * onPageStarted and onPageFinished; see onPageFinished for how they combine.
     */
    boolean pageLoaded = true;
    boolean redirecting = false;
    private ArrayList<AnnotationEntity> annotations;
    private GestureDetector gestureDetector;
    private OnTouchListener touchListener;
    /**
     * Set when annotations arrive before the page has finished loading, so that onPageFinished
     * redraws them.
     */
    private boolean highlightsPending = false;
    /**
     * Set by onPageFinished so that LoadAnnotationsTask can redraw highlights at once if the page
     * is already there.
     */
    private boolean pageFinished = false;
    /**
     * Toggle state for showNote: while it is true, the next showNote call closes the panel instead
     * of opening it.
     */
    private boolean noteVisible = false;

    Handler handler = new Handler();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();

        // Without arguments the ids stay empty and the width stays 0.
        if (args != null) {
            pageId = args.getString("PAGE_ID");
            bookId = args.getString("BOOK_ID_EXIST");
            totalWidth = args.getInt("TOTAL_WIDTH");
        }

        // Annotations load on the thread pool in parallel with the page, so either task may finish
        // first; highlightsPending and pageFinished handle both orders.
        if (FixedFormatReaderActivity.annotationsSupported) {
            loadAnnotationsTask = new LoadAnnotationsTask();
            loadAnnotationsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pageId);
        }

        // Needs activity, which is set in onAttach, and the watermark views from onCreateView;
        // both run before this callback.
        showWatermark();

        // Setup the gesture detector and the touch listener
        gestureDetector = new GestureDetector(activity, new TapListener());
        // Every touch on the WebView goes through the detector first. TapListener returns false
        // for down, scroll and fling, so those events still reach the WebView's own handling for
        // scrolling, zooming and selection.
        touchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        };
        webView.setOnTouchListener(touchListener);

        // Configure the web view and enable JavaScript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webSettings.setRenderPriority(RenderPriority.HIGH);
        // Page scripts reach ReaderJsBridge through the global name "ReaderJsInterface"; only its
        // @JavascriptInterface methods are callable from script.
        webView.addJavascriptInterface(new ReaderJsBridge(), "ReaderJsInterface");

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);

        // Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        // Overview mode together with a wide viewport makes the page first appear zoomed out to
        // fit the screen width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webView.setWebViewClient(new WebViewClient() {

            // Returning true cancels every navigation the page tries, so the loaded page stays in
            // place. If a load is still in progress, redirecting is set so that onPageFinished
            // keeps the view hidden for that finish.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!pageLoaded) redirecting = true;
                pageLoaded = false;
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageLoaded = false;
                progressBar.setVisibility(View.VISIBLE);
                webView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!redirecting) pageLoaded = true;
                // Runs the page-defined preProcessContent function after every finished load,
                // whether or not the view is revealed.
                webView.loadUrl("javascript:preProcessContent();");
                pageFinished = true;
                if (pageLoaded && !redirecting) {
                    progressBar.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    // Covers the case where annotations arrived before the page finished.
                    if (highlightsPending) restoreHighlights();
                } else {
                    redirecting = false;
                }
            }

            private WebResourceResponse interceptResource(String url) {
                return FixedFormatReaderActivity.getWebResource(url);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (FixedFormatReaderActivity.bookDownloaded) {
                    if (!request.getUrl().toString().contains("video")) {
                        return interceptResource(request.getUrl().toString());
                    } else {
                        return super.shouldInterceptRequest(view, request);
                    }

                } else {
                    return super.shouldInterceptRequest(view, request);
                }
            }

            @SuppressWarnings("deprecation")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (FixedFormatReaderActivity.bookDownloaded) {
                    if (!url.contains("video")) return interceptResource(url);
                    else return super.shouldInterceptRequest(view, url);
                } else {
                    return super.shouldInterceptRequest(view, url);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                Log.d("MyApplication", cmsg.message() + " -- From line "
                        + cmsg.lineNumber() + " of "
                        + cmsg.sourceId());
                return true;
            }
        });

        // Started last, after the WebView client and settings are in place, so the HTML loaded in
        // onPostExecute renders with this configuration.
        loadPageTask = new LoadPageTask();
        loadPageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pageId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // This cast means only FixedFormatReaderActivity can host the fragment; any other activity
        // makes it throw ClassCastException.
        this.activity = (FixedFormatReaderActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragView = inflater.inflate(R.layout.ff_reader_webview, container, false);

        webView = fragView.findViewById(R.id.reader_webview);
        progressBar = fragView.findViewById(R.id.reader_progress_bar);
        notesStub = fragView.findViewById(R.id.stub_notes);
        watermarkText1 = fragView.findViewById(R.id.water_mark_text_view1);
        watermarkText2 = fragView.findViewById(R.id.water_mark_text_view2);
        watermarkText3 = fragView.findViewById(R.id.water_mark_text_view3);

        return fragView;
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops these tasks' onPostExecute from running, so they will not touch the
        // WebView after its views are gone.
        if (loadPageTask != null) loadPageTask.cancel(true);
        if (loadAnnotationsTask != null) loadAnnotationsTask.cancel(true);
        super.onDestroyView();
    }

    /**
     * Get a new instance of a ReaderFragment by passing the identifier of the page to be displayed and the total
     * display width of the page.
     *
     * @param pageId The page to display
     * @param bookId The ID of the current book.
     * @param width  The total display width
     * @return A new instance of {@code ReaderFragment}.
     */
    public static Fragment newInstance(String pageId, String bookId, int width) {
        // The values go into the argument Bundle so they survive fragment recreation; the keys
        // must match those read in onActivityCreated.
        Fragment frag = new ReaderFragment();
        Bundle args = new Bundle();
        args.putString("PAGE_ID", pageId);
        args.putString("BOOK_ID_EXIST", bookId);
        args.putInt("TOTAL_WIDTH", width);
        frag.setArguments(args);

        return frag;
    }

    /**
     * Task to load the document resource for the page.
     */
    private class LoadPageTask extends AsyncTask<String, Void, String> {
        /**
         * HTML prepared on the background thread and read by onPostExecute on the UI thread. The
         * task's result tells whether content is ready: "true" means ready, an empty string means
         * nothing to load, and the auth message means the session is no longer valid.
         */
        String content = "";

        @Override
        protected String doInBackground(String... params) {
            String responseString = "";

            // Downloaded path: the page is read locally through the activity, relative asset and
            // style links are rewritten to absolute server URLs, and the activity's head markup is
            // inserted before the closing head tag. Null or empty content yields "", and nothing
            // is loaded.
            if (FixedFormatReaderActivity.bookDownloaded) {
                content = FixedFormatReaderActivity.readDocument(params[0]);
                if (content != null && content.length() > 0) {
                    // replaceAll takes a regex, and "[.]" matches a literal dot. A link such as
                    // "../assets/img.png" becomes the server assets base followed by "/img.png".
                    // Both assets and styles map to the same assets path here.
                    content = content.replaceAll("[.][.]/assets", "https://content-server.example/readerapi/assets");
                    content = content.replaceAll("[.][.]/styles", "https://content-server.example/readerapi/assets");
                    content = content.replace("</head>", activity.buildHeadHtml() + "</head>");
                    responseString = "true";
                } else {
                    responseString = "";
                }
            } else {
                // If httpGet throws, the status check below sees this initially built response.
                ApiResponse pageResponse = new ApiResponse("", AppUtils.retryCount);
                Map<String, String> headerMap = new HashMap<String, String>();

                try {
                    String endPoint;
                    // Sample books use the free endpoint: book "b1" with page "p3" gives
                    // "free/books/b1/p3", otherwise "books/b1/p3".
                    if (FixedFormatReaderActivity.sample) {
                        endPoint = "free/books/" + bookId + "/" + params[0];
                    } else {
                        endPoint = "books/" + bookId + "/" + params[0];
                    }
                    pageResponse = ApiClient.httpGet(endPoint, headerMap);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (pageResponse.getStatusCode() == 200) {
                    String page = pageResponse.getBody();
                    content = page;
                    // A body that is exactly this message after trimming is passed through as the
                    // result, so onPostExecute can end the session.
                    if (content.trim().equals("Auth token do not match")) {
                        responseString = content;
                    } else {
                        try {
                            // The server sends JSON whose "content" field holds the page HTML.
                            // Head markup goes before the closing head tag and a script from the
                            // activity before the closing body tag. Links are then rewritten to
                            // book-specific server paths. If parsing fails, content keeps the raw
                            // body and the result is still "true".
                            JSONObject obj = new JSONObject(page);
                            content = obj.getString("content");

                            content = content.replace("</head>", activity.buildHeadHtml() + "</head>");
                            content = content.replace("</body>", activity.getMathJaxScript() + "</body>");
                            // Replace the image source URL with the URL/assets/xxxx
                            content = content.replaceAll("[.][.]/assets", "https://content-server.example/readerapi/books/" + bookId + "/mob/assets");
                            // Replace the style URL
                            content = content.replaceAll("[.][.]/styles", "https://content-server.example/readerapi/books/" + bookId + "/styles");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        responseString = "true";
                    }
                }
            }

            return responseString;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            webView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onCancelled() {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // doInBackground always returns a non-null string, so equals is called on a value. The
            // auth message shows the second-login notice and then closes the reader activity.
            if (result.equals("Auth token do not match")) {
                this.cancel(true);
                AppUtils.showSecondLoginMessage(activity);
                activity.finish();
            } else {
                if (result.equalsIgnoreCase("true")) {
                    // The fixed base URL is used to resolve any relative links left in the HTML
                    // and as the page's origin.
                    webView.loadDataWithBaseURL("https://content-server.example/readerapi/", content, "text/html", "UTF-8", null);
                }
            }
        }
    }

    /**
     * AsyncTask for loading the annotations for the page.
     */
    private class LoadAnnotationsTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // Requests at most 15 activities, starting from the first, for this book, filtered by
            // the current page id. parseAnnotations runs here on the background thread and fills
            // the annotations field.
            if (FixedFormatReaderActivity.annotationsSupported) {
                ApiResponse appResponse = new ApiResponse("", AppUtils.retryCount);

                Map<String, String> queryParams = new HashMap<String, String>();
                queryParams.put("limit", "15");
                queryParams.put("skip", "0");
                queryParams.put("documentId", pageId);

                try {
                    String endPoint = "activities/books/" + bookId;
                    appResponse = ApiClient.httpGet(endPoint, queryParams);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (appResponse.getStatusCode() == 200) {
                    String result = appResponse.getBody();
                    try {
                        parseAnnotations(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Whichever of page load and annotation load finishes last triggers the redraw.
            if (pageFinished) restoreHighlights();
            else highlightsPending = true;
        }

    }

    /**
     * AsyncTask for saving a highlight or note.
     */
    private class SaveHighlightTask extends AsyncTask<String, Void, String> {
        /**
         * params[0] is the selected text, params[1] the segments as JSON array text, and params[2]
         * the note text, or an empty string for a plain highlight.
         */
        AnnotationEntity annotation;
        boolean hasNote = false;

        @Override
        protected String doInBackground(String... params) {
            annotation = new AnnotationEntity();

            // Produces UTC timestamps with milliseconds and a literal Z suffix, as fed to
            // AppUtils.timeAgo below.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date today = new Date();
            ApiResponse appResponse = new ApiResponse("", AppUtils.retryCount);
            Map<String, String> postParams = new HashMap<String, String>();
            JSONObject activityObj = new JSONObject();

            try {
                JSONArray segmentsArray = new JSONArray(params[1]);
                activityObj.put("activity-type", "highlight");
                activityObj.put("privacy-level", "private");
                activityObj.put("bookId", bookId);
                activityObj.put("documentId", pageId);
                activityObj.put("segments", segmentsArray);
                activityObj.put("selected-text", params[0]);
                activityObj.put("color", "fee087");

                // A non-empty third argument makes this a note. hasNote is read later in
                // onPostExecute to draw the highlight with the note flag.
                if (!params[2].isEmpty()) {
                    hasNote = true;
                    activityObj.put("post-text", params[2]);
                    annotation.setPostText(params[2]);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            postParams.put("activityData", activityObj.toString());

            // The stored created date is AppUtils.timeAgo applied to the current time, not the raw
            // timestamp.
            annotation.setCreatedDate(AppUtils.timeAgo(dateFormat.format(today), dateFormat));
            annotation.setSelectedText(params[0]);
            annotation.setSectionId(pageId);
            annotation.setSegments(params[1]);
            annotation.setColor("fee087");

            try {
                appResponse = ApiClient.httpPost("activities", postParams);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // On status 200 the response body is taken as the new annotation's id. Any other
            // status returns null, so onPostExecute neither stores nor draws it.
            if (appResponse.getStatusCode() == 200) {
                annotation.setId(appResponse.getBody());
                return "true";
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Ends the selection action mode, appends the saved annotation to the list (creating
            // the list if needed) and draws it; the last script argument tells the page whether it
            // is a note.
            if (result != null) {
                activity.finishActionMode();
                if (annotations == null) annotations = new ArrayList<AnnotationEntity>();
                annotations.add(annotation);

                if (hasNote) {
                    webView.loadUrl(
                            "javascript:restoreHighlight('fee087','" + escapeJsString(annotation.getId()) + "','"
                                    + escapeJsString(annotation.getSegments()) + "',true);");
                } else {
                    webView.loadUrl(
                            "javascript:restoreHighlight('fee087','" + escapeJsString(annotation.getId()) + "','"
                                    + escapeJsString(annotation.getSegments()) + "',false);");
                }
            }
        }
    }

    /**
     * Passed into the web view to allow the web page to interact with meta data.
     */
    private class ReaderJsBridge {

        /**
         * Bridge methods are called on a WebView background thread, so each one that touches views
         * posts its work to the UI thread through runOnUiThread.
         */
        @JavascriptInterface
        public void setScale(String msg) {

            try {
                activity.runOnUiThread(new Runnable() {
                    public void run() {

                    }
                });
            } catch (Exception e) {

            }
        }

        @JavascriptInterface
        public void userSelectionResponse(final String text, final String segments) {

            try {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Selections of up to 999 characters are saved as plain highlights. At
                        // 1000 or more, only a toast appears.
                        if (text.length() < 1000) {
                            saveHighlight(text, segments, "");
                        } else {
                            Toast.makeText(activity, "You cannot select more than 1000 characters.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } catch (Exception e) {

            }
        }

        @JavascriptInterface
        public void userSelectionResponseOfNotes(final String text, final String segments) {
            try {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Same 1000-character limit, but a valid selection opens the note editor
                        // instead of saving at once.
                        if (text.length() < 1000) showNoteEditor(text, segments);
                        else {
                            Toast.makeText(activity, "You cannot select more than 1000 characters.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } catch (Exception e) {

            }
        }

        @JavascriptInterface
        public void viewNote(final String annotationId) {
            try {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        showNote(annotationId);
                    }
                });
            } catch (Exception e) {

            }
        }

    }

    /**
     * Parse the annotations returned by the server for the current page.
     */
    private void parseAnnotations(String result) throws JSONException {
        // Throws JSONException when "data" is missing or an entry lacks "_id", "documentId",
        // "segments" or "selected-text". The list is replaced only when "data" is non-empty, so an
        // empty result keeps the earlier annotations. An entry counts as a note exactly when it
        // has a "post-text" field.
        JSONObject jsonObj = new JSONObject(result);

        JSONArray arrayGalridex = jsonObj.getJSONArray("data");

        if (arrayGalridex != null && arrayGalridex.length() > 0) {

            if (annotations != null && annotations.size() > 0) annotations.clear();
            else annotations = new ArrayList<AnnotationEntity>();

            for (int i = 0; i < arrayGalridex.length(); i++) {
                AnnotationEntity annotationEntity = new AnnotationEntity();

                JSONObject oneObject = arrayGalridex.getJSONObject(i);

                annotationEntity.setColor("fee087");
                annotationEntity.setCreatedDate("");
                annotationEntity.setId(oneObject.getString("_id"));
                annotationEntity.setSectionId(oneObject.getString("documentId"));
                annotationEntity.setSegments(oneObject.getJSONArray("segments").toString());
                annotationEntity.setSelectedText(oneObject.getString("selected-text"));

                if (oneObject.has("post-text")) {
                    annotationEntity.setIsNote(true);
                    annotationEntity.setPostText(oneObject.getString("post-text"));
                } else {
                    annotationEntity.setIsNote(false);
                }


                annotations.add(annotationEntity);
            }
        }
    }

    private void hideNotesPanel() {
        // The flag is cleared even when the panel is not showing. The keyboard is hidden before
        // the view, using the panel's window token.
        noteVisible = false;
        if (notesView != null && notesView.getVisibility() == View.VISIBLE) {
            InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(notesView.getWindowToken(), 0);
            notesView.setVisibility(View.GONE);
        }
    }

    private void showNote(String annotationId) {
        // Toggle: a second showNote call while the flag is set just closes the panel.
        if (noteVisible) {
            noteVisible = false;
            hideNotesPanel();
            return;
        }

        // The flag is set before the lookup, so if no matching annotation with note text is found,
        // nothing appears and the next call takes the close branch.
        noteVisible = true;
        if (annotations != null && annotations.size() > 0) {
            String noteText = null;
            for (AnnotationEntity annotation : annotations) {
                if (annotation.getId().equals(annotationId)) {
                    noteText = annotation.getPostText();
                    break;
                }
            }

            if (noteText != null) {
                // A ViewStub can be inflated only once, so later calls reuse notesView and make it
                // visible again.
                if (notesView == null) notesView = notesStub.inflate();
                else notesView.setVisibility(View.VISIBLE);

                final Button cancelButton = notesView.findViewById(R.id.cancel_button);
                final Button submitButton = notesView.findViewById(R.id.submit_button);
                final TextView noteTextView = notesView.findViewById(R.id.view_note_text_view);
                final EditText editText = notesView.findViewById(R.id.notes_edittext);

                // Read-only mode: shows the note text and hides the editor and submit button;
                // cancel closes the panel.
                editText.setVisibility(View.GONE);
                noteTextView.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.GONE);

                noteTextView.setText(noteText);

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideNotesPanel();
                    }
                });
            }
        }
    }


    private void showNoteEditor(final String selectedText, final String segments) {
        // Ends the text selection action mode before the panel takes focus.
        activity.finishActionMode();

        if (notesView == null) notesView = notesStub.inflate();
        else notesView.setVisibility(View.VISIBLE);

        final Button cancelButton = notesView.findViewById(R.id.cancel_button);
        final Button submitButton = notesView.findViewById(R.id.submit_button);
        final TextView noteTextView = notesView.findViewById(R.id.view_note_text_view);
        final EditText editText = notesView.findViewById(R.id.notes_edittext);

        editText.setVisibility(View.VISIBLE);
        noteTextView.setVisibility(View.GONE);
        submitButton.setVisibility(View.VISIBLE);

        // Clears any text left from an earlier note before focusing the editor and asking for the
        // soft keyboard.
        editText.setText("");
        editText.requestFocus();

        InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        im.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);

        editText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Records the long press in the shared static flag. Returning false lets the
                // EditText still run its default long-click handling.
                longPressed = true;
                return false;
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideNotesPanel();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String noteText = editText.getText().toString();
                // Empty notes are rejected with a toast. Otherwise the selection is saved as a
                // highlight carrying the note, and the panel closes.
                if (noteText.isEmpty())
                    Toast.makeText(activity, "Please enter something.", Toast.LENGTH_SHORT).show();
                else {
                    saveHighlight(selectedText, segments, noteText);
                    hideNotesPanel();
                }
            }
        });
    }

    private void showWatermark() {
        Random rand = new Random();
        // nextInt(3) gives 0, 1 or 2, so each fragment shows the user id in one of three positions
        // chosen at random; the other two views keep their layout visibility.
        int selectedTextView = rand.nextInt(3);

        switch (selectedTextView) {
            case 0:
                watermarkText1.setText(activity.getWatermarkUserId());
                watermarkText1.setVisibility(View.VISIBLE);
                break;

            case 1:
                watermarkText2.setText(activity.getWatermarkUserId());
                watermarkText2.setVisibility(View.VISIBLE);
                break;

            case 2:
                watermarkText3.setText(activity.getWatermarkUserId());
                watermarkText3.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void saveHighlight(String text, String segments, String post) {
        // Keeps one save in flight per fragment: a previous save task is cancelled first, and its
        // onPostExecute will then not run.
        if (saveHighlightTask != null) saveHighlightTask.cancel(true);
        saveHighlightTask = new SaveHighlightTask();
        saveHighlightTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, text, segments, post);
    }

    public void addHighlight2() {
        // Runs the page-defined addHighlight function in the WebView.
        webView.loadUrl("javascript:addHighlight();");
    }

    public void addNote2() {
        // Runs the page-defined addNote function in the WebView.
        webView.loadUrl("javascript:addNote();");
    }

    /**
     * Restore the highlights for the page.
     */
    private void restoreHighlights() {
        // Draws only annotations whose section id equals this page's id; the last script argument
        // is true for notes.
        if (FixedFormatReaderActivity.annotationsSupported && annotations != null && annotations.size() > 0) {
            for (int i = 0; i < annotations.size(); i++) {
                AnnotationEntity annotation = annotations.get(i);
                if (pageId.equals(annotation.getSectionId())) {
                    if (annotation.isNote()) {
                        webView.loadUrl(
                                "javascript:restoreHighlight('fee087','" + escapeJsString(annotation.getId())
                                        + "','" + escapeJsString(annotation.getSegments()) + "',true);");
                    } else {
                        webView.loadUrl(
                                "javascript:restoreHighlight('fee087','" + escapeJsString(annotation.getId())
                                        + "','" + escapeJsString(annotation.getSegments()) + "',false);");
                    }
                }
            }
        }
    }

    /**
     * Remove the highlight for an annotation that has been deleted.
     *
     * @param highlightIds The IDs of the highlights.
     */
    public void removeHighlights(String highlightIds) {
        // highlightIds is matched by substring: for "a1,b2", ids "a1" and "b2" both match. Matches
        // are collected first and removed after the loop, because removing while iterating the
        // list with for-each would throw ConcurrentModificationException.
        if (annotations != null && annotations.size() > 0) {
            ArrayList<AnnotationEntity> toDelete = new ArrayList<AnnotationEntity>();

            for (AnnotationEntity annotation : annotations) {
                String id = annotation.getId();
                if (highlightIds.contains(id)) {
                    toDelete.add(annotation);
                    webView.loadUrl("javascript:removeHighlight('" + escapeJsString(id) + "','fee087');");
                }
            }

            annotations.removeAll(toDelete);
        }
    }

    /**
     * Encode a value for use inside a single-quoted JavaScript string literal.
     */
    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Only confirmed single taps are handled; every other gesture returns false or does nothing,
     * leaving those events to the WebView.
     */
    private class TapListener implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
        @Override
        public boolean onDown(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent event) {
        }

        @Override
        public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent event) {
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            // For totalWidth 1080, taps with x above 810 or below 270 are ignored and taps in
            // between toggle the reader controls. True is returned in every case.
            if (event.getX() > (totalWidth * 0.75)) {
                // Taps near the right edge are ignored
            } else if (event.getX() < (totalWidth * 0.25)) {
                // Taps near the left edge are ignored
            } else {
                activity.toggleControls();
            }

            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return false;
        }
    }
}
