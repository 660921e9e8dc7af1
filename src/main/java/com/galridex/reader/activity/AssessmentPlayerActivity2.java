/*
 * onCreate rejects an empty TestSession, wires the toolbar buttons, resets the shared static
 * counters and attaches the pager and the question grid. setUpTimer then either shows the
 * instructions dialog or starts the countdown itself. Paging marks questions as visited in the
 * grid's static questionList. A submission starts from the confirmation dialog or the timer's end
 * and goes through submitAnswers to SubmitTask; a successful response opens the report screen and
 * finishes the player. Bookmark and upload requests run on the AsyncTask thread pool, the pages
 * call back through QuestionCallbacks, and refreshes go back to the UI thread.
 */
package com.galridex.reader.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.QuestionEntity;
import com.galridex.reader.fragments.AssessmentLeftFragment2;
import com.galridex.reader.utility.CourseDecryptManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import api.ApiClient;
import api.ApiResponse;
import app.adapters.AssessmentPagerAdapter;
import app.reader.ui.AssessmentInstructionsDialog;
import app.util.AppUtils;
import app.util.TestSession;
import util.PreferenceHelper;

/**
 * The assessment player: one page per question (AssessmentPagerAdapter), a drawer with the question
 * grid (AssessmentLeftFragment2), an optional countdown, and submission of the answers kept in
 * TestSession. AssessmentLoader fills the session before starting it. The session slots carry
 * the loader's values under other names (see AssessmentLoader): getCourseId() is the assessment
 * id, getTestId() the title, getComments() the course id, getTitle() the instructions,
 * getDuration() the total time in ms, isBookmarked() "inside a course", isFlagged() "downloaded",
 * getExplanation() the course type, getHint() the item index, isTimed() "show solutions after
 * each question", isReviewMode() a sample preview and isLoadedState() the solutions of an attempt
 * (both shown without answering or submitting).
 */
public class AssessmentPlayerActivity2 extends AppCompatActivity implements AssessmentPagerAdapter.QuestionCallbacks {

    /** Answered questions (read and updated by the pager adapter and the question grid). */
    public static int correctCount;
    /** Questions not visited yet. */
    public static int unattemptedCount;
    /** Questions visited and left without an answer. */
    public static int skippedCount;
    /** The test's countdown; AssessmentInstructionsDialog starts it when the user taps Start. */
    public static CountDownTimer countDownTimer;

    /**
     * Request code of the file picker, matched in onActivityResult.
     */
    private static final int PICK_ANSWER_FILE = 501;

