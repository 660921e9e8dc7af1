/*
 * Shows a course's reviews in pages of 12, lets a logged-in user post a star rating with text, and
 * shares a link to the course. onCreate reads the intent extras, wires the views, and starts the
 * first load as a refresh. LoadReviewsTask sets the skip offset on the main thread and fetches and
 * parses a page into its own list in the background. It then appends that list to the shared
 * reviews list and refreshes the adapter. PostReviewTask posts a review; on success it clears the
 * list and reloads from offset 0. isRefreshing decides whether a load restarts or advances, and
 * isMyReview decides whether the ratings card is visible.
 */
package com.galridex.reader.activity;

import app.adapters.ReviewsAdapter;

import app.util.AppUtils;
import app.util.ShareHelper;
import app.util.GenUtil;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.idlestar.ratingstar.RatingStarView;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.ReviewsEntity;
import com.galridex.reader.home.activities.BaseActivity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiResponse;

public class ReviewDetailActivity extends BaseActivity {

    private ProgressBar progressBar;
    private ProgressBar footerProgressBar;
    /**
     * At most one load task is kept; loadReviews cancels the previous one before starting a new
     * one.
     */
    private LoadReviewsTask reviewsTask;
    private ReviewsAdapter reviewAdapter;
    private RatingStarView ratingBar;
    private MaterialCardView ratingsCard;
    private AppCompatEditText reviewEditText;
    private MaterialButton postButton;

    private String courseId;
    /**
     * Starts from the IS_MY_REVIEW extra and becomes true once a response contains a userReview.
     * When true, the ratings card is hidden after each load.
     */
    private Boolean isMyReview = false;

    /**
     * Owned by this activity and handed to the adapter, which renders it; a loaded page is added
     * to it on the main thread, in onPostExecute.
     */
    private final ArrayList<ReviewsEntity> reviews = new ArrayList();
    /**
     * True means the next load starts at offset 0 and shows the full-screen spinner; false means
     * it fetches the next page and shows the footer spinner. onPostExecute clears it.
     */
    private boolean isRefreshing = false;
    /**
     * The offset sent as "skip", changed only in LoadReviewsTask.onPreExecute. For example, the
     * first load uses 0, the next paging load 12, then 24, and a refresh resets it to 0.
     */
    private int skip = 0;

    private PostReviewTask postTask;

