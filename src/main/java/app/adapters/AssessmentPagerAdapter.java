package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.webkit.WebViewAssetLoader;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.AssessmentPlayerActivity2;
import com.galridex.reader.activity.ImageZoomerActivity;
import com.galridex.reader.entities.OptionsEntity;
import com.galridex.reader.entities.QuestionEntity;
import com.galridex.reader.fragments.AssessmentLeftFragment2;

import app.util.AppUtils;
import app.util.DownloadUtils;
import app.util.FileDownloadCache;
import app.util.TestSession;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One pager page per question in the session; getItem hands each page only its index, and every
 * fragment reads the rest from the static fields below.
 */
public class AssessmentPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
  /**
   * Turns an option's position into its letter label, for example position 2 gives 'C'. There are
   * sixteen letters, so a question must have at most sixteen options.
   */
  private static final char[] optionLabels = {
    'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P'
  };
  /**
   * Static state shared by the adapter, every QuestionFragment and every JsBridge. Each new
   * adapter overwrites it.
   */
  private static TestSession session;
  private static Context appContext;
  private static QuestionCallbacks callbacks;
  /**
   * These hold the inline tag blocks read in the constructor. They start empty, so a page can
   * still be built if a raw resource fails to load.
   */
  private static String styleSheet = "";
  private static String assessmentScript = "";
  private static String jqueryScript = "";
  private static String mathJaxScript = "";
  private static FileDownloadCache fontDownloader;
  /**
   * Set only by the page through updateUserAnswerFlag and cleared whenever an answer is saved.
   * showInstantSolution reads it to see whether the page holds an unsaved entry.
   */
  private static boolean answerFlagSet = false;

  /**
   * Sets the static state, then brings the session's results map in line with the questions.
   * Without stored results the session creates a new map. With stored results, each question that
   * already has a non-empty answer array is counted once as attempted, and each question missing
   * from the map gets an empty array.
   */
  public AssessmentPagerAdapter(FragmentManager fm, Context context, QuestionCallbacks handler) {
    super(fm);
    appContext = context;
    session = TestSession.getInstance();
    callbacks = handler;
    try {
      // A null results map means no earlier state exists, so the reconcile loop below is skipped
      // entirely.
      if (session.getQuestionResults() == null) {
        session.initQuestionResults();
      } else {
        JSONObject questionResults = session.getQuestionResults();
        for (int i = 0; i < session.getQuestionCount(); i++) {
          QuestionEntity question = session.getQuestion(i);
          String questionId = question.getQuestionId().trim();
          if (questionResults.has(questionId)) {
            JSONArray answers = questionResults.getJSONArray(questionId);
            if (answers.length() > 0) {
              // This counts every stored non-empty answer, whatever its correctness, and moves it
              // out of the unattempted total. Running the constructor twice on the same session
              // would count those answers twice.
              AssessmentPlayerActivity2.correctCount++;
              AssessmentPlayerActivity2.unattemptedCount--;
              session.adjustAttempts(question.getSection(), true);
            }
          } else {
            // Adding an empty array for each missing question lets later getJSONArray and
            // getResultsArray lookups for that id succeed as "not answered".
            questionResults.put(questionId, new JSONArray());
          }
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // Used by QuestionFragment.loadFontResponse to serve .ttf requests from a local file.
    fontDownloader = new FileDownloadCache(appContext);

    // All four raw resources sit in one try block, so a failure on one leaves it and every
    // resource after it at its earlier value, which is empty on first construction. The text is
    // inlined into each page rather than loaded by URL.
    Resources res = appContext.getResources();
    try {
      // read assessment script
      InputStream inputStream = res.openRawResource(R.raw.assessment);
      byte[] b = new byte[inputStream.available()];
      inputStream.read(b);
      assessmentScript = "\n\n<script type=\"text/javascript\">\n\n" + new String(b) + "\n</script>\n\n";
      inputStream.close();

      // read jquery script
      inputStream = res.openRawResource(R.raw.jquery_min);
      b = new byte[inputStream.available()];
      inputStream.read(b);
      jqueryScript = "\n\n<script type=\"text/javascript\">\n\n" + new String(b) + "\n</script>\n\n";
      inputStream.close();

      // read mathjax script
      inputStream = res.openRawResource(R.raw.mathjax);
      b = new byte[inputStream.available()];
      inputStream.read(b);
      mathJaxScript = "\n<script type=\"text/javascript\">\n" + new String(b) + "\n</script>\n";
      inputStream.close();

      // read stylesheet
      inputStream = res.openRawResource(R.raw.test);
      b = new byte[inputStream.available()];
      inputStream.read(b);
      styleSheet = "<style type=\"text/css\">\n\n" + new String(b) + "\n\n</style>";
      inputStream.close();
    } catch (Exception e1) {
      e1.printStackTrace();
    }
  }

  /**
   * Package-private accessor that onCreateView puts into the page head.
   */
  static String getStyleSheet() {
    return styleSheet;
  }

  @Override
  public int getCount() {
    // One page per session question; the count is read again every time the pager asks.
    return session.getQuestionCount();
  }

  @Override
  public Fragment getItem(int i) {
    // Only the index is passed; the fragment looks up the question in the static session when it
    // is created.
    return QuestionFragment.newInstance(i);
  }

  /**
   * QuestionFragment builds its HTML once, in onCreate and onCreateView. Keeping existing pages
   * after a data change would therefore leave stale content on screen.
   */
  @Override
  public int getItemPosition(Object object) {
    // POSITION_NONE: every page is recreated on notifyDataSetChanged()
    return -2;
  }

  /**
   * Applies a small decision table for a question that belongs to a section. If it already has an
   * answer, or it is active while the section still has attempts left, the host shows the blocked
   * message. If it is inactive and no attempts are left, the host opens the section chooser. In
   * the two remaining cases the active flag is set to attemptsLeft and the pages are rebuilt. An
   * inactive question whose section has attempts becomes active and shows the blocked message; an
   * active question with no attempts becomes inactive and opens the section.
   */
  public void onQuestionToggled(int pos) {
    QuestionEntity question = session.getQuestion(pos);
    // This is read before the section is checked for null or empty.
    boolean attemptsLeft = session.hasAttemptsLeft(question.getSection());
    if (question.getSection() != null && !question.getSection().isEmpty()) {
      try {
        // getJSONArray throws if the id has no entry. The exception is only logged, and the
        // remaining checks still run as if unanswered.
        if (session.getQuestionResults().getJSONArray(question.getQuestionId()).length() > 0) {
          callbacks.showToggleBlocked();
          return;
        }

      } catch (JSONException e) {
        e.printStackTrace();
      }
      if (question.isActive() && attemptsLeft) {
        callbacks.showToggleBlocked();
        return;
      }

      if (!question.isActive() && !attemptsLeft) {
        String sectionId = question.getSection();
        int attempts = session.getAttemptsFor(sectionId);
        callbacks.openSection(attempts, sectionId);
        return;
      }

      // At this point active differs from attemptsLeft, so this line always flips the flag.
      question.setActive(attemptsLeft);
      if (attemptsLeft) {
        callbacks.showToggleBlocked();

      } else {
        String sectionId = question.getSection();
        int attempts = session.getAttemptsFor(sectionId);
        callbacks.openSection(attempts, sectionId);

      }
      // Rebuilds every page so the changed question picks up its new "disable" class on the
      // options.
      notifyDataSetChanged();
    } else {
      callbacks.showToggleBlocked();
    }
  }

  /**
   * Returns the id exactly as stored, without the trim the constructor applies when reconciling
   * results.
   */
  public String getQuestionId2(int i) {
    return session.getQuestion(i).getQuestionId();
  }

  public void refresh() {
    this.notifyDataSetChanged();
  }

  /**
   * Turns on the solution view for one question. The exception is a numerical or match question
   * whose page reported an unsaved entry (answerFlagSet) while nothing is stored yet; there a
   * toast asks the user to save first and nothing changes. For objective and subjective questions
   * the flag is ignored.
   */
  public void showInstantSolution(int questionNo) {
    try {
      QuestionEntity question = session.getQuestion(questionNo);
      JSONArray answerArray = session.getResultsArray(question.getQuestionId());
      if (answerFlagSet && answerArray.length() == 0) {
        if (question.getQuestionType().equalsIgnoreCase("numerical") ||
                question.getQuestionType().equalsIgnoreCase("match")) {
          Toast.makeText(appContext, ApplicationLevel.getInstance().getLocalizedString(R.string.save_answer_msg, "save_answer_msg"), Toast.LENGTH_SHORT).show();
          return;
        }
      }
      // The per-question flag feeds showSolutions in onCreate. The rebuild that follows makes the
      // page render in solution mode.
      session.getQuestion(questionNo).setShowInstantSolution(true);
      notifyDataSetChanged();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Services the host screen provides to the pages and the bridge: language and mode queries,
   * cached resource loading for the WebView, course and assessment ids, bookmarks, answer-file
   * events, and the two outcomes of onQuestionToggled.
   */
  public interface QuestionCallbacks {
    String getLanguage();

    boolean isReviewMode();

    WebResourceResponse loadCachedResource(String url);

    String getCoursePath();

    void openSection(int attempts, String sectionId);

    String getCourseId();

    boolean hasCourseInfo();

    void removeBookmark(String id);

    String getAssessmentId();

    void removeAnswerFile(String questionId);

    void addBookmark(String questionId);

    void onAnswerFileChanged(String questionId);

    void showToggleBlocked();

    boolean isViewOnly();
  }

  /**
   * One question page. onCreate fills the string fields and optionsHtml from the session, and
   * onCreateView joins them into the document. optionsHtml is only ever appended to, which is
   * correct only because the pager creates a fresh instance for each page build.
   */
  public static class QuestionFragment extends Fragment {
    private int questionIndex;
    private String questionText, groupInstruction = "", groupText = "", encoding = "";
    private String questionType = "objective";
    private String questionId = "";
    private String solutionText = "";
    private String headerHtml, solutionRemark;
    private final StringBuilder optionsHtml = new StringBuilder();
    private boolean showSolutions = false;
    private boolean active = true;
    /**
     * Holds the question's revise color. onCreateView compares it with the green and red resources
     * to color the remark; any other value gives blue.
     */
    private int reviseListColor;

    /**
     * True in the host's review mode for every page, or for just this question once
     * showInstantSolution has flagged it.
     */
    private boolean isSolutionMode() {
      return callbacks.isReviewMode() || showSolutions;
    }

    /**
     * Takes the file name from the requested path, for example "/font/Foo.ttf" gives "Foo". It
     * asks fontDownloader for a local copy under that name, downloading it if needed, and streams
     * that file back with a MIME type taken from the original URL.
     */
    private static WebResourceResponse loadFontResponse(String fontUrl) {
      int idx = fontUrl.lastIndexOf("/");
      String name = fontUrl.substring(idx + 1).replace(".ttf", "");
      String url = "https://static.example/font/" + name + ".ttf";
      String fontPath = fontDownloader.getOrDownloadFile(name, url);
      FileInputStream fIn = null;
      try {
        fIn = new FileInputStream(fontPath);
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      }

      return new WebResourceResponse(AppUtils.getMimeType(fontUrl), "UTF-8", fIn);
    }

    /**
     * The index goes into the arguments bundle under "num", so a FragmentManager that recreates
     * the fragment can still read it in onCreate.
     */
    public static Fragment newInstance(int num) {
      Fragment fragment = new QuestionFragment();
      Bundle args = new Bundle();
      args.putInt("num", num);
      fragment.setArguments(args);
      return fragment;
    }

    /**
     * The arguments are in reverse order: this is true when the second argument contains the
     * first.
     */
    private boolean containsText(String content, String option) {
      return option.contains(content);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Missing arguments fall back to the first question.
      questionIndex = (getArguments() != null) ? getArguments().getInt("num") : 0;
      ApplicationLevel app = ApplicationLevel.getInstance();
      // If the adapter constructor never set the static state, a toast is shown and every field
      // keeps its default. onCreateView makes the same check and returns no view.
      if (session == null || callbacks == null) {
        Toast.makeText(getActivity(), app.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
        return;
      }
      QuestionEntity question = session.getQuestion(questionIndex);
      if (question == null) {
        Toast.makeText(getActivity(), app.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
        return;
      }

      String saveAnswerText = app.getLocalizedString(R.string.save_answer_label, "save_answer_label");
      String saveChoiceText = app.getLocalizedString(R.string.save_choice_label, "save_choice_label");
      String correctAnswerText = app.getLocalizedString(R.string.correct_answer, "correct_answer");
      String yourAnswerText = app.getLocalizedString(R.string.your_answer, "your_answer");
      String uploadText = app.getLocalizedString(R.string.upload_file_label, "upload_file_label");
      String saveBtnText = app.getLocalizedString(R.string.save, "save");
      String removeBtnText = app.getLocalizedString(R.string.remove, "remove");
      String marksText = app.getLocalizedString(R.string.marks, "marks");
      String hintText = app.getLocalizedString(R.string.assignment_upload_hint, "assignment_upload_hint");
      String uploadBtnText = app.getLocalizedString(R.string.upload, "upload");

      // "def" is the key for single-language questions. Multilingual questions index every
      // per-language map with the host's language key, including question text, encoding, group
      // texts, solution text and option content.
      String selectedLang = "def";
      if (question.isMultiLangual())
        selectedLang = callbacks.getLanguage();

      questionText = question.getQuestionText().get(selectedLang);
      active = question.isActive();
      encoding = question.getEncoding().get(selectedLang);
      questionId = question.getQuestionId();
      boolean groupQuestion = question.isGroupQuestion();
      questionType = question.getQuestionType();
      String mark = question.getMark();
      showSolutions = question.isShowInstantSolution();
      String partialMark = question.getPartialMark();
      String penalty = question.getPenalty();
      if (groupQuestion) {
        groupInstruction = question.getGroupInstruction().get(selectedLang);
        groupText = question.getGroupText().get(selectedLang);
      }

      ArrayList<OptionsEntity> options = question.getOptions();
      String typeText = getTypeLabel(questionType);

      // Solution data is read only when it will be shown. solutionRemark stays null otherwise, and
      // only the solution branch of onCreateView uses it.
      if (isSolutionMode()) {
        solutionRemark = question.getSolutionRemark();
        reviseListColor = question.getReviseListColor();
        solutionText = question.getSolutionText().get(selectedLang);
        // In view-only mode, an empty remark means JsBridge never graded this question, so it is
        // treated as skipped. The counters move from unattempted to skipped, the side list marks
        // it "skipped", and the correct options turn green. A multichoice question also gets the
        // correct letters appended to the remark, for example ids at positions 0 and 2 give "A,C".
        // Storing the remark back on the question stops a later rebuild from counting it again.
        if (callbacks.isViewOnly() && solutionRemark.isEmpty()) {
          AssessmentPlayerActivity2.unattemptedCount--;
          AssessmentPlayerActivity2.skippedCount++;
          AssessmentLeftFragment2.questionList.get(questionIndex).setQuestionStatus("skipped");
          solutionRemark = app.getLocalizedString(R.string.skipped_question_remark, "skipped_question_remark");
          try {
            JSONArray correctArray = new JSONArray(question.getCorrectOption());
            if (questionType.equals("objective") || questionType.equals("multichoice")) {
              StringBuilder correctT = new StringBuilder();
              for (byte j1 = 0; j1 < correctArray.length(); j1++) {
                String optionId = correctArray.getString(j1);
                for (byte i1 = 0; i1 < question.getOptions().size(); i1++) {

                  if (question.getOptions().get(i1).getOptionId().equals(optionId)) {
                    question.getOptions().get(i1).setColor(appContext.getResources().getColor(R.color.green_button));
                    correctT.append(optionLabels[i1]).append(",");
                  }
                }
              }
              if (questionType.equals("multichoice")) {
                // substring drops the trailing comma that each append leaves, turning "A,C," into
                // "A,C".
                solutionRemark = (solutionRemark + "<br/>Correct Options:" + correctT.substring(0, correctT.length() - 1));
              }
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
          question.setSolutionRemark(solutionRemark);
          question.setReviseListColor(appContext.getResources().getColor(R.color.galridex_blue));
        }
      }

      // A non-zero partial mark is appended in brackets, so mark "4" with partial "2" is shown as
      // "4[+2]".
      if (!partialMark.equals("0")) {
        mark += ("[+" + partialMark + "]");
      }

      // A review in a paused session adds a bookmark image whose class, "bookmarked" or
      // "bookmark", reflects the question's state. A penalty of "0" leaves out the negative part,
      // giving "Marks:4" instead of "Marks: +4, -1".
      if (callbacks.isReviewMode() && session.isPausedState()) {

        String bookmarkTag = question.isBookmark() ? "bookmarked" : "bookmark";
        if (!penalty.equals("0")) {
          headerHtml = "<div class='header'><span class='left'>Q." + (questionIndex + 1) + "</span>"
                  + "<span class='right'>" + typeText + ", " + marksText + ": +" + mark + ", -" + penalty
                  + "|<img id='bookmark' class='" + bookmarkTag + "'></img></span></div>";
        } else {
          headerHtml = "<div class='header'><span class='left'>Q." + (questionIndex + 1) + "</span>"
                  + "<span class='right'>" + typeText + ", " + marksText + ":" + mark
                  + "|<img id='bookmark' class='" + bookmarkTag + "'></img></span></div>";
        }

      } else if (!penalty.equals("0")) {
        headerHtml = "<div class='header'><span class='left'>Q." + (questionIndex + 1) + "</span>"
                + "<span class='right'>" + typeText + ", " + marksText + ": +" + mark + ", -" + penalty + "</span></div>";
      } else {
        headerHtml = "<div class='header'><span class='left'>Q." + (questionIndex + 1) + "</span>"
                + "<span class='right'>" + typeText + ", " + marksText + ":" + mark + "</span></div>";
      }

      // Builds optionsHtml by question type. An unknown type leaves the options empty, and a JSON
      // failure leaves whatever was built up to that point.
      try {
        switch (questionType) {
          case "objective":
          case "multichoice": {
            // Only the first stored id is compared with each option. In view-only mode it stays
            // empty, so which options appear picked depends only on the colors set by the bridge
            // or by the skipped block above.
            String questionResult = "";
            if (!callbacks.isViewOnly() && session.getResultsArray(questionId).length() > 0) {
              questionResult = session.getResultsArray(questionId).getString(0).trim();
            }

            for (byte p = 0; p < options.size(); p++) {
              String innerCls = "";
              String inputCls = "";
              boolean selected = questionResult.equals(options.get(p).getOptionId());
              // Green on an option means the bridge marked it as selected or correct. Such
              // options, and the stored first choice, are rendered as checked with a green label.
              // Red ones get a red label only in solution mode.
              boolean correctAns = options.get(p).getColor() == getResources().getColor(R.color.green_button);
              if (selected || correctAns) {
                options.get(p).setColor(getResources().getColor(R.color.green_button));
                innerCls = "bg-green";
                inputCls = "checked";
              } else if (isSolutionMode()) {
                if (options.get(p).getColor() == getResources().getColor(R.color.red)) {
                  innerCls = "bg-red";
                }
              }

              // Each option div carries its option id in data-id and its letter from optionLabels,
              // so the page script can report option ids back to the bridge.
              optionsHtml.append("<div class='option ").append(inputCls).append("' data-id='")
                      .append(options.get(p).getOptionId()).append("'><div class='option-count galridex-font ")
                      .append(innerCls).append("'>").append(optionLabels[p]).append("</div>")
                      .append("<div class=\"option-content\" >").append(options.get(p).getContent().get(selectedLang)).append("</div></div>");
            }
            break;

          }

          // In solution mode each row shows its content next to the matching correct entry, with
          // that row's option id removed from the front. For example, entry "o1X" for option "o1"
          // shows "X".
          case "match":
            if (isSolutionMode()) {
              JSONArray correctArray = new JSONArray(question.getCorrectOption());
              for (byte p = 0; p < options.size(); p++) {
                String correctAnswer = (correctArray.getString(p)).replaceFirst(options.get(p).getOptionId(), "");
                optionsHtml.append("<div class='option")
                        .append("'><div class=\"option-match-content\" >")
                        .append("<div class='option-match-count'>").append(options.get(p).getContent().get(selectedLang)).append("</div>")
                        .append(" - ").append(correctAnswer).append(" </div>")
                        .append("</div>");
              }
              // Leaves onCreate before the save button is added. Nothing but the catch follows the
              // switch, so no other step is skipped.
              return;
            } else {
              // In answering mode each row gets a multi-select listing every match option. With
              // stored results, row i's stored entry loses its first character, and every match
              // option contained in the rest is preselected. For example, stored "aPQ" preselects
              // "P" and "Q" but not "R".
              ArrayList<String> matchOptions = question.getMatchOptions();
              final String selectTag = "<select multiple>",
                      optionClsName = "option-match-count",
                      optionTagStart = "</div>",
                      optionTagClose = " </div></div>";

              if (session.getResultsArray(questionId).length() > 0) {
                String correctAnswer;

                JSONArray correctAnsArray = session.getResultsArray(questionId);
                for (byte i1 = 0; i1 < options.size(); i1++) {
                  StringBuilder selectOptionArr = new StringBuilder(selectTag);
                  correctAnswer = correctAnsArray.getString(i1);

                  for (String matchOption : matchOptions) {
                    if (correctAnswer != null && (correctAnswer.length() > 1 && containsText(matchOption, correctAnswer.substring(1)))) {
                      selectOptionArr.append("<option value='").append(matchOption).append("' selected>").append(matchOption);
                    } else {
                      selectOptionArr.append("<option value='").append(matchOption).append("'>").append(matchOption);
                    }
                    selectOptionArr.append("</option>");
                  }
                  selectOptionArr.append("</select>");

                  optionsHtml.append("<div class='option' data-id='").append(options.get(i1).getOptionId())
                          .append("'><div class=\"option-match-content\" >").append("<div class='").append(optionClsName).append("'>")
                          .append(options.get(i1).getContent().get(selectedLang)).append(optionTagStart).append(" - ").append(selectOptionArr.toString())
                          .append(optionTagClose);
                }
              } else {
                // With nothing stored, a single select markup with no preselection is built once
                // and reused for every row.
                StringBuilder selectOptionArr = new StringBuilder(selectTag);

                for (String matchOption : matchOptions) {

                  selectOptionArr.append("<option value='").append(matchOption).append("'>").append(matchOption).append("</option>");
                }
                String optionStr = selectOptionArr.append("</select>").toString();
                for (byte i1 = 0; i1 < options.size(); i1++) {
                  optionsHtml.append("<div class='option' data-id='").append(options.get(i1).getOptionId())
                          .append("'><div class=\"option-match-content\" >").append("<div class='")
                          .append(optionClsName).append("'>").append(options.get(i1).getContent().get(selectedLang))
                          .append(optionTagStart).append(" - ").append(optionStr).append(optionTagClose);

                }
              }
            }
            // The save button starts disabled in the markup, for both match branches that reach
            // this line.
            optionsHtml.append("<div><input type='button' value='").append(saveChoiceText).append("' class='match-ok-button' disabled=true/></div>");
            break;
          // In solution mode the first correct value is shown. Otherwise a text box is shown,
          // prefilled with the first stored answer when one exists.
          case "numerical":
            if (isSolutionMode()) {
              JSONArray correctArray = new JSONArray(question.getCorrectOption());
              optionsHtml.append("<div class='option'>").append(correctAnswerText).append("<b>").append(correctArray.getString(0)).append("</b>")
                      .append("</div>");
            } else {
              JSONArray answerArray = session.getResultsArray(questionId);
              if (answerArray.length() > 0 && answerArray.getString(0) != null) {
                optionsHtml.append("<div class='option'>").append(yourAnswerText).append("<input type='text' value='").append(answerArray.getString(0)).append("'/>")
                        .append("</div>").append("<div><input type='button' value='").append(saveAnswerText)
                        .append("' class='match-ok-button' disabled=true/></div>");
              } else {
                optionsHtml.append("<div class='option'>").append(yourAnswerText).append("<input type='text'/>")
                        .append("</div>").append("<div><input type='button' value='").append(saveAnswerText)
                        .append("' class='match-ok-button' disabled=true/></div>");
              }
            }
            break;
          // In solution mode, the text from getCorrectOption is shown under the "your answer"
          // label, or "N/A" when it is null. Otherwise there are three layouts: nothing saved
          // gives an empty textarea with an upload button; saved text without a file gives a
          // prefilled textarea with an upload button; a saved file gives the textarea, the file
          // name and size, and a remove button in place of upload.
          case "subjective":
            if (isSolutionMode()) {
              if (question.getCorrectOption() == null) {
                optionsHtml.append("<div class='option'>").append(yourAnswerText).append("<br>").append("<p>").append("N/A").append("</p>")
                        .append("</div>");
              } else {
                optionsHtml.append("<div class='option'>").append(yourAnswerText).append("<br>").append("<p>").append(question.getCorrectOption()).append("</p>")
                        .append("</div>");
              }
            } else {
              JSONArray answerArray = session.getResultsArray(questionId);
              JSONObject fileInfo = session.getAnswer(questionId);
              if ((fileInfo == null || fileInfo.length() <= 0) && (answerArray.length() <= 0 || answerArray.getString(0) == null)) {
                optionsHtml.append("<div class='option'>").append(yourAnswerText).append("<br>").append("<textarea style='width:100%;height:200px'>").append("</textarea>")
                        .append("<div>").append(uploadText).append("<br/>").append("<small>").append(hintText)
                        .append("</small><br/>").append("<div style='text-align:right;'><input type='button' value='").append(uploadBtnText)
                        .append("' class='upload-button'/></div>")
                        .append("</div></div>")
                        .append("<div><input type='button' value='").append(saveBtnText)
                        .append("' class='match-ok-button' disabled=true/></div>");

              } else {
                String fileNameWithSize = "";
                String answerText = "";
                if (fileInfo == null || fileInfo.length() <= 0) {
                  optionsHtml.append("<div class='option'>").append(yourAnswerText).append("<br> ").append("<textarea style='width:100%;height:200px'>").append(answerArray.getString(0))
                          .append("</textarea>")
                          .append("<div>").append(uploadText).append("<br/>").append("<small>").append(hintText)
                          .append("</small><br/>").append("<div style='text-align:right;'><input type='button' value='").append(uploadBtnText)
                          .append("' class='upload-button'/></div>")
                          .append("</div></div>")
                          .append("<div><input type='button' value='").append(saveBtnText)
                          .append("' class='match-ok-button' disabled=true/></div>");


                } else {
                  // The file name is joined with its size as formatted by DownloadUtils, for
                  // example "report.pdf(…)" with the formatted byte count inside the brackets.
                  fileNameWithSize = fileInfo.getString("fileName") + "(" + DownloadUtils.formatBytes(fileInfo.getLong("fileSize")) + ")";
                  if (answerArray.length() > 0 && answerArray.getString(0) != null) {
                    answerText = answerArray.getString(0);
                  }
                  optionsHtml.append("<div class='option'>").append(yourAnswerText).append("<br> ")
                          .append("<textarea style='width:100%;height:200px'>").append(answerText).append("</textarea>")
                          .append("<small>").append(fileNameWithSize).append("</small><br/>")
                          .append("<div style='text-align:right;'><input type='button' value='").append(removeBtnText)
                          .append("' class='remove-button'/></div>")
                          .append("</div></div>")
                          .append("<div><input type='button' value='").append(saveBtnText)
                          .append("' class='match-ok-button' disabled=true/></div>");
                }
              }

            }
            break;
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    /**
     * Gives the localized type label used in the header. Any type outside the five known ones gets
     * an empty label.
     */
    private String getTypeLabel(String type) {
      ApplicationLevel app = ApplicationLevel.getInstance();
      switch (type) {
        case "objective":
          return app.getLocalizedString(R.string.single_correct_option_label, "single_correct_option_label");
        case "multichoice":
          return app.getLocalizedString(R.string.multiple_correct_option_label, "multiple_correct_option_label");
        case "numerical":
          return app.getLocalizedString(R.string.fill_in_the_blank_label, "fill_in_the_blank_label");
        case "match":
          return app.getLocalizedString(R.string.match_the_column_label, "match_the_column_label");
        case "subjective":
          return app.getLocalizedString(R.string.subjective_question_label, "subjective_question_label");
        default:
          return "";
      }
    }

    /**
     * Sets up the WebView, its request routing and the JavaScript bridge, then loads the document
     * assembled from the fields onCreate filled in.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
      ApplicationLevel app = ApplicationLevel.getInstance();
      // Returns no view when the adapter never set the static state, matching the early exit in
      // onCreate.
      if (session == null || callbacks == null) {
        Toast.makeText(getActivity(), app.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
        return null;
      }

      View rootView = inflater.inflate(R.layout.webview_fragment, container, false);
      WebView webview = rootView.findViewById(R.id.webview);
      final ProgressBar progressBar = rootView.findViewById(R.id.webview_progress_bar);
      // Serves bundled app assets under the "/assets/" path. It is used only for MathJax files and
      // the symbol font in the routing below.
      final WebViewAssetLoader assetLoader = new WebViewAssetLoader.Builder()
              .addPathHandler("/assets/", new WebViewAssetLoader.AssetsPathHandler(appContext))
              .build();

      WebSettings webSettings = webview.getSettings();
      // JavaScript must be on: the inlined jQuery, the assessment script and the bridge calls all
      // depend on it.
      webSettings.setJavaScriptEnabled(true);
      webSettings.setLoadWithOverviewMode(true);
      webSettings.setLoadsImagesAutomatically(true);
      webview.setHorizontalScrollBarEnabled(false);
      webview.setVerticalScrollBarEnabled(false);
      webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
      webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
      // Exposes a new JsBridge to page script under the name "TestJsInterface". Only its methods
      // annotated @JavascriptInterface can be called from the page.
      webview.addJavascriptInterface(new JsBridge(), "TestJsInterface");
      // On Android 13 and later, automatic darkening is turned off so the page keeps the colors
      // set by its stylesheet and the option classes.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        webSettings.setAlgorithmicDarkeningAllowed(false);
        webSettings.setForceDark(WebSettings.FORCE_DARK_OFF);
      }
      webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
      webSettings.setBuiltInZoomControls(false);
      webview.setWebViewClient(new WebViewClient() {

        private WebResourceResponse loadCachedResource(String url) {
          return callbacks.loadCachedResource(url);
        }

        // Routes each request in a fixed order. MathJax paths and "symbol.ttf" go to the bundled
        // asset loader, any other .ttf goes to the font downloader, and paths containing "images"
        // or "assets" go to the host's cache when course info exists. Everything else is left to
        // the default handling. The symbol check must come before the generic .ttf check, or that
        // font would be downloaded instead.
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
          String url = request.getUrl().toString();
          if (url.endsWith("symbol.ttf") || url.contains("android_asset/mathjax/")) {
            return assetLoader.shouldInterceptRequest(request.getUrl());

          } else if (url.endsWith(".ttf"))
            return loadFontResponse(request.getUrl().toString());

          else if (callbacks.hasCourseInfo() && (url.contains("images") || url.contains("assets")))
            return loadCachedResource(url);

          return super.shouldInterceptRequest(view, request);
        }

        // Returning true for every navigation keeps the WebView on the generated page; links never
        // replace it.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
          return true;
        }

        // The progress bar is shown while the page loads and hidden once it finishes.
        @Override
        public void onPageFinished(WebView view, String url) {
          super.onPageFinished(view, url);
          progressBar.setVisibility(View.GONE);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
          super.onPageStarted(view, url, favicon);
          progressBar.setVisibility(View.VISIBLE);

        }

        // Older string-based overload with the same routing, except that it has no asset-loader
        // branch for MathJax or the symbol font.
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
          if (url.endsWith(".ttf"))
            return loadFontResponse(url);

          else if (callbacks.hasCourseInfo() && (url.contains("images") || url.contains("assets")))
            return loadCachedResource(url);
          return super.shouldInterceptRequest(view, url);
        }

      });

      webview.setWebChromeClient(new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
          return super.onJsAlert(view, url, message, result);
        }

        // Sends page console output to logcat with its line and source. Returning true marks the
        // message as handled.
        @Override
        public boolean onConsoleMessage(ConsoleMessage cm) {
          Log.d("MyApplication", cm.message() + " -- From line "
                  + cm.lineNumber() + " of "
                  + cm.sourceId());
          return true;
        }

      });

      // Relative image and font paths in the question HTML resolve against this folder for the
      // current assessment id, so their requests reach the intercept rules above.
      String baseUrl = "https://api.example/readerapi/assessments/";

      baseUrl += (callbacks.getAssessmentId() + "/");
      String fontStyle;
      // A non-unicode encoding declares a font family named after the encoding, loaded from
      // "/font/<encoding>.ttf" and resolved against the base URL. For example, encoding "Foo"
      // gives "/font/Foo.ttf", which the .ttf rule serves through the font downloader, at 20px.
      // Unicode or a null encoding uses an .otf source at 16px. In both cases the font applies to
      // everything in the body except the header.
      if (encoding != null && !encoding.equals("unicode")) {
        String fontUrl = String.format("/font/%s.ttf", encoding);
        fontStyle = "<style type=\"text/css\">@font-face{ font-family: '" + encoding +
                "'; src: url('" + fontUrl + "')} body > :not(.header) {font-family: '" + encoding + "';" +
                "font-size:20px;}</style>";

      } else {
        String fontUrl = String.format("/font/%s.otf", "RobleAltBook");
        fontStyle = "<style type=\"text/css\">@font-face{ font-family: '" + encoding +
                "'; src: url('" + fontUrl + "')} body > :not(.header){" +
                "font-family: '" + encoding + "';font-size:16px;line-height: 1.5rem;}</style>";
      }

      // In solution mode the remark is colored by reviseListColor: green for correct, red for
      // wrong, and blue otherwise, including the skipped color. The explanation text follows the
      // remark in every case.
      String solutionRemarkContent = "";
      if (isSolutionMode()) {
        String explanationText = app.getLocalizedString(R.string.explanation, "explanation");
        if (reviseListColor == getResources().getColor(R.color.green_button)) {
          solutionRemarkContent = "<div id=\"solution_text\" ><span class='galridex-font fg-green'>" + solutionRemark + "</span></br><b>" +
                  "<span class='galridex-font'>" + explanationText + "</span></b></br>\n" + solutionText + "\n</div> ";
        } else if (reviseListColor == getResources().getColor(R.color.red)) {
          solutionRemarkContent = "<div id=\"solution_text\" ><span class='galridex-font fg-red'>" + solutionRemark + "</span></br><b>" +
                  "<span class='galridex-font'>" + explanationText + "</span></b></br>\n" + solutionText + "\n</div> ";
        } else {
          solutionRemarkContent = "<div id=\"solution_text\" ><span class='galridex-font fg-blue'>" + solutionRemark + "</span></br><b>" +
                  "<span class='galridex-font'>" + explanationText + "</span></b></br>\n" + solutionText + "\n</div> ";
        }
      }
      // A question marked inactive by onQuestionToggled gets the "disable" class on its option
      // container.
      String optionsCls = active ? "" : "disable";
      // The head holds the stylesheet, font rules, jQuery, the assessment script and the MathJax
      // loader from bundled assets. The body holds the header, the group texts, the question, the
      // options and the solution, with the inline MathJax script last. The question div's
      // data-number is the zero-based page index that updateUserSelectedOptions parses back.
      String htmlData = "<html> <head>\n\n" +
              "<meta name=\"viewport\" content=\"width=device-width, user-scalable=no, initial-scale=1\"/ http-equiv=\"Content-type\" value=\"text/html; charset=utf-8\">\n\n" +
              getStyleSheet() +
              "\n\n" + fontStyle + "\n\n" + jqueryScript + "\n\n" + assessmentScript + "\n\n\n\n" +
              "<script type=\"text/javascript\" src=\"file:///android_asset/mathjax/MathJax.js?config=TeX-AMS-MML_HTMLorMML\"></script>" +
              "\n\n\n\n</head><body>" + headerHtml +
              "<div id=\"group_instruction\">\n" + groupInstruction + "\n</div> " +
              "<div id=\"group_text\">\n" + groupText + "\n</div> " +
              "<div id=\"question_text\" data-id='" + questionId + "' data-type='" + questionType
              + "' data-number='" + questionIndex + "'>\n" + questionText + "\n</div> " +
              "<div id=\"option_text\" class='" + optionsCls + "' data-type='" + questionType + "'>\n" + optionsHtml.toString() + "\n</div> " +
              solutionRemarkContent + mathJaxScript + "</body>\n\n</html>";
      // Loading with a base URL rather than plain data lets relative resources resolve to
      // network-style URLs, which the WebViewClient can then intercept.
      webview.loadDataWithBaseURL(baseUrl, htmlData, "text/html", "UTF-8", null);
      return rootView;

    }

    /**
     * Methods called from page script through "TestJsInterface". They change the shared session,
     * the static counters and the question entities; the pages see those changes only after the
     * adapter rebuilds them.
     */
    public static class JsBridge {

      /**
       * Turns an answer array into a string for comparison. Objective and multichoice ids become
       * letters by option position, joined with "|", so answer ["o3","o1"] over options [o1,o2,o3]
       * gives "C|A". Numerical gives the first value. For match, each row's option id is removed
       * from its entry, "null" becomes "-", and the result is empty when every row was "null".
       */
      private String formatAnswer(String questionType, JSONArray mainAnswerArray, ArrayList<OptionsEntity> options) throws JSONException {
        ArrayList<String> optionIdList = new ArrayList<>();
        if (options != null && options.size() > 0) {
          for (OptionsEntity entity : options) {
            optionIdList.add(entity.getOptionId());
          }
        }
        String[] optionChars = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
        ArrayList<String> result = new ArrayList<>();
        String optionsString = "";
        boolean containsIndex = false;
        // A null or empty answer array gives "", which the caller treats as unanswered.
        if (mainAnswerArray == null || mainAnswerArray.length() == 0)
          return optionsString;

        if (questionType.equalsIgnoreCase("objective") || questionType.equalsIgnoreCase("multichoice")) {
          if (mainAnswerArray.length() > 1) {
            for (int i = 0;
                 i < mainAnswerArray.length(); i++) {
              result.add(optionChars[optionIdList.indexOf(mainAnswerArray.getString(i))]);
            }
          } else {
            result.add(optionChars[optionIdList.indexOf(mainAnswerArray.getString(0))]);
          }

        } else if (questionType.equalsIgnoreCase("numerical")) {
          result.add(mainAnswerArray.getString(0));

        } else if (questionType.equalsIgnoreCase("match")) {
          for (int i = 0; i < mainAnswerArray.length(); i++) {
            String optionId = optionIdList.get(i);
            String ansString = mainAnswerArray.getString(i).replace(optionId, "");
            if (ansString.equalsIgnoreCase("null")) {
              ansString = "-";
            } else {
              containsIndex = true;
            }
            result.add(ansString);
          }
          // If every match row was "null", nothing counts as answered and an empty string is
          // returned.
          if (!containsIndex) {
            result = new ArrayList<>();
          }
        }

        // A single result is returned as is; several are joined with "|" and the leading bar is
        // removed.
        if (result.size() > 1) {
          StringBuilder ansBuilder = new StringBuilder();
          for (String string : result) {
            ansBuilder.append("|").append(string);
          }
          optionsString = ansBuilder.toString().substring(1);
        } else if (!result.isEmpty()) {
          optionsString = result.get(0);
        }
        return optionsString;
      }

      @JavascriptInterface
      public void updateUserSelectedOptions(String questionNumString, String questionId, String qns_type, String options) {
        ApplicationLevel app = ApplicationLevel.getInstance();
        // Subjective answers are refused in view-only mode before any state changes.
        if (callbacks.isViewOnly() && qns_type.equals("subjective")) {
          Toast.makeText(appContext, app.getLocalizedString(R.string.view_only_mode, "view_only_mode"), Toast.LENGTH_SHORT).show();
          return;
        }
        // A save clears the unsaved-entry flag, so showInstantSolution no longer blocks on it.
        answerFlagSet = false;

        try {
          // The number comes from the page's data-number attribute, which is the zero-based index
          // of the question.
          int questionNum = Integer.parseInt(questionNumString);
          QuestionEntity question = session.getQuestion(questionNum);
          // An empty options string is stored as an empty array, which later code treats as
          // clearing the answer.
          JSONArray array = (options.length() > 0) ? new JSONArray(options) : new JSONArray();
          session.putResults(questionId, array);

          String wrongQuestionRemark = "";

          // Every option is reset to grey first, so afterwards green marks exactly the current
          // selection. onCreate renders green options as checked.
          if (qns_type.equals("objective") || qns_type.equals("multichoice")) {
            for (byte i = 0; i < question.getOptions().size(); i++) {
              question.getOptions().get(i).setColor(appContext.getResources().getColor(R.color.dark_grey));
            }
          }
          if (array.length() > 0) {
            if (qns_type.equals("objective") || qns_type.equals("multichoice")) {
              for (byte i = 0; i < array.length(); i++) {
                String optionId = array.getString(i);
                for (byte j = 0; j < question.getOptions().size(); j++) {
                  if (question.getOptions().get(j).getOptionId().equals(optionId)) {
                    question.getOptions().get(j).setColor(appContext.getResources().getColor(R.color.green_button));
                  }
                }
              }
            }
            // Status moves: "not_visited" or "skipped" to "answered" moves one from that bucket
            // into correctCount and uses one section attempt. An already answered question changes
            // only its status. Clearing an answer that was not "not_visited" or "skipped" reverses
            // this: correctCount goes down, the attempt is returned, skippedCount goes up and the
            // status becomes "skipped".
            if (AssessmentLeftFragment2.questionList.get(questionNum).getQuestionStatus().equals("not_visited")) {
              AssessmentPlayerActivity2.correctCount++;
              AssessmentPlayerActivity2.unattemptedCount--;
              session.adjustAttempts(question.getSection(), true);
            } else if (AssessmentLeftFragment2.questionList.get(questionNum).getQuestionStatus().equals("skipped")) {
              AssessmentPlayerActivity2.correctCount++;
              AssessmentPlayerActivity2.skippedCount--;
              session.adjustAttempts(question.getSection(), true);
            }
            AssessmentLeftFragment2.questionList.get(questionNum).setQuestionStatus("answered");

            // The "saved" toast appears only for types saved with an explicit button; option taps
            // on objective and multichoice save silently.
            if (qns_type.equalsIgnoreCase("numerical") || qns_type.equalsIgnoreCase("match") || qns_type.equalsIgnoreCase("subjective")) {
              Toast.makeText(appContext, app.getLocalizedString(R.string.answer_saved, "answer_saved"), Toast.LENGTH_SHORT).show();
            }

          } else if (!AssessmentLeftFragment2.questionList.get(questionNum).getQuestionStatus().equals("not_visited")
                  && !AssessmentLeftFragment2.questionList.get(questionNum).getQuestionStatus().equals("skipped")) {
            AssessmentPlayerActivity2.correctCount--;
            session.adjustAttempts(question.getSection(), false);
            AssessmentPlayerActivity2.skippedCount++;
            AssessmentLeftFragment2.questionList.get(questionNum).setQuestionStatus("skipped");
          }

          // Outside view-only mode the work ends here; grading happens only in view-only mode.
          if (!callbacks.isViewOnly()) return;

          // The correct option is expected as JSON array text; anything else throws and is only
          // logged.
          JSONArray correctOptions = new JSONArray(question.getCorrectOption());

          String strCorrectAnswer = formatAnswer(qns_type, correctOptions, question.getOptions());
          String strAnswer = formatAnswer(qns_type, array, question.getOptions());
          // -1 means not graded. It stays -1 for an empty answer and leads to the skipped branch
          // below.
          int answerFlag = -1;

          if (array.length() > 0) {
            // Numerical grading: a non-numeric key is compared as text, ignoring case. A numeric
            // key with a numeric answer is compared as doubles, and if they differ a min/max range
            // is tried with both bounds included. A non-numeric answer to a numeric key is wrong.
            // For example, key "2.5" accepts "2.50", and with range 2.4 to 2.7 it also accepts
            // "2.6".
            if ("numerical".equals(qns_type)) {

              if (!AppUtils.isNumeric(strCorrectAnswer)) {
                boolean isCorrect = (strCorrectAnswer.toLowerCase().equals(strAnswer.toLowerCase()));
                answerFlag = isCorrect ? 1 : 0;
              } else if (AppUtils.isNumeric(strAnswer)) {

                double correctAns = Double.parseDouble(strCorrectAnswer);
                double userAns = Double.parseDouble(strAnswer);
                answerFlag = (correctAns == userAns) ? 1 : 0;

                if (answerFlag == 0 && !question.getAnswerRangeObj().isEmpty()) {
                  JSONObject obj = new JSONObject(question.getAnswerRangeObj());
                  double min = obj.getDouble("min");
                  double max = obj.getDouble("max");
                  double uAns = Double.parseDouble(strAnswer);
                  answerFlag = (uAns < min || uAns > max) ? 0 : 1;
                }
              } else {
                answerFlag = 0;
              }

            } else {
              // Other types compare the formatted strings ignoring case, so the letter order must
              // match. For example, key "A|C" against answer "C|A" is graded wrong.
              answerFlag = strCorrectAnswer.equalsIgnoreCase(strAnswer) ? 1 : 0;
            }

          }

          // Correct: the revise color becomes green. An objective bonus question paints its
          // correct options green and adds the bonus marks to the remark; otherwise the selected
          // options are painted green.
          if (answerFlag > 0) {
            wrongQuestionRemark = app.getLocalizedString(R.string.right_question_remark, "right_question_remark");

            question.setReviseListColor(appContext.getResources().getColor(R.color.green_button));

            if (question.getQuestionType().equals("objective")) {
              if (question.isBonusQuestion()) {
                for (byte j = 0; j < correctOptions.length(); j++) {
                  String optionId = correctOptions.getString(j);
                  for (byte i = 0; i < question.getOptions().size(); i++) {
                    if (question.getOptions().get(i).getOptionId().equals(optionId)) {
                      question.getOptions().get(i).setColor(appContext.getResources().getColor(R.color.green_button));
                    }
                  }
                }
                wrongQuestionRemark = (wrongQuestionRemark + " | " + app.getLocalizedString(R.string.bonus_marks, "bonus_marks") + question.getMark());
              } else {
                for (byte k = 0; k < array.length(); k++) {
                  String optionId1 = array.getString(k);

                  for (byte i = 0; i < question.getOptions().size(); i++) {

                    if (question.getOptions().get(i).getOptionId().equals(optionId1)) {
                      question.getOptions().get(i).setColor(appContext.getResources().getColor(R.color.green_button));
                    }
                  }
                }
              }
            } else if (question.getQuestionType().equals("multichoice")) {

              boolean showUserAnswers = false;
              StringBuilder answer = new StringBuilder();
              if (question.isBonusQuestion()) {
                for (byte j = 0; j < correctOptions.length(); j++) {
                  String optionId = correctOptions.getString(j);
                  for (byte i = 0; i < question.getOptions().size(); i++) {
                    if (question.getOptions().get(i).getOptionId().equals(optionId)) {
                      question.getOptions().get(i).setColor(appContext.getResources().getColor(R.color.green_button));
                    }
                  }
                }
              } else {
                for (byte k = 0; k < array.length(); k++) {

                  String optionId = array.getString(k);
                  for (byte m = 0; m < question.getOptions().size(); m++) {
                    if (question.getOptions().get(m).getOptionId().equals(optionId)) {

                      if (AppUtils.jsonArrayContains(correctOptions, optionId)) {
                        question.getOptions().get(m).setColor(appContext.getResources().getColor(R.color.green_button));
                      } else {
                        question.getOptions().get(m).setColor(appContext.getResources().getColor(R.color.red));
                      }
                      answer.append(optionLabels[m]).append(",");
                    }
                  }
                }
                showUserAnswers = true;
              }
              StringBuilder correctT = new StringBuilder();
              for (byte j = 0; j < correctOptions.length(); j++) {
                String optionId = correctOptions.getString(j);
                for (byte i = 0; i < question.getOptions().size(); i++) {
                  if (question.getOptions().get(i).getOptionId().equals(optionId)) {
                    question.getOptions().get(i).setColor(appContext.getResources().getColor(R.color.green_button));
                    correctT.append(optionLabels[i]).append(",");
                  }
                }
              }
              if (showUserAnswers) {
                // Both lists end with a comma, which substring removes; for example "A,C," and
                // "A," give "A,C" and "A".
                wrongQuestionRemark = (wrongQuestionRemark + "<br/>" + app.getLocalizedString(R.string.correct_options, "correct_options") + correctT.substring(0, correctT.length() - 1)
                        + " | " + app.getLocalizedString(R.string.your_answers, "your_answers") + answer.substring(0, answer.length() - 1));
              } else {
                wrongQuestionRemark = (wrongQuestionRemark + "<br/>" + app.getLocalizedString(R.string.correct_options, "correct_options") + correctT.substring(0, correctT.length() - 1)
                        + " | " + app.getLocalizedString(R.string.bonus_marks, "bonus_marks") + question.getMark());
              }
            }


          } else if (answerFlag == 0) {
            // Wrong: the revise color becomes red. For objective, the selected option is painted
            // red and then every correct option green, so a correct option that was also selected
            // ends up green.
            wrongQuestionRemark = app.getLocalizedString(R.string.wrong_question_remark, "wrong_question_remark");

            question.setReviseListColor(appContext.getResources().getColor(R.color.red));
            switch (question.getQuestionType()) {
              case "objective":
                for (byte i = 0; i < array.length(); i++) {
                  String optionId = array.getString(i);
                  for (byte j = 0; j < question.getOptions().size(); j++) {

                    if (question.getOptions().get(j).getOptionId().equals(optionId)) {
                      question.getOptions().get(j).setColor(appContext.getResources().getColor(R.color.red));
                    }
                  }
                }

                for (byte i = 0; i < correctOptions.length(); i++) {

                  String optionId = correctOptions.getString(i);
                  for (byte j = 0; j < question.getOptions().size(); j++) {

                    if (question.getOptions().get(j).getOptionId().equals(optionId)) {
                      question.getOptions().get(j).setColor(appContext.getResources().getColor(R.color.green_button));
                    }
                  }
                }

                break;
              // Multichoice wrong: each selected option is colored by whether the key contains it.
              // Only when some selected option is outside the key is the remark replaced by the
              // correct and chosen letter lists. Choosing a proper subset of the key keeps the
              // plain wrong remark.
              case "multichoice": {
                boolean wrongOptionSelected = false;
                StringBuilder answer = new StringBuilder();
                for (byte k = 0; k < array.length(); k++) {
                  String optionId = array.getString(k);

                  for (byte m = 0; m < question.getOptions().size(); m++) {
                    if (question.getOptions().get(m).getOptionId().equals(optionId)) {

                      if (AppUtils.jsonArrayContains(correctOptions, optionId)) {
                        question.getOptions().get(m).setColor(appContext.getResources().getColor(R.color.green_button));
                      } else {
                        question.getOptions().get(m).setColor(appContext.getResources().getColor(R.color.red));
                        wrongOptionSelected = true;
                      }
                      answer.append(optionLabels[m]).append(",");

                    }
                  }
                }
                if (wrongOptionSelected) {
                  StringBuilder correctT = new StringBuilder();
                  for (byte j = 0; j < correctOptions.length(); j++) {

                    String optionId = correctOptions.getString(j);
                    for (byte i = 0; i < question.getOptions().size(); i++) {

                      if (question.getOptions().get(i).getOptionId().equals(optionId)) {
                        question.getOptions().get(i).setColor(appContext.getResources().getColor(R.color.green_button));
                        correctT.append(optionLabels[i]).append(",");
                      }
                    }
                  }
                  wrongQuestionRemark = (app.getLocalizedString(R.string.correct_options, "correct_options") + correctT.substring(0, correctT.length() - 1)
                          + " | " + app.getLocalizedString(R.string.your_answers, "your_answers") + answer.substring(0, answer.length() - 1));
                }
                break;
              }
              // Numerical wrong: the user's formatted answer is appended to the remark.
              case "numerical":
                wrongQuestionRemark = (wrongQuestionRemark + "<br/>" + app.getLocalizedString(R.string.your_answer, "your_answer") + strAnswer);
                break;
            }
          } else {
            // No answer: the revise color becomes blue, and for option-based types the correct
            // options are painted green.
            wrongQuestionRemark = app.getLocalizedString(R.string.skipped_question_remark, "skipped_question_remark");

            question.setReviseListColor(appContext.getResources().getColor(R.color.galridex_blue));

            if (question.getQuestionType().equals("objective") || question.getQuestionType().equals("multichoice")) {
              for (byte i = 0; i < correctOptions.length(); i++) {

                String optionId = correctOptions.getString(i);
                for (byte j = 0; j < question.getOptions().size(); j++) {

                  if (question.getOptions().get(j).getOptionId().equals(optionId)) {
                    question.getOptions().get(j).setColor(appContext.getResources().getColor(R.color.green_button));
                  }
                }
              }
            }

          }
          // The remark is stored on the question. onCreate reads it in solution mode, where a
          // non-empty remark also stops the skipped recount.
          question.setSolutionRemark(wrongQuestionRemark);

        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @JavascriptInterface
      public void updateUserAnswerFlag(String flag) {
        // Only "true", ignoring case, sets the flag; any other string clears it.
        answerFlagSet = flag.equalsIgnoreCase("true");
      }

      /**
       * Opens the zoom screen for an image. Course extras are added only when the host has course
       * info. A URL that starts with neither "data:" nor "http" is treated as relative and
       * prefixed with the assessment's remote folder. The table extra is set empty.
       */
      @JavascriptInterface
      public void openImageZoomer(String url) {
        if (callbacks == null) return;
        Intent intent = new Intent(appContext, ImageZoomerActivity.class);

        if (callbacks.hasCourseInfo()) {
          intent.putExtra("course_id", callbacks.getCourseId());
          intent.putExtra("assessment_id", callbacks.getAssessmentId());
          intent.putExtra("course_path", callbacks.getCoursePath());
        }

        if (!url.startsWith("data:") && !url.startsWith("http")) {
          url = "https://api.example/readerapi/assessments/" + callbacks.getAssessmentId() + "/" + url;
        }
        intent.putExtra("URL", url);
        intent.putExtra("TABLE_HTML", "");

        appContext.startActivity(intent);
      }

      @JavascriptInterface
      public void openTableZoomer(String tableHtml) {
        if (callbacks == null) return;
        Intent intent = new Intent(appContext, ImageZoomerActivity.class);

        if (callbacks.hasCourseInfo()) {
          intent.putExtra("course_id", callbacks.getCourseId());
          intent.putExtra("assessment_id", callbacks.getAssessmentId());
          intent.putExtra("course_path", callbacks.getCoursePath());
        }

        String commonUrl = "https://api.example/readerapi/assessments/" + callbacks.getAssessmentId() + "/";
        intent.putExtra("IMG_BASE_URL", commonUrl);
        intent.putExtra("URL", "");
        intent.putExtra("TABLE_HTML", tableHtml);
        intent.putExtra("IS_DOWNLOADED", "false");
        intent.putExtra("BOOK_ID_EXIST", "");
        appContext.startActivity(intent);
      }

      /**
       * Bookmark changes go straight to the host; this class keeps no bookmark state.
       */
      @JavascriptInterface
      public void bookMarkQuestion(String questionId) {
        callbacks.addBookmark(questionId);
      }

      @JavascriptInterface
      public void deleteBookMarkedQuestion(String questionId) {
        callbacks.removeBookmark(questionId);
      }

      @JavascriptInterface
      public void uploadSubjectiveQuizAnswerFile(String questionNumString, String questionId, String qns_type, String answer) {
        ApplicationLevel app = ApplicationLevel.getInstance();
        if (callbacks.isViewOnly() && qns_type.equals("subjective")) {
          Toast.makeText(appContext, app.getLocalizedString(R.string.view_only_mode, "view_only_mode"), Toast.LENGTH_SHORT).show();
          return;
        }
        if (answer.length() > 0) updateUserSelectedOptions(questionNumString, questionId, qns_type, answer);
        callbacks.onAnswerFileChanged(questionId);

      }

      @JavascriptInterface
      public void removeSubjectiveQuizAnswerFile(String questionId) {
        callbacks.removeAnswerFile(questionId);
      }
    }
  }
}
