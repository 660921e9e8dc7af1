/*
 * Shows a guideline overlay whose pages are children of a ViewFlipper. One button moves to the
 * next page and the other closes the activity.
 */
package com.galridex.reader.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;

import com.civilstaphimachal.courses.R;

public class ReaderScreenOverlayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.reader_screen_overlay);

        final ViewFlipper flipper = (ViewFlipper) findViewById(R.id.readerGuidelineFlipper);

        Button gotItButton = (Button) findViewById(R.id.guideLineGotItButton);
        Button gotItButton2 = (Button) findViewById(R.id.guideLineGotItButton2);

        gotItButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewFlipper wraps to its first child after the last one, so this button can
                // cycle through the pages.
                flipper.showNext();
            }
        });

        gotItButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything means the menu is shown but holds no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


}
