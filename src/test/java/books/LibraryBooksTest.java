/*
 * Hosts LibraryFragment in a bare AppCompatActivity with the "All eBooks" tab arguments, after
 * giving the user a package and signing in. The test waits for one book and two subject tags and
 * taps the Physics tag. It waits for the subject request and the filtered list, then taps the book
 * and follows the started intent into the reader. row forces a RecyclerView to bind a given
 * position so that its item view can be inspected or clicked.
 */
package books;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.ReflowReaderActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.reader.ui.LibraryFragment;
import backend.BackendServer;
import start.AppDriver;
import start.Steps;

/**
 * The e-book library's "All eBooks" page lists the books of the learner's package with their
 * subjects as tags; a subject lists its books, and a book opens in the reader (nothing in the app opens this page
 * yet: it is hosted as the library tab would host it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class LibraryBooksTest {

    @BeforeClass public static void startBackend() throws Exception { BackendServer.start(0); }
    @AfterClass public static void stopBackend() { BackendServer.stop(); }

    /**
     * Without the layout pass a RecyclerView in a test has no view holders, and
     * findViewHolderForAdapterPosition would return null.
     */
    private static View row(RecyclerView list, int position) {
        // Idling the main looper first runs any pending adapter updates, so the position exists
        // before scrolling to it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.scrollToPosition(position);
        // Exact 1000 by 2000 pixel specs give the list a fixed size to lay out rows into, whatever
        // its parent provides.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void thePackagesBookIsListedUnderItsSubjectAndOpens() throws Exception {
        // The package is put on the user record before the sign-in on the next line.
        BackendServer.user("asha@learners.example").put("packages", new ArrayList<>(List.of("pkg-revision-02")));
        Steps.signIn("asha@learners.example", "asha-pass-1");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LibraryFragment library = new LibraryFragment();
        Bundle args = new Bundle();
        args.putString("TAB_TITLE", "All eBooks");
        args.putString("SEARCH_QUERY", "");
        library.setArguments(args);
        // commitNow attaches the fragment at once, so its views can be looked up in the host right
        // after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, library).commitNow();

        RecyclerView books = host.findViewById(R.id.org_book_gridview), subjects = host.findViewById(R.id.book_subject_category_list);
        // One book and two subject tags are expected; tag index 1 is then confirmed below to read
        // Physics.
        assertTrue("the book and its subject are listed", Steps.waitUntil(() -> books.getAdapter().getItemCount() == 1
                && subjects.getAdapter() != null && subjects.getAdapter().getItemCount() == 2));
        View physics = row(subjects, 1).findViewById(R.id.store_category_tag_text);
        assertTrue(BooksTestSupport.findText(physics, "Physics") != null);
        physics.performClick();
        // The exact log entry confirms that the subject request went out and returned 200 before
        // the list count is trusted.
        assertTrue("the subject lists its book", Steps.waitUntil(() -> BackendServer.log().contains("GET /books/subjects/Physics -> 200")
                && books.getAdapter().getItemCount() == 1));
        assertTrue(BooksTestSupport.findText(row(books, 0), "Light and Optics") != null);

        row(books, 0).performClick();
        Activity reader = AppDriver.follow(AppDriver.start(Steps.nextStarted(host)));
        assertTrue(reader instanceof ReflowReaderActivity);
        WebView page = BooksTestSupport.find(reader.findViewById(R.id.reader_content), WebView.class);
        assertTrue("the owned book's chapter is read online", Steps.waitUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null
                && shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Light bounces off a mirror")));
    }
}
