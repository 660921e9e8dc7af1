package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.customviews.DonutChart;
import com.galridex.reader.entities.AssessmentGoalsEntity;

import java.util.ArrayList;

/**
 * Binds one row per goal with the counts of correct, incorrect and skipped questions, the marks,
 * and a donut chart split by those counts.
 */
public class GoalReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

	private ArrayList<AssessmentGoalsEntity> goals;
	private String marksText;
	private String correctText;
	private String incorrectText;
	private String skippedText;
	/**
	 * Labels are looked up once here rather than on every bind, so they keep the language in
	 * effect when the adapter was created.
	 */
	public GoalReportAdapter(ArrayList<AssessmentGoalsEntity> goals) {
		this.goals = goals;
		ApplicationLevel applicationLevel = ApplicationLevel.getInstance();
		marksText = applicationLevel.getLocalizedString(R.string.marks,"marks");
		correctText = applicationLevel.getLocalizedString(R.string.correct,"correct");
		incorrectText = applicationLevel.getLocalizedString(R.string.incorrect,"incorrect");
		skippedText = applicationLevel.getLocalizedString(R.string.skipped,"skipped");
	}

	@Override
	public int getItemCount() {
		return goals.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		GoalReportViewHolder viewHolder = (GoalReportViewHolder) holder;
		AssessmentGoalsEntity goalEntity = goals.get(position);
		viewHolder.titleView.setText(goalEntity.getGoalTitle());
		viewHolder.marksLabelView.setText(marksText);

		viewHolder.answeredTextView.setText(correctText);
		viewHolder.unansweredTextView.setText(incorrectText);

		viewHolder.notVisitedTextView.setText(skippedText);

		viewHolder.correctCountView.setText(String.valueOf(goalEntity.getCorrectQuestions()));

		viewHolder.incorrectCountView.setText(String.valueOf(goalEntity.getIncorrectQuestions()));

		viewHolder.skippedCountView.setText(String.valueOf(goalEntity.getSkipped()));

		viewHolder.goalMarksView.setText(String.valueOf(goalEntity.getMarksObtained()));

		// Integer division truncates: 3 correct of 7 gives 1080/7 = 154 degrees. A goal with zero
		// total questions throws ArithmeticException.
		int correctDegree = 360*goalEntity.getCorrectQuestions()/goalEntity.getTotalQuestions();
		// The skipped share is not passed on; with 7 questions, 3 correct and 2 incorrect, the
		// chart gets 154 and 102 degrees.
		int incorrectDegree = 360*goalEntity.getIncorrectQuestions()/goalEntity.getTotalQuestions();

		viewHolder.donutChart.setDonutChartIndexes(correctDegree, incorrectDegree);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View itemView = inflater.inflate(R.layout.goal_wise_report_item, parent, false);
		return new GoalReportViewHolder(itemView);
	}

	private class GoalReportViewHolder extends RecyclerView.ViewHolder {

		private TextView titleView;
		private TextView goalMarksView;
		private TextView marksLabelView;
		private TextView correctCountView;
		private TextView incorrectCountView;
		private TextView skippedCountView;
		private TextView answeredTextView;
		private TextView unansweredTextView;
		private TextView notVisitedTextView;
		private DonutChart donutChart;

		public GoalReportViewHolder(View itemView) {
			super(itemView);
			titleView =  (TextView) itemView.findViewById(R.id.goal_title);
			goalMarksView = (TextView) itemView.findViewById(R.id.goal_marks);
			marksLabelView = (TextView) itemView.findViewById(R.id.marks_label);
			correctCountView = (TextView) itemView.findViewById(R.id.correct_questions_count);
			incorrectCountView = (TextView) itemView.findViewById(R.id.incorrect_questions_count);
			skippedCountView = (TextView) itemView.findViewById(R.id.skipped_questions_count);
			answeredTextView = (TextView) itemView.findViewById(R.id.answered_text);
			unansweredTextView = (TextView) itemView.findViewById(R.id.unanswered_text);
			notVisitedTextView = (TextView) itemView.findViewById(R.id.not_visited_text);
			donutChart = (DonutChart) itemView.findViewById(R.id.donut_chart);
		}
	}
}
