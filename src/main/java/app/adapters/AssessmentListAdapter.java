/*
 * Shows upcoming assessments as rows with title, subject, total time and a button whose label is
 * the assessment's start time. A tap on the row reports the assessment to the listener given at
 * construction. A tap on the button starts an AssessmentLoader for that assessment instead.
 * setAssessments swaps the list and rebinds every row, and getItemCount expects the list to be
 * non-null.
 */
package app.adapters;

import app.util.AssessmentLoader;

import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.entities.AssessmentEntity;

import java.util.ArrayList;

public class AssessmentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<AssessmentEntity> assessments;
    private Context context;
    /**
     * This listener is final and fixed at construction, and onBindViewHolder passes it to every
     * row.
     */
    private final OnAssessmentClickListener listener;

    public interface OnAssessmentClickListener {
        public void onAssessmentSelected(AssessmentEntity assessment);
    }

    public AssessmentListAdapter(Context context, ArrayList<AssessmentEntity> assessments,
                                 OnAssessmentClickListener listener) {
        this.assessments = assessments;
        this.context = context;
        this.listener = listener;
    }

    public void setAssessments(ArrayList<AssessmentEntity> assessments) {
        this.assessments = assessments;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return assessments.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        AssessmentListViewHolder viewHolder = (AssessmentListViewHolder) holder;
        AssessmentEntity assessment = assessments.get(pos);
        viewHolder.bind(assessment, pos, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.upcoming_assessment_list_item, parent, false);
        return new AssessmentListViewHolder(v);
    }

    private class AssessmentListViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView subtitleView;
        TextView totalTimeView;
        Button takeTestButton;

        public AssessmentListViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(com.razorpay.R.id.title);
            subtitleView = (TextView) itemView.findViewById(R.id.sub_title);
            totalTimeView = (TextView) itemView.findViewById(R.id.total_time);
            takeTestButton = (Button) itemView.findViewById(R.id.take_test_button);

        }

        private void startTest(AssessmentEntity assessment, View v) {
            // The loader gets the title and id, with false and an empty string. Running it on
            // THREAD_POOL_EXECUTOR lets it run alongside other AsyncTasks instead of waiting in
            // the default serial queue.
            AssessmentLoader loader = new AssessmentLoader(context, assessment.getTitle(), assessment.getAssessmentId(), false, "");
            loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }

        /**
         * The view argument is not used; only the assessment goes to the listener.
         */
        private static void notifyListener(OnAssessmentClickListener listener, AssessmentEntity assessment, View v) {
            listener.onAssessmentSelected(assessment);
        }

        public void bind(AssessmentEntity assessment, int position, OnAssessmentClickListener listener) {
            titleView.setText(assessment.getTitle());
            subtitleView.setText(assessment.getSubject());
            totalTimeView.setText(assessment.getTotalTime());
            // The button shows the start time, not a fixed label. Its text is then compared to
            // decide the alignment.
            takeTestButton.setText(assessment.getStartTime());
            // When the start time text equals the localized take-test string, ignoring case, the
            // label is aligned to the end and centred vertically.
            if(takeTestButton.getText().toString().equalsIgnoreCase(context.getString(R.string.taketest)))
            {
                takeTestButton.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            }
            // The row click and the button click lead to different actions. The row only reports
            // the selection, while the button starts loading the test at once.
            itemView.setOnClickListener(v -> notifyListener(listener, assessment, v));

            takeTestButton.setOnClickListener(v -> startTest(assessment, v));
        }
    }
}
