/*
 * Hosts a two-pane video screen, with a VideoPlayerFragment in the top section and a
 * CourseTabsFragment in the bottom. The activity forwards key events, back presses, orientation
 * changes, saved state and permission results to the player fragment. Fragments are added only on
 * a fresh start and are looked up by container id after recreation, so the fields point at the
 * restored instances. The screen stays on and a finish_activity broadcast closes it. Leaving the
 * app on Android O or later enters picture-in-picture, which locks the player controls and
 * registers a media_control receiver.
 */
package com.galridex.reader.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.civilstaphimachal.courses.R;

import app.reader.ui.CourseTabsFragment;
import app.reader.ui.VideoPlayerFragment;

import app.databinding2.ExoPlayerActivityBinding;

public class ExoPlayerActivity extends AppCompatActivity {
    VideoPlayerFragment topFragment;
    ExoPlayerActivityBinding viewBinding;
    CourseTabsFragment bottomFragment;

    /**
     * Holds the Bundle passed to onCreate, which is null on a fresh start.
     */
    public Bundle savedState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewBinding = ExoPlayerActivityBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());

        savedState = savedInstanceState;

        // Fragments are added only when there is no saved state, because after recreation the
        // fragment manager restores the old ones itself and adding again would stack duplicates.
        if (savedInstanceState == null) {
            topFragment = VideoPlayerFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.top_section, topFragment).commit();
            bottomFragment = CourseTabsFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.bottom_section, bottomFragment).commit();
        } else {
            topFragment = (VideoPlayerFragment) getSupportFragmentManager().findFragmentById(R.id.top_section);
            bottomFragment = (CourseTabsFragment) getSupportFragmentManager().findFragmentById(R.id.bottom_section);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Registered in onCreate and unregistered in onDestroy, so the receiver spans the
        // activity's whole life.
        registerReceiver(finishReceiver, new IntentFilter("finish_activity"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("finish_activity"))
                finish();
        }
    };

    /**
     * The player fragment gets the first chance at each key event; the framework handles the event
     * only when the fragment returns false.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (topFragment != null) {
            return topFragment.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Set when the activity leaves picture-in-picture. From then on, finish() also removes the
     * task from recents.
     */
    private boolean removeTaskOnFinish;

    @Override
    public void finish() {
        if (removeTaskOnFinish) {
            finishAndRemoveTask();
        } else {
            super.finish();
        }
    }

    /**
     * The activity's own back handling runs only when there is no player fragment; otherwise Back
     * goes to the fragment.
     */
    @Override
    public void onBackPressed() {
        if (topFragment != null) {
            topFragment.onBackClicked();
        } else {
            super.onBackPressed();
        }
    }

    private BroadcastReceiver pipMediaReceiver;

    /**
     * Leaving PiP resumes the controls and unregisters the receiver registered on entry, so each
     * exit relies on a prior entry. If the lifecycle is only CREATED at that point, the state of a
     * stopped activity, the back action is also sent to the player.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        if (!isInPictureInPictureMode) {
            removeTaskOnFinish = true;
            topFragment.resumeControls();
            unregisterReceiver(pipMediaReceiver);
            pipMediaReceiver = null;
        } else {
            pipMediaReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null || !"media_control".equals(intent.getAction())) {
                        return;
                    }
                    intent.getIntExtra("control_type", 0);
                }
            };
            registerReceiver(pipMediaReceiver, new IntentFilter("media_control"));
            topFragment.lockControls();
        }
        if (getLifecycle().getCurrentState() == Lifecycle.State.CREATED) {
            topFragment.onBackClicked();
        }
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
    }

    /**
     * The player is reset before the new intent replaces the old one, so getIntent() returns the
     * new launch afterwards.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        topFragment.resetPlayer();
        setIntent(intent);
    }

    /**
     * When a configuration change is delivered here instead of recreating the activity, the system
     * bars and both fragments are updated for the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateSystemUi();
        topFragment.updateLayoutForOrientation();
        bottomFragment.updateVisibility();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (topFragment != null) {
            topFragment.saveState(outState);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (topFragment != null) {
            topFragment.onPermissionResult(grantResults);
        }
    }

    /**
     * Portrait hides only the status bar; other orientations use immersive full screen with both
     * bars hidden.
     */
    private void updateSystemUi() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            hideSystemBarsAndHideActionBar();
        }
    }

    /**
     * Called when the user leaves the app, for example by pressing Home; on Android O or later
     * this enters picture-in-picture.
     */
    @Override
    public void onUserLeaveHint() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            enterPipMode();
    }

    /**
     * Outside portrait, re-hides the system bars each time the window regains focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            if (hasFocus) {
                hideSystemBarsAndHideActionBar();
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * enterPictureInPictureMode exists only from Android O, so the version is checked here as well
     * as in onUserLeaveHint.
     */
    public void enterPipMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            enterPictureInPictureMode();
        }
    }

    public void hideSystemBarsAndHideActionBar() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_IMMERSIVE |
                        // Set the content to appear under the system bars so that the
                        // content doesn't resize when the system bars hide and show.
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        // Hide the nav bar and status bar
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * The toolbar's up arrow takes the same path as the Back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void pausePlayer() {
        if(topFragment != null) {
            topFragment.onCaptionsClicked();
        }
    }

    public void resumePlayer(){
        if(topFragment != null) {
            topFragment.showQualityDialog();
        }
    }

    public void releasePlayer(){
        if(topFragment != null){
            topFragment.onSpeedClicked();
        }
    }
}
