/*
 * Shows a book as pages in a ViewPager added under reader_content. The id lists come from outside:
 * loadPageIds and loadSampleIds fill them, and openBook loads the page ids of a downloaded book.
 * initPager must run after that, since it builds the adapter from whichever list isSample selects.
 * goToPage finds a table-of-contents target in that same list. Page bytes come from the shared
 * bookFiles through the static readPageBytes.
 */
package com.galridex.reader.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.entities.BookEntity;
import com.galridex.reader.fragments.PdfReaderTocFragment;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import app.adapters.BookPagerAdapter;

/**
 * The page-by-page PDF book reader: one PdfViewerFragment per page (BookPagerAdapter) and the table
 * of contents (PdfReaderTocFragment) in the drawer. A sample shows the sample pages (read from
 * free/pdf/books/...), a downloaded book is read from its decrypted files.
 */
public class PdfReaderActivity extends BookReaderActivity {

    /**
     * Static, so it keeps the last launch's value and can be read without an activity reference.
     * onCreate sets it before super.onCreate, so it already holds this launch's value during base
     * setup.
     */
    public static boolean isSample;

    private final ArrayList<String> pageIds = new ArrayList<>();
    private final ArrayList<String> sampleIds = new ArrayList<>();
    private BookEntity book;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isSample = getIntent().getBooleanExtra("IS_SAMPLE", false);
        super.onCreate(savedInstanceState);
        pager = new ViewPager(this);
        // A ViewPager with a fragment adapter needs a view id to attach its page fragments, so the
        // id is set before the pager is added.
        pager.setId(R.id.reader_pager);
        ((ViewGroup) findViewById(R.id.reader_content)).addView(pager);
    }

    @Override
    protected Fragment createTocFragment() {
        return new PdfReaderTocFragment();
    }

    public void setBook(BookEntity book) {
        this.book = book;
    }

    /**
     * The list is cleared first, so a second call replaces the ids rather than appending. If an
     * element fails, the ids read before it stay.
     */
    public void loadSampleIds(JSONArray ids) throws JSONException {
        sampleIds.clear();
        for (int i = 0; i < ids.length(); i++) sampleIds.add(ids.getString(i));
    }

    public void loadPageIds(JSONArray ids) throws JSONException {
        pageIds.clear();
        for (int i = 0; i < ids.length(); i++) pageIds.add(ids.getString(i));
    }

    /** The table of contents of a downloaded book; its page ids come with it (chapterIds). */
    public String openBook() {
        try {
            // With no book files, for example for a sample, this returns null and the page ids are
            // left as they were.
            if (bookFiles == null) return null;
            org.json.JSONObject toc = new org.json.JSONObject(bookFiles.readTocJson());
            // Page ids are loaded as a side effect before the TOC is returned. If "toc" is then
            // missing, the ids stay loaded but null is returned.
            loadPageIds(toc.getJSONArray("chapterIds"));
            return toc.getJSONArray("toc").toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** One page of a downloaded book. */
    public static byte[] readPageBytes(String pageId) {
        try {
            return bookFiles == null ? null : bookFiles.readDocument(pageId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * This checks only the sample list, whatever isSample is.
     */
    public boolean isSamplePage(String pageId) {
        return sampleIds.contains(pageId);
    }

    public void initPager() {
        // The list must already be filled, because the adapter is built from it here.
        pager.setAdapter(new BookPagerAdapter(getSupportFragmentManager(), isSample ? sampleIds : pageIds, bookId, book));
    }

    /**
     * Example: with ids [a, b, c], goToPage("c") shows index 2. An unknown id gives -1 and leaves
     * the page as is, but the drawer closes in both cases.
     */
    public void goToPage(String pageId) {
        int index = (isSample ? sampleIds : pageIds).indexOf(pageId);
        if (index >= 0) pager.setCurrentItem(index);
        closeDrawer();
    }
}
