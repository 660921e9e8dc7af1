/*
 * Joins a meeting through the shared helper so that the conference activity and its fragment
 * manager exist, then shows the pen tip in that fragment manager. Each step is checked twice: once
 * through the tip's shown state and once through the annotation data manager's current tool, which
 * the tip changes both when it opens and when a tool button is clicked. The main looper is idled
 * after every step that posts work, because Robolectric runs posted tasks only when told to.
 */
package com.belrozo.annotate.tip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belrozo.annotate.AnnoToolType;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.videobox.MeetingTestSupport;
import com.belrozo.videobox.conference.ui.ZmFoldableConfActivity;
import com.civilstaphimachal.courses.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * In the meeting, the pen tip opens with the pen chosen (the
 * annotation core's tool becomes the pen), and tapping the highlighter makes it the tool and closes the tip.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnotationPenTipTest {
    @Test
    public void penTipSwitchesToHighlighter() {
        ZmFoldableConfActivity screen = MeetingTestSupport.joinMeeting("123456789", "Host");
        FragmentManager fm = screen.getSupportFragmentManager();
        AnnoPenTip.show(fm, 0, AnnoToolType.ANNO_TOOL_TYPE_PEN);
        // Runs whatever showing the tip posted to the main thread, so the tip is in place before
        // isShown and the tool type are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AnnoPenTip.isShown(fm));
        assertEquals(AnnoToolType.ANNO_TOOL_TYPE_PEN, ZmAnnotationMgr.getInstance().getAnnoDataMgr().getCurToolType());

        // The tip's fragment is found under its class name as tag; requireView throws if that
        // fragment has no view yet.
        View tip = ((Fragment) fm.findFragmentByTag(AnnoPenTip.class.getName())).requireView();
        assertTrue(tip.findViewById(R.id.btnPen).isSelected());
        tip.findViewById(R.id.btnHighlight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AnnoToolType.ANNO_TOOL_TYPE_HIGHLIGHTER, ZmAnnotationMgr.getInstance().getAnnoDataMgr().getCurToolType());
        assertFalse(AnnoPenTip.isShown(fm));
    }
}
