/*
 * Runs an order's payment through a hosted checkout page shown in a WebView. onCreate fills the
 * fields from intent extras, then FetchCheckoutUrlTask asks the server for the order's checkout
 * URL and loadCheckoutPage opens it. The WebView client watches for the order's final and cancel
 * callback paths. The final callback's query parameters go to VerifyPaymentTask, and a true result
 * sends the order, amounts, customer and item extras on to PostPaymentActivity.
 */
package com.galridex.reader.activity;

import app.util.AppPreferences;
import app.util.AppUtils;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiResponse;

public class ShurjoPayActivity extends BasePaymentActivity
{

	private WebView webView;
	private ProgressBar progressBar;
	private String checkoutUrl;
	private String orderId;
	private ApplicationLevel appLevel;
	private String promoCodeId = "";
	private int itemCount;
	private String promoCode = "";
	private String email = "";
	private String phoneNumber = "";
	private String customerName = "";
	private String totalAmount;
	private String currencySymbol = "";
	private String itemIds = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_stack);

		this.webView = (WebView) this.findViewById(R.id.webview);
		this.progressBar = (ProgressBar) this.findViewById(R.id.progress_bar);

		this.appLevel = ApplicationLevel.getInstance();

		Intent intent = this.getIntent();
		this.email = intent.getStringExtra("EMAIL_ID");
		this.phoneNumber = intent.getStringExtra("PHONE_NUMBER");
		this.customerName = intent.getStringExtra("NAME");
		this.promoCode = intent.getStringExtra("PROMO_CODE");
		this.promoCodeId = intent.getStringExtra("PROMO_CODE_ID");
		this.orderId = intent.getStringExtra("ORDER_ID");
		double amount = intent.getDoubleExtra("TOTAL_PAYABLE_AMOUNT",0.0);
		// Formats with two decimals and no forced leading zero; 12.5 gives "12.50" and 0.5 gives
		// ".50".
		this.totalAmount = new DecimalFormat("#.00").format(amount);
		this.itemCount = intent.getIntExtra("ITEM_COUNT", 1);
		this.itemIds = intent.getStringExtra("ITEM_IDS");

		// Uses the org currency code, falling back to the app's currency symbol string when that
		// code is empty.
		currencySymbol = AppPreferences.getInstance(this).getOrgCurrencyCode();
		if(currencySymbol.isEmpty()) {
			currencySymbol = getResources().getString(R.string.currency_symbol);
		}

		new FetchCheckoutUrlTask().execute();
	}

	/**
	 * Returns "true" when a 200 body holds checkout_url, which is stored in checkoutUrl. It
	 * returns "400" with the body kept as the error message, and "false" for anything else,
	 * including bad JSON.
	 */
	private class FetchCheckoutUrlTask extends AsyncTask<Void,Void,String> {
		String errorMessage = "";

		@Override
		protected String doInBackground(Void... voids) {

			HashMap<String, String> params = new HashMap<>();
			// Used when the request throws, so the status check below still has a response to
			// read.
			ApiResponse response = new ApiResponse("", AppUtils.retryCount);

			try {
				response = ApiClient.httpGet("/shurjopay/" + orderId + "/request/get", params);

			} catch (IllegalStateException | IOException e) {
				e.printStackTrace();
			}

			int status = response.getStatusCode();
			if (status == 200) {
				try {
					JSONObject obj = new JSONObject(response.getBody());
					if(obj.has("checkout_url")) {
						checkoutUrl = obj.getString("checkout_url");
						return "true";
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				return "false";
			} else if(status == 400) {
				errorMessage = response.getBody();
				return "400";
			}

			return "false";
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);

			if (response.equals("true")) {
				loadCheckoutPage();
			} else if(response.equals("400") && !errorMessage.isEmpty()) {
				progressBar.setVisibility(View.GONE);
				Toast.makeText(ShurjoPayActivity.this,errorMessage, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(ShurjoPayActivity.this, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_LONG).show();
				finish();
			}
		}

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	private void loadCheckoutPage() {
		this.webView.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Matches order-specific substrings. The final path hides the page and verifies
				// using the full URL, and the cancel path closes the screen. Returning true keeps
				// the WebView from loading either URL.
				if(url.contains("shurjopay/" + orderId + "/checkout/final")) {
					webView.setVisibility(View.GONE);
					new VerifyPaymentTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,url);
					return true;
				}else if(url.contains("shurjopay/" + orderId +"/checkout/cancel")) {
					webView.setVisibility(View.GONE);
					Toast.makeText(ShurjoPayActivity.this, appLevel.getLocalizedString(R.string.transaction_cancelled, "transaction_cancelled"), Toast.LENGTH_LONG).show();
					finish();
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any SSL error cancels the load.
				handler.cancel();
			}


		});

		this.webView.setVisibility(View.VISIBLE);
		this.webView.getSettings().setBuiltInZoomControls(true);
		this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		this.webView.getSettings().setDomStorageEnabled(true);
		this.webView.clearHistory();
		this.webView.clearCache(true);
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.getSettings().setSupportZoom(true);
		this.webView.getSettings().setUseWideViewPort(false);
		this.webView.getSettings().setLoadWithOverviewMode(false);

		// checkoutUrl is set here because this method runs only after the fetch returned "true".
		this.webView.loadUrl(checkoutUrl);
	}

	private class VerifyPaymentTask extends AsyncTask<String,Void,String> {

		@Override
		protected String doInBackground(String... urls) {
			HashMap<String, String> params = new HashMap<>();
			ApiResponse response = new ApiResponse("", AppUtils.retryCount);

			Uri callbackUri = Uri.parse(urls[0]);
			// Copies every query parameter of the callback URL, turning missing values into empty
			// strings, and sends them to the server.
			for (String name : callbackUri.getQueryParameterNames()) {
				String value = callbackUri.getQueryParameter(name);
				params.put(name, value != null ? value : "");
			}

			try {
				response = ApiClient.httpGet("/shurjopay/" + orderId + "/checkout/final", params);
			} catch (IllegalStateException | IOException e) {
				e.printStackTrace();
			}

			int status = response.getStatusCode();
			if(status == 200) {
				try {
					JSONObject obj = new JSONObject(response.getBody());
					// Payment counts as verified only when the JSON field response equals the
					// string "true"; a missing field throws and falls through to "false".
					if(obj.getString("response").equals("true")) {
						return "true";
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return "false";
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);

			progressBar.setVisibility(View.GONE);
			if(response.equals("true")) {
				openPostPayment();
			} else {
				Toast.makeText(ShurjoPayActivity.this, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_LONG).show();
				finish();
			}
		}

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	private void openPostPayment() {
		// Clears stored utm_params once the payment is verified.
		AppPreferences.getInstance(this).setStringPref("utm_params", "");
		String message = this.appLevel.getLocalizedFormat(R.string.payment_success_msg,"payment_success_msg",currencySymbol,totalAmount);
		Intent intent = new Intent(ShurjoPayActivity.this, PostPaymentActivity.class);
		intent.putExtra("ORDER_ID", orderId);
		intent.putExtra("RESPONSE","success");
		intent.putExtra("MESSAGE",message);
		intent.putExtra("PROMO_CODE",promoCode);
		intent.putExtra("PROMO_CODE_ID",promoCodeId);
		// The raw promo discount and total doubles are passed on from the launching intent, while
		// SUB_TOTAL is the currency code or symbol followed by the formatted total, such as
		// "12.50".
		intent.putExtra("PROMO_DISCOUNT",getIntent().getDoubleExtra("PROMO_DISCOUNT",0.0));
		intent.putExtra("TOTAL_PAYABLE_AMOUNT",getIntent().getDoubleExtra("TOTAL_PAYABLE_AMOUNT",0.0));
		intent.putExtra("SUB_TOTAL",currencySymbol + this.totalAmount);
		intent.putExtra("EMAIL_ID", this.email);
		intent.putExtra("NAME", this.customerName);
		intent.putExtra("PHONE_NUMBER", this.phoneNumber);
		intent.putExtra("PAYMENT_GATEWAY", "stripe");
		intent.putExtra("ITEM_COUNT",itemCount);
		intent.putExtra("ITEM_IDS",itemIds);
		// The item list is passed on unchanged from the launching intent.
		ArrayList<Parcelable> parcelables = getIntent().getParcelableArrayListExtra("ITEMS");
		intent.putExtra("ITEMS", parcelables);
		this.startActivity(intent);
		finish();
	}
}
