/*
 * Shows a list of past assessment attempts as cards, each with its title, the score out of total
 * marks, a percentage coloured by a 60 percent threshold, and two buttons. The adapter holds the
 * entity list and the context. Each bind computes the numbers, builds small HTML snippets, and
 * stores the row position in both button tags. Clicks read the entity back from the list at that
 * position. The report button starts AssessmentAnalyticsActivity with extras. The take-test button
 * goes through submitAssessment, which runs an AssessmentLoader on the thread-pool executor.
 */
package app.adapters;

import app.util.AssessmentLoader;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.AssessmentAnalyticsActivity;
import com.galridex.reader.entities.AssessmentRecentEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AssessmentRecentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backs every position. Click handlers read it at click time, so after setEntities they see
     * the new list.
     */
    private ArrayList<AssessmentRecentEntity> entities;
    /**
     * Used to build and start the report intent and handed to AssessmentLoader, so it must be able
     * to start activities.
     */
    private Context context;

    public AssessmentRecentAdapter(Context context, ArrayList<AssessmentRecentEntity> items) {
        this.context = context;
        this.entities = items;
    }

    /**
     * Keeps the given list by reference. notifyDataSetChanged then rebinds every visible row.
     */
    public void setEntities(ArrayList<AssessmentRecentEntity> items) {
        this.entities = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.entities.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id follows the row slot, not the assessment in it.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // The cast holds because onCreateViewHolder only ever returns this holder type.
        AssessmentRecentViewHolder assessmentRecentViewHolder = (AssessmentRecentViewHolder) holder;
        assessmentRecentViewHolder.bind(entities.get(pos), pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent is passed for layout params, but attachToRoot is false because RecyclerView
        // attaches the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.assessment_recent_gridview_item, viewGroup, false);
        return new AssessmentRecentViewHolder(view);
    }

    /**
     * A non-static inner class, so bind and its listeners can reach entities, context and
     * submitAssessment.
     */
    private class AssessmentRecentViewHolder extends RecyclerView.ViewHolder  {
        TextView titleView, scoreView, percentView, takeTestButton, showReportButton;
        View separatorView;

        public AssessmentRecentViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.asmt_title);
            scoreView = (TextView) itemView.findViewById(R.id.asmt_score);
            percentView = (TextView) itemView.findViewById(R.id.asmt_percent);
            separatorView = (View) itemView.findViewById(R.id.asmt_seperator);
            takeTestButton = (TextView) itemView.findViewById(R.id.asmt_take_test_button);
            showReportButton = (TextView) itemView.findViewById(R.id.asmt_show_report_button);
        }

        public void bind(AssessmentRecentEntity assessmentRecentEntity, int pos) {
            titleView.setText(assessmentRecentEntity.getAssessmentTitle());
            // With no total marks on the entity, the total is taken as 3 marks per question; 20
            // questions display as "60".
            String assessmentTotalMarks = assessmentRecentEntity.getAssessmentTotalMarks() == null ? String.valueOf(assessmentRecentEntity.getTotalQuestions() * 3) : String.valueOf(assessmentRecentEntity.getAssessmentTotalMarks());
            // Uses the same 3-per-question fallback. For example, 45 obtained over 20 questions
            // gives 45/60*100 = 75, and 30 obtained of an explicit total of 50 gives 60.
            Double percentage = assessmentRecentEntity.getAssessmentTotalMarks() == null ? (assessmentRecentEntity.getMarksObtained() / (3 * assessmentRecentEntity.getTotalQuestions())) * 100 : (assessmentRecentEntity.getMarksObtained() / assessmentRecentEntity.getAssessmentTotalMarks()) * 100;

            // The pattern always prints two decimals and may drop a zero integer part: 75 becomes
            // "75.00" and 0.5 becomes ".50".
            DecimalFormat decimalFormat = new DecimalFormat("#.00");
            String scoreHtml;
            String percentHtml;
            String obtainedMarksHtml;
            String perCol;
            // Anything under 60 takes the red colour; exactly 60 falls into the green branch.
            if (percentage < 60f) {
                obtainedMarksHtml = "<font color='#EB5054'>";
                perCol = "<font color='#EB5054'>";
                scoreHtml = obtainedMarksHtml +decimalFormat.format(assessmentRecentEntity.getMarksObtained())+ "</font>";
                // A zero or negative percentage prints a literal "0%" instead of the formatted
                // value, which for 0 would be ".00%".
                if(percentage <= 0){
                    percentHtml = perCol + "0%</font>";
                }else{
                    percentHtml = perCol+ String.valueOf(decimalFormat.format(percentage)) + "%</font>" ;
                }

            } else {
                obtainedMarksHtml = "<font color='#4CAF79'>";
                perCol = "<font color='#4CAF79'>";
                scoreHtml = obtainedMarksHtml +decimalFormat.format(assessmentRecentEntity.getMarksObtained())+ "</font>";
                percentHtml = perCol+ String.valueOf(decimalFormat.format(percentage)) + "%</font>" ;
            }

            // Html.fromHtml turns the font tag into a span, so only the obtained number is
            // coloured and the "/total" part stays plain.
            scoreView.setText(Html.fromHtml("Your Score : "+scoreHtml +"/"+assessmentTotalMarks));
            percentView.setText(Html.fromHtml("Percentage : " + percentHtml));
            // getAssessmentType must be non-null here. The else branch has to re-show both views
            // because a recycled holder may last have shown a live assessment.
            if (assessmentRecentEntity.getAssessmentType().equalsIgnoreCase("live")) {
                separatorView.setVisibility(View.GONE);
                takeTestButton.setVisibility(View.GONE);
            } else {
                separatorView.setVisibility(View.VISIBLE);
                takeTestButton.setVisibility(View.VISIBLE);
            }

            // The position is stored in the tags, and the listeners read it back when clicked.
            // Both listeners are replaced on every bind.
            showReportButton.setTag(pos);
            takeTestButton.setTag(pos);
            showReportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This local pos shadows the bind parameter and comes from the clicked view's
                    // tag.
                    int pos = (int) view.getTag();
                    AssessmentRecentEntity recentEntity = entities.get(pos);
                    Intent intent = new Intent(context, AssessmentAnalyticsActivity.class);
                    intent.putExtra("ASSESSMENT_id", recentEntity.getAssessmentId());
                    // The title and type are trimmed before being passed, so both must be
                    // non-null.
                    intent.putExtra("ASSESSMENT_TITLE", recentEntity.getAssessmentTitle().trim());
                    intent.putExtra("ASSESSMENT_TYPE", recentEntity.getAssessmentType().trim());
                    intent.putExtra("INSTANT_REPORT", false);
                    intent.putExtra("POST_SUBMIT_MESSAGE", "");
                    context.startActivity(intent);
                }
            });

            takeTestButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = (int) view.getTag();
                    // A retake uses the same path as a programmatic submit, with no instant report
                    // and an empty post-submit message.
                    submitAssessment(entities.get(pos), false, "");
                }
            });
        }
    }

    /**
     * Only the most recent loader is referenced. Reassigning it does not cancel an earlier task,
     * which keeps running.
     */
    private AssessmentLoader submitTask;

    public void submitAssessment(final AssessmentRecentEntity assessment, boolean instantReport, String postSubmitmessage) {
        // Reads the entity's assessmentTitle and assessmentId fields directly rather than through
        // getters.
        submitTask = new AssessmentLoader(context, assessment.assessmentTitle, assessment.assessmentId, instantReport, postSubmitmessage);
        // THREAD_POOL_EXECUTOR lets loaders run in parallel instead of queueing on AsyncTask's
        // serial default executor.
        submitTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
