/*
 * Sets static flags from the intent before the base reader's onCreate runs, then adds a ViewPager
 * to the base layout's content area. The TOC fragment fills the whole-book and sample id lists and
 * the book entity, then calls refreshPager. The pager pages through the sample ids or the
 * whole-book ids depending on sample mode, and goToDocument looks up the same list. The static
 * flags and readDocument are reachable without an instance of this activity, and the head styles
 * and MathJax script are built once and cached.
 */
package com.galridex.reader.activity;

import android.os.Bundle;
import android.view.ActionMode;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.entities.BookEntity;
import com.galridex.reader.fragments.FixedFormatTocFragment;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.adapters.SamplePagerAdapter;

/**
 * The fixed-format e-book reader: one ReaderFragment page per document (SamplePagerAdapter) and the
 * table of contents (FixedFormatTocFragment) in the drawer. A sample shows only the sample
 * documents, followed by the buy page. A downloaded book is read from its decrypted files.
 */
public class FixedFormatReaderActivity extends BookReaderActivity {

    /**
     * Static, so there is one value for the whole process, set by the most recently created
     * reader.
     */
    public static boolean sample;
    public static boolean bookDownloaded;
    public static boolean annotationsSupported = true;

    private final ArrayList<String> documentIds = new ArrayList<>();
    private final ArrayList<String> sampleIds = new ArrayList<>();
    private BookEntity bookEntity;
    private ViewPager pager;
    private ActionMode actionMode;
    private String headHtml;
    private String mathJaxScript;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so they already hold this book's values during it.
        sample = getIntent().getBooleanExtra("IS_SAMPLE", false);
        bookDownloaded = getIntent().getBooleanExtra("BOOK_DOWNLOAD_FLAG", false);
        // Annotations are turned off for samples.
        annotationsSupported = !sample;
        super.onCreate(savedInstanceState);
        pager = new ViewPager(this);
        pager.setId(R.id.reader_pager);
        ((ViewGroup) findViewById(R.id.reader_content)).addView(pager);
    }

    @Override
    protected Fragment createTocFragment() {
        return new FixedFormatTocFragment();
    }

    /** The document ids of the whole book, in reading order (from the TOC's chapterIds). */
    public void addDocuments(JSONArray ids) throws JSONException {
        // Cleared first so a second call replaces the list instead of appending duplicates.
        documentIds.clear();
        for (int i = 0; i < ids.length(); i++) documentIds.add(ids.getString(i));
    }

    public void addSampleDocuments(JSONArray ids) throws JSONException {
        sampleIds.clear();
        for (int i = 0; i < ids.length(); i++) sampleIds.add(ids.getString(i));
    }

    public void setBookEntity(BookEntity bookEntity) {
        this.bookEntity = bookEntity;
    }

    /**
     * Decides by membership in the sample list, so it answers the same in sample and full mode.
     */
    public boolean isSamplePage(String documentId) {
        return sampleIds.contains(documentId);
    }

    public void refreshPager() {
        // Sample mode pages through the sample ids only; otherwise it pages through every
        // document.
        ArrayList<String> pages = sample ? sampleIds : documentIds;
        int width = getResources().getDisplayMetrics().widthPixels;
        // Only the sample adapter receives the book entity, so setBookEntity has to run before
        // refreshPager in sample mode or the adapter gets null.
        pager.setAdapter(sample
                ? new SamplePagerAdapter(getSupportFragmentManager(), pages, bookId, width, bookEntity)
                : new SamplePagerAdapter(getSupportFragmentManager(), pages, bookId, width));
    }

    public void goToDocument(String documentId) throws JSONException {
        ArrayList<String> pages = sample ? sampleIds : documentIds;
        // An id missing from the current list, such as a non-sample chapter in sample mode, gives
        // -1 and the pager stays put; the drawer still closes.
        int index = pages.indexOf(documentId);
        if (index >= 0) pager.setCurrentItem(index);
        closeDrawer();
    }

    /** The table of contents of a downloaded book (null when it can't be read); its document ids come with it (chapterIds). */
    public String loadBookMetadata() {
        try {
            // A book read online has no bookFiles, so this returns null.
            if (bookFiles == null) return null;
            org.json.JSONObject toc = new org.json.JSONObject(bookFiles.readTocJson());
            // Fills documentIds as a side effect, so the reading order is ready before the TOC
            // string is returned.
            addDocuments(toc.getJSONArray("chapterIds"));
            return toc.getJSONArray("toc").toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** One document of a downloaded book. */
    public static String readDocument(String documentId) {
        try {
            // A null bookFiles or a missing document gives null instead of an exception.
            byte[] bytes = bookFiles == null ? null : bookFiles.readDocument(documentId);
            return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Assets of downloaded pages come from the network as for online pages. */
    public static WebResourceResponse getWebResource(String url) {
        return null;
    }

    /** Styles put into every page's head: the reader's stylesheet. */
    public String buildHeadHtml() {
        // Built once per activity and reused for every page.
        if (headHtml == null) headHtml = "<style type=\"text/css\">" + readRaw(R.raw.course_activity_css) + "</style>";
        return headHtml;
    }

    public String getMathJaxScript() {
        if (mathJaxScript == null) mathJaxScript = "<script type=\"text/javascript\">" + readRaw(R.raw.mathjax) + "</script>";
        return mathJaxScript;
    }

    private String readRaw(int id) {
        try (InputStream in = getResources().openRawResource(id)) {
            byte[] bytes = new byte[in.available()];
            int read = in.read(bytes);
            // An empty resource or a failed read gives an empty string, so the head becomes an
            // empty style or script tag.
            return read > 0 ? new String(bytes, StandardCharsets.UTF_8) : "";
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        // Kept so finishActionMode can end the selection from outside the action mode callback.
        actionMode = mode;
        super.onActionModeStarted(mode);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        actionMode = null;
        super.onActionModeFinished(mode);
    }

    /** Ends the text selection (after a highlight or note is saved). */
    public void finishActionMode() {
        if (actionMode != null) actionMode.finish();
    }
}
