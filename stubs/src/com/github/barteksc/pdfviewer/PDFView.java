// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer 3.x, not served; needs pdfium natives):
// the same API; pages are drawn with the platform PdfRenderer (documents with a password are not opened).
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.github.barteksc.pdfviewer.link.LinkHandler;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PDFView extends FrameLayout {

    private final ImageView pageView;
    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;
    private int currentPage;
    private int pageCount;
    private boolean swipeEnabled = true;
    private boolean swipeHorizontal;
    private OnPageChangeListener onPageChangeListener;
    private OnTapListener onTapListener;
    private final GestureDetector gestures;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageView = new ImageView(context);
        pageView.setAdjustViewBounds(true);
        addView(pageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return onTapListener != null && onTapListener.onTap(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (!swipeEnabled) return false;
                float v = swipeHorizontal ? vx : vy;
                jumpTo(v < 0 ? currentPage + 1 : currentPage - 1);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestures.onTouchEvent(event);
        return true;
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public Configurator fromBytes(byte[] bytes) {
        try {
            // Writes the bytes to a cache file for PdfRenderer; the library hands them to pdfium
            // directly.
            File tmp = File.createTempFile("pdfview", ".pdf", getContext().getCacheDir());
            tmp.deleteOnExit();
            try (FileOutputStream out = new FileOutputStream(tmp)) {
                out.write(bytes);
            }
            return new Configurator(tmp);
        } catch (IOException e) {
            // A failed write gives a Configurator whose load shows nothing and reports no error.
            return new Configurator(null);
        }
    }

    public int getCurrentPage() { return currentPage; }

    public int getPageCount() { return pageCount; }

    public void jumpTo(int page) { jumpTo(page, false); }

    /**
     * Shows only this one page, rendered to the view's width, and withAnimation is ignored; the
     * library lays all pages out and scrolls to the page, animating when asked.
     */
    public void jumpTo(int page, boolean withAnimation) {
        if (renderer == null || pageCount == 0) return;
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        try (PdfRenderer.Page p = renderer.openPage(currentPage)) {
            int width = Math.max(1, getWidth() > 0 ? getWidth() : p.getWidth());
            int height = Math.max(1, width * p.getHeight() / Math.max(1, p.getWidth()));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            p.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            pageView.setImageBitmap(bitmap);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (onPageChangeListener != null) onPageChangeListener.onPageChanged(currentPage, pageCount);
    }

    public void recycle() {
        try {
            if (renderer != null) renderer.close();
            if (descriptor != null) descriptor.close();
        } catch (IOException | RuntimeException ignored) {
        }
        renderer = null;
        descriptor = null;
        pageCount = 0;
    }

    public class Configurator {
        private final File file;
        private int defaultPage;

        private Configurator(File file) { this.file = file; }

        public Configurator enableSwipe(boolean enable) { swipeEnabled = enable; return this; }
        public Configurator swipeHorizontal(boolean horizontal) { swipeHorizontal = horizontal; return this; }
        /**
         * This and the other options that only return this change nothing here, unlike the
         * library, which applies them.
         */
        public Configurator enableDoubletap(boolean enable) { return this; }
        public Configurator enableAnnotationRendering(boolean enable) { return this; }
        public Configurator enableAntialiasing(boolean enable) { return this; }
        public Configurator autoSpacing(boolean enable) { return this; }
        public Configurator pageSnap(boolean enable) { return this; }
        public Configurator pageFling(boolean enable) { return this; }
        public Configurator password(String password) { return this; }
        public Configurator defaultPage(int page) { defaultPage = page; return this; }
        public Configurator pageFitPolicy(FitPolicy policy) { return this; }
        public Configurator linkHandler(LinkHandler handler) { return this; }
        public Configurator onPageChange(OnPageChangeListener listener) { onPageChangeListener = listener; return this; }
        public Configurator onTap(OnTapListener listener) { onTapListener = listener; return this; }

        /**
         * Opens and draws synchronously on the calling thread; the library decodes in the
         * background.
         */
        public void load() {
            recycle();
            if (file == null) return;
            try {
                descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                renderer = new PdfRenderer(descriptor);
                pageCount = renderer.getPageCount();
                jumpTo(defaultPage);
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                recycle();
            }
        }
    }
}
