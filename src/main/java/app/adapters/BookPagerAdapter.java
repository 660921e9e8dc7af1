/*
 * Pages through a book sample with one PdfViewerFragment per page id, followed by one closing page
 * that offers the book for purchase. Each page fragment gets the page id, book id and its position
 * as arguments. The closing page's book is held in a static field set by the constructor.
 * EndOfSampleFragment reads that field because, as a static nested fragment, it has no reference
 * to the adapter. Its buy button adds that book to the cart through CartHelper.
 */
package app.adapters;

import app.util.AppPreferences;
import app.util.CartHelper;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bumptech.glide.Glide;
import com.civilstaphimachal.courses.R;
import com.galridex.reader.entities.BookEntity;

import app.reader.ui.PdfViewerFragment;

import java.util.ArrayList;

import imaging.ImageOptions;

public class BookPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<String> pageIds;
    private String bookId;
    /**
     * Static, so it is shared: every EndOfSampleFragment shows the book from the most recently
     * constructed adapter.
     */
    private static BookEntity book;

    public BookPagerAdapter(FragmentManager fragmentManager, ArrayList<String> pageIDS, String bookId, BookEntity book) {
        super(fragmentManager);
        this.pageIds = pageIDS;
        this.bookId = bookId;
        BookPagerAdapter.book = book;
    }

    @Override
    public int getCount() {
        // One slot more than the page list. For example, 3 page ids give a count of 4, with
        // positions 0–2 as PDF pages and position 3 as the closing page.
        return pageIds.size() + 1;
    }

    @Override
    public Fragment getItem(int position) {
        // A position equal to the list size is exactly that extra last slot.
        if (position == pageIds.size()) {
            return new EndOfSampleFragment();
        }

        Fragment fragment = new PdfViewerFragment();
        // Page details travel in the fragment's argument Bundle, which the framework keeps when it
        // recreates the fragment.
        Bundle args = new Bundle();
        args.putString("PAGE_ID", pageIds.get(position));
        args.putString("BOOK_ID_EXIST", bookId);
        args.putInt("POSITION", position);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Public and static so the framework can re-instantiate it without the adapter, which is why
     * it reads the static book.
     */
    public static class EndOfSampleFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.end_of_sample_layout, container, false);
            // After process death the static book may be null; the page is then shown unbound.
            if (book == null)
                return view;
            AppPreferences appPreferences = AppPreferences.getInstance(getContext());

            // The organisation's currency code is preferred, and an empty one falls back to the
            // app's currency symbol string.
            String currenySymbol = appPreferences.getOrgCurrencyCode();
            if (currenySymbol.isEmpty())
                currenySymbol = getResources().getString(R.string.currency_symbol);

            ImageView coverImage = view.findViewById(R.id.sample_cover);
            TextView bookMrp = view.findViewById(R.id.sample_mrp);
            TextView bookDiscount = view.findViewById(R.id.sample_discount);
            Button bookPrice = view.findViewById(R.id.sample_buy_button);

            // The cover loads only while an activity is attached, since Glide.with is given the
            // activity.
            if (getActivity() != null) {
                Glide.with(getActivity())
                        .load(book.getThumbnailUrl())
                        .transition(ImageOptions.defaultOptions())
                        .into(coverImage);
            }


            String discountString = "";
            // The discount string is parsed as a double, so a non-numeric value throws
            // NumberFormatException. A discount of 12.6 strikes through the MRP and shows " (13 %
            // OFF)" via Math.round. A zero or negative discount clears the MRP and leaves the
            // discount text empty.
            if (Double.parseDouble(book.getDiscount()) > 0) {
                bookMrp.setText(currenySymbol + book.getMrp());
                bookMrp.setPaintFlags(bookMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                discountString = " (" + Math.round(Double.parseDouble(book.getDiscount())) + " % OFF)";
            } else {
                bookMrp.setText("");
            }
            bookDiscount.setText(discountString);

            // The label is "Buy" followed by the symbol and the price, with no space between
            // symbol and price.
            bookPrice.setText("Buy " + currenySymbol + book.getPrice());

            bookPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button adds the static book, so a purchase targets whichever book that
                    // field holds at click time.
                    CartHelper.addItem(book, getActivity(), true);
                }
            });

            return view;
        }
    }
}
