/*
 * Shows the activity_components layout and does nothing else; it keeps no state and handles no
 * input.
 */
package com.galridex.reader.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.civilstaphimachal.courses.R;

public final class ComponentsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_components);
    }
}
