/*
 * Builds a store screen: a vertical list whose first row is a horizontal strip of category tags
 * and whose other rows each show one horizontal, paged list of items for a section taken from the
 * organisation's android options. The lifecycle callbacks run in order: onAttach keeps the
 * activity and application object, onCreateView sets up the outer list, and onActivityCreated
 * reads preferences, builds the sections and attaches HomeAdapter. HomeAdapter creates one
 * CategoryAdapter per header holder and a fresh BookAdapter on each section bind. Each of these
 * loads its data with an AsyncTask on the thread pool and gets the result back through a callback
 * on the main thread. Paging state (items, skip, loading flag) lives in each StoreHomeEntity, so a
 * section keeps its loaded items when its row is rebound.
 */
package app.reader.ui;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.CartHelper;
import app.util.CheckoutHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.StoreCategoryActivity;
import com.galridex.reader.customviews.WrapContentLinearLayoutManager;
import com.galridex.reader.entities.BookEntity;
import com.galridex.reader.entities.ProductVariantOld;
import com.galridex.reader.entities.StoreCategoryEntity;
import com.galridex.reader.entities.StoreHomeEntity;
import com.galridex.reader.entities.ValidityVariantOld;

import api.ApiClient;
import api.ApiResponse;
import imaging.ImageOptions;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreFragment extends Fragment {
    ApplicationLevel app;
    private Activity activity;
    private AppPreferences userSession;
    private RequestManager imageLoader;
    /**
     * Starts true but is replaced in onActivityCreated by the organisation's courseRatings flag;
     * BookAdapter shows the ratings block only when this and the item's allowReview are both true.
     */
    private boolean showRatings = true;

    private String currency;
    /**
     * Set only when the user session is multi-currency; while it is null, the category and item
     * requests leave out the country parameter.
     */
    private String country;
    /**
     * Read from the ITEM_TYPE argument and sent as the type in both requests; section rows are
     * built from organisation filters only when it equals courses.
     */
    private String itemType;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    /**
     * Loaded once and drawn beside the course count for package items; other items clear their
     * compound drawable so recycled rows don't keep it.
     */
    private Drawable packageIcon;

    /**
     * Kept in a field so it outlives the view: onActivityCreated fills it only while it is empty,
     * which stops sections from doubling when the view is recreated.
     */
    private final ArrayList<StoreHomeEntity> homeItems = new ArrayList<>();
    /**
     * Maps each section to the BookAdapter that bound it last. IdentityHashMap keys by object
     * identity, so the lookup does not depend on StoreHomeEntity equality; a late result from an
     * older adapter is sent on to the adapter now on screen.
     */
    private final Map<StoreHomeEntity, BookAdapter> boundAdapters = new IdentityHashMap<>();


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            getActivity().setTitle(app.getLocalizedString(R.string.store, "store"));
        }
        // Glide requests made through this manager follow the host activity's lifecycle.
        imageLoader = Glide.with(activity);
        userSession = AppPreferences.getInstance(getActivity());
        showRatings = userSession.isOrgFlag("courseRatings");
        packageIcon = getResources().getDrawable(R.drawable.ic_package_gray);
        if (userSession.isMultiCurrency()) {
            country = userSession.getCountryCode();
        }
        // The organisation currency code takes priority; an empty code falls back to the
        // currency_symbol resource, and the value is placed directly before prices in the labels.
        currency = userSession.getOrgCurrencyCode();
        if (currency.isEmpty()) {
            currency = getResources().getString(R.string.currency_symbol);
        }


        Bundle args = getArguments();
        if (args != null
                && args.containsKey("ITEM_TYPE")) {
            itemType = args.getString("ITEM_TYPE");
        }
        // Only the courses type has sections, read from androidOptions.storeFilters in the
        // organisation JSON; for any other type categories stays empty, so homeItems does too and
        // only the tag header shows. A JSON or parse failure is printed, and the sections added
        // before it stay.
        if (homeItems.size() == 0) {
            JSONArray categories = new JSONArray();
            try {
                if (itemType.equals("courses")) {
                    JSONObject androidJson = userSession.getOrgJsonObject().getJSONObject("androidOptions");
                    categories = androidJson.getJSONArray("storeFilters");
                }
                for (byte i = 0; i < categories.length(); i++) {
                    homeItems.add(AppUtils.parseStoreHomeEntity(categories.getJSONObject(i), itemType));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A new HomeAdapter each time; all its data comes from homeItems and the fragment fields,
        // so rebuilding it loses nothing already loaded.
        HomeAdapter adapter = new HomeAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        app = ApplicationLevel.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_fragment, container, false);
        progressBar = view.findViewById(R.id.store_progress_bar);
        recyclerView = view.findViewById(R.id.store_home_vertical_list);

        // Tells RecyclerView that adapter changes do not alter the outer list's own size.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Both callbacks carry a task's result from onPostExecute, which runs on the main thread, into
     * the adapter that started the task.
     */
    private interface CategoriesCallback {
        void onCategoriesLoaded(ArrayList<StoreCategoryEntity> categories);
    }

    private interface BooksCallback {
        void onBooksLoaded(ArrayList<BookEntity> books);
    }

    /**
     * Position 0 is the category tag header and position n shows section homeItems[n-1]; with
     * three sections the count is 4, and position 3 shows the third section.
     */
    private class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            if (isHeader(position)) {
                return 0;
            }
            return 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HomeSectionHolder) {
                HomeSectionHolder viewHolder = (HomeSectionHolder) holder;
                final int index = position - 1;
                viewHolder.title.setText(homeItems.get(index).getTitle());
                // A fresh BookAdapter on each bind: a recycled row gets a new adapter that reads
                // the section's stored items and registers itself in boundAdapters, so earlier
                // adapters for the same section are no longer the ones notified.
                BookAdapter bookAdapter = new BookAdapter();
                viewHolder.itemList.setAdapter(bookAdapter);
                bookAdapter.bindSection(homeItems.get(index), viewHolder.progress);
                // index is captured final so a click opens the section this row was bound to, not
                // a later one.
                viewHolder.viewMore.setOnClickListener(v -> onViewAllClicked(index,v));
            } else if (holder instanceof HomeAdapter.TagsHolder) {
                HomeAdapter.TagsHolder tagsHolder = (HomeAdapter.TagsHolder) holder;
                // Runs on every header bind but only loads while no categories are held, so
                // scrolling the header out and back does not refetch.
                tagsHolder.categoryAdapter.loadIfEmpty();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            if (viewType == 0) {//tags
                final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_header, parent, false);
                return new HomeAdapter.TagsHolder(view);
            } else if (viewType == 1) {//filters
                final View view = LayoutInflater.from(context).inflate(R.layout.store_home_gridview_item, parent, false);
                return new HomeSectionHolder(view);
            }
            // getItemViewType only produces types 0 and 1.
            return null;
        }

        @Override
        public int getItemCount() {
            return homeItems.size() + 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private boolean isHeader(int position) {
            return position == 0;
        }

        /**
         * Opens the category screen for the section with its type, level, title and query data, an
         * empty breadcrumb list, and FROM_VIEW_ALL set to true.
         */
        private void onViewAllClicked(int index, View view){
            Intent intent = new Intent(getActivity(), StoreCategoryActivity.class);
            intent.putExtra("ITEM_TYPE", homeItems.get(index).getType());
            intent.putExtra("ITEM_LEVEL", homeItems.get(index).getLevel());
            intent.putExtra("ITEM_TITLE", homeItems.get(index).getTitle());
            intent.putExtra("QUERY_DATA", homeItems.get(index).getQueryData());
            intent.putExtra("FROM_VIEW_ALL",true);
            intent.putStringArrayListExtra("BREAD_CRUM", new ArrayList<String>());
            startActivity(intent);
        }

        private class HomeSectionHolder extends RecyclerView.ViewHolder {
            private final TextView title;
            private final View viewMore;
            private final ProgressBar progress;
            private final RecyclerView itemList;

            private HomeSectionHolder(View itemView) {
                super(itemView);
                Context context = itemView.getContext();
                title = itemView.findViewById(R.id.store_category_title);
                viewMore = itemView.findViewById(R.id.store_category_view_more_btn);
                progress = itemView.findViewById(R.id.secondary_progress_bar);
                itemList = itemView.findViewById(R.id.item_horizontal_list);
                // Nested scrolling is turned off so the inner horizontal list takes no part in the
                // outer vertical list's nested scrolling.
                itemList.setLayoutManager(new WrapContentLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                itemList.setNestedScrollingEnabled(false);
            }
        }//End of HomeSectionHolder

        private class TagsHolder extends RecyclerView.ViewHolder {
            private final CategoryAdapter categoryAdapter;

            private TagsHolder(View itemView) {
                super(itemView);
                Context context = itemView.getContext();
                RecyclerView recyclerView = itemView.findViewById(R.id.tags_horizontal_list);
                recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                recyclerView.setNestedScrollingEnabled(false);
                // Each header holder owns its CategoryAdapter, so its categories stay loaded for
                // as long as that holder is reused.
                categoryAdapter = new CategoryAdapter();
                recyclerView.setAdapter(categoryAdapter);

            }
        }//End of TagsHolder

    }//End of HomeAdapter

    /**
     * Holds the tag strip's categories; CategoriesLoadTask fills it through the callback, and
     * addCategories appends.
     */
    private class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CategoriesCallback {
        private final ArrayList<StoreCategoryEntity> categories = new ArrayList<>();
        private CategoriesLoadTask loadTask;

        /**
         * Cancels a running task first; a cancelled AsyncTask gets onCancelled rather than
         * onPostExecute, so only the newest task delivers its list.
         */
        private void loadCategories() {
            if (loadTask != null) {
                loadTask.cancel(true);
            }
            loadTask = new CategoriesLoadTask();
            loadTask.setListener(this);
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }

        /**
         * Uses the fragment's itemType rather than a type on the category, and passes the
         * category's own level, query data and breadcrumb so the next screen knows how deep the
         * category sits.
         */
        private void onCategoryClicked(StoreCategoryEntity category, View view) {
            Intent intent = new Intent(getActivity(), StoreCategoryActivity.class);
            intent.putExtra("ITEM_TYPE", itemType);
            intent.putExtra("ITEM_LEVEL", category.getLevel());
            intent.putExtra("ITEM_TITLE", category.getTitle());
            intent.putExtra("QUERY_DATA", category.getQueryData());
            intent.putStringArrayListExtra("BREAD_CRUM", category.getBreadCrum());
            getActivity().startActivity(intent);
        }

        /**
         * An empty result leaves categories empty, so the next header bind sends the request
         * again.
         */
        public void loadIfEmpty() {
            if (categories.size() == 0) {
                loadCategories();
            }
        }

        @Override
        public void onCategoriesLoaded(ArrayList<StoreCategoryEntity> categories) {
            addCategories(categories);
        }

        /**
         * Appends rather than replaces; a null list only triggers a redraw.
         */
        public void addCategories(ArrayList<StoreCategoryEntity> categories) {
            if (categories != null) {
                this.categories.addAll(categories);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
            StoreCategoryEntity category = categories.get(position);
            viewHolder.tagText.setText(category.getTitle());
            // The listener captures this position's category and replaces the previous row's
            // listener on a recycled view.
            viewHolder.tagText.setOnClickListener(v -> onCategoryClicked(category, v));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_category_tags_view, parent, false);
            return new CategoryViewHolder(view);
        }

        private class CategoriesLoadTask extends AsyncTask<String, String, ArrayList<StoreCategoryEntity>> {
            CategoriesCallback listener;

            private void setListener(CategoriesCallback listener) {
                this.listener = listener;
            }

            @Override
            protected ArrayList<StoreCategoryEntity> doInBackground(String... params) {
                int statusCode;
                String response;
                // If httpGet throws, the status check below reads this placeholder response
                // instead.
                ApiResponse httpResponse = new ApiResponse("", AppUtils.retryCount);
                Map<String, String> map = new HashMap<>();
                JSONObject queryData = new JSONObject();

                map.put("type", itemType);
                map.put("queryData", queryData.toString());
                // Level 0 with an empty query asks for the top-level categories.
                map.put("level", "0");
                if (country != null) {
                    map.put("country", country);
                }
                try {
                    httpResponse =  ApiClient.httpGet("bs/organizations/" + ApplicationLevel.getInstance().getOrganisationId() + "/categories/level/v2", map);
                }
                catch (IllegalStateException | IOException e) {
                    e.printStackTrace();
                }
                ArrayList<StoreCategoryEntity> list = new ArrayList<>();
                statusCode = httpResponse.getStatusCode();
                if (statusCode == 200) {
                    response = httpResponse.getBody();
                    try {
                        JSONArray json = new JSONArray(response);
                        if (json.length() == 1) {
                            // A single top-level category: show its sub-categories instead
                            ArrayList<String> breadCrum = new ArrayList<>();
                            // The single category's filter1 value becomes both the one breadcrumb
                            // entry and the filter in queryData for the level-1 request; map is
                            // reused, so type and country carry over.
                            breadCrum.add(json.getJSONObject(0).getJSONObject("_id").getString("galridex:resource.galridex:filter1"));
                            queryData.put("galridex:resource.galridex:filter1", json.getJSONObject(0).getJSONObject("_id").getString("galridex:resource.galridex:filter1"));

                            map.put("queryData", queryData.toString());
                            map.put("level", "1");
                            httpResponse = ApiClient.httpGet("bs/organizations/" + ApplicationLevel.getInstance().getOrganisationId() + "/categories/level/v2", map);
                            statusCode = httpResponse.getStatusCode();
                            if (statusCode == 200) {

                                response = httpResponse.getBody();
                                JSONArray levelOne = new JSONArray(response);
                                // Only a non-empty level-1 answer replaces the list. A non-200
                                // status or an empty array falls through to the loop below, which
                                // then shows the single top-level category at level 1. An
                                // exception from the second request or its parsing jumps to the
                                // catch and returns what was added so far.
                                if (levelOne.length() >= 1) {
                                    json = levelOne;
                                    for (int i = 0; i < json.length(); i++) {
                                        String title = json.getJSONObject(i).getJSONObject("_id").getString("galridex:resource.galridex:filter2");
                                        // Entries whose filter2 is blank, "{}" or "null" are
                                        // skipped, so the strip can be shorter than the array;
                                        // each kept entry shares the one breadcrumb list and the
                                        // same query string.
                                        if (!title.isEmpty() && !title.equals("{}") && !title.equals("null")) {
                                            StoreCategoryEntity category = new StoreCategoryEntity();
                                            category.setTitle(title);
                                            category.setBreadCrum(breadCrum);
                                            category.setQueryData(queryData.toString());
                                            category.setLevel(2);
                                            category.setCount(json.getJSONObject(i).getInt("count"));
                                            list.add(category);
                                        }
                                    }
                                    return list;
                                }
                            }
                        }
                        // Top-level entries become level-1 categories with no breadcrumb and an
                        // empty query; for example, an array of three entries where one title is
                        // "null" yields two tags.
                        for (int i = 0; i < json.length(); i++) {
                            String title = json.getJSONObject(i).getJSONObject("_id").getString("galridex:resource.galridex:filter1");
                            if (!title.isEmpty() && !title.equals("{}") && !title.equals("null")) {
                                StoreCategoryEntity category = new StoreCategoryEntity();
                                category.setTitle(title);
                                category.setBreadCrum(new ArrayList<>());
                                category.setQueryData("");
                                category.setLevel(1);
                                category.setCount(json.getJSONObject(i).getInt("count"));
                                list.add(category);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return list;
            }

            @Override
            protected void onPostExecute(ArrayList<StoreCategoryEntity> list) {
                // loadCategories sets the listener before execute, so the check only matters for a
                // task started without one.
                if (listener != null) {
                    listener.onCategoriesLoaded(list);
                }
            }
        }//End of CategoriesLoadTask

        private class CategoryViewHolder extends RecyclerView.ViewHolder {
            private final TextView tagText;

            public CategoryViewHolder(View itemView) {
                super(itemView);
                tagText = itemView.findViewById(R.id.store_category_tag_text);
            }
        }//End of CategoryViewHolder
    }//End of CategoryAdapter

    /**
     * One instance per section bind; books is the list the section returns from getItemList, and
     * paging state is read from and written to the section so it survives new adapters.
     */
    private class BookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BooksCallback {
        private ArrayList<BookEntity> books;
        private ProgressBar progress;
        private BooksLoadTask loadTask;
        private StoreHomeEntity section;
        /**
         * A US locale reads a dot as the decimal separator and a comma as grouping whatever the
         * device locale, for example "1,250.5" parses to 1250.5.
         */
        private final NumberFormat formatter = NumberFormat.getInstance(Locale.US);

        /**
         * Does nothing when a load is running, or when fewer items are held than skip plus 12,
         * meaning the last page came back short; with skip 24, for example, another page is
         * requested only once at least 36 items are held. The loading flag is set before the task
         * starts so onBindViewHolder, which checks it right after calling this, can show the small
         * spinner.
         */
        private void loadMore() {
            if (section.isLoading() || books.size() < (section.getSkip() + 12)) {
                return;
            }
            section.setIsLoading(true);
            if (loadTask != null) {
                loadTask.cancel(true);
            }
            loadTask = new BooksLoadTask();
            loadTask.setListener(this);
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }

        /**
         * True for the final item; binding that item is what triggers the next page, for example
         * position 11 when 12 items are held.
         */
        private boolean isLastPosition(int position) {
            return ((books.size() - 1) == position);
        }//Method isLastPosition ends

        /**
         * Chooses the buy action in order. Product-variant items open the course landing page with
         * SHOW_PRODUCT_VARIANT_MESSAGE. Single-click-checkout items go to the cart when free
         * (price or MRP is "0") and to handleAddToLibrary otherwise. Other items open billing when
         * their first product variant's first validity variant is RECURRING, and otherwise go to
         * the cart.
         */
        private void onBookClicked(BookEntity item, View view) {
            if (item.isProductVariant()) {
                Intent intent = AppUtils.getCourseLandingIntent(activity);
                intent.putExtra("COURSE_WEB_URL", item.getWebUrlId());
                intent.putExtra("SHOW_PRODUCT_VARIANT_MESSAGE",true);
                activity.startActivity(intent);
            } else {
                if (item.isSingleClickCheckout()) {
                    if (item.getPrice().equals("0") || item.getMrp().equals("0")) {
                        CartHelper.addItem(item, activity, true);
                    } else {
                        CheckoutHelper.handleAddToLibrary(item, activity, true);
                    }
                } else {
                    if (item.isHasPricingPlanV2()) {
                        List<ProductVariantOld> productVariants = item.getProductVariants();
                        // Only the first product variant's first validity variant decides the
                        // recurring case.
                        List<ValidityVariantOld> validityVariants = productVariants.get(0).getValidityVariants();
                        String s = validityVariants.get(0).getPricingPlanType();
                        if (s.equals("RECURRING")) {
                            CartHelper.openBilling(activity, item);
                            // The return keeps a recurring item from also reaching the cart call
                            // below.
                            return;
                        }
                    }
                    CartHelper.addItem(item, activity, true);
                }
            }
        }

        /**
         * Registers this adapter as the section's current one before loading, so a result from a
         * task started by any adapter for this section reaches the list on screen. An empty
         * section starts its first page; a filled one, for example after a recycled row is
         * rebound, just redraws the stored items.
         */
        public void bindSection(StoreHomeEntity section, ProgressBar progress) {
            this.progress = progress;
            books = section.getItemList();
            this.section = section;
            boundAdapters.put(section, this);
            if (books.size() == 0) {
                loadMore();
            } else {
                notifyDataSetChanged();
            }
        }

        @Override
        public void onBooksLoaded(ArrayList<BookEntity> books) {
            // Looks up whichever adapter is bound to the section now and falls back to this one
            // when none is registered. Items are added to the section rather than to an adapter,
            // so they stay when the row is rebound.
            BookAdapter current = boundAdapters.get(section);
            if (current == null) {
                current = this;
            }
            if (books != null && books.size() > 0) {
                section.addItemList(books);
                current.notifyDataSetChanged();
            }
            // The section's progress bar is hidden even when nothing came back, so an empty page
            // does not leave it spinning.
            if (current.progress != null) {
                current.progress.setVisibility(View.GONE);
            }
        }

        public int getItemCount() {
            return books.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BookViewHolder bookViewHolder = (BookViewHolder) holder;
            // Reaching the last item asks for the next page. loadMore may decline, so the small
            // spinner shows only if the loading flag is now set. Every other position hides it,
            // because a recycled holder may still be showing it.
            if (isLastPosition(position) && !section.isLoading()) {
                loadMore();
                if (section.isLoading()) {
                    bookViewHolder.smallProgress.setVisibility(View.VISIBLE);
                }
            } else {
                bookViewHolder.smallProgress.setVisibility(View.GONE);
            }
            BookEntity item = books.get(position);
            bookViewHolder.title.setText(item.getTitle());
            double discount;
            try {
                // Discount is parsed with a US NumberFormat (the server sends a dot decimal); text
                // that cannot be parsed counts as 0, no discount.
                Number discountNumber = formatter.parse(item.getDiscount());
                discount = Objects.requireNonNull(discountNumber).doubleValue();

            } catch (ParseException e) {
                e.printStackTrace();
                discount = 0;
            }
            // A non-null priceWithoutTax selects tax-exclusive display: the buy label uses that
            // price and no percent-off text is shown. Otherwise the label uses getPrice, and a
            // positive discount adds the percent text.
            if (item.getPriceWithoutTax() != null) {
                if (item.getPrice().equals("0") || item.getMrp().equals("0")) {
                    bookViewHolder.mrp.setText("");
                    // Strike-through is cleared explicitly because holders are recycled, and an
                    // earlier discounted item may have set it.
                    bookViewHolder.mrp.setPaintFlags(bookViewHolder.mrp.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
                    bookViewHolder.discount.setText("");
                    bookViewHolder.buyButton.setText(app.getLocalizedString(R.string.add, "add"));
                } else if (discount > 0) {
                    bookViewHolder.mrp.setText(currency + item.getMrp());
                    bookViewHolder.mrp.setPaintFlags(bookViewHolder.mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    bookViewHolder.discount.setText("");
                    bookViewHolder.buyButton.setText(app.getLocalizedFormat(R.string.buy_button_lable,"buy_button_lable",currency,item.getPriceWithoutTax()));
                } else {
                    bookViewHolder.mrp.setText("");
                    bookViewHolder.discount.setText("");
                    bookViewHolder.buyButton.setText(app.getLocalizedFormat(R.string.buy_button_lable,"buy_button_lable",currency,item.getPriceWithoutTax()));
                }
            } else {
                if (item.getPrice().equals("0") || item.getMrp().equals("0")) {
                    bookViewHolder.mrp.setText("");
                    bookViewHolder.mrp.setPaintFlags(bookViewHolder.mrp.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
                    bookViewHolder.discount.setText("");
                    bookViewHolder.buyButton.setText(app.getLocalizedString(R.string.add, "add"));
                } else if (discount > 0) {
                    bookViewHolder.mrp.setText(currency + item.getMrp());
                    bookViewHolder.mrp.setPaintFlags(bookViewHolder.mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    // The discount is rounded for the label, so 12.5 shows as 13 and 12.4 as 12.
                    bookViewHolder.discount.setText(app.getLocalizedFormat(R.string.percentage_off,"percentage_off",Math.round(discount)));
                    bookViewHolder.buyButton.setText(app.getLocalizedFormat(R.string.buy_button_lable,"buy_button_lable",currency,item.getPrice()));
                } else {
                    // With no discount the MRP still shows, but without strike-through.
                    bookViewHolder.mrp.setText(currency + item.getMrp());
                    bookViewHolder.mrp.setPaintFlags(bookViewHolder.mrp.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
                    bookViewHolder.discount.setText("");
                    bookViewHolder.buyButton.setText(app.getLocalizedFormat(R.string.buy_button_lable,"buy_button_lable",currency,item.getPrice()));
                }
            }
            // User and discussion counts are shown together, and only when the user count is
            // positive.
            if (item.getUserCount() > 0) {
                bookViewHolder.userCount.setText(""+item.getUserCount());
                bookViewHolder.discussionCount.setText(""+item.getDiscussionCount());
                bookViewHolder.userCountContainer.setVisibility(View.VISIBLE);
            } else {
                bookViewHolder.userCountContainer.setVisibility(View.GONE);
            }
            if (showRatings && item.isAllowReview()) {
                if (item.getTotalRatings() > 0) {
                    // getRating is a string and is parsed as a float for the bar; with no ratings
                    // the label is cleared and the bar reset to 0 so a recycled row does not keep
                    // old values.
                    bookViewHolder.ratingLabel.setText(app.getLocalizedFormat(R.string.rating_lable,"rating_lable",item.getRating(),item.getTotalRatings()));
                    bookViewHolder.ratingBar.setRating(Float.parseFloat(item.getRating()));
                } else {
                    bookViewHolder.ratingLabel.setText("");
                    bookViewHolder.ratingBar.setRating(0);
                }
                bookViewHolder.ratingsContainer.setVisibility(View.VISIBLE);
            } else {
                bookViewHolder.ratingsContainer.setVisibility(View.GONE);
            }
            // The placeholder shows until the thumbnail arrives and replaces the previous item's
            // image on a recycled view.
            imageLoader.load(item.getThumbnailUrl()).placeholder(R.drawable.bg_course_cover).transition(ImageOptions.defaultOptions()).into(bookViewHolder.thumbnail);

            // Package items, compared ignoring case, show a course count with the package icon in
            // place of the publisher, plus the ribbon unless it is hidden; other items reset the
            // icon and its padding.
            if (item.getCourseType().equalsIgnoreCase("package")) {
                if (item.isHidePackageRibbon()) {
                    bookViewHolder.packageLabel.setVisibility(View.GONE);
                } else {
                    bookViewHolder.packageLabel.setVisibility(View.VISIBLE);
                }
                bookViewHolder.publisher.setText(app.getLocalizedFormat(R.string.course_count,"course_count",item.getCoursesCountPackage()));
                bookViewHolder.publisher.setCompoundDrawablesWithIntrinsicBounds(packageIcon, null, null, null);
                bookViewHolder.publisher.setCompoundDrawablePadding(5);
            } else {
                bookViewHolder.packageLabel.setVisibility(View.GONE);
                bookViewHolder.publisher.setText(item.getPublisher());
                bookViewHolder.publisher.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                bookViewHolder.publisher.setCompoundDrawablePadding(0);
            }

            // BookViewHolder.onItemClick reads this position tag to find the item.
            bookViewHolder.itemView.setTag(position);

            bookViewHolder.buyButton.setOnClickListener(v -> onBookClicked(item, v));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            // The show_ebooks_card_in_course_platform string resource, compared with true ignoring
            // case, selects the ebook card layout for every item; BookViewHolder looks up the same
            // view ids in either layout.
            boolean showEbooksCard = getString(R.string.show_ebooks_card_in_course_platform).equalsIgnoreCase("true");

            if (showEbooksCard) {
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                View storeCourseEbookGridViewItem = layoutInflater.inflate(R.layout.store_course_ebook_grid_view_item, parent, false);
                return new BookViewHolder(storeCourseEbookGridViewItem);
            } else {
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                View storeCourseGridViewItem = layoutInflater.inflate(R.layout.store_course_grid_view_item, parent, false);
                return new BookViewHolder(storeCourseGridViewItem);
            }
        }


        /**
         * Fetches one page of 12 items for the adapter's section, then hands it to the listener on
         * the main thread.
         */
        private class BooksLoadTask extends AsyncTask<String, String, ArrayList<BookEntity>> {
            BooksCallback listener;

            @Override
            protected ArrayList<BookEntity> doInBackground(String... params) {
                int statusCode;
                String response;
                ApiResponse httpResponse = new ApiResponse("",AppUtils.retryCount);
                Map<String, String> map = new HashMap<>();
                map.put("type", itemType);
                map.put("limit", "12");
                // This is the skip value already advanced by 12 in onPreExecute, which runs first
                // on the main thread.
                map.put("skip", "" + section.getSkip());
                map.put("isVerticalFilters", "false");
                // The section's query data and level choose which filter the page belongs to;
                // apiVersion and isVerticalFilters are fixed.
                map.put("queryData", section.getQueryData());
                map.put("categoryLevel", "" + section.getLevel());
                map.put("apiVersion", "6");
                if (country != null) {
                    map.put("country", country);
                }
                try {
                    httpResponse = ApiClient.httpGet("bs/organizations/" + ApplicationLevel.getInstance().getOrganisationId() + "/subFilters/v3", map);
                }
                catch (IllegalStateException | IOException e) {
                    e.printStackTrace();
                }
                ArrayList<BookEntity> list = new ArrayList<>();
                statusCode = httpResponse.getStatusCode();
                if (statusCode == 200) {
                    response = httpResponse.getBody();
                    try {
                        JSONObject json = new JSONObject(response);
                        // Items are read from sub-home.data; a JSON error stops parsing, and the
                        // items parsed so far are returned.
                        JSONArray items = json.getJSONObject("sub-home").getJSONArray("data");
                        for (byte i = 0; i < items.length(); i++) {
                            // Each entry is parsed with the session, the country (null unless
                            // multi-currency) and the session's GST rate.
                            BookEntity itemEntity = AppUtils.parseBookEntity(userSession, items.getJSONObject(i), country, userSession.getGstRate());
                            list.add(itemEntity);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return list;
            }   // End doInBackground Method

            void setListener(BooksCallback listener) {
                this.listener = listener;
            }

            @Override
            protected void onPostExecute(ArrayList<BookEntity> books) {
                // The first page to finish reveals the outer list and hides the fragment-wide
                // progress bar; later pages set the same state again.
                recyclerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                if (books==null){
                    Toast.makeText(activity,app.getLocalizedString(R.string.somethingwentwrong,"somethingwentwrong"),Toast.LENGTH_SHORT).show();
                }
                // The loading flag is cleared before the callback, so a bind caused by its
                // notifyDataSetChanged can ask for the next page.
                if (section.isLoading()) {
                    section.setIsLoading(false);
                }
                if (listener != null) {
                    listener.onBooksLoaded(books);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // executeOnExecutor calls this on the main thread before the background work, so
                // the flag and skip change before the request is built.
                section.setIsLoading(true);
                section.setSkip(section.getSkip() + 12);
            }
        }

        private class BookViewHolder extends RecyclerView.ViewHolder {
            private final TextView title;
            private final TextView publisher;
            private final TextView mrp;
            private final TextView discount;
            private final TextView buyButton;
            private final ImageView thumbnail;
            private final ProgressBar smallProgress;
            private final TextView packageLabel;
            private final LinearLayout userCountContainer;
            private final LinearLayout ratingsContainer;
            private final TextView userCount;
            private final RatingBar ratingBar;
            private final TextView ratingLabel;
            private final TextView discussionCount;


            private BookViewHolder(View itemView) {
                super(itemView);
                mrp = itemView.findViewById(R.id.item_mrp);
                discount = itemView.findViewById(R.id.item_discount);
                title = itemView.findViewById(R.id.course_item_title);
                publisher = itemView.findViewById(R.id.course_item_publisher);
                thumbnail = itemView.findViewById(R.id.course_item_thumnail);
                buyButton = itemView.findViewById(R.id.buy_button);
                smallProgress = itemView.findViewById(R.id.small_progress_bar);
                packageLabel = itemView.findViewById(R.id.package_label);
                userCount = itemView.findViewById(R.id.user_count);
                discussionCount = itemView.findViewById(R.id.discussion_count);
                userCountContainer = itemView.findViewById(R.id.user_count_container);
                ratingsContainer = itemView.findViewById(R.id.ratings_container);
                ratingBar = itemView.findViewById(R.id.avg_rating_bar);
                ratingLabel = itemView.findViewById(R.id.rating_label);

                // One click listener per holder; it reads the position from the view's tag rather
                // than capturing an item.
                itemView.setOnClickListener(this::onItemClick);
            }

            void onItemClick(View view) {
                int position = (int) view.getTag();
                // The bounds check covers a tag left over from an earlier, longer list.
                if (position < 0 || position >= books.size()) {
                    return;
                }
                BookEntity item = books.get(position);
                Intent intent = AppUtils.getCourseLandingIntent(activity);
                intent.putExtra("COURSE_WEB_URL", item.getWebUrlId());
                activity.startActivity(intent);
            }

        }//End of BookViewHolder
    }//End of BookAdapter



}
