/*
 * Shows assessment categories as a grid of two-sided cards in a RecyclerView. Each card's front
 * shows the subject's goal, chapter, test and completion figures, and both faces share a colour
 * picked from a fixed palette by row position. Tapping a card passes its category to the host's
 * OnCategoryClickListener, while either flip button animates that card between its faces. The list
 * can be replaced later through setItems, which redraws every row.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.entities.AssessmentCategoryEntity;

import java.util.ArrayList;

/**
 * onCreateViewHolder inflates each card and onBindViewHolder fills it. The palette and the flip
 * helper live on the adapter so that the inner holder can reach them.
 */
public class AssessmentCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * setItems replaces this whole reference. getItemCount and onBindViewHolder read it directly,
     * so it must not be null.
     */
    private ArrayList<AssessmentCategoryEntity> items;
    private Context context;
    private final OnCategoryClickListener listener;
    /**
     * Eight background colours, cycled by row position in bind so that neighbouring cards differ.
     */
    int [] colors = {Color.parseColor("#547980"),Color.parseColor("#45ADA8"),Color.parseColor("#9DE0AD"),Color.parseColor("#DA825F"),Color.parseColor("#A8AB7B"),Color.parseColor("#8CBF99"),Color.parseColor("#2F7D82"),Color.parseColor("#45822F")};

    /**
     * Swaps in the new list reference and calls notifyDataSetChanged, so every visible row is
     * rebound with no per-item diffing.
     */
    public void setItems(ArrayList<AssessmentCategoryEntity> results){
        this.items = results;
        notifyDataSetChanged();
    }

    public AssessmentCategoryAdapter(Context context, ArrayList<AssessmentCategoryEntity> list, OnCategoryClickListener listener) {
        this.items = list;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Finds the root and both faces inside the view it is given rather than through holder fields,
     * so it acts on whichever card's item view is passed in.
     */
    private void flipCard(View view){
        final View rootLayout = view.findViewById(R.id.assessment_gridview_card_root);
        final View frontFace = view.findViewById(R.id.assessment_gridview_card_face);
        final View backFace = view.findViewById(R.id.assessment_gridview_card_back);

        // The animation is built from the front and back faces of this one card.
        animations.FlipAnimation flip = new animations.FlipAnimation  (frontFace, backFace);

        // Flip back when the front face is currently hidden
        if (frontFace.getVisibility() == View.GONE) {
            flip.reverse();
        }

        // The flip runs for 500 ms in either direction.
        flip.setDuration(500);
        // Starting the animation on the root layout moves the whole card, not one face.
        rootLayout.startAnimation (flip);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // An item's id is simply its adapter position, so the id changes when rows shift.
        return position;
    }

    /**
     * The cast holds because onCreateViewHolder only ever returns CategoryViewHolder. The position
     * is passed on so the holder can pick its colour.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CategoryViewHolder)holder).bind(items.get(position), position, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the inflated view to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.library_assessment_category_gridview_item,parent,false);
        return new CategoryViewHolder(itemView);
    }


    /**
     * A non-static inner class, so bind can read colors and call flipCard on the enclosing
     * adapter.
     */
    private class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView subjectTitle;
        ImageButton flipIcon;
        ImageButton flipImage;
        View frontFace;
        TextView goalsCount;
        TextView chapterCount;
        TextView assessmentCount;
        TextView completedCount;
        View backFace;
        TextView goalsCompletedText;
        TextView totalTimeText;
        TextView accuracyText;
        TextView avgTimeText;
        
        public CategoryViewHolder(View itemView) {
            super(itemView);

            subjectTitle = itemView.findViewById(R.id.assessment_subject_title);
            flipIcon = itemView.findViewById(R.id.assessment_flipview_icon);
            flipImage = itemView.findViewById(R.id.assessment_flip_imageview);
            chapterCount = itemView.findViewById(R.id.chapter_count);
            assessmentCount = itemView.findViewById(R.id.assessment_count);
            completedCount = itemView.findViewById(R.id.assessment_completed_count);
            goalsCount = itemView.findViewById(R.id.goals_count);
            frontFace = itemView.findViewById(R.id.assessment_gridview_card_face);
            backFace = itemView.findViewById(R.id.assessment_gridview_card_back);
            goalsCompletedText = itemView.findViewById(R.id.asmt_goals_completed_textview);
            totalTimeText = itemView.findViewById(R.id.asmt_total_time_textview);
            accuracyText = itemView.findViewById(R.id.asmt_accuracy_textview);
            avgTimeText = itemView.findViewById(R.id.asmt_avg_time_per_question_textview);

        }

        /**
         * Each count is concatenated with a unit label. For example, a goals count of 3 shows "3
         * Goal(s)" and a completed count of 40 shows "40 %".
         */
        public void bind(final AssessmentCategoryEntity category, int position, final OnCategoryClickListener listener) {
            subjectTitle.setText(category.getSubjectName());
            goalsCount.setText(category.getGoalsCount()+ " Goal(s)");
            chapterCount.setText(category.getChapterCount() + " Chapter(s)");
            completedCount.setText(category.getCompletedCount() + " %");
            assessmentCount.setText(category.getAssessmentCount() + " Test(s)");
            // The index wraps with the palette length. With 8 colours, position 10 gives 10 % 8 =
            // 2, the third colour, so rows 8 apart share a colour.
            frontFace.setBackgroundColor(colors[position % colors.length]);
            backFace.setBackgroundColor(colors[position % colors.length]);

            // All three listeners are reassigned on every bind, so a recycled holder reports the
            // category it now shows, not one it showed earlier.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onCategoryClick(category);
                }
            });

            // Both flip controls hand the whole item view to flipCard.
            flipIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    flipCard(itemView);
                }
            });

            flipImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    flipCard(itemView);
                }
            });
        }
    }

    /**
     * The host implements this to learn which category card was tapped.
     */
    public interface OnCategoryClickListener {
        void onCategoryClick(AssessmentCategoryEntity category);
    }
}
