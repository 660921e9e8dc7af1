/*
 * Bottom sheet where a user rates a course with stars and optional text, then posts it to the
 * course's review endpoint. Submitting disables the button, shows progress and runs
 * SubmitReviewTask. On success showSubmitted swaps to the confirmation layout and relabels both
 * buttons, after which submit dismisses and cancel opens reviews through ReviewListener. The
 * listener must be set with setReviewListener before submitting, since onSubmitClicked does
 * nothing without it.
 */
package app.reader.ui;

import app.util.AppUtils;
import app.util.GenUtil;
import api.ApiClient;
import api.ApiResponse;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.civilstaphimachal.courses.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.idlestar.ratingstar.RatingStarView;
import com.galridex.applicationlevel.ApplicationLevel;

import java.util.HashMap;
import java.util.Map;

public class ReviewDialog extends BottomSheetDialogFragment {

    private SubmitReviewTask submitTask;

    private AppCompatEditText reviewInput;

    private RatingStarView ratingBar;

    private MaterialButton submitButton;

    private MaterialButton cancelButton;

    private LinearLayoutCompat submittedLayout;

    private LinearLayoutCompat ratingLayout;

    private ReviewListener reviewListener;

    private ProgressBar progressBar;

    private String courseId;

    private ApplicationLevel appLevel;

    /**
     * A fragment created again by the system uses the no-argument constructor, so courseId is
     * kept in the arguments and read back in onCreate.
     */
    public ReviewDialog() {
    }

    public ReviewDialog(String courseId) {
        Bundle args = new Bundle();
        args.putString("COURSE_ID", courseId);
        setArguments(args);
    }

    private void onRatingClicked(View view) {
        // Reads the rating 200 ms after a tap and enables submit only for a rating above zero.
        new Handler().postDelayed(() -> updateSubmitState(), 200l);
    }

