// Stand-in for com.rajat.pdfviewer.PdfViewerActivity (afreakyelf Pdf-Viewer, not served by Maven Central):
// the launcher the chat's file opener calls; the screen itself shows the document's title.
package com.rajat.pdfviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class PdfViewerActivity extends Activity {
    public static final String FILE_URL = "pdf_file_url";
    public static final String FILE_TITLE = "pdf_file_title";

    public static Intent launchPdfFromUrl(Context context, String pdfUrl, String pdfTitle, String directoryName, boolean enableDownload) {
        return new Intent(context, PdfViewerActivity.class).putExtra(FILE_URL, pdfUrl).putExtra(FILE_TITLE, pdfTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the title is shown; the library's viewer downloads the PDF from the URL and draws
        // its pages.
        TextView view = new TextView(this);
        view.setText(getIntent().getStringExtra(FILE_TITLE));
        setContentView(view);
    }
}
