/*
 * Shows one chapter at a time as HTML in a WebView added under reader_content. The drawer's
 * ReflowReaderTocFragment gets the TOC from getLocalToc or elsewhere, passes its entry ids in
 * through setTocEntries, and calls onTocLoaded. That opens the first chapter unless one is already
 * open. setCurrentChapter records the chapter in both static currentChapterId fields at once, then
 * fetches the HTML off the UI thread and loads it. openChapter only scrolls within the page
 * already loaded.
 */
package com.galridex.reader.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.fragments.ReflowReaderTocFragment;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import api.ApiClient;
import api.ApiResponse;
import app.adapters.TocAdapter2;

/**
 * The reflowable e-book reader: the current chapter's HTML in a WebView (books/{book}/{chapter},
 * free/books/... for a sample, or the decrypted file of a downloaded book) and the table of
 * contents (ReflowReaderTocFragment) in the drawer. A TOC entry id is "chapterId[-sectionId]":
 * choosing another chapter loads it, choosing a section of the current one scrolls to it.
 */
public class ReflowReaderActivity extends BookReaderActivity {

    /**
     * These are static so the TOC side can read them. onCreate resets them on every launch, so a
     * previous book's chapter is never taken as open.
     */
    public static boolean isSample;
    public static boolean isLocalBook;
    public static String currentChapterId = "";

    private WebView webView;
    private ArrayList<String> tocEntries = new ArrayList<>();

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isSample = getIntent().getBooleanExtra("IS_SAMPLE", false);
        isLocalBook = getIntent().getBooleanExtra("BOOK_DOWNLOAD_FLAG", false);
        currentChapterId = "";
        // The TOC adapter keeps its own copy, which setCurrentChapter updates in step with this
        // class's field.
        TocAdapter2.currentChapterId = "";
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        ((ViewGroup) findViewById(R.id.reader_content)).addView(webView);
    }

    @Override
    protected Fragment createTocFragment() {
        return new ReflowReaderTocFragment();
    }

    public String getLocalToc() {
        try {
            return bookFiles == null ? null : bookFiles.readTocJson();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setTocEntries(ArrayList<String> tocEntries) {
        this.tocEntries = tocEntries;
    }

    /** Opens the first chapter once the table of contents is shown. */
    public void onTocLoaded() {
        if (!tocEntries.isEmpty() && currentChapterId.isEmpty()) {
            // Example: the first entry "ch3-sec2#top" is cut at "#" to "ch3-sec2" and then at "-"
            // to "ch3", so the whole chapter opens.
            setCurrentChapter(tocEntries.get(0).split("#")[0].split("-")[0]);
        }
    }

    /**
     * All chapters count as available for a full book, but in a sample only the chapter currently
     * open does.
     */
    public boolean isChapterDownloaded(String chapterId) {
        return !isSample || chapterId.equals(currentChapterId);
    }

    /** Scrolls to a section of the current chapter ("no" = the chapter itself). */
    public void openChapter(String sectionId) {
        hideToc();
        // Null or "no" only closes the drawer, leaving the chapter at its current scroll position.
        if (sectionId != null && !sectionId.equals("no")) {
            // Single quotes are removed so the id cannot end the quoted script string. Setting
            // location.hash scrolls to the element with that id.
            webView.evaluateJavascript("location.hash='" + sectionId.replace("'", "") + "';", null);
        }
    }

    public void setCurrentChapter(String chapterId) {
        // Both ids change before the load starts, so a failed load still leaves this chapter
        // marked as current.
        currentChapterId = chapterId;
        TocAdapter2.currentChapterId = chapterId;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            String html = null;
            try {
                // A downloaded book reads the chapter from its files and never uses the network.
                if (isLocalBook && bookFiles != null) {
                    byte[] bytes = bookFiles.readDocument(chapterId);
                    html = bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
                } else {
                    // A sample uses the free/books path, while other books use books/, both
                    // followed by the book and chapter ids.
                    ApiResponse response = ApiClient.httpGet((isSample ? "free/books/" : "books/") + bookId + "/" + chapterId,
                            new HashMap<String, String>());
                    if (response.getStatusCode() == 200) {
                        String body = response.getBody();
                        try {
                            // The server may send JSON with a "content" field or raw HTML. A body
                            // that is not JSON is used as the page as it is.
                            html = new JSONObject(body).getString("content");
                        } catch (Exception notJson) {
                            html = body;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String page = html;
            runOnUiThread(() -> {
                if (page == null) {
                    Toast.makeText(this, getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                } else {
                    // The base URL points at the book's folder on the content server, so relative
                    // image and style links in the chapter resolve there.
                    webView.loadDataWithBaseURL("https://content-server.example/readerapi/books/" + bookId + "/",
                            page, "text/html", "UTF-8", null);
                }
            });
        });
    }
}
