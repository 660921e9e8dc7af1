/*
 * Drives the question-palette drawer of an assessment. onCreateView builds one status entry per
 * question in the current TestSession. onActivityCreated wires the buttons and attaches a
 * five-column grid adapter. Taps on a cell or on submit go back to the host
 * AssessmentPlayerActivity2. The list and adapter are static, so refreshList lets other code
 * redraw the grid after changing questionList. Call order matters: onAttach stores the activity,
 * onCreateView finds the views and fills the list, and onActivityCreated relies on both.
 */
package com.galridex.reader.fragments;

import app.adapters.QuestionGridAdapter;
import app.util.TestSession;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.AssessmentPlayerActivity2;
import com.galridex.reader.entities.QuestionEntity;
import com.galridex.reader.entities.ReviseQuestionsEntity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AssessmentLeftFragment2 extends Fragment implements QuestionGridAdapter.OnQuestionSelectedListener {

    private RecyclerView recyclerView;
    /**
     * Static and shared by every instance; each onCreateView clears and refills it, so afterwards
     * it holds one entry per question of that session.
     */
    public static ArrayList<ReviseQuestionsEntity> questionList = new ArrayList<>();
    private static QuestionGridAdapter adapter;
    private Button submitButton;
    private TextView answeredText, unansweredText, notVisitedText;
    private TestSession quizSession;
    private AssessmentPlayerActivity2 playerActivity;
    private ApplicationLevel appLevel;

    /**
     * Pushes the current questionList into the adapter made in onActivityCreated; before that
     * adapter exists, adapter is null and this call throws a NullPointerException.
     */
    public static void refreshList() {
        adapter.setQuestions(questionList);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // In review mode the three legend labels become correct, incorrect and skipped. The submit
        // button is hidden with INVISIBLE rather than GONE, so it still takes its layout space.
        if (quizSession.isReviewMode()) {
            submitButton.setVisibility(View.INVISIBLE);
            answeredText.setText(appLevel.getLocalizedString(R.string.correct, "correct"));
            unansweredText.setText(appLevel.getLocalizedString(R.string.incorrect, "incorrect"));
            notVisitedText.setText(appLevel.getLocalizedString(R.string.skipped,"skipped"));
        } else {
            submitButton.setOnClickListener(view -> {
                submitAssessment(view);
            });
        }
        // Five question cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        // The adapter takes the selected colour (text_color_normal) before the unselected one
        // (white).
        int unselectBgColor = getResources().getColor(R.color.white);
        int selectBgColor = getResources().getColor(R.color.text_color_normal);

        // Created here, after onCreateView has filled questionList, with this fragment as the
        // selection listener.
        adapter = new QuestionGridAdapter(questionList, this, selectBgColor, unselectBgColor);
        recyclerView.setAdapter(adapter);
    }


    private void submitAssessment(View view)
    {
        playerActivity.closeDrawer();
        playerActivity.submitTest();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceSate)
    {
        View view=inflater.inflate(R.layout.assessment_left_fragment2, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.left_fragment_recycler_view);
        answeredText = (TextView) view.findViewById(R.id.answered_text);
        unansweredText = (TextView) view.findViewById(R.id.unanswered_text);
        notVisitedText = (TextView) view.findViewById(R.id.not_visited_text);
        submitButton = (Button) view.findViewById(R.id.submit_button);
        quizSession = TestSession.getInstance();
        appLevel = ApplicationLevel.getInstance();
        submitButton.setText(appLevel.getLocalizedString(R.string.submit,"submit"));

        // Clearing first keeps entries from an earlier view of this fragment from being duplicated
        // when the view is recreated.
        questionList.clear();

        JSONObject responselist = quizSession.getQuestionResults();

        // Question numbers are 1-based: the question at index 0 gets number 1.
        for (int i = 0; i < quizSession.getQuestionCount(); i++)
        {
            QuestionEntity questionEntity = quizSession.getQuestion(i);
            String currentQuestionId = questionEntity.getQuestionId();
            ReviseQuestionsEntity reviseQuestionsEntity = new ReviseQuestionsEntity();
            reviseQuestionsEntity.setQuestionId(currentQuestionId);
            reviseQuestionsEntity.setQuestionNo(i + 1);

            if (quizSession.isReviewMode()) {
                // In review mode status comes from the colour already given to the question: green
                // maps to answered, galridex_blue to not_visited, anything else to skipped.
                if (questionEntity.getReviseListColor() == getResources().getColor(R.color.green_button)) {
                    reviseQuestionsEntity.setQuestionStatus("answered");
                } else if (questionEntity.getReviseListColor() == getResources().getColor(R.color.galridex_blue)) {
                    reviseQuestionsEntity.setQuestionStatus("not_visited");
                } else {
                    reviseQuestionsEntity.setQuestionStatus("skipped");
                }
            } else {

                boolean isAnswered = false;

                // A question counts as answered only when its id maps to a non-empty array in the
                // results object. A missing key, an empty array, or a value that is not a JSON
                // array leaves it not_visited.
                if (responselist.has(currentQuestionId)) {
                    try {
                        isAnswered = (responselist.getJSONArray(currentQuestionId).length() > 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (!isAnswered) {
                    reviseQuestionsEntity.setQuestionStatus("not_visited");

                } else {
                    reviseQuestionsEntity.setQuestionStatus("answered");
                }
            }

            questionList.add(reviseQuestionsEntity);
        }

        return view;
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        // The cast throws ClassCastException unless the host is an AssessmentPlayerActivity2, so
        // this fragment works only inside that activity.
        playerActivity = (AssessmentPlayerActivity2) activity;
    }

    @Override
    public void onQuestionSelected(int questionNo) {

        // The drawer is closed first, then the number is passed on exactly as the adapter reported
        // it.
        playerActivity.closeDrawer();
        playerActivity.goToQuestion(questionNo);

    }

}
