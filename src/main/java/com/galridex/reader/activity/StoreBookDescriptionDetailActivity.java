/*
 * Displays a store item's description as an HTML page in a WebView and then returns to the caller.
 * The page is built from intent extras plus organization settings. It is either a built-in "How to
 * use" template or a styled page that wraps caller-supplied unit HTML. Every exit path sets result
 * code 2 and an IS_BUTTON_CLICKED extra, so the caller can tell a buy tap from a plain dismissal.
 * Links tapped in the page never navigate inside the WebView; they go to Custom Tabs or to
 * NewsLinkActivity instead.
 */
package com.galridex.reader.activity;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.ShareHelper;

import androidx.browser.customtabs.CustomTabsIntent;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.civilstaphimachal.courses.R;
import com.google.android.material.button.MaterialButton;
import com.galridex.applicationlevel.ApplicationLevel;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreBookDescriptionDetailActivity extends AppCompatActivity {

    WebView descriptionWebView;

    private void shareBook(String bookShareUrl, String courseWebUrl, AppPreferences config, View v) {
        if (bookShareUrl == null || bookShareUrl.isEmpty()) {
            if (courseWebUrl.isEmpty()) {
                return;
            } else bookShareUrl = "https://" + config.getOrgDomainName() + "/s/store/courses/description/" + courseWebUrl;
        }
        ShareHelper shareHelper = new ShareHelper();
        shareHelper.share(this, bookShareUrl);
    }

    /**
     * Reports a buy tap: result code 2 with IS_BUTTON_CLICKED true, then the screen finishes.
     */
    private void onCartButtonClick(View v) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("IS_BUTTON_CLICKED", true);
        setResult(2, returnIntent);
        finish();

    }

    /**
     * Gives the same result as the cart button.
     */
    public void addItemToCart(View v) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("IS_BUTTON_CLICKED", true);
        setResult(2, returnIntent);
        finish();

    }

    /**
     * Back also uses result code 2, but with IS_BUTTON_CLICKED false, so the caller sees a
     * dismissal and not a purchase.
     */
    @Override
    public void onBackPressed() {


        Intent returnIntent = new Intent();
        returnIntent.putExtra("IS_BUTTON_CLICKED", false);
        setResult(2, returnIntent);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (ApplicationLevel.getInstance().isTokenRefreshing()) {
            // FLAG_SECURE keeps the window out of screenshots and non-secure displays while the
            // condition holds.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        setContentView(R.layout.activity_store_book_description_detail);

        descriptionWebView = (WebView) findViewById(R.id.book_description_webview);
        String supportEmail;
        String addDownloadDeviceLimit;
        String bookMessage;
        String course_units;
        boolean isCouresesV2;


        Intent intent = getIntent();

        AppCompatTextView textView = (AppCompatTextView) findViewById(R.id.txt_title);

        textView.setText(intent.getStringExtra("BOOK_TITLE"));

        //is single price
        MaterialButton button = (MaterialButton) findViewById(R.id.btn_add_to_cart);
        button.setText(intent.getStringExtra("BUY_BTN_TEXT"));

        // The add-to-cart button is shown only when the caller marks the item as single-price.
        boolean singlePrice = intent.getBooleanExtra("IS_SINGLE_PRICE", false);
        if (!singlePrice) button.setVisibility(View.GONE);

        button.setOnClickListener(v -> onCartButtonClick(v));

        String bookShareUrl = intent.getStringExtra("DEEP_LINK");
        String courseWebUrl = intent.getStringExtra("COURSE_WEB_URL");


        AppPreferences config = AppPreferences.getInstance(this);
        // The org JSON may hold domainName as an array, in which case the first entry is taken, or
        // as a plain string. On a JSON error it stays null.
        String domain_name = null;
        try {
            JSONObject orgJson = config.getOrgJsonObject();

            if (orgJson.get("domainName") instanceof JSONArray) {
                domain_name = orgJson.getJSONArray("domainName").getString(0);
            } else {
                domain_name = orgJson.getString("domainName");
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        AppCompatImageView shareImageView = (AppCompatImageView) findViewById(R.id.iv_share);

        shareImageView.setOnClickListener(v -> shareBook(bookShareUrl, courseWebUrl, config, v));

        // Course stores read the per-course download limit, and all others read the per-book
        // limit.
        if (config.isOrgFlag("storeCourses") || config.isCoursePlatform())
            addDownloadDeviceLimit = config.getOrgString("downloadsPerCourse");
        else addDownloadDeviceLimit = config.getOrgString("downloadsPerBook");


        supportEmail = config.getOrgString("supportEmailBCC");

        String headingLabel = getString(R.string.packageName);
        // The product label depends on the course-platform flag or on a substring of the
        // packageName string resource.
        if (config.isCoursePlatform() || headingLabel.contains("suraasa")) {
            bookMessage = getResources().getString(R.string.courses_label);
        } else {
            bookMessage = "eBook(s)";
        }
        isCouresesV2 = config.getOrgBoolean("coursesV2", false);

        if (intent.hasExtra("HOW_TO_USE")) {
            course_units = intent.getStringExtra("HOW_TO_USE");
        } else {
            course_units = "";
        }
        String css = null;
        // The built-in template is used only when there is no HOW_TO_USE extra and coursesV2 is
        // off. In every other case the styled page is built with course_units.
        if (course_units.isEmpty() && !isCouresesV2) {
            css = "<html><body style=\"margin:20px;\">" + intent.getStringExtra("BOOK_DESCRIPTION") +
                    "<div><br/><br/><h4>How to use:</h4>" +
                    "<p>After successful purchase, " + bookMessage + " would be added to your Library.</p>" +
                    "<p>You can access the Library in the following ways :</p>" +
                    "<ul><li>In Android app, you can download " + bookMessage + " from My " + bookMessage + " section </li>" +
                    "<li>From Computer/iPhone/iPad, you can access your library by login on <a href=\"http://" + domain_name + "\">" + domain_name + "</a></li></ul>" +
                    "<h4>Note:</h4>" +
                    "<p>You can download this " + bookMessage + " on " + addDownloadDeviceLimit + " devices only. For downloading on other devices, please remove the " + bookMessage + " from previous device. For any issue, just drop an email to " + supportEmail + "</p></div></body></html>";
        } else {
            try {
                InputStream inputStream = getResources().openRawResource(R.raw.course_activity_css);
                // available() sets the buffer size, and one read fills it with the raw CSS.
                int size = inputStream.available();
                byte[] buffer = new byte[size];
                inputStream.read(buffer);
                css = "<style type=\"text/css\">\n\n" + new String(buffer) +
                        "html, body{\n" +
                        "background-color : ${color99};\n" +
                        "}\n" +
                        "@font-face {\n" +
                        "    font-family: MyFont;\n" +
                        "    src: url(\"file:///android_asset/fonts/manrope_medium.ttf\")\n" +
                        "}\n" +
                        "body {\n" +
                        "    font-family: MyFont;\n" +
                        "    font-size: 14px;\n" +
                        "    text-align: justify;    " +
                        "color: ${colourNeutral30};\n}\n" +
                        "\n" +
                        "</style>";
                // The pattern matches a backslash followed by a double quote and replaces the pair
                // with &quot;.
                css = css.replaceAll("\\\\\"", "&quot;");
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Wraps the styles, the description and the units in a full document. The viewport
            // meta tag fits the page to the device width and turns off user scaling.
            css = "<html> <head>\n\n" +
                    "<meta name=\"viewport\" content=\"width=device-width, user-scalable=no, initial-scale=1\"/ http-equiv=\"Content-type\" value=\"text/html; charset=utf-8\">\n" + css + "\n" +
                    "</head><body style=\"margin:20px;\">" + intent.getStringExtra("BOOK_DESCRIPTION") +
                    "<div><br/><br/>" + course_units +
                    "</div></body></html>";

        }


        WebSettings webSettings = descriptionWebView.getSettings();
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(false);
        // JavaScript, file access and mixed content are all enabled for the description HTML.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webSettings.setLoadsImagesAutomatically(true);
        descriptionWebView.setLongClickable(false);

        descriptionWebView.setHorizontalScrollBarEnabled(false);
        descriptionWebView.setVerticalScrollBarEnabled(false);
        descriptionWebView.setWebViewClient(new BookDescriptionWebViewClient());
        descriptionWebView.setWebChromeClient(new WebChromeClient());
        String mimeType = "text/html";
        String encoding = "UTF-8";
        if (domain_name != null && !(domain_name.startsWith("https://") || domain_name.startsWith("http://"))) {
            domain_name = "https://" + domain_name;
        }
        // Relative links and resources in the HTML resolve against the domain base URL.
        descriptionWebView.loadDataWithBaseURL(domain_name, css, mimeType, encoding, null);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:

                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Sends every link tap out of the WebView.
     */
    private class BookDescriptionWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!(url.startsWith("https://") || url.startsWith("http://"))) {
                url = "http://" + url;
            }

            String appFlavour = getString(R.string.packageName);
            // For a packageName containing a particular substring, links open in a Custom Tab when
            // a session is available. Otherwise, or when no session exists, they fall through to
            // the in-app viewer.
            if (appFlavour.contains("stucor")) {
                CustomTabsIntent customTabsIntent = AppUtils.getBrowserSession(StoreBookDescriptionDetailActivity.this);
                if (customTabsIntent != null) {
                    customTabsIntent.launchUrl(StoreBookDescriptionDetailActivity.this, Uri.parse(url));
                    return true;
                }
            }

            openInApp(url);
            // Returning true stops the WebView from loading the URL itself.
            return true;
        }

        /**
         * Opens the URL in NewsLinkActivity with an empty title and a slide transition.
         */
        void openInApp(String url) {
            Intent intent = new Intent(StoreBookDescriptionDetailActivity.this, NewsLinkActivity.class);
            intent.putExtra("TITLE", "");
            intent.setData(Uri.parse(url));
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
    }
}
