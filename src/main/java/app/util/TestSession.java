/*
 * Holds the state of one test attempt in memory for the whole app: identity and texts, the
 * question list, per-question answers and results as JSON, section attempt counters, timing values
 * and many status flags. getInstance creates the shared object lazily, newInstance replaces it
 * with a blank one, and reset drops it after clearing its questions. Answers live in answerSheet
 * and results in questionResults, both keyed by question id. Sections use each SectionEntity's
 * current page as a used-attempt counter against its total pages.
 */
package app.util;

import com.galridex.reader.entities.QuestionEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestSession {

    /**
     * The shared object that getInstance hands out; the public constructor can still make separate
     * objects that are not shared.
     */
    private static TestSession instance;

    private String testId, courseId, title, sectionName, reference, explanation, comments, hint, pendingNote;
    private int currentPosition;
    private boolean submitted, showAnswers, isReviewing,
            isPaused, timeUp, isLoaded, isFirstAttempt, isTimed, isBookmarked, isFlagged,reviewMode;
    /**
     * These are stored and returned as given; no method here computes with them.
     */
    private long elapsed, duration, startTime;

    private ArrayList<String> tags;
    /**
     * answerSheet and questionResults are keyed by question id; answerSheet is created on the
     * first putAnswer, and questionResults by initQuestionResults or setQuestionResults.
     */
    private JSONObject answerSheet, questionResults, meta;
    private ArrayList<QuestionEntity> questions;
    private ArrayList<SectionEntity> sections;

    private HashMap<String, String> extras;

    private String resultLabel;

    /**
     * Always returns a new blank session and discards whatever the previous shared one held.
     */
    public static TestSession newInstance() {
        if (instance != null) {
            instance = null;
        }
        instance = new TestSession();
        return instance;
    }

    /**
     * Strings and collections start empty, but testId, courseId, the three JSON objects and
     * sections start null.
     */
    public TestSession() {
        tags = new ArrayList<>();
        title = "";
        explanation = "";
        comments = "";
        hint = "";
        pendingNote = "";
        reference = "";
        duration = 0L;
        elapsed = 0L;
        extras = new HashMap<>();
        sectionName = "";
        isFirstAttempt = false;
        isTimed = false;
        questions = new ArrayList<>();
        resultLabel = "";
        isBookmarked = false;
        isFlagged = false;
    }

    public static TestSession getInstance() {
        if (instance == null) instance = new TestSession();
        return instance;
    }

    /**
     * Returns null both when no answers exist yet and when this question has none.
     */
    public JSONObject getAnswer(String questionId) throws JSONException {
        if (answerSheet == null)
            return null;
        else if (!answerSheet.has(questionId))
            return null;
        else
            return answerSheet.getJSONObject(questionId);
    }

    /**
     * Changes by one the first section whose title matches exactly, with no bounds, so the counter
     * can go below zero or past the total; nothing happens without sections or with a null or
     * empty title.
     */
    public void adjustAttempts(String section, boolean increase) {
        if(!hasSections() || section == null || section.isEmpty())
            return;
        SectionEntity temp = null;
        for (SectionEntity entity : sections) {
            if (entity.getTitle().equals(section)) {
                temp = entity;
                break;
            }
        }
        if (temp != null) {
            int count = temp.getCurrentPage();
            if(increase)
                count++;
            else
                count--;
            temp.setCurrentPage(count);
        }
    }

    public int getQuestionCount() {
        return questions != null ? questions.size() : 0;
    }

    public JSONObject getQuestionResults() {
        return questionResults;
    }

    public void initQuestionResults() throws JSONException {
        questionResults = new JSONObject();
        // Every question gets a new empty array, so results from an earlier run are lost; the
        // question list must be non-null.
        for (int l = 0; l < questions.size(); l++) {
            questionResults.put(questions.get(l).getQuestionId(), new JSONArray());
        }
    }

    /**
     * Needs sections to be set, since the list is iterated without a null check. An unknown title
     * counts as having attempts left; with a total of 3, a counter of 2 gives true and a counter
     * of 3 gives false.
     */
    public boolean hasAttemptsLeft(String section) {
        SectionEntity temp = null;
        for (SectionEntity entity : sections) {
            if (entity.getTitle().equals(section)) {
                temp = entity;
                break;
            }
        }
        return temp == null || temp.getCurrentPage() < temp.getTotalPages();
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public boolean isTimeUp() {
        return timeUp;
    }

    public boolean isPausedState() {
        return isPaused;
    }

    /**
     * The locked state is stored in the showAnswers field, which setLocked writes.
     */
    public boolean isLocked() {
        return showAnswers;
    }

    public boolean isFlagged() {
        return isFlagged;
    }

    public boolean isBookmarked() {
        return isBookmarked;
    }

    public boolean isReviewingState() {
        return isReviewing;
    }

    public boolean isFirstAttempt() {
        return isFirstAttempt;
    }

    public boolean isTimed() {
        return isTimed;
    }

    public boolean isReviewMode() {
        return reviewMode;
    }
    public boolean hasSections() {
        return sections != null && sections.size() > 0;
    }

    public boolean isLoadedState() {
        return isLoaded;
    }

    public void putResults(String id, JSONArray array) throws JSONException {
        // Needs questionResults to exist first, and replaces any array already under this id.
        questionResults.put(id, array);
    }

    public void removeAnswer(String questionId) {
        if (answerSheet == null)
            return;
        if (answerSheet.has(questionId))
            answerSheet.remove(questionId);
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMeta(JSONObject jsonObject) {
        this.meta = jsonObject;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void clearQuestions() {
        if (questions != null) questions.clear();
    }

    public void setPendingNote(String pendingNote) {
        this.pendingNote = pendingNote;
    }

    public void clearResults() {
        this.questionResults = null;
    }

    public void setTimeUp(boolean timeUp) {
        this.timeUp = timeUp;
    }

    /**
     * Clears this object's questions and results and makes the next getInstance build a new
     * session; nothing happens when no shared instance exists.
     */
    public void reset() {
        if (instance != null) {
            questions.clear();
            questionResults = null;
            instance = null;
        }
    }

    public void setPaused(boolean isPaused) {
        this.isPaused = isPaused;
    }

    public JSONArray getResultsArray(String id) throws JSONException {
        // Throws JSONException when the id has no entry, for example a question added after
        // initQuestionResults.
        return questionResults.getJSONArray(id);
    }

    public void setLocked(boolean locked) {
        this.showAnswers = locked;
    }

    public void setFlagged(boolean isFlagged) {
        this.isFlagged = isFlagged;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getTitle() {
        return title;
    }

    public void setBookmarked(boolean isBookmarked) {
        this.isBookmarked = isBookmarked;
    }

    public JSONObject getMeta() {
        return meta;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public long getDuration() {
        return duration;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public String getTestId() {
        return testId;
    }

    public void setReviewing(boolean reviewing) {
        isReviewing = reviewing;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setFirstAttempt(boolean isFirstAttempt) {
        this.isFirstAttempt = isFirstAttempt;
    }

    public String getComments() {
        return comments;
    }

    public void setTimed(boolean isTimed) {
        this.isTimed = isTimed;
    }

    public String getHint() {
        return hint;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExtras(HashMap<String, String> map) {
        // Stores the caller's map itself, so later changes made through either reference show in
        // both.
        this.extras = map;
    }

    public void setPosition(int index) {
        this.currentPosition = index;
    }

    /**
     * Matches objectives case-insensitively and returns the first hit, or 0 when none matches,
     * which is the same value as a match at the first question.
     */
    public int indexOfObjective(String objectiveName) {
        int idx = 0;
        for (int l = 0; l < questions.size(); l++)
            if (questions.get(l).getObjective().equalsIgnoreCase(objectiveName)) {
                idx = l;
                break;
            }
        return idx;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public HashMap<String, String> getExtras() {
        return this.extras;
    }

    public void setResultLabel(String label) {
        this.resultLabel = label;
    }

    /**
     * Returns the section's total, not what is left, or 0 for an unknown title; it also needs
     * sections to be set.
     */
    public int getAttemptsFor(String title) {
        SectionEntity temp = null;
        for (SectionEntity entity : sections) {
            if (entity.getTitle().equals(title)) {
                temp = entity;
                break;
            }
        }
        return temp != null ? temp.getTotalPages() : 0;
    }

    /**
     * Returns the matching section's total less its counter, or 0 when no section has that title.
     */
    public int getAttemptsLeft(String title) {
        for (SectionEntity entity : sections) {
            // The result is not clamped, so a total of 3 and a counter of 5 give -2.
            if (entity.getTitle().equals(title)) return entity.getTotalPages() - entity.getCurrentPage();
        }
        return 0;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    public int getPosition() {
        return this.currentPosition;
    }

    public void setQuestions(ArrayList<QuestionEntity> questions) {
        // The list is kept as passed, so clearQuestions and reset also clear the caller's list.
        this.questions = questions;
    }

    public String getReference() {
        return reference;
    }

    public void setReviewMode(boolean reviewMode) {
        this.reviewMode = reviewMode;
    }



    public String getObjective2(int index) {
        // Throws when questions is null or the index is out of range; getQuestion guards the null
        // and empty cases.
        return questions.get(index).getObjective();
    }

    public void setSections(ArrayList<SectionEntity> sections) {
        this.sections = sections;
    }

    public ArrayList<String> getTags() {
        return this.tags;
    }

    public void setLoaded(boolean isLoaded) {
        this.isLoaded = isLoaded;
    }

    public String getResultLabel() {
        return resultLabel;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getElapsed() {
        return elapsed;
    }

    public void setAnswerSheet(JSONObject jsonObject) {
        this.answerSheet = jsonObject;
    }

    /**
     * Returns null for a null or empty list, but a non-empty list still needs an index within
     * range.
     */
    public QuestionEntity getQuestion(int index) {
        if (questions != null) {
            return questions.size() > 0 ? questions.get(index) : null;
        }
        return null;
    }

    public void setQuestionResults(JSONObject questionResults) {
        this.questionResults = questionResults;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void putAnswer(String key, JSONObject object) throws JSONException {
        // The sheet is created lazily here, while getAnswer and removeAnswer just treat a missing
        // sheet as empty.
        if (answerSheet == null) answerSheet = new JSONObject();
        answerSheet.put(key, object);
    }
}
