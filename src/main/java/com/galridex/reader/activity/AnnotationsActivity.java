/*
 * Shows a list of bookmarks passed in through the launching intent and reports the outcome back to
 * the caller. onCreate reads the serialized list and title, hands the list to BookmarkAdapter, and
 * registers the activity as the adapter's listener. A tapped bookmark ends the screen with its
 * course id and title as extras. A back press ends it and attaches the list only if a deletion was
 * reported. Both paths use result code 1, so the caller tells them apart by which extras are
 * present.
 */
package com.galridex.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BookmarkAdapter;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.entities.BookmarkEntity;

import java.util.ArrayList;

public class AnnotationsActivity extends AppCompatActivity implements BookmarkAdapter.BookmarkListener {

    private TextView noDataMessage;
    private RecyclerView itemsList;
    private BookmarkAdapter adapter;
    private ArrayList<BookmarkEntity> bookmarks;

    /**
     * Set by any reported deletion and reset when the result is sent; it decides whether the list
     * goes back on back press.
     */
    private boolean bookmarksChanged = false;
    private String itemTitle = "";

    @Override
    public void onBookmarkClicked(BookmarkEntity bookmark) {
        Intent resultIntent = new Intent();
        // The course id is what is sent as the page to go to; SEGMENTS is added only for a
        // non-empty title.
        String page = bookmark.getCourseId();
        resultIntent.putExtra("GO_TO_PAGE", page);
        if (bookmark.getItemTitle() != null && !bookmark.getItemTitle().isEmpty())
            resultIntent.putExtra("SEGMENTS", bookmark.getItemTitle());
        setResult(1, resultIntent);
        finish();
    }

    @Override
    public void onBookmarksChanged() {
        updateEmptyView();
    }

    @Override
    public void onBookmarkDeleted(String bookMarkId) {
        bookmarksChanged = true;
    }

    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        if (bookmarksChanged) {
            bookmarksChanged = false;
            // Sends the same list instance that was given to the adapter.
            resultIntent.putExtra("REFRESH_BOOKMARK_LIST", bookmarks);
        }
        setResult(1, resultIntent);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_annotations);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        noDataMessage = (TextView) findViewById(R.id.no_data_message);

        Intent intent = getIntent();
        itemTitle = intent.getStringExtra("ITEM_TITLE");
        // Unchecked cast; a missing extra yields null, which updateEmptyView treats as an empty
        // list.
        bookmarks = (ArrayList<BookmarkEntity>) intent.getSerializableExtra("BOOKMARKS_LIST");

        getSupportActionBar().setTitle(itemTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        itemsList = (RecyclerView) findViewById(R.id.store_items_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        itemsList.setLayoutManager(layoutManager);
        adapter = new BookmarkAdapter(this, bookmarks, this);
        itemsList.setAdapter(adapter);


        updateEmptyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void updateEmptyView() {
        // The message shows for a null or empty list and hides once at least one bookmark exists.
        if (bookmarks != null && bookmarks.size() > 0) {
            noDataMessage.setVisibility(View.GONE);
        } else
            noDataMessage.setVisibility(View.VISIBLE);
    }
}
