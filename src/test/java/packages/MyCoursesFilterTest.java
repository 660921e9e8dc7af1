/*
 * Checks the category filter of the learner's course list on the home screen's library tab. Before
 * signing in, the test adds a second course to the learner's backend record, so the list starts
 * with two courses in two categories. It then opens the filter sheet, ticks one category, applies
 * it, and waits until the list holds only that category's course. count and row read a
 * RecyclerView, and row forces a layout so that a view holder exists for the asked position.
 */
package packages;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galridex.reader.home.HomeTestSupport;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.home.activities.HomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendServer;
import start.AppDriver;
import start.Steps;
import ui.LibraryFilterSheet;
import ui.MyCoursesFragment;

/** My courses offers the categories of the learner's courses, and a chosen one lists only its courses. */
@RunWith(RobolectricTestRunner.class)
public class MyCoursesFilterTest {
    @BeforeClass public static void startBackend() throws Exception { BackendServer.start(0); }
    @AfterClass public static void stopBackend() { BackendServer.stop(); }

    private static int count(MyCoursesFragment mine) {
        RecyclerView list = mine.getView().findViewById(R.id.course_items_list);
        // -1 marks a list that has no adapter yet, which no awaited count can match.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Exact measure and layout make the RecyclerView bind rows here, where nothing else lays
        // it out; without them there may be no holder for the position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        // Throws a NullPointerException if the position still has no holder after layout, for
        // example one at or past the adapter's count.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aChosenCategoryListsOnlyItsCourses() throws Exception {
        ((List<String>) BackendServer.user("asha@learners.example").get("courses")).add("course-maths-03");
        Steps.signIn("asha@learners.example", "asha-pass-1");
        Activity home = AppDriver.follow(AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)));
        home.findViewById(R.id.library).performClick();
        MyCoursesFragment[] mine = new MyCoursesFragment[1];
        // Passes only when the fragment is shown, its view exists and both courses are bound, so
        // the filter button clicked next is in place.
        Steps.waitUntil("my courses lists both courses", () -> (mine[0] = HomeTestSupport.shown((FragmentActivity) home, MyCoursesFragment.class)) != null && mine[0].getView() != null && count(mine[0]) == 2);

        mine[0].getView().findViewById(R.id.txt_filters).performClick();
        LibraryFilterSheet[] sheet = new LibraryFilterSheet[1];
        Steps.waitUntil("the filter sheet lists the two categories", () -> (sheet[0] = HomeTestSupport.shown((FragmentActivity) home, LibraryFilterSheet.class)) != null && sheet[0].getView() != null
                && ((RecyclerView) sheet[0].getView().findViewById(R.id.rv_filters)).getAdapter().getItemCount() == 2);
        RecyclerView categories = sheet[0].getView().findViewById(R.id.rv_filters);
        // Both category rows are read because the test does not fix their order in the sheet; only
        // the row whose checkbox reads Mathematics is ticked.
        for (int i = 0; i < 2; i++) {
            android.widget.TextView box = row(categories, i).findViewById(R.id.checkbox);
            if ("Mathematics".contentEquals(box.getText())) box.performClick();
        }
        sheet[0].getView().findViewById(R.id.btn_apply).performClick();
        // the list is refilled on a background thread before the adapter is told: wait for the row to be bound anew
        Steps.waitUntil("only the mathematics course is listed", () -> count(mine[0]) == 1 && "Algebra Practice".contentEquals(
                ((android.widget.TextView) row(mine[0].getView().findViewById(R.id.course_items_list), 0).findViewById(R.id.course_item_title)).getText()));
        // Read again after the wait so that the assertion's message shows the title actually
        // bound.
        android.widget.TextView title = row(mine[0].getView().findViewById(R.id.course_items_list), 0).findViewById(R.id.course_item_title);
        assertTrue(String.valueOf(title.getText()), "Algebra Practice".contentEquals(title.getText()));
    }
}
