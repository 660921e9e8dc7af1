/*
 * Binds a growing list of BookEntity search results into item_search rows and pages in more
 * results from the SearchResultsFragment presenter. When the last row is bound and the shared
 * isLoadingMore flag is false, loadNextPage cancels the presenter's running search task and starts
 * a new SearchLoadTask; addBooks appends results and rebinds every row. Each row shows the title,
 * the publisher or a package course count, ratings, user counts and a price block derived from the
 * price, MRP, discount and tax fields. Row and thumbnail taps go to OnBookClickListener, while the
 * overflow menu goes through CartHelper using the row position stored as the view's tag.
 */
package app.adapters;

import app.reader.ui.SearchResultsFragment;
import app.util.AppPreferences;
import app.util.CartHelper;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.BookEntity;

import imaging.ImageOptions;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @NonNull private final Context context;
    private final Drawable packageIcon;
    @NonNull private final RequestManager glide;

    @NonNull private ArrayList<BookEntity> books;
    /**
     * Static, so every SearchAdapter shares this flag; loadNextPage sets it true, and while it is
     * true bind requests no further page.
     */
    public static boolean isLoadingMore;
    private final OnBookClickListener listener;
    /**
     * Source of the paging offset (getSkip), the running search task and the searchType that
     * switches on course-specific display.
     */
    @NonNull private final SearchResultsFragment presenter;
    /**
     * Read once from the org flag "courseRatings"; rows show ratings only when this is true.
     */
    private final boolean showRatings;
    private final NumberFormat numberFormat;
    private final ApplicationLevel app;
    /**
     * Prefixed to every shown price: the org currency code, or the currency_symbol string resource
     * when that code is empty.
     */
    private String currencySymbol;

    /**
     * Interface definition for a callback to be invoked when a course item is clicked.
     */
    public interface OnBookClickListener {
        void onBookClick(
                @NonNull BookEntity book
        );
    }

    public SearchAdapter(Context context, @NonNull ArrayList<BookEntity> books, @NonNull SearchResultsFragment presenter, OnBookClickListener listener) {
        this.books = books;
        this.context = context;
        this.glide = Glide.with(context);
        this.presenter = presenter;
        this.listener = listener;
        this.app = ApplicationLevel.getInstance();
        this.packageIcon = context.getResources().getDrawable(R.drawable.ic_package_gray);
        AppPreferences preferences = AppPreferences.getInstance(context);
        showRatings = preferences.isOrgFlag("courseRatings");
        numberFormat = NumberFormat.getInstance();

        currencySymbol = preferences.getOrgCurrencyCode();
        if (currencySymbol.isEmpty()) {
            currencySymbol = context.getResources().getString(R.string.currency_symbol);
        }
    }

    /**
     * Requests the next page of results, but only when the list already holds a full page
     * beyond the presenter's current offset.
     */
    private void loadNextPage() {
        // Example with the page size of 12: at skip 24 the list needs at least 36 books; with 30
        // the last page came back short, so nothing more is fetched.
        if (books.size() < presenter.getSkip() + 12) return;
        isLoadingMore = true;

        // A search task still held by the presenter is cancelled before the next page is
        // requested.
        if (presenter.searchTask != null) {
            presenter.searchTask.cancel(true);
        }
        presenter.new SearchLoadTask().execute();
    }

    private boolean isLastItem(int position) {
        // On an empty list this compares against -1, so no position counts as last.
        return position == books.size() - 1;
    }

    public void addBooks(@NonNull ArrayList<BookEntity> entities) {
        // Replaces a null list with an empty one before appending; notifyDataSetChanged rebinds
        // every row, which also refreshes the position tags that the overflow menus read.
        if (books == null) books = new ArrayList<>();
        books.addAll(entities);
        notifyDataSetChanged();
    }

    /**
     * Returns the total size of the books data
     */
    @Override
    public int getItemCount() {
        return books.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id names a slot rather than a particular book.
        return position;
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link RecyclerView.ViewHolder#itemView} to reflect the item at the given
     * position.
     *
     * @param holder   The view holder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ((SearchBookViewHolder)holder).bind(books.get(position), position, listener);
    }

    /**
     * Called when RecyclerView needs a new {@link RecyclerView.ViewHolder} of the given type to represent
     * an item.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // create a new view
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View bookView = inflater.inflate(R.layout.item_search, parent, false);
        return new SearchBookViewHolder(bookView);
    }

    private class SearchBookViewHolder extends RecyclerView.ViewHolder {
        private final TextView publisher;
        private final View bottomGradient;
        private final TextView userCount;
        private final TextView packageLabel;
        private final TextView title;
        private final TextView discussionCount;
        private final ImageView thumbnail;
        private final ImageView overflowMenu;
        private final LinearLayoutCompat userCountContainer, ratingsContainer;
        private final RatingBar ratingBar;
        private final TextView ratingLabel;
        private final AppCompatTextView mrp;
        private final AppCompatTextView discountPercent;
        private final AppCompatTextView excludingTaxes;
        private final AppCompatTextView price;

        public SearchBookViewHolder(@NonNull View itemView) {
            super(itemView);

            publisher =          itemView.findViewById(R.id.course_item_publisher);
            bottomGradient =     itemView.findViewById(R.id.bottom_gradiant);
            userCount =          itemView.findViewById(R.id.user_count);
            packageLabel =       itemView.findViewById(R.id.package_label);
            title =              itemView.findViewById(R.id.store_item_title);
            discussionCount =    itemView.findViewById(R.id.discussion_count);
            thumbnail =          itemView.findViewById(R.id.course_item_thumnail);
            overflowMenu =       itemView.findViewById(R.id.store_item_overflow_menu);
            userCountContainer = itemView.findViewById(R.id.user_count_container);
            ratingsContainer =   itemView.findViewById(R.id.ratings_container);
            ratingBar =          itemView.findViewById(R.id.avg_rating_bar);
            ratingLabel =        itemView.findViewById(R.id.rating_label);
            mrp =                itemView.findViewById(R.id.discount);
            discountPercent =    itemView.findViewById(R.id.discount_percent);
            excludingTaxes = itemView.findViewById(R.id.excluding_taxes);
            price = itemView.findViewById(R.id.price);
        }

        private void onOverflowClick(View view) {
            // The tag is the adapter position stored by bind, unboxed from Integer; the book is
            // looked up again in the current list at click time.
            int position = (int) view.getTag();
            CartHelper.showOverflowMenu(books.get(position), context, false, view,
                    currencySymbol);
        }

        /**
         * Thumbnail and row clicks report the same book through the same callback; because the
         * thumbnail has its own handler, its taps reach the listener through this method instead
         * of the row's.
         */
        private static void notifyThumbnailClick(@NonNull OnBookClickListener listener, @NonNull BookEntity book, View v){
            listener.onBookClick(book);
        }
        private static void notifyItemClick(@NonNull OnBookClickListener listener, @NonNull BookEntity book, View v){
            listener.onBookClick(book);
        }

        public void bind(final BookEntity book, final int position, final OnBookClickListener listener) {
            // Binding the last row is the pagination trigger; the flag stops repeated binds of
            // that row from starting more loads.
            if (isLastItem(position) && !isLoadingMore) loadNextPage();

            // The handler is attached only when the inflated layout has the overflow view.
            if (overflowMenu != null) {
                overflowMenu.setTag(position);
                overflowMenu.setOnClickListener(view -> onOverflowClick(view));
            }

            title.setText(book.getTitle());

            // Holders are recycled, so each course branch sets the label visibility, publisher
            // text, icon and padding explicitly instead of keeping the previous row's state.
            if (presenter.searchType.equalsIgnoreCase("courses")) {
                if (book.getCourseType().equalsIgnoreCase("package")) {
                    if (book.isHidePackageRibbon()) {
                        packageLabel.setVisibility(View.GONE);
                    } else {
                        packageLabel.setVisibility(View.VISIBLE);
                    }
                    // Package rows replace the publisher with a localized course-count string and
                    // show the package icon at its left.
                    publisher.setText(app.getLocalizedFormat(R.string.course_count, "course_count",
                            book.getCoursesCountPackage()));

                    publisher.setCompoundDrawablesWithIntrinsicBounds(packageIcon, null, null, null);
                    publisher.setCompoundDrawablePadding(5);
                } else {
                    packageLabel.setVisibility(View.GONE);
                    publisher.setText(book.getPublisher());
                    publisher.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    publisher.setCompoundDrawablePadding(0);
                }
            } else {
                publisher.setText(book.getPublisher());
                packageLabel.setVisibility(View.GONE);
            }

            // show ratings only if global flag is on and policy does not have a rating disabled
            if (showRatings && book.isAllowReview() && book.getTotalRatings() > 0) {
                // Example: rating "4.5" with 12 ratings fills the label with both values and sets
                // the bar to 4.5; the rating arrives as a string and is parsed to float for the
                // bar.
                ratingLabel.setText(app.getLocalizedFormat(R.string.rating_lable,
                        "rating_lable", book.getRating(), book.getTotalRatings()));
                ratingBar.setRating(Float.parseFloat(book.getRating()));
                ratingsContainer.setVisibility(View.VISIBLE);
            } else {
                ratingsContainer.setVisibility(View.GONE);
            }

            // If the thumbnail fails to load, the bg_course_cover drawable is shown instead.
            glide.load(book.getThumbnailUrl())
                    .error(R.drawable.bg_course_cover)
                    .transition(ImageOptions.defaultTransition())
                    .into(thumbnail);

            // User and discussion counts appear only in course searches with at least one user;
            // otherwise the count container and the bottom gradient are hidden.
            if (presenter.searchType.equalsIgnoreCase("courses")
                    && book.getUserCount() > 0) {
                userCount.setText(String.valueOf(book.getUserCount()));
                discussionCount.setText(String.valueOf(book.getDiscussionCount()));

                userCountContainer.setVisibility(View.VISIBLE);
            } else {
                userCountContainer.setVisibility(View.GONE);
                bottomGradient.setVisibility(View.GONE);
            }

            // The discount string is parsed with a US number format, so "12.5" means 12.5 on any
            // device locale and a leading number such as "15%" gives 15; a null discount or a
            // parse failure leaves 0.0, which the price block treats as no discount.
            double discount = 0.0;
            try {
                if (book.getDiscount() != null) {
                    discount = Objects
                            .requireNonNull(NumberFormat.getInstance(Locale.US).parse(book.getDiscount())).doubleValue();
                }
            } catch (ParseException ex) {
                ex.printStackTrace();
            }

            // Reset what a recycled holder may still carry: clear the MRP and percent text, mask
            // the strikethrough bit off and hide the tax note.
            mrp.setText("");
            discountPercent.setText("");
            mrp.setPaintFlags(mrp.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            excludingTaxes.setVisibility(View.GONE);

            // With a tax-exclusive price, the row shows that price plus the ending label and, when
            // discounted, a struck-through MRP, but never a percentage.
            if (book.getPriceWithoutTax() != null) {
                // Free is decided by exact string match: only "0" counts, so a value such as
                // "0.00" takes the paid path; the same test is repeated in the other branch.
                if (book.getPrice().equals("0") || book.getMrp().equals("0")) {
                    price.setText(app.getLocalizedString(R.string.free, "free"));
                } else {
                    if (discount > 0.0) {
                        price.setText(currencySymbol + book.getPriceWithoutTax() + book.getPriceEndingLabel());
                        mrp.setText(currencySymbol + book.getMrp() + book.getPriceEndingLabel());
                        mrp.setPaintFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        price.setText(currencySymbol + book.getPriceWithoutTax() + book.getPriceEndingLabel());
                        mrp.setText("");
                    }
                    discountPercent.setText("");
                }
            } else {
                if (book.getPrice().equals("0") || book.getMrp().equals("0")) {
                    price.setText(app.getLocalizedString(R.string.free, "free"));
                } else {
                    // Without a tax-exclusive price, a discounted row shows the price, a struck
                    // MRP without the ending label and, for discounts of at least 1, a percent
                    // text; e.g. discount 20 gives "20.0" followed by the localized suffix, while
                    // 0.5 shows no percent.
                    if (discount > 0.0) {
                        price.setText(currencySymbol + book.getPrice() + book.getPriceEndingLabel());
                        mrp.setText(currencySymbol + book.getMrp());
                        mrp.setPaintFlags(mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        if (discount >= 1.0) {
                            discountPercent.setText(discount + app.getLocalizedString(R.string.percent_off_post, "percent_off_post"));
                        }
                    } else {
                        // With no discount the displayed amount comes from the MRP rather than the
                        // price.
                        price.setText(currencySymbol + book.getMrp() + book.getPriceEndingLabel());
                    }
                }
            }

            // When purchasing is disabled the price views are hidden, after their texts were
            // already set above.
            if (! AppPreferences.getInstance(context).canPurchaseCourses()) {
                price.setVisibility(View.GONE);
                mrp.setVisibility(View.GONE);
                discountPercent.setVisibility(View.GONE);
                excludingTaxes.setVisibility(View.GONE);
            }

            thumbnail.setOnClickListener(view -> notifyThumbnailClick(listener, book, view));
            itemView.setOnClickListener(view -> notifyItemClick(listener, book, view));
        }
    }
}
