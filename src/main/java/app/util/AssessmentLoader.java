/*
 * Loads one assessment off the UI thread, turns its JSON into question entities and hands them to
 * the assessment player. doInBackground picks one source from the mode the constructor set: a
 * course preview, a single bookmarked question, a user report, a decrypted local course file or
 * the assessments API. Every path except bookmark mode stores the JSON in assessmentData,
 * sometimes with correctAnswers, and calls loadAssessment. loadAssessment reads timing, sections
 * and objectives, sorts the questions and feeds each one to parseQuestions, which builds
 * default-language entities first and then adds other languages to them by position.
 * doInBackground returns a status string, and onPostExecute turns it into a dialog, a toast, or a
 * filled TestSession followed by the player activity.
 */
package app.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.AssessmentInstructionActivity;
import com.galridex.reader.activity.AssessmentPlayerActivity2;
import com.galridex.reader.activity.CourseAssessmentAnalyticsActivity;
import com.galridex.reader.entities.OptionsEntity;
import com.galridex.reader.entities.QuestionEntity;
import com.galridex.reader.utility.CourseDecryptManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiResponse;

/**
 * The String result is a status token, not data: "true", "no_data", "errorCode", "preLive",
 * "postLive", "postLiveCourse", or the raw auth-mismatch body. The loaded data stays in this
 * object's fields until onPostExecute copies it into the session.
 */
public class AssessmentLoader extends AsyncTask<Void, String, String> {
    private final ApplicationLevel appLevel;
    private final String title;
    /**
     * When true, doInBackground fetches the user's report for the assessment and annotates each
     * question with a remark and option colours, instead of preparing a fresh attempt.
     */
    private final boolean fromUserReport;
    /**
     * Obtained from TestSession.newInstance() in each constructor. onPostExecute fills it just
     * before starting the player activity, and openAnalytics clears its results before opening
     * analytics.
     */
    private final TestSession session;
    private final ArrayList<QuestionEntity> questions;
    /**
     * Maps a question id, or a sub-question id for grouped questions, to the bookmark's _id. Only
     * the report path fills it, and parseQuestions reads it to flag bookmarked entities and attach
     * their bookmark id.
     */
    private final JSONObject bookmarks;
    /**
     * Objective names in chapter order. sortByObjective ranks questions by their index in this
     * list, and onPostExecute passes the list to the session as tags.
     */
    private final ArrayList<String> objectives;
    /**
     * One SectionEntity per entry of the optional section grouping, filled by loadAssessment and
     * handed to the session unchanged.
     */
    private final ArrayList<SectionEntity> sections;
    /**
     * Language key to encoding name, kept in insertion order. The "def" entry must be iterated
     * before any other key, because parseQuestions creates entities on "def" and only adds
     * translations to existing entities for later keys.
     */
    private final LinkedHashMap<String, String> encodings;
    /**
     * Public so a caller can supply a dialog before execute. onPreExecute reuses it when set, and
     * onPostExecute dismisses it and resets it to null.
     */
    public ProgressDialog progressDialog;
    /**
     * Names the key under which the report response holds the user's question-level report. When
     * passed in empty, the report path sets it to "liveReport" if that key exists in the response,
     * otherwise to "practiceReport".
     */
    String reportType = "";
    private String anotherLang;
    private String assessmentId;
    /**
     * Time allowed for the attempt in milliseconds, after loadAssessment has subtracted any time
     * already spent. It stays 0 in bookmark mode.
     */
    private long totalTime;
    /**
     * Milliseconds already used in an unfinished attempt, restored from "incompleteAttempt". It
     * shortens the allowance for non-live assessments only.
     */
    private long timeSpent;
    private int minTime;
    private String instruction;
    private boolean hasSubjective;
    private Context context;
    /**
     * Text for showMessageDialog. doInBackground sets it before it returns "errorCode", "preLive"
     * or "postLive", so the dialog never opens with stale text from this task.
     */
    private String errorMessage;
    private String assessmentType;
    /**
     * True only for a live assessment whose resource sets galridex:generateResultsInstantly to
     * true; copied to the session.
     */
    private boolean instantResults;
    private boolean isControlledFlow;
    /**
     * Set only by the bookmark constructor. It sends doInBackground down the single-question
     * bookmark path.
     */
    private boolean bookmarkMode;
    private String bookmarkId;
    private String postSubmitMessage;
    private boolean isCourse;
    private boolean isDownloaded;
    private boolean isPreview;
    private boolean isCompleted;
    private String courseType = "";
    private String courseId = "";
    private String sectionIndex = "";
    private boolean arrangeByTopic;
    private boolean showSolutionsAfterQuestion;
    /**
     * Id of the next bookmark from the bookmark response, or "" when absent; copied into the
     * session by onPostExecute.
     */
    private String nextBookmark;
    private boolean bookmarkSupport;
    private JSONObject assessmentData;
    private Date startDate;
    /**
     * Question id to answer object (correct options, solution, optional range, bonus flag). While
     * it is null, parseQuestions sets no correct option, solution or range. Once it is set, every
     * parsed id must have an entry, or getJSONObject throws.
     */
    private JSONObject correctAnswers;
    /**
     * Set when loadAssessment hits a JSONException. onPostExecute treats it like "no_data", even
     * when doInBackground returned "true".
     */
    private boolean loadFailed;

