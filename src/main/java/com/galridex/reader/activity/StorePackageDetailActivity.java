/*
 * Shows one store package: it takes a package identifier from the launching intent, fetches that
 * package's description from the API on a background thread, and fills the header, price, content
 * counts and content tabs from the result. onCreate binds the views and then calls onNewIntent,
 * which starts PackageDetailLoader. The loader's onPreExecute shows a blocking spinner,
 * doInBackground builds the shared packageEntity field from the JSON reply, and onPostExecute
 * dismisses the spinner and calls populateViews only when parsing succeeded. The buy and share
 * actions read packageEntity, and after a purchase the cart badge is redrawn by invalidating the
 * options menu.
 */
package com.galridex.reader.activity;

import app.adapters.ContentPagerAdapter;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.CartHelper;
import app.util.ShareHelper;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.civilstaphimachal.courses.R;
import com.google.android.material.tabs.TabLayout;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.BookEntity;
import com.galridex.reader.entities.PackageEntity;
import com.galridex.reader.home.activities.HomeActivity;

import app.reader.ui.ShoppingCartDialog;

import imaging.ImageOptions;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiResponse;

public class StorePackageDetailActivity extends AppCompatActivity {

    /**
     * Replaced in onCreate by the currency_symbol resource and prefixed to every price shown.
     */
    private String currencySymbol = "";
    private Button buyButton;
    private TextView titleView;
    private TextView priceView;
    private TextView discountView;
    private TextView publisherView;
    private TextView countView;
    private TextView thumbnailTitleView;
    private TextView thumbnailPublisherView;
    private ImageView thumbnailImage;
    /**
     * Null until a load succeeds; doInBackground assigns it on a worker thread, and the UI reads
     * it after onPostExecute.
     */
    private PackageEntity packageEntity;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private AppPreferences session;
    private ApplicationLevel appLevel;
    private String country;
    private PackageDetailLoader loadTask;
    private ProgressDialog progressDialog;

    /**
     * Static, so it is shared by every instance of this screen; populateViews sets it to the id of
     * the package shown most recently.
     */
    public static String currentPackageId = "";
    /**
     * Parsed from the entity's count strings in populateViews; each count above zero adds a tab
     * and a phrase to the counts line.
     */
    int bookCount = 0;
    int assessmentCount = 0;
    int videoCount = 0;
    int courseCount = 0;

