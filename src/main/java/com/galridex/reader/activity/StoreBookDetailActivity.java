/*
 * Fetches one book's store record by its web URL on a pool thread and fills the title bar and
 * buttons on the UI thread. The description itself comes from BookDescriptionFragment, added with
 * the same URL. The preview stays disabled until the record arrives, because openSample reads from
 * book. If the fetch fails, the screen keeps its initial state with preview disabled and no title.
 */
package com.galridex.reader.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.BookEntity;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.HashMap;

import api.ApiClient;
import api.ApiResponse;
import app.reader.ui.BookDescriptionFragment;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.CartHelper;

/**
 * An eBook's store page (extra BOOK_WEB_URL): the book's title and author, its description (BookDescriptionFragment),
 * a preview button that opens the book's sample in the reader of its format, and a buy button that puts the book in
 * the cart (or adds a free one to the library) as the other store pages' buttons do.
 */
public class StoreBookDetailActivity extends AppCompatActivity {

    private Button previewButton;
    private Button buyButton;
    private BookEntity book;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_book_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        previewButton = findViewById(R.id.bs_book_sample);
        previewButton.setText(ApplicationLevel.getInstance().getLocalizedString(R.string.preview, "preview"));
        // Preview starts disabled because openSample reads book, which is null until showBook
        // runs.
        previewButton.setEnabled(false);
        previewButton.setOnClickListener(v -> openSample());
        buyButton = findViewById(R.id.bs_book_buy);
        buyButton.setOnClickListener(v -> CartHelper.addItem(book, this, true));
        String webUrl = getIntent().getStringExtra("BOOK_WEB_URL");
        // On recreation the fragment manager brings the description fragment back, so it is added
        // only on the first creation to avoid a duplicate.
        if (savedInstanceState == null) {
            BookDescriptionFragment fragment = new BookDescriptionFragment();
            Bundle bundle = new Bundle();
            bundle.putString("ITEM_TYPE", "eBooks");
            bundle.putString("ITEM_WEB_URL", webUrl);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.book_description_frame, fragment).commit();
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            BookEntity loaded = null;
            try {
                // The web URL is URL-encoded so its characters stay one path segment. A missing
                // BOOK_WEB_URL makes the encode throw, which is caught, so nothing is shown.
                ApiResponse response = ApiClient.httpGet("books/description/" + URLEncoder.encode(webUrl, "UTF-8"), new HashMap<String, String>());
                if (response.getStatusCode() == 200)
                    loaded = AppUtils.parseStoreItem(new JSONObject(response.getBody()).getJSONArray("data").getJSONObject(0), "eBooks", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            BookEntity shown = loaded;
            runOnUiThread(() -> showBook(shown));
        });
    }

    private void showBook(BookEntity loaded) {
        // The guard drops a result that is empty or that arrives after the user has left the
        // screen.
        if (loaded == null || isFinishing()) return;
        book = loaded;
        getSupportActionBar().setTitle(book.getTitle());
        getSupportActionBar().setSubtitle(book.getAuthor());
        previewButton.setEnabled(true);
        ApplicationLevel app = ApplicationLevel.getInstance();
        // A price of exactly "0" shows the add label. Any other price shows the buy label built
        // from the currency symbol and the price, for example "250".
        buyButton.setText(book.getPrice().equals("0") ? app.getLocalizedString(R.string.add, "add")
                : app.getLocalizedFormat(R.string.buy_button_lable, "buy_button_lable", getString(R.string.currency_symbol), book.getPrice()));
        // Buy is hidden when this user is not allowed to purchase, whatever the price.
        buyButton.setVisibility(AppPreferences.getInstance(this).canPurchaseCourses() ? View.VISIBLE : View.GONE);
    }

    /** The sample in the reader of the book's format, as the store's "read" link opens it. */
    private void openSample() {
        // "fixed" opens the fixed-format reader and "pdf" the PDF reader. Any other type,
        // including null, opens the reflow reader, and the equals calls on the literals keep a
        // null type from throwing.
        Class<?> reader = "fixed".equals(book.getBookType()) ? FixedFormatReaderActivity.class
                : "pdf".equals(book.getBookType()) ? MainPdfReaderActivity.class : ReflowReaderActivity.class;
        startActivity(new Intent(this, reader).putExtra("BOOK_ID_EXIST", book.getBookIdExist()).putExtra("BOOK_TITLE", book.getTitle())
                .putExtra("BOOK_DOWNLOAD_FLAG", false).putExtra("IS_SAMPLE", true).putExtra("BOOK_WEB_URL", book.getWebUrlId()));
    }
}
