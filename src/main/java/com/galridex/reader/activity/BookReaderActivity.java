/*
 * Builds the reader chrome that every subclass shares: the layout, a toolbar whose navigation icon
 * opens the contents drawer, and the contents fragment that the subclass supplies. It opens the
 * decryptor only when the intent marks the book as downloaded. bookFiles is static, so it is
 * shared by all reader instances in the process and reset by each onCreate; the most recently
 * created reader decides its value.
 */
package com.galridex.reader.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.utility.PdfFileDecryptManager;

import java.io.File;

import util.PreferenceHelper;

/**
 * What the four e-book readers share: the book from the intent (BOOK_ID_EXIST, BOOK_TITLE,
 * BOOK_WEB_URL, BOOK_DOWNLOAD_FLAG, IS_SAMPLE), a toolbar, the table of contents in a drawer and,
 * for a downloaded book, its decryptor (PdfFileDecryptManager over <download>/<userId>/<bookId>).
 */
public abstract class BookReaderActivity extends AppCompatActivity {

    protected String bookId;
    protected DrawerLayout drawer;
    protected Toolbar toolbar;
    /**
     * Null when the book is not downloaded or the decryptor could not be created, so every reader
     * must check for null before use.
     */
    protected static PdfFileDecryptManager bookFiles;

    /** The fragment listing the book's table of contents (shown in the drawer). */
    protected abstract Fragment createTocFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_reader);
        bookId = getIntent().getStringExtra("BOOK_ID_EXIST");
        toolbar = findViewById(R.id.reader_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setTitle(getIntent().getStringExtra("BOOK_TITLE"));
        drawer = findViewById(R.id.reader_drawer);
        // The navigation icon opens the drawer here instead of navigating up.
        toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
        toolbar.setNavigationOnClickListener(v -> openDrawer());
        if (getIntent().getBooleanExtra("BOOK_DOWNLOAD_FLAG", false)) {
            // Example: download path "/d", user "u1", book "b7" give "/d/u1/b7".
            String path = PreferenceHelper.getInstance(this).getDownloadPath("") + File.separator
                    + ApplicationLevel.getInstance().getUserId() + File.separator + bookId;
            // Catching Throwable means any failure, errors included, leaves bookFiles null rather
            // than crashing the screen.
            try {
                bookFiles = PdfFileDecryptManager.getInstance(this, bookId, path);
            } catch (Throwable e) {
                e.printStackTrace();
                bookFiles = null;
            }
        } else {
            bookFiles = null;
        }
        // Only on first creation; after recreation the fragment manager restores the contents
        // fragment itself, and adding another would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.reader_toc_frame, createTocFragment()).commit();
        }
    }

    public void openDrawer() {
        drawer.openDrawer(GravityCompat.START);
    }

    public void closeDrawer() {
        drawer.closeDrawer(GravityCompat.START);
    }

    public void hideToc() {
        closeDrawer();
    }

    /** Shows or hides the toolbar (a tap in the middle of a page). */
    public void toggleControls() {
        // Anything other than VISIBLE, including INVISIBLE, switches to VISIBLE.
        toolbar.setVisibility(toolbar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /** The user id shown as the page watermark (Activity's own getUserId() is the platform's int user). */
    public String getWatermarkUserId() {
        return ApplicationLevel.getInstance().getUserId();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only a second press leaves the reader.
        if (drawer.isDrawerOpen(GravityCompat.START)) closeDrawer();
        else super.onBackPressed();
    }
}
