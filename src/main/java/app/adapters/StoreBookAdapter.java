/*
 * Binds store items (books, courses or videos) into a RecyclerView for a host StoreItemsFragment.
 * The host's itemType picks the row layout and drives much of the binding: package ribbons, price
 * labels, ratings, the Glide cover image and the user-count or question-count lines. When the last
 * row is bound and no load is pending, the adapter asks the host to fetch the next page, and
 * addBooks appends the results. The price button starts the cart, checkout or billing flow through
 * CartHelper and CheckoutHelper. Taps on the cover or the row go to the BookClickListener. The
 * currency prefix comes from the organisation preferences, falling back to a string resource.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.BookEntity;

import app.reader.ui.StoreItemsFragment;

import imaging.ImageOptions;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

public class StoreBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ApplicationLevel app;
    private final Context context;
    private final BookClickListener listener;
    private final RequestManager glideManager;
    /**
     * Uses a fixed US format so discount strings are parsed with a dot as the decimal separator,
     * whatever the device locale.
     */
    private final NumberFormat priceFormat;
    private final StoreItemsFragment host;

    /**
     * Read once in the constructor, so a later change to the preference does not affect an adapter
     * that already exists.
     */
    private final boolean showRatings;
    private String currency;
    private final Drawable packageIcon;

    private ArrayList<BookEntity> books;

    /**
     * Static, so it is shared by every instance of this adapter. It is set before a page load
     * starts, so that binding the last row again does not start a second load.
     */
    public static boolean loadingMore = false;

    /**
     * Loads only when the list holds at least host.getSkip() + 12 items. For example, with a skip
     * of 12, a list of 20 returns early, while a list of 24 cancels any running host search task
     * and then starts the host's LoadItemsTask.
     */
    private void loadNextPage() {
        if (books.size() < host.getSkip() + 12)
            return;
        loadingMore = true;  //to prevent multiple calls
        if (host.searchTask != null) {
            host.searchTask.cancel(true);
        }

        host.new LoadItemsTask().execute();
    }

    /**
     * True only for the final index, so an empty list never matches a valid position.
     */
    private boolean isLastPosition(int position) {
        return books.size() - 1 == position;
    }

    /**
     * Appends the page to the list (creating the list if it is null) and then refreshes the whole
     * list, not just the inserted range.
     */
    public void addBooks(ArrayList<BookEntity> items) {
        if (books == null) {
            books = new ArrayList<BookEntity>();
        }
        books.addAll(items);
        notifyDataSetChanged();
    }

    public interface BookClickListener {
        void onBookOpen(BookEntity book);
    }

    public StoreBookAdapter(Context context, ArrayList<BookEntity> books, StoreItemsFragment host, BookClickListener bookClickListener) {
        this.books = books;
        this.context = context;
        this.glideManager = Glide.with(context);
        this.host = host;
        this.listener = bookClickListener;
        app = ApplicationLevel.getInstance();
        packageIcon = context.getResources().getDrawable(R.drawable.ic_package_gray);

        AppPreferences prefs = AppPreferences.getInstance(context);
        showRatings = prefs.isOrgFlag("courseRatings");


        priceFormat = NumberFormat.getInstance(Locale.US);
        // An empty organisation currency code falls back to the currency symbol in the app
        // resources.
        currency = prefs.getOrgCurrencyCode();
        if (currency.isEmpty())
            currency = context.getResources().getString(R.string.currency_symbol);
    }

    /**
     * "videos" and "courses" get their own layouts. Courses use the ebook-style card only when the
     * resource string equals "true", ignoring case. Any other type gets the generic list item.
     * Every layout is wrapped in BookViewHolder, and bindBook only null-checks the overflow
     * button, so each layout must contain all the other ids it looks up.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView;
        if (host.itemType.equals("videos")) {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.store_end_level_video_list_item, viewGroup, false);
        } else if (host.itemType.equals("courses")) {
            if (context.getString(R.string.show_ebooks_card_in_course_platform).equalsIgnoreCase("true")) {
                itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.store_end_level_course_list_item_ebookview, viewGroup, false);
            } else {
                itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.store_end_level_course_list_item, viewGroup, false);
            }
        } else {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.store_end_level_list_view_item, viewGroup, false);
        }
        return new BookViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((BookViewHolder) viewHolder).bindBook(books.get(i), i, listener);
    }

    /**
     * Ids are just positions, so they change whenever items shift.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    private class BookViewHolder extends RecyclerView.ViewHolder {
        private final TextView publisherText;
        private final TextView titleText;
        private final ImageView coverImage;
        private final Button priceButton;
        private final TextView discountText;
        private final TextView mrpText;
        private final TextView thumbnailTitle;
        private final TextView thumbnailPublisher;
        private final TextView packageLabel;
        private final LinearLayout userCountContainer;
        private final ImageView overflowButton;
        private final LinearLayout ratingsContainer;
        private final TextView ratingLabel;
        private final RatingBar ratingBar;

        public BookViewHolder(View itemView) {

            super(itemView);
            mrpText = (TextView) itemView.findViewById(R.id.mrp_store_item);
            publisherText = (TextView) itemView.findViewById(R.id.store_item_publisher);
            discountText = (TextView) itemView.findViewById(R.id.discount_store_item);
            priceButton = (Button) itemView.findViewById(R.id.price_store_item);
            thumbnailTitle = (TextView) itemView.findViewById(R.id.thumbnail_title);
            packageLabel = (TextView) itemView.findViewById(R.id.package_label);
            titleText = (TextView) itemView.findViewById(R.id.store_item_title);
            thumbnailPublisher = (TextView) itemView.findViewById(R.id.thumbnail_publisher);
            coverImage = (ImageView) itemView.findViewById(R.id.img_store_item);
            overflowButton = (ImageView) itemView.findViewById(R.id.store_item_overflow_menu);
            userCountContainer = (LinearLayout) itemView.findViewById(R.id.user_count_container);
            ratingsContainer = (LinearLayout) itemView.findViewById(R.id.ratings_container);
            ratingBar = (RatingBar) itemView.findViewById(R.id.avg_rating_bar);
            ratingLabel = (TextView) itemView.findViewById(R.id.rating_label);
        }


        /**
         * The position comes from the tag that bindBook set on this button, and it indexes into
         * the adapter's current list.
         */
        private void onOverflowClick(View view) {
            int position = Integer.valueOf((Integer) view.getTag());
            CartHelper.showOverflowMenu(books.get(position), context, false, view, currency);

        }

        /**
         * For courses, a product variant opens the course landing screen with its web URL and a
         * flag to show the variant message, and stops there. Single-click checkout adds the item
         * when the price or MRP is "0" and otherwise goes through CheckoutHelper. Other courses
         * open billing for recurring v2 plans and are added otherwise. Non-course items are added
         * with the flag false, and then the host activity's options menu is rebuilt.
         */
        private void onBuyClick(View view) {
            int position = Integer.valueOf((Integer) view.getTag());
            if (host.itemType.equalsIgnoreCase("courses")) {
                BookEntity book = books.get(position);

                // check for product variant
                if (book.isProductVariant()) {
                    Intent intent = AppUtils.getCourseLandingIntent(context);
                    intent.putExtra("COURSE_WEB_URL", book.getWebUrlId());
                    intent.putExtra("SHOW_PRODUCT_VARIANT_MESSAGE", true);
                    context.startActivity(intent);
                    return;
                }

                //START BILLING
                if (book.isSingleClickCheckout()) {
                    if (book.getPrice().equals("0") || book.getMrp().equals("0")) { //ad to lib
                        CartHelper.addItem(book, context, true);
                    } else {                                    //checkout
                        CheckoutHelper.handleAddToLibrary(book, context, true);
                    }
                } else {
                    // Only the first product variant and its first validity variant are checked,
                    // so both lists must be non-empty for books with a v2 pricing plan.
                    if (book.isHasPricingPlanV2() && book.getProductVariants().get(0).getValidityVariants().get(0).getPricingPlanType().equals("RECURRING")) {
                        CartHelper.openBilling(context, book);
                    } else {
                        CartHelper.addItem(book, context, true);
                    }
                }
            } else {
                CartHelper.addItem(books.get(position), context, false);
                host.getActivity().invalidateOptionsMenu();
            }
        }

        public void bindBook(final BookEntity book, int position, final BookClickListener listener) {

            Log.d("dklsandlkndlkasn", "bind: ");

            // Binding the last row is what starts paging, and loadingMore keeps repeated binds
            // from starting more loads.
            if (isLastPosition(position) && !loadingMore)
                loadNextPage();

            // The overflow button exists only in some layouts, so it is wired only when it was
            // found.
            if (overflowButton != null) {
                overflowButton.setTag(position);
                overflowButton.setOnClickListener(view -> onOverflowClick(view));
            }
            titleText.setText(book.getTitle());

            // A package course shows its ribbon unless that is hidden, and shows a course count
            // with the package icon instead of the publisher. Other courses explicitly clear the
            // icon and padding, because a recycled holder may still carry them from a package it
            // showed before.
            if (host.itemType.equalsIgnoreCase("courses")) {

                if (book.getCourseType().equalsIgnoreCase("package")) {
                    if (book.isHidePackageRibbon()) {
                        packageLabel.setVisibility(View.GONE);
                    } else {
                        packageLabel.setVisibility(View.VISIBLE);
                    }

                    publisherText.setText(app.getLocalizedFormat(R.string.course_count, "course_count", book.getCoursesCountPackage()));
                    publisherText.setCompoundDrawablesWithIntrinsicBounds(packageIcon, null, null, null);
                    publisherText.setCompoundDrawablePadding(5);

                } else {
                    packageLabel.setVisibility(View.GONE);
                    publisherText.setText(book.getPublisher());
                    publisherText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    publisherText.setCompoundDrawablePadding(0);
                }

            } else {
                publisherText.setText(book.getPublisher());
                packageLabel.setVisibility(View.GONE);
            }

            // A discount that cannot be parsed is logged and left at 0, so the row is shown as
            // having no discount.
            double discount = 0.00;
            try {
                Number discountParsed = priceFormat.parse(book.getDiscount());
                discount = discountParsed.doubleValue();
            } catch (ParseException e) {
                e.printStackTrace();
            }


            // When there is a pre-tax price, the button is always visible. If the price or MRP is
            // "0" the button reads "add". Otherwise it shows the pre-tax price, with the MRP
            // struck through when there is a discount.
            if (book.getPriceWithoutTax() != null) {
                priceButton.setVisibility(View.VISIBLE);
                if (!book.getPrice().equals("0") && !book.getMrp().equals("0")) {
                    if (discount > 0.00) {
                        mrpText.setText(currency + book.getMrp());
                        // The strike-through flag is added with OR and removed elsewhere with AND
                        // NOT, so that only that bit of a recycled TextView's paint flags changes.
                        mrpText.setPaintFlags(mrpText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        discountText.setText("");
                        priceButton.setText(app.getLocalizedFormat(R.string.buy_button_lable, "buy_button_lable", currency, book.getPriceWithoutTax()));

                    } else {
                        mrpText.setText("");
                        discountText.setText("");
                        priceButton.setText(app.getLocalizedFormat(R.string.buy_button_lable, "buy_button_lable", currency, book.getPriceWithoutTax()));

                    }
                } else {
                    mrpText.setText("");
                    mrpText.setPaintFlags(mrpText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    discountText.setText("");
                    priceButton.setText(app.getLocalizedString(R.string.add, "add"));
                }
            } else {
                // Without a pre-tax price, a discount shows the struck-through MRP, a rounded
                // percentage and the price. For example, a discount of 12.6 shows "(13% off)".
                // With no discount the button shows the MRP, and with a zero price or MRP it reads
                // "free".
                if (!book.getPrice().equals("0") && !book.getMrp().equals("0")) {
                    if (discount > 0.00) {
                        mrpText.setText(currency + book.getMrp());
                        mrpText.setPaintFlags(mrpText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        discountText.setText("(" + Math.round(discount) + "% off)");
                        priceButton.setText(app.getLocalizedFormat(R.string.buy_button_lable, "buy_button_lable", currency, book.getPrice()));
                    } else {
                        mrpText.setText("");
                        mrpText.setPaintFlags(mrpText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                        discountText.setText("");
                        priceButton.setText(app.getLocalizedFormat(R.string.buy_button_lable, "buy_button_lable", currency, book.getMrp()));
                    }
                } else {
                    mrpText.setText("");
                    mrpText.setPaintFlags(mrpText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    discountText.setText("");
                    priceButton.setText(app.getLocalizedString(R.string.free, "free"));

                }

                // Only the no-pre-tax-price path hides the button when no pricing plan is added;
                // the other path always shows it.
                if (book.isPricingPlanAdded()) {
                    priceButton.setVisibility(View.VISIBLE);
                } else {
                    priceButton.setVisibility(View.INVISIBLE);
                }
            }

            // Ratings show only when the organisation enables them, the item allows reviews and it
            // has at least one rating. The rating string must parse as a float for the bar.
            if (showRatings && book.isAllowReview() && book.getTotalRatings() > 0) {
                ratingLabel.setText(app.getLocalizedFormat(R.string.rating_lable, "rating_lable", book.getRating(), book.getTotalRatings()));

                ratingBar.setRating(Float.parseFloat(book.getRating()));
                ratingsContainer.setVisibility(View.VISIBLE);
            } else {
                ratingsContainer.setVisibility(View.GONE);
            }

            // The placeholder cover shows until Glide has loaded the thumbnail.
            glideManager.load(book.getThumbnailUrl())
                    .placeholder(R.drawable.bg_course_cover)
                    .transition(ImageOptions.defaultTransition())
                    .into(coverImage);

            // show user count and discussion count if available else title and question count or publisher
            if (host.itemType.equalsIgnoreCase("courses") && book.getUserCount() > 0) {
                thumbnailTitle.setText(String.valueOf(book.getUserCount()));
                thumbnailPublisher.setText(String.valueOf(book.getDiscussionCount()));
                userCountContainer.setVisibility(View.VISIBLE);
            } else {
                thumbnailTitle.setText(book.getTitle());
                if (book.getTotalQuestionCount() != null && book.getTotalQuestionCount().length() > 0) {
                    thumbnailPublisher.setText(app.getLocalizedFormat(R.string.questionscount, "questionscount", book.getTotalQuestionCount()));
                } else {
                    thumbnailPublisher.setText(book.getPublisher());
                }
            }

            // The position is stored on the button so onBuyClick can find the book when it is
            // tapped.
            priceButton.setTag(position);

            // This runs after all the pricing logic, so it overrides the visibility set above
            // whenever purchasing is not allowed.
            if (!AppPreferences.getInstance(context).canPurchaseCourses()) {
                priceButton.setVisibility(View.GONE);
                mrpText.setVisibility(View.GONE);
                discountText.setVisibility(View.GONE);
            }

            // The listeners are set again on every bind, so they capture the book and position
            // this holder currently shows.
            priceButton.setOnClickListener(view -> onBuyClick(view));
            coverImage.setOnClickListener(view -> onCoverClick(listener, book, view));
            itemView.setOnClickListener(view -> onTitleClick(listener, book, view));
        }

        /**
         * Tapping the cover and tapping the row both lead to the same listener call.
         */
        private static void onCoverClick(BookClickListener listener, BookEntity book, View view) {
            listener.onBookOpen(book);
        }

        private static void onTitleClick(BookClickListener listener, BookEntity book, View view) {
            listener.onBookOpen(book);
        }
    }
}
