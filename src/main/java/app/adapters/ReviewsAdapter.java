/*
 * Shows course reviews in a RecyclerView with one of two row layouts and lets users delete their
 * own review. Binding fills in author, text, rating, date and profile picture, and shows tags or
 * icons based on the review's flags. In detail mode, binding the last row may ask
 * ReviewDetailActivity for the next page, guarded by a static flag. A delete tap removes the row
 * from the list at once and then posts the delete to the server on a background AsyncTask. When
 * that task ends, the result string is not checked; depending on mode and host activity, the host
 * may be told to refresh its ratings card or review prompt.
 */
package app.adapters;

import requestoptions.GlideRequestOptions;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.civilstaphimachal.courses.R;
import com.idlestar.ratingstar.RatingStarView;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.CourseLandingPageActivity;
import com.galridex.reader.activity.ReviewDetailActivity;
import com.galridex.reader.entities.ReviewsEntity;

import imaging.ImageOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.util.AppUtils;
import api.ApiClient;
import api.ApiResponse;

public class ReviewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<ReviewsEntity> reviews;
    private final Context context;

    private final ApplicationLevel appLevel;

    /**
     * Only the latest delete task is kept; starting a new one cancels the previous one with
     * cancel(true), so that task's onPostExecute does not run.
     */
    private DeleteReviewTask deleteTask;

    /**
     * In detail mode, binding the last row can trigger paging, and a finished delete goes to the
     * detail screen's ratings card instead of the host type checks.
     */
    private final boolean isDetailMode;
    private final String courseId;
    /**
     * Set only by the ReviewDetailActivity constructor; maybeLoadMore and the detail-mode branch
     * of onPostExecute call through it.
     */
    private ReviewDetailActivity detailActivity;
    private boolean useNewLayout;
    // set once the next page of reviews has been requested
    public static boolean pagingRequested = false;
    private final RequestManager imageLoader;

    /**
     * The caller picks the mode here, and detailActivity stays null.
     */
    public ReviewsAdapter(Context context, ArrayList<ReviewsEntity> reviews, String courseId, boolean isDetailMode, boolean useNewLayout) {
        this.reviews = reviews;
        this.context = context;
        this.isDetailMode = isDetailMode;
        this.courseId = courseId;
        this.useNewLayout = useNewLayout;
        appLevel = ApplicationLevel.getInstance();
        imageLoader = Glide.with(context);
    }

    // constructor used from ReviewDetailActivity
    public ReviewsAdapter(ReviewDetailActivity context, ArrayList<ReviewsEntity> reviews, String courseId, boolean useNewLayout) {
        this.reviews = reviews;
        this.context = context;
        this.detailActivity = context;
        this.isDetailMode = true;
        this.courseId = courseId;
        this.useNewLayout = useNewLayout;
        appLevel = ApplicationLevel.getInstance();
        imageLoader = Glide.with(context);
    }

    private static class ReviewViewHolder extends RecyclerView.ViewHolder {
        private final TextView reviewText;
        private final TextView myReviewTag;
        private final TextView featuredTag;
        private final TextView verifiedTag;
        private final TextView profileName;
        private final TextView timestamp;
        private final ImageView deleteButton;
        private final RatingStarView ratingBar;
        private final ImageView profilePic;
        private final ImageView verifiedIcon;

        public ReviewViewHolder(View v) {
            super(v);
            reviewText = v.findViewById(R.id.user_review_text_view);
            myReviewTag = v.findViewById(R.id.my_review_tag_text_view);
            featuredTag = v.findViewById(R.id.featured_tag_text_view);
            verifiedTag = v.findViewById(R.id.verified_tag_text_view);
            profileName = v.findViewById(R.id.profile_name);
            timestamp = v.findViewById(R.id.timestamp);
            deleteButton = v.findViewById(R.id.delete_btn);
            ratingBar = v.findViewById(R.id.user_rating_bar);
            profilePic = v.findViewById(R.id.profile_pic);
            verifiedIcon = v.findViewById(R.id.iv_verified);
        }
    }

    public void clear() {
        reviews.clear();
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * True only for the final index, such as 11 with 12 reviews; an empty list never matches
     * because size - 1 is -1.
     */
    private boolean isLastItem(int position) {
        return ((reviews.size() - 1) == position);
    }

    /**
     * Asks for another page only when the list holds at least getSkip() + 12 reviews. With skip 0,
     * 12 reviews load more, but 7 reviews stop here.
     */
    private void maybeLoadMore() {
        if(reviews.size() < (detailActivity.getSkip() + 12)) return;

        // Set before loadReviews, so rebinding the last row while that load runs does not request
        // the page again.
        pagingRequested = true;
        detailActivity.loadReviews();
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is the row's position, so it changes when an earlier row is deleted.
        return i;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        ReviewViewHolder vh = (ReviewViewHolder) holder;

        // The paging check runs before the row is filled, only in detail mode, only for the last
        // row and only while no page request is flagged.
        if(isDetailMode && isLastItem(i) && !pagingRequested) {
            maybeLoadMore();
        }

        ReviewsEntity review = reviews.get(i);

        vh.profileName.setText(review.getOwnerName());
        vh.reviewText.setText(review.getReviewTextm());
        vh.ratingBar.setRating(review.getRating());
        vh.timestamp.setText(review.getCreatedDate());

        // The new layout hides all three text tags and uses just the delete button and a verified
        // icon. The old layout shows featured, my-review and verified text tags instead.
        if (this.useNewLayout) {
            vh.featuredTag.setVisibility(View.GONE);
            vh.myReviewTag.setVisibility(View.GONE);
            vh.verifiedTag.setVisibility(View.GONE);

            if (review.isMyReview()) {
                vh.deleteButton.setVisibility(View.VISIBLE);
            } else {
                vh.deleteButton.setVisibility(View.GONE);
            }

            if(review.isVerifiedPurchase()) {

                vh.verifiedIcon.setVisibility(View.VISIBLE);

            } else {

                vh.verifiedIcon.setVisibility(View.GONE);
            }

        } else {
            if(review.isFeatured()) {
                vh.featuredTag.setText(appLevel.getLocalizedString(R.string.featured, "featured"));
                vh.featuredTag.setVisibility(View.VISIBLE);
            } else {
                vh.featuredTag.setVisibility(View.GONE);
            }

            if(review.isMyReview()) {
                vh.myReviewTag.setText(appLevel.getLocalizedString(R.string.my_review, "my_review"));
                vh.myReviewTag.setVisibility(View.VISIBLE);
                vh.deleteButton.setVisibility(View.VISIBLE);
            } else {
                vh.myReviewTag.setVisibility(View.GONE);
                vh.deleteButton.setVisibility(View.GONE);
            }

            if(review.isVerifiedPurchase()) {

                vh.verifiedTag.setText(appLevel.getLocalizedString(R.string.verified, "verified"));
                vh.verifiedTag.setVisibility(View.VISIBLE);
            } else {
                vh.verifiedTag.setVisibility(View.GONE);
            }
        }

        // Loads the profile picture with the shared request options and falls back to the avatar
        // drawable if the load fails.
        imageLoader
                .load(review.getProfileImageUrl())
                .apply(GlideRequestOptions.create())
                .error(R.drawable.avatar)
                .transition(ImageOptions.defaultTransition())
                .into(vh.profilePic);

        // The listener takes the holder rather than i, so the row's position is read at tap time,
        // after any earlier deletions have shifted it.
        vh.deleteButton.setOnClickListener(v -> onDeleteClick(vh, v));

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        // viewType is ignored; the layout depends only on useNewLayout, which is fixed per
        // adapter.
        if(this.useNewLayout) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_reviews_list_item_new, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_reviews_list_item, parent, false);
        }

        return new ReviewViewHolder(v);
    }

    private void onDeleteClick(ReviewViewHolder vh, View v) {
        // A row no longer bound returns NO_POSITION (-1), and such a tap is ignored.
        int deletePos = vh.getAdapterPosition();
        if (deletePos == RecyclerView.NO_POSITION) return;
        // The id is read before removal. The row leaves the list and the screen before the server
        // answers, so it stays gone even if the request fails.
        String reviewId = reviews.get(deletePos).getId();
        reviews.remove(deletePos);
        notifyItemRemoved(deletePos);
        deleteReview(reviewId);
    }

    private void deleteReview(String reviewId) {
        if(deleteTask != null) {
            deleteTask.cancel(true);
        }
        deleteTask = new DeleteReviewTask();
        // Runs on the shared thread pool rather than the default serial executor, so it does not
        // queue behind other AsyncTasks.
        deleteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, reviewId);
    }

    public class DeleteReviewTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            if (AppUtils.isNetworkConnected(context)) {
                ApiResponse response = new ApiResponse("", AppUtils.retryCount);
                Map<String, String> rMap = new HashMap<String, String>();
                try {
                    String ep = "/courses/" + courseId + "/review/" +  params[0] + "/delete";
                    response = ApiClient.httpPost(ep, rMap);
                    if (response.getBody().equals("Auth token do not match")) {
                        return "Auth token do not match";
                    }
                } catch (IllegalStateException | IOException e) {
                    e.printStackTrace();
                    return "false";
                }
                // Any status other than 200, including other 2xx codes, is reported as "false".
                if (response.getStatusCode() == 200) {
                    return "true";
                }
                else return "false";
            }
            else return "no_internet";
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);

            // In detail mode, the ratings card is refreshed only with the new layout; otherwise
            // the host is checked by type, so other hosts get no callback.
            if(isDetailMode) {
                if(useNewLayout) {
                    detailActivity.showRatingsCard();
                }
            } else {
                if(context instanceof CourseLandingPageActivity) {
                    ((CourseLandingPageActivity)context).showReviewPrompt();
                }

                if(context instanceof ReviewDetailActivity) {
                    ((ReviewDetailActivity)context).showRatingsCard();
                }
            }
        }
    }
}
