/*
 * Each test joins a meeting, queues requests on the conference screen, and reads the newest dialog
 * that Robolectric tracked. Outcomes are read from two places: the conference instance's approval
 * flag and the preferences flag for asking. The approval flag is compared as a Boolean object, so
 * a flag that is still null fails both the TRUE check and the FALSE check. The first test requests
 * with an id and false, the second with null and true; only the dialog flow, not those arguments,
 * is checked.
 */
package com.belrozo.videobox.conference.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belrozo.videobox.MeetingTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import us.zoom.proguard.ConfInstHelper;
import us.zoom.proguard.ConfPreferences;
import us.zoom.proguard.EnableLiveTranscriptDialog;
import us.zoom.proguard.LiveTranscriptRequest;

/**
 * In the meeting the join opened, a participant's live-transcript request shows the
 * host's approval dialog; Enable approves it in the conference, Decline moves on to the next waiting request, and
 * "don't ask again" declines and stops further questions.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTranscriptApprovalTest {
    /**
     * Idles first, so that a dialog shown from posted work is already counted; the cast expects
     * the newest dialog to be an AppCompat AlertDialog.
     */
    private static AlertDialog latest() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks through the button view, which runs the dialog's listener, then idles so that any
     * work the listener posted has finished before state is checked.
     */
    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hostEnablesLiveTranscript() {
        ZmFoldableConfActivity screen = MeetingTestSupport.joinMeeting("123456789", "Host");
        EnableLiveTranscriptDialog.enqueueRequest(screen, new LiveTranscriptRequest("16778240", false));
        AlertDialog dialog = latest();
        assertEquals("A participant asks to enable the live transcript.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Boolean.TRUE, ConfInstHelper.getInstance().getConfInst().getLiveTranscriptApproved());
    }

    @Test
    public void declineShowsNextRequestThenDontAskAgain() {
        ZmFoldableConfActivity screen = MeetingTestSupport.joinMeeting("123456789", "Host");
        // Both requests are queued before any dialog is answered, so the second dialog is expected
        // to appear only after the first is declined.
        EnableLiveTranscriptDialog.enqueueRequest(screen, new LiveTranscriptRequest(null, true));
        EnableLiveTranscriptDialog.enqueueRequest(screen, new LiveTranscriptRequest(null, true));
        AlertDialog first = latest();
        click(first, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Boolean.FALSE, ConfInstHelper.getInstance().getConfInst().getLiveTranscriptApproved());
        AlertDialog second = latest();
        // assertNotSame requires a new dialog object, not the first one shown again.
        assertNotSame(first, second);
        // The neutral button is the "don't ask again" choice; the preference read below must be
        // false afterwards.
        click(second, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(ConfPreferences.isAskToEnableLiveTranscript());
    }
}
