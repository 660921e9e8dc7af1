/*
 * Reuses the end-level item list for a category by renaming its intent extras before the base
 * screen reads them.
 */
package com.galridex.reader.activity;

import android.os.Bundle;

/**
 * A store category opened from the store home, categories list or a notification (extras ITEM_TYPE, ITEM_TITLE,
 * QUERY_DATA, ITEM_LEVEL): the category's items, listed like a section's "view more".
 */
public class StoreCategoryActivity extends StoreEndLevelItemListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The copies must happen before super.onCreate, so the base reads ITEMS_TYPE and
        // ITEMS_TITLE already holding the category's values.
        getIntent().putExtra("ITEMS_TYPE", getIntent().getStringExtra("ITEM_TYPE"));
        getIntent().putExtra("ITEMS_TITLE", getIntent().getStringExtra("ITEM_TITLE"));
        super.onCreate(savedInstanceState);
    }
}
