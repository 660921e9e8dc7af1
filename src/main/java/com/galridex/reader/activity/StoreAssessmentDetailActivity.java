/*
 * Shows one store assessment and lets the user add it to the cart. The assessment comes either as
 * a serialized entity in the intent, or from a network fetch keyed by the last path segment of a
 * link; both paths end in populateViews, which fills the header, price, tabs and thumbnail from
 * the shared book field. The cart badge in the action bar reads the order count from the
 * ShoppingCartDialog singleton, and the buy button invalidates the menu so the badge is rebuilt.
 * The background task writes book off the main thread, and onPostExecute reads it on the main
 * thread.
 */
package com.galridex.reader.activity;

import adapters.AssessmentTabsAdapter;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.CartHelper;
import app.util.ShareHelper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.civilstaphimachal.courses.R;
import com.google.android.material.tabs.TabLayout;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.BookEntity;
import com.galridex.reader.home.activities.HomeActivity;

import app.reader.ui.ShoppingCartDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiResponse;

import imaging.ImageOptions;

public class StoreAssessmentDetailActivity extends AppCompatActivity {


    /**
     * Set either from the intent extra or by AssessmentLoadTask. populateViews dereferences it, so
     * it must be non-null before that call.
     */
    private BookEntity book;


    /**
     * Assigned only in populateViews. onNewIntent reads it before calling populateViews, so on the
     * first intent the action bar title falls back to an empty string.
     */
    private String title;
    private TextView titleView;
    private TextView authorView;
    private TextView priceView;
    private TextView discountView;
    private TextView questionCountView;

    private Button buyButton;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    public Activity activity;
    private ProgressDialog progressDialog;
    private ImageView thumbnailView;
    private TextView thumbnailTitleView;
    private TextView publisherView;

    /**
     * Kept so onDestroy can cancel a fetch that is still running.
     */
    private AssessmentLoadTask loadTask;
    private AppPreferences appConfig;
    /**
     * Stays null unless multi-currency is enabled. When null, the fetch sends no country parameter
     * and parseStoreItem receives null.
     */
    private String country;
    /**
     * Prefixed to the MRP and the price text. It is overwritten from resources in onCreate before
     * any view is filled.
     */
    private String currencySymbol = "";
    private ApplicationLevel appLevel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        activity = this;
        setContentView(R.layout.activity_store_assessment_detail);
        currencySymbol = getResources().getString(R.string.currency_symbol);

