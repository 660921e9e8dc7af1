/*
 * Shows assessment goals as circular progress rows, each with a coloured remark. bind parses the
 * goal's percentage string, rounds it, and picks one of three colour bands split at 66 and 35. The
 * exact string "nan" instead gives a grey 0% ring and a localized unattempted remark. setGoals
 * swaps in a new list and redraws every row.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.customviews.CircleProgressView;
import com.galridex.reader.entities.AssessmentGoalsEntity;

import java.util.ArrayList;

public class GoalProgressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

	/**
	 * Package-private and replaced by reference in setGoals; getItemCount reads its size, so it
	 * must not be null.
	 */
	ArrayList<AssessmentGoalsEntity> goals;
	private Context context;
	public GoalProgressAdapter(Context context, ArrayList<AssessmentGoalsEntity> goals) {
		this.goals = goals;
		this.context = context;
	}

	public void setGoals(ArrayList<AssessmentGoalsEntity> goals) {
		this.goals = goals;
		// Replacing the whole list gives no per-item change data, so every row is rebound.
		notifyDataSetChanged();
	}
	@Override
	public int getItemCount() {		
		return goals.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		GoalViewHolder holder = (GoalViewHolder) viewHolder;
		AssessmentGoalsEntity goal = goals.get(i);
		holder.bind(goal,i);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
		View goalView = inflater.inflate(R.layout.goals_gridview_collumn_item, viewGroup , false);
		return new GoalViewHolder(goalView);
	}

	private class GoalViewHolder extends RecyclerView.ViewHolder {
		CircleProgressView progressView;
		TextView titleView;
		TextView remarkView;

		public GoalViewHolder(View itemView) {
			super(itemView);
			progressView = (CircleProgressView) itemView.findViewById(R.id.circleView);
			titleView = (TextView) itemView.findViewById(R.id.asmt_goals_textview);
			remarkView = (TextView) itemView.findViewById(R.id.asmt_remark_textview);
		}

		public void bind(AssessmentGoalsEntity goal, int position){
			titleView.setText(goal.getGoalTitle());
			// getCompletePercentage must be non-null, and the check is case-sensitive: only the
			// exact string "nan" takes the unattempted branch, and any other text goes to
			// parseDouble.
			if(!goal.getCompletePercentage().equals("nan")){
				// Math.round returns a long, which is cast back to int: "65.5" gives 66 and lands
				// in the top band, while "34.4" gives 34 and lands in the lowest.
				int percent = (int)Math.round(Double.parseDouble(goal.getCompletePercentage()));
				progressView.setMaxValue(100);
				// Holders are recycled, so the previous row's value is cleared before the new one
				// is set.
				progressView.setValue(0);
				// Bands are checked from the top: 66 and up, then 35 to 65, then everything below,
				// including negative values.
				if(percent>=66){
					progressView.setBarColor(-16738680);
					progressView.setRimColor(-1434201911);
					progressView.setUnitColor(-16738680);
					progressView.setValueAnimated(percent);
					progressView.setText(percent+"%");
					progressView.setupPaints();

					remarkView.setTextColor(-16738680);
					remarkView.setText(context.getResources().getString(R.string.remark_outstanding));
				} else if(percent>=35){
					progressView.setBarColor(-12427);
					progressView.setRimColor(-1426068842);
					progressView.setUnitColor(-12427);
					progressView.setValueAnimated(percent);
					progressView.setText(percent+"%");
					progressView.setupPaints();

					remarkView.setTextColor(-12427);
					remarkView.setText(context.getResources().getString(R.string.remark_good_performance));
				} else{
					progressView.setBarColor(-369556);
					progressView.setRimColor(-1426089561);
					progressView.setUnitColor(-369556);
					progressView.setValueAnimated(percent);
					progressView.setText(percent+"%");
					progressView.setupPaints();

					remarkView.setTextColor(-369556);
					remarkView.setText(context.getResources().getString(R.string.remark_bad_performance));
				}
			} else {

				progressView.setMaxValue(100);
				progressView.setBarColor(-2697514);
				progressView.setRimColor(-2697514);
				progressView.setText("0%");
				progressView.setValue(0);

				// Unlike the other remarks, this one goes through ApplicationLevel's localized
				// lookup with a string key instead of plain resources.
				remarkView.setText(ApplicationLevel.getInstance().getLocalizedString(R.string.remark_un_attempted,"remark_un_attempted"));
				remarkView.setTextColor(context.getResources().getColor(R.color.text_color_normal));
			}
		}
	}
}
