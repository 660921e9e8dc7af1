// Part of the backend stand-in (stubs/backend): the assessment routes the course table of contents calls before it
// opens a quiz (how often the learner has attempted it), and the report of the learner's attempts in the shape the
// report screens read (CourseAssessmentAnalyticsActivity, AssessmentAnalyticsFragment; AssessmentLoader's solutions).
package backend;

import static backend.BackendServer.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
final class AssessRoutes {

    private AssessRoutes() { }

    static void register() {
        route("GET", "courses/([^/]+)/assessments/([^/]+)/isAttempted", r -> {
            Map<String, Object> u = session(r);
            requireEnrolled(u, r.g(1));
            assessmentFor(u, r.g(2));
            return map("response", true, "attempts", ((List<?>) attemptsSummary(u, r.g(2)).get("attempts")).size());
        });
    }

    /** The test as AssessmentLoader.loadAssessment/parseQuestions read it: questions under galridex:questions.question,
     *  options under options.option {id, content}, the goal as each question's objective, galridex:totaltime in minutes. */
    static Map<String, Object> resource(Map<String, Object> a) {
        List<Object> qs = new ArrayList<>();
        for (Map<String, Object> q : (List<Map<String, Object>>) a.get("questions")) {
            List<Object> opts = new ArrayList<>();
            List<Object> texts = (List<Object>) q.get("options");
            for (int i = 0; i < texts.size(); i++) opts.add(map("id", q.get("questionId") + "-o" + i, "content", texts.get(i)));
            qs.add(map("id", q.get("questionId"), "text", q.get("text"), "type", "objective", "mark", str(q, "marks"),
                    "galridex:objective", a.get("goal"), "sequence", qs.size() + 1, "options", map("option", opts)));
        }
        return map("galridex:title", a.get("title"), "galridex:totaltime", num(a.get("duration")) / 60,
                "galridex:type", "practice", "galridex:instruction", "", "galridex:showInstructions", false,
                "galridex:chapters", map("galridex:chapter", map("galridex:objectives", map("galridex:objective", a.get("goal")))),
                "galridex:questions", map("question", qs));
    }

    /** practiceReport (the latest attempt first, its goal rows, rank among the learners' best marks) and the answer key. */
    static Map<String, Object> report(Map<String, Object> u, Map<String, Object> a, List<Object> mine) {
        List<Object> levels = new ArrayList<>();
        for (int i = mine.size() - 1; i >= 0; i--) {
            Map<String, Object> at = (Map<String, Object>) mine.get(i);
            levels.add(map("marksObtained", at.get("marksObtained"), "assessmentTotalMarks", at.get("totalMarks"),
                    "correctQuestions", at.get("correctCount"), "incorrectQuestions", at.get("incorrectCount"),
                    "skippedQuestions", at.get("skippedCount"), "totalQuestions", ((List<?>) a.get("questions")).size(),
                    "totalTime", (long) num(at.get("timeTaken")) * 1000, "createdDate", map("time", at.get("at"))));
        }
        Map<String, Object> last = (Map<String, Object>) levels.get(0);
        String levelId = "qlr-" + u.get("_id") + "-" + mine.size();
        List<Double> best = new ArrayList<>();
        double mineBest = 0;
        for (Map<String, Object> x : list("users")) {
            double b = -1;
            for (Object o : (List<Object>) x.getOrDefault("attempts", new ArrayList<>()))
                if (a.get("_id").equals(((Map<String, Object>) o).get("assessmentId"))) b = Math.max(b, num(((Map<String, Object>) o).get("marksObtained")));
            if (b >= 0) best.add(b);
            if (x == u) mineBest = b;
        }
        int rank = 1, below = 0;
        for (double b : best) { if (b > mineBest) rank++; if (b < mineBest) below++; }
        // the answer key, and the latest attempt question by question (the solutions view reads them)
        List<Object> answers = new ArrayList<>(), correctIds = new ArrayList<>(), incorrectIds = new ArrayList<>();
        Map<String, Object> given = (Map<String, Object>) ((Map<String, Object>) mine.get(mine.size() - 1)).getOrDefault("answers", map()), selected = map();
        for (Map<String, Object> q : (List<Map<String, Object>>) a.get("questions")) {
            List<Object> right = new ArrayList<>();
            for (Object i : (List<Object>) q.get("answer")) right.add(q.get("questionId") + "-o" + ((Number) i).intValue());
            answers.add(map("questionId", q.get("questionId"), "correctOptions", map("option", right), "solution", map("text", "")));
            Object g = given.get(q.get("questionId"));
            List<Object> mineOf = g == null ? new ArrayList<>() : g instanceof List ? (List<Object>) g : List.of(g);
            selected.put((String) q.get("questionId"), mineOf);
            if (!mineOf.isEmpty()) (new java.util.HashSet<>(mineOf).equals(new java.util.HashSet<>(right)) ? correctIds : incorrectIds).add(q.get("questionId"));
        }
        Map<String, Object> key = resource(a);
        key.put("galridex:answers", map("answer", answers));
        return map("practiceReport", map("totalStudents", best.size(), "rank", rank, "percentile", 100 * below / best.size(),
                        "userQuestionLevelReport", List.of(map("_id", levelId, "correctQuestionIds", correctIds,
                                "incorrectQuestionIds", incorrectIds, "userSelectedOptions", selected)),
                        "userGoalLevelReport", List.of(map("questionLevelId", levelId, "goalName", a.get("goal"),
                                "correctQuestions", last.get("correctQuestions"), "incorrectQuestions", last.get("incorrectQuestions"),
                                "skipped", last.get("skippedQuestions"), "totalMarks", last.get("assessmentTotalMarks"),
                                "totalQuestions", last.get("totalQuestions"), "marksObtained", last.get("marksObtained"))),
                        "userAssessmentLevelReport", levels),
                "assessment", map("_id", a.get("_id"), "galridex:resource", key));
    }
}