    private ApplicationLevel appLevel;
    /**
     * Either of these can become null in onCreate when its extra is missing, which is why
     * onShareClicked checks for null before calling isEmpty.
     */
    private String deepLink = "";
    private String courseWebUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_details);
        appLevel = ApplicationLevel.getInstance();
        Intent intent = getIntent();
        courseId = intent.getStringExtra("COURSE_ID");
        deepLink = intent.getStringExtra("DEEP_LINK");
        courseWebUrl = intent.getStringExtra("COURSE_WEB_URL");
        boolean isNewUi = intent.getBooleanExtra("IS_NEW_UI", false);
        isMyReview = intent.getBooleanExtra("IS_MY_REVIEW", false);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        footerProgressBar = (ProgressBar) findViewById(R.id.footer_progress_bar);
        AppCompatTextView ratingLabel = findViewById(R.id.txt_ratings_label);

        AppCompatImageView back = findViewById(R.id.back);
        back.setOnClickListener(this::onBackClicked);

        AppCompatImageView share = findViewById(R.id.share_icon);
        share.setOnClickListener(this::onShareClicked);

        ratingBar = (RatingStarView) findViewById(R.id.add_user_rating_bar);
        ratingsCard = findViewById(R.id.ratings_card);
        reviewEditText = findViewById(R.id.et_write_a_review);
        postButton = findViewById(R.id.btn_post_review);
        if (isMyReview) {
            ratingsCard.setVisibility(View.GONE);
        }

        ratingBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rating is read 200 ms after the click. Post is enabled only for a rating
                // above 0; otherwise it is disabled and greyed out.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ratingBar.getRating() > 0) {
                            postButton.setEnabled(true);
                            postButton.setTextColor(getResources().getColor(us.zoom.videomeetings.R.color.colorPrimary));
                        } else {
                            postButton.setEnabled(false);
                            postButton.setTextColor(getResources().getColor(R.color.colorNeutral80));
                        }
                    }
                }, 200);
            }
        });

        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting requires a logged-in session and non-empty text. The float rating is
                // truncated by the int cast, so 3.5 becomes 3.
                if (sessionUtility.isLoggedIn()) {
                    String text = reviewEditText.getText().toString();
                    if (!text.isEmpty()) {
                        postReview(text, (int) ratingBar.getRating());
                    } else {
                        Toast.makeText(ReviewDetailActivity.this, "Please add a review", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ReviewDetailActivity.this, appLevel.getLocalizedString(R.string.post_comment_login_alert, "post_comment_login_alert"), Toast.LENGTH_SHORT).show();
                }
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_vertical_list);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        if (intent.hasExtra("RATING_LABEL")) {
            ratingLabel.setText(intent.getStringExtra("RATING_LABEL"));
            ratingLabel.setVisibility(View.VISIBLE);
        } else {
            ratingLabel.setVisibility(View.GONE);
        }
        // The adapter receives the same list instance, so appending to reviews and then calling
        // refresh is enough to update the screen.
        reviewAdapter = new ReviewsAdapter(this, reviews, this.courseId, isNewUi);
        recyclerView.setAdapter(reviewAdapter);
        // reviews is a fresh, empty list on creation, so this first load always runs as a refresh
        // from offset 0.
        if (this.reviews.size() == 0) {
            this.isRefreshing = true;
            this.loadReviews();
        }

    }

    private void onBackClicked(View view) {
        ReviewDetailActivity.this.onBackPressed();
    }

    /**
     * Sharing uses the first available link in this order: the deep link, then a store description
     * URL built from courseWebUrl, then a /courses/ URL built from the course id. Both built URLs
     * use the org domain over https.
     */
    private void onShareClicked(View view) {
        if (deepLink != null && !deepLink.isEmpty()) {
            ShareHelper shareHelper = new ShareHelper();
            shareHelper.share(this, deepLink);
        } else if (courseWebUrl != null && !courseWebUrl.isEmpty()) {
            String courseUrl = "https://" + sessionUtility.getOrgDomainName() +
                    "/s/store/courses/description/" + courseWebUrl;
            ShareHelper shareHelper = new ShareHelper();
            shareHelper.share(this, courseUrl);
        } else {
            String courseUrl = "https://" + sessionUtility.getOrgDomainName() +
                    "/courses/" + this.courseId;
            ShareHelper shareHelper = new ShareHelper();
            shareHelper.share(this, courseUrl);
        }
    }

    /**
     * Runs on the background thread and only appends to the task's page. The formatter reads
     * timestamps as UTC. The user's own review, if present, is added first with the flag true,
     * followed by the "data" entries with the flag false. If "data" is missing, the JSONException
     * reaches doInBackground, and the page may then hold only the user's review.
     */
    private void parseReviews(JSONObject jsonObject, ArrayList<ReviewsEntity> page) throws JSONException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        if (jsonObject.has("userReview")) {
            page.add(AppUtils.parseReview(jsonObject.getJSONObject("userReview"), sdf, true));
        }

        JSONArray data = jsonObject.getJSONArray("data");
        for (byte index = 0; index < data.length(); ++index) {
            page.add(AppUtils.parseReview(data.getJSONObject(index), sdf, false));
        }

        if (jsonObject.has("userReview")) {
            isMyReview = true;
        }
    }

    public int getSkip() {
        return skip;
    }

    /**
     * Runs on the thread-pool executor, so a load can overlap a post task; only the previous load
     * is cancelled.
     */
    public void loadReviews() {
        if (reviewsTask != null) {
            reviewsTask.cancel(true);
        }

        reviewsTask = new LoadReviewsTask();
        reviewsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sets the shared GenUtil.loginFlag as well as showing the card.
     */
    public void showRatingsCard() {
        GenUtil.loginFlag = true;
        ratingsCard.setVisibility(View.VISIBLE);
    }

    /**
     * Follows the same cancel-then-start pattern as loadReviews; the text reaches the task as
     * params[0].
     */
    public void postReview(String text, int rating) {
        if (postTask != null) {
            postTask.cancel(true);
        }

        postTask = new PostReviewTask(rating);
        postTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, text);
    }

    private class LoadReviewsTask extends AsyncTask<Void, Void, String> {
        /**
         * Each task gets its own page, filled off the main thread and merged in onPostExecute, so
         * the adapter's list is changed only on the main thread.
         */
        private final ArrayList<ReviewsEntity> page = new ArrayList<>();

        @Override
        protected String doInBackground(Void... voids) {
            ApiResponse response = new ApiResponse("", AppUtils.retryCount);
            Map<String, String> map = new HashMap<>();
            // The limit of 12 matches the step that onPreExecute adds to skip for each further
            // page.
            map.put("limit", "12");
            map.put("skip", String.valueOf(skip));

            String url = "/courses/" + courseId + "/description/reviews/get";
            try {
                response = ApiClient.httpGet(url, map);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Any status other than 200, including the empty placeholder left after an
            // IOException, yields "false". A 200 yields "true" even when parsing fails partway,
            // and in that case whatever was parsed is still appended.
            if (response.getStatusCode() == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(response.getBody());
                    parseReviews(jsonObject, page);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return "true";
            }
            return "false";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            footerProgressBar.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            isRefreshing = false;
            // The adapter's static pagingRequested flag is cleared once a load finishes, whatever
            // the result.
            ReviewsAdapter.pagingRequested = false;
            if (result.equalsIgnoreCase("true")) {
                reviews.addAll(page);
                reviewAdapter.refresh();
            } else {
                Toast.makeText(ReviewDetailActivity.this, ApplicationLevel.getInstance().
                        getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_LONG).show();
            }
            if (isMyReview) {
                ratingsCard.setVisibility(View.GONE);
            } else {
                ratingsCard.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread before doInBackground, so skip already holds
            // the new offset when the request map is built.
            if (isRefreshing) {
                skip = 0;
                progressBar.setVisibility(View.VISIBLE);
                footerProgressBar.setVisibility(View.GONE);
            } else {
                skip = skip + 12;
                progressBar.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    public class PostReviewTask extends AsyncTask<String, Void, String> {
        int rating;

        private PostReviewTask(int rating) {
            this.rating = rating;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // With no network it returns "no_internet" without making a request, which
                // produces the dedicated toast.
                if (!AppUtils.isNetworkConnected(ReviewDetailActivity.this)) {
                    return "no_internet";
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("rating", String.valueOf(rating));
                    map.put("text", params[0]);
                    String url = "/courses/" + courseId + "/review/add";
                    // Any exception from httpPost or from reading its status is caught below and
                    // becomes "false".
                    ApiResponse apiResponse = null;
                    apiResponse = ApiClient.httpPost(url, map);
                    int responseCode = apiResponse.getStatusCode();
                    if (responseCode == 200) {
                        return "true";
                    } else {
                        return "false";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "false";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // GenUtil.loginFlag is set on every outcome, before the result is handled.
            GenUtil.loginFlag = true;
            switch (s) {
                case "no_internet":
                    Toast.makeText(ReviewDetailActivity.this, appLevel.getLocalizedString(R.string.no_internet_connection2, "no_internet_connection2"), Toast.LENGTH_SHORT).show();
                    break;
                case "true":
                    // After a successful post, both the adapter and the list are cleared, and the
                    // first page is reloaded as a refresh from offset 0.
                    reviewAdapter.clear();
                    reviews.clear();
                    isRefreshing = true;
                    loadReviews();
                    break;
                case "Auth token do not match":
                    cancel(true);
                    AppUtils.showSecondLoginMessage(ReviewDetailActivity.this);
                    finish();
                    break;
                default:
                    Toast.makeText(ReviewDetailActivity.this, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

}
