package com.galridex.reader.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.SearchActivity;
import com.galridex.reader.home.activities.HomeActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.fragments.StoreFragment;
import app.fragments.StoreFragment2;
import app.reader.ui.SearchResultsFragment;
import backend.BackendServer;
import start.AppDriver;
import start.Steps;

/** Job "search" (issue 5 job 4): the store's search suggests course titles as the learner types; a suggestion lists
 *  the matching store courses, and a result opens the course's page. */
@RunWith(RobolectricTestRunner.class)
public class StoreSearchTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Before
    public void newProcess() {
        AppDriver.newProcess();
    }

    /** Home's store tab, then its search button: the search screen it opens. */
    private static SearchActivity openSearch() throws InterruptedException {
        HomeActivity home = Steps.startAs("ravi@learners.example", "ravi-pass-2");
        HomeTestSupport.tapTab(home, R.id.home);
        StoreFragment store = HomeTestSupport.shown(home, StoreFragment.class);
        if (store != null) store.binding.buttonMenu.performClick();
        else HomeTestSupport.shown(home, StoreFragment2.class).getBinding().searchIcon.performClick();
        Intent search = Steps.nextStarted(home);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        return (SearchActivity) AppDriver.start(search);
    }

    @Test
    public void typedQuerySuggestsAndListsStoreCourses() throws Exception {
        SearchActivity screen = openSearch();
        ((EditText) screen.findViewById(R.id.edt_search)).setText("alg");
        View[] suggestion = new View[1];
        assertTrue("a suggestion shows: " + AppDriver.visibleText(screen) + BackendServer.log(), Steps.waitUntil(() ->
                (suggestion[0] = HomeTestSupport.row(screen.getWindow().getDecorView(), R.id.rv_suggestions, R.id.txt_suggestion, "Algebra Practice")) != null));
        suggestion[0].performClick();
        View[] result = new View[1];
        assertTrue("the course is listed: " + AppDriver.visibleText(screen), Steps.waitUntil(() -> {
            SearchResultsFragment results = HomeTestSupport.shown(screen, SearchResultsFragment.class);
            return (result[0] = HomeTestSupport.row(results == null ? null : results.getView(), R.id.store_items_list,
                    R.id.store_item_title, "Algebra Practice")) != null;
        }));
        result[0].performClick();
        Intent page = Steps.nextStarted(screen);
        assertNotNull("the result opens the course page", page);
        assertEquals("course-maths-03", page.getStringExtra("COURSE_WEB_URL"));
    }

    @Test
    public void queryWithoutMatchShowsNoResults() throws Exception {
        SearchActivity screen = openSearch();
        ((EditText) screen.findViewById(R.id.edt_search)).setText("zoology");
        assertTrue("no results: " + AppDriver.visibleText(screen), Steps.waitUntil(() ->
                screen.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE));
        assertTrue(AppDriver.visibleText(screen).contains(screen.getString(R.string.no_results_found)));
    }
}
