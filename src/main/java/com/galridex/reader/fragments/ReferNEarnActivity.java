/*
 * Shows the refer-and-earn screen: the toolbar, the user's referral code, a share button and a
 * terms list rendered as HTML in a WebView. All labels come from ApplicationLevel by resource id
 * and key, and all values come from AppPreferences. The share message is assembled on each click
 * from the current code text and the "referEarnSettings" referee amounts, followed by a download
 * link. The terms HTML is built once in onCreate from "referEarnSettings" and "walletSettings". A
 * JSONException there stops the build, so nothing is loaded into the WebView.
 */
package com.galridex.reader.fragments;

import app.util.AppPreferences;
import app.util.AppUtils;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.home.activities.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferNEarnActivity extends BaseActivity
{
    private WebView webView;
    private TextView referralCodeView;
    private TextView pageTitleView;
    private Button moreOptionsButton;
    private ApplicationLevel applicationLevel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refer_n_earn_fragment);
        this.referralCodeView = (TextView) findViewById(R.id.refral_code);

        AppUtils.setupToolbar(this, ApplicationLevel.getInstance().getLabel(R.string.referearn, "referearn"), R.drawable.ic_refer_and_earn_big_new);

        webView = ((WebView) findViewById(R.id.webview));
        // Text that the WebView decodes without a declared charset is read as UTF-8.
        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        pageTitleView = (TextView) findViewById(R.id.page_title);
        moreOptionsButton = (Button)findViewById(R.id.more_options_button);

        applicationLevel = ApplicationLevel.getInstance();
        pageTitleView.setText( this.applicationLevel.getLabel(R.string.rne_page_heading, "rne_page_heading"));
        moreOptionsButton.setText(this.applicationLevel.getLabel(R.string.invite_friends, "invite_friends"));

        AppPreferences session = AppPreferences.getInstance(this);
        // The referral code is read from preferences once; the click handler reads it back from
        // this view's text.
        referralCodeView.setText(session.getStringValue("referCode"));
        final StringBuilder stringBuilder;

        // The credit name is captured once so that both the share message and the terms use the
        // same value.
        final String credits = session.getCreditName();
        // The message is rebuilt on every click, so it uses the current settings and code text.
        moreOptionsButton.setOnClickListener(view -> {
            StringBuilder descB = new StringBuilder();
            // The heading is formatted with the referral code and the app name string.
            descB.append(applicationLevel.getFormattedLabel(R.string.referral_message_heading, "referral_message_heading", referralCodeView.getText(), getString(com.razorpay.R.string.app_name)));
            // If "referEarnSettings" or a "referee" key is missing, the JSONException skips the
            // amount text, but the download link is still appended and the share still starts.
            try
            {
                JSONObject referEarnSetting = session.getSettings().getJSONObject("referEarnSettings");
                int signupReferrer = 0;
                // The share message uses only the referee amounts. An empty string counts as 0, as
                // does a null or non-numeric value; a decimal is truncated.
                if (referEarnSetting.has("newSignup") && !referEarnSetting.getJSONObject("newSignup").getString("referee").isEmpty()) {
                    signupReferrer = referEarnSetting.getJSONObject("newSignup").optInt("referee", 0);
                }
                int firstTransactionReferrer = 0;
                if (referEarnSetting.has("firstTransaction") && !referEarnSetting.getJSONObject("firstTransaction").getString("referee").isEmpty()) {
                    firstTransactionReferrer = referEarnSetting.getJSONObject("firstTransaction").optInt("referee", 0);
                }
                // Example: signup referee 50 and first-transaction referee 0 give only the signup
                // sentence; if both are 0, no amount sentence is added.
                if (signupReferrer > 0 && firstTransactionReferrer > 0) {
                    descB.append(" ").append(applicationLevel.getFormattedLabel(R.string.referral_message, "referral_message", signupReferrer, credits, firstTransactionReferrer, credits));
                } else if (signupReferrer > 0) {
                    descB.append(" ").append(applicationLevel.getFormattedLabel(R.string.referral_message_signup, "referral_message_signup", signupReferrer, credits));
                } else if (firstTransactionReferrer > 0) {
                    descB.append(" ").append(applicationLevel.getFormattedLabel(R.string.referral_message_first_transaction, "referral_message_first_transaction", firstTransactionReferrer, credits));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A non-empty deep link from preferences is used; otherwise a store listing address is
            // built from the packageName string resource.
            String deeplink = session.getStringValue("referCodeDeepLink").length() > 0 ?
                    session.getStringValue("referCodeDeepLink") : "https://play.google.com/store/apps/details?id=" + getResources().getString(R.string.packageName);
            descB.append(" ").append(applicationLevel.getFormattedLabel(R.string.app_download_link, "app_download_link", deeplink));

            // The plain-text send intent is started directly, so the platform resolves which app
            // receives it.
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, descB.toString());
            startActivity(sharingIntent);
        });

        try
        {
            // getJSONObject throws if "referEarnSettings" is absent, which ends the whole terms
            // build.
            JSONObject referEarnSetting = session.getSettings().getJSONObject("referEarnSettings");
            // The first list item needs "maxReferralCount" as an int; getInt throws when it is
            // missing or not numeric.
            stringBuilder = new StringBuilder("<html><body><p><b>"+
                    this.applicationLevel.getLabel(R.string.term_n_condition, "term_n_condition")+
                    "</b></p><ul ><li style=\"margin-top: 15px;\">"+
                    applicationLevel.getFormattedLabel(R.string.refer_a_friend_message, "refer_a_friend_message", referEarnSetting.getInt("maxReferralCount"))+"</li>"+
                    "<li style=\"margin-top: 15px;\">"+applicationLevel.getLabel(R.string.unique_device_label, "unique_device_label")+"</li>");
            if(referEarnSetting.has("newSignup")) {
                JSONObject newSignup = referEarnSetting.getJSONObject("newSignup");
                // A list item starts when either amount is positive, and the referrer and referee
                // texts are appended to it in turn. Example: referrer 20 and referee 10 give the
                // signup label, the referrer text, the referee text and then the closing tag.
                if (newSignup.optInt("referrer", 0) > 0 || newSignup.optInt("referee", 0) > 0)
                    stringBuilder.append("<li style=\"margin-top: 15px;\">").append(applicationLevel.getLabel(R.string.new_signup_msg, "new_signup_msg"));
                if (newSignup.optInt("referrer", 0) > 0)
                    stringBuilder.append(applicationLevel.getFormattedLabel(R.string.referrer_msg, "referrer_msg", newSignup.getInt("referrer"), credits));
                if (newSignup.optInt("referee", 0) > 0) {
                    stringBuilder.append(applicationLevel.getFormattedLabel(R.string.referee_msg, "referee_msg", newSignup.getInt("referee"), credits));
                    stringBuilder.append("</li>");
                }
            }
            if(referEarnSetting.has("firstTransaction")) {
                JSONObject firstTransaction = referEarnSetting.getJSONObject("firstTransaction");
                if (firstTransaction.optInt("referrer", 0) > 0 || firstTransaction.optInt("referee", 0) > 0)
                    stringBuilder.append("<li style=\"margin-top: 15px;\">").append(applicationLevel.getLabel(R.string.rne_first_transaction_label, "rne_first_transaction_label"));
                if (firstTransaction.optInt("referrer", 0) > 0)
                    stringBuilder.append(applicationLevel.getFormattedLabel(R.string.referrer_msg, "referrer_msg", firstTransaction.getInt("referrer"), credits));
                if (firstTransaction.optInt("referee", 0) > 0) {
                    stringBuilder.append(applicationLevel.getFormattedLabel(R.string.referee_msg, "referee_msg", firstTransaction.getInt("referee"), credits));
                    stringBuilder.append("</li>");
                }
            }
            String country;
            // An empty session currency falls back to "INR" for both the rate lookup and the
            // currency symbol.
            if((session.getCurrency().isEmpty()))
                country = "INR";
            else
                country = session.getCurrency();
            double creditRate = 1;
            // getJSONObject throws if "walletSettings" is absent. The rate is looked up by
            // currency code in "creditValue" and defaults to 1.
            if(session.getSettings().getJSONObject("walletSettings").has("creditValue")) {
                JSONObject jCreditRate = session.getSettings().getJSONObject("walletSettings").getJSONObject("creditValue");
                creditRate = jCreditRate.optDouble(country, 1);
            }
            // The rate is appended as a double, so with a "creditValue" of {"INR":0.5} the line
            // reads "1 <credit name> = <symbol>0.5", and the default rate prints as "1.0".
            stringBuilder.append("<li style=\"margin-top: 15px;\"><b>1 ").append(session.getCreditName()).append(" = ").append(AppUtils.getCurrencySymbol(country)).append(creditRate).append("</b>");
            // A base URL is supplied so that relative references in the HTML resolve against it;
            // passing null as the history URL leaves the WebView's default history entry.
            webView.loadDataWithBaseURL("https://reader.example/readerapi/", stringBuilder.toString(),"text/html", "UTF-8", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
