// Part of the backend stand-in (stubs/backend): the assessment routes the course table of contents and the test loader
// call before they open a quiz (how often the learner has attempted it, whether it can be taken now), the learner's
// upcoming scheduled tests, and the report of the learner's attempts in the shape the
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
        // AssessmentLoader asks before it opens a course's test: valid, or why not
        route("GET", "courses/([^/]+)/assessments/([^/]+)/isValid", r -> {
            String why = invalid(session(r), r.g(1), r.g(2));
            return map("response", true, "valid", why == null, "message", why == null ? "" : why);
        });
        // AssessmentListFragment's Upcoming tab: the learner's scheduled tests not yet over nor taken, soonest first
        route("GET", "users/assessments/upcoming", r -> {
            Map<String, Object> u = session(r);
            List<Map<String, Object>> soon = new ArrayList<>();
            for (Map<String, Object> a : myAssessments(u))
                if (num(a.get("startTime")) > 0 && end(a) > System.currentTimeMillis() && attempts(u, a) == 0) soon.add(a);
            soon.sort((x, y) -> Double.compare(num(x.get("startTime")), num(y.get("startTime"))));
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> a : soon)
                data.add(map("_id", a.get("_id"), "galridex:resource", map("galridex:title", a.get("title"), "galridex:subject-category", a.get("subject"),
                        "galridex:totaltime", (long) num(a.get("duration")) / 60, "galridex:startTime", (long) num(a.get("startTime")), "galridex:endTime", end(a))));
            return map("response", true, "data", BooksRoutes.page(r, data), "total", data.size());
        });
    }

    /** When a scheduled test closes: its endTime, else its start and duration (seconds). */
    static long end(Map<String, Object> a) {
        return a.containsKey("endTime") ? (long) num(a.get("endTime")) : (long) (num(a.get("startTime")) + num(a.get("duration")) * 1000);
    }

    /** A scheduled test's status as AssessmentLoader reads it: preLive before its start, live until it closes, postLive after. */
    static String status(Map<String, Object> a) {
        long now = System.currentTimeMillis();
        return now < num(a.get("startTime")) ? "preLive" : now < end(a) ? "live" : "postLive";
    }

    static int attempts(Map<String, Object> u, Map<String, Object> a) {
        return ((List<?>) attemptsSummary(u, (String) a.get("_id")).get("attempts")).size();
    }

    /** Why the learner can't take this test of the course now, or null: enrolment (403), the test being in the course,
     *  the course's validity since enrolment, the test's schedule and its allowed attempts. */
    @SuppressWarnings("unchecked")
    static String invalid(Map<String, Object> u, String courseId, String assessmentId) {
        requireEnrolled(u, courseId);
        Map<String, Object> c = requireCourse(courseId), a = assessmentFor(u, assessmentId);
        boolean inCourse = false;
        for (Map<String, Object> i : flatItems(c)) inCourse |= assessmentId.equals(i.get("assessmentId"));
        if (!inCourse) return "This assessment is not part of the course";
        long now = System.currentTimeMillis();
        Map<String, Object> pr = progress(u, courseId);
        if (num(c.get("validityDays")) > 0 && now > num(pr.get("startDate")) + num(c.get("validityDays")) * 86400000L)
            return "Your access to this course has expired";
        if (num(a.get("startTime")) > now) return "This assessment has not started yet";
        if (num(a.get("startTime")) > 0 && end(a) < now) return "This assessment has ended";
        if (num(a.get("allowedAttempts")) > 0 && attempts(u, a) >= num(a.get("allowedAttempts"))) return "You have used all your attempts";
        return null;
    }

    /** The test as AssessmentLoader.loadAssessment/parseQuestions read it: questions under galridex:questions.question,
     *  options under options.option {id, content}, the goal as each question's objective, galridex:totaltime in minutes,
     *  its instructions, and a scheduled test's galridex:startTime/endTime (ms). */
    static Map<String, Object> resource(Map<String, Object> a) {
        List<Object> qs = new ArrayList<>();
        for (Map<String, Object> q : (List<Map<String, Object>>) a.get("questions")) {
            List<Object> opts = new ArrayList<>();
            List<Object> texts = (List<Object>) q.get("options");
            for (int i = 0; i < texts.size(); i++) opts.add(map("id", q.get("questionId") + "-o" + i, "content", texts.get(i)));
            qs.add(map("id", q.get("questionId"), "text", q.get("text"), "type", "objective", "mark", str(q, "marks"),
                    "galridex:objective", a.get("goal"), "sequence", qs.size() + 1, "options", map("option", opts)));
        }
        Map<String, Object> out = map("galridex:title", a.get("title"), "galridex:totaltime", num(a.get("duration")) / 60,
                "galridex:type", "practice", "galridex:instruction", str(a, "instructions"), "galridex:showInstructions", !str(a, "instructions").isEmpty(),
                "galridex:chapters", map("galridex:chapter", map("galridex:objectives", map("galridex:objective", a.get("goal")))),
                "galridex:questions", map("question", qs));
        if (num(a.get("startTime")) > 0) out.putAll(map("galridex:startTime", (long) num(a.get("startTime")), "galridex:endTime", end(a)));
        return out;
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
