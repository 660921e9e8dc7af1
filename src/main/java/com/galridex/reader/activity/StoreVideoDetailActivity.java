/*
 * Shows one store video's details. The screen takes a video web id from an extra or from the last
 * segment of its data URI, fetches that item on a background task, and fills in the title,
 * publisher, thumbnail, prices and a plain-text description. Only once that item has loaded does
 * it start paging related videos, twelve at a time, into a horizontal list whose adapter asks for
 * the next page when its last row is bound. The loaded item, the shared skip offset and the
 * running tasks are activity fields that both background tasks and the adapter read and write. The
 * buy button adds the loaded item to the cart, and the cart action opens the cart dialog or shows
 * a toast when the cart is empty.
 */
package com.galridex.reader.activity;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.CartHelper;
import app.util.ShareHelper;

import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.BookEntity;
import com.galridex.reader.home.activities.HomeActivity;

import app.reader.ui.ShoppingCartDialog;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import app.reader.listener.OverflowMenuClickListener;

import api.ApiClient;
import api.ApiResponse;

import imaging.ImageOptions;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreVideoDetailActivity extends AppCompatActivity {

    private AppPreferences session;
    private RequestManager imageRequests;
    private RelativeLayout progressBarLayout;
    private ApplicationLevel applicationLevel;
    /**
     * title and description stay empty until the description task succeeds, so opening the full
     * description before then passes empty strings.
     */
    private String currencySymbol = "", description = "", title = "";

    private TextView descriptionText;
    /**
     * Skip value of the last requested related page. It starts at -12 because each related task
     * adds 12 before sending, so requests skip 0, then 12, then 24, and so on.
     */
    private int offset = -12;
    private TextView priceView;
    private Button buyButton;
    /**
     * Assigned on the description task's worker thread and then read on the main thread and by the
     * related task; it stays null until the first successful fetch.
     */
    private BookEntity book;

    private LinearLayout descriptionContainer;
    private TextView discountView;
    private ImageView thumbnailView;
    private TextView titleView;
    private TextView publisherView;
    private RelatedVideosAdapter relatedAdapter;
    private VideoDescriptionTask descriptionTask;
    private RelatedVideosTask relatedTask;

    /**
     * Set only for multi-currency sessions; while it is null, neither request sends a country
     * parameter and parsing receives null.
     */
    private String country;

    public StoreVideoDetailActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_video_detail);

        imageRequests = Glide.with(this);
        currencySymbol = getResources().getString(R.string.currency_symbol);
        applicationLevel = ApplicationLevel.getInstance();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        session = AppPreferences.getInstance(this);

        if (session.isMultiCurrency()) {
            country = session.getCountryCode();
        }

        progressBarLayout = (RelativeLayout) findViewById(R.id.video_description_progress_bar);
        descriptionContainer = (LinearLayout) findViewById(R.id.description_container);
        descriptionText = (TextView) findViewById(R.id.description_text);
        TextView readMoreDescription = (TextView) findViewById(R.id.read_more_description);
        titleView = (TextView) findViewById(R.id.video_title);
        publisherView = (TextView) findViewById(R.id.video_publisher);
        priceView = (TextView) findViewById(R.id.item_price);
        discountView = (TextView) findViewById(R.id.item_discount);
        buyButton = (Button) findViewById(R.id.video_buy_btn);
        thumbnailView = (ImageView) findViewById(R.id.video_thumbnail);
        readMoreDescription.setText(applicationLevel.getLocalizedString(R.string.read_more, "read_more"));
        RecyclerView relatedVideosHorizontalList = (RecyclerView) findViewById(R.id.related_videos_horizontal_list);

        // make the status bar translucent
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        relatedVideosHorizontalList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        relatedVideosHorizontalList.setAdapter(relatedAdapter = new RelatedVideosAdapter());
        buyButton.setOnClickListener(this::onBuyClicked);
        readMoreDescription.setOnClickListener(this::openDescription);

        // The launch intent goes through onNewIntent, so a first start and a re-delivered intent
        // load the video the same way.
        onNewIntent(getIntent());
    }

    private void onBuyClicked(View v) {
        // Adds whatever item the last successful description fetch stored; before any fetch
        // succeeds that is null.
        CartHelper.addItem(this.book, this, true);
    }

    private void openDescription(View v) {

        Intent intent = new Intent(this, StoreBookDescriptionDetailActivity.class);
        intent.putExtra("BOOK_TITLE", title);
        intent.putExtra("BOOK_DESCRIPTION", description);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // open the home screen when nothing else would be left to return to
        if (AppUtils.isLastActivityInStack(this)) {
            startActivity(new Intent(this, HomeActivity.class));
        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.store_actionbar_menu2, menu);
        menu.findItem(R.id.share).setVisible(false);

        menu.findItem(R.id.store_cart_item).setTitle(applicationLevel.getLocalizedString(R.string.view_cart, "view_cart"));

        // The cart entry uses a custom action view, so taps on it reach openCart through the
        // listener set below rather than through onOptionsItemSelected.
        View actionView = menu.findItem(R.id.store_cart_item).getActionView();

        TextView textView = (TextView) actionView.findViewById(R.id.txtCount);

        // The badge shows the number of cart orders and is hidden when there are none, so three
        // orders show 3. It is computed only when the menu is created.
        if (ShoppingCartDialog.getInstance().getCartOrders().size() > 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(String.valueOf(ShoppingCartDialog.getInstance().getCartOrders().size()));
        } else
            textView.setVisibility(View.GONE);

        actionView.setOnClickListener(this::openCart);
        return super.onCreateOptionsMenu(menu);
    }

    private void openCart(View v) {
        ShoppingCartDialog orderDialogFragment = ShoppingCartDialog.getInstance();
        if (orderDialogFragment.isCartEmpty()) {
            Toast.makeText(this, ApplicationLevel.getInstance().getLocalizedString(R.string.cartnoitems, "cartnoitems"), Toast.LENGTH_SHORT).show();
        } else
            orderDialogFragment.show(getSupportFragmentManager(), "Order Dialog Fragment");
    }

    @Override
    public void onDestroy() {

        // Cancelling stops an unfinished fetch from updating views after the screen is gone,
        // because a cancelled AsyncTask skips onPostExecute.
        if (descriptionTask != null) descriptionTask.cancel(true);

        if (relatedTask != null) relatedTask.cancel(true);

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {

        String videoUrl = "";

        // The extra takes priority over the data URI. For a URI ending in /videos/abc, the id is
        // abc, the text after the last slash. If there is no slash, lastIndexOf returns -1 and the
        // whole string is used. With neither an extra nor data, the request is sent with an empty
        // id.
        if (intent.hasExtra("VIDEO_WEB_URL")) {
            videoUrl = intent.getStringExtra("VIDEO_WEB_URL");
        } else {
            String dataString = intent.getDataString();
            if (dataString != null && dataString.length() > 0) {
                videoUrl = dataString.substring(dataString.lastIndexOf("/") + 1);
            }
        }

        // Each call starts a new task and overwrites this field, so onDestroy cancels only the
        // latest one.
        descriptionTask = new VideoDescriptionTask();
        descriptionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, videoUrl);

        super.onNewIntent(intent);
    }

    private void bindVideoDetails() {

        title = book.getTitle();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }

        String mrp = book.getMrp();

        buyButton.setVisibility(View.VISIBLE);

        imageRequests.load(book.getThumbnailUrl()).transition(ImageOptions.getDefaultOptions()).into(thumbnailView);
        publisherView.setText(book.getPublisher());
        titleView.setText(book.getTitle());

        String discount = book.getDiscount();

        // discount must parse as a number or this line throws. A positive value strikes through
        // the MRP and rounds the percentage, so 12.5 shows as (13% OFF).
        if (Double.parseDouble(discount) > 0) {
            priceView.setText(currencySymbol + mrp);
            priceView.setPaintFlags(priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            discountView.setText("(" + Math.round(Double.parseDouble(discount)) + "% OFF)");
        } else {
            priceView.setText(currencySymbol + mrp);
            // The strike-through flag is cleared explicitly because onNewIntent can bind another
            // video into the same views.
            priceView.setPaintFlags(priceView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            discountView.setText("");
        }

        buyButton.setText("BUY " + currencySymbol + book.getPrice());

        // A zero price or zero MRP overrides everything above: the price line is emptied, the
        // discount line reads FREE and the button reads ADD. The check compares exact strings, so
        // only "0" counts.
        if (book.getPrice().equals("0") || mrp.equals("0")) {
            priceView.setText("");
            discountView.setText("FREE");
            buyButton.setText("ADD");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.share:
                if (!book.getWebUrlId().isEmpty()) {
                    // The shared link is built from the organisation's domain and the item's web
                    // id; an empty id shows a generic error instead.
                    String url = "https://" + session.getOrgDomainName() + "/store/videos/description/" + book.getWebUrlId();
                    new ShareHelper().share(this, url);
                } else {
                    Toast.makeText(this, getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                }
                return true;
            // Gives the same result as openCart, for when the cart entry is selected as a plain
            // menu item.
            case R.id.store_cart_item:
                ShoppingCartDialog orderDialogFragment = ShoppingCartDialog.getInstance();

                if (orderDialogFragment.isCartEmpty()) {
                    Toast.makeText(this, ApplicationLevel.getInstance().getLocalizedString(R.string.cartnoitems, "cartnoitems"), Toast.LENGTH_SHORT).show();
                } else
                    orderDialogFragment.show(getSupportFragmentManager(), "Order Dialog Fragment");
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class VideoDescriptionTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBarLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            // If the request below throws, this initial response is what the status check sees.
            ApiResponse resp = new ApiResponse("", AppUtils.retryCount);

            String orgId = ApplicationLevel.getInstance().getOrganisationId();
            Map<String, String> reqParams = new HashMap<>();

            if (country != null) {
                reqParams.put("country", country);
            }

            try {
                // The id is URL-encoded as a single path segment, so characters such as a slash or
                // a space inside it keep the path intact.
                resp = ApiClient.httpGet("videos/description/" + URLEncoder.encode(params[0], "UTF-8"), reqParams);
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }

            if (resp.getStatusCode() == 200) {
                try {

                    // Only the first entry of the data array is used; an empty array or a missing
                    // key raises JSONException and the task reports false.
                    JSONObject jsonObject = new JSONObject(resp.getBody()).getJSONArray("data").getJSONObject(0);
                    // book is written on the worker thread; onPostExecute reads it on the main
                    // thread after this method returns.
                    book = AppUtils.parseStoreItem(jsonObject, "videos", country);
                    return "true";

                } catch (JSONException e) {
                    e.printStackTrace();
                    return "false";
                }
            } else {
                return "false";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressBarLayout.setVisibility(View.GONE);
            if (result.equals("true")) {

                description = book.getDescription();

                // An empty value or the literal {} hides the whole description block; otherwise
                // Jsoup strips the HTML and only the body text is shown.
                if (description != null && description.length() > 0 && !description.equals("{}")) {
                    Document document = Jsoup.parse(description);
                    descriptionText.setText(document.body().text());
                } else {
                    descriptionContainer.setVisibility(View.GONE);
                }

                // The related request needs book's id, so it starts only here, after the item has
                // loaded.
                relatedTask = new RelatedVideosTask();
                relatedTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                bindVideoDetails();

            } else {
                Toast.makeText(StoreVideoDetailActivity.this, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class RelatedVideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Set when a page request starts and cleared when that request finishes, so the last
         * item starts no further loads while a page is in flight.
         */
        private boolean loading = false;
        /**
         * Each received page is appended and the list is never cleared, so its size is the total
         * number of related items received.
         */
        private ArrayList<BookEntity> items = new ArrayList<BookEntity>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_end_level_video_grid_view_item, parent,
                    false);
            return new VideoViewHolder(view);
        }

        private void loadNextPage() {

            // A page shorter than 12 items means the end has been reached. With offset 0 and 12
            // items, 12 < 12 is false and the next page is fetched. If that page brings 5 items,
            // offset is 12 and 17 < 24, so paging stops.
            if (items.size() < offset + 12) return;

            loading = true;

            // Any related task still running is cancelled before the field is replaced.
            if (relatedTask != null) {
                relatedTask.cancel(true);
            }
            relatedTask = new RelatedVideosTask();
            relatedTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            VideoViewHolder holder = (VideoViewHolder) viewHolder;

            // Only binding the last row while no page is loading can start a load. loadNextPage
            // may decline, so the spinner appears only when loading actually became true. Every
            // other row, and the last row during a load, hides the spinner, which also resets
            // recycled holders.
            if (isLastPosition(position) && loading == false) {
                loadNextPage();
                if (loading) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                }

            } else {
                holder.progressBar.setVisibility(View.GONE);
            }

            holder.titleView.setText(items.get(position).getTitle());

            // Free items show Free with no struck-through MRP. Otherwise, a positive discount
            // shows the struck-through MRP beside the price, and no discount shows only the MRP.
            if (items.get(position).getPrice().equals("0") || items.get(position).getMrp().equals("0")) {

                holder.mrpView.setText("");
                holder.mrpView.setPaintFlags(holder.mrpView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                holder.priceView.setText("Free");

            } else {
                if (Double.parseDouble(items.get(position).getDiscount()) > 0) {
                    holder.mrpView.setText(currencySymbol + items.get(position).getMrp());
                    holder.mrpView.setPaintFlags(holder.mrpView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.priceView.setText(currencySymbol + items.get(position).getPrice());

                } else {
                    holder.mrpView.setText(currencySymbol + items.get(position).getMrp());
                    holder.mrpView.setPaintFlags(holder.mrpView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    holder.priceView.setText("");
                }
            }

            imageRequests.load(items.get(position).getThumbnailUrl()).transition(ImageOptions.getDefaultOptions()).into(holder.thumbnailView);

            // onItemClick reads this position tag to find the tapped item.
            holder.thumbnailView.setTag(position);
            holder.overflowButton.setTag(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void addBooks(ArrayList<BookEntity> items) {

            // A null list still triggers a refresh, and every row is redrawn rather than only the
            // added range.
            if (items != null) this.items.addAll(items);

            this.notifyDataSetChanged();
        }

        private boolean isLastPosition(int pos) {
            // True only for the final index; an empty list binds no rows, so no page request
            // starts from an empty list.
            return (items.size() - 1 == pos);
        }

        private class VideoViewHolder extends RecyclerView.ViewHolder {

            private TextView mrpView;
            private TextView priceView;
            private ImageView overflowButton;
            private TextView titleView;
            private ImageView thumbnailView;
            private ProgressBar progressBar;

            public VideoViewHolder(View rootView) {
                super(rootView);

                mrpView = (TextView) rootView.findViewById(R.id.mrp_store_item);
                priceView = (TextView) rootView.findViewById(R.id.price_store_item);
                titleView = (TextView) rootView.findViewById(R.id.store_item_title);
                thumbnailView = (ImageView) rootView.findViewById(R.id.img_store_item);
                overflowButton = (ImageView) rootView.findViewById(R.id.store_item_overflow_menu);
                progressBar = (ProgressBar) rootView.findViewById(R.id.small_progress_bar);

                // Each holder gets one listener object; binding changes only the button's tag.
                overflowButton.setOnClickListener(new OverflowMenuClickListener(StoreVideoDetailActivity.this));
                thumbnailView.setOnClickListener(this::onItemClick);
            }

            private void onItemClick(View view) {
                // The tag holds the adapter position set at bind time.
                int position = (int) view.getTag();
                BookEntity videoEntity = items.get(position);

                Intent intent = new Intent(StoreVideoDetailActivity.this, StoreVideoDetailActivity.class);

                intent.putExtra("VIDEO_WEB_URL", videoEntity.getWebUrlId());

                // This screen finishes and a new one starts with the related video's web id, which
                // onNewIntent reads as VIDEO_WEB_URL.
                StoreVideoDetailActivity.this.finish();
                startActivity(intent);
            }
        }
    }

    private class RelatedVideosTask extends AsyncTask<Void, Void, String> {

        /**
         * Filled on the worker thread and passed to the adapter only after the whole page parses.
         */
        ArrayList<BookEntity> books = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the request and advances offset by one page, so the
            // first task moves it from -12 to 0.
            offset = offset + 12;
        }

        @Override
        protected String doInBackground(Void... params) {
            ApiResponse resp = new ApiResponse("", AppUtils.retryCount);
            Map<String, String> reqParams = new HashMap<>();

            // skip and limit page through the related videos; the content id comes from book,
            // which must already be loaded.
            reqParams.put("queryData", "{}");
            reqParams.put("type", "videos");
            reqParams.put("skip", offset + "");
            reqParams.put("limit", "12");
            if (country != null) {
                reqParams.put("country", country);
            }
            try {
                resp = ApiClient.httpGet("bs/organizations/" + ApplicationLevel.getInstance().getOrganisationId() + "/content/" + book.getBookId() + "/related/get", reqParams);
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }

            if (resp.getStatusCode() == 200) {
                try {

                    JSONArray array;
                    JSONObject object = new JSONObject(resp.getBody());

                    array = object.getJSONArray("data");
                    // Each entry in data becomes one item; one malformed entry aborts the whole
                    // page with false.
                    for (byte i = 0; i < array.length(); i++) {
                        books.add(AppUtils.parseStoreItem(array.getJSONObject(i), "videos", country));
                    }

                    return "true";
                } catch (JSONException e) {
                    e.printStackTrace();
                    return "false";
                }
            } else {
                return "false";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Loading is cleared on both success and failure, so the last row can try again the
            // next time it is bound.
            relatedAdapter.loading = false;
            if (result.equals("true")) {
                relatedAdapter.addBooks(books);

            }
        }
    }
}
