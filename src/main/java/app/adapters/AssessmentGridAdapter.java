/*
 * Binds assessments to grid cells that show the title, question count, total time and up to two
 * action buttons. Each button's tag holds the row position written in bind, and the click handlers
 * read it back to take the entity from the adapter's current list. Take test is passed to the
 * hosting AssessmentDetailActivity through startReportTask, while show report opens
 * AssessmentAnalyticsActivity with the assessment's id, title and type as extras. Because the
 * constructor casts its context, the adapter must be created with an AssessmentDetailActivity.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.AssessmentAnalyticsActivity;
import com.galridex.reader.activity.AssessmentDetailActivity;
import com.galridex.reader.entities.AssessmentEntity;

import java.util.ArrayList;

public class AssessmentGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<AssessmentEntity> assessments;
    private Context context;
    private ApplicationLevel applicationLevel;
    public static boolean isFirstLoad = true;
    public static boolean isLoading = false;
    private AssessmentDetailActivity detailActivity;
    public static String currentFilter = "";

    public AssessmentGridAdapter(Context context, ArrayList<AssessmentEntity> assessments) {
        this.assessments = assessments;
        this.context = context;
        applicationLevel = ApplicationLevel.getInstance();
        // This cast throws ClassCastException at construction if the context is any other kind of
        // Context. It is needed because onTakeTestClicked calls startReportTask on the activity.
        detailActivity = (AssessmentDetailActivity) context;
    }

    /**
     * Keeps the caller's list reference instead of a copy, then rebinds every row. Later changes
     * the caller makes to that list show up at the next bind.
     */
    public void setAssessments(ArrayList<AssessmentEntity> assessments) {
        this.assessments = assessments;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (assessments != null)
            return assessments.size();
        else
            return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        AssessmentGridViewHolder assessmentViewHolder = (AssessmentGridViewHolder) holder;
        AssessmentEntity assessment = assessments.get(pos);
        assessmentViewHolder.bind(assessment, pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.assessment_gridview_collumn_item, parent, false);
        return new AssessmentGridViewHolder(v);
    }

    private class AssessmentGridViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView totalTimeView;
        TextView questionCountView;
        TextView takeTestButton;
        TextView showReportButton;
        View separator;

        public AssessmentGridViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.asmt_title);
            totalTimeView = (TextView) itemView.findViewById(R.id.asmt_total_time);
            questionCountView = (TextView) itemView.findViewById(R.id.asmt_question_count);
            takeTestButton = (TextView) itemView.findViewById(R.id.asmt_take_test_button);
            showReportButton = (TextView) itemView.findViewById(R.id.asmt_show_report_button);
            separator = itemView.findViewById(R.id.asmt_seperator);
        }

        private void onTakeTestClicked(View v) {
            // The tag is the position stored by bind. The entity is taken from the list the
            // adapter holds at click time, not from the one it held at bind time.
            Integer pos = (Integer) v.getTag();
            AssessmentEntity assessment = assessments.get(pos);

            // Leaves the work to the host activity, always with false and an empty string for this
            // screen.
            detailActivity.startReportTask(assessment, false, "");
        }

        private void onShowReportClicked(View v) {
            Integer pos = (Integer) v.getTag();
            AssessmentEntity assessment = assessments.get(pos);

            // Title and type are trimmed before they are sent. INSTANT_REPORT is always false here
            // and the post-submit message is always empty.
            Intent i = new Intent(context, AssessmentAnalyticsActivity.class);
            i.putExtra("ASSESSMENT_id", assessment.getAssessmentId());
            i.putExtra("ASSESSMENT_TITLE", assessment.getTitle().trim());
            i.putExtra("ASSESSMENT_TYPE", assessment.getType().trim());
            i.putExtra("INSTANT_REPORT", false);
            i.putExtra("POST_SUBMIT_MESSAGE", "");

            context.startActivity(i);
        }

        public void bind(AssessmentEntity assessment, int pos) {
            titleView.setText(assessment.getTitle());

            takeTestButton.setTag(pos);
            showReportButton.setTag(pos);
            // The button is reset to visible on every bind because a recycled holder may still be
            // hidden from a live assessment bound earlier.
            takeTestButton.setVisibility(View.VISIBLE);

            // Attempted is compared as the string "true", so any other value counts as not
            // attempted. There are three cases. An attempted non-live assessment shows a retake
            // label, the report button and the separator. An attempted live assessment shows only
            // the report button. An unattempted assessment shows the take-test label with no
            // report button and no separator.
            if (assessment.getIsAttempted().equals("true")) {
                showReportButton.setVisibility(View.VISIBLE);
                if (!assessment.getType().equals("live")) {
                    takeTestButton.setText(applicationLevel.getLocalizedString(R.string.retaketest, "retaketest"));
                    separator.setVisibility(View.VISIBLE);
                }
                else {
                    takeTestButton.setVisibility(View.GONE);
                    separator.setVisibility(View.GONE);
                }
            }else {
                takeTestButton.setText(applicationLevel.getLocalizedString(R.string.taketest, "taketest"));
                showReportButton.setVisibility(View.GONE);
                separator.setVisibility(View.GONE);
            }

            // The localized format string gets the question count as its argument. The
            // localization key name is passed along with the resource id.
            questionCountView.setText(applicationLevel.getLocalizedFormat(R.string.questionscount, "questionscount", assessment.getTotalQuestionCount()));

            totalTimeView.setText(applicationLevel.getLocalizedFormat(R.string.time_in_minutes, "time_in_minutes", assessment.getTotalTime()));

            // The listeners take no position from this bind; each click reads the position again
            // from the view's tag.
            takeTestButton.setOnClickListener(v -> onTakeTestClicked(v));
            showReportButton.setOnClickListener(v -> onShowReportClicked(v));
        }
    }
}
