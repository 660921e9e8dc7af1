/*
 * Checks a content package's detail screen and the store's route to a course package. openPackage
 * signs in, opens the detail activity with the package id in PACKAGE_URL, follows any screen it
 * starts and waits for the package's title. The tab tests then move the ViewPager to a tab by
 * index and wait for that tab's content. The last test starts from home instead, taps the package
 * row in the store list, and checks the course count, the adapter's courses and the price bar;
 * findWeb finds the description's WebView by depth-first search.
 */
package packages;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.galridex.reader.activity.StorePackageDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.reader.ui.AssessmentsFragment;
import app.reader.ui.BookDescriptionFragment;
import backend.BackendServer;
import start.AppDriver;
import start.Steps;

/** A package's page as the store opens it (PACKAGE_URL): its eBooks grid, its assessments grid, its description tab. */
@RunWith(RobolectricTestRunner.class)
public class PackageContentsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once for the class, so all four tests share the same backend data.
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    private static Activity openPackage() throws Exception {
        Steps.signIn("asha@learners.example", "asha-pass-1");
        // follow returns whichever activity the detail screen ends on once it stops starting
        // others.
        Activity page = AppDriver.follow(AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), StorePackageDetailActivity.class)
                .putExtra("PACKAGE_URL", "pkg-revision-02")));
        // The tab tests rely on this wait, since the pager and its fragments are only worth
        // reading once the package has loaded.
        Steps.waitUntil("the package loads", () -> AppDriver.visibleText(page).contains("Revision Pack"));
        return page;
    }

    private static ViewPager pager(Activity page) {
        // The tests use tab 0 for eBooks, 1 for assessments and 2 for the description.
        return page.findViewById(com.civilstaphimachal.courses.R.id.bookStoreBookDetailViewPager);
    }

    /** The package's eBooks tab (BooksFragment) lists its book. */
    @Test
    public void packageBooksTabListsItsBooks() throws Exception {
        Activity page = openPackage();
        // The message is built once, before the wait, so on a timeout it shows the screen's text
        // as it was when waiting began.
        Steps.waitUntil("the eBooks grid lists the book: " + AppDriver.visibleText(page),
                () -> AppDriver.visibleText(page).contains("Light and Optics"));
        // Checked after the grid has shown the book's title, when the count label has been filled
        // from the same load.
        assertTrue(AppDriver.visibleText(page), AppDriver.visibleText(page).contains("1 eBook(s)"));
    }

    /** The package's assessments tab (AssessmentsFragment) lists its quiz. */
    @Test
    public void packageAssessmentsTabListsItsQuiz() throws Exception {
        Activity page = openPackage();
        pager(page).setCurrentItem(1);
        Steps.waitUntil("the assessments grid lists the quiz: " + AppDriver.visibleText(page),
                () -> AssessmentsFragment.assessments.size() == 1 && AppDriver.visibleText(page).contains("Motion quiz"));
    }

    /** The description tab (BookDescriptionFragment, ITEM_TYPE packages) shows the package's description. */
    @Test
    public void packageDescriptionTabShowsTheDescription() throws Exception {
        Activity page = openPackage();
        pager(page).setCurrentItem(2);
        WebView[] web = new WebView[1];
        Steps.waitUntil("the description loads", () -> {
            // Every pass rescans the fragment manager, because the description fragment's view may
            // only be created after its tab is selected.
            for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) page).getSupportFragmentManager().getFragments())
                if (f instanceof BookDescriptionFragment && f.getView() != null) web[0] = findWeb(f.getView());
            // Done only once HTML has been loaded into the WebView, which the Robolectric shadow
            // records.
            return web[0] != null && shadowOf(web[0]).getLastLoadDataWithBaseURL() != null;
        });
        String shown = shadowOf(web[0]).getLastLoadDataWithBaseURL().data;
        assertTrue(shown, shown.contains("A book and a quiz to revise with."));
    }

    /** The home store's course list carries the package of courses; its course page lists them. */
    @Test
    public void theStoreListsThePackageWhosePageListsItsCourses() throws Exception {
        Steps.signIn("asha@learners.example", "asha-pass-1");
        Activity home = AppDriver.follow(AppDriver.start(new Intent(RuntimeEnvironment.getApplication(),
                com.galridex.reader.home.activities.HomeActivity.class)));
        androidx.recyclerview.widget.RecyclerView list = home.findViewById(com.civilstaphimachal.courses.R.id.course_items_list);
        // Five rows is the store list's full count for the seeded data, so the package row is
        // bound once it is reached.
        Steps.waitUntil("the store lists the package", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        store.StoreSupport.storeRow((com.galridex.reader.home.activities.HomeActivity) home, "Science Bundle").performClick();
        // Followed from home because the row's click starts the package page as a new activity.
        Activity page = AppDriver.follow(home);
        androidx.recyclerview.widget.RecyclerView courses = page.findViewById(com.civilstaphimachal.courses.R.id.rv_package_courses);
        Steps.waitUntil("the package's page lists its courses: " + AppDriver.visibleText(page),
                () -> AppDriver.visibleText(page).contains(page.getString(com.civilstaphimachal.courses.R.string.course_count, 2)) && courses.getAdapter() != null && courses.getAdapter().getItemCount() == 2);
        // Cast to the adapter class the package page uses, to read its course list and match one
        // title exactly.
        assertTrue(((torvobex.TorvoBexCourseItemAdapter) courses.getAdapter()).getBookList().stream().anyMatch(c -> c.getTitle().equals("Chemistry Essentials")));
        // the package is sold (its pricing plan is set): the page's purchase bar shows its price
        assertTrue(AppDriver.visibleText(page), page.findViewById(com.civilstaphimachal.courses.R.id.txt_price).isShown()
                && AppDriver.visibleText(page).contains("999"));
    }

    private static WebView findWeb(android.view.View v) {
        // Returns the first WebView depth-first, root included, or null.
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                WebView w = findWeb(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        return null;
    }
}
