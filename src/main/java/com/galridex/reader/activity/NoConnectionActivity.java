/*
 * Offers one retry button that goes back to the splash screen. A normal tap only does so once the
 * device is online. A screen started with the "restart" extra goes back at once, because the
 * network was never the problem there.
 */
package com.galridex.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;

import app.util.AppUtils;

/**
 * Shown by the splash when the app cannot start: no network, or ("restart") the organisation's
 * settings changed and the app has to start again. Retry goes back through the splash once online.
 */
public class NoConnectionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_connection);
        ApplicationLevel app = ApplicationLevel.getInstance();

        TextView message = findViewById(R.id.core_message_text);
        message.setText(app.getLocalizedString(R.string.nointernet, "nointernet"));
        Button retry = findViewById(R.id.core_retry);
        retry.setText(app.getLocalizedString(R.string.try_again, "try_again"));
        retry.setOnClickListener(v -> retry());
    }

    /**
     * When offline without "restart", a tap does nothing, so the user stays here until the network
     * returns.
     */
    private void retry() {
        boolean restart = getIntent().getBooleanExtra("restart", false);
        // "restart" short-circuits the check, so a settings-changed restart never waits on
        // connectivity.
        if (restart || AppUtils.isNetworkConnected(this)) {
            Intent intent = new Intent(this, SplashScreenActivity.class);
            // NEW_TASK with CLEAR_TASK drops this screen and everything under it, so the splash
            // starts a fresh task and back cannot return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }
}
