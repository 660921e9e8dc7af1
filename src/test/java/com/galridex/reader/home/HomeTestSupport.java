/*
 * Shared helpers for the home tests, all running under Robolectric. settle advances the main
 * looper while also sleeping in real time, so that background requests can finish. shown and find
 * search the fragment tree depth first. row lays out a RecyclerView one position at a time to
 * reach a row by its title. tapPopupItem and popupList use the latest popup window together with
 * findList. myCourseRow ties these together: it taps the library tab, then polls until the
 * my-courses fragment lists a row with the given title.
 */
package com.galridex.reader.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.home.activities.HomeActivity;

import java.time.Duration;

import start.AppDriver;
import start.Steps;

/** What the home part's tests share: finding fragments, rows and text, the tabs and popup menus, settling. */
public final class HomeTestSupport {
    private HomeTestSupport() {
    }

    /** Lets the main looper and background requests run for about this long. */
    static void settle(long millis) throws InterruptedException {
        // Each pass advances the looper 100 ms and then sleeps 50 ms of real time. For millis =
        // 500 that is at most about ten passes, which gives other threads time to post results for
        // the next pass to run.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The fragment of this type shown in the activity (nested ones included), or null. */
    public static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    /**
     * Fragments that are not added or are hidden are skipped together with all their children. The
     * first match in depth-first order wins.
     */
    private static <T extends Fragment> T find(Iterable<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (!f.isAdded() || f.isHidden()) continue;
            if (type.isInstance(f)) return type.cast(f);
            T inner = find(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /** The row of the list under root (by id) whose title view shows this text, each row scrolled to and laid out
     *  in turn; or null. */
    public static View row(View root, int listId, int titleId, String title) {
        // A null root or a list with no adapter gives null, which lets callers pass a view that
        // has not been created yet.
        RecyclerView list = root == null ? null : root.findViewById(listId);
        if (list == null || list.getAdapter() == null) return null;
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            // A RecyclerView has holders only for positions that are laid out. Each position is
            // scrolled to and laid out at a fixed 1080 x 2000 size before its holder is looked up.
            list.scrollToPosition(p);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 2000);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(p);
            TextView text = holder == null ? null : holder.itemView.findViewById(titleId);
            // contentEquals compares the title with the view's CharSequence, so styled text still
            // matches.
            if (text != null && title.contentEquals(text.getText())) return holder.itemView;
        }
        return null;
    }

    /** The user taps this item of the popup menu just shown (the app's overflow menus are androidx PopupMenus). */
    static void tapPopupItem(int itemId) {
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails when no popup is showing, which means the caller must open the menu first.
        assertTrue("a menu is shown", popup != null && popup.isShowing());
        android.widget.ListView list = findList(popup.getContentView());
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            if (((android.view.MenuItem) list.getAdapter().getItem(p)).getItemId() == itemId) {
                // The click goes through the ListView at the item's position with no row view, and
                // then the looper is idled so the menu's handler runs before this returns.
                list.performItemClick(null, p, list.getAdapter().getItemId(p));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no menu item has the id, which fails the calling test.
        throw new AssertionError("the menu has no item " + itemId);
    }

    /** The list of the popup shown last (a menu, a field's suggestions), or null. */
    static android.widget.ListView popupList() {
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup == null || !popup.isShowing() ? null : findList(popup.getContentView());
    }

    /**
     * Depth-first search of the view tree that returns the first ListView it finds, or null when
     * there is none.
     */
    private static android.widget.ListView findList(View view) {
        if (view instanceof android.widget.ListView) return (android.widget.ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    public static void tapTab(HomeActivity home, int tabId) {
        home.findViewById(tabId).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * The ids of the my-courses list and of the title view in its rows, used by myCourseRow
     * through row.
     */
    static final int COURSES_LIST = R.id.course_items_list, COURSE_TITLE = R.id.course_item_title;

    /** The row of this course in my courses (the library tab), once listed. */
    public static View myCourseRow(HomeActivity home, String title) throws InterruptedException {
        // A one-element array lets the polling lambda hand the row it found back to this method.
        View[] row = new View[1];
        tapTab(home, R.id.library);
        // The fragment is looked up again on every poll, because it may not exist, or may have no
        // view yet, right after the tab tap. The failure message shows the screen's visible text.
        assertTrue("my courses lists \"" + title + "\": " + AppDriver.visibleText(home), Steps.waitUntil(() -> {
            ui.MyCoursesFragment courses = shown(home, ui.MyCoursesFragment.class);
            return (row[0] = row(courses == null ? null : courses.getView(), COURSES_LIST, COURSE_TITLE, title)) != null;
        }));
        return row[0];
    }
}
