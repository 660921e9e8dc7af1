/*
 * Background task that asks the server whether the user has a certificate for a course, then
 * reacts on the main thread. doInBackground makes an authenticated GET for the course's
 * certificate details. It stores the message and the certificateDetails flag in fields that
 * onPostExecute reads afterwards. When a certificate exists, its page opens through ACTION_VIEW,
 * either at once or when the optional Lottie animation ends. Otherwise a dialog shows the server
 * message, and any failure shows a toast.
 */
package app.util;

import util.PreferenceHelper;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;

import api.ApiClient;
import api.ApiResponse;

import app.reader.ui.CertificateDialogFragment;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificateTask extends AsyncTask<Void, Void, String> {

	/**
	 * Written in doInBackground and read in onPostExecute. Both fields keep their initial null or
	 * false unless the response succeeded.
	 */
	String certificateMessage;
	boolean hasCertificate = false;

	private final ApplicationLevel appLevel;
	private final Context context;
	private final String courseId;
	private LottieAnimationView animationView;
	/**
	 * Built once per task from the org domain name stored in preferences; openCertificate appends
	 * the certificate path to it.
	 */
	private String baseUrl;

	public CertificateTask(Context context, String courseId) {
		this.context = context;
		this.courseId = courseId;
		appLevel = ApplicationLevel.getInstance();
		baseUrl = "https://"+ PreferenceHelper.getInstance(context).getOrgDomainName() + "/readerapi";

	}

	public CertificateTask(Context context, String courseId, LottieAnimationView animationView) {
		this.context = context;
		this.courseId = courseId;
		this.animationView = animationView;
		appLevel = ApplicationLevel.getInstance();
		baseUrl = "https://"+ PreferenceHelper.getInstance(context).getOrgDomainName() + "/readerapi";
	}

	/**
	 * Puts the session id, user id and organisation id into the query string and opens the URL
	 * with ACTION_VIEW, letting the system pick the app.
	 */
	private void openCertificate() {
		String sourceUrl = baseUrl + "/courses/" + courseId + "/certificate?mobile=mobile&authToken=" +
				appLevel.getSessionId() + "&userId=" + appLevel.getUserId() + "&orgId=" + appLevel.getOrganisationId();

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(sourceUrl));
		context.startActivity(intent);
	}

	@Override
	protected String doInBackground(Void... voids) {
		ApiResponse res = new ApiResponse("", AppUtils.retryCount);
		HashMap<String, String> qParams = new HashMap<>();

		try {
			// On an IOException or IllegalStateException the trace is printed and the default
			// response built above is kept for the status check.
			res = ApiClient.httpGetAuthenticated("v1/courses/"+courseId+"/certificate/details", qParams, true);
		}catch (IllegalStateException | IOException e) {
			e.printStackTrace();
		}

		if (res.getStatusCode() == 200) {
			try {
				JSONObject responseObject = new JSONObject(res.getBody());
				// Only the exact string "true" counts as success. A missing "response" key throws
				// JSONException and ends in "false".
				if (responseObject.getString("response").equals("true")) {
					certificateMessage = responseObject.optString("message","");
					hasCertificate = responseObject.optBoolean("certificateDetails", false);
					return "true";
				}

			} catch (JSONException e) {
				e.printStackTrace();

			}
		}

		return "false";
	}

	@Override
	protected void onPostExecute(String res) {
		super.onPostExecute(res);
		if (res.equals("true")) {

			if (hasCertificate) {
				// Without an animation view the page opens at once; with one, opening waits for
				// onAnimationEnd.
				if (animationView == null) {
					openCertificate();
				} else {
					animationView.addAnimatorListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animator) {

						}

						@Override
						public void onAnimationEnd(Animator animator) {
							openCertificate();
						}

						@Override
						public void onAnimationCancel(Animator animator) {

						}

						@Override
						public void onAnimationRepeat(Animator animator) {

						}
					});
					animationView.setVisibility(View.VISIBLE);
					animationView.playAnimation();
				}
			} else {
				CertificateDialogFragment dialogFragment = new CertificateDialogFragment();
				Bundle bundle = new Bundle();
				bundle.putString("TITLE",certificateMessage);
				dialogFragment.setArguments(bundle);
				// Needs the context to be an AppCompatActivity; the server message is passed as
				// the dialog's TITLE argument.
				dialogFragment.show((((AppCompatActivity) context).getSupportFragmentManager()), dialogFragment.getTag());
			}

		} else {
			Toast.makeText(context, appLevel.getLocalizedString(R.string.somethingwentwrong2, "somethingwentwrong2"), Toast.LENGTH_SHORT).show();
		}
	}
}
