/*
 * Feeds hand-made frame records into ZMFpsHandler and collects each window record it reports
 * through a reporter added to the config. The records differ only in their page and in how far the
 * real vsync trails the intended one. From this, the test checks how lateness and page changes
 * shape the reported windows and their jank counts.
 */
package us.zoom.apm.fps;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Frames of a page are gathered into windows of about half a second; on-time frames count
 * as normal at 60 fps, a frame 20 ms late as a hitch, one 800 ms late as frozen, and a new page starts a new window.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameRateMonitorTest {
    private static final long VSYNC = 1_000_000_000L / 60;

    private static FrameRecord frame(String page, long lateNs) {
        // Lateness is the gap between the real and the intended vsync; the intended time is the
        // same 1 ms for every record.
        FrameRecord record = FrameRecord.Companion.obtain();
        record.setPage(page);
        record.setIntendedVsyncTime(1_000_000L);
        record.setRealVsyncTime(1_000_000L + lateNs);
        return record;
    }

    @Test
    public void windowsOfFramesAreClassified() {
        FpsConfig config = new FpsConfig.Builder().withEnabled(true).build();
        List<ZMFpsHandler.FpsWindowRecord> windows = new ArrayList<>();
        config.getReporters().add(windows::add);
        ZMFpsHandler handler = new ZMFpsHandler(config);

        // At 60 fps, 31 on-time frames span about 31 × 16.7 ms ≈ 517 ms; the test expects the 31st
        // frame to close the first window.
        for (int i = 0; i < 31; i++) {
            handler.onFrame(frame("Lesson", 0));
        }
        assertEquals(1, windows.size());
        ZMFpsHandler.FpsWindowRecord first = windows.get(0);
        assertEquals("Lesson", first.getPageName());
        assertEquals(31, first.getFrameCount());
        assertEquals(31, first.getJankStats().get(ZMFpsHandler.JankState.NORMAL).getCount());

        // 20 ms late is just over one 16.7 ms frame period, while 800 ms is about 48 periods.
        handler.onFrame(frame("Lesson", 20_000_000L));
        handler.onFrame(frame("Lesson", 800_000_000L));
        // The Chat frame closes the Lesson window, so the second window counts only the two late
        // frames.
        handler.onFrame(frame("Chat", 0));
        assertEquals(2, windows.size());
        ZMFpsHandler.FpsWindowRecord second = windows.get(1);
        assertEquals(2, second.getFrameCount());
        assertEquals(1, second.getJankStats().get(ZMFpsHandler.JankState.HITCH).getCount());
        assertEquals(1, second.getJankStats().get(ZMFpsHandler.JankState.FROZEN).getCount());
        // The test expects an entry for NORMAL even when no frame in the window was normal.
        assertEquals(0, second.getJankStats().get(ZMFpsHandler.JankState.NORMAL).getCount());
    }
}
