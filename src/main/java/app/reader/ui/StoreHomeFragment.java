/*
 * Shows a store home screen as a vertical list whose first row is a horizontal strip of category
 * tags and whose other rows are store sections, each with its own horizontal, paged list of items.
 * Section definitions come from the organisation JSON kept in preferences, chosen by the ITEM_TYPE
 * argument. Category tags and section items are fetched from the server on background AsyncTasks
 * and handed back through small callback interfaces. The fragment's itemType, country,
 * currencySymbol and Glide request manager are shared by every nested adapter and task, so
 * onAttach and onActivityCreated must have run before any row binds. Tapping a tag, a view more
 * button or a thumbnail opens the matching listing or detail activity.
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
import com.galridex.reader.activity.StoreAssessmentDetailActivity;
import com.galridex.reader.activity.StoreBookDetailActivity;
import com.galridex.reader.activity.StoreCategoryActivity;
import com.galridex.reader.activity.StoreEndLevelItemListActivity;
import com.galridex.reader.activity.StorePackageDetailActivity;
import com.galridex.reader.entities.BookEntity;
import com.galridex.reader.entities.StoreCategoryEntity;
import com.galridex.reader.entities.StoreHomeEntity;

import api.ApiClient;
import api.ApiResponse;
import app.reader.listener.OverflowMenuClickListener;
import app.util.AppPreferences;
import app.util.AppUtils;
import imaging.ImageOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreHomeFragment extends Fragment {

    /**
     * Created in onActivityCreated from the host activity; every thumbnail in every section loads
     * through this one manager.
     */
    private RequestManager glideRequests;
    private RecyclerView recyclerView;
    /**
     * Read from the ITEM_TYPE argument and compared against "eBooks", "assessments" and "packages"
     * to pick the section JSON key, sent as the type parameter of both requests, and used to route
     * thumbnail taps.
     */
    private String itemType;
    /**
     * Saved in onAttach, which runs before onCreateView, where it is needed for the vertical
     * layout manager.
     */
    private Activity activity;
    /**
     * Stays empty until onActivityCreated reads the currency_symbol resource; it is prefixed to
     * both MRP and price text.
     */
    private String currencySymbol = "";
    /**
     * Stays null unless preferences report multi-currency; the item request adds a country
     * parameter only when this is set.
     */
    private String country;
    /**
     * Held on the fragment instance rather than the view, so it is filled once and reused if the
     * view is recreated; the section adapter works on this same list object, not a copy.
     */
    private ArrayList<StoreHomeEntity> homeItems = new ArrayList<>();
    /**
     * Full-screen spinner, hidden by whichever section's first item load finishes first.
     */
    private ProgressBar progressBar;
    ApplicationLevel app;
    private int offset = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.store_fragment, container, false);
        progressBar = (ProgressBar) rootView.findViewById(R.id.store_progress_bar);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.store_home_vertical_list);
        // The vertical list hosts the tag header row and one row per section; its adapter is
        // attached later, in onActivityCreated.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        return rootView;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        app = ApplicationLevel.getInstance();
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            // The title goes through the app-level localisation, with "store" as its lookup key.
            getActivity().setTitle(app.getLocalizedString(R.string.store, "store"));
        }
        this.glideRequests = Glide.with(activity);
        this.currencySymbol = this.getResources().getString(R.string.currency_symbol);

        AppPreferences appPreferences = AppPreferences.getInstance(getActivity());
        // Only multi-currency setups pass a country on to item requests and item parsing.
        if (appPreferences.isMultiCurrency()) {
            this.country = appPreferences.getCountryCode();
        }

        Bundle args = getArguments();
        if (args != null && args.containsKey("ITEM_TYPE")) {
            this.itemType = args.getString("ITEM_TYPE");
        }

        // Sections are parsed only while the list is empty, so a recreated view keeps the sections
        // already built and the items they have fetched.
        if (homeItems.size() == 0) {
            JSONArray storeCategories = new JSONArray();
            // Any failure, such as a missing key in the organisation JSON, ends parsing early;
            // sections added before it stay in the list.
            try {

                JSONObject jsonObject = appPreferences.getOrgJsonObject();
                // The key is chosen by item type, and for eBooks and packages the packageName
                // resource can switch it; for example, eBooks in a build whose packageName
                // contains "gate" reads gateeBooksCategories. Any other item type leaves
                // storeCategories as an empty array, so no sections are added.
                if(itemType.equals("eBooks")){
                    String category = "storeEbooksCategories";
                    if (getResources().getString(R.string.packageName).contains("gate")) {
                        category = "gateeBooksCategories";
                    } else if (getResources().getString(R.string.packageName).contains("upsc")) {
                        category = "upsceBooksCategories";
                    }
                    storeCategories = jsonObject.getJSONArray(category);
                }  else if(itemType.equals("assessments")){
                    String category = "storeAssessmentsCategories";
                    storeCategories = jsonObject.getJSONArray(category);
                } else if(itemType.equals("packages")){
                    String category = "storePackagesCategories";
                    if (getResources().getString(R.string.packageName).contains("gate")) {
                        category = "gatePackagesCategories";
                    } else if (getResources().getString(R.string.packageName).contains("upsc")) {
                        category = "upscPackagesCategories";
                    }
                    storeCategories = jsonObject.getJSONArray(category);
                }
                for (byte i = 0; i < storeCategories.length(); i++) {
                    if(itemType.equalsIgnoreCase("eBooks")) {
                        // package sections are not shown in the eBooks store
                        if(!storeCategories.getJSONObject(i).getString("url").contains("packages")){
                            // Each entry is turned into a StoreHomeEntity by
                            // AppUtils.parseStoreHomeEntity, which also receives the item type.
                            homeItems.add(AppUtils.parseStoreHomeEntity(storeCategories.getJSONObject(i), itemType));
                        }
                    }
                    else {
                        homeItems.add(AppUtils.parseStoreHomeEntity(storeCategories.getJSONObject(i), itemType));
                    }

                }
            } catch (Exception e) {
                // sections that could not be read are left out
            }
        }

        // The adapter keeps a reference to homeItems, so sections and the item lists they own
        // persist across binds.
        HomeSectionAdapter sectionAdapter = new HomeSectionAdapter(homeItems);

        recyclerView.setAdapter(sectionAdapter);
    }


    @Override
    public void onDestroyView(){
        super.onDestroyView();
    }

    /**
     * Position 0 is always the tag header and position n for n of at least 1 shows sections.get(n
     * - 1), so the count is the number of sections plus one, and the header still appears when
     * there are no sections.
     */
    private class HomeSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<StoreHomeEntity> sections;

        public HomeSectionAdapter(ArrayList<StoreHomeEntity> storeHomeEntities) {
            this.sections = storeHomeEntities;
        }
        private boolean isHeader(int position) {
            return position == 0;
        }
        @Override
        public int getItemCount(){
            return sections.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if(isHeader(position)) {
                // View type 0 marks the header and 1 a section; onCreateViewHolder picks the
                // layout from these same two values.
                return  0;
            } else {
                return  1;
            }
        }

        @Override
        public long getItemId(int position) {
            // Each position serves as its own item id.
            return position;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof SectionViewHolder) {
                // Shifts past the header; for example, position 3 binds sections.get(2).
                int sectionPosition = position - 1;
                SectionViewHolder sectionViewHolder = (SectionViewHolder)holder;
                sectionViewHolder.sectionTitle.setText(sections.get(sectionPosition).getTitle());
                // Rebinding the row's single item adapter lets a recycled holder switch to another
                // section's item list.
                sectionViewHolder.itemsAdapter.bindSection(sections.get(sectionPosition));
                sectionViewHolder.viewMoreButton.setText(app.getLocalizedString(R.string.course_view_more, "course_view_more"));
                // The lambda captures the section index from this bind, so the button opens
                // whichever section the holder was last bound to.
                sectionViewHolder.viewMoreButton.setOnClickListener(view -> openSection(sectionPosition, view));
            } else if (holder instanceof TagsHeaderViewHolder) {
                TagsHeaderViewHolder tagsHeaderViewHolder = (TagsHeaderViewHolder)holder;
                // Tags are requested only while this header's adapter holds none, so rebinding the
                // same header does not refetch.
                tagsHeaderViewHolder.tagsAdapter.loadIfEmpty();

            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Stays null for any view type other than 0 or 1.
            RecyclerView.ViewHolder viewHolder = null;
            Context context = parent.getContext();

            if(viewType == 0) {
                View itemView  = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_header, parent, false);
                viewHolder = new TagsHeaderViewHolder(itemView);
            } else if(viewType == 1) {
                View itemView  = LayoutInflater.from(context).inflate(R.layout.store_home_gridview_item, parent, false);
                viewHolder = new SectionViewHolder(itemView);
            }

            return viewHolder;
        }

        /**
         * Each section row owns one BookListAdapter for its whole life and acts as its
         * ProgressListener, hiding the row's secondary spinner once items arrive.
         */
        private class SectionViewHolder extends RecyclerView.ViewHolder implements ProgressListener{
            private Button viewMoreButton;
            private TextView sectionTitle;
            private RecyclerView itemsList;
            private BookListAdapter itemsAdapter;
            private ProgressBar progressBar;

            public SectionViewHolder(View itemView) {
                super(itemView);
                Context context = itemView.getContext();
                this.sectionTitle = (TextView)itemView.findViewById(R.id.store_category_title);
                this.viewMoreButton = (Button)itemView.findViewById(R.id.store_category_view_more_btn);
                this.progressBar = (ProgressBar)itemView.findViewById(R.id.secondary_progress_bar);

                itemsList = (RecyclerView)itemView.findViewById(R.id.item_horizontal_list);
                itemsList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                // The horizontal item list does not take part in nested scrolling, so the outer
                // vertical list handles scrolling on its own.
                itemsList.setNestedScrollingEnabled(false);
                itemsAdapter = new BookListAdapter();
                itemsAdapter.setListener(this);
                itemsList.setAdapter(itemsAdapter);
            }

            @Override
            public void hideProgress() {
                this.progressBar.setVisibility(View.GONE);
            }
        }

        /**
         * Header row holding the horizontal tag strip; its CategoryAdapter is created once per
         * holder.
         */
        private class TagsHeaderViewHolder extends RecyclerView.ViewHolder {
            private RecyclerView tagsList;
            private CategoryAdapter tagsAdapter;

            public TagsHeaderViewHolder(View itemView) {
                super(itemView);
                Context context = itemView.getContext();
                tagsList = (RecyclerView)itemView.findViewById(R.id.tags_horizontal_list);
                tagsList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                tagsList.setNestedScrollingEnabled(false);
                tagsAdapter = new CategoryAdapter();
                tagsList.setAdapter(tagsAdapter);
            }
        }

        /**
         * Passes the section's query definition (type, title, query data, level, sort field and
         * direction, filter label) so the listing activity can run the same query itself;
         * HOME_ITEMS_JSON is always sent empty.
         */
        private void openSection(int position, View view){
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

    }


    /**
     * Starts empty and fills only through onCategoriesLoaded, which appends the fetched tags.
     */
    private class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  implements CategoriesCallback{
        private ArrayList<StoreCategoryEntity> categories = new ArrayList<>();
        private StoreHomeFragment.CategoryAdapter.CategoriesLoadTask loadTask;

        private class CategoryTagViewHolder extends RecyclerView.ViewHolder {
            private final TextView tagText;

            public CategoryTagViewHolder(View itemView) {
                super(itemView);

                this.tagText = (TextView) itemView.findViewById(R.id.store_category_tag_text);
            }
        }


        /**
         * Any running task is cancelled first, so only the newest request reaches the adapter;
         * AsyncTask does not call onPostExecute for a cancelled task. The thread-pool executor
         * keeps this request from queueing behind other AsyncTasks on the serial executor.
         */
        private void loadCategories() {
            if (loadTask != null)
                loadTask.cancel(true);
            loadTask = new StoreHomeFragment.CategoryAdapter.CategoriesLoadTask();
            loadTask.setListener(this);
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }


        @Override
        public int getItemCount() {
            return categories.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CategoryTagViewHolder categoryTagViewHolder = (CategoryTagViewHolder) holder;
            StoreCategoryEntity category = categories.get(position);
            categoryTagViewHolder.tagText.setText(category.getTitle());
            // The lambda captures the entity bound here, so a recycled tag opens the category it
            // currently shows.
            categoryTagViewHolder.tagText.setOnClickListener(view ->{
                openCategory(category, view);
            });
        }

        /**
         * Passes the tapped tag's level, title, query data and breadcrumb; level-1 tags carry
         * empty query data and breadcrumb, while level-2 tags carry the parent filter1 value in
         * both.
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

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.store_category_tags_view, parent, false);
            return new CategoryTagViewHolder(v);
        }

        public void loadIfEmpty() {
            // Reloads only while no tags are held, which keeps repeated header binds from
            // appending the same tags again.
            if (categories.size() == 0) {
                loadCategories();
            }
        }

        @Override
        public void onCategoriesLoaded(ArrayList<StoreCategoryEntity> items) {
            this.addCategories(items);
        }

        /**
         * A null list leaves the tags as they are but still refreshes the strip.
         */
        public void addCategories(ArrayList<StoreCategoryEntity> categoryEntities) {
            if(categoryEntities != null) {
                this.categories.addAll(categoryEntities);
            }
            notifyDataSetChanged();
        }
        /**
         * Fetches the category tags in the background and hands them to the listener on the main
         * thread through onPostExecute.
         */
        private class CategoriesLoadTask extends AsyncTask<String, String, ArrayList<StoreCategoryEntity>> {
            CategoriesCallback listener;

            @Override
            protected ArrayList<StoreCategoryEntity> doInBackground(String... params) {
                // If the request below throws, this default response remains, and its status code
                // alone decides whether any parsing happens.
                ApiResponse apiResponse = new ApiResponse("", AppUtils.retryCount);
                Map<String, String> taxParams = new HashMap<>();
                JSONObject queryDataObj = new JSONObject();
                ArrayList<String> breadCrumb = new ArrayList<>();
                // The first request asks for level 0 with an empty query object, which serialises
                // as {}.
                taxParams.put("type", itemType);
                taxParams.put("queryData", queryDataObj.toString());
                taxParams.put("level", "0");


                try {
                    apiResponse = ApiClient.httpGet("bs/organizations/" + ApplicationLevel.getInstance().getOrganisationId() + "/categories/level/v2", taxParams);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                ArrayList<StoreCategoryEntity> categoryEntities = new ArrayList<>();
                if (apiResponse.getStatusCode() == 200) {
                    try {
                        JSONArray jsonArray = new JSONArray(apiResponse.getBody());
                        if (jsonArray.length() == 1) {
                            // a single top-level category: show its sub-categories instead
                            breadCrumb.add(jsonArray.getJSONObject(0).getJSONObject("_id").getString("galridex:resource.galridex:filter1"));
                            queryDataObj.put("galridex:resource.galridex:filter1", jsonArray.getJSONObject(0).getJSONObject("_id").getString("galridex:resource.galridex:filter1"));
                            taxParams.put("queryData", queryDataObj.toString());
                            // The level-1 request returns filter2 values under the chosen filter1,
                            // and entities built from it are given level 2.
                            taxParams.put("level", "1");
                            ApiResponse apiResponse1 = ApiClient.httpGet("bs/organizations/" + ApplicationLevel.getInstance().getOrganisationId() + "/categories/level/v2", taxParams);
                            if (apiResponse1.getStatusCode() == 200) {
                                jsonArray = new JSONArray(apiResponse1.getBody());
                                if (jsonArray.length() >= 1) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        String categoryValue = jsonArray.getJSONObject(i).getJSONObject("_id").getString("galridex:resource.galridex:filter2");

                                        // Empty values and the literal texts "{}" and "null" are
                                        // skipped; for example, rows whose filter2 values are
                                        // "Physics" and "null" yield a single tag.
                                        if (!categoryValue.isEmpty() && !categoryValue.equals("{}") && !categoryValue.equals("null")) {
                                            StoreCategoryEntity categoryEntity = new StoreCategoryEntity();
                                            categoryEntity.setTitle(categoryValue);
                                            categoryEntity.setBreadCrum(breadCrumb);
                                            categoryEntity.setQueryData(queryDataObj.toString());
                                            categoryEntity.setLevel(2);
                                            int count = jsonArray.getJSONObject(i).getInt("count");
                                            categoryEntity.setCount(count);
                                            categoryEntities.add(categoryEntity);
                                        }
                                    }
                                    // Returns here only when the second request succeeded with at
                                    // least one row. Otherwise control falls through to the
                                    // level-1 loop below, which then walks jsonArray: the original
                                    // level-0 array if the second status was not 200, or the empty
                                    // second array, which adds nothing.
                                    return categoryEntities;
                                }
                            }
                        }
                        else {
                            // With zero or several top-level rows, a build whose packageName
                            // contains "gate" or "upsc" skips the top level and drills into a
                            // fixed filter1 value, the same way as the single-row case.
                            if(getResources().getString(R.string.packageName).contains("gate") || getResources().getString(R.string.packageName).contains("upsc")){
                                String filter1 = "GATE";
                                if (getResources().getString(R.string.packageName).contains("upsc")) {
                                    filter1 = "UPSC";
                                }
                                breadCrumb.add(filter1);
                                queryDataObj.put("galridex:resource.galridex:filter1", filter1);
                                taxParams.put("queryData", queryDataObj.toString());
                                taxParams.put("level", "1");
                                // Same level-1 query and entity building as the single-category
                                // branch, with the same fall-through when it yields no rows.
                                ApiResponse apiResponse1 = ApiClient.httpGet("bs/organizations/" + ApplicationLevel.getInstance().getOrganisationId() + "/categories/level/v2", taxParams);
                                if (apiResponse1.getStatusCode() == 200) {
                                    jsonArray = new JSONArray(apiResponse1.getBody());
                                    if (jsonArray.length() >= 1) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            String categoryValue = jsonArray.getJSONObject(i).getJSONObject("_id").getString("galridex:resource.galridex:filter2");

                                            if (!categoryValue.isEmpty() && !categoryValue.equals("{}") && !categoryValue.equals("null")) {
                                                StoreCategoryEntity categoryEntity = new StoreCategoryEntity();
                                                categoryEntity.setTitle(categoryValue);
                                                categoryEntity.setBreadCrum(breadCrumb);
                                                categoryEntity.setQueryData(queryDataObj.toString());
                                                categoryEntity.setLevel(2);
                                                int count = jsonArray.getJSONObject(i).getInt("count");
                                                categoryEntity.setCount(count);
                                                categoryEntities.add(categoryEntity);
                                            }
                                        }
                                        return categoryEntities;
                                    }
                                }
                            }

                        }

                        // Each remaining row's filter1 value becomes a level-1 tag with an empty
                        // breadcrumb, empty query data and the row's count.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String categoryValue = jsonArray.getJSONObject(i).getJSONObject("_id").getString("galridex:resource.galridex:filter1");
                            if (!categoryValue.isEmpty() && !categoryValue.equals("{}") && !categoryValue.equals("null")) {
                                StoreCategoryEntity categoryEntity = new StoreCategoryEntity();
                                categoryEntity.setTitle(categoryValue);
                                categoryEntity.setBreadCrum(new ArrayList<String>());
                                categoryEntity.setQueryData("");
                                categoryEntity.setLevel(1);
                                int count = jsonArray.getJSONObject(i).getInt("count");
                                categoryEntity.setCount(count);
                                categoryEntities.add(categoryEntity);
                            }
                        }
                    } catch (Exception e) {
                        // JSON errors, and an IOException from a second request, end here; the
                        // tags collected up to that point are still returned.
                        e.printStackTrace();
                    }
                }
                return categoryEntities;
            }

            @Override
            protected void onPostExecute(final ArrayList<StoreCategoryEntity> categoryEntities) {
                // The listener is set by loadCategories before execution, so in that path it is
                // always present.
                if(listener != null) {
                    listener.onCategoriesLoaded(categoryEntities);
                }
            }

            private void setListener(CategoriesCallback listener) {
                this.listener = listener;
            }
        }

    }


    /**
     * Shows one section's items and loads them from the server in pages of 12. The list it shows
     * is the section's own list, so fetched items stay with the StoreHomeEntity when the holder is
     * rebound to another section and later comes back.
     */
    private class BookListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BooksCallback{


        private ArrayList<BookEntity> books;
        private BooksLoadTask loadTask;
        StoreHomeEntity section;
        ProgressListener listener;
        private void loadMore() {
            // Returns when a load for this section is already running, or when the list holds
            // fewer than skip + 12 items. For example, with skip 12, a list of 24 passes the check
            // (24 < 24 is false) and a load starts, while a list of 20 returns here.
            if (section.isLoading() || books.size() < section.getSkip() + 12)
                return;
            // The flag is set before execution, so a bind arriving before onPreExecute already
            // sees the section as loading.
            section.setIsLoading(true);
            if (loadTask != null)
                loadTask.cancel(true);
            loadTask = new BooksLoadTask();
            loadTask.setListener(this);
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }

        private boolean isLastPosition(int position) {
            return this.books.size() - 1 == position;
        }

        public void bindSection(StoreHomeEntity section) {
            // books and the section's item list are the same object, so additions through either
            // one show up in both.
            this.books = section.getItemList();

            this.section = section;
            // An empty section tries to fetch its first page; a section that already has items is
            // simply redrawn.
            if (this.books.size() == 0) {
                loadMore();
            } else {
                this.notifyDataSetChanged();
            }
        }

        void setListener(ProgressListener listener) {
            this.listener = listener;
        }

        @Override
        public void onBooksLoaded(ArrayList<BookEntity> items) {
            // A page is appended to the shared list and redrawn; a null page only triggers a
            // redraw.
            if (items != null) {
                books.addAll(items);
                section.setItemList(books);
            }
            this.notifyDataSetChanged();
        }

        private class BooksLoadTask extends AsyncTask<String, String, ArrayList<BookEntity>> {
            BooksCallback listener;
            /**
             * Captured when the task is created in loadMore; if the holder is rebound while the
             * request runs, the adapter's section changes but this one does not.
             */
            StoreHomeEntity section = BookListAdapter.this.section;

            @Override
            protected ArrayList<BookEntity> doInBackground(String... params) {
                ApiResponse apiResponse = new ApiResponse("", AppUtils.retryCount);
                Map<String, String> taxParams = new HashMap<>();

                taxParams.put("queryData", section.getQueryData());
                taxParams.put("type", itemType);
                taxParams.put("limit", "12");
                // onPreExecute has already added 12 by the time this runs, so the value sent is
                // the advanced offset; for example, a section whose skip was 0 sends 12.
                taxParams.put("skip", section.getSkip() + "");
                taxParams.put("isVerticalFilters", "false");
                taxParams.put("categoryLevel", section.getLevel() + "");
                taxParams.put("sortBy", section.getSortBy());
                taxParams.put("sortDir", section.getSortDir());
                taxParams.put("apiVersion", "6");
                if (country != null) {
                    taxParams.put("country", country);
                }
                try {
                    apiResponse = ApiClient.httpGet("bs/organizations/" + ApplicationLevel.getInstance().getOrganisationId() + "/subFilters/v3", taxParams);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                ArrayList<BookEntity> bookEntities = new ArrayList<>();
                if(apiResponse.getStatusCode() == 200) {
                    try {
                        JSONObject responseJson = new JSONObject(apiResponse.getBody());
                        // Items sit under sub-home.data; a non-200 status or bad JSON yields an
                        // empty list rather than null.
                        JSONArray bookArray = responseJson.getJSONObject("sub-home").getJSONArray("data");
                        for(byte i = 0; i < bookArray.length(); i++) {
                            bookEntities.add(AppUtils.parseStoreItem(bookArray.getJSONObject(i), itemType, country));
                        }
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }
                return bookEntities;
            }

            @Override
            protected void onPostExecute(final ArrayList<BookEntity> items) {
                // Whichever section's load finishes first reveals the vertical list and hides the
                // full-screen spinner.
                recyclerView.setVisibility(View.VISIBLE);
                BookListAdapter.this.listener.hideProgress();
                progressBar.setVisibility(View.GONE);

                if(items == null) {
                    Toast.makeText(activity, app.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"),
                            Toast.LENGTH_SHORT).show();
                }
                // Clears the flag that loadMore and onPreExecute set, so the next bind of the last
                // item can start another page.
                if (section.isLoading())
                    section.setIsLoading(false);
                // If the adapter has moved to another section during the request, the page is
                // appended directly to the captured section's list and appears when that section
                // is bound again; otherwise the callback appends it and redraws.
                if (section != BookListAdapter.this.section) {
                    if (items != null) {
                        section.getItemList().addAll(items);
                    }
                } else if(listener != null) {
                    listener.onBooksLoaded(items);
                }
            }

            @Override
            protected void onCancelled(ArrayList<BookEntity> items) {
                // Clears the loading flag and undoes the offset advanced in onPreExecute, so the
                // next load asks for the same page again; for example, skip 12 becomes 24 before
                // the request and returns to 12 on cancel.
                section.setIsLoading(false);
                section.setSkip(section.getSkip() - 12);
            }

            @Override
            protected void onPreExecute(){
                super.onPreExecute();
                // Runs on the main thread before doInBackground, so the advanced offset is what
                // the request sends.
                section.setIsLoading(true);
                section.setSkip(section.getSkip() + 12);
            }

            void setListener(BooksCallback listener) {
                this.listener = listener;
            }
        }
        @Override
        public int getItemCount() {
            return books.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BookViewHolder bookViewHolder = (BookViewHolder) holder;

            // Binding the last item asks for the next page when no load is running. The small
            // spinner on that cell appears only if loadMore actually started a load, meaning it
            // passed its guard; every other position hides both spinners.
            if (isLastPosition(position) && !this.section.isLoading()) {
                loadMore();
                if (this.section.isLoading()) {

                    bookViewHolder.progressBar.setVisibility(View.VISIBLE);
                }
            } else {
                listener.hideProgress();
                bookViewHolder.progressBar.setVisibility(View.GONE);
            }
            final BookEntity book = books.get(position);
            bookViewHolder.storeItemTitle.setText(book.getTitle());
            // A price or MRP of "0" shows the localized free label with a blank MRP. Otherwise, a
            // discount above zero strikes through the MRP and shows the price, for example MRP 499
            // struck through beside 449, while a zero discount shows only the plain MRP. The
            // strike flag is set or cleared on every bind because holders are recycled.
            if (book.getPrice().equals("0") || book.getMrp().equals("0")) {
                bookViewHolder.mrpText.setText("");
                bookViewHolder.mrpText.setPaintFlags(bookViewHolder.mrpText.getPaintFlags()&(~ Paint.STRIKE_THRU_TEXT_FLAG));
                bookViewHolder.priceText.setText(app.getLocalizedString(R.string.free, "free"));
            } else {
                boolean isDiscounted = Double.parseDouble(book.getDiscount()) > 0;
                if (!isDiscounted){
                    bookViewHolder.mrpText.setText(currencySymbol + book.getMrp());
                    bookViewHolder.mrpText.setPaintFlags(bookViewHolder.mrpText.getPaintFlags()&(~ Paint.STRIKE_THRU_TEXT_FLAG));
                    bookViewHolder.priceText.setText("");
                } else {
                    bookViewHolder.mrpText.setText(currencySymbol + book.getMrp());
                    bookViewHolder.mrpText.setPaintFlags(bookViewHolder.mrpText.getPaintFlags() |  Paint.STRIKE_THRU_TEXT_FLAG);
                    bookViewHolder.priceText.setText(currencySymbol + book.getPrice());
                }
            }
            // Uses the shared Glide manager with the default transition from ImageOptions.
            glideRequests.load(book.getThumbnailUrl()).transition(ImageOptions.defaultOptions()).into(bookViewHolder.thumbnail);

            bookViewHolder.thumbnailTitle.setText(book.getTitle());
            // A non-empty question count replaces the publisher line with a localized question
            // count.
            if(books.get(position).getTotalQuestionCount()!=null && books.get(position).getTotalQuestionCount().length()>0){
                bookViewHolder.publisherText.setText(app.getLocalizedFormat(R.string.questionscount, "questionscount", books.get(position).getTotalQuestionCount()));
            } else {
                bookViewHolder.publisherText.setText(book.getPublisher());
            }
            // The overflow listener is created once per holder, while this tag changes with every
            // bind and carries the item currently shown.
            bookViewHolder.overflowMenu.setTag(book);
            bookViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // Item type picks the detail screen: eBooks and packages pass the item's web
                    // URL id, while assessments pass the whole entity; any other type ignores the
                    // tap.
                    if(itemType.equalsIgnoreCase("eBooks")) {
                        intent = new Intent(activity, StoreBookDetailActivity.class);
                        intent.putExtra("BOOK_WEB_URL", book.getWebUrlId());
                    } else if(itemType.equalsIgnoreCase("packages")) {
                        intent = new Intent(activity, StorePackageDetailActivity.class);
                        intent.putExtra("PACKAGE_URL", book.getWebUrlId());
                    } else if(itemType.equalsIgnoreCase("assessments")) {
                        intent = new Intent(activity, StoreAssessmentDetailActivity.class);
                        intent.putExtra("BOOK_Entity",book);
                    } else {
                        return;
                    }
                    activity.startActivity(intent);
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.store_end_level_grid_view_item, parent, false);
            return new BookViewHolder(v);
        }

        private class BookViewHolder extends RecyclerView.ViewHolder {
            private TextView storeItemTitle;
            private TextView mrpText;
            private TextView priceText;
            private TextView thumbnailTitle;
            private TextView publisherText;

            private ImageView thumbnail, overflowMenu;
            private ProgressBar progressBar;


            public BookViewHolder(View view) {
                super(view);
                this.mrpText = (TextView) itemView.findViewById(R.id.mrp_store_item);
                this.priceText = (TextView) itemView.findViewById(R.id.price_store_item);
                this.thumbnailTitle = (TextView) itemView.findViewById(R.id.thumbnail_title);
                this.storeItemTitle = (TextView) itemView.findViewById(R.id.store_item_title);
                this.publisherText = (TextView)itemView.findViewById(R.id.thumbnail_publisher);
                thumbnail = (ImageView) itemView.findViewById(R.id.img_store_item);
                overflowMenu = (ImageView) itemView.findViewById(R.id.store_item_overflow_menu);
                this.progressBar = (ProgressBar) itemView.findViewById(R.id.small_progress_bar);
                // One OverflowMenuClickListener per holder, built with the host activity.
                overflowMenu.setOnClickListener(new OverflowMenuClickListener(activity));
            }
        }
    }

    /**
     * Implemented by BookListAdapter to receive each fetched page on the main thread.
     */
    private interface BooksCallback {
        void onBooksLoaded(ArrayList<BookEntity> items);
    }

    /**
     * Implemented by SectionViewHolder so an item adapter can hide its row's spinner.
     */
    private interface ProgressListener {
        void hideProgress();
    }

    /**
     * Implemented by CategoryAdapter to receive fetched tags on the main thread.
     */
    private interface CategoriesCallback {
        void onCategoriesLoaded(ArrayList<StoreCategoryEntity> items);
    }
}
