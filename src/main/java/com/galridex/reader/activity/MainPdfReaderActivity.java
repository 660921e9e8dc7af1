/*
 * Adds a PDFView to the base reader layout, supplies the table of contents as a JSON array string,
 * and opens sections. loadBookMetadata reads the contents from the decrypted files or the network
 * and remembers the first section id. loadContent opens that section later. goToSection fetches
 * the section's bytes off the main thread and loads them into the PDFView on the UI thread.
 */
package com.galridex.reader.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.fragments.MainPdfReaderTocFragment;
import com.github.barteksc.pdfviewer.PDFView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

import api.ApiClient;
import api.ApiResponse;

/**
 * The PDF book reader opened from the library: the table of contents (MainPdfReaderTocFragment) in
 * the drawer and the chosen section shown in a PDFView (the section's PDF from
 * free/pdf/books/{book}/{section}, or from the decrypted files of a downloaded book).
 */
public class MainPdfReaderActivity extends BookReaderActivity {

    private PDFView pdfView;
    private String firstSectionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pdfView = new PDFView(this, null);
        ((ViewGroup) findViewById(R.id.reader_content)).addView(pdfView);
    }

    @Override
    protected Fragment createTocFragment() {
        return new MainPdfReaderTocFragment();
    }

    /** The book's table of contents as a JSON array of {id, label, branch} (run off the main thread). */
    public String loadBookMetadata() {
        try {
            String body;
            if (bookFiles != null) {
                body = bookFiles.readTocJson();
            } else {
                ApiResponse response = ApiClient.httpGet("/books/" + bookId + "/toc", new HashMap<String, String>());
                if (response.getStatusCode() != 200) return null;
                body = response.getBody();
            }
            // Accepts either a bare array or an object wrapping the array under "toc"; whitespace
            // is trimmed before the check.
            JSONArray toc = body.trim().startsWith("[") ? new JSONArray(body) : new JSONObject(body).getJSONArray("toc");
            // An empty table of contents leaves firstSectionId null, so loadContent opens nothing.
            if (toc.length() > 0) firstSectionId = toc.getJSONObject(0).getString("id");
            return toc.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Opens the first section once the table of contents is shown. */
    public void loadContent() {
        if (firstSectionId != null) goToSection(firstSectionId);
    }

    public void goToSection(String sectionId) {
        // The drawer closes before the fetch starts, so it is already closed while the section
        // loads.
        closeDrawer();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            byte[] bytes = null;
            try {
                bytes = bookFiles != null ? bookFiles.readDocument(sectionId)
                        : ApiClient.getBytes("free/pdf/books/" + bookId + "/" + sectionId, new HashMap<String, String>());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Final copy for the lambda; it is null after an error or when nothing was returned,
            // which shows the error toast.
            byte[] pdf = bytes;
            runOnUiThread(() -> {
                if (pdf == null) {
                    Toast.makeText(this, getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                } else {
                    // Each section replaces the previous document and starts at its first page.
                    pdfView.fromBytes(pdf).enableSwipe(true).defaultPage(0).onTap(e -> {
                        toggleControls();
                        // Returning false reports the tap as not consumed.
                        return false;
                    }).load();
                }
            });
        });
    }
}
