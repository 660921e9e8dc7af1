/*
 * Opens MMCLFilterWindow as an AlertDialog for a bare ZmBaseFragment added to a joined meeting's
 * activity, taps its rows and reads the choice back from the window's LiveData and getter. The
 * menu is opened twice, so the second open shows how the window marks the current filter.
 */
package us.zoom.zimmsg.chatlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.belrozo.videobox.MeetingTestSupport;
import com.belrozo.videobox.conference.ui.ZmFoldableConfActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import us.zoom.proguard.FilterUnread;
import us.zoom.proguard.MenuItem;
import us.zoom.proguard.ZmBaseFragment;

/**
 * The team chat's chat-list filter menu lists All / Unread / Mentioned / Favourites; picking one makes
 * it the chat list's filter and checks it the next time the menu opens; picking it again clears the filter.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatListFilterTest {
    /**
     * Drains the main looper so the dialog is shown, then returns the latest dialog Robolectric
     * recorded, taken to be this menu.
     */
    private static AlertDialog open(MMCLFilterWindow window, ZmBaseFragment host) {
        window.show(host);
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void pick(AlertDialog menu, int position) {
        ListView list = menu.getListView();
        // performItemClick needs a row view, so one is built from the adapter; the position also
        // serves as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickUnreadThenClearIt() {
        ZmFoldableConfActivity screen = MeetingTestSupport.joinMeeting("123456789", "Asha");
        ZmBaseFragment chatList = new ZmBaseFragment();
        // commitNow attaches the view-less fragment synchronously, before the window is shown for
        // it.
        screen.getSupportFragmentManager().beginTransaction().add(chatList, "chat_list").commitNow();
        MMCLFilterWindow window = new MMCLFilterWindow();

        AlertDialog menu = open(window, chatList);
        ListView list = menu.getListView();
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("All", ((MenuItem) list.getAdapter().getItem(0)).getLabel());
        assertEquals("Favourites", ((MenuItem) list.getAdapter().getItem(3)).getLabel());
        pick(menu, 1);
        assertTrue(window.getSelectedFilterLiveData().getValue() instanceof FilterUnread);

        menu = open(window, chatList);
        MenuItem unread = (MenuItem) menu.getListView().getAdapter().getItem(1);
        // On reopening, Unread carries its label as the icon description while All has no icon
        // (-1), marking Unread as checked; picking it again sets both LiveData and getter to null.
        assertEquals("Unread", unread.getIconContentDescription());
        assertEquals(-1, ((MenuItem) menu.getListView().getAdapter().getItem(0)).getIconRes());
        pick(menu, 1);
        assertNull(window.getSelectedFilterLiveData().getValue());
        assertNull(window.getSelectedFilter());
    }
}
