package com.galridex.reader.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.reader.ui.BookDescriptionFragment;

/**
 * An eBook's store page (extra BOOK_WEB_URL): the book's description, loaded by web url in BookDescriptionFragment.
 */
public class StoreBookDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(android.R.id.widget_frame);
        setContentView(frame);
        if (savedInstanceState == null) {
            BookDescriptionFragment fragment = new BookDescriptionFragment();
            Bundle bundle = new Bundle();
            bundle.putString("ITEM_TYPE", "eBooks");
            bundle.putString("ITEM_WEB_URL", getIntent().getStringExtra("BOOK_WEB_URL"));
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(frame.getId(), fragment).commit();
        }
    }
}
