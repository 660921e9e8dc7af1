/*
 * Lists store items for StoreEndLevelItemListActivity. Each card is filled with its title,
 * publisher or course count, price and discount, ratings, cover, and overlay counts, and the next
 * batch is requested when the last card is bound. onCreateViewHolder picks a row layout from the
 * activity's itemsType and attaches an ItemActionListener. Its callbacks open a detail screen or
 * pass the item to CartHelper or CheckoutHelper. Binding and click handling branch on the
 * contentType given to the constructor instead. Paging reaches back into the activity through its
 * loadTask and LoadItemsTask and is guarded by the static isLoadingMore flag.
 */
package app.adapters;

import imaging.ImageOptions;
import app.util.CartHelper;
import app.util.CheckoutHelper;
import app.util.AppUtils;
import util.PreferenceHelper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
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
import com.galridex.reader.activity.StoreAssessmentDetailActivity;
import com.galridex.reader.activity.StoreBookDetailActivity;
import com.galridex.reader.activity.StoreEndLevelItemListActivity;
import com.galridex.reader.activity.StorePackageDetailActivity;
import com.galridex.reader.activity.StoreVideoDetailActivity;
import com.galridex.reader.entities.BookEntity;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public class StoreItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private ArrayList<BookEntity> items;
    private LayoutInflater inflater;
    private StoreEndLevelItemListActivity activity;
    private Context context;
    private RequestManager imageLoader;
    private String contentType;
    private Drawable packageIcon;
    private ApplicationLevel app;
    /**
     * Static, so one flag is shared by every instance. loadMore sets it to true and
     * onBindViewHolder checks it before asking for more; this class never sets it back to false.
     */
    public static boolean isLoadingMore;

    /**
     * Read once from the org flag "courseRatings" when the adapter is built, so a later change to
     * the flag affects only a new adapter.
     */
    private boolean showRatings;
    /**
     * US-locale parser for the discount string, so "12.5" is read with a dot as the decimal
     * separator whatever the device locale.
     */
    private NumberFormat priceFormat;
    private String currencySymbol;

    public StoreItemAdapter(StoreEndLevelItemListActivity activity, ArrayList<BookEntity> items, String contentType) {
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.context = activity;
        this.contentType = contentType;
        this.imageLoader = Glide.with(activity);
        app = ApplicationLevel.getInstance();
        // The package icon is loaded once and reused on every package card.
        packageIcon = context.getResources().getDrawable(R.drawable.ic_package_gray);

        PreferenceHelper helper = PreferenceHelper.getInstance(context);
        showRatings = helper.isOrgFlag("courseRatings");

        priceFormat = NumberFormat.getInstance(Locale.US);
        // The org's currency code becomes the price prefix; when it is empty, the app's currency
        // symbol resource is used instead.
        currencySymbol = helper.getOrgCurrencyCode();
        if (currencySymbol.isEmpty()) {
            currencySymbol = context.getResources().getString(R.string.currency_symbol);
        }
    }

    /**
     * Starts the next page load only once the list holds at least the activity's itemSkip plus 12
     * entries. For example, with itemSkip 0, 12 items trigger a load while 11 return early. A
     * running loadTask is cancelled first, and then a new LoadItemsTask(true) runs on the
     * activity. A null activity does nothing.
     */
    private void loadMore() {
        if (activity != null) {

            if (items.size() < StoreEndLevelItemListActivity.itemSkip + 12) return;

            isLoadingMore = true;
            if (activity.loadTask != null) {
                activity.loadTask.cancel(true);
                activity.new LoadItemsTask(true).execute("");
            } else {
                activity.new LoadItemsTask(true).execute("");
            }
        }
    }

    private boolean isLastItem(int position) {
        // True only for the final position; an empty list gives -1, which matches no bound
        // position.
        return (items.size() - 1) == position;
    }

    /**
     * Appends to the current list, creating it when null, rather than replacing it, then redraws
     * every row.
     */
    public void addItems(ArrayList<BookEntity> newItems) {
        if (items == null) {
            items = new ArrayList<BookEntity>();
        }
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates StoreItemViewHolder instances.
        StoreItemViewHolder viewHolder = (StoreItemViewHolder) holder;
        // Binding the last row triggers paging unless a load is already flagged as running.
        if (isLastItem(position)) {
            if (!isLoadingMore) {
                loadMore();
            }
        }
        BookEntity item = items.get(position);
        viewHolder.titleView.setText(item.getTitle());
        // Only courses distinguish packages. A package shows the ribbon, unless hidden for that
        // item, and a course count with the package icon. Other courses show the publisher and
        // reset the icon and padding, which a recycled package row would otherwise keep.
        if (contentType.equalsIgnoreCase("courses")) {
            if (item.getCourseType().equalsIgnoreCase("package")) {
                if (item.isHidePackageRibbon()) {
                    viewHolder.packageLabel.setVisibility(View.GONE);
                } else {
                    viewHolder.packageLabel.setVisibility(View.VISIBLE);
                }
                viewHolder.publisherView.setText(app.getLocalizedFormat(R.string.course_count, "course_count", item.getCoursesCountPackage()));
                viewHolder.publisherView.setCompoundDrawablesWithIntrinsicBounds(packageIcon, null, null, null);
                viewHolder.publisherView.setCompoundDrawablePadding(5);
            } else {
                viewHolder.packageLabel.setVisibility(View.GONE);
                viewHolder.publisherView.setText(item.getPublisher());
                viewHolder.publisherView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                viewHolder.publisherView.setCompoundDrawablePadding(0);
            }
        } else {
            viewHolder.publisherView.setText(item.getPublisher());
            viewHolder.packageLabel.setVisibility(View.GONE);
        }
        // Discount stays 0 when parsing fails, which selects the no-discount display below. For
        // example, "12.5" gives 12.5, which later shows as "(13% off)" through Math.round.
        double discount = 0;
        try {
            discount = Objects.requireNonNull(priceFormat.parse(item.getDiscount())).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // When a tax-exclusive price is set, the button shows that price and no percentage
        // appears. When it is absent, the button shows the price or MRP and the discount
        // percentage appears. An item counts as paid only when neither its price nor its MRP is
        // the string "0".
        if (item.getPriceWithoutTax() != null) {
            if (!item.getPrice().equals("0") && !item.getMrp().equals("0")) {
                if (discount > 0) {
                    viewHolder.mrpView.setText(currencySymbol + item.getMrp());
                    viewHolder.mrpView.setPaintFlags(viewHolder.mrpView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    viewHolder.discountView.setText("");
                    viewHolder.buyButton.setText(app.getLocalizedFormat(R.string.buy_button_lable, "buy_button_lable", currencySymbol, item.getPriceWithoutTax()));
                } else {
                    viewHolder.mrpView.setText("");
                    viewHolder.discountView.setText("");
                    viewHolder.buyButton.setText(app.getLocalizedFormat(R.string.buy_button_lable, "buy_button_lable", currencySymbol, item.getPriceWithoutTax()));
                }
            } else {
                viewHolder.mrpView.setText("");
                // The strike-through is cleared because a recycled row may still carry it from a
                // discounted item.
                viewHolder.mrpView.setPaintFlags(viewHolder.mrpView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.discountView.setText("");
                viewHolder.buyButton.setText(app.getLocalizedString(R.string.add, "add"));
            }
        } else {
            if (!item.getPrice().equals("0") && !item.getMrp().equals("0")) {  // Paid item
                if (discount > 0) {  // Discount available
                    viewHolder.mrpView.setText(currencySymbol + item.getMrp());
                    viewHolder.mrpView.setPaintFlags(viewHolder.mrpView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    viewHolder.discountView.setText("(" + Math.round(discount) + "% off)");
                    // With a discount, the button shows the selling price next to the struck MRP;
                    // without one, it shows the MRP itself.
                    viewHolder.buyButton.setText(app.getLocalizedFormat(R.string.buy_button_lable, "buy_button_lable", currencySymbol, item.getPrice()));
                } else { // No discount available
                    viewHolder.mrpView.setText("");
                    viewHolder.mrpView.setPaintFlags(viewHolder.mrpView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    viewHolder.discountView.setText("");
                    viewHolder.buyButton.setText(app.getLocalizedFormat(R.string.buy_button_lable, "buy_button_lable", currencySymbol, item.getMrp()));
                }
            } else { // Free item
                viewHolder.mrpView.setText("");
                viewHolder.mrpView.setPaintFlags(viewHolder.mrpView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.discountView.setText("");
                viewHolder.buyButton.setText(app.getLocalizedString(R.string.free, "free"));
            }
            // INVISIBLE hides the button but keeps its space in the layout when no pricing plan is
            // attached.
            if (!item.isPricingPlanAdded()) {
                viewHolder.buyButton.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.buyButton.setVisibility(View.VISIBLE);
            }
        }

        // Ratings appear only when the org enables them, the item allows reviews, and it has at
        // least one rating. The rating string is parsed as a float for the bar, so "4.5" sets the
        // bar to 4.5.
        if (showRatings && item.isAllowReview() && item.getTotalRatings() > 0) {
            viewHolder.ratingLabel.setText(
                    app.getLocalizedFormat(R.string.rating_lable, "rating_lable",
                            item.getRating(),
                            item.getTotalRatings()));
            viewHolder.ratingBar.setRating(Float.parseFloat(item.getRating()));
            viewHolder.ratingsContainer.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ratingsContainer.setVisibility(View.GONE);
        }

        // The placeholder cover shows while the thumbnail loads.
        imageLoader.load(item.getThumbnailUrl())
                .placeholder(R.drawable.bg_course_cover)
                .transition(ImageOptions.defaultOptions())
                .into(viewHolder.coverImage);

        // Course cards with at least one user overlay user and discussion counts on the cover.
        // Other cards overlay the title and either the question count, when it is non-empty, or
        // the publisher.
        if (contentType.equalsIgnoreCase("courses") && item.getUserCount() > 0) {
            viewHolder.thumbnailTitleView.setText(String.valueOf(item.getUserCount()));
            viewHolder.thumbnailPublisherView.setText(String.valueOf(item.getDiscussionCount()));
            viewHolder.userCountContainer.setVisibility(View.VISIBLE);
        } else {
            viewHolder.thumbnailTitleView.setText(item.getTitle());
            if(item.getTotalQuestionCount()!=null &&item.getTotalQuestionCount().length()>0)
            {
                viewHolder.thumbnailPublisherView.setText(
                        app.getLocalizedFormat(R.string.questionscount,
                                "questionscount", item.getTotalQuestionCount()));
            }else {
                viewHolder.thumbnailPublisherView.setText(item.getPublisher());
            }
        }
    }

    /**
     * Holds the card's views and forwards taps to its ItemActionListener with the holder's current
     * adapter position; the cover and the whole card both map to onItemClick.
     */
    private class StoreItemViewHolder extends RecyclerView.ViewHolder {

        private TextView mrpView;
        private TextView publisherView;
        private TextView discountView;
        private Button buyButton;
        private TextView thumbnailTitleView;
        private TextView titleView;
        private ImageView coverImage;
        private TextView thumbnailPublisherView;
        private TextView packageLabel;
        private LinearLayout userCountContainer;
        private LinearLayout ratingsContainer;
        private RatingBar ratingBar;
        private TextView ratingLabel;

        public ItemActionListener listener;

        public StoreItemViewHolder(View itemView, ItemActionListener listener) {
            super(itemView);
            this.listener = listener;

            mrpView = (TextView) itemView.findViewById(R.id.mrp_store_item);
            publisherView = (TextView) itemView.findViewById(R.id.store_item_publisher);
            discountView = (TextView) itemView.findViewById(R.id.discount_store_item);
            buyButton = (Button) itemView.findViewById(R.id.price_store_item);
            thumbnailTitleView = (TextView) itemView.findViewById(R.id.thumbnail_title);
            titleView = (TextView) itemView.findViewById(R.id.store_item_title);
            packageLabel = (TextView) itemView.findViewById(R.id.package_label);
            thumbnailPublisherView = (TextView) itemView.findViewById(R.id.thumbnail_publisher);
            coverImage = (ImageView) itemView.findViewById(R.id.img_store_item);
            // Not every row layout has an overflow menu, so its listener is attached only when the
            // view exists.
            ImageView overflowMenu = (ImageView) itemView.findViewById(R.id.store_item_overflow_menu);
            userCountContainer = (LinearLayout) itemView.findViewById(R.id.user_count_container);
            ratingsContainer = (LinearLayout) itemView.findViewById(R.id.ratings_container);
            ratingBar = (RatingBar) itemView.findViewById(R.id.avg_rating_bar);
            ratingLabel = (TextView) itemView.findViewById(R.id.rating_label);

            coverImage.setOnClickListener(v -> onCoverClick(v));
            buyButton.setOnClickListener(v -> onBuyButtonClick(v));
            itemView.setOnClickListener(v -> onItemClick(v));
            if (overflowMenu != null) {
                overflowMenu.setOnClickListener(v -> onOverflowClick(v));
            }

        }

        private void onCoverClick(View v) {
            listener.onItemClick(getAdapterPosition());
        }

        private void onBuyButtonClick(View v) {
            listener.onBuyClick(getAdapterPosition());
        }

        private void onItemClick(View v) {
            listener.onItemClick(getAdapterPosition());
        }

        private void onOverflowClick(View v) {
            listener.onOverflowClick(getAdapterPosition(), v);
        }

    }

    public interface ItemActionListener {
        void onItemClick(int position);
        void onBuyClick(int position);
        void onOverflowClick(int position, View v);
    }

    /**
     * The layout follows the activity's itemsType, while the callbacks follow this adapter's
     * contentType. Courses use the e-book style card only when the
     * show_ebooks_card_in_course_platform string resource is "true", compared case-insensitively.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        if (activity.itemsType.equals("videos")) {
            layout = R.layout.store_end_level_video_list_item;
        } else if (activity.itemsType.equals("courses")) {
             if(context.getString(R.string.show_ebooks_card_in_course_platform).equalsIgnoreCase("true")){
                 layout = R.layout.store_end_level_course_list_item_ebookview;
             }
             else{
                 layout = R.layout.store_end_level_course_list_item;
             }

        } else {
            layout = R.layout.store_end_level_list_view_item;
        }
        View view = inflater.inflate(layout, parent, false);
        // Each holder gets its own listener. Every callback reads items at the given position, so
        // it acts on whatever the row shows at tap time.
        StoreItemViewHolder holder = new StoreItemViewHolder(view, new ItemActionListener() {
            @Override
            public void onItemClick(int position) {
                BookEntity item = items.get(position);

                // Each content type opens its own detail screen keyed by the item's web URL id,
                // except assessments, which pass the whole entity. An unmatched type returns
                // without starting anything.
                Intent intent = null;
                if (contentType.equalsIgnoreCase("courses")) {
                    intent = AppUtils.getCourseLandingIntent(context);
                    intent.putExtra("COURSE_WEB_URL", item.getWebUrlId());
                } else if (contentType.equalsIgnoreCase("eBooks")) {
                    intent = new Intent(context, StoreBookDetailActivity.class);
                    intent.putExtra("BOOK_WEB_URL", item.getWebUrlId());
                } else if (contentType.equalsIgnoreCase("packages")) {
                    intent = new Intent(context, StorePackageDetailActivity.class);
                    intent.putExtra("PACKAGE_URL", item.getWebUrlId());
                } else if (contentType.equalsIgnoreCase("assessments")) {
                    intent = new Intent(context, StoreAssessmentDetailActivity.class);
                    intent.putExtra("BOOK_Entity", item);
                } else {
                  if(contentType.equalsIgnoreCase("videos")){
                      intent = new Intent(context, StoreVideoDetailActivity.class);
                      intent.putExtra("VIDEO_WEB_URL", item.getWebUrlId());
                  }else {
                      return;
                  }
                }
                context.startActivity(intent);
            }

            @Override
            public void onBuyClick(int position) {
                BookEntity item = items.get(position);
                if (contentType.equalsIgnoreCase("courses")) {
                    if (item.isProductVariant()) {
                        Intent intent = AppUtils.getCourseLandingIntent(context);
                        intent.putExtra("COURSE_WEB_URL", item.getWebUrlId());
                        intent.putExtra("SHOW_PRODUCT_VARIANT_MESSAGE", true);
                        context.startActivity(intent);
                    } else {
                        if (!item.isSingleClickCheckout()) {
                            // The chain reads element 0 of both the product variants and their
                            // validity variants, so both lists must be non-empty whenever the new
                            // pricing plan flag is set.
                            if (item.isHasPricingPlanV2() // Check for new pricing plan
                                    && item.getProductVariants().get(0).getValidityVariants()
                                    .get(0).getPricingPlanType().equals("RECURRING")) {
                                CartHelper.openBilling(context, item);
                                return;
                            }
                        } else if (!item.getPrice().equals("0") && !item.getMrp().equals("0")){ // Paid item
                            CheckoutHelper.handleAddToLibrary(item, context,true);
                            return;
                        }
                        // Reached by non-recurring items that are not single-click and by free
                        // single-click items.
                        CartHelper.addItem(item, context,true);
                    }
                } else {
                    CartHelper.addItem(item, context,false);
                    activity.invalidateOptionsMenu();
                }
            }

            @Override
            public void onOverflowClick(int position, View v) {
                // The menu receives the same currency prefix that the card shows.
                CartHelper.showOverflowMenu(
                        items.get(position), context, false, v, currencySymbol);
            }
        });
        return holder;
    }
}
