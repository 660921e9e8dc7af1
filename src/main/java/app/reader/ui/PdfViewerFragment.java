/*
 * Shows one PDF page inside a PdfReaderActivity, fetching its bytes off the main thread and
 * rendering them into a PDFView. onCreateView reads the page id, book id and position from the
 * arguments and starts a PageLoadTask; onDestroyView cancels it. The task reads the page from the
 * activity's local store, or, when the activity's static isSample flag is set, downloads it from a
 * path built from the book and page ids. A progress layout is shown while loading, and taps on the
 * rendered page toggle the activity's controls.
 */
package app.reader.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.civilstaphimachal.courses.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.galridex.reader.activity.PdfReaderActivity;

import api.ApiClient;
import com.github.barteksc.pdfviewer.listener.OnTapListener;

import java.io.IOException;
import java.util.HashMap;

public class PdfViewerFragment extends Fragment {
    private PdfReaderActivity activity;

    private String bookId = "";

    private PDFView pdfView;
    private LinearLayout progressLayout;
    private PageLoadTask loadTask;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Cast here, so the fragment can only be attached to a PdfReaderActivity.
        this.activity = (PdfReaderActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pdf_viewer_fragment, container, false);

        pdfView = rootView.findViewById(R.id.pdfView);
        progressLayout = rootView.findViewById(R.id.progress_bar_layout);

        // Defaults used when no arguments are set; Bundle.getString returns null for a missing
        // key, which replaces these defaults.
        String pageId = "";
        int position = -1;
        Bundle arguments = getArguments();
        if (arguments != null) {
            pageId = arguments.getString("PAGE_ID");
            bookId = arguments.getString("BOOK_ID_EXIST");
            position = arguments.getInt("POSITION");
        }

        loadTask = new PageLoadTask(position);
        // The thread pool executor lets several page fragments load in parallel instead of
        // queueing on AsyncTask's default serial executor.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pageId);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Once cancelled, AsyncTask skips onPostExecute, so a late result never touches this
        // fragment's discarded views.
        if (loadTask != null) loadTask.cancel(true);
        super.onDestroyView();
    }

    private class PageLoadTask extends AsyncTask<String, Void, byte[]> {
        int position;

        public PageLoadTask(int pos) {
            position = pos;
        }

        @Override
        protected byte[] doInBackground(String... args) {
            byte[] content = null;
            if (!PdfReaderActivity.isSample) {
                content = PdfReaderActivity.readPageBytes(args[0]);
            } else {
                HashMap<String, String> headersMap = new HashMap<>();
                try {
                    // For example, bookId "12" and page "p3" request "free/pdf/books/12/p3" with
                    // no extra headers.
                    content = ApiClient.getBytes("free/pdf/books/" + bookId + "/" + args[0], headersMap);
                } catch (IllegalStateException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            return content;
        }

        @Override
        protected void onPostExecute(byte[] result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    // Swipe and paging are disabled and defaultPage is 0, so each fragment shows
                    // its own single document from its first page.
                    pdfView.fromBytes(result).enableSwipe(false).swipeHorizontal(false).enableDoubletap(true).pageSnap(false).enableAntialiasing(true).pageFling(false).defaultPage(0)
                            .enableDoubletap(true).onTap(new OnTapListener() {

                        @Override
                        public boolean onTap(MotionEvent arg0) {
                            activity.toggleControls();
                            // Returns false, so the tap is not reported as consumed after the
                            // controls are toggled.
                            return false;
                        }
                    }).load();
                } catch (Exception e) {
                    // rendering failures are ignored
                }
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT)
                        .show();
            }
            // Runs for both success and failure, so the spinner never stays visible.
            progressLayout.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the spinner shows before any fetch
            // begins.
            progressLayout.setVisibility(View.VISIBLE);
        }
    }
}
