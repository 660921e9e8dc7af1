/*
 * Drives ZClipsRecordingViewModel directly through the activity's mViewModel field and reads its
 * LiveData values; no recorder views are clicked. Time moves with Robolectric's main looper:
 * idle() runs what is due now and idleFor() advances the looper clock, so the countdown finishes
 * without real waiting.
 */
package us.zoom.zclips.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The clips recorder opens on the Record tab of Record / Share screen / Camera; on the Camera tab
 * Start counts down 3-2-1 and then records, and Stop ends the recording.
 */
@RunWith(RobolectricTestRunner.class)
public class ClipsRecorderTest {
    @Test
    public void cameraClipCountsDownRecordsAndStops() {
        ZClipsRecordingActivity activity = Robolectric.buildActivity(ZClipsRecordingActivity.class).setup().get();
        ZClipsRecordingViewModel vm = activity.mViewModel;
        assertEquals(Arrays.asList(ZClipsTab.Record, ZClipsTab.Share, ZClipsTab.Camera), vm.getTabState().getValue().getTabs());
        assertEquals(0, vm.getTabState().getValue().getSelectedIndex());
        assertTrue(vm.getButtonsState().getValue().isStartEnabled());

        // Camera is third in the tab list, so its selected index is 2.
        vm.onTabSelected(ZClipsTab.Camera);
        assertEquals(2, vm.getTabState().getValue().getSelectedIndex());
        assertTrue(vm.getButtonsState().getValue().isCameraVisible());
        vm.onClickStartRecording();
        // After the posted work runs, the text shows the first count, 3, and Start stays disabled
        // during the countdown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", vm.getMenuState().getValue().getRecordingText());
        assertTrue(vm.getButtonsState().getValue().isCountingDown());
        assertFalse(vm.getButtonsState().getValue().isStartEnabled());

        // Three seconds of looper time take the count through 3, 2, 1 into recording, leaving the
        // text empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(vm.getButtonsState().getValue().isCountingDown());
        assertEquals("", vm.getMenuState().getValue().getRecordingText());
        assertTrue(vm.getButtonsState().getValue().isRecording());

        vm.onClickStopRecording();
        assertFalse(vm.getButtonsState().getValue().isRecording());
        assertTrue(vm.getButtonsState().getValue().isStartEnabled());
    }

    @Test
    public void stopEndsTheScreenRecordingTimer() throws InterruptedException {
        ZClipsRecordingActivity activity = Robolectric.buildActivity(ZClipsRecordingActivity.class).setup().get();
        ZClipsRecordingViewModel vm = activity.mViewModel;
        vm.onTabSelected(ZClipsTab.Share);
        // A RESULT_OK permission result on the Share tab starts screen recording without a system
        // capture dialog.
        vm.onRecordingPermissionResult(Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The real sleep lets the timer move past 00:00, and the idle afterwards delivers any text
        // update posted to the main thread; this test takes seconds of wall-clock time.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("00:00".equals(vm.getStatusText().getValue()));

        vm.onClickStopRecording();
        // Stop is checked the same way: a real wait, an idle, then the status back at 00:00.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:00", vm.getStatusText().getValue());
    }
}