    @Override
    public void onBackPressed() {
        // When the app is in the foreground, the home screen is started before this screen
        // finishes.
        if (AppUtils.isAppInForeground(this)) {
            Intent intent = new Intent(StorePackageDetailActivity.this, HomeActivity.class);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currencySymbol = this.getResources().getString(R.string.currency_symbol);
        appLevel = ApplicationLevel.getInstance();
        setContentView(R.layout.activity_store_package_detail);
        Toolbar bar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(bar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        session = AppPreferences.getInstance(this);

        // country stays null unless multi-currency is on; the loader then sends no country query
        // parameter and passes null to the store item parser.
        if (session.isMultiCurrency()) {
            country = session.getCountryCode();
        }

        viewPager = (ViewPager) findViewById(R.id.bookStoreBookDetailViewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        priceView = (TextView) findViewById(R.id.bs_item_price);
        discountView = (TextView) findViewById(R.id.bs_item_discount);
        titleView = (TextView) findViewById(R.id.bs_book_detail_title);
        publisherView = (TextView) findViewById(R.id.bs_book_detail_author);
        countView = (TextView) findViewById(R.id.bs_item_count);

        thumbnailTitleView = (TextView) findViewById(R.id.thumbnail_title);
        thumbnailPublisherView = (TextView) findViewById(R.id.thumbnail_publisher);
        buyButton = (Button) findViewById(R.id.bs_book_buy);
        thumbnailImage = (ImageView) findViewById(R.id.bs_book_detail_thumbnail);

        buyButton.setOnClickListener((View v) -> {
            onBuyClicked(v);
        });

        // Sends the first intent through onNewIntent, so a first launch and a relaunch with a new
        // intent load data the same way.
        onNewIntent(getIntent());
    }

    private void onBuyClicked(View vw) {
        // Converts the package to a book entry for the cart; invalidateOptionsMenu makes
        // onCreateOptionsMenu run again, which redraws the cart badge with the new count.
        CartHelper.addItem(AppUtils.packageToBook(this.packageEntity), this, true);
        this.invalidateOptionsMenu();
    }

    private void onCartClicked(View vw) {
        ShoppingCartDialog dlg = ShoppingCartDialog.getInstance();
        // When the cart is empty, only a toast is shown and the dialog stays closed.
        if (dlg.isCartEmpty()) {
            Toast.makeText(StorePackageDetailActivity.this, appLevel.getLocalizedString(R.string.cartnoitems, "cartnoitems"), Toast.LENGTH_SHORT).show();
            return;
        }
        androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
        dlg.show(fm, "Order Dialog Fragment");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.store_actionbar_menu2, menu);
        menu.findItem(R.id.share).setTitle(appLevel.getLocalizedString(R.string.share, "share"));
        menu.findItem(R.id.store_cart_item).setTitle(appLevel.getLocalizedString(R.string.view_cart, "view_cart"));

        // The cart item uses a custom action view, so its click listener is attached to that view
        // below rather than handled in onOptionsItemSelected.
        MenuItem item = menu.findItem(R.id.store_cart_item);
        View vw = item.getActionView();
        TextView cartCountTV = (TextView) vw.findViewById(R.id.txtCount);
        // The badge shows the number of cart orders and is hidden when there are none.
        if (ShoppingCartDialog.getInstance().getCartOrders().size() > 0) {
            cartCountTV.setVisibility(View.VISIBLE);
            cartCountTV.setText(String.valueOf(ShoppingCartDialog.getInstance().getCartOrders().size()));
        } else {
            cartCountTV.setVisibility(View.GONE);
        }
        vw.setOnClickListener((View v) -> {
            onCartClicked(v);
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Cancelling with interruption means onPostExecute does not run, so populateViews is not
        // called after the screen is destroyed.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The field always holds the newest loader, and that is the one onDestroy cancels.
        loadTask = new PackageDetailLoader();
        String packageUrl;
        // The identifier comes from the PACKAGE_URL extra, or else from the last path segment of
        // the data URI. For example, ".../store/packages/description/abc-123" gives "abc-123". If
        // neither is present, the request is sent with an empty identifier.
        if (intent.hasExtra("PACKAGE_URL")) {
            packageUrl = intent.getStringExtra("PACKAGE_URL");
        } else {
            String dataString = intent.getDataString();
            if (dataString != null && dataString.length() > 0) {
                packageUrl = dataString.substring(dataString.lastIndexOf("/") + 1);
            } else {
                packageUrl = "";
            }
        }
        // Uses the thread pool executor instead of AsyncTask's default serial executor, so this
        // load does not wait behind other tasks.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, packageUrl);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.store_search:
                Intent intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                return true;

            case R.id.share:
                // Sharing needs a loaded package with a non-empty web id; the link is built from
                // the organisation domain plus that id.
                if (this.packageEntity != null && !this.packageEntity.getWebUrlId().isEmpty()) {
                    String packageUrl = "https://" + session.getOrgDomainName() + "/store/packages/description/" + this.packageEntity.getWebUrlId();
                    ShareHelper sh = new ShareHelper();
                    sh.shareUrl(this, packageUrl);
                }
                else {
                    Toast.makeText(StorePackageDetailActivity.this, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on the UI thread only after the loader has filled packageEntity. Integer.parseInt and
     * Double.parseDouble throw if the entity's strings are not numeric.
     */
    private void populateViews() {

        String packageName = this.packageEntity.getPackageTitle();
        bookCount = Integer.parseInt(this.packageEntity.getBookCount());
        videoCount = Integer.parseInt(this.packageEntity.getVideoCount());
        assessmentCount = Integer.parseInt(this.packageEntity.getAssessmentCount());
        courseCount = Integer.parseInt(this.packageEntity.getCourseCount());
        currentPackageId = this.packageEntity.getPackageId();

        if (getSupportActionBar() != null) {
            // A null title becomes an empty string before it is set on the action bar.
            if (packageName == null) {
                packageName = "";
            }
            getSupportActionBar().setTitle(packageName);
        }

        thumbnailTitleView.setText(this.packageEntity.getPackageTitle());
        thumbnailPublisherView.setText(this.packageEntity.getPublisher());
        Glide.with(this).load(this.packageEntity.getThumbnailUrl()).transition(ImageOptions.defaultTransition()).into(thumbnailImage);

        // updating content
        String counts = "";
        // Tab titles are added in a fixed order (eBooks, assessments, videos, courses), and only
        // for types whose count is above zero.
        ArrayList<String> tabList = new ArrayList<String>();
        // The count phrases are built the same way. Books 1 and assessments 2 give "1 eBook(s) ,2
        // Assessment(s)". Books 0, assessments 2 and videos 3 give ",2 Assessment(s),3 Video(s)",
        // and the leading comma is trimmed below.
        if (bookCount > 0) {
            counts += bookCount + " eBook(s) ";
            tabList.add(appLevel.getLocalizedString(R.string.ebooks, "ebooks"));
        }
        if (assessmentCount > 0) {
            counts += "," + assessmentCount + " Assessment(s)";
            tabList.add(appLevel.getLocalizedString(R.string.STORE_ASSESSMENTS_TAB, "STORE_ASSESSMENTS_TAB"));
        }
        if (videoCount > 0) {
            counts += "," + videoCount + " Video(s)";
            tabList.add(appLevel.getLocalizedString(R.string.videos, "videos"));
        }
        if (courseCount > 0) {
            counts += "," + courseCount + " Course(s)";
            tabList.add(appLevel.getLocalizedString(R.string.courses, "courses"));
        }

        // The description tab is always added last, so the pager has at least one page even when
        // every count is zero.
        tabList.add(appLevel.getLocalizedString(R.string.coursedescription, "coursedescription"));

        // Removes the comma left at the front when there are no books, as in the example above.
        if (counts.length() > 0 && counts.charAt(0) == ',') {
            counts = counts.substring(1);
        }

        // The adapter gets the tab titles and the package's web id, so the pages it builds can
        // look up this package's content.
        ContentPagerAdapter adapter = new ContentPagerAdapter(getSupportFragmentManager(), tabList, this,this.packageEntity.getWebUrlId());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        String discount = this.packageEntity.getDiscount();
        // A discount above zero strikes through the MRP and shows the rounded percentage. For
        // example, "12.6" becomes "(13% off)".
        if (Double.parseDouble(discount) > 0) {
            priceView.setText(currencySymbol + this.packageEntity.getMrp());
            priceView.setPaintFlags(priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            discountView.setText("(" + (Math.round(Double.parseDouble(discount))) + "% off)");
        } else {
            priceView.setText(currencySymbol + this.packageEntity.getMrp());
            discountView.setText("");
        }
        titleView.setText(this.packageEntity.getPackageTitle());
        publisherView.setText(this.packageEntity.getPublisher());
        // The buy label is the localized format filled with the currency symbol and the selling
        // price.
        buyButton.setText(appLevel.getLocalizedFormat(R.string.buy_button_lable, "buy_button_lable", currencySymbol, this.packageEntity.getPrice()));
        countView.setText(counts);

        // Checked after the normal price text is set, so it overrides it. Only the exact string
        // "0" for price or MRP switches the screen to the free display and the "add" label.
        if (this.packageEntity.getPrice().equals("0") || this.packageEntity.getMrp().equals("0")) {
            priceView.setText("");
            discountView.setText(appLevel.getLocalizedString(R.string.free, "free"));
            buyButton.setText(appLevel.getLocalizedString(R.string.add, "add"));
        }
    }

    /**
     * Reports success as the string "true" or "false"; the result is filled into the outer
     * packageEntity field and is not passed back as an object.
     */
    private class PackageDetailLoader extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // Starts with a default response holding an empty body, so the status check below
            // still runs when httpGet throws.
            ApiResponse response = new ApiResponse("", AppUtils.retryCount);
            String api_endpoint_url = "packages/description/";

            Map<String, String> query_param = new HashMap<String, String>();

            if (country != null) {
                query_param.put("country", country);
            }

            try {
                // The identifier is URL-encoded as UTF-8 and appended to the endpoint as a path
                // segment.
                response = ApiClient.httpGet(api_endpoint_url + URLEncoder.encode(params[0], "UTF-8"), query_param);
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }

            // Only a 200 reply is parsed, and only the first element of its "data" array is used.
            if (response.getStatusCode() == 200) {
                try {
                    JSONObject mainData = new JSONObject(response.getBody());
                    JSONObject packageData = mainData.getJSONArray("data").getJSONObject(0);

                    // The shared store item parser reads the general fields, which are then copied
                    // into a PackageEntity.
                    BookEntity entity = AppUtils.parseStoreItem(packageData, "packages", country);

                    packageEntity = new PackageEntity();
                    packageEntity.setPackageId(entity.getBookId());
                    packageEntity.setPackageTitle(entity.getTitle());
                    packageEntity.setPublisher(entity.getPublisher());
                    packageEntity.setPrice(entity.getPrice());
                    packageEntity.setMrp(entity.getMrp());
                    packageEntity.setDiscount(entity.getDiscount());
                    packageEntity.setDescription(entity.getDescription());
                    packageEntity.setThumbnailUrl(entity.getThumbnailUrl());
                    packageEntity.setPackageObject(entity.getBookJsonObject()); // package json object
                    packageEntity.setWebUrlId(entity.getWebUrlId());

                    // Each count is stored as the length of its array, and only when that key is
                    // present in the reply.
                    if (packageData.has("galridex:books")) {
                        JSONArray books = packageData.getJSONArray("galridex:books");
                        packageEntity.setBookCount("" + books.length());
                    }

                    if (packageData.has("galridex:assessments")) {
                        JSONArray assessments = packageData.getJSONArray("galridex:assessments");
                        packageEntity.setAssessmentCount("" + assessments.length());
                    }

                    if (packageData.has("galridex:videos")) {
                        JSONArray videos = packageData.getJSONArray("galridex:videos");
                        packageEntity.setVideoCount("" + videos.length());
                    }

                    if (packageData.has("galridex:courses")) {
                        JSONArray courses = packageData.getJSONArray("galridex:courses");
                        packageEntity.setCourseCount("" + courses.length());
                    }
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
            // The spinner is dismissed and cleared before either branch runs, so the next
            // onPreExecute builds a new dialog.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            // Success fills the views; anything else shows a localized error toast and leaves the
            // screen empty.
            if (result.equals("true")) {
                populateViews();
            } else {
                Toast.makeText(StorePackageDetailActivity.this, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Builds the dialog only if none exists. It cannot be cancelled by back or by an
            // outside touch, so the user waits until the load ends.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(StorePackageDetailActivity.this);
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
}
