/*
 * Builds the settings screen from a view binding, hides the rows it has no action for, and wires
 * three actions. Terms and privacy open pages on the organisation domain, and account deletion
 * goes through DeleteAccountSheet. Confirming there calls deleteAccount, which posts the request
 * with ApplicationLevel's user id. Success logs out and closes this screen; any failure shows a
 * toast and leaves the user here.
 */
package com.galridex.reader.home.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.WebviewActivity;

import app.databinding2.SettingsBinding2;
import app.util.AppUtils;
import errors.ApiClient;
import errors.ApiService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Settings, opened from the account tab (layout activity_settings): app version, the organisation's terms of use
 * and privacy policy, and deleting the account (POST users/{id}/deleteOwnProfile, then the app logs out to the login
 * screen). Rows with no screen behind them in this app (language, change password, blocked accounts) stay hidden.
 */
public class SettingsActivity extends BaseActivity {

    private SettingsBinding2 binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SettingsBinding2.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(mApp.getLocalizedString(R.string.settings, "settings"));

        // The spinner, icon and text views are hidden as well as their layouts.
        binding.languageLayout.setVisibility(View.GONE);
        binding.languageSpinner.setVisibility(View.GONE);
        binding.languageIcon.setVisibility(View.GONE);
        binding.changePasswordLayout.setVisibility(View.GONE);
        binding.changePasswordText.setVisibility(View.GONE);
        binding.blockedAccountsLayout.setVisibility(View.GONE);
        binding.blockedAccountsText.setVisibility(View.GONE);

        binding.termsText.setText(mApp.getLocalizedString(R.string.termsofuse, "termsofuse"));
        binding.privacyPolicyText.setText(mApp.getLocalizedString(R.string.privacypolicy, "privacypolicy"));
        binding.deleteAccountText.setText(mApp.getLocalizedString(R.string.delete_account, "delete_account"));
        // versionName() gives an empty string when the package can't be found, so the label still
        // formats.
        binding.versionText.setText(mApp.getLocalizedFormat(R.string.version_label, "version_label", versionName()));

        binding.termsText.setOnClickListener(v -> openPage(R.string.termsofuse, "/termsofuse?mobile"));
        binding.privacyPolicyText.setOnClickListener(v -> openPage(R.string.privacypolicy, "/privacypolicy?mobile"));
        // The delete row is shown only when the session reports a login; otherwise it is gone and
        // its listener can't fire.
        binding.deleteAccountText.setVisibility(mSessionUtility.isLoggedIn() ? View.VISIBLE : View.GONE);
        binding.deleteAccountText.setOnClickListener(v -> confirmDelete());
    }

    private String versionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The organisation's page, as the login screen opens its terms and privacy links. */
    private void openPage(int titleRes, String path) {
        String domain = mSessionUtility.getOrgDomainName();
        String url = (domain.startsWith("http") ? domain : "https://" + domain) + path;
        CustomTabsIntent browserSession = AppUtils.getBrowserSession(this);
        // Without a Custom Tabs session the page opens in WebviewActivity, titled with the plain
        // resource string rather than the localized one.
        if (browserSession != null) {
            browserSession.launchUrl(this, Uri.parse(url));
        } else {
            Intent intent = new Intent(this, WebviewActivity.class);
            intent.putExtra("TITLE", getString(titleRes));
            intent.putExtra("URL", url);
            startActivity(intent);
        }
    }

    private void confirmDelete() {
        DeleteAccountSheet sheet = new DeleteAccountSheet();
        // The sheet keeps only this method reference; nothing is deleted until Delete is tapped.
        sheet.setListener(this::deleteAccount);
        sheet.show(getSupportFragmentManager(), "delete_account");
    }

    private void deleteAccount() {
        ApiClient.Companion.retrofit().create(ApiService.class).deleteProfile(mApp.getUserId()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                if (response.isSuccessful()) {
                    // The session is ended with an empty argument, then this screen is finished so
                    // it does not stay on the back stack.
                    mSessionUtility.logoutToLogin("");
                    finish();
                } else {
                    // A non-2xx answer and a network failure both end in the same toast; the
                    // session stays as it was and the user can try again.
                    Toast.makeText(SettingsActivity.this, mApp.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                Toast.makeText(SettingsActivity.this, mApp.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