    /**
     * For an assessment outside a course, or its report. isCourse stays false and courseId and
     * courseType keep their empty defaults, so doInBackground can only take the report path or the
     * plain assessments request.
     */
    public AssessmentLoader(Context context, String title, String queId,
                            boolean fromUserReport, String reportType) {
        this.context = context;
        this.title = title;
        this.assessmentId = queId;
        this.fromUserReport = fromUserReport;
        this.isCourse = false;
        this.isPreview = false;
        this.hasSubjective = false;
        this.anotherLang = "";
        this.totalTime = 0;
        this.timeSpent = 0;
        this.errorMessage = "";
        this.assessmentType = "";
        this.postSubmitMessage = "";
        this.instruction = "";
        this.arrangeByTopic = true;
        this.showSolutionsAfterQuestion = false;
        this.bookmarkSupport = false;
        // May be empty; the report path then picks the report key from the response.
        this.reportType = reportType;
        // Each loader starts from a new session instance, and all loaded state reaches the player
        // only through it in onPostExecute.
        this.session = TestSession.newInstance();
        this.encodings = new LinkedHashMap<>();
        this.questions = new ArrayList<>();
        this.sections = new ArrayList<>();
        this.bookmarks = new JSONObject();
        this.objectives = new ArrayList<>();
        this.questions.clear();
        appLevel = ApplicationLevel.getInstance();
        // Replaces the StrictMode thread policy of the thread creating this task with one that
        // permits every operation. The policy belongs to that thread, not to this task alone.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * For an assessment inside a course. The parameters fill fields with other names: bookmarked
     * sets bookmarkSupport, isFlagged sets isDownloaded, isLocked sets isControlledFlow, comments
     * sets sectionIndex, and isReview sets isPreview, which selects the preview request in
     * doInBackground.
     */
    public AssessmentLoader(Context context, String title, String queId,
                            String courseId, String courseType, boolean fromUserReport,
                            boolean bookmarked, boolean isFlagged, boolean isLocked,
                            String comments, boolean isReview, boolean isCompleted) {
        this.context = context;
        this.title = title;
        this.assessmentId = queId;
        this.fromUserReport = fromUserReport;
        this.isCourse = true;
        this.hasSubjective = false;
        this.anotherLang = "";
        this.totalTime = 0;
        this.timeSpent = 0;
        this.errorMessage = "";
        this.assessmentType = "";
        this.postSubmitMessage = "";
        this.instruction = "";
        this.arrangeByTopic = true;
        this.showSolutionsAfterQuestion = false;
        this.session = TestSession.newInstance();
        this.encodings = new LinkedHashMap<>();
        this.questions = new ArrayList<>();
        this.sections = new ArrayList<>();
        this.bookmarks = new JSONObject();
        this.objectives = new ArrayList<>();
        this.courseId = courseId;
        this.courseType = courseType;
        this.bookmarkSupport = bookmarked;
        this.isDownloaded = isFlagged;
        this.isControlledFlow = isLocked;
        this.sectionIndex = comments;
        this.isPreview = isReview;
        this.isCompleted = isCompleted;
        this.questions.clear();
        appLevel = ApplicationLevel.getInstance();
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * Opens a single bookmarked question. bookmarkMode makes doInBackground fetch the bookmark
     * rather than an assessment. The course fields get fixed values such as courseType "normal"
     * and sectionIndex "first", while assessmentId and courseId come from the response.
     */
    public AssessmentLoader(Context context, String bookmarkId) {
        this.context = context;
        this.title = "question";
        this.fromUserReport = false;
        this.isCourse = true;
        this.hasSubjective = false;
        this.anotherLang = "";
        this.totalTime = 0;
        this.timeSpent = 0;
        this.errorMessage = "";
        this.assessmentType = "";
        this.postSubmitMessage = "";
        this.instruction = "";
        this.bookmarkMode = true;
        this.bookmarkId = bookmarkId;
        this.arrangeByTopic = true;
        this.showSolutionsAfterQuestion = false;
        this.courseType = "normal";
        this.isCompleted = false;
        this.bookmarkSupport = false;
        this.isDownloaded = false;
        this.isPreview = false;
        this.isControlledFlow = false;
        this.sectionIndex = "first";
        this.session = TestSession.newInstance();
        this.encodings = new LinkedHashMap<>();
        this.questions = new ArrayList<>();
        this.sections = new ArrayList<>();
        this.bookmarks = new JSONObject();
        this.objectives = new ArrayList<>();
        this.questions.clear();
        appLevel = ApplicationLevel.getInstance();
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * Turns one top-level question object into QuestionEntity objects appended to questions. It
     * makes one pass per encodings entry in insertion order. The "def" pass builds entities from
     * the default-language fields, and each later key adds that language's text, solution and
     * option content to the entities just built, found by their position at the end of the list. A
     * grouped object, where "questiongroup" is the string "true", yields one entity per element of
     * its "question" array.
     */
    private void parseQuestions(JSONObject obj) throws JSONException {
        for (Map.Entry<String, String> entry : this.encodings.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key.equals("def")) {
                // The group flag is compared as the string "true", so a JSON boolean true fails
                // getString's equality and the object is parsed as a single question.
                if (obj.has("questiongroup") && obj.getString("questiongroup").equals("true")) {
                    HashMap<String, String> groupText = new HashMap<>();
                    HashMap<String, String> groupInstruction = new HashMap<>();
                    String gText = "";
                    // grouptext may be a single string or an array. Array items are concatenated,
                    // each wrapped in a paragraph tag, so ["a","b"] gives "<P>a</p><P>b</p>".
                    if (obj.has("grouptext")) {
                        if (!(obj.get("grouptext") instanceof JSONArray)) {
                            gText = obj.getString("grouptext");
                        } else {
                            JSONArray groupTexts = obj.getJSONArray("grouptext");
                            for (int i = 0; i < groupTexts.length(); i++) {
                                gText += "<P>" + groupTexts.getString(i) + "</p>";
                            }
                        }
                    }
                    // These two maps are created once per group, and the same instances go to
                    // every sub-question. When the language pass puts a translation into them
                    // through each sub-question, it updates the one shared map for the whole
                    // group.
                    groupText.put(key, gText);
                    groupInstruction.put(key, obj.optString("groupinstruction", ""));
                    // The group id is copied to each sub-question, so entities of one group can be
                    // recognised by sharing it.
                    String gId = obj.getString("id");
                    JSONArray groupQuestions = obj.getJSONArray("question");

                    for (int i = 0; i < groupQuestions.length(); i++) {
                        HashMap<String, String> queText = new HashMap<>();
                        HashMap<String, String> encodingMap = new HashMap<>();
                        HashMap<String, String> soluText = new HashMap<>();
                        JSONObject queObj = groupQuestions.getJSONObject(i);
                        QuestionEntity question = new QuestionEntity();
                        ArrayList<OptionsEntity> optList = new ArrayList<>();

                        question.setMultiLangual(false);
                        question.setGroupInstruction(groupInstruction);
                        question.setGroupQuestion(true);
                        question.setGroupText(groupText);
                        question.setGroupId(gId);

                        encodingMap.put(key, value);
                        question.setEncoding(encodingMap);

                        String section = queObj.optString("section", "");
                        if (!section.isEmpty()) {
                            // Only the first comma-separated section is kept, so "A,B" gives "A".
                            // An empty or missing section leaves the entity's section unset.
                            question.setSection(section.split(",")[0]);
                        }
                        question.setObjective(queObj.optString("galridex:objective", ""));
                        question.setQuestionType(queObj.getString("type"));
                        // Any subjective question, in any letter case, marks the whole assessment
                        // as having subjective content; onPostExecute passes the flag to the
                        // session.
                        if (queObj.getString("type")
                                .equalsIgnoreCase("subjective")) {
                            hasSubjective = true;

                        }
                        question.setMark(queObj.getString("mark"));
                        question.setPenalty(queObj.optString("penalty", "0"));
                        question.setPartialMark(queObj.optString("partialMark", "0"));

                        // Match questions need a "matchOptions.option" array; its strings become
                        // the right-hand column in their given order.
                        if (queObj.getString("type").equals("match")) {
                            ArrayList<String> matchList = new ArrayList<String>();
                            JSONObject matchObj = queObj.getJSONObject("matchOptions");
                            JSONArray matchArray = matchObj.getJSONArray("option");
                            for (int j = 0; j < matchArray.length(); j++)
                                matchList.add(matchArray.getString(j));
                            question.setMatchOptions(matchList);
                        }
                        // The literal text "{}" is stored as empty question text, and any other
                        // value is stored as given.
                        if (!queObj.getString("text").equals("{}"))
                            queText.put(key, queObj.getString("text"));
                        else
                            queText.put(key, "");

                        question.setQuestionText(queText);
                        question.setQuestionId(queObj.getString("id"));

                        // The id is looked up in bookmarks, which only the report path fills, so
                        // entities from the other paths come out unbookmarked.
                        if (bookmarks.has(queObj.getString("id"))) {
                            question.setBookmark(true);
                            question.setBookMarkId(bookmarks.getString(queObj.getString("id")));
                        } else {
                            question.setBookmark(false);
                        }

                        // Subjective questions get only a solution and a range. Every other type
                        // also gets its correct options from the answer entry.
                        if (correctAnswers != null) {
                            JSONObject correctAns = correctAnswers.getJSONObject(queObj.getString("id"));
                            if (!queObj.getString("type")
                                    .equalsIgnoreCase("subjective")) {


                                // correctOptions.option may be an array or a single value. A
                                // single value is wrapped, so the stored correct option is a JSON
                                // array string, and "o2" becomes ["o2"]. The report path parses it
                                // back with new JSONArray.
                                if (correctAns.getJSONObject("correctOptions").get(
                                        "option") instanceof JSONArray) {

                                    question
                                            .setCorrectOption(correctAns.getJSONObject("correctOptions").getJSONArray("option").toString());
                                } else {
                                    JSONArray arry = new JSONArray();
                                    arry.put(correctAns.getJSONObject("correctOptions")
                                            .getString("option"));
                                    question.setCorrectOption(arry.toString());
                                }
                            }
                            soluText.put(key, correctAns.getJSONObject("solution")
                                    .getString("text"));
                            question.setSolutionText(soluText);

                            // The range object is kept as its JSON text; an answer without a range
                            // stores "".
                            if (correctAns.has("range"))
                                question.setAnswerRangeObj(correctAns.getJSONObject("range")
                                        .toString());
                            else
                                question.setAnswerRangeObj("");

                            if (correctAns.optBoolean("isBonusQuestion", false))
                                question.setBonusQuestion(true);
                        }
                        // Marks the first sub-question of the group, since i counts positions in
                        // the group's "question" array.
                        question.setFirstQuestionOfGroup(i == 0);

                        // Numerical and subjective questions carry no options. Every other type
                        // needs an "options" object, whose "option" is read as an array or wrapped
                        // when single. Each option starts dark grey, and the report path may
                        // recolour it later.
                        if (!queObj.getString("type").equals("numerical")
                                && !queObj.getString("type").equals("subjective")) {
                            JSONArray optArray = new JSONArray();

                            if (queObj.getJSONObject("options").get("option") instanceof JSONArray)
                                optArray = queObj.getJSONObject("options").getJSONArray(
                                        "option");
                            else
                                optArray.put(queObj.getJSONObject("options").getString(
                                        "option"));
                            for (int k = 0; k < optArray.length(); k++) {
                                JSONObject optObj = optArray.getJSONObject(k);
                                OptionsEntity questionOption = new OptionsEntity();

                                HashMap<String, String> optionText = new HashMap<String, String>();
                                optionText.put(key, optObj.getString("content").trim());
                                questionOption.setContent(optionText);
                                questionOption.setColor(context.getResources().getColor(
                                        R.color.dark_grey));
                                questionOption.setOptionId(optObj.getString("id").trim());
                                optList.add(questionOption);
                            }
                            question.setOptions(optList);
                        }
                        questions.add(question);
                    }
                } else {
                    // A non-group object becomes exactly one entity, which the language pass later
                    // finds as the last element of questions.
                    HashMap<String, String> queText = new HashMap<String, String>();
                    HashMap<String, String> encodingMap = new HashMap<String, String>();
                    HashMap<String, String> soluText = new HashMap<String, String>();


                    QuestionEntity question = new QuestionEntity();
                    ArrayList<OptionsEntity> optList = new ArrayList<OptionsEntity>();

                    question.setMultiLangual(false);
                    question.setBookmark(false);

                    // Group text and instruction are null here, so only the language pass's group
                    // branch writes into those maps, never this entity.
                    question.setGroupInstruction(null);
                    question.setGroupQuestion(false);
                    question.setGroupText(null);
                    question.setGroupId("");

                    encodingMap.put(key, value);
                    question.setEncoding(encodingMap);

                    question.setQuestionType(obj.getString("type"));
                    if (obj.getString("type").equalsIgnoreCase(
                            "subjective")) {
                        hasSubjective = true;

                    }
                    question.setMark(obj.getString("mark"));
                    question.setPenalty(obj.optString("penalty", "0"));
                    question.setPartialMark(obj.optString("partialMark",
                            "0"));

                    String section = obj.optString("section", "");
                    if (!section.isEmpty()) {
                        question.setSection(section.split(",")[0]);
                    }
                    // Unlike the group path, which uses optString, this requires
                    // "galridex:objective" and throws if it is missing.
                    question.setObjective(obj.getString("galridex:objective"));
                    if (obj.getString("type").equals("match")) {
                        ArrayList<String> matchList = new ArrayList<String>();
                        JSONArray matchArray = obj.getJSONObject("matchOptions")
                                .getJSONArray("option");
                        for (int j = 0; j < matchArray.length(); j++)
                            matchList.add(matchArray.getString(j));
                        question.setMatchOptions(matchList);
                    }
                    if (!obj.getString("text").equals("{}"))
                        queText.put(key, obj.getString("text"));
                    else
                        queText.put(key, "");

                    question.setQuestionText(queText);
                    question.setQuestionId(obj.getString("id"));

                    if (bookmarks.has(obj.getString("id"))) {
                        question.setBookmark(true);
                        question.setBookMarkId(bookmarks
                                .getString(obj.getString("id")));
                    } else
                        question.setBookmark(false);

                    // Same answer handling as the group branch: the answer entry is keyed by this
                    // question's "id", and a single correct option is wrapped into a one-element
                    // array.
                    if (correctAnswers != null) {
                        JSONObject correctAns = correctAnswers.getJSONObject(obj
                                .getString("id"));
                        if (!obj.getString("type").equalsIgnoreCase(
                                "subjective")) {

                            JSONArray arry = new JSONArray();
                            if (correctAns.getJSONObject("correctOptions").get(
                                    "option") instanceof JSONArray)
                                arry = correctAns.getJSONObject("correctOptions").getJSONArray(
                                        "option");
                            else
                                arry.put(correctAns.getJSONObject("correctOptions").getString(
                                        "option"));

                            question.setCorrectOption(arry.toString());
                        }
                        soluText.put(key, correctAns.getJSONObject("solution")
                                .getString("text"));
                        question.setSolutionText(soluText);
                        question
                                .setAnswerRangeObj((correctAns.has("range")) ? correctAns.getJSONObject("range")
                                        .toString() : "");
                        if (correctAns.optBoolean("isBonusQuestion", false))
                            question.setBonusQuestion(true);
                    }

                    // Options are built the same way as for sub-questions. Their order is the
                    // order that translated options are matched to later by index.
                    if (!obj.getString("type").equals("numerical")
                            && !obj.getString("type").equals("subjective")) {
                        JSONArray optArray = new JSONArray();
                        if (obj.getJSONObject("options").get("option") instanceof JSONArray) {
                            optArray = obj.getJSONObject("options").getJSONArray("option");
                        } else
                            optArray.put(obj.getJSONObject("options").getString("option"));

                        for (int k = 0; k < optArray.length(); k++) {
                            JSONObject optObj = optArray.getJSONObject(k);
                            OptionsEntity questionOption = new OptionsEntity();

                            HashMap<String, String> optionText = new HashMap<String, String>();
                            optionText.put(key, optObj.getString("content").trim());
                            questionOption.setContent(optionText);
                            questionOption.setColor(context.getResources().getColor(R.color.dark_grey));
                            questionOption.setOptionId(optObj.getString("id").trim());
                            optList.add(questionOption);
                        }
                        question.setOptions(optList);
                    }
                    questions.add(question);
                }
            } else {
                // For a non-"def" key nothing happens unless the object's langData holds that key,
                // so a language in encodings that this question does not translate is skipped.
                if (obj.has("langData")) {
                    if (obj.getJSONObject("langData").has(key)) {
                        int que = 0;
                        JSONObject langData = obj.getJSONObject("langData").getJSONObject(key);

                        if (obj.has("questiongroup") && obj.getString("questiongroup").equals("true")) {

                            JSONArray groupQuestions = obj.getJSONArray("question");

                            // The "def" pass appended this group's sub-questions last, so they
                            // fill the final groupQuestions.length() slots. With 5 entities before
                            // a 3-question group the size is 8, and que starts at 5.
                            if (questions.size() > 0)
                                que = questions.size() - groupQuestions.length();

                            // Group instruction and text are read from the language block here,
                            // not from the top-level object; the text is joined from an array the
                            // same way as in the "def" pass.
                            String gInstruction = langData.optString("groupinstruction", "");
                            String gText = "";

                            if (langData.has("grouptext")) {

                                if (!(langData.get("grouptext") instanceof JSONArray)) {
                                    gText = langData.getString("grouptext");

                                } else {
                                    JSONArray groupTexts = langData.getJSONArray("grouptext");
                                    for (int i = 0; i < groupTexts.length(); i++) {
                                        gText += "<p>" + groupTexts.getString(i) + "</p>";
                                    }
                                }
                            }
                            // Each sub-question's translation goes into the entity at que. The
                            // same "question" array is read in both passes, so positions line up
                            // one to one.
                            for (int i = 0; i < groupQuestions.length(); i++) {
                                JSONObject queObj = groupQuestions.getJSONObject(i);
                                questions.get(que).setMultiLangual(true);
                                questions.get(que).getEncoding().put(key, value);
                                questions.get(que).getGroupInstruction().put(key, gInstruction);
                                questions.get(que).getGroupText().put(key, gText);

                                // The translated solution is read from
                                // correctAnswers[id].langData[key].solution.text. An answer entry
                                // without that path throws, and the whole load fails.
                                if (correctAnswers != null) {
                                    questions
                                            .get(que)
                                            .getSolutionText()
                                            .put(key,
                                                    correctAnswers
                                                            .getJSONObject(
                                                                    questions.get(que).getQuestionId().trim())
                                                            .getJSONObject("langData")
                                                            .getJSONObject(key)
                                                            .getJSONObject("solution")
                                                            .getString("text"));
                                }

                                // As in the "def" pass, a literal "{}" is stored as empty text for
                                // this language.
                                if (!queObj.getJSONObject("langData").getJSONObject(key)
                                        .optString("text", "").equals("{}"))
                                    questions.get(que).getQuestionText()
                                            .put(key,
                                                    queObj.getJSONObject("langData")
                                                            .getJSONObject(key).getString("text"));
                                else
                                    questions.get(que).getQuestionText().put(key, "");

                                if (!questions.get(que).getQuestionType().equals("numerical")
                                        && !questions.get(que).getQuestionType().equals("subjective")) {
                                    JSONArray optArray = new JSONArray();
                                    if (queObj.getJSONObject("langData").getJSONObject(key)
                                            .getJSONObject("options").get("option") instanceof JSONArray)
                                        optArray = queObj
                                                .getJSONObject("langData")
                                                .getJSONObject(key)
                                                .getJSONObject("options")
                                                .getJSONArray("option");
                                    else
                                        optArray.put(queObj.getJSONObject("langData")
                                                .getJSONObject(key).getJSONObject("options")
                                                .getString("option"));
                                    // Translated options are matched to the existing options by
                                    // index k, so the language block must list them in the same
                                    // order as the default "options" array.
                                    for (int k = 0; k < optArray.length(); k++) {
                                        JSONObject optObj = optArray.getJSONObject(k);
                                        questions.get(que).getOptions()
                                                .get(k).getContent()
                                                .put(key, optObj.getString("content").trim());
                                    }
                                }
                                que++;
                            }

                        } else {
                            // A single question added one entity in the "def" pass, the last one
                            // in the list, so its index is size minus 1.
                            int question = questions.size() > 0 ? questions.size() - 1 : 0;
                            questions.get(question).setMultiLangual(true);
                            if (!langData.getString("text").equals("{}"))
                                questions.get(question).getQuestionText()
                                        .put(key, langData.getString("text"));
                            else
                                questions.get(question).getQuestionText().put(key, "");

                            questions.get(question).getEncoding().put(key, value);
                            // The solution translation needs the same langData path in the answer
                            // entry as for group questions.
                            if (correctAnswers != null) {
                                questions
                                        .get(question)
                                        .getSolutionText()
                                        .put(key,
                                                correctAnswers
                                                        .getJSONObject(
                                                                questions.get(question)
                                                                        .getQuestionId())
                                                        .getJSONObject("langData")
                                                        .getJSONObject(key)
                                                        .getJSONObject("solution")
                                                        .getString("text"));
                            }
                            if (!questions.get(question).getQuestionType().equals("numerical")
                                    && !questions.get(question).getQuestionType()
                                    .equals("subjective")) {
                                JSONArray optArray = new JSONArray();
                                if (langData.getJSONObject("options").get("option") instanceof JSONArray)
                                    optArray = langData
                                            .getJSONObject("options").getJSONArray(
                                                    "option");
                                else
                                    optArray.put(langData
                                            .getJSONObject("options").getString(
                                                    "option"));

                                for (int k = 0; k < optArray.length(); k++) {
                                    JSONObject optObj = optArray.getJSONObject(k);
                                    questions.get(question).getOptions()
                                            .get(k).getContent()
                                            .put(key, optObj.getString("content").trim());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Closes the result-declared dialog without opening anything.
     */
    private static void dismissDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    /**
     * Positive action of the result-declared dialog. It opens the analytics screen with this
     * assessment's id, title and type plus the course context, with IS_LIVE_TEST fixed to true.
     */
    private void openAnalytics(DialogInterface dialog, int id) {
        Intent intent = new Intent(context,
                CourseAssessmentAnalyticsActivity.class);
        intent.putExtra("ASSESSMENT_id", assessmentId);
        intent.putExtra("ASSESSMENT_TITLE", title);
        intent.putExtra("ASSESSMENT_TYPE", assessmentType);
        intent.putExtra("IS_COURSE_DOWNLOADED", isDownloaded);
        intent.putExtra("IS_CONTROLLED_FLOW", isControlledFlow);
        intent.putExtra("COURSE_ID", courseId);
        intent.putExtra("COURSE_TYPE", courseType);
        intent.putExtra("INDEX", sectionIndex);
        intent.putExtra("IS_LIVE_TEST", true);
        intent.putExtra("IS_COMPLETED", isCompleted);
        intent.putExtra("BOOKMARK_SUPPORT", bookmarkSupport);
        // The session's stored results are cleared before analytics starts, so the later screen
        // does not see answers from a previous attempt.
        session.clearResults();
        context.startActivity(intent);
        dialog.dismiss();
    }

    /**
     * Closes the message dialog; nothing else happens.
     */
    private static void dismissOkDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    /**
     * Orders two question objects by their integer "sequence": 1 when the first is larger,
     * otherwise -1, so equal values also give -1. It returns 0 when either object lacks the key or
     * reading it throws. For example 3 versus 5 gives -1, and 5 versus 5 gives -1.
     */
    private static int compareSequence(JSONObject object1, JSONObject object2) {
        try {
            if (object1.has("sequence") && object2.has("sequence")) {
                return object1.getInt("sequence") > object2.getInt("sequence") ? 1 : -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Parses assessmentData into sections, objectives, timing, encodings and questions. Any
     * JSONException marks the load as failed, so onPostExecute shows an error instead of the
     * player.
     */
    private void loadAssessment() {

        // startDate anchors the deadline arithmetic below and later becomes the session's start
        // time. onPostExecute uses the current time instead when this method never ran, as in
        // bookmark mode.
        startDate = new Date();

        try {

            // A response without "galridex:resource" throws here, and the catch at the end sets
            // loadFailed.
            JSONObject genTest = assessmentData.getJSONObject("galridex:resource");

            // Defaults to "practice". Only "live", in any letter case, keeps the full duration and
            // reads the instant-results flag further down.
            assessmentType = genTest.optString("galridex:type", "practice");
            postSubmitMessage = genTest.optString("galridex:postSubmitMessage", "");

            // True only when showSolutionsAfter is "question" in any letter case. It makes this
            // method build correctAnswers itself and skip restoring an unfinished attempt.
            showSolutionsAfterQuestion = genTest.optString("galridex:showSolutionsAfter", "")
                    .equalsIgnoreCase("question");

            // Optional. Each entry becomes a SectionEntity starting at page 0, with maxMarks as
            // its progress value, maxQuestions as total pages and sectionName as title. An entry
            // missing any of the three keys throws and fails the load.
            JSONArray sectionJsonArray = genTest.optJSONArray("galridex:SectionGrouping");

            if (sectionJsonArray != null) {
                for (int i = 0; i < sectionJsonArray.length(); i++) {
                    JSONObject sectionObject = sectionJsonArray.getJSONObject(i);
                    SectionEntity pageProgress = new SectionEntity();

                    pageProgress.setCurrentPage(0);
                    pageProgress.setProgress(sectionObject.getDouble("maxMarks"));
                    pageProgress.setTotalPages(sectionObject.getInt("maxQuestions"));
                    pageProgress.setTitle(sectionObject.getString("sectionName"));
                    sections.add(pageProgress);
                }
            }

            if (showSolutionsAfterQuestion) {

                // Replaces any correctAnswers set earlier in doInBackground with a map built from
                // this resource's answer array, keyed by questionId.
                JSONArray correctAnswerArray = assessmentData.getJSONObject("galridex:resource")
                        .getJSONObject("galridex:answers").getJSONArray("answer");
                correctAnswers = new JSONObject();
                for (int i = 0; i < correctAnswerArray.length(); i++) {
                    JSONObject correctAnswer = correctAnswerArray.getJSONObject(i);
                    correctAnswers.put(correctAnswer.getString("questionId"), correctAnswer);
                }
            }

            // "galridex:questions" must hold a "question" array; it is read again below for
            // sorting.
            JSONObject questionContent = genTest.getJSONObject("galridex:questions");

            // "galridex:chapter" is an array when there are several chapters and an object when
            // there is one. Either way, its objectives are collected in order, and that order
            // drives sortByObjective.
            if (genTest.getJSONObject("galridex:chapters").get("galridex:chapter") instanceof JSONArray) {
                JSONArray chaptersArray = genTest.getJSONObject("galridex:chapters").getJSONArray(
                        "galridex:chapter");
                for (int i = 0; i < chaptersArray.length(); i++) {
                    JSONObject chapter = chaptersArray.getJSONObject(i);
                    JSONObject chapterObjectives = chapter.getJSONObject("galridex:objectives");
                    if (chapterObjectives.get("galridex:objective") instanceof JSONArray) {
                        JSONArray objinsArray = chapterObjectives.getJSONArray("galridex:objective");
                        for (int j = 0; j < objinsArray.length(); j++) {
                            objectives.add(objinsArray.getString(j));
                        }
                    } else {
                        objectives.add(chapterObjectives.getString("galridex:objective"));
                    }
                }
            } else {
                JSONObject objectivesOfSingleChapter = genTest.getJSONObject("galridex:chapters")
                        .getJSONObject("galridex:chapter").getJSONObject("galridex:objectives");

                if (objectivesOfSingleChapter.has("galridex:objective")
                        && objectivesOfSingleChapter.get("galridex:objective") instanceof JSONArray) {
                    JSONArray array = objectivesOfSingleChapter
                            .getJSONArray("galridex:objective");

                    for (int i = 0; i < array.length(); i++) {
                        objectives.add(array.getString(i));
                    }
                } else {
                    objectives.add(objectivesOfSingleChapter.getString("galridex:objective"));
                }
            }

            // Questions are sorted by sequence first and then, unless arrangement by topic is
            // switched off, by objective rank. Collections.sort is stable, so sequence order
            // survives within one objective. With objectives [X, Y], the questions X#2, Y#1, X#1
            // become X#1, X#2, Y#1.
            arrangeByTopic = genTest.optBoolean("galridex:arrangeQuestionsByTopic", true);
            JSONArray questionSet = arrangeByTopic ?
                    sortByObjective(sortBySequence(questionContent
                            .getJSONArray("question")), objectives) :
                    sortBySequence(questionContent.getJSONArray("question"));

            if (!showSolutionsAfterQuestion) {
                // Restoring runs only when solutions are not shown per question. The saved
                // totalTime becomes timeSpent in milliseconds, and the saved selections and
                // subjective uploads go straight into the session.
                if (assessmentData.has("incompleteAttempt")) {
                    JSONObject restore = assessmentData.getJSONObject("incompleteAttempt");
                    timeSpent = restore.getLong("totalTime");
                    session.setQuestionResults(restore.getJSONObject("selectedOptions"));
                    if (restore.has("subjectiveFileUploads")) {
                        session.setAnswerSheet(restore.getJSONObject("subjectiveFileUploads"));
                    }
                }
            }

            // "galridex:totaltime" is in minutes. For example, 90 becomes 5,400,000 ms. A missing
            // value gives 0.
            totalTime = (long) (genTest.optDouble("galridex:totaltime", 0) * 60000);
            // Copied to the session unchanged; it is not converted to milliseconds as the total
            // time is.
            minTime = genTest.optInt("galridex:minTime", 0);

            /*
             * Calculating endDate based on start date and duration. if assessment is live, duration is
             * included. If assessment is not live and its being retaken, subtract previous session
             * duration as well.
             */

            Date endDate = new Date(startDate.getTime() + totalTime);

            // With 1,200,000 ms already spent, a non-live 90-minute test ends up with 4,200,000
            // ms, while a live test keeps the full 5,400,000 ms.
            if (assessmentType.equalsIgnoreCase("live")) {
                // getBoolean is reached only after has() succeeds, so a missing flag gives false
                // rather than throwing; a non-boolean value still throws.
                instantResults = genTest.has("galridex:generateResultsInstantly")
                        && genTest.getBoolean("galridex:generateResultsInstantly");
            } else {
                /*
                 * Subtract previous session duration as well.
                 */
                endDate = new Date(endDate.getTime() - timeSpent);
                instantResults = false;
            }

            /*
             * Now revised total time will be time span between current start date and adjusted_end_date.
             */

            totalTime = endDate.getTime() - startDate.getTime();

            // Instruction text stays "" when absent; the session receives it as given.
            if (genTest.has("galridex:instruction"))
                instruction = genTest.getString("galridex:instruction");

            // A non-empty anotherLang fixes the encodings before any question is parsed: "def" is
            // put first as "unicode", then the other language mapped to itself. The per-question
            // encoding lookups below are then skipped.
            if (genTest.has("galridex:anotherLang")
                    && !genTest.getString("galridex:anotherLang").isEmpty()) {
                anotherLang = genTest.getString("galridex:anotherLang");
                encodings.put("def", "unicode");
                encodings.put(anotherLang, anotherLang);
            }

            // Starts from an empty list, so the positions used by parseQuestions' language pass
            // refer only to entities from this load.
            questions.clear();

            for (int i = 0; i < questionSet.length(); i++) {
                JSONObject obj = questionSet.getJSONObject(i);

                // Without anotherLang, each question may set or replace the default encoding and
                // add its own languages. Keys build up across questions and are never removed
                // here. "def" is put before any language key on the first question, so it stays
                // first in iteration order.
                if (anotherLang.isEmpty()) {
                    if (obj.has("defEncoding"))
                        encodings.put("def", obj.getString("defEncoding"));
                    else
                        encodings.put("def", "unicode");

                    if (!anotherLang.isEmpty())
                        encodings.put(anotherLang, anotherLang);

                    else if (obj.has("lang")) {
                        Iterator<String> keysIterator = obj.getJSONObject("lang").keys();

                        while (keysIterator.hasNext()) {
                            String languages = keysIterator.next();

                            // A language entry may be an object with an "encoding" field or the
                            // encoding string itself.
                            if (obj.getJSONObject("lang").get(languages) instanceof JSONObject)
                                encodings.put(languages, obj.getJSONObject("lang")
                                        .getJSONObject(languages).getString("encoding"));
                            else
                                encodings.put(languages, obj.getJSONObject("lang").getString(
                                        languages));
                        }
                    }
                }

                // Parsing follows sorted order, so the order of questions in the list is the order
                // the player receives.
                parseQuestions(obj);

            }
        } catch (JSONException e) {
            // Questions already parsed stay in the list, but loadFailed makes onPostExecute show
            // the failure toast instead of the player.
            e.printStackTrace();
            loadFailed = true;
        }
    }

    /**
     * Shown for a course live test that has ended with its result declared. Cancel only closes the
     * dialog, and the report button runs openAnalytics. Labels come from getLocalizedString, with
     * the resource id and a fallback key.
     */
    private void showResultDeclaredDialog() {
        new AlertDialog.Builder(context)
                .setMessage(appLevel.getLocalizedString(R.string.test_result_declared_msg2, "test_result_declared_msg2"))
                .setCancelable(true)
                .setNegativeButton(appLevel.getLocalizedString(us.zoom.core.R.string.cancel, "cancel"),
                        (dialog, id) -> dismissDialog(dialog, id))
                .setPositiveButton(appLevel.getLocalizedString(R.string.view_report, "view_report"),
                        (dialog, id) -> openAnalytics(dialog, id)).show();
    }

    /**
     * Shows errorMessage with a single OK button, which only closes the dialog.
     */
    private void showMessageDialog() {

        new AlertDialog.Builder(context).setMessage(errorMessage)
                .setCancelable(true)
                .setPositiveButton(appLevel.getLocalizedString(us.zoom.core.R.string.ok, "ok"),
                        (dialog, id) -> dismissOkDialog(dialog, id)).show();
    }

    /**
     * Ranks questions by the index of their objective in objectives; a group uses its first
     * sub-question's trimmed objective. An objective missing from the list ranks -1 and sorts
     * before every listed one. When an objective key is missing, the comparator returns 0 for that
     * pair. The sort is stable, so ties keep the incoming order.
     */
    private JSONArray sortByObjective(JSONArray jsonArr, final ArrayList<String> objectives)
            throws JSONException {
        List<JSONObject> jsonValues = new ArrayList<JSONObject>();
        for (int i = 0; i < jsonArr.length(); i++) {
            jsonValues.add(jsonArr.getJSONObject(i));
        }
        Collections.sort(jsonValues, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject one, JSONObject two) {
                try {
                    String objectiveOne = "";
                    String objectiveTwo = "";
                    if (one.has("questiongroup")
                            && one.getString("questiongroup").equals(
                            "true"))
                        objectiveOne = one.getJSONArray("question").getJSONObject(0)
                                .getString("galridex:objective").trim();
                    else
                        objectiveOne = one.getString("galridex:objective");

                    if (two.has("questiongroup")
                            && two.getString("questiongroup").equals(
                            "true"))
                        objectiveTwo = two.getJSONArray("question").getJSONObject(0)
                                .getString("galridex:objective").trim();
                    else
                        objectiveTwo = two.getString("galridex:objective");

                    if (objectives.indexOf(objectiveOne) == objectives.indexOf(objectiveTwo)) {
                        return 0;
                    } else {
                        return objectives.indexOf(objectiveOne) > objectives.indexOf(objectiveTwo) ? 1 : -1;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
        // Returns a new array; the array passed in keeps its original order.
        return new JSONArray(jsonValues);
    }

    /**
     * Copies the array into a list, sorts it with compareSequence and returns a new array. An
     * exception thrown while sorting is swallowed and the list is returned as it stands. An
     * element that is not an object throws before the sort.
     */
    private JSONArray sortBySequence(JSONArray jsonArr) throws JSONException {
        List<JSONObject> jsonValues = new ArrayList<JSONObject>();
        for (int i = 0; i < jsonArr.length(); i++) {
            jsonValues.add(jsonArr.getJSONObject(i));
        }
        try {
            Collections.sort(jsonValues, (one, two) -> compareSequence(one, two));
        } catch (Exception ignored) {

        }
        return new JSONArray(jsonValues);
    }

    /**
     * Runs on the UI thread before doInBackground. It creates a progress dialog that cannot be
     * cancelled unless one was supplied, sets its message from the title, and shows it when it is
     * not already showing.
     */
    @Override
    protected void onPreExecute() {

        super.onPreExecute();
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(appLevel.getLocalizedFormat(R.string.loading2, "loading2", title));
        if (!progressDialog.isShowing()) {
            progressDialog.show();

        }

    }

    @Override
    protected String doInBackground(Void... params) {
        ApiResponse r = new ApiResponse("", AppUtils.retryCount);
        Map<String, Object> queryParams = new HashMap<String, Object>();

        // Preview mode comes from the course constructor's isReview argument. It reads
        // assessmentData from the response's "assessmentData" key and sets no correctAnswers here,
        // so questions get solutions only when loadAssessment builds them for per-question
        // solutions.
        if (isPreview) {
            try {
                r = ApiClient.httpGetAuthenticated("preview/courses/" + courseId
                        + "/assessmentspreview/" + assessmentId, queryParams, false);
                if (r.getStatusCode() == 200) {

                    // A 200 body equal to this exact text is returned unchanged; onPostExecute
                    // matches the same text to cancel the task and show the second-login message.
                    if (r.getBody().trim().equals("Auth token do not match"))
                        return r.getBody();

                    JSONObject responseObject = new JSONObject(r.getBody());
                    assessmentData = responseObject.getJSONObject("assessmentData");
                    loadAssessment();
                    // Returned even if loadAssessment failed; onPostExecute then checks
                    // loadFailed.
                    return "true";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any non-200 response or exception in preview ends in "no_data" with no questions
            // loaded.
            return "no_data";
        } else if (bookmarkMode) {
            try {

                r = ApiClient.httpGetAuthenticated("bookmark/" + bookmarkId + "/get", queryParams, true);
                if (r.getStatusCode() == 200) {

                    if (r.getBody().trim().equals("Auth token do not match"))
                        return r.getBody();

                    JSONObject responseObject = new JSONObject(r.getBody());

                    // A response with an "error" key returns "errorCode"; its text becomes
                    // errorMessage for the message dialog.
                    if (responseObject.has("error")) {

                        errorMessage = responseObject.getString("error");
                        return "errorCode";

                    } else {

                        JSONObject questionData = responseObject.getJSONObject("questionData");

                        assessmentId = responseObject.getString("assessmentId");
                        courseId = responseObject.getString("courseId");
                        // The bookmarked question opens as an untimed practice item. totalTime and
                        // minTime are 0, and since loadAssessment is not called, startDate stays
                        // null.
                        assessmentType = "practice";
                        postSubmitMessage = "";
                        totalTime = 0;
                        minTime = 0;
                        questions.clear();

                        // "def" is put before any language key, so parseQuestions builds the
                        // entity before adding translations.
                        if (questionData.has("defEncoding"))
                            encodings.put("def",
                                    questionData.getString("defEncoding"));
                        else
                            encodings.put("def", "unicode");

                        if (questionData.has("lang")) {
                            Iterator<String> keysItr = questionData.getJSONObject("lang").keys();
                            while (keysItr.hasNext()) {
                                String languages = keysItr.next();
                                if (questionData.getJSONObject("lang").get(languages) instanceof JSONObject)
                                    encodings.put(languages, questionData.getJSONObject("lang")
                                            .getJSONObject(languages).getString("encoding"));
                                else
                                    encodings.put(languages,
                                            questionData.getJSONObject("lang").getString(languages));
                            }
                        }

                        // The body is parsed again just for this optional field; "" means there is
                        // no next bookmark.
                        nextBookmark = new JSONObject(r.getBody()).optString("nextBookmark", "");

                        // correctAnswers is non-null on this path, so parseQuestions looks up the
                        // answer for the parsed id and throws when it is absent, which ends in
                        // "no_data".
                        correctAnswers = new JSONObject();
                        // A bookmark on a grouped question names the sub-question. Only that
                        // sub-question's answer, taken from an "answer" array, and its own
                        // question object are used, and the object is parsed on its own rather
                        // than as part of its group.
                        if (responseObject.has("subQuestionId")) {

                            String subQuestionId = responseObject.getString("subQuestionId");

                            if (questionData.get("answer") instanceof JSONArray) {

                                JSONArray groupSolutions = questionData.getJSONArray("answer");
                                for (int j = 0; j < groupSolutions.length(); j++) {
                                    JSONObject solutionObject = groupSolutions.getJSONObject(j);
                                    if (solutionObject.getString("questionId").equals(
                                            subQuestionId)) {
                                        correctAnswers.put(solutionObject.getString("questionId"),
                                                solutionObject);
                                        break;
                                    }
                                }
                            }

                            JSONArray questionArray = questionData.getJSONArray("question");

                            for (int j = 0; j < questionArray.length(); j++) {
                                JSONObject queObj = questionArray.getJSONObject(j);

                                if (queObj.getString("id").equals(subQuestionId)) {

                                    objectives.add(queObj.getString("galridex:objective"));
                                    parseQuestions(queObj);
                                    break;
                                }
                            }

                        } else {
                            // For a single question, the whole "answer" object is keyed by the
                            // question's "_id", but parseQuestions looks answers up by "id", so
                            // the two values must match.
                            correctAnswers
                                    .put(questionData.getString("_id"), questionData.getJSONObject("answer"));
                            objectives.add(questionData.getString("galridex:objective"));
                            parseQuestions(questionData);
                        }

                        return "true";

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return "no_data";

        } else if (fromUserReport) {

            // Report path: loads the assessment and the user's outcome for it, then annotates each
            // built question. It returns "no_data" only when fetching or parsing fails before
            // loadAssessment.
            try {
                if (isCourse) {
                    // Course reports add courseId as a query parameter; non-course reports send
                    // none.
                    queryParams.put("courseId", courseId);
                }

                r = ApiClient.httpGetAuthenticated("v1/assessments/" + assessmentId + "/users", queryParams, true);

                JSONObject jsonObj = new JSONObject(r.getBody());
                assessmentData = jsonObj.getJSONObject("assessment");
                // Answers are taken from the embedded assessment, so every question gets correct
                // options and solutions in parseQuestions.
                JSONArray correctAnswerArray = assessmentData.getJSONObject("galridex:resource")
                        .getJSONObject("galridex:answers").getJSONArray("answer");
                correctAnswers = new JSONObject();
                for (int i = 0; i < correctAnswerArray.length(); i++) {
                    JSONObject correctAnswer = correctAnswerArray.getJSONObject(i);
                    correctAnswers.put(correctAnswer.getString("questionId"), correctAnswer);
                }

                // Bookmarks on grouped questions carry subQuestionId and are keyed by it; the
                // others are keyed by itemId. Either way the value is the bookmark's _id.
                if (jsonObj.has("bookmarks")) {
                    JSONArray bookmarkArray = jsonObj.getJSONObject("bookmarks").getJSONArray(
                            "data");
                    for (int i = 0; i < bookmarkArray.length(); i++) {
                        JSONObject bookmark = bookmarkArray.getJSONObject(i);

                        if (bookmark.has("subQuestionId"))
                            bookmarks.put(bookmark.getString("subQuestionId"),
                                    bookmark.getString("_id"));
                        else
                            bookmarks.put(bookmark.getString("itemId"),
                                    bookmark.getString("_id"));
                    }
                }

                if (reportType.isEmpty()) {
                    jsonObj = new JSONObject(r.getBody());
                    if (jsonObj.has("liveReport")) {
                        reportType = "liveReport";
                    } else {
                        reportType = "practiceReport";
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                return "no_data";

            }

            // Called outside the try, so a failure above returns "no_data" first. The questions
            // must be fully built before the annotation below walks them.
            loadAssessment();

            try {

                // All report data comes from the first entry of userQuestionLevelReport under
                // reportType.
                JSONObject reportObj = new JSONObject(r.getBody());

                JSONArray currentCorrectArray = reportObj.getJSONObject(reportType)
                        .getJSONArray("userQuestionLevelReport").getJSONObject(0)
                        .getJSONArray("correctQuestionIds");

                JSONArray currentWrongArray = reportObj.getJSONObject(reportType)
                        .getJSONArray("userQuestionLevelReport").getJSONObject(0)
                        .getJSONArray("incorrectQuestionIds");

                // userSelectedOptions is either an object keyed by question id or an array that
                // AppUtils.mergeJsonArraysByKey turns into such an object. Each value is read as a
                // JSON array of chosen option ids.
                JSONObject currentSelectedOptions = reportObj.getJSONObject(reportType)
                        .getJSONArray("userQuestionLevelReport").getJSONObject(0).get("userSelectedOptions") instanceof JSONArray
                        ? AppUtils.mergeJsonArraysByKey(reportObj.getJSONObject(reportType)
                        .getJSONArray("userQuestionLevelReport").getJSONObject(0)
                        .getJSONArray("userSelectedOptions"))
                        : reportObj.getJSONObject(reportType)
                        .getJSONArray("userQuestionLevelReport").getJSONObject(0)
                        .getJSONObject("userSelectedOptions");

                JSONArray selectedArray = new JSONArray();
                // Option positions 0 to 15 are labelled A to P in remarks, so options at positions
                // 0 and 2 give "A,C".
                char alphabet[] = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P'};
                String corct = appLevel.getLocalizedString(R.string.correct_options, "correct_options");
                String yousel = appLevel.getLocalizedString(R.string.your_answers, "your_answers");
                String bonus = appLevel.getLocalizedString(R.string.bonus_marks, "bonus_marks");
                // An exception anywhere in this loop, such as a question id missing from
                // userSelectedOptions, stops annotation of the remaining questions, but the path
                // still returns "true".
                for (int i = 0; i < questions.size(); i++) {
                    QuestionEntity question = questions.get(i);
                    String id = question.getQuestionId();
                    JSONArray selectedOptions = currentSelectedOptions.getJSONArray(id.trim());
                    String remark = "";
                    // For a subjective question, the user's first answer, or "" when there is
                    // none, is stored in the correct-option field. Other types parse their
                    // correct-option JSON array into selectedArray.
                    if (question.getQuestionType().equals("subjective")) {
                        question.setCorrectOption(selectedOptions.optString(0));
                    } else
                        selectedArray = new JSONArray(question.getCorrectOption());

                    // Ids in the correct list give a green list colour and the "right" remark,
                    // which the choice types may extend below.
                    if (AppUtils.jsonArrayContains(currentCorrectArray, id)) {
                        remark = appLevel.getLocalizedString(R.string.right_question_remark, "right_question_remark");
                        question.setReviseListColor(context.getResources().getColor(R.color.green_button));
                        if (question.getQuestionType().equals("objective")) {
                            try {

                                // For a bonus question the correct options are coloured green and
                                // the remark gains the bonus label and the mark. Otherwise the
                                // user's selections, being correct, are coloured green.
                                if (question.isBonusQuestion()) {
                                    for (int j = 0; j < selectedArray.length(); j++) {
                                        String correctOption = selectedArray.getString(j);

                                        for (int k = 0; k < question.getOptions().size(); k++) {

                                            if (question.getOptions().get(k).getOptionId()
                                                    .equals(correctOption))
                                                question.getOptions()
                                                        .get(k)
                                                        .setColor(
                                                                context.getResources().getColor(
                                                                        R.color.green_button));
                                        }
                                    }
                                    remark = remark + " | " + bonus + question.getMark();
                                } else {
                                    for (int j = 0; j < selectedOptions.length(); j++) {
                                        String selectedOption = selectedOptions.getString(j);

                                        for (int k = 0; k < question.getOptions().size(); k++) {

                                            if (question.getOptions().get(k).getOptionId()
                                                    .equals(selectedOption))
                                                question.getOptions()
                                                        .get(k)
                                                        .setColor(
                                                                context.getResources().getColor(
                                                                        R.color.green_button));
                                        }
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else if (question.getQuestionType().equals("multichoice")) {
                            // Multichoice questions answered correctly get a remark listing option
                            // letters. Selections that are also correct options turn green, the
                            // others red.
                            StringBuilder yourOptions = new StringBuilder();
                            try {
                                boolean showYourOptions;
                                if (question.isBonusQuestion()) {
                                    for (int j = 0; j < selectedArray.length(); j++) {
                                        String correctOption = selectedArray.getString(j);

                                        for (int k = 0; k < question.getOptions().size(); k++) {

                                            if (question.getOptions().get(k).getOptionId()
                                                    .equals(correctOption))
                                                question.getOptions()
                                                        .get(k)
                                                        .setColor(
                                                                context.getResources().getColor(
                                                                        R.color.green_button));

                                        }
                                    }
                                    // Bonus questions list only the correct letters, followed by
                                    // the bonus label and mark.
                                    showYourOptions = false;
                                } else {
                                    for (int j = 0; j < selectedOptions.length(); j++) {
                                        String selectedOption = selectedOptions.getString(j);

                                        for (int k = 0; k < question.getOptions().size(); k++) {

                                            if (question.getOptions().get(k).getOptionId()
                                                    .equals(selectedOption)) {

                                                if (AppUtils.jsonArrayContains(selectedArray, selectedOption))
                                                    question.getOptions()
                                                            .get(k)
                                                            .setColor(
                                                                    context.getResources().getColor(
                                                                            R.color.green_button));

                                                else {
                                                    question.getOptions().get(k)
                                                            .setColor(context.getResources().getColor(R.color.red));
                                                }

                                                yourOptions.append(alphabet[k] + ",");
                                            }

                                        }
                                    }
                                    showYourOptions = true;
                                }

                                // The correct options are coloured green and listed by letter.
                                // substring drops the trailing comma, so at least one correct
                                // option must match an option id, or substring throws.
                                StringBuilder correctOptions = new StringBuilder();
                                for (int j = 0; j < selectedArray.length(); j++) {
                                    String correctOption = selectedArray.getString(j);
                                    int len = question.getOptions().size();
                                    for (int k = 0; k < len; k++) {

                                        if (question.getOptions().get(k).getOptionId()
                                                .equals(correctOption)) {
                                            question.getOptions()
                                                    .get(k)
                                                    .setColor(
                                                            context.getResources().getColor(
                                                                    R.color.green_button));
                                            correctOptions.append(alphabet[k] + ",");
                                        }

                                    }
                                }

                                // A correct pick of A and C reads as the correct label with "A,C",
                                // then " | ", then the your-answers label with "A,C".
                                if (showYourOptions) {
                                    String crrct = corct + correctOptions.substring(0, correctOptions.length() - 1);
                                    String yousl = yousel + yourOptions.substring(0, yourOptions.length() - 1);
                                    remark = crrct + " | " + yousl;
                                } else {
                                    String crrct = corct + correctOptions.substring(0, correctOptions.length() - 1);
                                    remark = crrct + " | " + bonus + question.getMark();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    } else if (AppUtils.jsonArrayContains(currentWrongArray, id)) {

                        // Ids in the wrong list get a red list colour and the "wrong" remark; an
                        // objective question keeps that remark.
                        remark = appLevel.getLocalizedString(R.string.wrong_question_remark, "wrong_question_remark");
                        question.setReviseListColor(context.getResources().getColor(R.color.red));
                        // Each selection is coloured red first, so a selection that is also
                        // correct ends green once the next loop runs.
                        if (question.getQuestionType().equals("objective")) {
                            try {
                                for (int j = 0; j < selectedOptions.length(); j++) {
                                    String selectedOption = selectedOptions.getString(j);

                                    for (int k = 0; k < question.getOptions().size(); k++) {

                                        if (question.getOptions().get(k).getOptionId().equals(selectedOption))
                                            question.getOptions().get(k)
                                                    .setColor(context.getResources().getColor(R.color.red));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // the correct options are highlighted over the wrongly selected ones
                            for (int j = 0; j < selectedArray.length(); j++) {
                                String correctOption = selectedArray.getString(j);

                                for (int k = 0; k < question.getOptions().size(); k++) {

                                    if (question.getOptions().get(k).getOptionId().equals(correctOption))
                                        question.getOptions().get(k)
                                                .setColor(context.getResources().getColor(R.color.green_button));
                                }
                            }

                        } else if (question.getQuestionType().equals("multichoice")) {

                            // correctopt turns true once any selected option is not among the
                            // correct ones, and only then is the remark replaced by the two letter
                            // lists. With correct options A and C and only A selected, A is marked
                            // green, correctopt stays false, and the generic "wrong" remark
                            // remains.
                            try {
                                StringBuilder yourOptions = new StringBuilder();
                                boolean correctopt = false;
                                for (int j = 0; j < selectedOptions.length(); j++) {
                                    String selectedOption = selectedOptions.getString(j);

                                    for (int k = 0; k < question.getOptions().size(); k++) {

                                        if (question.getOptions().get(k).getOptionId()
                                                .equals(selectedOption)) {

                                            if (AppUtils.jsonArrayContains(selectedArray, selectedOption))
                                                question
                                                        .getOptions()
                                                        .get(k)
                                                        .setColor(
                                                                context.getResources().getColor(
                                                                        R.color.green_button));
                                            else {
                                                question.getOptions().get(k)
                                                        .setColor(context.getResources().getColor(R.color.red));
                                                correctopt = true;
                                            }

                                            yourOptions.append(alphabet[k] + ",");
                                        }

                                    }
                                }
                                if (correctopt) {
                                    StringBuilder correctOptions = new StringBuilder();
                                    for (int j = 0; j < selectedArray.length(); j++) {
                                        String correctOption = selectedArray.getString(j);

                                        for (int k = 0; k < question.getOptions().size(); k++) {

                                            if (question.getOptions().get(k).getOptionId()
                                                    .equals(correctOption)) {
                                                question
                                                        .getOptions()
                                                        .get(k)
                                                        .setColor(
                                                                context.getResources().getColor(
                                                                        R.color.green_button));
                                                correctOptions.append(alphabet[k] + ",");
                                            }

                                        }
                                    }

                                    String crrct = corct + correctOptions.substring(0, correctOptions.length() - 1);
                                    String yousl = yousel + yourOptions.substring(0, yourOptions.length() - 1);
                                    remark = crrct + " | " + yousl;

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    } else {
                        // An id in neither list counts as skipped. The question gets the blue list
                        // colour, and for choice types only the correct options are marked green.
                        remark = appLevel.getLocalizedString(R.string.skipped_question_remark, "skipped_question_remark");
                        question.setReviseListColor(context.getResources().getColor(R.color.galridex_blue));

                        if (question.getQuestionType().equals("objective")
                                || question.getQuestionType().equals("multichoice")) {

                            for (int j = 0; j < selectedArray.length(); j++) {
                                String correctOption = selectedArray.getString(j);

                                for (int k = 0; k < question.getOptions().size(); k++) {

                                    if (question.getOptions().get(k).getOptionId()
                                            .equals(correctOption))
                                        question.getOptions()
                                                .get(k)
                                                .setColor(
                                                        context.getResources().getColor(
                                                                R.color.green_button));
                                }
                            }

                        }

                    }
                    // Each question that the loop reaches receives a remark, at least the right,
                    // wrong or skipped text.
                    question.setSolutionRemark(remark);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Returned even when annotation stopped early or loadAssessment set loadFailed.
            return "true";

        } else {
            // Default path: a course on removable storage, a downloaded course, or the assessments
            // API, ending in a status check when the network is used.
            try {
                if (isCourse) {

                    // The "sdcard" preference holds either a tree content URI, opened with
                    // DocumentFile.fromTreeUri, or a plain directory path that courseId is
                    // appended to.
                    if (courseType.equalsIgnoreCase("sdcard")) {

                        String sdCardDirPath = SharedPreferencesHandler.getInstance(context)
                                .getString("sdcard");
                        CourseDecryptManager decryptManager;

                        if (sdCardDirPath.startsWith("content")) {
                            Uri file_uri = Uri.parse(sdCardDirPath);
                            DocumentFile basefolder = DocumentFile.fromTreeUri(context, file_uri);
                            DocumentFile rawFile = basefolder.findFile(courseId);

                            // When no entry is named exactly courseId, the first entry whose name
                            // contains courseId is used. If none matches, rawFile stays null and
                            // is passed on as is.
                            if (rawFile == null) {
                                DocumentFile[] files = basefolder.listFiles();

                                if (files != null && files.length > 0) {
                                    for (DocumentFile f : files) {

                                        if (f.getName()
                                                .contains(courseId)) {
                                            rawFile = basefolder.findFile(f.getName());
                                            break;
                                        }
                                    }
                                }
                            }
                            decryptManager = CourseDecryptManager.getInstance(context, courseId, rawFile);
                        } else {
                            String sourcePath = sdCardDirPath + File.separator + courseId;
                            decryptManager = CourseDecryptManager.getInstanceFromFile(courseId, sourcePath);
                        }

                        // Decrypted course files include their answers, so correctAnswers is
                        // filled before loadAssessment, which reads the same JSON.
                        assessmentData = new JSONObject(decryptManager.readDecryptedJson(assessmentId));
                        JSONArray correctAnswerArray = assessmentData.getJSONObject("galridex:resource")
                                .getJSONObject("galridex:answers").getJSONArray("answer");
                        correctAnswers = new JSONObject();
                        for (int i = 0; i < correctAnswerArray.length(); i++) {
                            JSONObject correctAnswer = correctAnswerArray.getJSONObject(i);
                            correctAnswers.put(correctAnswer.getString("questionId"), correctAnswer);
                        }

                        loadAssessment();
                        return "true";
                    } else {

                        // Controlled-flow courses, and course types accepted by
                        // AppUtils.isNormalType, first call the isValid endpoint. Its response is
                        // not read here; an exception from it ends the try, and the status check
                        // below decides.
                        if (isControlledFlow || AppUtils.isNormalType(courseType)) {
                            ApiClient.httpGetAuthenticated("courses/" + courseId + "/assessments/" + assessmentId + "/isValid",
                                    queryParams, true);
                        }

                        // Downloaded courses are read from the directory stored under the
                        // courseType preference, then userId, then courseId. An empty decrypted
                        // string falls through to the network request.
                        if (isDownloaded) {
                            String sdCardDirPath = SharedPreferencesHandler.getInstance(context)
                                    .getString(courseType);
                            String sourcePath = sdCardDirPath + File.separator + appLevel.getUserId() + File.separator
                                    + courseId;

                            CourseDecryptManager decryptManager = CourseDecryptManager.getInstanceFromFile(courseId, sourcePath);
                            String objectiveJson = decryptManager.readDecryptedJson(assessmentId);

                            if (!objectiveJson.isEmpty()) {
                                assessmentData = new JSONObject(objectiveJson);
                                JSONArray correctAnswerArray = assessmentData
                                        .getJSONObject("galridex:resource")
                                        .getJSONObject("galridex:answers")
                                        .getJSONArray("answer");
                                correctAnswers = new JSONObject();
                                for (int i = 0; i < correctAnswerArray.length(); i++) {
                                    JSONObject correctAnswer = correctAnswerArray.getJSONObject(i);
                                    correctAnswers.put(correctAnswer.getString("questionId"), correctAnswer);
                                }
                                loadAssessment();
                                return "true";
                            }
                        }
                        // The network fallback for a course sends courseId as a query parameter; a
                        // plain assessment in the else branch sends none.
                        queryParams.put("courseId", courseId);
                        r = ApiClient.httpGetAuthenticated("v1/assessments/" + assessmentId, queryParams, true);
                    }

                } else {
                    r = ApiClient.httpGetAuthenticated("v1/assessments/" + assessmentId, queryParams, true);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only a 200 response is parsed. On any other status nothing is loaded and "no_data" is
            // returned.
            if (r.getStatusCode() == 200) {

                // Same auth-mismatch check as the other paths: the body is returned unchanged for
                // onPostExecute to handle.
                if (r.getBody().trim().equals("Auth token do not match"))
                    return r.getBody();
                try {

                    JSONObject jobj = new JSONObject(r.getBody());

                    assessmentData = jobj;
                    JSONObject genTest = assessmentData.getJSONObject("galridex:resource");

                    // The response's "status" decides the outcome. preLive and postLive return
                    // early with a message, a live test already attempted returns "postLive", and
                    // any other status is loaded.
                    String type = jobj.optString("status", "");
                    if (type.equalsIgnoreCase("preLive")) {

                        // A test that has not opened yet returns "preLive", with errorMessage
                        // naming the formatted start and end of its window.
                        String startString = AppUtils.formatTimestamp(genTest.getLong("galridex:startTime"),
                                "dd/MM/yyyy hh:mm aaa");
                        String endString = AppUtils.formatTimestamp(genTest.getLong("galridex:endTime"),
                                "dd/MM/yyyy hh:mm aaa");

                        errorMessage = appLevel.getLocalizedFormat(R.string.takeassessmentfrom, "takeassessmentfrom", startString,
                                endString);

                        return type;

                    } else if (type.equalsIgnoreCase("postLive")) {

                        if (jobj.optBoolean("attempted", false)) {
                            // Once an attempt is recorded, "resultDeclared" must be present, since
                            // getBoolean throws without it and the catch returns "no_data".
                            if (jobj.getBoolean("resultDeclared")) {
                                errorMessage = appLevel.getLocalizedString(R.string.test_result_declared_msg, "test_result_declared_msg");

                                // Only course tests get "postLiveCourse", which opens the dialog
                                // offering the report; others get the plain message dialog.
                                if (isCourse)
                                    return "postLiveCourse";
                                else
                                    return type;

                            } else {
                                // Without a post-submit message, the localized
                                // results-not-declared text is shown.
                                errorMessage = genTest
                                        .optString(
                                                "galridex:postSubmitMessage",
                                                appLevel.getLocalizedString(R.string.resultsnotdeclared, "resultsnotdeclared"));

                                return type;

                            }

                        } else {

                            // A window that closed without an attempt gives a message naming the
                            // missed start and end times.
                            String startString = AppUtils.formatTimestamp(genTest.getLong("galridex:startTime"),
                                    "dd/MM/yyyy hh:mm aaa");
                            String endString = AppUtils.formatTimestamp(genTest.getLong("galridex:endTime"),
                                    "dd/MM/yyyy hh:mm aaa");

                            errorMessage = appLevel.getLocalizedFormat(R.string.failedtotakefrom, "failedtotakefrom", startString,
                                    endString);
                            return type;
                        }

                    } else {
                        if (type.equalsIgnoreCase("live")) {

                            if (jobj.optBoolean("attempted", false))

                            {

                                // A live test already attempted cannot be retaken here. It reports
                                // "postLive" with the post-submit message, or the
                                // results-not-declared text when that message is empty.
                                errorMessage = !genTest.optString("galridex:postSubmitMessage", "")
                                        .isEmpty() ? genTest.optString("galridex:postSubmitMessage", "")
                                        : appLevel.getLocalizedString(R.string.resultsnotdeclared, "resultsnotdeclared");

                                return "postLive";

                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return "no_data";
                }

                // correctAnswers is not set on this network path, so questions get solutions only
                // when loadAssessment builds them for per-question solutions.
                loadAssessment();
                return "true";
            }

            return "no_data";

        }

    }

    /**
     * Runs on the UI thread with the status from doInBackground. The checks run in order: auth
     * mismatch, error dialog, result-declared dialog, window messages, then failure; only when
     * none applies is the session filled and the player opened.
     */
    @Override
    protected void onPostExecute(String result) {

        super.onPostExecute(result);

        // With no context no dialog can be shown and no activity started, so the method returns
        // before touching the progress dialog.
        if (context == null)
            return;

        // Dismissed and cleared before any outcome, so a later onPreExecute on a reused dialog
        // reference starts fresh.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // Cancelling here marks the task cancelled once doInBackground has already finished; the
        // second-login message is what the user sees.
        if (result.equals("Auth token do not match")) {
            cancel(true);
            AppUtils.showSecondLoginMessage(context);
        } else if (result.equals("errorCode"))
            showMessageDialog();

        else if (result.equalsIgnoreCase("postLiveCourse"))
            showResultDeclaredDialog();

        else if (result.equalsIgnoreCase("preLive")
                || result.equalsIgnoreCase("postLive")
                || result.equalsIgnoreCase("attempt_expired"))
            showMessageDialog();

        else if (result.equals("no_data") || loadFailed)
            Toast.makeText(context, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_LONG).show();
        else {

            // clearQuestions runs before setQuestions, so entities from an earlier load do not
            // remain. The session then receives every loaded field, including encodings, timing
            // and the bookmark state.
            session.clearQuestions();
            session.setQuestions(questions);
            session.setTags(objectives);
            session.setCourseId(assessmentId);
            session.setTestId(title);
            session.setLoaded(fromUserReport);
            session.setReviewMode(isPreview);
            session.setSubmitted(arrangeByTopic);
            session.setBookmarked(isCourse);
            session.setFlagged(isDownloaded);
            session.setExplanation(courseType);
            session.setLocked(isControlledFlow);
            session.setComments(courseId);
            session.setHint(sectionIndex);
            session.setDuration(totalTime);
            session.setPosition(minTime);
            session.setSectionName(assessmentType);
            session.setFirstAttempt(instantResults);
            session.setResultLabel(postSubmitMessage);
            session.setTitle(instruction);
            session.setExtras(encodings);
            session.setElapsed(timeSpent);
            session.setTimed(showSolutionsAfterQuestion);
            // startDate is null when loadAssessment never ran, as in bookmark mode, so the current
            // time is used instead.
            if (startDate != null) {
                session.setStartTime(startDate.getTime());
            } else {
                session.setStartTime(new Date().getTime());
            }
            session.setMeta(assessmentData);
            session.setReviewing(hasSubjective);
            session.setPaused(bookmarkSupport);
            session.setTimeUp(bookmarkMode);
            session.setPendingNote(bookmarkId);
            session.setReference(nextBookmark);
            session.setSections(sections);
            // A player that started this load is finished before the new player starts, so a
            // reload replaces it. An instruction screen is finished only after the player has been
            // started.
            Intent intent = new Intent(context, AssessmentPlayerActivity2.class);
            if (context instanceof AssessmentPlayerActivity2)
                ((AssessmentPlayerActivity2) context).finish();
            context.startActivity(intent);
            if (context instanceof AssessmentInstructionActivity)
                ((AssessmentInstructionActivity) context).finish();
        }
    }

}
