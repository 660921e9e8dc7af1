/*
 * Helpers for the books tests. storeSearch drives the store's search from home and leaves the
 * eBooks tab showing exactly one book, and bookPage opens that book's store page from there. Two
 * recursive view searches find a view by its text or by its type. tapRow lays a RecyclerView out
 * before clicking a row, which lets the other helpers reach rows on a screen that was never drawn.
 */
package books;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.SearchActivity;
import com.galridex.reader.activity.StoreBookDetailActivity;
import com.galridex.reader.home.activities.HomeActivity;

import org.robolectric.RuntimeEnvironment;

import start.AppDriver;
import start.Steps;

/** What the books tests share: the store's search for a book and its page, finding views by their text or type. */
final class BooksTestSupport {
    private BooksTestSupport() {
    }

    /** The store's search as a learner uses it from home: the query typed and its suggestion tapped, the eBooks tab
     *  listing the one book. */
    static SearchActivity storeSearch(String query, String title) throws InterruptedException {
        Activity home = AppDriver.follow(AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)));
        // Only a StoreFragment among home's fragments gets its menu button clicked, and that click
        // starts the search screen taken next.
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments())
            if (f instanceof app.fragments.StoreFragment) ((app.fragments.StoreFragment) f).binding.buttonMenu.performClick();
        SearchActivity search = (SearchActivity) AppDriver.start(Steps.nextStarted(home));
        ((EditText) search.findViewById(R.id.edt_search)).setText(query);
        RecyclerView suggestions = search.findViewById(R.id.rv_suggestions);
        assertTrue("the book is suggested", Steps.waitUntil(() -> AppDriver.visibleText(search).contains(title)));
        // The first suggestion is tapped, so the given title must be the top suggestion.
        tapRow(suggestions, 0);
        RecyclerView books = search.findViewById(R.id.store_items_list);
        // Exactly one item must be listed, so a query matching more books fails here.
        assertTrue("the eBooks tab lists the book", Steps.waitUntil(() -> books.getAdapter() != null && books.getAdapter().getItemCount() == 1));
        return search;
    }

    /** The store page of the book the search's eBooks tab lists. */
    static StoreBookDetailActivity bookPage(SearchActivity search) throws InterruptedException {
        tapRow(search.findViewById(R.id.store_items_list), 0);
        return (StoreBookDetailActivity) AppDriver.start(Steps.nextStarted(search));
    }

    private static void tapRow(RecyclerView list, int position) {
        // Measuring and laying out the list by hand gives it a size, so it creates view holders.
        // Without this, findViewHolderForAdapterPosition returns null and the click throws.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The first shown view under root whose text contains this text. */
    static View findText(View root, String text) {
        // A view that is not VISIBLE hides its whole subtree, so nothing under an invisible or
        // gone view is found.
        if (root.getVisibility() != View.VISIBLE) return null;
        // Text is matched with contains, and the walk goes depth first in child order, so the
        // first match wins. An EditText counts as a TextView here.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view of that type under root. */
    static <T extends View> T find(View root, Class<T> type) {
        // Unlike findText, this ignores visibility and returns hidden views too. The root itself
        // is checked first.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
