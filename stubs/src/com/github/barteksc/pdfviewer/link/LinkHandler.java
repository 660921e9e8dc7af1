// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer 3.x, not served; needs pdfium natives):
// the same API; pages are drawn with the platform PdfRenderer (documents with a password are not opened).
package com.github.barteksc.pdfviewer.link;

import com.github.barteksc.pdfviewer.model.LinkTapEvent;

public interface LinkHandler {
    void handleLinkEvent(LinkTapEvent event);
}
