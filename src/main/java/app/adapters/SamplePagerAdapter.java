/*
 * Pages through a book sample one section per page, building a reader fragment from each title.
 * When constructed with a book, it appends a closing page that shows the book's price and an
 * add-to-cart button. A position-indexed cache, filled in instantiateItem and cleared in
 * destroyItem, lets callers reach a live page through getCachedFragment. Returning POSITION_NONE
 * and saving no state makes the pager rebuild its pages rather than restore them.
 */
package app.adapters;

import app.util.AppPreferences;
import app.util.CartHelper;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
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

import app.reader.ui.ReaderFragment;

import java.util.ArrayList;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class SamplePagerAdapter extends FragmentStatePagerAdapter {

   private ArrayList<String> titles;
   private String bookId;
   private int tocType;
   /**
    * Set true only by the five-argument constructor; it adds the closing page after the last
    * section.
    */
   private boolean hasSampleFragment = false;
   /**
    * The book offered on the closing page. It is handed to each EndOfSampleFragment this adapter
    * creates.
    */
   private BookEntity sampleBook;

   public SamplePagerAdapter(FragmentManager fragmentManager, ArrayList<String> titles,
                             String bookId, int tocType) {
      super(fragmentManager);
      this.titles = titles;
      this.bookId = bookId;
      this.tocType = tocType;
   }

   public SamplePagerAdapter(FragmentManager fragmentManager, ArrayList<String> titles,
                             String bookId, int tocType, BookEntity book) {
      super(fragmentManager);
      this.titles = titles;
      this.bookId = bookId;
      this.tocType = tocType;
      this.hasSampleFragment = true;
      this.sampleBook = book;
   }

   @Override
   public int getItemPosition(Object object) {
         // POSITION_NONE marks every existing page as stale, so each notifyDataSetChanged
         // recreates all pages through getItem.
         return POSITION_NONE;
   }

   private SparseArray<Fragment> fragmentCache = new SparseArray<Fragment>();

   @Override
   public Object instantiateItem(ViewGroup container, int position) {
      // The superclass either reuses an attached fragment or calls getItem, and caching the result
      // here covers both paths.
      Fragment fragment = (Fragment) super.instantiateItem(container, position);
      fragmentCache.put(position, fragment);
      return fragment;
   }

   @Override
   public void destroyItem(ViewGroup container, int position, Object object) {
      // Removing the entry first means getCachedFragment returns null for a page that is being
      // torn down.
      fragmentCache.remove(position);
      super.destroyItem(container, position, object);
   }

   public Fragment getCachedFragment(int position) {
      return fragmentCache.get(position);
   }

   @Override
   public Fragment getItem(int i) {

      // The closing page sits one past the last section: with 5 titles, positions 0 to 4 are
      // reader pages and position 5 is the closing page, matching getCount's titles.size() + 1.
      if (hasSampleFragment && i == titles.size()) {
         EndOfSampleFragment endFragment = new EndOfSampleFragment();
         // The book is set directly on the field rather than through arguments, so it is not part
         // of the fragment's saved state.
         endFragment.sampleBook = sampleBook;
         return endFragment;
      }

      String sectionTitle = titles.get(i);
      return ReaderFragment.newInstance(sectionTitle, bookId, tocType);
   }

   @Override
   public int getCount() {
      if (!hasSampleFragment) {
         return titles.size();
      }
      return titles.size() + 1;
   }

   @Override
   public Parcelable saveState() {
      // With no saved state, pages come back only through getItem and never from a restored
      // bundle.
      return null;
   }

   public static class EndOfSampleFragment extends Fragment {

      private BookEntity sampleBook;

      @Override public void onActivityCreated(Bundle savedInstanceState) {
         super.onActivityCreated(savedInstanceState);

         getArguments();
      }

      @Override
      public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

         // A copy recreated by the system has no book; the adapter builds a fresh page instead.
         if (sampleBook == null) {
            return null;
         }

         View view = inflater.inflate(R.layout.end_of_sample_layout, container, false);
         AppPreferences preferences = AppPreferences.getInstance(getContext());
         String orgCurrency = preferences.getOrgCurrencyCode();
         final ImageView coverView = view.findViewById(R.id.sample_cover);
         TextView priceView = view.findViewById(R.id.sample_mrp);
         TextView offersView = view.findViewById(R.id.sample_discount);
         Button buyButton = view.findViewById(R.id.sample_buy_button);

         // load course cover
         if(getActivity() != null) {
            Glide.with(getActivity())
               .load(sampleBook.getThumbnailUrl())
               .transition(DrawableTransitionOptions.withCrossFade())
               .into(coverView);
         }

         // Update the pricing information
         String offers = "";
         String price;

         // The discount is parsed with Double.parseDouble here rather than a locale format. A
         // discount of 12.6 shows " (13 % OFF)" and a struck-through MRP.
         if (Double.parseDouble(sampleBook.getDiscount()) > 0) {
            offers = " (" + Math.round(Double.parseDouble(sampleBook.getDiscount())) + " % OFF)";
            price = orgCurrency + sampleBook.getMrp();
            priceView.setPaintFlags(priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
         } else {
            price = "";
         }
         priceView.setText(price);

         offersView.setText(offers);
         // The buy label puts the org currency code and the sale price into the buy_button_lable
         // string resource.
         buyButton.setText(getActivity().getString(R.string.buy_button_lable, orgCurrency, sampleBook.getPrice()));
         buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               CartHelper.addItem(sampleBook, getActivity(), true);
            }
         });

         return view;
      }
   }
}
