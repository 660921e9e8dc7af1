/*
 * Builds a two-tab pager where position 0 is a bookmarks page and position 1 a highlights page,
 * and each gets the same book id in its arguments bundle. The tab titles also select the fragment
 * in getItem, so page order and titles stay in step.
 */
package app.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.reader.ui.AnnotationsFragment;
import app.reader.ui.BookmarksFragment;

public class AnnotationPagerAdapter extends FragmentPagerAdapter {

    private final String[] tabNames = new String[] {"Bookmarks", "Highlights"};
    private String bookId;

    public AnnotationPagerAdapter(final FragmentManager fm, String bookId) {
        super(fm);
        this.bookId = bookId;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;
        Bundle args = null;

        if (tabNames[position].equals("Bookmarks")) {
            fragment = new BookmarksFragment();
            args = new Bundle();
        } else if (tabNames[position].equals("Highlights")) {
            fragment = new AnnotationsFragment();
            args = new Bundle();
        }

        if (fragment != null) {
            // Both fragment types read the book id under the same key, so one put serves either
            // tab.
            args.putString("BOOK_ID_EXIST", bookId);
            fragment.setArguments(args);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return tabNames.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabNames[position];
    }
}
