/*
 * Before each test, two scheduled messages are seeded into the schedule repository. The test then
 * joins a meeting and adds the scheduled-messages fragment to the conference activity's content
 * view. Rows are read after measuring and laying out the recycler view by hand, so that view
 * holders exist for the positions being read. Menus are driven by clicking items in the latest
 * AlertDialog's list. Results are checked in the row text, the toast, and the schedule and drafts
 * repositories, which the test reaches through the same provider singleton as the fragment.
 */
package com.belrozo.videobox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.MeetingTestSupport;
import com.belrozo.videobox.conference.ui.ZmFoldableConfActivity;
import com.belrozo.videobox.ptapp.ZMsgProtos;
import com.belrozo.videobox.view.adapter.DraftsAdapter;
import com.civilstaphimachal.courses.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import us.zoom.proguard.DraftsRepositoryProvider;

/**
 * The team chat's scheduled-messages tab lists the scheduled messages newest first, sorts them A to Z from the
 * sort menu, and a message's menu cancels its schedule (it goes back to drafts); editing a message whose chat is gone
 * says so, and deleting the last one after confirming shows the empty state.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduledMessagesScreenTest {
    /**
     * Set once when the class loads, so every seeded item shares one editing time and the schedule
     * times are offsets from it.
     */
    private static final long NOW = System.currentTimeMillis();
    private ZmFoldableConfActivity screen;
    private View root;

    private static void schedule(String id, String text, long time) {
        DraftsRepositoryProvider.getInstance().getScheduleRepository().schedule(ZMsgProtos.DraftItemInfo.newBuilder()
                .setDraftId(id).setSessionId("physics-101").setDraft(text).setLastEditingTime(NOW).setScheduleTime(time).build());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String row(int position) {
        RecyclerView list = root.findViewById(R.id.recyclerview);
        // An exact width of 1080 and a height of at most 1920 give the list room to bind its first
        // rows; findViewHolderForAdapterPosition returns null for any position that has not been
        // laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        DraftsAdapter.ViewHolder holder = (DraftsAdapter.ViewHolder) list.findViewHolderForAdapterPosition(position);
        return holder.getContentTextView().getText().toString();
    }

    /**
     * position is the item's index in the menu list; performItemClick needs an item view, so one
     * is built from the adapter. The menu is returned so callers can read its items after the
     * click.
     */
    private static AlertDialog pick(int position) {
        idle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = menu.getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
        return menu;
    }

    private void open() {
        screen = MeetingTestSupport.joinMeeting("123456789", "Asha");
        MMDraftsScheduleFragment tab = new MMDraftsScheduleFragment();
        // commitNow attaches the fragment synchronously, so requireView below does not throw.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        idle();
        root = tab.requireView();
    }

    @Before
    public void seed() {
        // d1 is scheduled 7,200,000 ms ahead (two hours) and d2 3,600,000 ms ahead (one hour).
        // "Most recent" therefore lists d1 first, while A to Z puts "Agenda…" before "Bring…".
        schedule("d1", "Bring the lab notes", NOW + 7_200_000L);
        schedule("d2", "Agenda for Friday", NOW + 3_600_000L);
    }

    @Test
    public void listSortAndCancelSchedule() {
        open();
        TextView sort = root.findViewById(R.id.sort_button);
        assertEquals("Most recent", sort.getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.empty_layout).getVisibility());
        assertEquals("Bring the lab notes", row(0));

        sort.performClick();
        // Item 2 of the sort menu is expected to be A to Z, as the label check below confirms.
        pick(2);
        assertEquals("A to Z", sort.getText().toString());
        assertEquals("Agenda for Friday", row(0));

        RecyclerView list = root.findViewById(R.id.recyclerview);
        ((DraftsAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0)).getLayout().performLongClick();
        // Item 4 of the long-press menu is the cancel action; its label is read back after the
        // click to confirm the index.
        AlertDialog menu = pick(4);
        assertEquals("Cancel schedule", ((TextView) menu.getListView().getAdapter().getView(4, null, menu.getListView())).getText().toString());
        assertEquals("Schedule cancelled. The message was moved to drafts.", ShadowToast.getTextOfLatestToast());
        // The cancelled message leaves the scheduled list, so one row remains, and the message
        // becomes the first item in drafts.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Agenda for Friday", DraftsRepositoryProvider.getInstance().getDraftsRepository().getDrafts().get(0).getDraft());
    }

    @Test
    public void editWithoutChatSaysSoAndDeleteEmptiesTheList() {
        // Deleting d2 before the fragment opens leaves d1 as the only row, so position 0 and the
        // later empty state both refer to d1.
        DraftsRepositoryProvider.getInstance().getScheduleRepository().delete("d2");
        open();
        RecyclerView list = root.findViewById(R.id.recyclerview);
        // Called only to lay the list out, so that the view holder used next exists.
        row(0);
        ((DraftsAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0)).getMenuButton().performClick();
        pick(2);
        // This error dialog is a framework AlertDialog, not the AppCompat kind the menus use, so
        // it needs a different cast.
        android.app.AlertDialog error = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Unable to edit this scheduled message: its chat is no longer available.",
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        error.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

        ((DraftsAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0)).getLayout().performLongClick();
        // Item 5 of the long-press menu opens a delete confirmation, which the positive button
        // accepts.
        pick(5);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(DraftsRepositoryProvider.getInstance().getScheduleRepository().get("d1"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.empty_layout).getVisibility());
    }
}