    private void onSubmitClicked(View view) {
        // Without a listener the tap is ignored, so the review is never posted.
        if (reviewListener == null)
            return;
        // Once the review is submitted, the same button reads done and just closes the sheet.
        if (submittedLayout.getVisibility() == View.VISIBLE) {
            dismiss();
            return;
        }
        submitButton.setTextColor(getResources().getColor(us.zoom.videomeetings.R.color.colorPrimary));
        // Stays disabled until onPostExecute re-enables it, which blocks a second post while the
        // request runs.
        submitButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        if (submitTask != null) {
            submitTask.cancel(true);
        }
        // The float rating is truncated to an int, so 3.5 stars is sent as 3; the review text goes
        // as the task's single parameter.
        submitTask = new SubmitReviewTask((int) ratingBar.getRating());
        submitTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, reviewInput.getText().toString());
    }

    private void onCancelClicked(View view) {
        // In the submitted state this button reads view review, so it asks the listener to show
        // reviews before closing.
        if (submittedLayout.getVisibility() == View.VISIBLE)
            reviewListener.onViewReviews();
        dismiss();
    }

    private void updateSubmitState() {
        if (ratingBar.getRating() > 0)
            enableSubmit();
        else
            disableSubmit();
    }

    @Override
    public int getTheme() {
        return R.style.CustomBottomSheetDialog;
    }

    /**
     * Grey colours and a disabled state mark that no rating is chosen yet; the label is reset the
     * same way as in enableSubmit.
     */
    public void disableSubmit() {
        submitButton.setTextColor(getResources().getColor(R.color.gray2));
        submitButton.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(), R.color.gray));
        submitButton.setEnabled(false);
        submitButton.setText(appLevel.getLocalizedString(com.paytm.pgsdk.R.string.submit, "submit"));
    }

    public void enableSubmit() {
        submitButton.setTextColor(getResources().getColor(com.paytm.pgsdk.R.color.white));
        submitButton.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(), us.zoom.videomeetings.R.color.colorPrimary));
        submitButton.setEnabled(true);
        submitButton.setText(appLevel.getLocalizedString(com.paytm.pgsdk.R.string.submit, "submit"));
    }

    /**
     * Reuses the two buttons for the confirmation state; onSubmitClicked, onCancelClicked and
     * onDismiss check submittedLayout's visibility to tell the states apart.
     */
    public void showSubmitted() {
        ratingLayout.setVisibility(View.GONE);
        submittedLayout.setVisibility(View.VISIBLE);
        cancelButton.setText(appLevel.getLocalizedString(R.string.view_review, "view_review"));
        submitButton.setText(appLevel.getLocalizedString(R.string.done, "done"));
    }

    public void setReviewListener(ReviewListener listener) {
        reviewListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws when the dialog was created without arguments.
        courseId = requireArguments().getString("COURSE_ID");
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_review_bottom_sheet, container, false);
        ratingBar = (RatingStarView) view.findViewById(R.id.add_user_rating_bar);
        reviewInput = (AppCompatEditText) view.findViewById(R.id.add_review_edit_text);
        submitButton = (MaterialButton) view.findViewById(R.id.post_review_button);
        ratingLayout = (LinearLayoutCompat) view.findViewById(R.id.ll_rating);
        submittedLayout = (LinearLayoutCompat) view.findViewById(R.id.ll_rating_submitted);
        cancelButton = (MaterialButton) view.findViewById(R.id.btn_cancel);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);
        appLevel = ApplicationLevel.getInstance();
        submitButton.setText(appLevel.getLocalizedString(com.paytm.pgsdk.R.string.submit, "submit"));
        // Button text is upper-cased only when the packageName string resource contains
        // exampleorg.
        if (getString(R.string.packageName).contains("exampleorg"))
            submitButton.setAllCaps(true);
        reviewInput.setHint(appLevel.getLocalizedString(R.string.write_a_review_hint, "write_a_review_hint"));
        ratingBar.setOnClickListener(v -> onRatingClicked(v));

        submitButton.setOnClickListener(v -> onSubmitClicked(v));

        cancelButton.setOnClickListener(v -> onCancelClicked(v));
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener hears of dismissal only after a successful submit; dismissing before that
        // reports nothing.
        if (submittedLayout.getVisibility() == View.VISIBLE)
            reviewListener.onSheetDismissed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public interface ReviewListener {
        void onViewReviews();

        void onSheetDismissed();
    }

    /**
     * Posts one review off the main thread and maps the outcome to a string result.
     */
    public class SubmitReviewTask extends AsyncTask<String, Void, String> {

        /**
         * Star count captured when the task is built, so later taps do not change what is sent.
         */
        int rating;

        private SubmitReviewTask(int rating) {
            this.rating = rating;
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // No connection returns no_internet without sending anything.
                if (AppUtils.isNetworkConnected(getActivity())) {
                    Map<String, String> arguments = new HashMap<String, String>();
                    arguments.put("rating", String.valueOf(rating));
                    arguments.put("text", params[0]);
                    ApiResponse response = ApiClient.httpPost("/courses/" + courseId + "/review/add", arguments);
                    // Only status 200 counts as success; other statuses and any exception give
                    // false.
                    if (response.getStatusCode() == 200) {
                        return "true";
                    }
                } else
                    return "no_internet";

            } catch (Exception e) {
                e.printStackTrace();
            }
            return "false";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Skips UI updates when the dialog is detached or its activity is finishing.
            if (isAdded() && !requireActivity().isFinishing()) {
                progressBar.setVisibility(View.GONE);
                GenUtil.loginFlag = true;
                // Submit is re-enabled on every outcome before the branch below picks the next
                // state.
                enableSubmit();
                switch (result) {
                    case "Auth token do not match":
                        cancel(true);
                        Toast.makeText(getActivity(), appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
                        dismiss();
                        break;
                    case "true":
                        // Success keeps the sheet open on the confirmation layout.
                        showSubmitted();
                        break;
                    case "no_internet":
                        dismiss();
                        Toast.makeText(getActivity(), appLevel.getLocalizedString(R.string.no_internet_connection2, "no_internet_connection2"), Toast.LENGTH_SHORT).show();
                        break;
                    // Covers false and any other value.
                    default:
                        dismiss();
                        Toast.makeText(getActivity(), appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    }
}
