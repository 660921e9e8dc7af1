// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer 3.x, not served; needs pdfium natives):
// the same API; pages are drawn with the platform PdfRenderer (documents with a password are not opened).
package com.shockwave.pdfium;

import android.graphics.RectF;

public class PdfDocument {
    public static class Link {
        private final RectF bounds;
        private final Integer destPageIdx;
        private final String uri;

        public Link(RectF bounds, Integer destPageIdx, String uri) {
            this.bounds = bounds;
            this.destPageIdx = destPageIdx;
            this.uri = uri;
        }

        public Integer getDestPageIdx() { return destPageIdx; }

        public String getUri() { return uri; }

        public RectF getBounds() { return bounds; }
    }
}
