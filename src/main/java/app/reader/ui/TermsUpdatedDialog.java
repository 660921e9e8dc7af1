/*
 * Asks the user to accept updated terms, showing a message in which two phrases link to the
 * organisation's terms and privacy pages. Each link opens in a custom tab when a browser session
 * is available, otherwise in WebviewActivity. Tapping accept sends the consent request in the
 * background. Without waiting for that result, it stores the organisation's current terms version
 * in the user's saved data under a role-dependent key, then closes the dialog.
 */
package app.reader.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.civilstaphimachal.courses.R;
import com.google.android.material.button.MaterialButton;
import com.galridex.reader.activity.WebviewActivity;

import api.ApiClient;
import api.ApiResponse;
import app.util.AppPreferences;
import app.util.AppUtils;

import java.io.IOException;
import java.util.HashMap;

import androidx.browser.customtabs.CustomTabsIntent;

public class TermsUpdatedDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_terms_updated, container, false);
        // With no title and setCanceledOnTouchOutside(false), a tap outside the dialog does not
        // close it.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);


        MaterialButton btnAccept = view.findViewById(R.id.btn_accept);

        btnAccept.setOnClickListener(this::acceptTerms);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Done in onStart because the dialog window exists by then. It makes the dialog full
            // width and as tall as its content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView has returned, so getView is already set when linkifyTerms looks
        // up the text view.
        linkifyTerms();

    }

    private void linkifyTerms() {

        AppCompatTextView text = getView().findViewById(R.id.txt_terms_desc);

        AppPreferences appPref = AppPreferences.getInstance(requireActivity());

        String domainName = appPref.getOrgDomainName();

        if (!domainName.startsWith("http")) {
            domainName = "https://" + appPref.getOrgDomainName();
        }

        String termsUrl = domainName + "/termsofuse?mobile";
        String privacyUrl = domainName + "/privacypolicy?mobile";

        String termsText = getString(R.string.terms_updated_message);

        SpannableString termsSpan = new SpannableString(termsText);

        ClickableSpan clickTerms = new ClickableSpan() {

            @Override
            public void onClick(View view) {

                // The session is looked up on each tap. When it is null the link opens in the
                // in-app web view, which gets TITLE and URL extras.
                CustomTabsIntent session = AppUtils.getBrowserSession(requireActivity());

                if (session != null) {
                    session.launchUrl(requireActivity(), Uri.parse(termsUrl));
                } else {
                    Intent in = new Intent(requireActivity(), WebviewActivity.class);
                    in.putExtra("TITLE", getString(R.string.termsofuse));
                    in.putExtra("URL", termsUrl);
                    startActivity(in);
                }
            }

        };

        ClickableSpan clickPrivacy = new ClickableSpan() {

            @Override
            public void onClick(View view) {

                CustomTabsIntent session = AppUtils.getBrowserSession(requireActivity());

                if (session != null) {
                    session.launchUrl(requireActivity(), Uri.parse(privacyUrl));
                } else {
                    Intent in = new Intent(requireActivity(), WebviewActivity.class);
                    in.putExtra("TITLE", getString(R.string.privacypolicy));
                    in.putExtra("URL", privacyUrl);
                    startActivity(in);
                }
            }

        };

        // These are fixed character ranges in the message resource: the terms link covers 18 to 38
        // and the privacy link 43 to 57, end exclusive. The string in every translation must be at
        // least 57 characters long and have the link words at these positions; otherwise the wrong
        // text is linked or setSpan throws.
        termsSpan.setSpan(clickTerms, 18, 38, 0);
        termsSpan.setSpan(clickPrivacy, 43, 57, 0);

        termsSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.galridex_blue)), 18, 38, 0);
        termsSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.galridex_blue)), 43, 57, 0);

        termsSpan.setSpan(new UnderlineSpan(), 18, 38, 0);
        termsSpan.setSpan(new UnderlineSpan(), 43, 57, 0);

        // LinkMovementMethod is what lets the clickable spans respond to taps.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        text.setText(termsSpan, TextView.BufferType.SPANNABLE);
        text.setSelected(true);

    }

    private void acceptTerms(View view) {

        // Runs on the thread pool and is not awaited, so the local record below is written
        // whatever the server returns.
        GiveConsentTask task = new GiveConsentTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        AppPreferences appPref = AppPreferences.getInstance(requireActivity());

        String termsOfUseKey;

        String role = appPref.getUserJsonValue("role");

        // Course-admin users track a different version key from every other role.
        if (!role.equals("course-admin")) {
            termsOfUseKey = "termsOfUseVersion";
        } else {
            termsOfUseKey = "graphyTermsOfUseVersion";
        }

        // Copies the organisation's current version into the user's record, with a default of 0.
        // For example, an organisation value of 3 becomes the user's value 3, marking acceptance
        // locally.
        appPref.setUserJsonInt(termsOfUseKey, appPref.getOrgInt(termsOfUseKey, 0));

        dismiss();
    }

    private class GiveConsentTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            String response = "failure";
            ApiResponse httpResponse = new ApiResponse("", AppUtils.retryCount);
            HashMap<String, String> queryParams = new HashMap<String, String>();

            try {
                httpResponse = ApiClient.httpPost("users/giveConsent", queryParams);

            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The result is "200" on success and "failure" otherwise, and onPostExecute does
            // nothing with it.
            if (httpResponse.getStatusCode() == 200) {
                response = "200";
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {

        }

    }


}
