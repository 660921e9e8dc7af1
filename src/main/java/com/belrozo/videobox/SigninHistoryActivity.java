/*
 * Hosts a sign-in history page chosen by the "pageName" extra that launch puts on the intent.
 * onCreate applies the status bar, closes at once if the Mainboard is not ready, stores the page
 * name and shows the page. onBackPressed reads the stored name to decide whether the back helper
 * runs, and finish always adds a slide transition.
 */
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.belrozo.videobox.mainboard.Mainboard;

import us.zoom.proguard.ActivityLauncher;
import us.zoom.proguard.SigninBackHelper;
import us.zoom.proguard.SigninHistoryPageHelper;
import us.zoom.proguard.StatusBarUtils;
import us.zoom.proguard.ThemeModeUtils;
import us.zoom.proguard.ThemeResolver;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

public class SigninHistoryActivity extends ZMActivity {

  private String pageName;

  public static void launch(ZMActivity zMActivity, String pageName) {
    Intent intent = new Intent(zMActivity, SigninHistoryActivity.class);
    intent.putExtra("pageName", pageName);
    ActivityLauncher.start(zMActivity, intent);
  }

  @Override
  public void finish() {
    super.finish();
    // The transition is applied after every finish, including the early one in onCreate.
    overridePendingTransition(R.anim.zm_slide_in_left, R.anim.zm_slide_out_right);
  }

  @Override
  public void onBackPressed() {
    // Only the switch-account page skips the helper; any other name, null included, runs it before
    // the default back handling.
    if (!TextUtils.equals(this.pageName, getString(R.string.zm_btn_switch_account))) {
      SigninBackHelper.onBack(this, false);
    }
    super.onBackPressed();
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    StatusBarUtils.applyStatusBar(this, !ThemeModeUtils.isDarkMode(), R.color.zm_white, ThemeResolver.resolveStatusBarStyle(this));
    Mainboard mainboard = Mainboard.getMainboard();
    // Without an initialized Mainboard the activity stops before storing a page name or showing
    // any page.
    if (mainboard == null || !mainboard.isInitialized()) {
      finish();
      return;
    }
    Intent intent = getIntent();
    String stringExtra = intent.getStringExtra("pageName");
    this.pageName = stringExtra;
    // Only add the page on first creation; on recreation the restored state already holds it.
    if (bundle == null) {
      SigninHistoryPageHelper.showPage(this, stringExtra);
    }
  }
}
