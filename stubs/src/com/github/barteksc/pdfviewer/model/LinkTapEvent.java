// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer 3.x, not served; needs pdfium natives):
// the same API; pages are drawn with the platform PdfRenderer (documents with a password are not opened).
package com.github.barteksc.pdfviewer.model;

import com.shockwave.pdfium.PdfDocument;

public class LinkTapEvent {
    private final PdfDocument.Link link;

    public LinkTapEvent(PdfDocument.Link link) { this.link = link; }

    public PdfDocument.Link getLink() { return link; }
}
