/*
 * Hosts the profile screen: it sets up a toolbar with an Up arrow and the localized title, then
 * places one fragment in content_frame. An IS_ZOOM extra set to true selects EditProfileFragment
 * and hides the toolbar. Otherwise AccountFragment is shown under the tag Profile_Fragment. Up is
 * handled as a back press.
 */
package com.galridex.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;

import app.reader.ui.AccountFragment;
import app.reader.ui.EditProfileFragment;

public class ProfileActivity extends AppCompatActivity {

    private Toolbar toolbar;
    public FrameLayout contentFrame;
    ApplicationLevel applicationLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applicationLevel = ApplicationLevel.getInstance();
        if (applicationLevel.isTokenRefreshing()) {
            // Block screenshots and screen recording
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        setContentView(R.layout.activity_profile);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(applicationLevel.getLocalizedString(R.string.myprofile, "myprofile"));
        }

        Intent intent = getIntent();
        // Without the extra, or with it set to false, the account view is shown.
        boolean showUpdateProfileMessage = false;
        if (intent.hasExtra("IS_ZOOM")) {
            showUpdateProfileMessage = intent.getBooleanExtra("IS_ZOOM", false);
        }

        contentFrame = (FrameLayout) findViewById(R.id.content_frame);
        if(showUpdateProfileMessage) {
            Fragment fragment = new EditProfileFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragTransaction = fragmentManager.beginTransaction();
            fragTransaction.add(R.id.content_frame, fragment);
            // The transaction is built every time but committed only on first creation. After
            // recreation the fragment manager restores the fragment it already holds, and
            // committing again would add a second copy on top.
            if (savedInstanceState == null) {
                fragTransaction.commit();
            }
            // Hiding the toolbar leaves the edit screen without this activity's title or Up arrow.
            toolbar.setVisibility(View.GONE);
        } else {
            Fragment fragment = new AccountFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragTransaction = fragmentManager.beginTransaction();
            // The tag lets other code find this fragment through the fragment manager's
            // findFragmentByTag.
            fragTransaction.add(R.id.content_frame, fragment, "Profile_Fragment");
            if (savedInstanceState == null) {
                fragTransaction.commit();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Neither fragment is added to the back stack, so a back press here finishes the activity
        // and returns to the previous screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
