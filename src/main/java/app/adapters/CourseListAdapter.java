/*
 * Binds a paged list of course entities into cards that show the title, the publisher or a package
 * course count, price tags, ratings, enrolment counts and a thumbnail. onCreateViewHolder picks
 * one of two card layouts from a string resource, and bindItem fills the card for whichever course
 * is bound. Tapping a card reports the course to the listener. The buy button routes to a sample
 * preview, a landing page, checkout, billing or the cart. When the last card binds and enough
 * items are loaded, the listener is asked to load more, and addItems then appends the next page.
 */
package app.adapters;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.CartHelper;
import app.util.CheckoutHelper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.CourseTocActivity2;
import com.galridex.reader.entities.BookEntity;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class CourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

   /**
    * Holds the caller's list reference; addItems appends to it in place and creates it first if it
    * is null.
    */
   private ArrayList<BookEntity> items;
   private final Context context;
   private final CourseListListener listener;
   private final String currencySymbol;
   private final Drawable packageIcon;
   private final ApplicationLevel applicationLevel;
   private final RequestManager glideRequests;
   /**
    * When true the list is in sample mode: the buy button becomes a preview action for sample
    * courses and is hidden for all others.
    */
   private final boolean showSamples;
   private final boolean ratingsEnabled;
   private final NumberFormat numberFormat;
   /**
    * Static, so every instance shares it; within this class it is only ever set to true, which
    * stops further load-more checks from bindItem.
    */
   public static boolean isRefreshNeeded = false;

   public CourseListAdapter(Context context, ArrayList<BookEntity> bookList, String currencySymbol,
                            boolean showSamples, CourseListListener listener) {
      this.context = context;
      this.items = bookList;
      this.listener = listener;
      this.currencySymbol = currencySymbol;
      this.showSamples = showSamples;
      this.applicationLevel = ApplicationLevel.getInstance();
      AppPreferences prefs = AppPreferences.getInstance(context);
      // Read once at construction, so a change to the courseRatings flag shows only in adapters
      // created afterwards.
      this.ratingsEnabled = prefs.isOrgFlag("courseRatings");
      this.packageIcon = context.getResources().getDrawable(R.drawable.ic_package_gray);
      this.glideRequests = Glide.with(context);
      this.numberFormat = NumberFormat.getInstance(Locale.US);
   }

   @Override
   public long getItemId(int i) {
      return i;
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

      // The resource is compared as text, so only "true" in any letter case selects the
      // ebook-style card; both layouts need every view id the holder looks up.
      String showEbookPlatform = context.getString(R.string.show_ebooks_card_in_course_platform);
      View view = null;
      if (showEbookPlatform.equalsIgnoreCase("true")) {

         view = LayoutInflater.from(parent.getContext()).inflate(
                 R.layout.store_course_list_item_ebookview, parent, false);
      } else {
         view = LayoutInflater.from(parent.getContext()).inflate(
                 R.layout.store_course_list_item, parent, false);
      }

      return new CourseViewHolder(view);
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ((CourseViewHolder) holder).bindItem(items.get(position), position, listener);
   }

   @Override
   public int getItemCount() {
      return items != null ? items.size() : -1;
   }

   private class CourseViewHolder extends RecyclerView.ViewHolder {

      private final AppCompatTextView titleText;
      private final AppCompatTextView publisherText;
      private final AppCompatTextView buyButton;
      private final AppCompatTextView mrpText;
      private final AppCompatTextView discountText;
      private final AppCompatTextView packageLabel;
      private final AppCompatTextView ratingLabel;
      private final RatingBar ratingBar;
      private final AppCompatImageView thumbnailView;
      private final LinearLayoutCompat ratingsContainer;
      private final LinearLayoutCompat userCountContainer;
      private final AppCompatTextView userCountText;
      private final AppCompatTextView discussionCountText;
      private final View bottomGradient;

      public CourseViewHolder(View view) {
         super(view);

         mrpText = view.findViewById(R.id.item_mrp);
         publisherText = view.findViewById(R.id.course_item_publisher);
         discountText = view.findViewById(R.id.item_discount);
         buyButton = view.findViewById(R.id.buy_course_button);
         titleText = view.findViewById(R.id.course_item_title);
         packageLabel = view.findViewById(R.id.package_label);
         userCountText = view.findViewById(R.id.user_count);
         discussionCountText = view.findViewById(R.id.discussion_count);
         ratingsContainer = view.findViewById(R.id.ratings_container);
         userCountContainer = view.findViewById(R.id.user_count_container);
         thumbnailView = view.findViewById(R.id.course_item_thumnail);
         ratingBar = view.findViewById(R.id.avg_rating_bar);
         ratingLabel = view.findViewById(R.id.rating_label);
         bottomGradient = view.findViewById(R.id.bottom_gradiant);
      }

      /**
       * Decides what the buy button does. In sample mode a sample course opens the table of
       * contents as a preview, passing the sample sections and TOC JSON. Otherwise a product
       * variant opens the course landing page, a paid single-click-checkout course goes straight
       * to checkout, and a V2-priced course whose first validity variant is RECURRING opens
       * billing. Every other course is added to the cart. Only the first two paths reach
       * startActivity.
       */
      private void openBook(BookEntity item, View view) {
         Intent intent;
         if (showSamples && item.isSample()) {
            intent = new Intent(context, CourseTocActivity2.class);
            intent.putExtra("IS_DOWNLOADED", false);
            intent.putExtra("TITLE", item.getTitle());
            intent.putExtra("COURSE_ID", item.getBookId());
            intent.putExtra("COURSE_TYPE",item.getCourseType());
            intent.putExtra("IS_SAMPLE", true);
            intent.putExtra("SAMPLE_SECTIONS", item.getSampleSectionJsonArray());
            intent.putExtra("COURSE_TOC_ITEMS", item.getCourseTocItemsJsonArray());
         } else {
            if (item.isProductVariant()) {
               intent = AppUtils.getCourseLandingIntent(context);
               intent.putExtra("COURSE_WEB_URL", item.getWebUrlId());
               intent.putExtra("SHOW_PRODUCT_VARIANT_MESSAGE",true);
            } else {
               if (item.isSingleClickCheckout()) {
                  // If the price or the MRP is "0", single-click checkout is skipped and the
                  // course falls through to the cart like any other.
                  if (!item.getPrice().equals("0") && !item.getMrp().equals("0")) {
                     CheckoutHelper.handleAddToLibrary(item, context, true);
                     return;
                  }
               } else if (item.isHasPricingPlanV2()) {
                  // Only the first product variant's first validity variant is checked, so a
                  // course with several plans is routed by that one alone.
                  if (item.getProductVariants().get(0).getValidityVariants().get(0).getPricingPlanType().equals("RECURRING")) {
                     CartHelper.openBilling(context, item);
                     return;
                  }
               }
               CartHelper.addItem(item, context, true);
               return;
            }
         }
         context.startActivity(intent);
      }

      private static void notifyItemClicked(CourseListListener listener, BookEntity item, View view) {
         listener.onBookSelected(item);
      }

      public void bindItem(final BookEntity item, int position, final CourseListListener listener) {

         // Load-more is checked only when the final card binds, so reaching the end of the list is
         // what triggers the next page request.
         if (isLastItem(position) && !isRefreshNeeded) {
            checkLoadMore();
         }

         double discount = 0;
         titleText.setText(item.getTitle());
         // Packages show a course count with a package icon in the publisher line. Other courses
         // show the publisher and clear any icon and padding that a recycled package card may have
         // left.
         if(item.getCourseType().equalsIgnoreCase("package")) {
            if(item.isHidePackageRibbon()) {
               packageLabel.setVisibility(View.GONE);
            } else {
               packageLabel.setVisibility(View.VISIBLE);
            }
            if(item.getCoursesCountPackage() > 0) {
               publisherText.setText(applicationLevel.getLocalizedFormat(R.string.course_count, "course_count", item.getCoursesCountPackage()));
               publisherText.setCompoundDrawablesWithIntrinsicBounds(packageIcon, null, null, null);
               publisherText.setCompoundDrawablePadding(5);
            }
         } else {
            packageLabel.setVisibility(View.GONE);
            publisherText.setText(item.getPublisher());
            publisherText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            publisherText.setCompoundDrawablePadding(0);
         }

         // The discount is parsed with a US NumberFormat, as the server writes it with a dot
         // decimal. An unparsable value leaves discount at 0, and the item is
         // shown as undiscounted.
         try {
            if (item.getDiscount() != null) {
               // NumberFormat.parse reads the longest numeric prefix, so a value such as "12.5%"
               // yields 12.5; requireNonNull turns a null result into an exception rather than a
               // silent zero.
               discount = Objects.requireNonNull(numberFormat.parse(item.getDiscount())).doubleValue();
            }
         } catch (ParseException e) {
            e.printStackTrace();
         }

         // Display price tags
         if (showSamples) {
            if (item.isSample()) {
               buyButton.setText(applicationLevel.getLocalizedString(R.string.preview, "preview"));
               buyButton.setVisibility(View.VISIBLE);
            } else {
               buyButton.setVisibility(View.GONE);
            }
         } else {
            String buyLabel = "";
            // When a tax-free price is present, the buy label uses it and no percentage text is
            // shown. Otherwise the sale price or the MRP is used. For example, MRP 500, price 400
            // and discount 20 give a struck-through "500", percentage_off formatted with 20, and a
            // buy label built from 400 plus the ending label.
            if (item.getPriceWithoutTax() != null) {
               // If either the price or the MRP is "0", the card takes the add label instead of a
               // price.
               if (!item.getPrice().equals("0") && !item.getMrp().equals("0")) {
                  if (discount > 0) {
                     mrpText.setText(currencySymbol + item.getMrp()+item.getPriceEndingLabel());
                     mrpText.setPaintFlags(mrpText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                     discountText.setText("");
                     buyLabel = applicationLevel.getLocalizedFormat(R.string.buy_button_lable, "buy_button_lable", currencySymbol, item.getPriceWithoutTax()+item.getPriceEndingLabel());
                  } else {
                        mrpText.setText("");
                        discountText.setText("");
                        buyLabel = applicationLevel.getLocalizedFormat(R.string.buy_button_lable, "buy_button_lable", currencySymbol, item.getPriceWithoutTax()+item.getPriceEndingLabel());
                  }
               } else {
                  mrpText.setText("");
                  mrpText.setPaintFlags(mrpText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                  discountText.setText("");
                  buyLabel = applicationLevel.getLocalizedString(R.string.add, "add");
               }
            } else {
               if (!item.getPrice().equals("0") && !item.getMrp().equals("0")) {
                  if (discount > 0) {
                     mrpText.setText(currencySymbol + item.getMrp()+item.getPriceEndingLabel());
                     mrpText.setPaintFlags(mrpText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                     // Math.round gives a whole number, so a discount of 12.5 is shown as 13.
                     discountText.setText(applicationLevel.getLocalizedFormat(R.string.percentage_off, "percentage_off", Math.round(discount)));
                     buyLabel = applicationLevel.getLocalizedFormat(R.string.buy_button_lable, "buy_button_lable", currencySymbol, item.getPrice()+item.getPriceEndingLabel());
                  } else {
                     mrpText.setText(currencySymbol + item.getMrp()+item.getPriceEndingLabel());
                     mrpText.setPaintFlags(mrpText.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
                     discountText.setText("");
                     buyLabel = applicationLevel.getLocalizedFormat(R.string.buy_button_lable, "buy_button_lable", currencySymbol, item.getMrp()+item.getPriceEndingLabel());
                  }
               } else {
                  // A free course clears the strike-through flag so that a recycled discounted
                  // card does not keep it.
                  mrpText.setText("");
                  mrpText.setPaintFlags(mrpText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                  discountText.setText("");
                  buyLabel = applicationLevel.getLocalizedString(R.string.free, "free");
               }
            }
            buyButton.setText(buyLabel);
         }

         // Ratings show only when the org flag, the course's review permission and at least one
         // rating all hold; getRating is parsed as a float for the bar, so it has to be a plain
         // number.
         if (ratingsEnabled && item.isAllowReview() && item.getTotalRatings() > 0) {
            ratingLabel.setText(applicationLevel.getLocalizedFormat(R.string.rating_lable, "rating_lable", item.getRating(), item.getTotalRatings()));
            ratingBar.setRating(Float.parseFloat(item.getRating()));
            ratingsContainer.setVisibility(View.VISIBLE);
         } else {
            ratingsContainer.setVisibility(View.GONE);
         }

         // The enrolment count, the discussion count and the bottom gradient appear together, and
         // only when at least one user is enrolled.
         if(item.getUserCount() > 0) {
            userCountText.setText(String.valueOf(item.getUserCount()));
            discussionCountText.setText(String.valueOf(item.getDiscussionCount()));
            userCountContainer.setVisibility(View.VISIBLE);
            bottomGradient.setVisibility(View.VISIBLE);
         } else {
            bottomGradient.setVisibility(View.GONE);
            userCountContainer.setVisibility(View.GONE);
         }

         // Glide replaces any earlier load into this recycled image view, and a thumbnail that
         // fails or is missing shows the membership cover.
         glideRequests
                 .load(item.getThumbnailUrl())
                 .error(R.drawable.membership_cover)
                 .transition(DrawableTransitionOptions.withCrossFade())
                 .into(thumbnailView);

         // Both listeners are set again on each bind so that they capture the course now shown,
         // not one from an earlier bind.
         buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               openBook(item, v);
            }
         });

         itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               notifyItemClicked(listener, item, v);
            }
         });
      }
   }

   /**
    * Appends the next page and redraws the whole list; a null list left by the constructor is
    * replaced with a new one first.
    */
   public void addItems(ArrayList<BookEntity> bookList) {

      if(items == null) {
         items = new ArrayList<>();
      }
      items.addAll(bookList);
      notifyDataSetChanged();
   }

   /**
    * Implemented by the host screen: onBookSelected receives card taps, getPageSize feeds the
    * load-more threshold, and setLoadingMore(true) is called once that threshold is reached.
    */
   public interface CourseListListener {
      void onBookSelected(BookEntity selectedEntity);
      int getPageSize();
      void setLoadingMore(boolean isLoadingMore);
   }

   private boolean isLastItem(int position) {
      return items.size() - 1 == position;
   }

   private void checkLoadMore() {

      // With a page size of 20, load-more fires only once 32 or more items are loaded;
      // isRefreshNeeded then blocks any repeat call.
      if (items.size() >= listener.getPageSize() + 12) {
         isRefreshNeeded = true;
         listener.setLoadingMore(true);
      }
   }
}
