/*
 * Shows a store home screen as a vertical list: the first row is a horizontal strip of top-level
 * categories, and each later row is a store section with its own horizontal, paged list of items.
 * Sections are parsed from the "storeVideosCategories" array in the organization JSON held by
 * AppPreferences. Categories and section items are fetched from the organization's REST endpoints
 * on AsyncTask pool threads and handed back to the adapters through small listener interfaces on
 * the UI thread. Each section entity carries its own item list, skip offset and loading flag, so
 * paging state outlives recycled row views. Call order matters: onAttach sets activity and app,
 * onCreateView creates homeList, and onActivityCreated fills sections and attaches the adapter.
 */
package app.reader.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.StoreCategoryActivity;
import com.galridex.reader.activity.StoreEndLevelItemListActivity;
import com.galridex.reader.activity.StoreVideoDetailActivity;
import com.galridex.reader.entities.BookEntity;
import com.galridex.reader.entities.StoreCategoryEntity;
import com.galridex.reader.entities.StoreHomeEntity;

import api.ApiClient;
import api.ApiResponse;
import app.util.AppPreferences;
import app.util.AppUtils;
import imaging.ImageOptions;
import app.reader.listener.OverflowMenuClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreHomeFragment3 extends Fragment {
    private ProgressBar progressBar;
    private RecyclerView homeList;
    private AppPreferences session;
    /**
     * Prefixed to the MRP and price strings; replaced from resources in onActivityCreated.
     */
    private String currencySymbol = "";
    /**
     * Stays null unless the session is multi-currency; while null, item requests send no country
     * parameter.
     */
    private String country;
    /**
     * Set in onAttach and used for every localized string, so it must be set before any view is
     * bound.
     */
    ApplicationLevel app;
    private RequestManager imageLoader;
    /**
     * Outlives view recreation because it is a field; HomeAdapter keeps this same list object, not
     * a copy, so rows index straight into it.
     */
    private ArrayList<StoreHomeEntity> sections = new ArrayList<>();
    /**
     * Sent as "type" to both the category and item endpoints; openVideoDetail acts only when it
     * equals "videos", ignoring case.
     */
    private String itemType = "videos";
    private int position = 0;
    private Bundle arguments;
    private Activity activity;
    private HomeAdapter homeAdapter;


    /**
     * Runs after onCreateView, so homeList already exists when the adapter is set below.
     */
    @Override
    public void onActivityCreated(Bundle savedInstancesState) {
        super.onActivityCreated(savedInstancesState);

        if (getActivity() != null) {
            getActivity().setTitle(app.getLocalizedString(R.string.store, "store"));
        }

        // Glide requests are tied to the activity; every BookAdapter loads thumbnails through this
        // one manager.
        imageLoader = Glide.with(getActivity());
        currencySymbol = getResources().getString(R.string.currency_symbol);
        session = AppPreferences.getInstance(getActivity());
        // Only multi-currency sessions get a country, which is then passed both as a query
        // parameter and to item parsing.
        if (session.isMultiCurrency()) {
            country = session.getCountryCode();
        }

        arguments = getArguments();
        // Filling only when empty keeps a recreated view from adding each section a second time.
        if (sections.size() == 0) {
            try {
                // Any parse failure is swallowed; sections added before the failure stay, and with
                // none at all the list shows only the header row.
                JSONArray jsonArray = session.getOrgJsonObject().getJSONArray("storeVideosCategories");
                for (byte i = 0; i < jsonArray.length(); i++) {
                    sections.add(AppUtils.parseStoreHomeEntity(jsonArray.getJSONObject(i), "videos"));
                }
            } catch (Exception e) {
            }
        }
        // A new adapter each time, but over the same sections list, so items already loaded into a
        // section are shown again without a request.
        homeAdapter = new HomeAdapter(sections);
        homeList.setAdapter(homeAdapter);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        app = ApplicationLevel.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.store_fragment, container, false);

        progressBar = (ProgressBar) rootView.findViewById(R.id.store_progress_bar);
        homeList = (RecyclerView) rootView.findViewById(R.id.store_home_vertical_list);
        // Vertical list of rows; each section row nests its own horizontal list.
        homeList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Implemented by SectionViewHolder so a BookAdapter can hide the spinner of the row it belongs
     * to.
     */
    private interface ProgressListener {
        void hideProgress();
    }

    /**
     * Delivers category results from CategoryLoadTask to CategoryAdapter, called from
     * onPostExecute on the UI thread.
     */
    private interface CategoryListener {
        void onCategoriesLoaded(ArrayList<StoreCategoryEntity> list);
    }

    /**
     * Delivers a page of items from BookLoadTask to the BookAdapter that started it.
     */
    private interface BooksListener {
        void onBooksLoaded(ArrayList<BookEntity> list);
    }

    /**
     * One adapter per section row view; it shows whichever section the row is currently bound to,
     * and books aliases that section's own item list, so added items are stored in the section
     * itself.
     */
    private class BookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BooksListener {
        private ArrayList<BookEntity> books = new ArrayList<>();
        private BookLoadTask loadTask;
        StoreHomeEntity section;
        ProgressListener progressListener;

        /**
         * Binding the last item is what triggers the next page, giving endless horizontal
         * scrolling.
         */
        private boolean isLastPosition(int position) {
            return books.size() - 1 == position;
        }

        private void loadNextPage() {
            if (section.isLoading()) return;
            // Paging continues only while every earlier page came back full: with skip 24 the list
            // must already hold at least 36 items, so a short page (say 30 items) stops further
            // requests for this section. A new section starts at skip -12, so its first page passes.
            if (books.size() < section.getSkip() + 12) return;
            // The flag is set before the task starts, so binds arriving meanwhile see the section
            // as loading and start no second request.
            section.setIsLoading(true);
            // Only one request per adapter runs at a time; a cancelled task gives back its skip
            // through onCancelled.
            if (loadTask != null) {
                loadTask.cancel(true);
            }

            loadTask = new BookLoadTask();
            loadTask.setListener(this);
            // The thread pool lets several sections load at once instead of queueing on the
            // default serial executor.
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }

        /**
         * Because books becomes the section's list, addBooks writes straight into the section; an
         * empty section starts its first page, while a filled one is only redrawn.
         */
        public void bindSection(StoreHomeEntity section) {
            books = section.getItemList();
            this.section = section;
            if (books.size() == 0) {
                loadNextPage();
            } else {
                notifyDataSetChanged();
            }
        }

        void setProgressListener(ProgressListener progressListener) {
            this.progressListener = progressListener;
        }

        @Override
        public void onBooksLoaded(ArrayList<BookEntity> list) {
            addBooks(list);
        }

        /**
         * Null is tolerated and just redraws; the whole data set is refreshed rather than the
         * inserted range.
         */
        public void addBooks(ArrayList<BookEntity> list) {
            if (list != null) {
                books.addAll(list);
            }
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return books.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            BookViewHolder bookViewHolder = (BookViewHolder) holder;
            if (isLastPosition(position) && !section.isLoading()) {
                loadNextPage();
                if (section.isLoading()) {
                    bookViewHolder.progressBar.setVisibility(View.VISIBLE);
                }
            } else {
                progressListener.hideProgress();
                bookViewHolder.progressBar.setVisibility(View.GONE);
            }
            bookViewHolder.itemTitle.setText(books.get(position).getTitle());
            // Three display cases: a price or MRP of "0" shows the localized free text with no
            // MRP; a positive discount shows the MRP struck through next to the price, e.g. MRP
            // 499, price 399, discount 20; otherwise only the plain MRP. The strike flag is set or
            // cleared every time because holders are recycled.
            if (books.get(position).getPrice().equals("0") || books.get(position).getMrp().equals("0")) {
                bookViewHolder.mrpText.setText("");
                bookViewHolder.mrpText.setPaintFlags(bookViewHolder.mrpText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                bookViewHolder.priceText.setText(app.getLocalizedString(R.string.free, "free"));
            } else if (Double.parseDouble(books.get(position).getDiscount()) > 0) {
                bookViewHolder.mrpText.setText(currencySymbol + books.get(position).getMrp());
                bookViewHolder.mrpText.setPaintFlags(bookViewHolder.mrpText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                bookViewHolder.priceText.setText(currencySymbol + books.get(position).getPrice());
            } else {
                bookViewHolder.mrpText.setText(currencySymbol + books.get(position).getMrp());
                bookViewHolder.mrpText.setPaintFlags(bookViewHolder.mrpText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                bookViewHolder.priceText.setText("");
            }
            // The thumbnail request goes through the fragment's Glide manager, with the transition
            // built by ImageOptions.create.
            imageLoader.load(books.get(position).getThumbnailUrl())
                    .transition(ImageOptions.create())
                    .into(bookViewHolder.thumbnailImage);
            bookViewHolder.thumbnailTitle.setText(books.get(position).getTitle());
            // A non-empty question count replaces the publisher line with the localized count
            // text.
            if (books.get(position).getTotalQuestionCount() != null && books.get(position).getTotalQuestionCount().length() > 0) {
                bookViewHolder.publisherText.setText(app.getLocalizedFormat(R.string.questionscount, "questionscount", books.get(position).getTotalQuestionCount()));

            } else {
                bookViewHolder.publisherText.setText(books.get(position).getPublisher());
            }

            // openVideoDetail reads this tag back to find the tapped item, so it must follow the
            // current position on every bind.
            bookViewHolder.thumbnailImage.setTag(position);
            // The overflow view carries the item itself for the OverflowMenuClickListener set on
            // it in the holder.
            bookViewHolder.overflowMenu.setTag(books.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_end_level_video_grid_view_item, parent, false);
            return new BookViewHolder(view);
        }

        /**
         * Fetches one page of 12 items for the section captured when the task was created and
         * reports it back through listener.
         */
        private class BookLoadTask extends AsyncTask<String, String, ArrayList<BookEntity>> {
            BooksListener listener;
            // The section this request belongs to, kept even if the row is rebound meanwhile.
            StoreHomeEntity taskSection = section;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The skip is advanced here, on the UI thread before the request starts, so
                // doInBackground sends the offset of the page being fetched; a section starts at
                // -12 (AppUtils.parseStoreHomeEntity), so its first page goes out with skip 0, and
                // each later page adds another 12.
                taskSection.setSkip(taskSection.getSkip() + 12);
            }

            @Override
            protected void onCancelled(ArrayList<BookEntity> result) {
                // A cancelled page is given back so the section can request it again later.
                taskSection.setSkip(taskSection.getSkip() - 12);
                taskSection.setIsLoading(false);
            }

            void setListener(BooksListener listener) {
                this.listener = listener;
            }

            @Override
            protected ArrayList<BookEntity> doInBackground(String... params) {
                // If httpGet throws, this placeholder is what the status check below sees.
                ApiResponse response = new ApiResponse("", AppUtils.retryCount);
                Map<String, String> qMap = new HashMap<>();
                qMap.put("type", itemType);
                // The limit of 12 matches the step added to skip in onPreExecute and the page-size
                // check in loadNextPage; changing one means changing all three.
                qMap.put("limit", "12");
                qMap.put("skip", taskSection.getSkip() + "");
                qMap.put("isVerticalFilters", "false");
                qMap.put("queryData", taskSection.getQueryData());
                qMap.put("categoryLevel", taskSection.getLevel() + "");
                qMap.put("sortBy", taskSection.getSortBy());
                qMap.put("sortDir", taskSection.getSortDir());
                // Added only for multi-currency sessions.
                if (country != null) {
                    qMap.put("country", country);
                }
                try {
                    // Section filters (query data, category level, sort field and direction) all
                    // come from the captured section, not from whatever the row shows now.
                    response = ApiClient.httpGet("/bs/organizations/" + ApplicationLevel.getInstance().getOrganisationId() + "/subFilters", qMap);
                } catch (IllegalStateException | IOException ex) {
                    ex.printStackTrace();
                }

                ArrayList<BookEntity> vList = new ArrayList<>();
                // Only status 200 is parsed; any other status, or a failed request, returns an
                // empty list rather than null.
                if (response.getStatusCode() == 200) {
                    try {
                        // The body must be an object holding "sub-home" with a "data" array; on a
                        // JSON error the items parsed before it are kept.
                        JSONArray jsonArray = new JSONObject(response.getBody()).getJSONObject("sub-home").getJSONArray("data");

                        for (byte i = 0; i < jsonArray.length(); i++) {
                            vList.add(AppUtils.parseStoreItem(jsonArray.getJSONObject(i), itemType, country));
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return vList;
            }

            @Override
            protected void onPostExecute(ArrayList<BookEntity> result) {
                // Any finished page reveals the fragment's list and hides its main spinner.
                homeList.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

                if (result == null) {
                    Toast.makeText(activity, app.getString(R.string.somethingwentwrong, "somethingwentwrong"),
                            Toast.LENGTH_SHORT).show();
                }

                // Cleared before delivery, so the rebind triggered by notifyDataSetChanged in
                // addBooks can request the next page.
                if (taskSection.isLoading()) {
                    taskSection.setIsLoading(false);
                }
                // When the row was rebound to another section meanwhile, the page is added
                // straight into its own section's list, so it shows when that section is bound
                // again; the adapter is not told, as it now shows a different list.
                if (taskSection != section) {
                    if (result != null) {
                        taskSection.getItemList().addAll(result);
                    }
                    return;
                }
                // Otherwise addBooks appends to books, which is this same section's list.
                if (listener != null) {
                    listener.onBooksLoaded(result);
                }
            }
        }

        /**
         * Holds one item card's views; listeners are attached once here, and which item they act
         * on comes from tags set in onBindViewHolder.
         */
        private class BookViewHolder extends RecyclerView.ViewHolder {
            private TextView itemTitle;
            private TextView publisherText;
            private TextView mrpText;
            private TextView priceText;
            private TextView thumbnailTitle;
            private ImageView thumbnailImage;
            private ImageView overflowMenu;
            private ProgressBar progressBar;

            public BookViewHolder(View itemView) {
                super(itemView);
                mrpText = itemView.findViewById(R.id.mrp_store_item);
                priceText = itemView.findViewById(R.id.price_store_item);
                thumbnailTitle = itemView.findViewById(R.id.thumbnail_title);
                itemTitle = itemView.findViewById(R.id.store_item_title);
                publisherText = itemView.findViewById(R.id.thumbnail_publisher);
                thumbnailImage = itemView.findViewById(R.id.img_store_item);
                overflowMenu = itemView.findViewById(R.id.store_item_overflow_menu);
                progressBar = itemView.findViewById(R.id.small_progress_bar);
                overflowMenu.setOnClickListener(new OverflowMenuClickListener(activity));
                // Each thumbnail tap resolves its item through the position tag set at bind time.
                thumbnailImage.setOnClickListener(view -> openVideoDetail(view));

            }

            /**
             * Looks the item up in the books list of the section currently bound and opens its
             * video detail by web URL id; other item types do nothing.
             */
            private void openVideoDetail(View view) {
                int position = (int) view.getTag();
                if (itemType.equalsIgnoreCase("videos")) {
                    BookEntity mVideoStoreItem = (BookEntity) books.get(position);
                    Intent startLectureDetailIntent = new Intent(activity, StoreVideoDetailActivity.class);
                    startLectureDetailIntent.putExtra("VIDEO_WEB_URL", mVideoStoreItem.getWebUrlId());
                    activity.startActivity(startLectureDetailIntent);
                }
            }

        }
    }

    /**
     * Feeds the header's category strip; it loads once, when the header row is first bound.
     */
    private class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CategoryListener {
        private ArrayList<StoreCategoryEntity> categories = new ArrayList<>();
        private CategoryLoadTask loadTask;

        /**
         * Passes type, level, title, query data and breadcrumb so the category screen can repeat
         * the same filter.
         */
        private void openCategory(StoreCategoryEntity category, View view) {
            Intent intent = new Intent(getActivity(), StoreCategoryActivity.class);
            intent.putExtra("ITEM_TYPE", itemType);
            intent.putExtra("ITEM_LEVEL", category.getLevel());
            intent.putExtra("ITEM_TITLE", category.getTitle());
            intent.putExtra("QUERY_DATA", category.getQueryData());
            intent.putStringArrayListExtra("BREAD_CRUM", category.getBreadCrum());
            getActivity().startActivity(intent);
        }

        /**
         * Cancelling the previous task means its onPostExecute is not called, so only the newest
         * result is added.
         */
        private void loadCategories() {
            if (loadTask != null) {
                loadTask.cancel(true);
            }

            loadTask = new CategoryLoadTask();
            loadTask.setListener(this);
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }

        /**
         * Loads only while the list is empty; an empty result means the next header bind tries
         * again.
         */
        public void ensureLoaded() {
            if (categories.size() == 0) {
                loadCategories();
            }
        }

        @Override
        public void onCategoriesLoaded(ArrayList<StoreCategoryEntity> list) {
            addCategories(list);
        }

        /**
         * Appends, so a second successful load would list the categories twice; ensureLoaded is
         * what prevents that.
         */
        public void addCategories(ArrayList<StoreCategoryEntity> list) {
            if (list != null) {
                categories.addAll(list);
            }
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            final StoreCategoryEntity category = categories.get(position);
            // render category text
            categoryViewHolder.tagText.setText(category.getTitle());
            // Set on each bind so the click uses the category now shown in a recycled holder.
            categoryViewHolder.tagText.setOnClickListener(view -> openCategory(category, view));

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_category_tags_view, parent, false);
            return new CategoryViewHolder(view);
        }

        private class CategoryViewHolder extends RecyclerView.ViewHolder {

            private final TextView tagText;

            public CategoryViewHolder(View itemView) {
                super(itemView);
                tagText = (TextView) itemView.findViewById(R.id.store_category_tag_text);
            }
        }

        /**
         * Fetches top-level categories and, when there is exactly one, its subcategories, building
         * StoreCategoryEntity rows from the "_id" filters and counts.
         */
        private class CategoryLoadTask extends AsyncTask<String, String, ArrayList<StoreCategoryEntity>> {
            CategoryListener listener;

            private void setListener(CategoryListener listener) {
                this.listener = listener;
            }

            @Override
            protected ArrayList<StoreCategoryEntity> doInBackground(String... strings) {
                // If httpGet throws, this placeholder decides the status check below.
                ApiResponse response = new ApiResponse("", AppUtils.retryCount);
                Map<String, String> qMap = new HashMap<>();
                // Empty for the level-0 request; the same object is extended with the single
                // top-level filter for the level-1 request.
                JSONObject queryObject = new JSONObject();
                qMap.put("type", itemType);
                qMap.put("queryData", queryObject.toString());
                qMap.put("level", "0");
                JSONArray jsonArray;
                try {
                    response = ApiClient.httpGet("bs/organizations/" + ApplicationLevel.getInstance().getOrganisationId() + "/categories/level", qMap);
                } catch (IllegalStateException | IOException ex) {
                    ex.printStackTrace();
                }

                ArrayList<StoreCategoryEntity> vList = new ArrayList<>();
                if (response.getStatusCode() == 200) {
                    try {
                        // The body is an array of objects, each with an "_id" object holding the
                        // filter values and a "count".
                        jsonArray = new JSONArray(response.getBody());
                        // a single top-level category: also list its subcategories
                        if (jsonArray.length() == 1) {
                            // The breadcrumb holds just the one top-level title, shared by every
                            // subcategory created below.
                            ArrayList<String> bcArray = new ArrayList<>();
                            bcArray.add(jsonArray.getJSONObject(0).getJSONObject("_id").getString("galridex:resource.galridex:filter1"));

                            queryObject.put("galridex:resource.galridex:filter1", jsonArray.getJSONObject(0).getJSONObject("_id").getString("galridex:resource.galridex:filter1"));
                            qMap.put("queryData", queryObject.toString());
                            qMap.put("level", "1");
                            // Same endpoint again, now at level 1 filtered by that title; its
                            // response replaces jsonArray when it succeeds.
                            response = ApiClient.httpGet("bs/organizations/" + ApplicationLevel.getInstance().getOrganisationId() + "/categories/level", qMap);
                            if (response.getStatusCode() == 200) {
                                jsonArray = new JSONArray(response.getBody());
                                // Subcategories are listed only when there are at least two; each
                                // becomes a level-2 entry carrying the parent's breadcrumb and
                                // filter.
                                if (jsonArray.length() > 1) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        String catTitle = jsonArray.getJSONObject(i).getJSONObject("_id").getString("galridex:resource.galridex:filter2");
                                        // Entries whose filter value is empty, "{}" or "null" are
                                        // skipped.
                                        if (catTitle.isEmpty() || catTitle.equals("{}") || catTitle.equals("null")) {
                                            continue;
                                        }

                                        StoreCategoryEntity mVideoCategory = new StoreCategoryEntity();
                                        mVideoCategory.setTitle(catTitle);
                                        mVideoCategory.setBreadCrum(bcArray);
                                        mVideoCategory.setQueryData(queryObject.toString());
                                        mVideoCategory.setLevel(2);
                                        mVideoCategory.setCount(jsonArray.getJSONObject(i).getInt("count"));
                                        vList.add(mVideoCategory);
                                    }
                                }
                            }
                        }

                        // When the level-1 call succeeded, jsonArray now holds its response, so
                        // this loop reads filter1 from those entries; otherwise it reads the
                        // level-0 array.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String catTitle = jsonArray.getJSONObject(i).getJSONObject("_id").getString("galridex:resource.galridex:filter1");

                            if (catTitle.isEmpty() || catTitle.equals("{}") || catTitle.equals("null")) {
                                continue;
                            }
                            // Top-level entries get level 1, an empty breadcrumb and empty query
                            // data.
                            StoreCategoryEntity mVideoCategory = new StoreCategoryEntity();
                            mVideoCategory.setTitle(catTitle);
                            mVideoCategory.setBreadCrum(new ArrayList<>());
                            mVideoCategory.setQueryData("");
                            mVideoCategory.setLevel(1);
                            mVideoCategory.setCount(jsonArray.getJSONObject(i).getInt("count"));
                            vList.add(mVideoCategory);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                return vList;
            }

            @Override
            protected void onPostExecute(ArrayList<StoreCategoryEntity> result) {
                if (listener != null) {
                    listener.onCategoriesLoaded(result);
                }
            }
        }
    }

    /**
     * Row 0 is the category header and rows 1 to n are sections; with 3 sections there are 4 rows,
     * and row 2 shows sections index 1.
     */
    private class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<StoreHomeEntity> sections;

        public HomeAdapter(ArrayList<StoreHomeEntity> sections) {
            this.sections = sections;
        }

        private boolean isHeaderPosition(int position) {
            return position == 0;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply the positions.
            return position;
        }

        @Override
        public int getItemCount() {
            return sections.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the header and type 1 a section, matching the layouts chosen in
            // onCreateViewHolder.
            if (isHeaderPosition(position)) {
                return 0;
            }
            return 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof SectionViewHolder) {
                // Shifts past the header row.
                final int sectionPosition = position - 1;
                final SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
                sectionViewHolder.sectionTitle.setText(sections.get(sectionPosition).getTitle());

                // A recycled holder keeps its BookAdapter and switches it to the new section,
                // whose stored items and paging state carry on.
                sectionViewHolder.bookAdapter.bindSection(sections.get(sectionPosition));
                sectionViewHolder.viewMoreButton.setText(app.getLocalizedString(R.string.course_view_more, "course_view_more"));
                sectionViewHolder.viewMoreButton.setOnClickListener(view -> openSectionList(sectionPosition, view));
            } else if (holder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) holder).categoryAdapter.ensureLoaded();
            }
        }

        /**
         * Opens the full list for a section with its filters, sort settings and filter label; no
         * home items JSON is passed.
         */
        private void openSectionList(int position, View view) {
            Intent intent = new Intent(getActivity(), StoreEndLevelItemListActivity.class);
            intent.putExtra("HOME_ITEMS_JSON", "");
            intent.putExtra("ITEMS_TYPE", sections.get(position).getType());
            intent.putExtra("ITEMS_TITLE", sections.get(position).getTitle());
            intent.putExtra("QUERY_DATA", sections.get(position).getQueryData());
            intent.putExtra("ITEM_LEVEL", sections.get(position).getLevel());
            intent.putExtra("SORT_BY", sections.get(position).getSortBy());
            intent.putExtra("SORT_DIR", sections.get(position).getSortDir());
            intent.putExtra("FILTER_LABEL", sections.get(position).getFilterLabel());
            startActivity(intent);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final Context context = parent.getContext();
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_header, parent, false);
                return new HeaderViewHolder(view);
            } else if (viewType == 1) {
                View view = LayoutInflater.from(context).inflate(R.layout.store_home_gridview_item, parent, false);
                return new SectionViewHolder(view);
            }
            return null;
        }

        /**
         * The header row; its category strip is loaded the first time it is bound.
         */
        private class HeaderViewHolder extends RecyclerView.ViewHolder {
            private RecyclerView tagsList;
            private CategoryAdapter categoryAdapter;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                Context context = itemView.getContext();
                tagsList = (RecyclerView) itemView.findViewById(R.id.tags_horizontal_list);
                tagsList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                // Each header holder owns a CategoryAdapter, so its categories live only as long
                // as that holder.
                categoryAdapter = new CategoryAdapter();
                tagsList.setAdapter(categoryAdapter);
            }
        }

        /**
         * A section row; it owns a BookAdapter and serves as that adapter's progress listener.
         */
        private class SectionViewHolder extends RecyclerView.ViewHolder implements ProgressListener {
            private TextView sectionTitle;
            private Button viewMoreButton;
            private ProgressBar progressBar;
            private RecyclerView bookList;
            private BookAdapter bookAdapter;

            public SectionViewHolder(View itemView) {
                super(itemView);
                Context context = itemView.getContext();
                sectionTitle = (TextView) itemView.findViewById(R.id.store_category_title);
                viewMoreButton = (Button) itemView.findViewById(R.id.store_category_view_more_btn);
                progressBar = (ProgressBar) itemView.findViewById(R.id.secondary_progress_bar);
                bookList = (RecyclerView) itemView.findViewById(R.id.item_horizontal_list);
                bookList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                // Keeps the inner horizontal list out of nested scrolling with the outer vertical
                // list.
                bookList.setNestedScrollingEnabled(false);
                bookAdapter = new BookAdapter();
                // Lets the BookAdapter hide this row's own spinner once items are bound.
                bookAdapter.setProgressListener(this);
                bookList.setAdapter(bookAdapter);
            }

            @Override
            public void hideProgress() {
                progressBar.setVisibility(View.GONE);
            }

        }
    }
}
