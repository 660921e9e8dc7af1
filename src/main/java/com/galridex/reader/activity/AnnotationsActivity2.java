/*
 * Hosts bookmark and annotation tabs in a ViewPager and collects the ids of items deleted while it
 * is open. Callers report deletions through the two append methods, which build comma-separated
 * strings. A back press returns whichever strings are non-empty as extras with result code 1. The
 * pager adapter receives the BOOK_ID_EXIST extra from the launching intent.
 */
package com.galridex.reader.activity;

import app.adapters.AnnotationPagerAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.civilstaphimachal.courses.R;
import com.google.android.material.tabs.TabLayout;

public class AnnotationsActivity2 extends AppCompatActivity {

    private String itemTitle = "";

    private String deletedBookmarks;
    private String deletedAnnotations;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private AnnotationPagerAdapter pagerAdapter;

    /**
     * Builds a comma-joined list: appending a1 then a7 gives "a1,a7". A null or empty current
     * value is replaced rather than joined, so no leading comma appears.
     */
    public void appendDeletedAnnotation(String annoId) {
        if (deletedAnnotations != null && !deletedAnnotations.isEmpty()) {
            deletedAnnotations += "," + annoId;
        } else {
            deletedAnnotations = annoId;
        }
    }

    /**
     * Follows the same joining rule as appendDeletedAnnotation, kept in a separate string for
     * bookmarks.
     */
    public void appendDeletedBookmark(String bookmarkId) {
        if (deletedBookmarks != null && !deletedBookmarks.isEmpty()) {
            deletedBookmarks += "," + bookmarkId;
        } else {
            deletedBookmarks = bookmarkId;
        }

    }

    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();

        // Each extra is attached only when at least one id was recorded, so a screen with no
        // deletions returns an intent with no extras.
        if (deletedAnnotations != null && !deletedAnnotations.isEmpty()
                && deletedAnnotations.length() > 0) {
            resultIntent.putExtra("DELETED_ANNOTATION_LIST", deletedAnnotations);
        }

        if (deletedBookmarks != null && !deletedBookmarks.isEmpty() && deletedBookmarks.length() > 0) {
            resultIntent.putExtra("DELETED_BOOKMARK_LIST", deletedBookmarks);
        }
        setResult(1, resultIntent);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_annotations2);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        Intent intent = getIntent();
        itemTitle = intent.getStringExtra("ITEM_TITLE");
        String bookIdExist = intent.getStringExtra("BOOK_ID_EXIST");


        // The action bar is set up only when the toolbar was installed as one.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(itemTitle);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Bookmarks and Annotations view pager
        viewPager = (ViewPager) findViewById(R.id.annotation_view_pager);
        pagerAdapter = new AnnotationPagerAdapter(getSupportFragmentManager(), bookIdExist);

        tabLayout = (TabLayout) findViewById(R.id.tabs);

        viewPager.setAdapter(pagerAdapter);
        // Links the tabs to the pager, so tab titles come from the adapter and selecting a tab
        // switches pages.
        tabLayout.setupWithViewPager(viewPager);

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
}