    private TestSession session;
    private ApplicationLevel appLevel;
    private DrawerLayout drawer;
    private ViewPager pager;
    private TextView timerText;
    private AssessmentPagerAdapter adapter;
    /**
     * Handed to the pages by getLanguage; nothing in this class changes it.
     */
    private String language = "def";
    /**
     * The question whose answer file is being picked; it is set before the picker starts and read
     * when its result comes back.
     */
    private String pendingFileQuestionId;
    /**
     * Set when a submission starts and cleared only on failure, so the confirmation, a second tap
     * and the timer's end cannot submit twice.
     */
    private boolean submitting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment_player2);
        session = TestSession.getInstance();
        appLevel = ApplicationLevel.getInstance();
        // With no questions there is nothing to page through; returning right after finish skips
        // all view setup.
        if (session.getQuestionCount() == 0) {
            Toast.makeText(this, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        Toolbar toolbar = findViewById(R.id.player_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setTitle(session.getTestId());

        drawer = findViewById(R.id.player_drawer);
        pager = findViewById(R.id.question_pager);
        timerText = findViewById(R.id.player_timer);
        Button prevButton = findViewById(R.id.player_prev);
        Button nextButton = findViewById(R.id.player_next);
        Button submitButton = findViewById(R.id.player_submit);
        prevButton.setText(appLevel.getLocalizedString(R.string.prev_item, "prev_item"));
        nextButton.setText(appLevel.getLocalizedString(R.string.next_item, "next_item"));
        submitButton.setText(appLevel.getLocalizedString(R.string.submit, "submit"));
        // goToQuestion ignores indexes out of range, so Prev on the first question and Next on the
        // last do nothing.
        prevButton.setOnClickListener(v -> goToQuestion(pager.getCurrentItem() - 1));
        nextButton.setOnClickListener(v -> goToQuestion(pager.getCurrentItem() + 1));
        submitButton.setOnClickListener(v -> submitTest());
        findViewById(R.id.player_questions).setOnClickListener(v -> drawer.openDrawer(GravityCompat.START));
        // submitTest also refuses in review mode, so hiding the button is not the only guard.
        if (isReviewMode()) submitButton.setVisibility(View.GONE);

        // Counts start from "nothing visited"; the adapter then counts the answers already saved.
        correctCount = 0;
        skippedCount = 0;
        unattemptedCount = session.getQuestionCount();
        adapter = new AssessmentPagerAdapter(getSupportFragmentManager(), this, this);
        pager.setAdapter(adapter);
        // Added after setAdapter, this listener hears only later page changes; the first page is
        // marked in the commit callback below.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (!isReviewMode()) markVisited(position);
            }
        });
        // runOnCommit marks the opening page as visited once the grid's transaction has committed,
        // except in review mode.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.player_left_frame, new AssessmentLeftFragment2())
                .runOnCommit(() -> { if (!isReviewMode()) markVisited(pager.getCurrentItem()); }).commit();

        setUpTimer();
    }

    private void setUpTimer() {
        // Time left: a 3,600,000 ms test with 600,000 ms already elapsed leaves 3,000,000 ms,
        // first shown as 00:50:00. A negative value is clamped to 0, so the timer ends at once and
        // submits.
        long remaining = session.getDuration() - session.getElapsed();
        // Review mode and a zero or negative duration run untimed, and countDownTimer stays null.
        boolean timed = !isReviewMode() && session.getDuration() > 0;
        if (timed) {
            timerText.setVisibility(View.VISIBLE);
            countDownTimer = new CountDownTimer(Math.max(remaining, 0), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long seconds = millisUntilFinished / 1000;
                    // Example: 3,725 seconds show as 01:02:05; hours are not wrapped, so a test
                    // longer than 99 hours shows more than two hour digits.
                    timerText.setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60));
                }

                @Override
                public void onFinish() {
                    timerText.setText("00:00:00");
                    // Running out of time submits without the confirmation dialog.
                    submitAnswers();
                }
            };
        } else {
            countDownTimer = null;
        }
        String instructions = session.getTitle();
        // With instructions, the dialog gets the text and whether a timer exists. Without them a
        // countdown starts at once, and an untimed test without instructions starts nothing.
        if (!isReviewMode() && instructions != null) {
            AssessmentInstructionsDialog dialog = new AssessmentInstructionsDialog();
            Bundle args = new Bundle();
            args.putString("ASSESSMENT_INSTRUCTION", instructions);
            args.putBoolean("is_timer", timed);
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(), "AssessmentInstructionsDialog");
        } else if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    /** A question left without an answer counts as skipped once it has been shown. */
    private void markVisited(int position) {
        // Positions beyond the grid's list are ignored.
        if (position >= AssessmentLeftFragment2.questionList.size()) return;
        // Only a first visit moves a question from not_visited to skipped, so paging back and
        // forth does not count twice. With 10 questions, the first view of one turns 10
        // unattempted and 0 skipped into 9 and 1.
        if ("not_visited".equals(AssessmentLeftFragment2.questionList.get(position).getQuestionStatus())) {
            AssessmentLeftFragment2.questionList.get(position).setQuestionStatus("skipped");
            unattemptedCount--;
            skippedCount++;
            AssessmentLeftFragment2.refreshList();
        }
    }

    public void closeDrawer() {
        if (drawer != null) drawer.closeDrawer(GravityCompat.START);
    }

    public void goToQuestion(int index) {
        if (index < 0 || index >= session.getQuestionCount()) return;
        pager.setCurrentItem(index);
    }

    /** Asks for confirmation (with the count of unanswered questions), then submits. */
    public void submitTest() {
        if (isReviewMode() || submitting) return;
        // Example: 20 questions with 15 answered give the submit label with a question mark, a
        // line break and 5 / 20; with all answered only the label and question mark show.
        int unanswered = session.getQuestionCount() - correctCount;
        String message = appLevel.getLocalizedString(R.string.submit, "submit") + "?"
                + (unanswered > 0 ? "\n" + unanswered + " / " + session.getQuestionCount() : "");
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(appLevel.getLocalizedString(R.string.tag_yes, "tag_yes"), (d, w) -> submitAnswers())
                .setNegativeButton(appLevel.getLocalizedString(R.string.cancel, "cancel"), null)
                .show();
    }

    private void submitAnswers() {
        if (submitting) return;
        // The flag is set and the timer cancelled before the request starts, so the countdown
        // cannot fire a second submission meanwhile.
        submitting = true;
        if (countDownTimer != null) countDownTimer.cancel();
        new SubmitTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class SubmitTask extends AsyncTask<Void, Void, ApiResponse> {
        /**
         * Computed when the task is created on the UI thread: the time from earlier sittings plus
         * the time since this one started. For example, 120,000 ms earlier and 300,000 ms now give
         * 420 seconds sent.
         */
        private final long timeTaken = session.getElapsed() + (System.currentTimeMillis() - session.getStartTime());

        @Override
        protected ApiResponse doInBackground(Void... voids) {
            // No connection returns null, which onPostExecute reports the same way as an I/O
            // failure.
            if (!AppUtils.isNetworkConnected(AssessmentPlayerActivity2.this)) return null;
            Map<String, String> params = new HashMap<>();
            params.put("answers", String.valueOf(session.getQuestionResults()));
            params.put("timeTaken", String.valueOf(timeTaken / 1000));
            if (hasCourseInfo()) params.put("courseId", getCourseId());
            try {
                return ApiClient.httpPost("v1/assessments/" + getAssessmentId() + "/submit", params);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(ApiResponse response) {
            if (isFinishing()) return;
            if (response == null) {
                // Clearing the flag on both failures lets the user submit again.
                submitting = false;
                Toast.makeText(AssessmentPlayerActivity2.this, appLevel.getLocalizedString(R.string.no_internet_connection2, "no_internet_connection2"), Toast.LENGTH_LONG).show();
                return;
            }
            if (response.getStatusCode() != 200) {
                submitting = false;
                Toast.makeText(AssessmentPlayerActivity2.this, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(AssessmentPlayerActivity2.this, appLevel.getLocalizedString(R.string.successfully_submitted, "successfully_submitted"), Toast.LENGTH_SHORT).show();
            openReport(response.getBody());
        }
    }

    /** After submission: the course report for course assessments, the library report otherwise. */
    private void openReport(String body) {
        Intent intent;
        if (hasCourseInfo()) {
            intent = new Intent(this, CourseAssessmentAnalyticsActivity.class);
            intent.putExtra("COURSE_ID", getCourseId());
            intent.putExtra("COURSE_TYPE", session.getExplanation());
            // Without an item index the report is told to use last.
            intent.putExtra("INDEX", session.getHint() == null ? "last" : session.getHint());
            intent.putExtra("IS_COURSE_DOWNLOADED", session.isFlagged());
            // The report's flow and bookmark extras come from the session's isLocked and
            // isPausedState slots.
            intent.putExtra("IS_CONTROLLED_FLOW", session.isLocked());
            intent.putExtra("BOOKMARK_SUPPORT", session.isPausedState());
            intent.putExtra("IS_COMPLETED", true);
        } else {
            intent = new Intent(this, AssessmentAnalyticsActivity.class);
            intent.putExtra("INSTANT_REPORT", true);
            intent.putExtra("POST_SUBMIT_MESSAGE", session.getResultLabel());
        }
        intent.putExtra("ASSESSMENT_id", getAssessmentId());
        intent.putExtra("ASSESSMENT_TITLE", session.getTestId());
        try {
            JSONObject result = new JSONObject(body);
            // Missing fields fall back to the opt defaults: an empty marks string, 0 total marks
            // and 0 counts.
            intent.putExtra("MARKS_OBTAINED", result.optString("marksObtained"));
            intent.putExtra("TOTAL_MARKS", result.optDouble("totalMarks", 0));
            intent.putExtra("CORRECT_COUNT", result.optInt("correctCount"));
            intent.putExtra("INCORRECT_COUNT", result.optInt("incorrectCount"));
            intent.putExtra("SKIPPED_COUNT", result.optInt("skippedCount"));
            intent.putExtra("TOTAL_QUESTION", session.getQuestionCount());
        } catch (Exception ignored) {
            // a body without a result still opens the report, which loads it from the server
        }
        // Measured again when the report opens and given in whole seconds, so it also covers the
        // time spent on the request.
        intent.putExtra("TIME_TAKEN_IN_SECS", (int) ((session.getElapsed() + System.currentTimeMillis() - session.getStartTime()) / 1000));
        startActivity(intent);
        // Finishing removes the player, so going back from the report does not return to a
        // submitted test.
        finish();
    }

    @Override
    public void onBackPressed() {
        // An open question drawer only closes; otherwise the countdown is cancelled and the player
        // is left without submitting.
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            closeDrawer();
            return;
        }
        if (countDownTimer != null) countDownTimer.cancel();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The timer is static, so it is cancelled here to stop it ticking or submitting for a
        // destroyed screen.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }

    // ---------------------------------------------------------------- QuestionCallbacks

    @Override
    public String getLanguage() {
        return language;
    }

    @Override
    public boolean isReviewMode() {
        // A sample preview and a loaded attempt's solutions both count as review.
        return session.isReviewMode() || session.isLoadedState();
    }

    @Override
    public WebResourceResponse loadCachedResource(String url) {
        CourseDecryptManager decryptManager = CourseDecryptManager.instance;
        // Only downloaded assessments are served from the decrypt manager, keyed by the assessment
        // id and the URL's last path segment. Every other case returns null, failures included.
        if (!session.isFlagged() || decryptManager == null) return null;
        try {
            return decryptManager.openWebResource(url, getAssessmentId(), Uri.parse(url).getLastPathSegment());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getCoursePath() {
        // Example: download root R for the course type, user 7 and course c1 give R/7/c1.
        return PreferenceHelper.getInstance(this).getDownloadPath(session.getExplanation())
                + "/" + appLevel.getUserId() + "/" + getCourseId();
    }

    @Override
    public void openSection(int attempts, String sectionId) {
        // Whatever the section, the attempt-limit message is shown and the pages are redrawn.
        Toast.makeText(this, appLevel.getLocalizedString(R.string.test_max_attempt_limit, "test_max_attempt_limit"), Toast.LENGTH_SHORT).show();
        adapter.refresh();
    }

    @Override
    public String getCourseId() {
        return session.getComments();
    }

    @Override
    public boolean hasCourseInfo() {
        // True only inside a course with a non-empty course id; it decides whether courseId is
        // sent and which report opens.
        return session.isBookmarked() && getCourseId() != null && !getCourseId().isEmpty();
    }

    @Override
    public void removeBookmark(String id) {
        QuestionEntity question = findQuestion(id);
        Map<String, String> params = new HashMap<>();
        // The server bookmark id is used when the question has one, the question id otherwise; the
        // local flag clears only after a 200 reply.
        params.put("id", question != null && question.getBookMarkId() != null ? question.getBookMarkId() : id);
        runRequest("bookmark/delete", params, body -> {
            if (question != null) question.setBookmark(false);
        });
    }

    @Override
    public String getAssessmentId() {
        return session.getCourseId();
    }

    @Override
    public void removeAnswerFile(String questionId) {
        // Removal is local to the session; no request is sent.
        session.removeAnswer(questionId);
        adapter.refresh();
    }

    @Override
    public void addBookmark(String questionId) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "question");
        params.put("questionId", questionId);
        params.put("quizId", getAssessmentId());
        params.put("quizTitle", session.getTestId());
        if (hasCourseInfo()) params.put("courseId", getCourseId());
        QuestionEntity question = findQuestion(questionId);
        runRequest("bookmark/add", params, body -> {
            if (question == null) return;
            question.setBookmark(true);
            // The reply's id becomes the bookmark id used later for removal, falling back to the
            // question id when the body has none.
            question.setBookMarkId(new JSONObject(body).optString("id", questionId));
        });
    }

    @Override
    public void onAnswerFileChanged(String questionId) {
        pendingFileQuestionId = questionId;
        // Accepts any MIME type, limited to openable documents so openInputStream below can read
        // the choice.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, PICK_ANSWER_FILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_ANSWER_FILE || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        // Captured on the UI thread before the background work starts, so a later pick cannot
        // change which question this upload is for.
        String questionId = pendingFileQuestionId;
        Uri uri = data.getData();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                // The whole file is read into memory before uploading, named by the URI's last
                // path segment and sent with the resolver's MIME type.
                byte[] bytes = readAll(in);
                int read = bytes.length;
                Map<String, String> params = new HashMap<>();
                params.put("questionId", questionId);
                ApiResponse response = ApiClient.uploadFile("v1/assessments/" + getAssessmentId() + "/answer/upload",
                        params, bytes, uri.getLastPathSegment(), getContentResolver().getType(uri));
                if (read >= 0 && response.getStatusCode() == 200) {
                    String url = new JSONObject(response.getBody()).optString("url");
                    // The question's result becomes a one-element array holding the uploaded
                    // file's url; failures are only logged.
                    session.putResults(questionId, new JSONArray().put(url));
                    runOnUiThread(() -> adapter.refresh());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void showToggleBlocked() {
        // Attempts left in the section of the question on screen.
        int remaining = session.getAttemptsLeft(session.getQuestion(pager.getCurrentItem()).getSection());
        Toast.makeText(this, appLevel.getFormattedLabel(R.string.remaining_attempts_alert, "remaining_attempts_alert", remaining), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean isViewOnly() {
        // By the session mapping, view-only follows the show-solutions-after-each-question slot.
        return session.isTimed();
    }

    // ---------------------------------------------------------------- helpers

    private QuestionEntity findQuestion(String questionId) {
        for (int i = 0; i < session.getQuestionCount(); i++) {
            QuestionEntity question = session.getQuestion(i);
            // A linear scan that returns null when nothing matches; each question id must be
            // non-null, since equals is called on it.
            if (question.getQuestionId().equals(questionId)) return question;
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private interface BodyHandler {
        /**
         * May throw, so handlers can parse JSON; runRequest catches and logs whatever they throw.
         */
        void onBody(String body) throws Exception;
    }

    private void runRequest(String path, Map<String, String> params, BodyHandler onSuccess) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            try {
                ApiResponse response = ApiClient.httpPost(path, params);
                if (response.getStatusCode() == 200) {
                    // The handler runs on the background thread. The pages are refreshed on the UI
                    // thread only after a 200 reply, and other replies change nothing.
                    onSuccess.onBody(response.getBody());
                    runOnUiThread(() -> adapter.refresh());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