        appLevel = ApplicationLevel.getInstance();


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        {
            final ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.setDisplayHomeAsUpEnabled(true);
                ab.setDisplayShowHomeEnabled(true);
            }
        }

        appConfig = AppPreferences.getInstance(this);
        boolean isMultiCurrency = appConfig.isMultiCurrency();
        if (isMultiCurrency) {
            country = appConfig.getCountryCode();
        }


        viewPager = (ViewPager) findViewById(R.id.store_assessment_detail_viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        titleView = (TextView) findViewById(R.id.assessment_title);
        authorView = (TextView) findViewById(R.id.assessment_author);
        priceView = (TextView) findViewById(R.id.assessment_price);
        discountView = (TextView) findViewById(R.id.assessment_discount);
        questionCountView = (TextView) findViewById(R.id.question_count);

        thumbnailTitleView = (TextView) findViewById(R.id.thumbnail_title);
        publisherView = (TextView) findViewById(R.id.thumbnail_publisher);
        buyButton = (Button) findViewById(R.id.assessment_buy);
        thumbnailView = (ImageView) findViewById(R.id.bs_assessment_thumbnail);


        buyButton.setOnClickListener(v -> onBuyClick(v));

        // Sends the launch intent through the same path as later intents. This must run after the
        // findViewById calls, because populateViews writes to those views.
        onNewIntent(getIntent());


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.store_actionbar_menu2, menu);

        MenuItem storeCartItem = menu.findItem(R.id.store_cart_item);
        // Each localized string pairs a resource id with a key name of the same spelling.
        storeCartItem.setTitle(appLevel.getLocalizedString(R.string.view_cart, "view_cart"));
        MenuItem shareBook = menu.findItem(R.id.share);
        shareBook.setTitle(appLevel.getLocalizedString(R.string.share, "share"));

        // The cart item uses a custom action view. Its badge shows the current order count and is
        // hidden when the count is 0, and it is rebuilt whenever the menu is invalidated.
        View view = menu.findItem(R.id.store_cart_item).getActionView();
        TextView txtCount = (TextView) view.findViewById(R.id.txtCount);
        int count = ShoppingCartDialog.getInstance().getCartOrders().size();
        if (count > 0) {
            txtCount.setVisibility(View.VISIBLE);
            txtCount.setText(String.valueOf(ShoppingCartDialog.getInstance().getCartOrders().size()));
        } else
            txtCount.setVisibility(View.GONE);


        // Taps on a custom action view do not reach onOptionsItemSelected, so the view needs its
        // own listener.
        view.setOnClickListener(v -> onCartClick(v));

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String bookShareUrl;

        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {

            onBackPressed();
            return true;
        } else if (itemId == R.id.store_search) {
            Intent searchIntent = new Intent(this, SearchActivity.class);
            startActivity(searchIntent);
            return true;

        } else if (itemId == R.id.share) {
            if (this.book != null && !this.book.getWebUrlId().isEmpty()) {
                bookShareUrl = "https://" + appConfig.getOrgDomainName() + "/store/assessments/description/" + this.book.getWebUrlId();
                ShareHelper shareHelper = new ShareHelper();
                shareHelper.share(this, bookShareUrl);
            } else {
                Toast.makeText(this, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
            }

            return true;


        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // While the app is in the foreground, HomeActivity is started before super finishes this
        // screen.
        if (AppUtils.isAppInForeground(activity)) {
            Intent homeActivityIntent = new Intent(activity, HomeActivity.class);
            startActivity(homeActivityIntent);
        }

        super.onBackPressed();
    }

    @Override
    public void onDestroy() {

        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the views and the
        // dialog are not touched after destroy.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        super.onDestroy();
    }


    private void onBuyClick(View v) {
        CartHelper.addItem(book, activity, true);
        // Forces onCreateOptionsMenu to run again, so the badge picks up the new cart size.
        invalidateOptionsMenu();

    }

    private void onCartClick(View v) {

        ShoppingCartDialog cartDialog = ShoppingCartDialog.getInstance();
        // An empty cart gets a toast instead of the dialog.
        if (cartDialog.isCartEmpty()) {
            Toast.makeText(this, appLevel.getLocalizedString(R.string.cartnoitems, "cartnoitems"), Toast.LENGTH_SHORT).show();
        } else {
            cartDialog.show(getSupportFragmentManager(), "Order Dialog Fragment");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {

        // An entity extra skips the network and fills the views at once.
        if (intent.hasExtra("BOOK_Entity")) {
            this.book = (BookEntity) intent.getSerializableExtra("BOOK_Entity");

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                String title = this.title;
                if (title == null) title = "";
                actionBar.setTitle(title);
            }
            populateViews();

        } else {

            String data = intent.getDataString();

            // The last path segment of the link identifies the assessment
            if (data != null && data.length() > 0) {
                // Keeps the text after the last '/'. For example, ".../description/xyz" gives
                // "xyz". A string with no '/' is used whole, because lastIndexOf returns -1.
                String webUrl = data.substring(data.lastIndexOf("/") + 1);
                loadTask = new AssessmentLoadTask();
                loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, webUrl);
            }
        }


        super.onNewIntent(intent);
    }

    /**
     * Shows a blocking spinner, fetches the assessment on the thread pool, and reports the outcome
     * to onPostExecute as the string "true" or "false".
     */
    private class AssessmentLoadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {

            // Pre-filled so apiResponse is never null after a caught exception. The status check
            // below then runs on this default.
            ApiResponse apiResponse = new ApiResponse("", AppUtils.DEFAULT_RESPONSE_CODE);
            Map<String, String> params1 = new HashMap<String, String>();
            if (country != null) {
                params1.put("country", country);
            }

            try {
                // The segment is URL-encoded as UTF-8 before it is appended to the path, so
                // reserved characters cannot change the request path.
                apiResponse = ApiClient.httpGet(
                        "assessments/description/" + URLEncoder.encode(params[0], "UTF-8"), params1
                );

            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }
            if (apiResponse.getStatusCode() == HttpURLConnection.HTTP_OK) {
                try {
                    JSONObject data = new JSONObject(apiResponse.getBody());
                    // Only the first element of the "data" array is used. An empty array or a
                    // missing key throws JSONException, which turns into "false".
                    JSONObject jsonBook = data.getJSONArray("data").getJSONObject(0);


                    BookEntity book = AppUtils.parseStoreItem(jsonBook, "assessments", country);
                    // Writes the outer field from the background thread. onPostExecute reads it
                    // after the task completes.
                    StoreAssessmentDetailActivity.this.book = book;
                    return "true";
                } catch (JSONException e) {
                    e.printStackTrace();
                    return "false";
                }
            }

            return "false";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed and dropped, so the next onPreExecute builds a fresh one.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            // On success the title comes from the fetched book. Any other result shows a long
            // error toast and leaves the views as they were.
            if (result.equals("true")) {
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(book.getTitle());
                }


                populateViews();

            } else {
                Toast.makeText(activity, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_LONG).show();

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reuses a dialog that already exists and shows it only if hidden, so repeated loads
            // do not stack dialogs.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(StoreAssessmentDetailActivity.this);
                // The user cannot dismiss the dialog while the fetch runs.
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(appLevel.getLocalizedString(R.string.loading, "loading"));
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }


    /**
     * Requires a non-null book and views that are already bound. It can run more than once on the
     * same views through onNewIntent, which is why each branch below sets or clears every price
     * field.
     */
    private void populateViews() {

        this.title = book.getTitle();

        titleView.setText(book.getTitle());
        authorView.setText(book.getAuthor());
        questionCountView.setText(appLevel.getLocalizedFormat(R.string.questionscount, "questionscount", book.getTotalQuestionCount()));


        // A new tabs adapter is built on each call, keyed by the book's web URL id.
        AssessmentTabsAdapter adapter = new AssessmentTabsAdapter(getSupportFragmentManager(), book.getWebUrlId());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // The discount string is parsed as a double, so a non-numeric value throws here.
        double discount = Double.parseDouble(book.getDiscount());
        if (discount > 0) {
            priceView.setText(currencySymbol + book.getMrp());
            priceView.setPaintFlags(priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // The discount is rounded for display. For example, "12.5" becomes Math.round(12.5) =
            // 13, which shows "(13% off)".
            discountView.setText("(" + Math.round(Double.parseDouble(book.getDiscount())) + "% off)");
        } else {
            priceView.setText(currencySymbol + book.getMrp());
            // Clears a strike-through left by an earlier discounted book.
            priceView.setPaintFlags(priceView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            discountView.setText("");
        }

        buyButton.setText(appLevel.getLocalizedFormat(R.string.buy_button_lable, "buy_button_lable", currencySymbol, book.getPrice()));

        // Only the exact string "0" for price or MRP counts as free. For example, "0.00" takes the
        // paid path. The free case overrides the price, discount and button text set above.
        if (book.getPrice().equals("0") || book.getMrp().equals("0")) {
            priceView.setText("");
            discountView.setText(appLevel.getLocalizedString(R.string.free, "free"));
            buyButton.setText(appLevel.getLocalizedString(R.string.add, "add"));
        }

        // Glide loads the thumbnail asynchronously into the image view.
        Glide.with(this)
                .load(this.book.getThumbnailUrl())
                .transition(ImageOptions.defaultOptions())
                .into(thumbnailView);

        thumbnailTitleView.setText(book.getTitle());
        publisherView.setText(book.getPublisher());


    }


}
