/*
 * Draws a grid of numbered question circles whose background and text color show each question's
 * status, and tells a listener which question was tapped. onBindViewHolder passes only the
 * position to the holder. The holder reads the status from the shared list and labels the cell
 * with a 1-based number. setQuestions swaps the list and redraws all cells, while both colors are
 * fixed at construction.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.entities.ReviseQuestionsEntity;

import java.util.ArrayList;

public class QuestionGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<ReviseQuestionsEntity> questions;
    private OnQuestionSelectedListener listener;
    /**
     * Text color for questions with neither recognized status; highlightColor is used for answered
     * and skipped ones.
     */
    int defaultColor;
    int highlightColor;

    public QuestionGridAdapter(ArrayList<ReviseQuestionsEntity> questions,
                               OnQuestionSelectedListener listener,
                               int defaultColor, int highlightColor) {
        this.questions = questions;
        this.listener = listener;
        this.defaultColor = defaultColor;
        this.highlightColor = highlightColor;
    }

    public void setQuestions(ArrayList<ReviseQuestionsEntity> questions) {
        this.questions = questions;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QuestionViewHolder viewHolder = (QuestionViewHolder) holder;
        viewHolder.bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.assessment_left_grid_item, parent, false);
        return new QuestionViewHolder(item);
    }

    private class QuestionViewHolder extends RecyclerView.ViewHolder {
        TextView numberLabel;
        QuestionViewHolder(View itemView) {
            super(itemView);
            numberLabel = (TextView) itemView.findViewById(R.id.question_number_label);
        }

        private void bind(int index) {
            // Labels are 1-based, so position 0 shows "1".
            numberLabel.setText(String.valueOf(index + 1));
            // Status is compared case-insensitively, so "Answered" and "ANSWERED" both give the
            // green circle. Any value other than answered or skipped falls to the plain bordered
            // circle with the default color.
            if (questions.get(index).getQuestionStatus().equalsIgnoreCase("answered")) {
                numberLabel.setBackgroundResource(R.drawable.bg_circular_green);
                numberLabel.setTextColor(highlightColor);
            } else if (questions.get(index).getQuestionStatus().equalsIgnoreCase("skipped")) {
                numberLabel.setBackgroundResource(R.drawable.bg_circular_red);
                numberLabel.setTextColor(highlightColor);
            } else {
                numberLabel.setBackgroundResource(R.drawable.bg_cicular_border);
                numberLabel.setTextColor(defaultColor);
            }

            // The listener receives the 0-based position, not the number shown; tapping "3"
            // reports 2.
            numberLabel.setOnClickListener(v -> onQuestionClick(index, v));
        }

        private void onQuestionClick(int index, View v) {
            listener.onQuestionSelected(index);
        }
    }

    public interface OnQuestionSelectedListener {
        void onQuestionSelected(int i);
    }
}
