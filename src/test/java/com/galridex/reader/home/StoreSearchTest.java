/*
 * Drives the store search through the real screens under Robolectric, against a backend started
 * once for the class, with a fresh app process and a new sign-in for every test. Each test reaches
 * the Home tab's store, which is one of two store fragments, so every lookup tries StoreFragment
 * first and falls back to StoreFragment2. The first two tests go through the separate search
 * screen and poll with Steps.waitUntil until suggestions, results or the empty view appear. The
 * third uses the store's own auto-complete field. Rows are found by their title text, and the
 * course page is identified by the extra on the intent the result click starts.
 */
package com.galridex.reader.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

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
import app.reader.ui.StoreItemsFragment;
import backend.BackendServer;
import start.AppDriver;
import start.Steps;

/** The store's search suggests course titles as the learner types; a suggestion lists
 *  the matching store courses, and a result opens the course's page. */
@RunWith(RobolectricTestRunner.class)
public class StoreSearchTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once and shared by all three tests; stopBackend shuts it after the last one.
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Before
    public void newProcess() {
        // Runs before every test, so each one signs in again instead of inheriting the previous
        // test's screens.
        AppDriver.newProcess();
    }

    /** Home's store tab, then its search button: the search screen it opens. */
    private static SearchActivity openSearch() throws InterruptedException {
        HomeActivity home = Steps.startAs("ravi@learners.example", "ravi-pass-2");
        HomeTestSupport.tapTab(home, R.id.home);
        // shown yields null when StoreFragment is not the fragment on display; the else branch
        // then takes StoreFragment2, whose search icon replaces the menu button.
        StoreFragment store = HomeTestSupport.shown(home, StoreFragment.class);
        if (store != null) store.binding.buttonMenu.performClick();
        else HomeTestSupport.shown(home, StoreFragment2.class).getBinding().searchIcon.performClick();
        // Under Robolectric a click only records the activity it asks to start, so the recorded
        // intent is checked and then built into a running SearchActivity by AppDriver.start.
        Intent search = Steps.nextStarted(home);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        return (SearchActivity) AppDriver.start(search);
    }

    @Test
    public void typedQuerySuggestsAndListsStoreCourses() throws Exception {
        SearchActivity screen = openSearch();
        ((EditText) screen.findViewById(R.id.edt_search)).setText("alg");
        // A one-element array lets the polling lambda keep the row it found for the click that
        // follows, since a plain local could not be reassigned inside it.
        View[] suggestion = new View[1];
        // Polls until the suggestions list holds a row whose suggestion text is the course title;
        // row returns null until then, which keeps the wait going.
        assertTrue("a suggestion shows: " + AppDriver.visibleText(screen) + BackendServer.log(), Steps.waitUntil(() ->
                (suggestion[0] = HomeTestSupport.row(screen.getWindow().getDecorView(), R.id.rv_suggestions, R.id.txt_suggestion, "Algebra Practice")) != null));
        suggestion[0].performClick();
        View[] result = new View[1];
        // The results fragment may not be attached yet, so a null view is handed to row while it
        // is missing, and the wait continues.
        assertTrue("the course is listed: " + AppDriver.visibleText(screen), Steps.waitUntil(() -> {
            SearchResultsFragment results = HomeTestSupport.shown(screen, SearchResultsFragment.class);
            return (result[0] = HomeTestSupport.row(results == null ? null : results.getView(), R.id.store_items_list,
                    R.id.store_item_title, "Algebra Practice")) != null;
        }));
        result[0].performClick();
        Intent page = Steps.nextStarted(screen);
        assertNotNull("the result opens the course page", page);
        // The course id travels in the COURSE_WEB_URL extra, and that is what shows which page the
        // result opens.
        assertEquals("course-maths-03", page.getStringExtra("COURSE_WEB_URL"));
    }

    @Test
    public void queryWithoutMatchShowsNoResults() throws Exception {
        SearchActivity screen = openSearch();
        ((EditText) screen.findViewById(R.id.edt_search)).setText("zoology");
        // With no match the screen shows ll_empty instead of a list; the wait ends once that view
        // turns visible, and the no-results text is then read from the screen.
        assertTrue("no results: " + AppDriver.visibleText(screen), Steps.waitUntil(() ->
                screen.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE));
        assertTrue(AppDriver.visibleText(screen).contains(screen.getString(R.string.no_results_found)));
    }

    /** Home's own store search field: a picked suggestion lists the matching store courses inside the Home tab. */
    @Test
    public void homeSearchFieldSuggestionListsStoreCourses() throws Exception {
        HomeActivity home = Steps.startAs("ravi@learners.example", "ravi-pass-2");
        HomeTestSupport.tapTab(home, R.id.home);
        StoreFragment store = HomeTestSupport.shown(home, StoreFragment.class);
        // The same fallback as openSearch: whichever store fragment is shown supplies the
        // auto-complete field.
        AutoCompleteTextView field = store != null ? store.binding.searchInput
                : HomeTestSupport.shown(home, StoreFragment2.class).getBinding().searchInput;
        // The field takes focus first, the way a learner's tap would give it before typing.
        field.requestFocus();
        // Typed a letter at a time: the field filters the titles fetched for "al" by "alg".
        field.setText("al");
        // Waits for the backend log to record the suggest request answered with 200, so the titles
        // for "al" have arrived before the next letter is typed.
        Steps.waitUntil("the suggestions for \"al\"", () -> BackendServer.log().contains("GET /bs/organizations/org-demo-01/suggest -> 200"));
        // A short pause lets the fetched titles reach the adapter, so the appended "g" filters
        // them rather than racing the request.
        HomeTestSupport.settle(300);
        field.append("g");
        // A non-zero adapter count means "alg" still matches at least one fetched title after
        // filtering.
        Steps.waitUntil("a suggestion", () -> field.getAdapter().getCount() > 0);
        // Robolectric's windows report no focus and GONE visibility, so the field does not drop its list down by itself.
        field.showDropDown();
        // The drop-down's ListView lives in a popup window, outside the activity's view tree, so
        // HomeTestSupport.popupList fetches it.
        ListView list = HomeTestSupport.popupList();
        assertEquals("Algebra Practice", list.getAdapter().getItem(0));
        // A ListView has no child views until it is measured and laid out, and getChildAt(0) would
        // be null. The popup is therefore given a width of exactly 1080 and a height of at most
        // 800, then laid out to its measured height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // The click carries the row's view, its position and the adapter's id for it, as a real
        // tap on the first suggestion would.
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        assertTrue("the course is listed in Home: " + AppDriver.visibleText(home), Steps.waitUntil(() -> {
            StoreItemsFragment results = HomeTestSupport.shown(home, StoreItemsFragment.class);
            return HomeTestSupport.row(results == null ? null : results.getView(), R.id.store_items_list,
                    R.id.store_item_title, "Algebra Practice") != null;
        }));
    }
}
