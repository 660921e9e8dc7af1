/*
 * Shows discussion posts for TrendingFeedsActivity and asks that activity for more posts when the
 * last row is bound. Each row shows the author's avatar and name, with a verified icon for admins.
 * It also shows the post HTML with clickable links, an optional image sized to its own aspect
 * ratio, a timestamp, a comment count and a pin icon. Both the comment count and the answer button
 * open CommentDetailActivity with the whole entity as an extra. The static isLoadingMore flag is
 * checked before a load, so a second load is not asked for while it is true.
 */
package app.adapters;

import requestoptions.GlideRequestOptions;

import android.content.Intent;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.CommentDetailActivity;
import com.galridex.reader.activity.TrendingFeedsActivity;
import com.galridex.reader.entities.DiscussionEntity;

import java.util.ArrayList;

import imaging.ImageOptions;

public class DiscussionFeedAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private TrendingFeedsActivity activity;
    private ArrayList<DiscussionEntity> discussions;
    /**
     * This flag is static, so every instance shares it. loadMore sets it to true, and
     * onBindViewHolder skips loadMore while it is true.
     */
    public static boolean isLoadingMore;
    private RequestManager requestManager;
    /**
     * One ConstraintSet is reused for every row. Each bind clones the row's current constraints
     * into it before changing the image ratio.
     */
    private ConstraintSet constraintSet = new ConstraintSet();
    private ApplicationLevel applicationLevel;

    public DiscussionFeedAdapter2(TrendingFeedsActivity activity, ArrayList<DiscussionEntity> discussions) {
        this.discussions = discussions;
        this.activity = activity;
        applicationLevel = ApplicationLevel.getInstance();
        requestManager = Glide.with(this.activity);
    }

    /**
     * A load is asked for only when the list holds at least getSkip() + 12 items. For example,
     * with skip 12 a list of 20 returns early because 20 < 24, while a list of 24 triggers
     * loadFeed.
     */
    private void loadMore() {

        if (discussions.size() < (activity.getSkip() + 12))
            return;

        isLoadingMore = true;
        activity.loadFeed("");
    }

    private boolean isLastPosition(int pos) {
        return discussions.size() - 1 == pos;
    }

    public void setDiscussions(ArrayList<DiscussionEntity> discs) {
        discussions = discs;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return discussions.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // Binding the last row is the signal to page. The flag check stops repeated binds of that
        // row from asking for another load.
        if (isLastPosition(pos) && !isLoadingMore) {
            //load more if last item
            loadMore();
        }

        DiscussionViewHolder viewHolder = (DiscussionViewHolder) holder;
        DiscussionEntity entity = discussions.get(pos);

        // If the avatar fails to load, the avatar drawable is shown instead. Both the avatar and
        // the feed image cross-fade in.
        requestManager.load(entity.getProfileImageUrl())
                .apply(GlideRequestOptions.create())
                .error(R.drawable.avatar)
                .transition(ImageOptions.crossFade())
                .into(viewHolder.profileImage);

        viewHolder.profileName.setText(entity.getName());
        if (entity.isAdmin()) {
            viewHolder.profileName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_verified_admin, 0);
        }
        else {
            // The end drawable is cleared on purpose, because a recycled holder may still show the
            // admin icon from an earlier post.
            viewHolder.profileName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // LinkMovementMethod lets links inside the HTML body respond to taps.
        viewHolder.questionText.setMovementMethod(LinkMovementMethod.getInstance());
        viewHolder.questionText.setText(Html.fromHtml(entity.getPostHtml()));

        if (entity.getImgUrl() != null) {
            constraintSet.clone(viewHolder.rootLayout);
            // The ratio string is built as width:height from the entity. For example, 1080 and 720
            // give "1080:720", so the image keeps that shape as the row width changes.
            constraintSet.setDimensionRatio(viewHolder.feedImage.getId(), String.format("%d:%d", entity.getImgWidth(), entity.getImgHeight()));
            constraintSet.applyTo(viewHolder.rootLayout);

            requestManager.load(entity.getImgUrl())
                    .transition(ImageOptions.crossFade())
                    .into(viewHolder.feedImage);
            viewHolder.feedImage.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.feedImage.setVisibility(View.GONE);
        }

        viewHolder.timestamp.setText(entity.getCreatedDate());

        // A null or empty comment list hides the count with INVISIBLE rather than GONE, so the row
        // keeps its space.
        if (entity.getComments() != null && entity.getComments().size() > 0) {
            viewHolder.commentsCount.setText(applicationLevel.getLocalizedFormat(R.string.view_comment, "view_comment", entity.getComments().size()));
            viewHolder.commentsCount.setVisibility(View.VISIBLE);
        }
        else
            viewHolder.commentsCount.setVisibility(View.INVISIBLE);

        // The drop-down icon is hidden on every row.
        viewHolder.dropDownIcon.setVisibility(View.GONE);

        if (entity.isPinned())
            viewHolder.pinIcon.setVisibility(View.VISIBLE);
        else
            viewHolder.pinIcon.setVisibility(View.GONE);

        // Both handlers open the same comment screen with the same entity, so either tap leads to
        // the same place.
        viewHolder.commentsCount.setOnClickListener(v -> openCommentsFromCount(entity, v));

        viewHolder.answerButton.setOnClickListener(v -> openCommentsFromAnswer(entity, v));
    }

    private void openCommentsFromCount(DiscussionEntity entity, View v) {
        Intent intent = new Intent(activity, CommentDetailActivity.class);
        intent.putExtra("comments_data", entity);
        activity.startActivity(intent);
    }

    private void openCommentsFromAnswer(DiscussionEntity entity, View v) {
        Intent intent = new Intent(activity, CommentDetailActivity.class);
        intent.putExtra("comments_data", entity);
        activity.startActivity(intent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.discussion_feed_item, parent, false);
        return new DiscussionViewHolder(itemView);
    }

    private class DiscussionViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout rootLayout;
        private ImageView profileImage, dropDownIcon, feedImage, pinIcon;
        private TextView profileName, timestamp, questionText, answerButton, commentsCount;

        public DiscussionViewHolder(View itemView) {
            super(itemView);
            rootLayout = (ConstraintLayout) itemView.findViewById(us.zoom.videomeetings.R.id.linearLayout);
            profileImage = (ImageView) itemView.findViewById(R.id.profile_pic);
            dropDownIcon = (ImageView) itemView.findViewById(R.id.drop_down_icon);
            feedImage = (ImageView) itemView.findViewById(R.id.feed_image);
            pinIcon = (ImageView) itemView.findViewById(R.id.pin_icon);
            profileName = (TextView) itemView.findViewById(R.id.profile_name);
            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
            questionText = (TextView) itemView.findViewById(R.id.txt_question);
            answerButton = (TextView) itemView.findViewById(R.id.btn_answer);
            commentsCount = (TextView) itemView.findViewById(R.id.txt_comments_count);
        }
    }
}
